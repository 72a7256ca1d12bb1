/*
 * Submits a reply to an existing comment. The replied user's id and nickname are read from the
 * stored comment bean before that same bean is overwritten with the current user's id, nickname,
 * head image and the reply text. The builder then wraps the bean into a ReplyDataBean. As in the
 * article state, a cached bucket name is used or one is looked up first, and the outcome goes to
 * setResultBack with beReplied true.
 */
package com.huawei.hwfairy.comment.submit;

import android.text.TextUtils;

import com.huawei.hwfairy.comment.ArticleCloudDownLoader;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.comment.IBaseResponseCallback;
import com.huawei.hwfairy.comment.bean.ReplyDataBean;
import com.huawei.hwfairy.util.LogUtil;

/**
 * <p>@Description(回复文章的评论)</p>
 */
public class ReplyCommentsState extends SubmitState {

    @Override
    public void submitText(String text) {
        if (this.data == null) {
            return;
        }
        final ReplyDataBean.ReplyBuilder replyBuilder = new ReplyDataBean.ReplyBuilder();
        // These reads must come before the setters below, which overwrite the same fields in the
        // bean given to change2ReplyCommentState; that bean is changed in place.
        replyBuilder.setRepliedUserId(data.getUserId());
        replyBuilder.setRepliedUserNickName(data.getUserNickName());
        String imageId = CommentCommonUtil.getInstance().getUserHeadImageId();
        String userId = CommentCommonUtil.getInstance().getUserId();

        data.setUserId(userId);
        data.setUserHeadImg(imageId);
        data.setContent(text);
        data.setUserNickName(CommentCommonUtil.getInstance().getUserNickName());

        replyBuilder.setCommentDataBean(data);

        final ReplyDataBean reply = (ReplyDataBean) replyBuilder.create();
        String tempBucketId = CommentCommonUtil.getInstance().getBuckNameStr();
        if (!TextUtils.isEmpty(tempBucketId)) {
            // 已经有了，直接走评论流程
            reply.setBucketName(tempBucketId);
            addReply2CommentOperation(reply);
            return;
        }
        ArticleCloudDownLoader downLoader = ArticleCloudDownLoader.getInstance();
        // If the lookup fails, the reply is not sent and a failure result reaches the callback.
        downLoader.getBucketNameByUserId(userId, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object response) {
                if (errCode == 0) {
                    String bucketNameStr = response.toString();
                    CommentCommonUtil.getInstance().setBucketNameStr(bucketNameStr);
                    reply.setBucketName(bucketNameStr);
                    addReply2CommentOperation(reply);
                } else {
                    // A failed lookup sends nothing and reports 100, which setResultBack turns
                    // into submitFail(true).
                    setResultBack(100, true);
                }
            }
        });

    }

    /**
     * Result handling matches the article comment: an Integer payload with errCode 0 is passed on
     * as the result code, and anything else reports 100. The event is keyed by the reply's comment
     * id and flagged 1 only for code 0.
     */
    private void addReply2CommentOperation(final ReplyDataBean reply) {
        LogUtil.d("CommentArticle", "回复文章的评论 submitText: " + reply.toString());
        ArticleCloudDownLoader downLoader = ArticleCloudDownLoader.getInstance();
        downLoader.addReply(reply, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object response) {
                if (response instanceof Integer) {
                    if (errCode == 0) {
                        if ((int) response == 0) {
                            CommentCommonUtil.getInstance().setEvent(855638274,
                                1, reply.getCommentId());
                        } else {
                            CommentCommonUtil.getInstance().setEvent(855638274,
                                0, reply.getCommentId());
                        }
                        setResultBack((int) response, true);
                    } else {
                        CommentCommonUtil.getInstance().setEvent(855638274,
                            0, reply.getCommentId());
                        setResultBack(100, true);
                    }
                } else {
                    CommentCommonUtil.getInstance().setEvent(855638274,
                        0, reply.getCommentId());
                    setResultBack(100, true);
                }
            }
        });
    }}
