/*
 * Implements WebActivityBridge so a web page can read stored user values and tokens and request
 * native actions. handleWebRequest type 1 requires a stored skin type and sensitivity, then
 * fetches plan lists and looks for the plan whose id equals the request text. Unjoined plans open
 * PunchClockWebActivity; for joined ones the cloud is asked whether the plan is finished, and a
 * finished plan shows an end-frame dialog on the attached activity that offers joining a new
 * season, continuing, deleting the plan or closing the page. The dialog and closing steps need
 * attachActivity to have been called; without it they are skipped.
 */
package com.huawei.hwfairy.model.analysis;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.huawei.dg.device.DeviceInfoProvider;
import com.huawei.dg.signin.EncryptedPrefs;
import com.huawei.fairyapi.interfaces.StringCallback;
import com.huawei.fairyapi.interfaces.UrlLoadCallback;
import com.huawei.fairyapi.interfaces.WebActivityBridge;
import com.huawei.fairyapi.base.FairyBaseWebActivity;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairypunchclock.view.PunchClockWebActivity;
import com.huawei.fairypunchclock.view.WebDialogFragment;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.bean.UserPlanInfo;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.module.plan.SignPlanInfo;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.ResultCallback;
import com.huawei.hwfairy.util.ToastUtil2;
import com.huawei.hwfairy.util.network.CloudAccessClient;

import java.util.ArrayList;
import java.util.List;

public class PlanWebBridge implements WebActivityBridge {

    private static final String TAG = "d";
    /**
     * Set by attachActivity; while null the end-frame dialog and finishing the page do nothing.
     */
    private FairyBaseWebActivity webActivity;

    public PlanWebBridge() {

    }

    @Override
    public void requestData(String url, final UrlLoadCallback callback) {
        // The URL check decides both success and the final URL, which are forwarded unchanged.
        CommonUtil2.checkUrl(url, new ResultCallback() {
            @Override
            public void onResult(boolean success, String newUrl) {
                callback.onUrlLoaded(success, newUrl);
            }
        });
    }

    @Override
    public String getOpenId() {
        return EncryptedPrefs.getInstance().getDecrypted("open_id");
    }

    @Override
    public int getUserLevel() {
        return SkinHistoryManager.getInstance().getUserSex();
    }

    @Override
    public int getUserType() {
        // Defaults to 1 when nothing is stored.
        return PreferenceHelper.getInstance().getInt(CommonUtil2.getAppContext(),
                "user_skin_sen_tol", 1);
    }

    @Override
    public int getUserId() {
        // Defaults to 1 when nothing is stored.
        return PreferenceHelper.getInstance().getInt(CommonUtil2.getAppContext(),
                "user_skin_dry_oily", 1);
    }

    @Override
    public int getSkinType() {
        // The dry/oily code the skin type screens store, which getUserId reads.
        return getUserId();
    }

    @Override
    public int getSensitiveType() {
        // The sensitivity code stored beside it, which getUserType reads.
        return getUserType();
    }

    @Override
    public String getToken() {
        return EncryptedPrefs.getInstance().getDecrypted("access_token");
    }

    @Override
    public String getUserName() {
        return DeviceInfoProvider.getInstance().getUserName();
    }

    @Override
    public boolean isVip() {
        return SkinHistoryManager.getInstance().isSyncBiDataAgreed();
    }

    @Override
    public String handleWebRequest(String json, int type, StringCallback callback) {
        // Type 0 only logs and type 1 starts the plan flow; every type returns an empty string.
        switch (type) {
            case 0:
                Logger.info(TAG, "open camera to test skin");
                break;
            case 1:
                // Defaults of 0 here, unlike the 1 used by getUserId and getUserType, make an
                // unset value count as missing, so the user gets a toast and the flow stops.
                int dryType = PreferenceHelper.getInstance().getInt(CommonUtil2.getAppContext(),
                        "user_skin_dry_oily", 0);
                int skinSensitivity = PreferenceHelper.getInstance().getInt(CommonUtil2.getAppContext(),
                        "user_skin_sen_tol", 0);
                if (dryType == 0 || skinSensitivity == 0) {
                    ToastUtil2.showShortToast(
                            CommonUtil2.getAppContext().getString(R.string.skin_type_setting_notify));
                    return "";
                }
                // The request text itself is the plan id matched in openPlan.
                startSkinTest(json);
                break;
            default:
                Logger.info("default", "default");
                break;
        }
        return "";
    }

    @Override
    public void attachActivity(FairyBaseWebActivity activity) {
        this.webActivity = activity;
    }

    private void startSkinTest(final String planId) {
        // Errors and null lists are ignored. Plans from onSkinPlans open as not joined, those from
        // onUserPlans as joined.
        SkinHistoryManager.getInstance().getUserPlanInfo3(new SkinHistoryManager.PlanListCallback() {
            @Override
            public void onError() {

            }

            @Override
            public void onSkinPlans(List<UserPlanInfo> userJsonList, int version) {
                if (userJsonList == null) {
                    return;
                }
                openPlan(userJsonList, planId, false);
            }

            @Override
            public void onUserPlans(List<UserPlanInfo> userJsonList, int version) {
                if (userJsonList == null) {
                    return;
                }
                openPlan(userJsonList, planId, true);
            }
        });
    }

