package com.huawei.hwfairy.module.activity;

import java.util.List;

/**
 * The care plan page and the presenter that loads its days, steps and signed days.
 */
public interface PlanContract {
    interface PlanDataListener {
        void onStepsLoaded(List<SkinCarePlanDetailBean> stepDetailBeans);

        void onStepDetailsLoaded(List<SkinCarePlanStepDetail> stepDetails);

        void onDailyStatusLoaded(List<Long> daysStatus);
    }

    interface PlanPresenter {
        void loadPlanDetail(String planId, int skinType);

        void loadStepDetails(String stepSequence);

        void loadDailyStatus(String planId);
    }
}
