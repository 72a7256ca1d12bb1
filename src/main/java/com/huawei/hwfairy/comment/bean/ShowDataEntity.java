/*
 * Wraps a CommentDataBean for display with an int type, the comment id the entry belongs to, a
 * count, a comment number, and a head image URL with a flag for whether that URL was already
 * fetched. isMoreDataItem is the only method with logic; it tests the id and the count together
 * for one entry.
 */
package com.huawei.hwfairy.comment.bean;

public class ShowDataEntity {
    private int type;
    private String commentIdStr;
    private CommentDataBean data;
    /**
     * Starts at 0, so isMoreDataItem returns false until setCounts supplies a positive value.
     */
    private int counts = 0;

    private String headImgHttpUrl = null;
    private int commentNum;
    private boolean isHadGetImgUrl = false;

    public ShowDataEntity() {
    }

    public ShowDataEntity(int type, String commentIdStr, CommentDataBean data) {
        this.type = type;
        this.commentIdStr = commentIdStr;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCommentIdStr() {
        return commentIdStr;
    }

    public void setCommentIdStr(String commentIdStr) {
        this.commentIdStr = commentIdStr;
    }

    public CommentDataBean getData() {
        return data;
    }

    public void setData(CommentDataBean data) {
        this.data = data;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getHeadImgHttpUrl() {
        return headImgHttpUrl;
    }

    public void setHeadImgHttpUrl(String headImgHttpUrl) {
        this.headImgHttpUrl = headImgHttpUrl;
    }

    public boolean isHadGetImgUrl() {
        return isHadGetImgUrl;
    }

    public void setHadGetImgUrl(boolean hadGetImgUrl) {
        isHadGetImgUrl = hadGetImgUrl;
    }

    /**
     * Returns true only when the given id equals commentIdStr and counts is positive. For example,
     * with commentIdStr "c1" and counts 2, isMoreDataItem("c1") is true, while counts 0 gives
     * false. The argument must not be null, since equals is called on it; a null commentIdStr just
     * yields false.
     */
    public boolean isMoreDataItem(String commentId) {
        return commentId.equals(this.commentIdStr) && (counts > 0);
    }
}
