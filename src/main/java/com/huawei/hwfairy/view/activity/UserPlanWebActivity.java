/*
 * Shows one care plan as a web page inside a WebView and connects that page to native plan data
 * and actions. initData parses the plan JSON from the intent, picks either the user's saved
 * schedule or a default one, and for plan_flag 4 asks PlanActivityPresenter for step lists and
 * daily status before loadPage starts the load. When onPageFinished reports a load without errors,
 * the activity pushes percentage, time, join time, status and steps into the page by calling its
 * named JavaScript functions. Presenter results that arrive later are pushed only once pageLoaded
 * is set. The page calls back through the methods exposed as "hwfairy" to open the time picker,
 * join, switch day or play videos.
 */
package com.huawei.hwfairy.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.fairy.history.utils.TrackConstants;
import com.huawei.hwfairy.R;
import com.huawei.fairyapi.util.IntegralManager;
import com.huawei.fairyapi.util.NetworkChecker;
import com.huawei.fairypunchclock.PlanManager;
import com.huawei.fairypunchclock.view.NetworkNoticeDialog;
import com.huawei.fairypunchclock.view.NoNetworkNoticeDialog;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.UserPlanInfo;
import com.huawei.hwfairy.module.activity.PlanActivityPresenter;
import com.huawei.hwfairy.module.activity.PlanContract;
import com.huawei.hwfairy.module.activity.SkinCarePlanDetailBean;
import com.huawei.hwfairy.module.activity.SkinCarePlanStepDetail;
import com.huawei.hwfairy.module.activity.VideoActivity;
import com.huawei.hwfairy.module.activity.VideoDialogFragment;
import com.huawei.hwfairy.util.ActivityUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.DateUtils;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.ResultCallback;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.view.adapter.PlanListAdapter;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.view.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户方案web界面
 */

