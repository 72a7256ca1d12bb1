/*
 * Holds the single submission state behind the comment input and forwards submitText to it. Each
 * change2 method replaces the state with a new object, gives it the target bean, and records
 * whether the input is a reply and which level it targets. The levels are 0 for an article
 * comment, FIRST_LEVEL for a reply to a comment and SECOND_LEVEL for a reply to a reply.
 */
package com.huawei.hwfairy.comment.submit;

import com.huawei.hwfairy.comment.bean.CommentDataBean;

/**
 * <p>@Description(文章评论：提交的状态控制类)</p>
 */
public class CommentSubmitController {
    private static class CommentSubmitControllerHolder {
        private static final CommentSubmitController instance = new CommentSubmitController();
    }

    /**
     * Starts with no bean, so submitText does nothing until one of the change2 methods has run.
     */
    private SubmitState submitState = new CommentArticleState();

    private boolean isReplyState = false;

    public static final int FIRST_LEVEL = 100;
    public static final int SECOND_LEVEL = 200;

    /**
     * Stays -1 until a change2 method or setItemType sets it.
     */
    private int itemType = -1;

    private CommentSubmitController() {
    }

    public void change2CommentArticleState(CommentDataBean commentDataBean) {
        this.submitState = new CommentArticleState();
        this.submitState.setDataBean(commentDataBean);
        this.itemType = 0;
        this.isReplyState = false;
    }

    public void change2ReplyCommentState(CommentDataBean beReplyCommentDataBean) {
        this.submitState = new ReplyCommentsState();
        this.submitState.setDataBean(beReplyCommentDataBean);
        this.itemType = FIRST_LEVEL;
        this.isReplyState = true;
    }

    public void change2ReplyToRepliesState(CommentDataBean commentDataBean) {
        this.submitState = new ReplyToRepliesState();
        this.submitState.setDataBean(commentDataBean);
        this.itemType = SECOND_LEVEL;
        this.isReplyState = true;
    }

    public void submitText(String text) {
        submitState.submitText(text);
    }

    public CommentDataBean getCommentData() {
        return submitState.getDataBean();
    }

    public boolean isReplyState() {
        return isReplyState;
    }

    public static synchronized CommentSubmitController getInstance() {
        return CommentSubmitControllerHolder.instance;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Sets the callback on the current state only. Every change2 call creates a fresh state with
     * no callback, so this must be called again after each state change or the results are
     * dropped.
     */
    public void setResponseCallBack(SubmitState.SubmitResponseCallBack callBack) {
        submitState.setResponseCallBack(callBack);
    }
}
