/*
 * Callbacks that deliver lists of joined and not-joined skin plans, each with an int type, plus a
 * failure callback that carries no detail.
 */
package com.huawei.hwfairy.view.interfaces;

import com.huawei.hwfairy.model.bean.PlanAddedListBean;
import com.huawei.hwfairy.model.bean.PlanNotAddedListBean;

import java.util.List;

public interface ISkinPlanListView {

    void joinedPlanList(List<PlanAddedListBean> list, int type);

    void notJoinedPlanList(List<PlanNotAddedListBean> list, int type);

    void onFailed();

}
