/*
 * Hosts a plan's web page. getStartUrl parses the plan JSON extra, fills the fields the other
 * callbacks read, and then picks the head page or the finish page, or hands off to
 * PunchPlanMidActivity. The page calls back through handleWebRequest and handleAndroidView with
 * numeric types, which open the time picker, the mid-plan screen, a step video dialog or the video
 * player. decorateUrl appends the plan id, skin and join state to URLs that have no query. When a
 * started activity returns result 100, the page switches to the finish URL and reports plan
 * completion, and a time-picker choice is sent back to the page through the stored callback.
 */
package com.huawei.fairypunchclock.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.fairyapi.FairyManager;
import com.huawei.fairyapi.base.FairyBaseWebActivity;
import com.huawei.fairyapi.interfaces.StringCallback;
import com.huawei.fairyapi.util.IntegralManager;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.NetworkChecker;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairypunchclock.PlanManager;
import com.huawei.fairypunchclock.R;
import com.huawei.fairypunchclock.bean.HideAddPlanRedDotEvent;
import com.huawei.fairypunchclock.bean.PlanBean;
import com.huawei.fairypunchclock.bean.PunchPlanStepDetail;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.StringEscapeUtils;

/**
 * punch class main page
 */

public class PunchClockWebActivity extends FairyBaseWebActivity implements TimePickerDialog.DateTimeChosenListener {
    private static final String logTag = "PunchClockWebActivity";

    /**
     * Sent with every report and added to page URLs by decorateUrl; it stays null until
     * getStartUrl parses the plan.
     */
    private String planId;

    private int joinType;

    /**
     * Copied from webBridge in getStartUrl only when the bridge is non-null, and 0 otherwise;
     * decorateUrl and initJsBridge read it.
     */
    private int skinType;

    /**
     * When this is 1, decorateUrl sends skin value 5 in place of skinType.
     */
    private int sensitiveType;

    /**
     * Plan time in minutes: launchBrowser splits it by 60 into hour and minute, and
     * onDateTimeChosen rebuilds it as hours*60+minutes.
     */
    private int actTime;

    /**
     * True when the plan already lists user-chosen days; it becomes joinStatus in the page URL and
     * chooses between copying those days and the defaults.
     */
    private boolean hasSelectedDays;

    /**
     * Chooses the reward-report branch in showErrorView and initPage, and triggers the mid-screen
     * hand-off when it is 1.
     */
    private int planFlag;

    private PlanBean planBean;

    private String finishUrl;

    /**
     * Default days for the time picker, replaced by each confirmed choice.
     */
    private List<Integer> selectedDays;

    /**
     * Replaced on every handleAndroidView call; onDateTimeChosen answers through whichever
     * callback came last.
     */
    private StringCallback jsCallback;

    /**
     * time picker showing flag , prevent quick click
     */
    private boolean timePickerShowing;

    /**
     * Kept unparsed so it can be passed unchanged to PunchPlanMidActivity.
     */
    private String planJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean shouldReloadOnResume() {
        return false;
    }

