/*
 * Shows the end page of a finished plan: it reads a plan JSON and an optional percent from the
 * launching intent, reports the plan as finished, and loads the plan's tail URL into a
 * JavaScript-enabled WebView, or shows a not-loaded layout if the URL check fails. When a page
 * finishes without an error, it calls the page's getPraise and setScale functions with the user's
 * sex, a month count and a percent. For plans with flag 4, the count first comes from the cloud
 * report list. Closing by back key, button or icon also finishes any open UserPlanWebActivity.
 */
package com.huawei.hwfairy.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.hwfairy.R;
import com.huawei.fairyapi.util.IntegralManager;
import com.huawei.fairypunchclock.PlanManager;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.PlanBean;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.util.ActivityUtil;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.ResultCallback;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.view.base.BaseActivity;

import java.util.List;

/**
 * Registers itself with ActivityUtil, whose list closeRelatedActivities later walks; the skin-plan
 * callback it implements ignores both outcomes of finishUserPlan.
 */
public class PlanEndActivity extends BaseActivity implements View.OnClickListener, SkinDetectionDataHandler.IOperateSkinPlanCallback {
    private TextView titleView;
    private WebView webView;
    private String tailUrl;
    private LinearLayout notLoadLayout;
    private int planFlag;
    private PlanBean planBean;
    private String title;
    private String planId;
    /**
     * Starts as "0", but initData overwrites it with the intent extra, which is null when the
     * two-argument start was used; callHtmlSetScale then falls back to "5%".
     */
    private String percent = "0";

