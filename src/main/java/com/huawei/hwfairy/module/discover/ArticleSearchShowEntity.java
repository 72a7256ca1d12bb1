/*
 * Holds display values for one article search result as plain mutable fields with getters and
 * setters and no logic. Nothing in this class fills it from ArticleSearchResponseBean, so whatever
 * builds it sets each value, and unset fields stay null, false or 0.
 */
package com.huawei.hwfairy.module.discover;

public class ArticleSearchShowEntity {

    /**
     * The String fields, including the image URLs, are stored with no format or null check.
     */
    private String articleUrl;
    private String circleImageUrl;
    private String descImageUrl;
    private String descString;
    private String labelString;

    /**
     * idStr and articleId are separate fields with separate accessors; setting one does not set
     * the other.
     */
    private String idStr;
    private String articleId;

    /**
     * These are booleans, unlike the int flags in ArticleSearchResponseBean.DataBean. Their
     * bean-style accessors are isPraised/setPraised and isCollected/setCollected.
     */
    private boolean isPraised;
    private boolean isCollected;

    /**
     * readNumbers is plural while praiseNumber and commentNumber are not, and each accessor
     * follows its field's exact name.
     */
    private int readNumbers;
    private int praiseNumber;
    private int commentNumber;
    private String iconString;

    public String getCircleImageUrl() {
        return circleImageUrl;
    }

    public void setCircleImageUrl(String circleImageUrl) {
        this.circleImageUrl = circleImageUrl;
    }

    public String getDescImageUrl() {
        return descImageUrl;
    }

    public void setDescImageUrl(String descImageUrl) {
        this.descImageUrl = descImageUrl;
    }

    public String getDescString() {
        return descString;
    }

    public void setDescString(String descString) {
        this.descString = descString;
    }

    public int getReadNumbers() {
        return readNumbers;
    }

    public void setReadNumbers(int readNumbers) {
        this.readNumbers = readNumbers;
    }

    public String getIconString() {
        return iconString;
    }

    public void setIconString(String iconString) {
        this.iconString = iconString;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public boolean isPraised() {
        return isPraised;
    }

    /**
     * Stores the flag only and leaves praiseNumber unchanged, so a caller that toggles it must
     * update the count separately if the two should agree.
     */
    public void setPraised(boolean isPraised) {
        this.isPraised = isPraised;
    }

    public int getPraiseNumber() {
        return praiseNumber;
    }

    public void setPraiseNumber(int praiseNumber) {
        this.praiseNumber = praiseNumber;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getLabelString() {
        return labelString;
    }

    public void setLabelString(String labelString) {
        this.labelString = labelString;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

}
