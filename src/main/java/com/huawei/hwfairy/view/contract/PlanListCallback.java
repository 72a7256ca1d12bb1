/*
 * Listener for plan data: a load-start signal and four list deliveries (user plans, added plans,
 * not-added plans and updated user plans), each paired with an int type.
 */
package com.huawei.hwfairy.view.contract;

import com.huawei.hwfairy.model.bean.PlanAddedListBean;
import com.huawei.hwfairy.model.bean.PlanNotAddedListBean;
import com.huawei.hwfairy.model.bean.UserPlanInfo;

import java.util.List;

public interface PlanListCallback {
    void onLoadStart();
    void onUserPlans(List<UserPlanInfo> plans,int type);
    void onAddedPlans(List<PlanAddedListBean> plans,int type);
    void onNotAddedPlans(List<PlanNotAddedListBean> plans,int type);
    void onUserPlansUpdated(List<UserPlanInfo> plans,int type);
}
