/*
 * Turns the skin-plan lists delivered by SkinDetectionDataHandler into display beans and hands
 * them to an ISkinPlanModelCallback. getSkinPlan stores the list type and the callback in fields,
 * then passes this object to the handler, which later calls joinedPlanList, notJoinedPlanList or
 * onFailed. Each list method maps every UserPlanInfo by its plan flag to image and colour
 * resources, attaches a Gson JSON copy of the source record, and forwards the new list with the
 * unchanged total count. Because the type and callback live in fields, a second getSkinPlan call
 * replaces them for any reply still pending from the first.
 */
package com.huawei.hwfairy.model.impl;

import com.google.gson.Gson;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.PlanAddedListBean;
import com.huawei.hwfairy.model.bean.PlanNotAddedListBean;
import com.huawei.hwfairy.model.bean.UserPlanInfo;
import com.huawei.hwfairy.model.interfaces.ISkinPlanModelCallback;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.fairyapi.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 肌肤计划数据处理实现类
 */

public class SkinPlanModelImpl implements SkinDetectionDataHandler.ISkinPlanCallback{

    private static final String TAG = SkinPlanModelImpl.class.getSimpleName();
    /**
     * Set by getSkinPlan and read when the joined list arrives: a value of 1 hides the start text
     * on every joined-plan bean, and any other value shows it.
     */
    private int type;
    /**
     * May be null; every forward checks it first, so results that arrive with no callback
     * registered are dropped.
     */
    private ISkinPlanModelCallback callback;

    /**
     * Only records the request and asks the handler for plan info; results come back through the
     * callback methods below, not through a return value.
     */
    public void getSkinPlan(int type, ISkinPlanModelCallback callback) {
        this.type = type;
        this.callback = callback;
        SkinDetectionDataHandler.getInstance().getSkinPlanInfo(this);
    }

    @Override
    public void joinedPlanList(List<UserPlanInfo> userPlanInfo, int totalCount) {
        LogUtil.i(TAG, "joinedPlanList userPlanInfo == NULL ? " + (userPlanInfo == null));
        // A null list is passed on as null together with totalCount, so the receiver can tell it
        // apart from an empty list, which yields an empty bean list.
        if (null == userPlanInfo) {
            if (null != callback) {
                callback.joinedPlanList(null, totalCount);
            }
            return;
        }
        List<PlanAddedListBean> listBeans = new ArrayList<>();
        for (int i = 0; i < userPlanInfo.size(); i++) {
            PlanAddedListBean planAddedListBean = new PlanAddedListBean();
            UserPlanInfo planInfo = userPlanInfo.get(i);
            // Flag 0 uses the early-sleep icon and is always marked as not in progress, while flag
            // 1 uses the mask icon and copies the in-progress state. Any other flag leaves the
            // image, the in-progress state and the plan flag at the bean's defaults, though the
            // fields below are still copied.
            if (planInfo.getPlanFlag() == 0) {
                planAddedListBean.setImageId(ResourceUtil.getMipmapId(CommonUtil2.getAppContext(), "ic_early_sleep_plan"));
                planAddedListBean.setPlaning(false);
                planAddedListBean.setPlanFlag(0);
            } else if (planInfo.getPlanFlag() == 1) {
                planAddedListBean.setImageId(ResourceUtil.getMipmapId(CommonUtil2.getAppContext(), "ic_mask_plan"));
                planAddedListBean.setPlaning(planInfo.isPlaning());
                planAddedListBean.setPlanFlag(1);
            }
            planAddedListBean.setPlanName(planInfo.getTitle());
            planAddedListBean.setPlanedTime(planInfo.getPersevereDays());

            // For example, type 1 gives false here for each bean, and type 0 or 2 gives true.
            planAddedListBean.setStartStrShow(type != 1);
            planAddedListBean.setActTime(planInfo.getActTime());
            planAddedListBean.setUserSelectDays(planInfo.getUserSelectDay());
            planAddedListBean.setTodayFinish(planInfo.isTodayFinish());
            planAddedListBean.setPlanId(planInfo.getPlanId());

            // The full source record is serialised so that a detail view can rebuild it from the
            // bean alone; a new Gson instance is created for each item.
            String detailJsonStr = new Gson().toJson(planInfo);
            planAddedListBean.setDetailJsonStr(detailJsonStr);
            listBeans.add(planAddedListBean);
        }
        if (null != callback) {
            callback.joinedPlanList(listBeans, totalCount);
        }
    }