    /**
     * Fields are set here before any branch because decorateUrl, initJsBridge and the reporting
     * methods read them later. A missing extra or a null parse returns null.
     */
    @Override
    public String getStartUrl() {
        Intent punchIntent = getIntent();
        if (punchIntent == null) {
            return null;
        }
        planJson = punchIntent.getStringExtra("intent_key_plan_json");
        if (TextUtils.isEmpty(planJson)) {
            return null;
        }
        String escapedJson = StringEscapeUtils.escapeJson(planJson);
        String showContent = StringEscapeUtils.unescapeJson(escapedJson);
        this.planBean = new Gson().fromJson(showContent, PlanBean.class);
        if (planBean == null) {
            return null;
        }
        planId = planBean.getPlanId();
        planFlag = planBean.getPlanFlag();
        joinType = punchIntent.getIntExtra("intent_join_type", 0);
        List<Integer> selectDays = planBean.getUserSelectDay();
        actTime = planBean.getActTime();
        hasSelectedDays = selectDays != null && selectDays.size() > 0;
        // Without a bridge, both skin fields keep their current values, which are 0 on first load.
        if (webBridge != null) {
            skinType = webBridge.getSkinType();
            sensitiveType = webBridge.getSensitiveType();
        }

        // When the caller says the plan is finished, completion is reported first and then the
        // finish page loads.
        boolean planFinish = punchIntent.getBooleanExtra("intent_key_plan_finish", false);
        finishUrl = planBean.getWebFinishUrl();
        if (planFinish) {
            initPage();
            return finishUrl;
        }
        // Flag 1 with a plan in progress opens the mid screen as a new task and closes this one,
        // returning an empty URL.
        if (planFlag == 1 && planBean.isPlaning()) {
            PunchPlanMidActivity.launch(planJson);
            finish();
            return "";
        }
        if (hasSelectedDays) {
            saveSelectedDays(selectDays);
        } else {
            initDefaultPlan();
        }
        // Type 1 is reported when the page opens; onDestroy reports type 0 on close.
        FairyManager.getInstance().reportEvent(67108864, 1, planId, "");
        return planBean.getWebHeadUrl();
    }

    @Override
    public String getPageTitle() {
        if (planBean == null) {
            return null;
        }
        return planBean.getTitle();
    }

    @Override
    public String decorateUrl(String originUrl, int type) {
        // URLs that already contain "?" pass through unchanged, and so do all URLs while planId is
        // empty. For example, planId "p1", skinType 2, sensitiveType 0 and chosen days give
        // "?planId=p1&skinType=2&joinStatus=1"; with sensitiveType 1 the skin value is 5.
        if (!originUrl.contains("?") && !TextUtils.isEmpty(planId)) {
            // 适应后台返回皮肤为1，2，3，4，5，使得皮肤和敏感肌有一一对应关系
            int skin = (sensitiveType == 1) ? 5 : skinType;
            originUrl = originUrl + "?" + "planId" + "=" + planId + "&" + "skinType" + "=" + skin
                + "&" + "joinStatus" + "=" + ((hasSelectedDays) ? 1 : 0);
        }
        Logger.verbose(logTag, "decorateUrl: url = " + originUrl);
        return originUrl;
    }

    /**
     * Type 9 runs showErrorView (join report and rewards) and returns an empty string; type 5
     * returns the skin description from initJsBridge; other types go to the base class.
     */
    @Override
    public String handleWebRequest(String aJsonParam, int jsType, StringCallback callback) {
        String rstCmd;
        switch (jsType) {
            case 9:
                rstCmd = "";
                showErrorView();
                break;
            case 5:
                rstCmd = initJsBridge();
                break;
            default:
                rstCmd = super.handleWebRequest(aJsonParam, jsType, callback);
                break;
        }
        return rstCmd;
    }

    /**
     * Reports the join event with planFlag and joinType, then the reward that matches the flag.
     * Flag 1 also clears the mask-planning state and resets the stored facial progress to 0, flag
     * 5 also posts an event that hides the add-plan red dot, and flag 4 and unlisted flags make
     * the same general report.
     */
    private void showErrorView() {
        Logger.debug(logTag, "加入计划  " + planFlag);
        FairyManager.getInstance().reportEvent(67174400, planFlag, planId, "" + joinType);
        if (planFlag == 0) {
            IntegralManager.getInstance().reportPlanEarlySleepJoin();
        } else if (1 == planFlag) {
            IntegralManager.getInstance().reportPlanMaskJoin();
            PlanManager.getInstance().setMaskPlaning(false);
            PreferenceHelper
                .getInstance().putInt(this, "key_facial_plan_progress", 0);
        } else if (3 == planFlag) {
            IntegralManager.getInstance().reportPlanMoisturizerJoin();
        } else if (planFlag == 4) {
            IntegralManager.getInstance().reportPlanJoin();
        } else if (planFlag == 5) {
            EventBus.getDefault().post(new HideAddPlanRedDotEvent());
            IntegralManager.getInstance().reportPlanJoin();
        } else {
            IntegralManager.getInstance().reportPlanJoin();
        }
    }

