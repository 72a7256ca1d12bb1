/*
 * Shows one step of a facial care plan as a web page beside a touch-started countdown circle.
 * onCreate parses the plan JSON argument, takes the first step's URL and time, and asks the cloud
 * for the user's ranking. Countdown progress is saved with a timestamp on pause and restored on
 * start, and the elapsed seconds are added; a running countdown is handed to PlanService on pause.
 * The end screen opens only after the countdown has finished and the ranking request has answered,
 * in either order. After each page load, a skin-type index from preferences is passed to a page
 * script.
 */
package com.huawei.hwfairy.view.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.huawei.hwfairy.R;
import com.huawei.fairypunchclock.PlanManager;
import com.huawei.hwfairy.model.bean.PlanBean;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.service.PlanService;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.ResultCallback;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.view.activity.PlanEndActivity;
import com.huawei.hwfairy.view.base.BaseFragment;
import com.huawei.hwfairy.view.view.PlanCircle;

import java.util.List;

public class FacialPlanFragment extends BaseFragment {
	private static final String TAG = "FacialPlanFragment";
	private WebView webView;
	private LinearLayout notLoadView;
	private String url;
	private PlanCircle planCircle;
	private String ranking;
	/**
	 * Seconds counted so far; 0 means no countdown is in progress, and it is what onPause saves.
	 */
	public int progress;
	/**
	 * Countdown length in seconds, taken from the first step; it stays 0 when the plan has no
	 * steps.
	 */
	private int maxProgress;
	/**
	 * While false, onStart restores saved progress; onPause sets it back to false.
	 */
	public boolean started;
	private String planJson = "";
	/**
	 * True while the countdown runs; onPause uses it to decide whether to start PlanService.
	 */
	public boolean running;
	private boolean rankingLoaded;
	private boolean finished;

