package com.huawei.hwfairy.module.activity;

import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;

import java.util.List;

/**
 * Loads the care plan's days for the user's skin type, the steps of one day and the days the user
 * has signed, and hands each answer to the page; a failed call leaves the page as it is.
 */
public class PlanActivityPresenter implements PlanContract.PlanPresenter {
    private final PlanContract.PlanDataListener listener;

    public PlanActivityPresenter(PlanContract.PlanDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadPlanDetail(String planId, int skinType) {
        CloudDataManager.getInstance().getSkinCarePlanDetail(planId, skinType, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errCode, Object object) {
                if (errCode == 0) {
                    listener.onStepsLoaded((List<SkinCarePlanDetailBean>) object);
                }
            }
        });
    }

    @Override
    public void loadStepDetails(String stepSequence) {
        CloudDataManager.getInstance().getSkinCarePlanStepDetail(stepSequence, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errCode, Object object) {
                if (errCode == 0) {
                    listener.onStepDetailsLoaded((List<SkinCarePlanStepDetail>) object);
                }
            }
        });
    }

    @Override
    public void loadDailyStatus(String planId) {
        CloudDataManager.getInstance().getSkinCarePlanReportList(planId, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errCode, Object object) {
                if (errCode == 0) {
                    listener.onDailyStatusLoaded((List<Long>) object);
                }
            }
        });
    }
}