    /**
     * Set only by the WebView client: pageLoaded becomes true after a page finishes with no error,
     * and loadFailed marks an error until the next onPageFinished clears it.
     */
    private boolean pageLoaded = false;
    private boolean loadFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_end);
        ActivityUtil.addActivity(this);
        initViews();
        initData();
        // Runs after initData because planFlag is only known once the plan JSON is parsed; for
        // flag 1 the stored facial plan progress is reset to 0.
        if (planFlag == 1) {
            PreferenceHelper.getInstance().putInt(this, "key_facial_plan_progress", 0);
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_include_title);
        ImageView backView = (ImageView) findViewById(R.id.iv_include_back);
        backView.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.end_webView);
        Button button = (Button) findViewById(R.id.button);
        button.setOnClickListener(this);
        notLoadLayout = (LinearLayout) findViewById(R.id.not_load);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        Intent intent = getIntent();
        // With no intent nothing is parsed, no URL is checked and no finish is reported.
        if (null == intent) {
            return;
        }
        String planString = intent.getStringExtra("intent_key_plan_json");
        // Replaces the default "0"; this is null when the extra is absent.
        percent = intent.getStringExtra("key_plan_percent");
        LogUtil.debug("8989", "planString  " + planString + "  percentStr "+ percent);
        // A null or empty plan string yields a null bean, leaving tailUrl, title and planId null
        // and planFlag 0, so the URL check gets null and reportPlanFinish reports nothing.
        planBean = new Gson().fromJson(planString, PlanBean.class);
        if (null != planBean) {
            tailUrl = planBean.getTailUrl();
            title = planBean.getTitle();
            planId = planBean.getPlanId();
            planFlag = planBean.getPlanFlag();
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // The WebView is shown up front; only a failed URL check swaps it for the not-loaded
        // layout.
        webView.setVisibility(View.VISIBLE);
        notLoadLayout.setVisibility(View.GONE);
        CommonUtil2.checkUrl(tailUrl, new ResultCallback() {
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
        LogUtil.debug("8989", "本地url   " + tailUrl);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        // Called from onCreate, so each time the activity is created the finish is reported again.
        reportPlanFinish();
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A page that raised an error skips the JavaScript calls; the flag is reset afterwards
            // so the next load is judged on its own.
            if (!loadFailed) {
                pageLoaded = true;
                // Praise is requested first, then the scale, then the onPageLoaded hook, which
                // does nothing.
                callHtmlGetPraise();
                callHtmlSetScale();
                onPageLoaded();
            }
            loadFailed = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // This overload is only called on API 23 and later, so on older devices loadFailed
            // stays false.
            loadFailed = true;
            pageLoaded = false;
        }
    };

    @Override
    public void onClick(View v) {
        // The back icon and the bottom button close the page the same way.
        switch (v.getId()) {
            case R.id.iv_include_back:
                closeRelatedActivities();
                break;
            case R.id.button:
                closeRelatedActivities();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity; closeRelatedActivities then also closes open
        // UserPlanWebActivity instances and calls finish again.
        super.onBackPressed();
        closeRelatedActivities();
    }

    private void reportPlanFinish() {
        LogUtil.info("planFinish", "complete plan");
        // Without a plan id nothing is reported at all: no server finish, no BI event, no points.
        if (!TextUtils.isEmpty(planId)) {
            SkinDetectionDataHandler.getInstance().finishUserPlan(planId, this);
            BiTrackUtil.getInstance().trackEventWithExtra(67239936, 1, planId);
            // Flags map to points reports: 0 early sleep, 1 mask (also clearing the mask-planning
            // state), 3 moisturizer, 4 signed; any other flag, such as 2, only gets the finish
            // call and the BI event.
            if (0 == planFlag) {
                IntegralManager.getInstance().reportPlanEarlySleepFinish();
            } else if (1 == planFlag) {
                IntegralManager.getInstance().reportPlanMaskFinish();
                PlanManager.getInstance().setMaskPlaning(false);
            } else if (3 == planFlag) {
                IntegralManager.getInstance().reportPlanMoisturizerFinish();
            } else if (4 == planFlag) {
                IntegralManager.getInstance().reportPlanSigned();
            }
        }
    }

    /**
     * The result of finishUserPlan is ignored either way; the page shows regardless.
     */
    @Override
    public void onOperateSuccess() {
    }

    @Override
    public void onOperateFailure() {
    }

    /**
     * Omits the percent extra, so percent ends up null and setScale uses "5%" whenever its
     * fallback applies.
     */
    public static void start(Activity activity, String planString) {
        Intent intent = new Intent(activity, PlanEndActivity.class);
        intent.putExtra("intent_key_plan_json", planString);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, String planString, String percent) {
        Intent intent = new Intent(activity, PlanEndActivity.class);
        intent.putExtra("intent_key_plan_json", planString);
        intent.putExtra("key_plan_percent", percent);
        activity.startActivity(intent);
    }

    private void onPageLoaded() {
    }

    /**
     * Reads the stored sex, or 0 if none was saved; the number goes to the page as is.
     */
    public int getUserSex() {
        Context c = getApplicationContext();
        PreferenceHelper ph = PreferenceHelper.getInstance();
        int sex = ph.getInt(c, "user_sex", 0);
        return sex;
    }

    /**
     * Builds setScale(times, percent) for the page; percentText is a one-element array so the
     * callback below can change it.
     */
    private void callHtmlSetScale() {
        SkinDetectionDataHandler manager = SkinDetectionDataHandler.getInstance();
        // For example, defeatPercent 42 gives "42%".
        int defeatPercent = manager.getPlanDefeatPercent();
        String[] percentText = {defeatPercent + "%"};
        // Expects planBean to have been set by initData.
        if (planBean.getPlanFlag() == 4) {
            // For flag 4 the count is the size of the plan's cloud report list; a nonzero response
            // code means setScale is never called.
            CloudDataManager.getInstance().getSkinCarePlanReportList(planBean.getPlanId(), new ObjectResponseCallback() {
                @Override
                public void onResponse(int responseCode, Object response) {
                    if (responseCode == 0) {
                        List list = (List) response;
                        // The list arrives in a callback, so the script is posted through
                        // CommonUtil2's handler before the WebView is touched.
                        CommonUtil2.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                int times = list.size();
                                LogUtil.info("8989","28callHtmlSetScale() enter planDefeatPercent = " + defeatPercent + ", getCurrentMonthTimes = " + manager.getCurrentMonthTimes() + ", planBean" + planBean);
                                // 打败比例和本月次数都为0时，次数取计划本月次数加1，比例取传入值，没有则为5%
                                if (defeatPercent == 0 && manager.getCurrentMonthTimes()== 0) {
                                    if (null != planBean) {
                                        if (TextUtils.isEmpty(percent)) {
                                            percentText[0] = "5%";
                                        } else {
                                            percentText[0] = String.valueOf(percent) + "%";
                                        }
                                        // With percent "30" and a plan month count of 2 this
                                        // yields setScale('3','30%'), replacing the report list
                                        // size.
                                        times = planBean.getCurrentMonthTimes() + 1;
                                    }
                                }

                                LogUtil.info("8989","28callHtmlSetScale() enter times = " + times + ", percent = " + percentText[0]);
                                // For example, 5 reports and defeat 42 give
                                // javascript:setScale('5','42%').
                                String script = "javascript:setScale('" + times + "','" + percentText[0] + "')";
                                evaluateJs(script);
                            }
                        });
                    }
                }
            });
        } else {
            // Other flags take the count straight from the handler without a cloud request.
            int times = manager.getCurrentMonthTimes();
            LogUtil.info("8989", "callHtmlSetScale() enter planDefeatPercent = " + defeatPercent + ", getCurrentMonthTimes = " + manager.getCurrentMonthTimes() + ", planBean" + planBean);

            // 打败比例和本月次数都为0时，次数取计划本月次数加1，比例取传入值，没有则为5%
            if (defeatPercent == 0 && manager.getCurrentMonthTimes() == 0) {
                if (null != planBean) {
                    if (TextUtils.isEmpty(percent)) {
                        percentText[0] = "5%";
                    } else {
                        percentText[0] = String.valueOf(percent) + "%";
                    }
                    // Same fallback as the flag-4 branch: with percent null and a plan month count
                    // of 0 the call becomes setScale('1','5%').
                    times = planBean.getCurrentMonthTimes() + 1;
                }
            }

            LogUtil.info("8989", "callHtmlSetScale() enter times = " + times + ", percent = " + percentText[0]);
            String script = "javascript:setScale('" + times + "','" + percentText[0] + "')";
            evaluateJs(script);

        }
    }

    private void evaluateJs(String script) {
        // Below API 19 the script runs as a javascript: URL. Otherwise it goes through
        // evaluateJavascript, whose result is only logged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            LogUtil.debug("8989", "本地url   " + script);
            webView.loadUrl(script);
        } else {
            webView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    LogUtil.info("8989", "callJSMethod onReceiveValue value = ");
                }
            });
        }
    }
    private void callHtmlGetPraise() {
        int sex = getUserSex();
        LogUtil.info("8989", "callHtmlGetPraise() enter");
        // For example, sex 1 gives javascript:getPraise('1').
        String script = "javascript:getPraise('" + sex + "')";
        evaluateJs(script);
    }

    private void closeRelatedActivities() {
        // Matches by local class name, so every registered UserPlanWebActivity instance is
        // finished, not only one; this activity finishes last.
        List<BaseActivity> activityList = ActivityUtil.getActivityList();
        for (int i = 0; i < activityList.size(); i++) {
            BaseActivity activity = activityList.get(i);
            if ("view.activity.UserPlanWebActivity".equals(activity.getLocalClassName())) {
                activity.finish();
            }
        }
        finish();
    }

}
