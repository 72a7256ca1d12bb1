/*
 * Plan callback with a start signal and four methods that deliver the history, current, added and
 * not-added plan lists, each tagged with a load-mode int.
 */
package com.huawei.hwfairy.model.callback;

import com.huawei.hwfairy.model.bean.PlanAddedListBean;
import com.huawei.hwfairy.model.bean.PlanNotAddedListBean;
import com.huawei.hwfairy.model.bean.UserPlanInfo;

import java.util.List;

public interface PlanCallback {
    void onStart();

    void onHistoryPlansLoaded(List<UserPlanInfo> userplans, int loadMode);

    void onCurrentPlansLoaded(List<UserPlanInfo> userplans, int loadMode);

    void onAddedPlansLoaded(List<PlanAddedListBean> jsonAddedPlanes, int loadMode);

    void onNotAddedPlansLoaded(List<PlanNotAddedListBean> jsonNotAddedPlanes, int loadMode);
}
