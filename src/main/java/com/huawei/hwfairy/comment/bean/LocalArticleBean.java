/*
 * Holds one article's display data as a mutable value object: links to the article, its image and
 * the author's avatar, the title, tag and author, the viewer's praise and collect flags with their
 * counts, an id, a read count and a buckName. The constructor fills every field except readNumber
 * and buckName, which stay 0 and null until their setters are called. equals and hashCode use the
 * same eleven constructor fields, so two beans that differ only in readNumber or buckName are
 * equal and hash alike.
 */
package com.huawei.hwfairy.comment.bean;

import java.util.Objects;

public class LocalArticleBean {

    private String articleUrl;
    private String imageUrl;
    private String articleTitle;
    private String articleTag;
    private String avatarUrl;
    private String articleAuthor;
    private boolean isPraised;
    private boolean isCollected;
    private int praiseNumber;
    private int collectNumber;
    private String id;
    /**
     * The constructor does not set it, so it defaults to 0; it is left out of equals and hashCode
     * but is printed by toString.
     */
    private int readNumber;
    /**
     * The constructor does not set it, so it is null until setBuckName is called; equals, hashCode
     * and toString all ignore it.
     */
    private String buckName;

    /**
     * Each argument goes into the field of the same name with no checks, so null strings are
     * stored as given and show up later as the text null in toString.
     */
    public LocalArticleBean(String articleUrl, String imageUrl, String articleTitle, String articleTag,
                            String avatarUrl, String articleAuthor, boolean isPraised, boolean isCollected,
                            int praiseNumber, int collectNumber, String id) {
        this.imageUrl = imageUrl;
        this.articleUrl = articleUrl;
        this.articleTitle = articleTitle;
        this.articleTag = articleTag;
        this.avatarUrl = avatarUrl;
        this.articleAuthor = articleAuthor;
        this.isPraised = isPraised;
        this.isCollected = isCollected;
        this.praiseNumber = praiseNumber;
        this.collectNumber = collectNumber;
        this.id = id;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleTag() {
        return articleTag;
    }

    public void setArticleTag(String articleTag) {
        this.articleTag = articleTag;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getArticleAuthor() {
        return articleAuthor;
    }

    public void setArticleAuthor(String articleAuthor) {
        this.articleAuthor = articleAuthor;
    }

    /**
     * The boolean accessors drop the is prefix on the setter side (isPraised() pairs with
     * setPraised), following the usual bean naming for boolean properties.
     */
    public boolean isPraised() {
        return isPraised;
    }

    public void setPraised(boolean praised) {
        isPraised = praised;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public int getPraiseNumber() {
        return praiseNumber;
    }

    public void setPraiseNumber(int praiseNumber) {
        this.praiseNumber = praiseNumber;
    }

    public int getCollectNumber() {
        return collectNumber;
    }

    public void setCollectNumber(int collectNumber) {
        this.collectNumber = collectNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getReadNumber() {
        return readNumber;
    }

    public void setReadNumber(int readNumber) {
        this.readNumber = readNumber;
    }

    public String getBuckName() {
        return buckName;
    }

    public void setBuckName(String buckName) {
        this.buckName = buckName;
    }

    @Override
    public String toString() {
        // id and buckName are not printed; null fields appear as null through string
        // concatenation.
        return "LocalArticleBean: " +
                "articleUrl='" + articleUrl + "'" +
                "imageUrl='" + imageUrl + '\'' +
                ", articleTitle='" + articleTitle + '\'' +
                ", articleTag='" + articleTag + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", articleAuthor='" + articleAuthor + '\'' +
                ", isPraised=" + isPraised +
                ", isCollected=" + isCollected +
                ", praiseNumber=" + praiseNumber +
                ", collectNumber=" + collectNumber +
                ", readNumber " + readNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof means an instance of a subclass never equals a
        // LocalArticleBean, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        LocalArticleBean that = (LocalArticleBean) o;
        // Primitives are compared with == and strings with Objects.equals. Two nulls count as
        // equal, and a null never equals a non-null value.
        return isPraised == that.isPraised &&
                isCollected == that.isCollected &&
                praiseNumber == that.praiseNumber &&
                collectNumber == that.collectNumber &&
                Objects.equals(articleUrl, that.articleUrl) &&
                Objects.equals(imageUrl, that.imageUrl) &&
                Objects.equals(articleTitle, that.articleTitle) &&
                Objects.equals(articleTag, that.articleTag) &&
                Objects.equals(avatarUrl, that.avatarUrl) &&
                Objects.equals(articleAuthor, that.articleAuthor) &&
                Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal beans give equal hashes.
        // Calling a setter on any of these fields while the bean sits in a HashSet or serves as a
        // HashMap key changes its hash, and the entry can then no longer be found.
        return Objects.hash(articleUrl, imageUrl, articleTitle, articleTag, avatarUrl, articleAuthor, isPraised,
                isCollected, praiseNumber, collectNumber, id);
    }
}
