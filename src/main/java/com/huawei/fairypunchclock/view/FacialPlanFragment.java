/*
 * Shows one plan step's web page beside a countdown circle, and hands the count to PlanService
 * while the page is paused. onCreate parses the plan JSON for the plan id, the first step's URL
 * and the countdown length. onActivityCreated sets up the WebView and JS bridge and asks
 * FairyManager to dispatch the URL, and onUrlLoaded then loads it with token and openid headers.
 * onPause saves the progress and a timestamp and starts the service if a run is under way;
 * onResume stops the service; onStart restores the progress plus the seconds that passed. When the
 * countdown ends, the fragment clears the mask flag and either opens the finished page or returns
 * result 100.
 */
package com.huawei.fairypunchclock.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.fairyapi.FairyManager;
import com.huawei.fairyapi.WebViewBridge;
import com.huawei.fairyapi.base.FairyApplication;
import com.huawei.fairyapi.interfaces.StringCallback;
import com.huawei.fairyapi.interfaces.UrlLoadCallback;
import com.huawei.fairyapi.interfaces.WebActivityBridge;
import com.huawei.fairyapi.interfaces.WebRequestHandler;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairypunchclock.PlanManager;
import com.huawei.fairypunchclock.PlanService;
import com.huawei.fairypunchclock.R;
import com.huawei.fairypunchclock.bean.PlanBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FacialPlanFragment extends Fragment implements WebRequestHandler, UrlLoadCallback {

    private FairyManager apiManager;

    private PlanCircle planCircle;

    private WebView webView;

    private TextView statusText;

    private WebActivityBridge userInfo;

    /**
     * The countdown seconds so far. onTick updates it, and onPause saves it under
     * "key_facial_plan_progress", which PlanService also reads.
     */
    private int progress;

    /**
     * Nothing in this class sets this to true, so onStart calls startPlan on every start.
     */
    private boolean planStarted;

    private boolean needsSync;

    /**
     * Chooses the finish path in finishWithResult: open the finished page, or set a result for the
     * caller.
     */
    private boolean startedFromActivity;

    /**
     * Stays empty unless arguments are present. This string is passed to PlanService and to the
     * finished page.
     */
    private String planJson = "";

    private String planUrl;

    private String planId;

    /**
     * The first step's time times 60. It stays 0 when the step list is empty or the JSON parses to
     * null.
     */
    private int maxProgress;

    private LinearLayout notLoadLayout;

    /**
     * The values are kept in the arguments Bundle, so onCreate can read them again when the
     * fragment is recreated.
     */
    public static FacialPlanFragment newInstance(String planJson, boolean startActivity) {
        FacialPlanFragment fragment = new FacialPlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("plan_argument_key", planJson);
        bundle.putBoolean("is_start_activity", startActivity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            planJson = args.getString("plan_argument_key");
            startedFromActivity = args.getBoolean("is_start_activity");

            Gson gson = new Gson();
            // Gson returns null for null or empty JSON. The early return then also skips setting
            // apiManager and userInfo.
            PlanBean planBean = gson.fromJson(planJson, PlanBean.class);
            if (planBean == null) {
                return;
            }
            planId = planBean.getPlanId();
            List<PlanBean.Step> stepList = planBean.getStepUrl();
            Log.d("FacialPlanFragment", "onCreate() stepList.size() = " + stepList.size());
            if (stepList.size() > 0) {
                PlanBean.Step step = stepList.get(0);
                Log.d("FacialPlanFragment", "onCreate() step = " + step.toString());
                planUrl = step.getUrl();
                // For example, a step time of 15 gives a 900-second countdown.
                maxProgress = step.getTime() * 60;
            }
        }
        apiManager = FairyManager.getInstance();
        userInfo = apiManager.getConfig();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_facial_plan, container, false);

        webView = view.findViewById(R.id.plan_webView);
        statusText = view.findViewById(R.id.textView2);
        planCircle = view.findViewById(R.id.planCircle);
        notLoadLayout = view.findViewById(R.id.not_load);

        planCircle.setOnClickListener(new PlanCircle.CountdownListener() {
            @Override
            public void onStartRequested() {
                // A tap resumes from the current progress and marks the run so that onPause hands
                // it to PlanService. The mask flag is set so others can see a plan is running.
                planCircle.startCountdown(progress);
                needsSync = true;
                PlanManager.getInstance().setMaskPlaning(true);
            }

            @Override
            public void onFinished() {
                // Cleared before finishing so the onPause that follows does not start PlanService
                // for a finished plan or save its progress.
                needsSync = false;
                progress = 0;
                finishWithResult();
            }

            @Override
            public void onTick(int progress) {
                // The count is stored so that onPause can save the latest value.
                FacialPlanFragment.this.progress = progress;
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!planStarted) {
            startPlan();
        }
    }

    private void startPlan() {
        if (getActivity() == null) {
            return;
        }
        // Reads back the value this fragment saved in onPause; PlanService never writes it.
        progress = PreferenceHelper.getInstance().getInt(getActivity(), "key_facial_plan_progress", 0);

        long currentTime = System.currentTimeMillis();
        long lastPauseTime = PreferenceHelper.getInstance().getLong(getActivity(), "key_facial_plan_time", 0L);
        Logger.info("FacialPlanFragment", "startPlan: " + progress);

        planCircle.setMaxProgress(maxProgress);
        // Zero means no run was saved, so the circle waits for a tap. For example, 300 saved
        // seconds and a pause of 120 s give 420; with a maximum of 900, a pause of 1000 s caps the
        // result at 900.
        if (progress != 0) {
            // Add the seconds that passed while the page was paused.
            progress += (int) ((currentTime - lastPauseTime) / 1000);
            if (progress >= maxProgress) {
                progress = maxProgress;
            }
            planCircle.startCountdown(progress);
            needsSync = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        // Once the page is visible again, the service's in-memory count is discarded. The fragment
        // already rebuilt its count in onStart from the saved progress and pause time.
        PlanService.stopTimer(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() == null) {
            return;
        }
        if (webView != null) {
            webView.onPause();
        }
        // The count and timestamp are saved before the countdown stops. startPlan later subtracts
        // this timestamp from the current time to find the seconds that passed.
        PreferenceHelper.getInstance().putInt(getActivity(), "key_facial_plan_progress", progress);
        PreferenceHelper.getInstance().putLong(getActivity(), "key_facial_plan_time", System.currentTimeMillis());
        planCircle.stopCountdown();
        planStarted = false;

        // needsSync is true only while a run is under way: from a start tap or a restored run
        // until the countdown finishes.
        if (needsSync) {
            PlanService.startTimer(getActivity(), planJson, planId);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void finishWithResult() {
        // The host must be a PunchPlanMidActivity; any other host fails at this cast.
        PunchPlanMidActivity activity = (PunchPlanMidActivity) getActivity();
        if (activity == null) {
            return;
        }
        PlanManager.getInstance().setMaskPlaning(false);
        // The finished page gets the same two extras that PlanService's notification uses.
        // Otherwise the caller receives result code 100.
        if (startedFromActivity) {
            Intent intentReplace = new Intent(activity, PunchClockWebActivity.class);
            intentReplace.putExtra("intent_key_plan_json", planJson);
            intentReplace.putExtra("intent_key_plan_finish", true);
            activity.startActivity(intentReplace);
        } else {
            activity.setResult(100);
        }
        activity.finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // JavaScript is turned on for the plan page, while file access, content access,
        // geolocation and mixed content are turned off.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // These three interface names are removed so that the page cannot reach objects registered
        // under them.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.setWebViewClient(new PlanWebViewClient());
        webView.setWebChromeClient(new ConsoleChromeClient());
        // For scroll
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);

        webView.setVisibility(View.VISIBLE);
        notLoadLayout.setVisibility(View.GONE);
        // The bridge is added before the first load, so the page can reach it from the start.
        injectJsBridge();

        // The result arrives in onUrlLoaded, because this fragment is the UrlLoadCallback. planUrl
        // is null when the plan had no steps.
        apiManager.dispatch(planUrl, this);
    }

    private void injectJsBridge() {
        if (userInfo == null) {
            return;
        }

        // Only whether a token exists is logged, not the token itself.
        Log.e("FacialPlanFragment", "webParams: token present = " + !TextUtils.isEmpty(userInfo.getToken()));
        Map<String, Object> webParams = new HashMap<>(3);
        webParams.put("Content-Type", "application/json");
        webParams.put("userid", userInfo.getOpenId());
        webParams.put("usersubid", "0");
        // The bridge passes page calls to this fragment as the WebRequestHandler, and pages reach
        // it as "HWActivity".
        WebViewBridge webBridge = new WebViewBridge(webView, webParams, this);
        webView.addJavascriptInterface(webBridge, "HWActivity");
    }

    private class PlanWebViewClient extends WebViewClient {

        /**
         * This callback also fires for failed subresources, so only a main-frame failure marks the page.
         * The flag is never reset.
         */
        private boolean errorOccurred;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.e("FacialPlanFragment", "shouldOverrideUrlLoading : ");
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.e("FacialPlanFragment", "onReceivedError : ");
            if (request.isForMainFrame()) {
                errorOccurred = true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            Log.e("FacialPlanFragment", "onPageFinished : ");

            // The check runs only when the page finishes, so a main-frame failure replaces the
            // whole screen with the not-loaded layout.
            if (errorOccurred) {
                showError();
            }
        }
    }

    private class ConsoleChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.d("FacialPlanFragment", "onConsoleMessage : " + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }
    }

    @Override
    public void onUrlLoaded(boolean success, String url) {
        // A failed dispatch shows the error layout and loads nothing.
        if (!success) {
            showError();
            return;
        }
        if (userInfo == null) {
            Logger.d("FacialPlanFragment", "apiWebCallback can not be null!");
            return;
        }
        Map<String, String> headers = new HashMap<>(3);
        headers.put("token", userInfo.getToken());
        headers.put("openid", userInfo.getOpenId());
        // The token and openid go as request headers, not in the URL.
        url = appendPlanId(url);
        webView.loadUrl(url, headers);
    }

    private String appendPlanId(String url) {
        // planId is added only when the URL has no query string and planId is not empty. For
        // example, "/plan" becomes "/plan?planId=7", while "/plan?a=1" stays as it is.
        if (!url.contains("?")) {
            if (!TextUtils.isEmpty(planId)) {
                url += "?planId=" + planId;
            }
        }
        return url;
    }

    @Override
    public void handleAndroidView(String action, int type, StringCallback callback) {
        // nothing to do
    }

    @Override
    public String handleWebRequest(String action, int type, StringCallback callback) {
        // Type 10 asks for the skin type code as a string; every other type returns null.
        if (type == 10) {
            return String.valueOf(getSkinType());
        }
        return null;
    }

    /**
     * 获取皮肤分析类型
     * @return int
     */
    private int getSkinType() {
        Context context = FairyApplication.appContext;
        int skinOil = PreferenceHelper.getInstance().getInt(context, "user_skin_dry_oily", 0);
        int senType = PreferenceHelper.getInstance().getInt(context, "user_skin_sen_tol", 0);
        // Oiliness 1 to 4 and sensitivity 1 to 2 map to (skinOil - 1) * 2 + senType, so 3 and 2
        // give 6. Any other pair, including the unset default of 0, gives 9.
        if (skinOil == 1 && senType == 1) {
            return 1;
        } else if (skinOil == 1 && senType == 2) {
            return 2;
        } else if (skinOil == 2 && senType == 1) {
            return 3;
        } else if (skinOil == 2 && senType == 2) {
            return 4;
        } else if (skinOil == 3 && senType == 1) {
            return 5;
        } else if (skinOil == 3 && senType == 2) {
            return 6;
        } else if (skinOil == 4 && senType == 1) {
            return 7;
        } else if (skinOil == 4 && senType == 2) {
            return 8;
        } else {
            return 9;
        }
    }

    /**
     * Lets the page store strings in the app's preferences under keys the page chooses.
     */
    @Override
    public void saveStringValue(String key, String value) {
        Context context = FairyApplication.appContext;
        PreferenceHelper.getInstance().putString(context, key, value);
    }

    @Override
    public String getStringValue(String key) {
        Context context = FairyApplication.appContext;
        // Gives the saved string, or the empty default when the key was never saved.
        return PreferenceHelper.getInstance().getString(context, key, "");
    }

    /**
     * Hides the page, the circle and the status text and shows the not-loaded layout. initWebView
     * makes the WebView visible again but not the circle or the text.
     */
    private void showError() {
        webView.setVisibility(View.GONE);
        planCircle.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        notLoadLayout.setVisibility(View.VISIBLE);
    }

}
