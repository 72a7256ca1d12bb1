/*
 * Builds request parameter objects for praise, reply and delete actions from comment and
 * notification beans. Callers pass a data type code, 10 for a comment and 20 for a reply, which
 * getTheParamTypeValue turns into the values 1 and 2 that the praise builder takes. The two
 * notification methods first copy the replied user's bucket name, head image id and nickname into
 * the shared CommentCommonUtil instance, so later reads of the current user's data from it return
 * these values.
 */
package com.huawei.hwfairy.comment.util;

import com.huawei.hwfairy.util.LogUtil;

import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.comment.bean.CommentDataBean;
import com.huawei.hwfairy.comment.bean.DeleteCommentPara;
import com.huawei.hwfairy.comment.bean.NotifyDataBean;
import com.huawei.hwfairy.comment.bean.PraiseData;
import com.huawei.hwfairy.comment.bean.ReplyDataBean;

public class ParamsFactory {
    public static final int TWO_VALUE = 2;
    private static final int ONE_VALUE = 1;

    public static PraiseData createPraiseDataPara(CommentDataBean data, String bucketStr, int type) {
        PraiseData.PraiseDataBuilder builder = new PraiseData.PraiseDataBuilder();
        // Example: type 20 gives 2, so the id below comes from the reply id; any code other than
        // 10 or 20 gives 0 and the id is left unset.
        int typeStr = getTheParamTypeValue(type);
        builder.setType(typeStr);

        if(typeStr == ONE_VALUE) {
            builder.setId(data.getCommentId());
        } else if(typeStr == TWO_VALUE) {
            // With type 20 the bean must be a ReplyDataBean, or this cast throws
            // ClassCastException.
            ReplyDataBean replyData = (ReplyDataBean)data;
            builder.setId(replyData.getReplyId());
        }

        builder.setMediaId(data.getMediaId());
        // The praising user's identity comes from CommentCommonUtil, not from the bean.
        builder.setUserNickName(CommentCommonUtil.getInstance().getUserNickName());
        builder.setUserId(CommentCommonUtil.getInstance().getUserId());
        builder.setUserHeadImg(CommentCommonUtil.getInstance().getUserHeadImageId());
        builder.setBucketName(bucketStr);

        return builder.create();
    }

    public static ReplyDataBean generateReplyDataParas(NotifyDataBean data) {
        LogUtil.d("CommentArticle", "generateReplyDataParas: " + data.toString());
        // Updates CommentCommonUtil before the builder runs; the reply's user id is the replied
        // user's id taken from the notification.
        setTheUserData(data);
        ReplyDataBean.ReplyBuilder builder = new ReplyDataBean.ReplyBuilder();
        builder.setUserId(data.getRepliedUserId());
        builder.setMediaId(data.getMediaId());
        builder.setReplyId(data.getReplyId());
        builder.setCommentIdStr(data.getCommentId());
        builder.setBucketName(data.getBucketName());
        builder.setUserNickName(data.getUserNickName());

        return (ReplyDataBean)builder.create();
    }

    public static PraiseData generatePraiseDataUnderNotify(NotifyDataBean notifyData) {
        LogUtil.d("CommentArticle", "generatePraiseDataUnderNotify: " + notifyData.toString());
        setTheUserData(notifyData);
        PraiseData.PraiseDataBuilder builder = new PraiseData.PraiseDataBuilder();
        // A praise raised from a notification always targets a reply, so the type is fixed at 2
        // and the id is the reply id.
        builder.setType(TWO_VALUE);
        builder.setId(notifyData.getReplyId());
        builder.setMediaId(notifyData.getMediaId());
        builder.setUserNickName(notifyData.getRepliedUserNickName());
        builder.setUserId(notifyData.getUserId());
        builder.setUserHeadImg(notifyData.getRepliedUserHeadImg());
        builder.setBucketName(notifyData.getBucketName());

        return builder.create();
    }

    private static void setTheUserData(NotifyDataBean data) {
        CommentCommonUtil util = CommentCommonUtil.getInstance();
        util.setBucketNameStr(data.getBucketName());
        util.setUserHeadImageId(data.getRepliedUserHeadImg());
        util.setUserNickName(data.getRepliedUserNickName());
    }

    public static DeleteCommentPara createDeleteCommentPara(CommentDataBean data, int type) {
        // Returns null for any type other than 10 or 20, so callers must check the result.
        DeleteCommentPara para = null;
        if(type == 10) {
            para = new DeleteCommentPara(data.getUserId(), data.getCommentId(), data.getMediaId());
        } else if(type == 20) {
            ReplyDataBean replyDataBean = (ReplyDataBean)data;
            para = new DeleteCommentPara(data.getUserId(), replyDataBean.getReplyId(), data.getMediaId());
        }
        return para;
    }

    /**
     * Maps 10 to 1 and 20 to 2; any other value, negatives included, yields 0.
     */
    public static int getTheParamTypeValue(int dataType) {
        int type = 0;

        switch(dataType) {
            case 10:
                type = ONE_VALUE;
                break;
            case 20:
                type = TWO_VALUE;
                break;
            default:
                break;
        }

        return type;
    }
}