public class UserPlanWebActivity extends BaseActivity implements View.OnClickListener,
        SkinDetectionDataHandler.IOperateSkinPlanCallback, SkinDetectionDataHandler.IUpdateSkinPlanCallback,
        PlanContract.PlanDataListener, TimePickerDialog.OnDateTimeChooseListener {

    /**
     * Schedule text sent to the page on load: weekday names plus time normally, only "HH:mm" when
     * plan_flag is 4.
     */
    private String planTimeText;
    private WebView webView;
    private Button joinButton;
    private ProgressBar progressBar;
    private RelativeLayout buttonLayout;
    /**
     * Set only by a load that finished without an error; renderSteps and onDailyStatusLoaded check
     * it, so data that arrives before the page is ready waits for onPageFinished.
     */
    private boolean pageLoaded = false;
    private boolean todayFinished;
    /**
     * Lets videoSteps capture only the first step list received, so later day switches from the
     * page change stepDetails but not the list handed to VideoActivity.
     */
    private boolean stepsLoaded;
    private boolean planJoined;
    /**
     * Raised by onReceivedError and read then cleared by the next onPageFinished, so an error only
     * affects the load it came from.
     */
    private boolean loadError = false;
    private LinearLayout notLoadLayout;
    private TextView titleView;
    private PlanContract.PlanPresenter planPresenter;

    /**
     * Skin codes read from preferences with default 1; buildSkinTypeText maps them to labels, and
     * a skinSenTol of 1 means sensitive.
     */
    private int skinDryOily;
    private int skinSenTol;

    private String planJson;
    private int joinType;
    /**
     * Minutes after midnight, split back with /60 and %60; 21:30 is stored as 1290.
     */
    private int planTimeMinutes;
    private int plan_flag;
    /**
     * Days since joining, used as the index of today's entry in the step list.
     */
    private int stepIndex;
    private UserPlanInfo planInfo;
    private List<SkinCarePlanDetailBean> stepDetailList = new ArrayList<>();
    private List<SkinCarePlanStepDetail> stepDetails = new ArrayList<>();
    private List<SkinCarePlanStepDetail> videoSteps = new ArrayList<>();
    /**
     * Daily status values from the presenter; the list is sent to the page whole and its size is
     * sent as the day count.
     */
    private List<Long> dailyStatus = new ArrayList<>();
    /**
     * Weekday numbers for the schedule, set in initData from the saved days or the default 1 to 5,
     * and replaced by each time picker choice.
     */
    private List<Integer> selectedDays;

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // The spinner is hidden after every load, including failed ones.
            progressBar.setVisibility(View.GONE);
            // pageLoaded is set before updateStepsView because renderSteps checks it and would
            // otherwise skip the steps.
            if (!loadError) {
                pageLoaded = true;
                joinButton.setVisibility(View.VISIBLE);
                // Uses the plan's own percentage when a plan was parsed, e.g. 65 gives "65%", and
                // "80%" otherwise.
                String scale = planInfo != null ? planInfo.getPerseverePercent() + "%" : "80%";
                setScale(scale);
                setPlanTime(planTimeText);
                setJoinTime();
                setDailyStatus();
                updateStepsView();
            }
            loadError = false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Hiding the join button and clearing pageLoaded keeps a failed page from receiving
            // data or join taps.
            loadError = true;
            pageLoaded = false;
            joinButton.setVisibility(View.GONE);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The native dialog is only shown; result.confirm() runs right away, so page script
            // continues without waiting for the tap, and returning true tells WebView the alert
            // was handled.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message)
                    .setPositiveButton("确定", null);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_plan_web);
        ActivityUtil.setupStatusBar(this);
        // Views must be bound first because initData writes to titleView, joinButton and
        // buttonLayout.
        initViews();
        initData();
    }

    private void initViews() {
        webView = findViewById(R.id.web_view);
        joinButton = findViewById(R.id.btn_join);
        notLoadLayout = findViewById(R.id.not_load);
        joinButton.setOnClickListener(this);
        progressBar = findViewById(R.id.progress_bar);
        titleView = findViewById(R.id.tv_include_title);
        ImageView backBtn = findViewById(R.id.iv_include_back);
        backBtn.setOnClickListener(this);
        buttonLayout = findViewById(R.id.btn_layout);
    }

    private void initData() {
        Intent intent = getIntent();
        // Without an intent or a parsable plan the method returns before loadPage, so the WebView
        // stays empty.
        if (intent == null) {
            return;
        }
        planJson = intent.getStringExtra("intent_key_plan_json");
        joinType = intent.getIntExtra("intent_join_type", 0);
        Gson gson = new Gson();
        planInfo = gson.fromJson(planJson, UserPlanInfo.class);
        if (planInfo == null) {
            return;
        }
        plan_flag = planInfo.getPlanFlag();
        // A mask plan that is already in progress opens PlanMidActivity instead and closes this
        // screen.
        if (plan_flag == 1 && planInfo.isPlaning()) {
            PlanMidActivity.start(this, planJson);
            finish();
            return;
        }
        //设置方案标题文字
        if (!TextUtils.isEmpty(planInfo.getTitle())) {
            titleView.setText(planInfo.getTitle());
        }
        //如果选择过日期，则显示已选的方案时间，否则使用默认时间
        List<Integer> selectDays = planInfo.getUserSelectDay();
        int actTime = planInfo.getActTime();
        if (selectDays != null && selectDays.size() > 0) {
            planJoined = true;
            // Example: days [1, 3] with actTime 1290 give "每周" + the two day names + " 21:30".
            planTimeText = buildPlanTimeText(selectDays, actTime / 60, actTime % 60);
            planTimeMinutes = planInfo.getActTime();
            setSelectedDays(selectDays);
            //判断今日方案是否完成
            todayFinished = planInfo.isTodayFinish();
            // A finished day makes the button unclickable and dims it to half opacity.
            joinButton.setClickable(!todayFinished);
            joinButton.setAlpha(todayFinished ? 0.5f : 1);
            if (todayFinished) {
                joinButton.setText("今日已完成");
            } else {
                joinButton.setText(getString(R.string.str_finish_plan));
            }
        } else {
            planJoined = false;
            joinButton.setText(getString(R.string.str_join_in_plan));
            planTimeText = "每周一、二、三、四、五 21:00";
            setDefaultPlan();
        }
        skinDryOily = PreferenceHelper.getInstance().getInt(this, "user_skin_dry_oily", 1);
        skinSenTol = PreferenceHelper.getInstance().getInt(this, "user_skin_sen_tol", 1);
        // For plan_flag 4 the text holds only the time, the native button bar is hidden and the
        // web view's bottom margin is set to 0. Steps and daily status are loaded through the
        // presenter, with skin type 5 when sensitive and the dry/oily code otherwise.
        if (plan_flag == 4) {
            planTimeText = planJoined ? formatTime(actTime / 60, actTime % 60) : "21:00";
            buttonLayout.setVisibility(View.GONE);
            planPresenter = new PlanActivityPresenter(this);
            int skinType = skinSenTol == 1 ? 5 : skinDryOily;
            planPresenter.loadPlanDetail(planInfo.getPlanId(), skinType);
            planPresenter.loadDailyStatus(planInfo.getPlanId());
            // Appends days 6 and 7 to whichever list was set above; showDialog passes this list to
            // the picker.
            selectedDays.add(6);
            selectedDays.add(7);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(webView.getLayoutParams());
            params.bottomMargin = 0;
            webView.setLayoutParams(params);
        }
        // Called last because onPageFinished reads planTimeText, selectedDays and planInfo set
        // above.
        loadPage();
        BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_PLAN_BROWSE, 1, planInfo.getPlanId());
        reportMonthlyTimes();
    }

    private void reportMonthlyTimes() {
        // Sends the current month's count plus one, e.g. 4 when 3 are recorded.
        int times = planInfo.getCurrentMonthTimes() + 1;
        SkinDetectionDataHandler.getInstance().getPlanFinishInfo(planInfo.getPlanId(), times);
    }

    private void setSelectedDays(List<Integer> selectDays) {
        selectedDays = new ArrayList<>();
        selectedDays.addAll(selectDays);
    }

    private void setDefaultPlan() {
        // Default schedule is Monday to Friday at 21:00, i.e. 1260 minutes.
        planTimeMinutes = 21 * 60;
        selectedDays = new ArrayList<>();
        selectedDays.add(1);
        selectedDays.add(2);
        selectedDays.add(3);
        selectedDays.add(4);
        selectedDays.add(5);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadPage() {
        String headUrl = !TextUtils.isEmpty(planInfo.getHeadUrl()) ? planInfo.getHeadUrl() : "";
        String url = (plan_flag == 4 && planJoined)
                ? "file:///android_asset/webapp/resources/dist/wrinkle/joined.html" : headUrl;
        webView.setVisibility(View.VISIBLE);
        notLoadLayout.setVisibility(View.GONE);
        CommonUtil2.checkUrl(url, new ResultCallback() {
            @Override
            public void onResult(boolean success, String url) {
                if (success) {
                    webView.loadUrl(url);
                } else {
                    webView.setVisibility(View.GONE);
                    notLoadLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setGeolocationEnabled(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowFileAccess(false);
        // Makes this activity reachable from page script as "hwfairy"; only the methods marked
        // @JavascriptInterface can be called that way.
        webView.addJavascriptInterface(this, "hwfairy");
    }

    @JavascriptInterface
    public void showDialog() {
        TimePickerDialog timePickerDialog = new TimePickerDialog();
        timePickerDialog.setShowType(2);
        timePickerDialog.setOnDateTimeChooseListener(this);
        int hour = planTimeMinutes / 60;
        int minute = planTimeMinutes % 60;
        timePickerDialog.setPickerOptions(selectedDays, 0, hour, minute);
        timePickerDialog.show(getSupportFragmentManager(), "timePicker");
        timePickerDialog.setShowTimeLayout(plan_flag != 4);
    }

    @Override
    public void onDateTimeChosen(ArrayList<Integer> selects, int dateType, int hour, int minute) {
        selectedDays = selects;
        planTimeMinutes = hour * 60 + minute;
        String time = "每周" + buildWeekdaysText(selects) + (hour < 10 ? "0" + hour : hour) +
                ":" + (minute < 10 ? "0" + minute : minute);
        if (plan_flag == 4) {
            time = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute);
        }
        setPlanTime(time);
        if (planJoined) {
            SkinDetectionDataHandler.getInstance().updateUserPlan(planInfo.getPlanId(), selects, planTimeMinutes, this);
            BiTrackUtil.getInstance().uploadTrackData(TrackConstants.TYPE_PLAN_TIME,
                    planTimeMinutes, planInfo.getPlanId(), "");
        }

    }

    /**
     * Joins day names with "、" and ends with a space so the time can follow; a null list gives
     * null and an empty list gives "".
     */
    private String buildWeekdaysText(List<Integer> selectDays) {
        if (selectDays == null) {
            return null;
        }
        StringBuilder daysBuilder = new StringBuilder();
        int len = selectDays.size();
        for (int i = 0; i < len; i++) {
            int line = selectDays.get(i);
            daysBuilder.append(PlanListAdapter.getWeekDayName(line));
            if (i == len - 1) {
                daysBuilder.append(" ");
            } else {
                daysBuilder.append("、");
            }
        }
        return daysBuilder.toString();
    }

    private String buildPlanTimeText(List<Integer> selectDays, int hour, int minute) {
        return "每周" + buildWeekdaysText(selectDays) + (hour < 10 ? "0" + hour : hour) +
                ":" + (minute < 10 ? "0" + minute : minute);
    }

    /**
     * Pads both parts to two digits: 9 and 0 give "09:00".
     */
    private String formatTime(int hour, int minute) {
        return (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared after destroy; the browse event sent here with 0 pairs with the 1
        // sent in initData.
        webView.destroy();
        webView = null;
        if (planInfo != null) {
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_PLAN_BROWSE, 0, planInfo.getPlanId());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_join:
                joinPlan();
                break;
            case R.id.iv_include_back:
                finish();
                break;
            default:
        }
    }

    /**
     * Needs a network connection. The first tap marks the plan joined and changes the button
     * before the server answers; later taps open PlanMidActivity. Each plan_flag reports its own
     * join event to IntegralManager.
     */
    private void joinPlan() {
        if (!CommonUtil2.isNetworkConnected()) {
            Toast.makeText(UserPlanWebActivity.this, "网络异常，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!planJoined) {
            planJoined = true;
            joinButton.setBackground(getDrawable(R.drawable.shape_pink_background_corner));
            joinButton.setText(getString(R.string.str_finish_plan));
            SkinDetectionDataHandler.getInstance().joinInUserPlan(planInfo.getPlanId(), selectedDays, planTimeMinutes, this);
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_PLAN_JOIN, planInfo.getPlanFlag(), planInfo.getPlanId());
            if (plan_flag == 0) {
                IntegralManager.getInstance().reportPlanEarlySleepJoin();
            } else if (1 == plan_flag) {
                IntegralManager.getInstance().reportPlanMaskJoin();
                PlanManager.getInstance().setMaskPlaning(false);
                PreferenceHelper.getInstance().putInt(this, "key_facial_plan_progress", 0);
            } else if (3 == plan_flag) {
                IntegralManager.getInstance().reportPlanMoisturizerJoin();
            } else if (plan_flag == 4) {
                // The join time is kept only in the local planInfo, which setJoinTime later reads.
                planInfo.setJoinTimestamp(System.currentTimeMillis());
                BiTrackUtil.getInstance().trackEventWithExtra(536871169, 1, planInfo.getPlanId());
                IntegralManager.getInstance().reportPlanJoin();
                // planJoined was set true just above, so this gives the picked time, e.g. 1260
                // becomes "21:00".
                planTimeText = planJoined ? formatTime(planTimeMinutes / 60, planTimeMinutes % 60) : "21:00";
            }
        } else {
            PlanMidActivity.start(this, planJson);
            if (planInfo != null) {
                BiTrackUtil.getInstance().uploadTrackData(TrackConstants.TYPE_PLAN_TIME,
                        planTimeMinutes, planInfo.getPlanId(), "");
            }
        }
    }

    private void setPlanTime(String planTime) {
        // The argument goes through toJsString, so text with quotes or line breaks still forms one
        // valid JS string.
        String jsStr = "javascript:setPlanTime(" + toJsString(planTime) + ")";
        runJs(jsStr);
    }

    private void setScale(String percent) {
        String jsStr = "javascript:setScale(" + toJsString(percent) + ")";
        runJs(jsStr);
    }

    /**
     * Gson writes the value as a quoted, escaped JSON string, so numbers become strings too: 42 is
     * sent as "42" with the quotes.
     */
    private String toJsString(Object value) {
        return new Gson().toJson(String.valueOf(value));
    }

    /**
     * Before KitKat the script runs as a javascript: URL; later versions use evaluateJavascript
     * and ignore the returned value.
     */
    private void runJs(String jsStr) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.loadUrl(jsStr);
        } else {
            webView.evaluateJavascript(jsStr, new ValueCallback() {
                @Override
                public void onReceiveValue(Object o) {
                    handleValue((String) o);
                }

                public void handleValue(String s) {

                }
            });
        }
    }

    @JavascriptInterface
    public void joinPlanByJs() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                joinPlan();
                webView.loadUrl("file:///android_asset/webapp/resources/dist/wrinkle/joined.html");
            }
        });
    }

    private void setJoinTime() {
        String jsStr = "javascript:setJoinTime(" + toJsString(planInfo.getJoinTimestamp()) + ")";
        runJs(jsStr);
    }

    /**
     * The join and update results are not acted on; the screen already changed in joinPlan and
     * onDateTimeChosen.
     */
    @Override
    public void onOperateSuccess() {

    }

    @Override
    public void onOperateFailure() {

    }

    @Override
    public void onUpdateSuccess() {

    }

    @Override
    public void onUpdateFailure() {

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onStepsLoaded(List<SkinCarePlanDetailBean> stepDetailBeans) {
        stepIndex = DateUtils.daysBetween(System.currentTimeMillis(), planInfo.getJoinTimestamp());
        if (stepIndex < stepDetailBeans.size()) {
            planPresenter.loadStepDetails(stepDetailBeans.get(stepIndex).getStepSequence());
        } else {
            planPresenter.loadStepDetails(stepDetailBeans.get(0).getStepSequence());
        }
        stepDetailList = stepDetailBeans;
        planPresenter.loadDailyStatus(planInfo.getPlanId());
    }

    @Override
    public void onStepDetailsLoaded(List<SkinCarePlanStepDetail> stepDetails) {
        // Always replaces the shown steps; only the first list received becomes videoSteps.
        this.stepDetails = stepDetails;
        if (!stepsLoaded) {
            videoSteps = stepDetails;
            stepsLoaded = true;
        }
        updateStepsView();//显示步骤详细信息
    }

    @Override
    public void onDailyStatusLoaded(List<Long> daysStatus) {
        dailyStatus = daysStatus;
        if (pageLoaded) {
            setDailyStatus();
        }
    }

    private void setDailyStatus() {
        if (dailyStatus == null || planInfo == null) {
            return;
        }
        // The list's toString gives "[a, b]", which the page reads as an array literal; the
        // arguments are join time, status array and the current time.
        String jsStr = "javascript:setDailyStatus(" +
                planInfo.getJoinTimestamp() + "," +
                dailyStatus + "," +
                System.currentTimeMillis() + ")";
        runJs(jsStr);
    }

    @JavascriptInterface
    public void getStepListOnDay(String arg) {
        // Non-numeric text throws NumberFormatException and a negative day makes get throw; both
        // end in the catch and load nothing.
        try {
            int day = Integer.parseInt(arg);
            if (stepDetailList != null && day < stepDetailList.size()) {
                planPresenter.loadStepDetails(stepDetailList.get(day).getStepSequence());
            }
        } catch (Exception e) {
            Log.i("9999", "getStepListOnDay: ");
        }

        Log.i("9999", "getStepListOnDay: " + arg);
    }

    @JavascriptInterface
    public void gotoVideoActivity() {
        if (videoSteps != null && videoSteps.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(videoSteps);
            BiTrackUtil.getInstance().trackEventWithExtra(553648385, 1, planInfo.getPlanId());
            VideoActivity.start(this, json, planJson);
        }
    }

    @JavascriptInterface
    public void showVideoDialog(int position) {
        if (!NetworkChecker.isNetworkAvailable(this)) {
            LogUtil.d("9999", "没有网络");
            showNetworkNotice();
        } else if (!NetworkChecker.isWifiConnected(this) && !PlanManager.getInstance().isPaused()) {
            showVideoNotice(position);
        } else {
            VideoDialogFragment.newInstance(stepDetails.get(position))
                    .show(getSupportFragmentManager(), "VideoDialogFragment");
        }
    }

    private void showNetworkNotice() {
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

    private void showVideoNotice(final int position) {
        final NetworkNoticeDialog dialog = new NetworkNoticeDialog();
        dialog.show(getFragmentManager(), "network_notice_dialog");
        dialog.setCancelable(false);
        dialog.setDialogClickListener(new NetworkNoticeDialog.ActionListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onSure() {
                dialog.dismiss();
                // Setting this flag makes later showVideoDialog calls on mobile data skip the
                // prompt.
                PlanManager.getInstance().setPaused(true);
                VideoDialogFragment.newInstance(stepDetails.get(position))
                        .show(getSupportFragmentManager(), "VideoDialogFragment");
            }
        });
    }

    /**
     * The steps are encoded twice, to JSON and then as a JS string, so createStepDiv receives JSON
     * text to parse.
     */
    public void renderSteps() {
        if (pageLoaded) {
            if (stepDetails.size() > 0) {
                Gson gson = new Gson();
                String json = gson.toJson(stepDetails);
                String jsStr = "javascript:createStepDiv(" + toJsString(json) + ")";
                runJs(jsStr);
            }
        }

    }

    /**
     * Nothing is sent until steps exist; btnSelect gets 2 for a finished day and 1 otherwise.
     */
    private void updateStepsView() {
        if (stepDetails.size() == 0) {
            return;
        }
        renderSteps();

        String joinStr = "javascript:btnSelect(" + (todayFinished ? "2" : "1") + ")";
        runJs(joinStr);
        String daytimeStr = "javascript:addDayTime(" + toJsString(planInfo.getDayTime()) + ")";
        runJs(daytimeStr);
        String skinStr = "javascript:addType(" + toJsString(buildSkinTypeText()) + ")";
        runJs(skinStr);
        String planDesc = planInfo.getPlanDesc();
        if (!TextUtils.isEmpty(planDesc)) {
            // Replaces the two characters backslash and n in the text, not real line breaks, with
            // HTML breaks.
            planDesc = planDesc.replace("\\n", "</br></br>");
            String typeStr = "javascript:addDesc(" + toJsString(planDesc) + ")";
            runJs(typeStr);
        }
        String numStr = "javascript:addNum(" + toJsString(planInfo.getJoinNumber()) + ")";
        runJs(numStr);
        // The day count is the number of daily status entries, sent as a string.
        String daysStr = "javascript:addDays(" + toJsString(dailyStatus.size()) + ")";
        runJs(daysStr);
    }

    /**
     * Dry/oily codes 1 to 4 map to a label and other codes add nothing, then sensitive or tolerant
     * is appended; codes 2 and 1 give "干性敏感型".
     */
    private String buildSkinTypeText() {
        StringBuilder builder = new StringBuilder();
        if (skinDryOily == 1) {
            builder.append("油性");
        } else if (skinDryOily == 2) {
            builder.append("干性");
        } else if (skinDryOily == 3) {
            builder.append("中性");
        } else if (skinDryOily == 4) {
            builder.append("混合");
        }
        if (skinSenTol == 1) {
            builder.append("敏感型");
        } else {
            builder.append("耐受型");
        }
        return builder.toString();
    }
}
