/*
 * Submits a reply to a reply. Unlike ReplyCommentsState, it requires the stored bean to be a
 * ReplyDataBean, whose reply id becomes the replied id of the new reply. The stored bean is then
 * overwritten with the current user's details and the text, and wrapped by the builder. It is
 * given a cached or looked-up bucket name and sent, with the result going to setResultBack with
 * beReplied true.
 */
package com.huawei.hwfairy.comment.submit;

import android.text.TextUtils;

import com.huawei.hwfairy.comment.ArticleCloudDownLoader;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.comment.IBaseResponseCallback;
import com.huawei.hwfairy.comment.bean.ReplyDataBean;
import com.huawei.hwfairy.util.LogUtil;

/**
 * <p>@Description(回复某个评论的回复的状态)</p>
 */
public class ReplyToRepliesState extends SubmitState {
    @Override
    public void submitText(String text) {
        if (this.data == null) {
            return;
        }
        final ReplyDataBean.ReplyBuilder replyBuilder = new ReplyDataBean.ReplyBuilder();
        // The replied user's fields must be read before the setters further down replace them with
        // the current user's values.
        replyBuilder.setRepliedUserNickName(data.getUserNickName());
        // Throws ClassCastException unless change2ReplyToRepliesState was given a ReplyDataBean.
        ReplyDataBean replyData = (ReplyDataBean) data;
        replyBuilder.setRepliedUserId(replyData.getUserId());
        replyBuilder.setRepliedId(replyData.getReplyId());

        String userId = CommentCommonUtil.getInstance().getUserId();
        String imageId = CommentCommonUtil.getInstance().getUserHeadImageId();

        data.setUserId(userId);
        data.setUserNickName(CommentCommonUtil.getInstance().getUserNickName());
        data.setUserHeadImg(imageId);
        data.setContent(text);

        replyBuilder.setCommentDataBean(data);
        final ReplyDataBean reply = (ReplyDataBean) replyBuilder.create();

        // This state shares the bucket name cache with the other states, so a name fetched while
        // commenting on an article is reused here.
        String tempBucketId = CommentCommonUtil.getInstance().getBuckNameStr();
        if (!TextUtils.isEmpty(tempBucketId)) {
            // 已经有了，直接走评论流程
            reply.setBucketName(tempBucketId);
            addReply2ReplyOperation(reply);
            return;
        }
        ArticleCloudDownLoader downLoader = ArticleCloudDownLoader.getInstance();
        // If the lookup fails, the reply is not sent and a failure result is reported.
        downLoader.getBucketNameByUserId(userId, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object response) {
                if (errCode == 0) {
                    String bucketNameStr = response.toString();
                    CommentCommonUtil.getInstance().setBucketNameStr(bucketNameStr);
                    reply.setBucketName(bucketNameStr);
                    addReply2ReplyOperation(reply);
                } else {
                    // A failed lookup sends nothing and reports 100, which setResultBack turns
                    // into submitFail(true).
                    setResultBack(100, true);
                }
            }
        });

    }

    /**
     * Events here are keyed by reply.getReplyId(), whereas ReplyCommentsState uses the comment id.
     * The result rules are the same: an Integer payload with errCode 0 becomes the result code,
     * and everything else reports 100.
     */
    private void addReply2ReplyOperation(final ReplyDataBean reply) {
        LogUtil.d("CommentArticle", "第二次回复 submitText: " + reply.toString());
        ArticleCloudDownLoader downLoader = ArticleCloudDownLoader.getInstance();

        downLoader.addReply(reply, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object response) {
                if (response instanceof Integer) { //NOPMD
                    if (errCode == 0) {
                        if ((int) response == 0) {
                            CommentCommonUtil.getInstance().setEvent(855638274, //NOPMD
                                1, reply.getReplyId());
                        } else {
                            CommentCommonUtil.getInstance().setEvent(855638274, //NOPMD
                                0, reply.getReplyId());
                        }
                        setResultBack((int) response, true);
                    } else {
                        setResultBack(100, true);
                        CommentCommonUtil.getInstance().setEvent(855638274, //NOPMD
                            0, reply.getReplyId());
                    }
                } else {
                    CommentCommonUtil.getInstance().setEvent(855638274, //NOPMD
                        0, reply.getReplyId());
                    setResultBack(100, true);
                }
            }
        });
    }
}
