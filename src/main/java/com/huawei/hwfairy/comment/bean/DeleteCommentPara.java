package com.huawei.hwfairy.comment.bean;

/**
 * Request body of deleteComment: the user deleting, the comment or reply id and its article.
 */
public class DeleteCommentPara {
    private String userId;
    private String id;
    private String mediaId;

    public DeleteCommentPara(String userId, String id, String mediaId) {
        this.userId = userId;
        this.id = id;
        this.mediaId = mediaId;
    }
}