    @Override
    public void handleAndroidView(String parameter, int type, StringCallback callback) {
        // Stored before dispatch so a later time-picker choice (type 3) can be sent back to the
        // page.
        this.jsCallback = callback;
        switch (type) {
            case 3:
                launchBrowser(parameter);
                break;
            case 0:
                Logger.info(logTag, "this is other plan middle step view");
                FairyManager.getInstance().reportEvent(553648386, joinType, planId, "");
                PunchPlanMidActivity.startForResult(this, planJson);
                break;
            case 1:
                openExternalUrl(parameter);
                break;
            case 2:
                Logger.debug(logTag, "去打卡");
                FairyManager.getInstance().reportEvent(553648385, joinType, planId, "");
                // parameter is the step list JSON that PunchClockVideoActivity parses. Its result
                // code 100 comes back in onActivityResult.
                PunchClockVideoActivity.start(this, parameter, joinType, planId, planBean.getTitle());
                break;
            case 8:
                finish();
                break;
            default:
                super.handleAndroidView(parameter, type, jsCallback);
                break;
        }
    }

    /**
     * Returns without reporting while planId is empty. Flag 4 and unlisted flags both report
     * "signed".
     */
    private void initPage() {
        Logger.info("planFinish", "complete plan");
        if (TextUtils.isEmpty(planId)) {
            return;
        }
        FairyManager.getInstance().reportEvent(67239936, joinType, planId, "");
        if (planFlag == 0) {
            IntegralManager.getInstance().reportPlanEarlySleepFinish();
        } else if (planFlag == 1) {
            IntegralManager.getInstance().reportPlanMaskFinish();
        } else if (planFlag == 3) {
            IntegralManager.getInstance().reportPlanMoisturizerFinish();
        } else if (planFlag == 4) {
            IntegralManager.getInstance().reportPlanSigned();
        } else {
            IntegralManager.getInstance().reportPlanSigned();
        }
    }

    /**
     * Returns true and finishes when the URL is empty or names one of the end, joined or finish
     * pages; for any other URL it returns false and does nothing.
     */
    @Override
    public boolean handleBack(String url) {
        boolean finish = false;
        if (TextUtils.isEmpty(url) || url.contains("end.html")
            || url.contains("joined.html") || url.contains("Finish.html")) {
            finish = true;
        }
        if (finish) {
            finish();
        }
        return finish;
    }

    /**
     * Concatenates a skin-type string and a sensitivity string. A skinType outside 1 to 4, such as
     * the default 0, adds only the sensitivity part.
     */
    private String initJsBridge() {
        StringBuilder builder = new StringBuilder(10);
        if (skinType == 1) {
            builder.append(getString(R.string.visitor_str_13));
        } else if (skinType == 2) {
            builder.append(getString(R.string.visitor_str_11));
        } else if (skinType == 3) {
            builder.append(getString(R.string.visitor_str_12));
        } else if (skinType == 4) {
            builder.append(getString(R.string.skin_type_mixed));
        }
        if (sensitiveType == 1) {
            builder.append(getString(R.string.skin_type_sensitive_type));
        } else {
            builder.append(getString(R.string.skin_type_tolerable_type));
        }
        return builder.toString();
    }

    /**
     * parameter is a single step's JSON. This uses the same network rule as the video screen and
     * reads the same PlanManager paused flag, so a confirm on either screen lets the other play on
     * mobile data.
     */
    private void openExternalUrl(String parameter) {
        if (TextUtils.isEmpty(parameter)) {
            return;
        }
        boolean hasNetwork = NetworkChecker.isNetworkAvailable(this);
        if (!hasNetwork) {
            showNetworkDialog();
            return;
        }
        String escapedJson = StringEscapeUtils.escapeJson(parameter);
        String showContent = StringEscapeUtils.unescapeJson(escapedJson);
        PunchPlanStepDetail detail = new Gson().fromJson(showContent,
            PunchPlanStepDetail.class);
        if (detail == null) {
            return;
        }
        Logger.verbose(logTag, "showVideoDialog PunchPlanStepDetail = " + detail.toString());
        if (NetworkChecker.isWifiConnected(this)
            || PlanManager.getInstance().isPaused()) {
            PunchVideoDialogFragment.newInstance(detail).show(getSupportFragmentManager(), "VideoDialogFragment");
        } else {
            showMobileVideoDialog(detail);
        }
    }