	/**
	 * The JSON is stored under the argument key that onCreate reads back.
	 */
	public static FacialPlanFragment newInstance(String json) {
		FacialPlanFragment fragment = new FacialPlanFragment();
		Bundle args = new Bundle();
		args.putString("plan_argument_key", json);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			planJson = getArguments().getString("plan_argument_key");
			Gson gson = new Gson();
			PlanBean planBean = gson.fromJson(planJson, PlanBean.class);
			// Only the first step is used; an empty list leaves url null and maxProgress 0.
			List<PlanBean.Step> stepBeans = planBean.getStepUrl();
			if (stepBeans.size() > 0) {
				url = stepBeans.get(0).getUrl();
				// Step time is converted to seconds, e.g. 3 becomes 180, matching the elapsed
				// seconds added in restoreProgress.
				maxProgress = stepBeans.get(0).getTime() * 60;
			}
			loadPlanRanking(planBean);
		}
	}

	private void loadPlanRanking(PlanBean planBean) {
		if (planBean != null) {
			// Asks for the ranking of this month's count plus one, e.g. 4 earlier runs ask for 5.
			CloudDataManager.getInstance().getPlanUserRanking(planBean.getPlanId(), planBean.getCurrentMonthTimes() + 1,
				new ObjectResponseCallback() {
					@Override
					public void onResponse(int errCode, Object obj) {
						if (errCode == 0) {
							// On a non-zero error code ranking stays null, but rankingLoaded is
							// still set so the end screen can open without it.
							ranking = String.valueOf(obj);
						}
						rankingLoaded = true;
						// The answer may arrive before or after the countdown ends. Whichever
						// of the two comes last calls finishPlan, so the end screen is only
						// opened once the ranking request has answered.
						if (finished) {
							finishPlan();
						}
					}
				});
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hw_fragment_facial_plan, container, false);
		webView = view.findViewById(R.id.plan_webView);
		planCircle = view.findViewById(R.id.planCircle);
		notLoadView = view.findViewById(R.id.not_load);
		planCircle.setOnClickListener(new PlanCircle.ProgressListener() {
			@Override
			public void onTouchStart() {
				// Starts from the current progress, so a touch after a restore continues from
				// where the count stood.
				planCircle.startCountdown(progress);
				running = true;
				PlanManager.getInstance().setMaskPlaning(true);
			}

			@Override
			public void onFinish() {
				// If the ranking has not arrived yet, finishPlan is left to the ranking callback,
				// which checks finished.
				running = false;
				finished = true;
				// Resetting to 0 makes onPause save 0, so the next restore does not restart the
				// countdown.
				progress = 0;
				if (rankingLoaded) {
					finishPlan();
				}
			}

			@Override
			public void onProgress(int progress) {
				// Mirrors the circle's count into the field that onPause saves.
				FacialPlanFragment.this.progress = progress;
			}
		});
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!started) {
			restoreProgress();
		}
	}

	private void restoreProgress() {
		if (getActivity() == null) {
			return;
		}
		progress = PreferenceHelper.getInstance().getInt(getActivity(), "key_facial_plan_progress", 0);
		long lastTime = System.currentTimeMillis();
		long time = PreferenceHelper.getInstance().getLong(getActivity(), "key_facial_plan_time", 0L);
		LogUtil.i(TAG, "startPlan: " + progress);
		// The maximum must be set before startCountdown so the capped value below fits the circle.
		planCircle.setMaxProgress(maxProgress);
		// Saved progress of 0 means nothing was running, so the circle waits for a touch.
		if (progress != 0) {
			// Adds the seconds since onPause stored its timestamp, e.g. saved 100 with 30 s away
			// resumes at 130, capped at maxProgress.
			progress = progress + (int) ((lastTime - time) / 1000);
			if (progress >= maxProgress) {
				progress = maxProgress;
			}
			planCircle.startCountdown(progress);
			running = true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getActivity() == null) {
			return;
		}
		// Progress and timestamp are saved as a pair; restoreProgress needs both to work out the
		// elapsed time.
		PreferenceHelper.getInstance().putInt(getActivity(), "key_facial_plan_progress", progress);
		PreferenceHelper.getInstance().putLong(getActivity(), "key_facial_plan_time", System.currentTimeMillis());
		planCircle.stopCountdown();
		started = false;
		// Only a running countdown is passed to PlanService, along with the plan JSON.
		if (running) {
			PlanService.start(getActivity(), planJson);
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

	private void finishPlan() {
		if (getActivity() != null) {
			// The ranking may be null if its request failed; the host activity is closed after the
			// end screen is started.
			PlanEndActivity.start(getActivity(), planJson, ranking);
			getActivity().finish();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView and onCreate, so the web view and the step URL both exist.
		setupWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(true);
		webView.getSettings().setGeolocationEnabled(false);
		webView.getSettings().setAllowContentAccess(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// 禁止加载file协议网页
		webView.getSettings().setAllowFileAccess(false);
		// The page stays visible unless checkUrl reports failure, which swaps in the not-loaded
		// view; an empty url leaves a blank page visible.
		webView.setVisibility(View.VISIBLE);
		notLoadView.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(url)) {
			// checkUrl reports success with a local URL to load; on failure the placeholder view
			// is shown instead.
			CommonUtil2.checkUrl(url, new ResultCallback() {
				@Override
				public void onResult(boolean isSuccess, String fileLocalUrl) {
					if (isSuccess) {
						LogUtil.d(TAG, "本地url   " + fileLocalUrl);
						webView.loadUrl(fileLocalUrl);
					} else {
						webView.setVisibility(View.GONE);
						notLoadView.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		WebViewClient client = new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (getContext() != null) {
					// Runs after every finished page load, so each page receives the user's skin
					// index.
					showFacialTip(getSkinTypeIndex());
				}
			}
		};
		webView.setWebViewClient(client);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				return super.onConsoleMessage(consoleMessage);
			}
		});
	}

	/**
	 * 找到肤质的index
	 */
	private int getSkinTypeIndex() {
		// dryOily 1 to 4 combined with senseTol 1 or 2 map to indexes 1 to 8 as (dryOily - 1) * 2
		// + senseTol, e.g. 3 and 2 give 6; any other pair, including the unset default 0, gives 9.
		int dryOily = PreferenceHelper.getInstance().getInt(getActivity(), "user_skin_dry_oily", 0);
		int senseTol = PreferenceHelper.getInstance().getInt(getActivity(), "user_skin_sen_tol", 0);

		int index = 9;
		if (dryOily == 1 && senseTol == 1) {
			index = 1;
		} else if (dryOily == 1 && senseTol == 2) {
			index = 2;
		} else if (dryOily == 2 && senseTol == 1) {
			index = 3;
		} else if (dryOily == 2 && senseTol == 2) {
			index = 4;
		} else if (dryOily == 3 && senseTol == 1) {
			index = 5;
		} else if (dryOily == 3 && senseTol == 2) {
			index = 6;
		} else if (dryOily == 4 && senseTol == 1) {
			index = 7;
		} else if (dryOily == 4 && senseTol == 2) {
			index = 8;
		}
		return index;
	}

	private void showFacialTip(int index) {
		// Below SDK 19 the script is run through loadUrl, which returns no result. Otherwise
		// evaluateJavascript runs it and passes its value to handleResult.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			LogUtil.d(TAG, "本地url   javascript:setFacialTip('" + index + "')");
			// The index is passed to the script as a quoted string.
			webView.loadUrl("javascript:setFacialTip('" + index + "')");
		} else {
			webView.evaluateJavascript("javascript:setFacialTip('" + index + "')", new ValueCallback() {
				@Override
				public void onReceiveValue(Object value) {
					// The script's result arrives as a String, and handleResult does nothing with
					// it.
					String script = (String) value;
					handleResult(script);
				}

				public void handleResult(String html) {
				}
			});
		}
	}
}
