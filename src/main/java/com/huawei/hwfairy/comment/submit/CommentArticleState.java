/*
 * Submits a new top-level comment on an article. submitText rebuilds the comment bean from the
 * stored bean's media id and user id, adding the typed text, the current nickname and the head
 * image. It then needs a bucket name: a cached one from CommentCommonUtil is used at once, and
 * otherwise one is fetched by user id, cached and then used. addArticleCommentOperation sends the
 * comment, records an event with a success flag, and passes the server result code to
 * setResultBack with beReplied false.
 */
package com.huawei.hwfairy.comment.submit;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hwfairy.comment.ArticleCloudDownLoader;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.comment.IBaseResponseCallback;
import com.huawei.hwfairy.comment.bean.CommentDataBean;
import com.huawei.hwfairy.util.LogUtil;

/**
 * <p>@Description(评论文章的状态)</p>
 */
public class CommentArticleState extends SubmitState {
    @Override
    public void submitText(String text) {
        // Nothing is sent and no result is reported until a bean has been set through setDataBean.
        if (this.data == null) {
            return;
        }

        String articleId = this.data.getMediaId();
        // 根据userId获取bucketName
        String userId = this.data.getUserId();
        String name = CommentCommonUtil.getInstance().getUserNickName();
        // Only the media id and user id carry over from the stored bean. The new bean starts
        // unpraised with zero praises and replaces the stored one, so getDataBean afterwards
        // returns the comment as submitted.
        CommentDataBean.CommentBuilder builder = new CommentDataBean.CommentBuilder().setContent(text);
        builder.setUserId(userId).setMediaId(articleId);
        builder.setUserNickName(name).setPraised(0);
        builder.setPraiseNum(0);
        data = builder.create();
        String userImageId = CommentCommonUtil.getInstance().getUserHeadImageId();
        data.setUserHeadImg(userImageId);
        String tempBucketId = CommentCommonUtil.getInstance().getBuckNameStr();
        Log.d("CommentArticle", "新增文章评论 buckNameStr: " + tempBucketId);
        // The bucket name is cached in CommentCommonUtil, so a later submission with a cached name
        // skips the lookup.
        if (!TextUtils.isEmpty(tempBucketId)) {
            // 已经有了，直接走评论流程
            data.setBucketName(tempBucketId);
            addArticleCommentOperation(data);
            return;
        }
        ArticleCloudDownLoader downLoader = ArticleCloudDownLoader.getInstance();
        LogUtil.d("CommentArticle", "新增文章评论 图片id: " + userImageId);
        downLoader.getBucketNameByUserId(userId, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object response) {
                LogUtil.d("CommentArticle", "onResponse errCode: " + errCode);
                // If the lookup fails, the comment is not sent and setResultBack reports 100,
                // so the UI gets a failure result.
                if (errCode == 0) {
                    // This relies on a non-null payload when errCode is 0; its string form becomes
                    // the bucket name and is cached before the comment is sent.
                    String bucketNameStr = response.toString();
                    LogUtil.d("CommentArticle", "onResponse: " + bucketNameStr);
                    CommentCommonUtil.getInstance().setBucketNameStr(bucketNameStr);
                    data.setBucketName(bucketNameStr);
                    addArticleCommentOperation(data);
                } else {
                    setResultBack(100, false);
                }
            }
        });
    }

    /**
     * Only an Integer payload counts as a server result. With errCode 0 it goes straight to
     * setResultBack, so 0 means success, 4 means under review and 8 means rejected. Any other
     * payload or error code reports 100, which setResultBack treats as failure; the event flag is
     * 1 only when the code is 0.
     */
    private void addArticleCommentOperation(CommentDataBean commentDataBean) {
        LogUtil.d("CommentArticle", "新增文章评论 submitText: " + commentDataBean.toString());
        ArticleCloudDownLoader downLoader = ArticleCloudDownLoader.getInstance();
        downLoader.addArticleComment(commentDataBean, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object response) {
                if (response instanceof Integer) {
                    LogUtil.d("CommentArticle", " 新增文章评论 onResponse: " + response);
                    if (errCode == 0) {
                        if ((int) response == 0) {
                            CommentCommonUtil.getInstance().setEvent(
                                855638273, 1,
                                commentDataBean.getMediaId());
                        } else {
                            CommentCommonUtil.getInstance().setEvent(
                                855638273, 0,
                                commentDataBean.getMediaId());
                        }
                        setResultBack((int) response, false);
                    } else {
                        CommentCommonUtil.getInstance().setEvent(
                            855638273, 0,
                            commentDataBean.getMediaId());
                        setResultBack(100, false);
                    }
                } else {
                    CommentCommonUtil.getInstance().setEvent(
                        855638273, 0,
                        commentDataBean.getMediaId());
                    setResultBack(100, false);
                }
            }
        });
    }
}
