/*
 * Extends CommentDataBean with the reply's own id plus the id, user id and nick name of the item
 * being replied to. ReplyBuilder sets those four fields and then fills the inherited comment
 * fields in one of two ways. If a CommentDataBean was given through setCommentDataBean, its values
 * are copied; otherwise the new bean goes through the inherited apply. create is declared to
 * return CommentDataBean, so callers must cast to reach the reply fields.
 */
package com.huawei.hwfairy.comment.bean;

public class ReplyDataBean extends CommentDataBean {
    private String replyId;
    private String repliedId;
    private String repliedUserId;
    private String repliedUserNickName;

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getRepliedId() {
        return repliedId;
    }

    public void setRepliedId(String repliedId) {
        this.repliedId = repliedId;
    }

    public String getRepliedUserId() {
        return repliedUserId;
    }

    public void setRepliedUserId(String repliedUserId) {
        this.repliedUserId = repliedUserId;
    }

    public String getRepliedUserNickName() {
        return repliedUserNickName;
    }

    public void setRepliedUserNickName(String repliedUserNickName) {
        this.repliedUserNickName = repliedUserNickName;
    }

    @Override
    public String toString() {
        // Appends the reply fields after the parent's text, so the comment part of the output
        // comes first.
        return super.toString() + " ReplyDataBean"
                + " replyId= " + replyId
                + ", repliedId= " + repliedId
                + ", repliedUserId= " + repliedUserId
                + ", repliedUserNickName= " + repliedUserNickName;
    }

    public static class ReplyBuilder extends CommentDataBean.CommentBuilder {
        private String replyId;
        private String repliedId;
        private String repliedUserId;
        private String repliedUserNickName;
        /**
         * When it is null, create takes the inherited apply path; when it is set, its values are
         * copied into the new reply instead.
         */
        private CommentDataBean commentDataBean = null;

        public ReplyBuilder setRepliedId(String repliedId) {
            this.repliedId = repliedId;
            return this;
        }

        public ReplyBuilder setRepliedUserId(String repliedUserId) {
            this.repliedUserId = repliedUserId;
            return this;
        }

        public ReplyBuilder setRepliedUserNickName(String repliedUserNickName) {
            this.repliedUserNickName = repliedUserNickName;
            return this;
        }

        public ReplyBuilder setCommentDataBean(CommentDataBean commentDataBean) {
            this.commentDataBean = commentDataBean;
            return this;
        }

        public ReplyBuilder setReplyId(String replyId) {
            this.replyId = replyId;
            return this;
        }

        /**
         * Both branches set the four reply-specific fields first, so they are present whichever
         * source supplies the comment fields.
         */
        @Override
        public CommentDataBean create() {
            ReplyDataBean replyDataBean = new ReplyDataBean();
            replyDataBean.setRepliedId(repliedId);
            replyDataBean.setRepliedUserId(repliedUserId);
            replyDataBean.setRepliedUserNickName(repliedUserNickName);
            replyDataBean.setReplyId(replyId);
            // The result of the inherited apply is returned as is.
            if (commentDataBean == null) {
                return apply(replyDataBean);
            } else {
                // Only the getters listed here are read from commentDataBean. Any CommentDataBean
                // field not listed keeps its default on the reply, and values given through
                // inherited CommentBuilder setters are not used in this branch.
                replyDataBean.setContent(commentDataBean.getContent());
                replyDataBean.setMediaId(commentDataBean.getMediaId());
                replyDataBean.setPraiseNum(commentDataBean.getPraiseNum());
                replyDataBean.setUserHeadImg(commentDataBean.getUserHeadImg());
                replyDataBean.setUserNickName(commentDataBean.getUserNickName());
                replyDataBean.setTimeStamp(commentDataBean.getTimeStamp());
                replyDataBean.setCommentId(commentDataBean.getCommentId());
                replyDataBean.setUserId(commentDataBean.getUserId());
                replyDataBean.setCommentId(commentDataBean.getCommentId());
                return replyDataBean;
            }
        }
    }
}
