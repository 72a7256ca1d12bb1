/*
 * Pairs one comment with its list of replies, both held as plain references that are set and
 * returned as-is. replyList stays null until set, so callers must handle null rather than expect
 * an empty list.
 */
package com.huawei.hwfairy.comment.bean;

import java.util.List;

public class CommentDataListBean
{
    private CommentDataBean commentDataBean;

    private List<ReplyDataBean> replyList;

    public CommentDataBean getCommentDataBean()
    {
        return commentDataBean;
    }

    public void setCommentDataBean(CommentDataBean commentDataBean)
    {
        this.commentDataBean = commentDataBean;
    }

    public List<ReplyDataBean> getReplyList()
    {
        return replyList;
    }

    public void setReplyList(List<ReplyDataBean> replyList)
    {
        this.replyList = replyList;
    }
}
