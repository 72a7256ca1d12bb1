/*
 * Base class for the three submission states: it holds the target bean and the UI callback, and
 * leaves submitText to each subclass. It also maps the server result code of a submission onto one
 * callback method.
 */
package com.huawei.hwfairy.comment.submit;

import com.huawei.hwfairy.comment.bean.CommentDataBean;
import com.huawei.hwfairy.util.LogUtil;

/**
 * <p>@Description(文章评论提交的自定义状态)</p>
 */
public abstract class SubmitState {

    /**
     * Set by setDataBean; subclasses may replace it or change its fields during submitText.
     */
    protected CommentDataBean data;

    protected SubmitResponseCallBack responseCallBack;

    public CommentDataBean getDataBean() {
        return data;
    }

    public void setDataBean(CommentDataBean commentDataBean) {
        this.data = commentDataBean;
    }

    public abstract void submitText(String text);

    public void setResponseCallBack(SubmitResponseCallBack responseCallBack) {
        this.responseCallBack = responseCallBack;
    }

    /**
     * Maps 0 to success, 4 to under review, 3 to the number limit, 8 to rejected and 9 to manual
     * review. Anything else, such as the 100 used for network or lookup failures, becomes
     * submitFail. With no callback set, the result is dropped; submitNumberLimited carries no
     * beReplied flag.
     */
    protected void setResultBack(int resultCode, boolean beReplied) {
        if (responseCallBack == null) {
            return;
        }
        LogUtil.d("CommentArticle", "setResultBack resultCode: " + resultCode);
        // 请求成功
        if (resultCode == 0) {
            responseCallBack.submitSuccess(beReplied);
        } else if (resultCode == 4) {
            // 正在审核中
            responseCallBack.submitInExamination(beReplied);
        } else if (resultCode == 3) {
            // 数量超过限制
            responseCallBack.submitNumberLimited();
        } else if (resultCode == 8) {
            // 没有通过-审核驳回
            responseCallBack.submitNotPassed(beReplied);
        } else if (resultCode == 9) { // NOPMD
            // 需要人工审核
            responseCallBack.submitNeedExamManual(beReplied);
        } else { //NOPMD
            // 请求失败
            responseCallBack.submitFail(beReplied);
        }
    }

    public interface SubmitResponseCallBack {
        void submitSuccess(boolean beReplied);

        void submitInExamination(boolean beReplied);

        void submitNumberLimited();

        void submitNotPassed(boolean beReplied);

        void submitNeedExamManual(boolean beReplied);

        void submitFail(boolean beReplied);
    }
}
