package com.huawei.hwfairy.comment.bean;

/**
 * Request body of getAllCommentByMediaId: one page of an article's comments.
 */
public class CommentParas {
    private String mediaId;
    private int page;

    public CommentParas(String mediaId, int page) {
        this.mediaId = mediaId;
        this.page = page;
    }

    public String getMediaId() {
        return mediaId;
    }

    public int getPage() {
        return page;
    }
}
