/*
 * Skin plan callback that delivers the joined and not-joined lists, each with a max post ID, or
 * signals a failure.
 */
package com.huawei.hwfairy.model.interfaces;

import com.huawei.hwfairy.model.bean.PlanAddedListBean;
import com.huawei.hwfairy.model.bean.PlanNotAddedListBean;

import java.util.List;

public interface ISkinPlanModelCallback {
    //已添加的促销列表
    void joinedPlanList(List<PlanAddedListBean> addedListBeans, int maxPostID);

    //未添加的促销列表
    void notJoinedPlanList(List<PlanNotAddedListBean> notAddedListBeans, int maxPostID);

    //拉取促销列表失败
    void onFailed();

}