    /**
     * Mirrors joinedPlanList for plans the user has not joined, with the same null pass-through,
     * but fills card background, join button, name colour and user-share text instead of progress
     * fields.
     */
    @Override
    public void notJoinedPlanList(List<UserPlanInfo> userPlanInfo, int totalCount) {
        LogUtil.i(TAG, "joinedPlanList userPlanInfo == NULL ? " + (userPlanInfo == null));
        if (null == userPlanInfo) {
            if (null != callback) {
                callback.notJoinedPlanList(null, totalCount);
            }
            return;
        }
        List<PlanNotAddedListBean> listBeans = new ArrayList<>();
        for (int i = 0; i < userPlanInfo.size(); i++) {
            PlanNotAddedListBean planNotAddedListBean = new PlanNotAddedListBean();
            UserPlanInfo planInfo = userPlanInfo.get(i);
            // Flag 0 and flag 1 each pick their own drawable, colour and share string resources;
            // other flags leave these unset.
            if (planInfo.getPlanFlag() == 0) {
                planNotAddedListBean.setImageId(ResourceUtil.getDrawableId(CommonUtil2.getAppContext(), "early_sleep_plan_bg_img"));
                planNotAddedListBean.setCardViewBackgroundDrawableId(ResourceUtil.getDrawableId(CommonUtil2.getAppContext(), "shape_early_sleep_card_background"));
                planNotAddedListBean.setJoinInDrawableId(ResourceUtil.getDrawableId(CommonUtil2.getAppContext(), "shape_rect_early_sleep_corner_4"));
                planNotAddedListBean.setPlanNameColorId(ResourceUtil.getColorId(CommonUtil2.getAppContext(), "color_early_sleep_name_color"));
                planNotAddedListBean.setUserAddedProportion(CommonUtil2.getAppContext().getResources().getString(R.string.user_percent));
            } else if (planInfo.getPlanFlag() == 1) {
                planNotAddedListBean.setImageId(ResourceUtil.getDrawableId(CommonUtil2.getAppContext(), "mask_plan_bg_img"));
                planNotAddedListBean.setCardViewBackgroundDrawableId(ResourceUtil.getDrawableId(CommonUtil2.getAppContext(), "shape_mask_card_background"));
                planNotAddedListBean.setJoinInDrawableId(ResourceUtil.getDrawableId(CommonUtil2.getAppContext(), "shape_rect_mask_corner_4"));
                planNotAddedListBean.setPlanNameColorId(ResourceUtil.getColorId(CommonUtil2.getAppContext(), "color_mask_name_color"));
                planNotAddedListBean.setUserAddedProportion(CommonUtil2.getAppContext().getResources().getString(R.string.user_percent_2));
            }
            planNotAddedListBean.setPlanName(planInfo.getTitle());
            planNotAddedListBean.setPlanId(planInfo.getPlanId());

            String detailJsonStr = new Gson().toJson(planInfo);
            planNotAddedListBean.setDetailJsonStr(detailJsonStr);
            listBeans.add(planNotAddedListBean);
        }
        if (null != callback) {
            callback.notJoinedPlanList(listBeans, totalCount);
        }
    }

    /**
     * Forwards a handler failure unchanged; no list method is called in this case.
     */
    @Override
    public void onFailed() {
        if (null != callback) {
            callback.onFailed();
        }
    }
}