    /**
     * Only the first plan with a matching id is handled; no match does nothing.
     */
    private void openPlan(List<UserPlanInfo> userJsonList, String planId, boolean isJoined) {
        for (UserPlanInfo planInfo : userJsonList) {
            Logger.debug(TAG, "go2UserPlanView getPlanFlag = " + planInfo.getPlanFlag());
            if (!planInfo.getPlanId().equals(planId)) {
                continue;
            }
            Gson gson = new Gson();
            String json = gson.toJson(planInfo);
            Logger.debug(TAG, "isJoined = " + isJoined);
            if (!isJoined) {
                startUserPlanActivity(json, planId);
            } else {
                checkPlanFinished(planInfo);
            }
            break;
        }
    }

    private void startUserPlanActivity(String detailJsonStr, String planId) {
        Logger.debug(TAG, "startUserPlanActivity detailJsonStr = " + detailJsonStr);
        BiTrackUtil.getInstance().trackEventWithExtra(419430657, 4, planId);
        Context context = CommonUtil2.getAppContext();
        // Started from the application context, not the web activity, so in a new task.
        Intent intent = new Intent(context, PunchClockWebActivity.class);
        intent.putExtra("intent_key_plan_json", detailJsonStr);
        intent.putExtra("intent_join_type", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void checkPlanFinished(final UserPlanInfo planInfo) {
        // Built from the plan's fields plus the current time and current user id;
        // joinNewSeasonPlan builds the same record.
        SignPlanInfo signPlanInfo =
                new SignPlanInfo(planInfo.getActTime(), planInfo.getCurrentMonthTimes(), planInfo.getJoinTimestamp(),
                        planInfo.getPlanId(), System.currentTimeMillis(),
                        SkinHistoryManager.getInstance().getCurrentUserId(), planInfo.getUserSelectDay().toString());
        Logger.debug(TAG, "record  " + signPlanInfo);
        CloudAccessClient.getInstance().isSkinCarePlanFinished(signPlanInfo, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errCode, Object data) {
                // Any nonzero code ends the flow with nothing shown. On success the data is cast
                // to a boolean: false opens the plan page, true shows the dialog.
                if (errCode == 0) {
                    boolean result = (boolean) data;
                    Logger.debug(TAG, "onResponse: " + result);
                    if (!result) {
                        String json = new Gson().toJson(planInfo);
                        startUserPlanActivity(json, planInfo.getPlanId());
                        return;
                    }
                    // Posted to the main handler because the dialog is UI work and this response
                    // may arrive on another thread.
                    CommonUtil2.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            showEndFrameDialog(planInfo);
                        }
                    });
                }
            }
        });
    }

    private void showEndFrameDialog(final UserPlanInfo planInfo) {
        if (webActivity == null) {
            return;
        }
        WebDialogFragment dialogFragment =
                WebDialogFragment.newInstance(planInfo.getEndFrameUrl(), planInfo.getPlanId());
        dialogFragment.setListener(new WebDialogFragment.DialogResultListener() {
            @Override
            public void onFirstResult(boolean isJoin) {
                if (isJoin) {
                    joinNewSeasonPlan(planInfo);
                } else {
                    String json = new Gson().toJson(planInfo);
                    startUserPlanActivity(json, planInfo.getPlanId());
                }
            }

            @Override
            public void onSecondResult(boolean isUnJoin) {
                if (isUnJoin) {
                    deletePlan(planInfo.getPlanId());
                } else {
                    finishActivity();
                }
            }
        });
        dialogFragment.show(webActivity.getFragmentManager(), TAG);
    }

    private void finishActivity() {
        // Posted to the main handler, and webActivity is checked again when the task runs.
        CommonUtil2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (webActivity == null) {
                    return;
                }
                webActivity.finish();
            }
        });
    }

    private void joinNewSeasonPlan(final UserPlanInfo planInfo) {
        SignPlanInfo signPlanInfo =
                new SignPlanInfo(planInfo.getActTime(), planInfo.getCurrentMonthTimes(), planInfo.getJoinTimestamp(),
                        planInfo.getPlanId(), System.currentTimeMillis(),
                        SkinHistoryManager.getInstance().getCurrentUserId(), planInfo.getUserSelectDay().toString());
        CloudAccessClient.getInstance().joinNewSeasonSkinCarePlan(signPlanInfo, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errCode, Object data) {
                // Only a successful join opens the plan page; a failure leaves the screen as it
                // is.
                if (errCode == 0) {
                    String json = new Gson().toJson(planInfo);
                    startUserPlanActivity(json, planInfo.getPlanId());
                }
            }
        });
    }

    private void deletePlan(String deletePlanId) {
        List<String> deletePlanList = new ArrayList<>(2);
        deletePlanList.add(deletePlanId);
        // Both success and failure close the web page, so the user leaves it either way.
        SkinHistoryManager.getInstance().deleteSkinCarePlans(deletePlanList, new SkinHistoryManager.DeleteCallback() {
            @Override
            public void onFailure() {
                Logger.debug(TAG, "delete plan failed");
                finishActivity();
            }

            @Override
            public void onSuccess() {
                Logger.debug(TAG, "delete plan successfully");
                finishActivity();
            }
        });
    }
}
