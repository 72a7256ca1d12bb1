/*
 * Turns plan lists from SkinHistoryManager into list items for a PlanCallback view. A load call
 * stores the plan type and view, then asks the manager for plan info. The manager answers through
 * onUserPlans, onSkinPlans or onError. For plan type 3 both lists reach the view unconverted, as
 * current and history plans. For other types each UserPlanInfo is copied into a list bean that
 * also carries the whole record as Gson JSON.
 */
package com.huawei.hwfairy.model.analysis;

import com.google.gson.Gson;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.SkinHistoryManager.PlanListCallback;
import com.huawei.hwfairy.model.bean.PlanAddedListBean;
import com.huawei.hwfairy.model.bean.PlanNotAddedListBean;
import com.huawei.hwfairy.model.bean.UserPlanInfo;
import com.huawei.hwfairy.model.callback.PlanCallback;

import java.util.ArrayList;
import java.util.List;

public class SkinPlanModel implements PlanListCallback {

    private static final String TAG = "m";
    /**
     * Both fields are shared between the load call and the later reply. A second load before the
     * reply changes which type and view that reply uses.
     */
    private PlanCallback view;
    private int planType;

    public void loadPlans(int planType, PlanCallback planCallback) {
        this.planType = planType;
        this.view = planCallback;
        SkinHistoryManager.getInstance().getUserPlanInfo3(this);
    }

    public void loadPlansForComposite(int planType, PlanCallback planCallback,CompositeBean bean) {
        this.planType = planType;
        this.view = planCallback;
        // The composite variant passes the bean to getUserPlanInfo2. loadPlans uses
        // getUserPlanInfo3 with no bean.
        SkinHistoryManager.getInstance().getUserPlanInfo2(this,bean);
    }


    @Override
    public void onUserPlans(List<UserPlanInfo> userPlanList,int ai_age) {
        Logger.info(TAG, "UserPlanInfo userPlanList == NULL ? " +(userPlanList == null));
        // Replies are dropped while no view is set.
        if (view == null) {
            return;
        }

        if (3 == planType) {
            view.onCurrentPlansLoaded(userPlanList,ai_age);
            return;
        }

        // A null list is forwarded as null, not as an empty list.
        if (null == userPlanList) {
            view.onAddedPlansLoaded(null,ai_age);
            return;
        }

        List<PlanAddedListBean> result = new ArrayList<>(10);

        for (UserPlanInfo userPlanInfo : userPlanList) {
            PlanAddedListBean bean = new PlanAddedListBean();
            int planFlag = userPlanInfo.getPlanFlag();
            bean.setBucketName(userPlanInfo.getBucketName());
            bean.setPicId(userPlanInfo.getHeaderPicId());
            bean.setEndFrameUrl(userPlanInfo.getEndFrameUrl());
            bean.setPlanFlag(planFlag);
            bean.setPlanName(userPlanInfo.getTitle());
            bean.setPlanedTime(userPlanInfo.getPersevereDays());
            // The start text is shown for every plan type except 1.
            bean.setStartStrShow(planType != 1);
            bean.setActTime(userPlanInfo.getActTime());
            bean.setUserSelectDays(userPlanInfo.getUserSelectDay());
            bean.setTodayFinish(userPlanInfo.isTodayFinish());
            bean.setPlanId(userPlanInfo.getPlanId());

            // The planning state is copied only for plan flag 1. Other flags keep the bean's
            // default.
            if (planFlag == 1) {
                bean.setPlaning(userPlanInfo.isPlaning());
            }
            // The whole UserPlanInfo is serialized, so the item carries every field as JSON, not
            // only the ones copied above.
            Gson gson = new Gson();
            String detailJsonStr = gson.toJson(userPlanInfo);
            bean.setDetailJsonStr(detailJsonStr);
            result.add(bean);
        }

        view.onAddedPlansLoaded(result,ai_age);

    }

    @Override
    public void onSkinPlans(List<UserPlanInfo> skinPlanList,int ai_age) {
        Logger.info(TAG, "notJoinedPlanList skinPlanList == NULL ? " + (skinPlanList == null));
        if (view == null) {
            return;
        }

        if (3 == planType) {
            view.onHistoryPlansLoaded(skinPlanList,ai_age);
            return;
        }

        if (null == skinPlanList) {
            view.onNotAddedPlansLoaded(null, ai_age);
            return;
        }

        // Not-added items take the not-joined picture id and fewer fields than added items.
        List<PlanNotAddedListBean> result = new ArrayList<>(10);
        for (UserPlanInfo bean : skinPlanList) {
            PlanNotAddedListBean planNotAddedListBean = new PlanNotAddedListBean();
            int planFlag = bean.getPlanFlag();
            planNotAddedListBean.setPicId(bean.getNotJoinPicId());
            planNotAddedListBean.setBucketName(bean.getBucketName());
            planNotAddedListBean.setPlanFlag(planFlag);
            planNotAddedListBean.setPlanName(bean.getTitle());
            planNotAddedListBean.setPlanId(bean.getPlanId());

            Gson gson = new Gson();
            String detailJsonStr = gson.toJson(bean);
            planNotAddedListBean.setDetailJsonStr(detailJsonStr);
            result.add(planNotAddedListBean);
        }
        view.onNotAddedPlansLoaded(result, ai_age);

    }

    @Override
    public void onError() {
        if (view == null){
            return;
        }
        // On an error the view gets onStart() instead of a list.
        view.onStart();
    }
}
