/*
 * Holds the display and interaction data of one article: its URLs, title, tag text, author, like
 * and collect flags with their counts, read and comment counts, and id. The constructor fills
 * every field except readNumber and commentNumber, which stay 0 until their setters are called.
 * equals and hashCode use only the eleven constructor fields, so beans that differ only in read or
 * comment count are equal and hash alike. The adapter reads the image, title, tag, avatar, author
 * and read count to fill a list row.
 */
package com.huawei.hwfairy.article.bean;

import java.util.Objects;

public class LocalArticleBean {
    private String imageUrl;       // 首图

    private String articleUrl;     // Article的路径

    private String articleTitle;   // 文章标题

    /**
     * The adapter expects either a JSON object whose values are the tags or plain text, which it
     * shows as is.
     */
    private String articleTag;     // 文章标签

    private String avatarUrl;      // 作者头像

    private String articleAuthor;  // 作者名字

    private boolean isPraised;     // 文章是否点过赞

    private boolean isCollected;   // 文章是否收藏过

    private int praiseNumber;      // 文章点赞的数量

    private int collectNumber;     // 文章收藏的数量

    private int readNumber;        // 阅读数量

    private int commentNumber;     // 文章评论的数量

    private String id;             // 文章的ID

    /**
     * The parameter order puts articleUrl before imageUrl, the reverse of the field order, so
     * swapping the two at a call site still compiles.
     */
    public LocalArticleBean(String articleUrl, String imageUrl, String articleTitle, String articleTag,
        String avatarUrl, String articleAuthor, boolean isPraised, boolean isCollected, int praiseNumber,
        int collectNumber, String id) {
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

    /**
     * Every setter except setReadNumber and setCommentNumber changes a field used by equals and
     * hashCode, so a bean must not be changed while it is a key in a hash-based collection.
     */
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

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    @Override
    public String toString() {
        // Lists the fields for logging; id and commentNumber are left out.
        return "LocalArticleBean: " + "articleUrl='" + articleUrl + "'" + "imageUrl='" + imageUrl + '\''
            + ", articleTitle='" + articleTitle + '\'' + ", articleTag='" + articleTag + '\'' + ", avatarUrl='"
            + avatarUrl + '\'' + ", articleAuthor='" + articleAuthor + '\'' + ", isPraised=" + isPraised
            + ", isCollected=" + isCollected + ", praiseNumber=" + praiseNumber + ", collectNumber=" + collectNumber
            + ", readNumber " + readNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // LocalArticleBean.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LocalArticleBean that = (LocalArticleBean) o;
        // True only when none of the eleven compared fields differ; Objects.equals treats two null
        // strings as equal.
        return !(isPraised != that.isPraised || isCollected != that.isCollected || praiseNumber != that.praiseNumber
            || collectNumber != that.collectNumber || !Objects.equals(articleUrl, that.articleUrl)
            || !Objects.equals(imageUrl, that.imageUrl) || !Objects.equals(articleTitle, that.articleTitle)
            || !Objects.equals(articleTag, that.articleTag) || !Objects.equals(avatarUrl, that.avatarUrl)
            || !Objects.equals(articleAuthor, that.articleAuthor) || !Objects.equals(id, that.id));
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, so equal beans always get equal
        // hashes.
        return Objects.hash(articleUrl, imageUrl, articleTitle, articleTag, avatarUrl, articleAuthor, isPraised,
            isCollected, praiseNumber, collectNumber, id);
    }
}