    /**
     * Unlike the video screen's version, cancelling here only dismisses the dialog and the page
     * stays open.
     */
    private void showNetworkDialog() {
        final NoNetworkNoticeDialog dialog = new NoNetworkNoticeDialog();
        dialog.show(getFragmentManager(), "network_notice_dialog");
        dialog.setCancelable(false);
        dialog.setDialogClickListener(new NoNetworkNoticeDialog.CancelListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirming sets the shared paused flag and then opens the video dialog; cancelling clears
     * the flag.
     */
    private void showMobileVideoDialog(final PunchPlanStepDetail detail) {
        final NetworkNoticeDialog dialog = new NetworkNoticeDialog();
        dialog.show(getFragmentManager(), "network_notice_dialog");
        dialog.setCancelable(false);

        dialog.setDialogClickListener(new NetworkNoticeDialog.ActionListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                PlanManager.getInstance().setPaused(false);
            }

            @Override
            public void onSure() {
                dialog.dismiss();
                PlanManager.getInstance().setPaused(true);
                PunchVideoDialogFragment.newInstance(detail).show(getSupportFragmentManager(), "VideoDialogFragment");
            }
        });
    }

    private void launchBrowser(String parameter) {
        // The flag blocks repeated opening until onDateTimeChosen or onDismiss clears it.
        if (timePickerShowing) {
            return;
        }
        timePickerShowing = true;
        TimePickerDialog timePickerDialog = new TimePickerDialog();
        timePickerDialog.setShowType(2);
        timePickerDialog.setOnDateTimeChooseListener(this);

        // For example, the default actTime of 1260 gives hour 21 and minute 0.
        int hour = actTime / 60;
        int minute = actTime % 60;
        timePickerDialog.setDefaultDateTime(selectedDays, 0, hour, minute);
        timePickerDialog.show(getSupportFragmentManager(), "timePicker");
        // An empty parameter shows the time layout; a non-empty one hides it.
        timePickerDialog.setShowTimeLayout(TextUtils.isEmpty(parameter));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request that returns result code 100 reloads the finish page and reports completion.
        if (resultCode != 100) {
            return;
        }
        reloadWithType(finishUrl, 1);
        initPage();
    }

    @Override
    protected void onDestroy() {
        FairyManager.getInstance().reportEvent(67108864, 0, planId, "");
        super.onDestroy();
    }

    @Override
    public void onDateTimeChosen(ArrayList<Integer> selectedDays, int dateType, int planHours, int planMins) {
        timePickerShowing = false;
        // With no stored callback, the choice is dropped and the plan fields stay unchanged.
        if (jsCallback == null) {
            return;
        }
        this.selectedDays = selectedDays;
        this.actTime = planHours * 60 + planMins;
        // Sends, for example, "[1, 3]:450" for days 1 and 3 at 7:30, since 7*60+30 = 450 and
        // ArrayList.toString formats the list.
        jsCallback.onResult(selectedDays.toString() + ":" + this.actTime);
    }

    @Override
    public void onDismiss() {
        timePickerShowing = false;
    }

    /**
     * Copies the days into a new list, so choices made later replace this list and leave the
     * bean's list untouched.
     */
    private void saveSelectedDays(List<Integer> selectDays) {
        selectedDays = new ArrayList<>(10);
        selectedDays.addAll(selectDays);
    }

    /**
     * Default for a plan with no chosen days: 1260 minutes (21:00 in the picker) and days 1 to 5.
     */
    private void initDefaultPlan() {
        actTime = 1260;
        selectedDays = new ArrayList<>(10);
        selectedDays.add(1);
        selectedDays.add(2);
        selectedDays.add(3);
        selectedDays.add(4);
        selectedDays.add(5);
    }
}
