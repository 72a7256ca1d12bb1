/*
 * Shows the skin test result screen. It loads the result through a ResultPresenter, hosts either
 * the adult or the young result fragment, and lets the user exit, open history, open the old/young
 * screen or share the report. Presenter callbacks arriving through ScoreCallback are forwarded to
 * the ScoreNotifier singleton. The fragment pushes the composite result and the ranking back
 * through ResultListener, and the share and old/young actions depend on both. Sharing fetches
 * share info from the cloud, fills an off-screen layout from compositeBean, draws it to a bitmap
 * and saves a JPEG before handing off to the share controller; a delayed handler message may show
 * a download tip dialog that starts and later stops the face service.
 */
package com.huawei.hwfairy.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.fairy.history.activity.HistoryActivity;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.fairy.history.utils.TrackConstants;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairyapi.view.ConfirmDialogFragment;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.presenter.ResultPresenter;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.bean.ScoreBean;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.observer.BitmapNotifier;
import com.huawei.hwfairy.model.observer.ScoreNotifier;
import com.huawei.hwfairy.sharelib.FairyShareController;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.DateUtils;
import com.huawei.hwfairy.util.FaceHelper;
import com.huawei.hwfairy.util.ToastUtil2;
import com.huawei.hwfairy.util.network.ShareData;
import com.huawei.hwfairy.view.dialog.LoadingDialogs;
import com.huawei.hwfairy.view.contract.ScoreCallback;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.fragment.IntegralFragment;
import com.huawei.hwfairy.view.fragment.IntegralYoungFragment;
import com.huawei.hwfairy.view.view.AnalysisProgressBar;
import com.huawei.hwfairy.view.view.HomeCircleBar;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 测试结果的界面.
 */
public class SummaryActivity extends BaseActivity implements View.OnClickListener, BitmapNotifier.BitmapListener, ScoreCallback, IntegralFragment.ResultListener {
    private static final String TAG = "SummaryActivity";
    /**
     * Both share layouts save to this one file in the external cache, so each share overwrites the
     * previous picture.
     */
    private static final String SHARE_PIC_TEMP_NAME = "temp_share_pic.jpg";

    /**
     * Read from the "type" extra in initViews; values 1 and 3 (3 is what launch sets) make the
     * history button visible.
     */
    private int entryType; // 记录用户从哪个界面跳转到测试结果界面
    private ImageView shareButton;
    private ImageView historyButton;
    private ImageView oldYoungButton;
    /**
     * Both fragments are created or recovered in initData, but only one of them is added to the
     * container.
     */
    private IntegralYoungFragment integralYoungFragment;
    private IntegralFragment integralFragment;
    private FrameLayout fragmentContainer;

    /**
     * 数据与UI分离的代理.
     */
    private ResultPresenter dataLoader;
    /**
     * 测试结果字符串.
     */
    private String resultString;
    /**
     * 从网络请求结果的时间戳.
     */
    private long requestTimestamp;
    /**
     * 子用户ID.
     */
    private String subId;
    /**
     * Optional "bundle" extra, passed unchanged to the presenter and both fragments; it stays null
     * when the extra is absent.
     */
    private Bundle extraBundle;
    /**
     * BitmapNotifier singleton; this activity registers in initData and is removed again in
     * onDestroy.
     */
    private BitmapNotifier refreshManager;
    /**
     * Decoded again on each successful share response, scaled to 58 dp and drawn into the share
     * layout's share_apk_url image.
     */
    private Bitmap shareBitmap;
    /**
     * Set by the fragment through onResultReady and null until then; the share and old/young
     * actions check it, and every share builder assumes it is set.
     */
    private CompositeBean compositeBean;
    /**
     * Set through onRankingChanged and used only for the share ranking text built by
     * buildIntegralSpan; 0 until the fragment reports it.
     */
    private int rankingPosition;
    private TextView noDataView;

    /**
     * Shown when sharing starts; every branch of the share flow dismisses it, and onDestroy
     * dismisses it once more.
     */
    private Dialog loadingDialog;
    /**
     * Decimal form of requestTimestamp, set in initData and sent with the browse tracking events
     * and the share hand-off.
     */
    private String timestampString;
    /**
     * The page_enter extra; each of the three known values selects the matching remain-time event
     * on entry and exit, and history_record_enter also hides the old/young entrance.
     */
    private String pageEnter;
    /**
     * For visitors the history button is hidden, the young fragment becomes possible and the
     * normal share picture omits the user name.
     */
    private boolean isVisitor;
    private ConfirmDialogFragment downloadDialog;
    /**
     * Created in onCreate through initHandler and cleared in onPause; its only message has what 0
     * and is handled by DownloadTipCallback.
     */
    private Handler handler;

    private DownloadTipCallback messageCallback;
    /**
     * The skin_age extra, -1 when missing; an age from 1 to 13 selects the young fragment (for
     * visitors only) and the young share layout.
     */
    int skinAge = 0;
    /**
     * The gender extra, 0 when missing, passed only to the young fragment; the share pictures take
     * gender from compositeBean instead.
     */
    int gender = 0;

    /**
     * 跳转到测试结果界面（SummaryActivity）.
     *
     * @param context     上下文
     * @param timestamps  从网络请求结果的时间戳
     * @param subUserId   子用户id
     */
    public static void launch(@NonNull Context context, long timestamps, String subUserId) {
        // No result string is passed, so initData loads the stored result with requestResultById;
        // type 3 shows the history button and page_enter marks the main fragment entry for
        // tracking.
        Intent intent = new Intent(context, SummaryActivity.class);
        intent.putExtra("request_from_network_timestamps", timestamps);
        intent.putExtra("sub_id", subUserId);
        intent.putExtra("type", 3);
        intent.putExtra("page_enter", "main_fragment_enter");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        AppUtil2.applyDefaultStatusBarColor(this);
        // initViews must run before initData, which changes the visibility of historyButton and
        // oldYoungButton looked up there.
        initViews();
        initData();
        // Opens report-browse tracking with value 1; onDestroy sends the same event with 0 and the
        // same timestamp string.
        BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_SKIN_REPOTER_BROWSE, 1, timestampString);
    }

    /**
     * Creates the callback and handler only if they are missing. onPause sets handler to null and
     * only initData calls this method, so once paused the tip is not scheduled again.
     */
    private void initHandler() {
        if (messageCallback == null) {
            messageCallback = new DownloadTipCallback();
        }
        if (handler == null) {
            handler = new Handler(messageCallback);
        }
    }

    private void initData() {
        // The handler must exist before the delayed tip message below is posted.
        initHandler();
        Intent intent = getIntent();
        if (intent != null) {
            resultString = intent.getStringExtra("result_string");
            subId = intent.getStringExtra("sub_id");
            requestTimestamp = intent.getLongExtra("request_from_network_timestamps", 0);
            // Returns -1 when the extra is missing, which lies outside the 1 to 13 young range.
            skinAge =  intent.getIntExtra("skin_age", -1);

            Logger.debug(TAG, "aiAge  " + skinAge);
            isVisitor = intent.getBooleanExtra("isVisitor", false);
            gender = intent.getIntExtra("gender", 0);
            Logger.debug(TAG, "gender  " + gender);
            Logger.debug(TAG, "isVisitor  " + isVisitor);

            if (intent.getBundleExtra("bundle") != null) {
                extraBundle = intent.getBundleExtra("bundle");
            }
            Logger.info(TAG, "initData: timestamps = " + requestTimestamp);
        }
        dataLoader = new ResultPresenter();
        dataLoader.attachView(this);
        // A result string in the intent goes to the presenter together with the timestamp, sub id
        // and bundle, and schedules the tip; without it the presenter looks the result up by
        // timestamp and sub id.
        if (!TextUtils.isEmpty(resultString)) {
            // Message 0 reaches DownloadTipCallback after 1000 ms unless onPause removes it first.
            handler.sendEmptyMessageDelayed(0, 1000);
            dataLoader.requestResult(resultString, requestTimestamp, false, subId,extraBundle);
        } else {
            dataLoader.requestResultById(requestTimestamp, subId);
        }
        // Becomes "0" when the timestamp extra was missing.
        timestampString = String.valueOf(requestTimestamp);
        if (intent != null) {
            pageEnter = intent.getStringExtra("page_enter");
        }
        // pageEnter can be non-empty only when an intent supplied it, and then initViews has
        // already looked up oldYoungButton.
        if (!TextUtils.isEmpty(pageEnter)) {
            if (pageEnter.equals("main_fragment_enter")) {
                BiTrackUtil.getInstance().uploadTrackData(TrackConstants.TYPE_SKIN_REMAIN_TIME, 1, "", "main_fragment_enter");
            }
            if (pageEnter.equals("history_record_enter")) {
                BiTrackUtil.getInstance().uploadTrackData(TrackConstants.TYPE_SKIN_REMAIN_TIME, 1, "", "history_record_enter");
                // 从历史记录界面进入不显示老年和青春入口
                oldYoungButton.setVisibility(View.GONE);
            }
            if (pageEnter.equals("analysis_enter")) {
                BiTrackUtil.getInstance().uploadTrackData(TrackConstants.TYPE_SKIN_REMAIN_TIME, 1, "", "analysis_enter");
            }
        }

        // Registers for bitmap updates; onDestroy removes this listener again.
        refreshManager = BitmapNotifier.getInstance();
        refreshManager.addListener(this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // After recreation the fragment manager already holds the fragments under these tags, so
        // they are reused instead of created.
        integralFragment = (IntegralFragment) fm.findFragmentByTag("integralFragment");
        integralYoungFragment = (IntegralYoungFragment) fm.findFragmentByTag("IntegralYoungFragment");
        // restored is true when either tag was found; the transaction is then never committed, so
        // the recovered fragment stays and the add below is dropped.
        boolean restored = integralFragment != null || integralYoungFragment != null;
        if (integralFragment == null) {
            Logger.info(TAG, "initData: mIntegralFragment == null");
            integralFragment = IntegralFragment.newInstance(resultString, requestTimestamp,subId, extraBundle, pageEnter, isVisitor);
        }
        if (integralYoungFragment == null) {
            Logger.info(TAG, "initData: mYoungFragment == null");
            integralYoungFragment = IntegralYoungFragment.newInstance(resultString, requestTimestamp,subId, extraBundle, gender);
        }
        // Set on recovered fragments too, so they report to this activity instance.
        integralFragment.setTextViewClickListener(this);
        integralYoungFragment.setTextViewClickListener(this);
        // Visitors never see the history button; only a visitor with skin age 1 to 13 gets the
        // young fragment, and every other case gets the adult one.
        if (isVisitor) {
            historyButton.setVisibility(View.GONE);
            if (skinAge > 0 && skinAge < 14) {
                ft.add(R.id.summary_fragment_container, integralYoungFragment, "IntegralYoungFragment");
            } else {
                ft.add(R.id.summary_fragment_container, integralFragment, "integralFragment");
            }
        } else {
            ft.add(R.id.summary_fragment_container, integralFragment, "integralFragment");
        }
        if (!restored) {
            ft.commit();
        }
    }

    private void showDownloadTip() {
        // The face service is started before the dialog. The confirm path stops it again after
        // the sample images finish loading, whatever their result; the cancel path stops it at once.
        FaceHelper.getInstance().initService();
        downloadDialog = ConfirmDialogFragment.newInstance(getResources().getString(R.string.down_load_apply), getResources().getString(R.string.hiai_down_tip),
                null, null, getResources().getString(R.string.str_skin_age_explain_03));
        // Not cancelable, so the dialog closes only through onConfirm or onCancel, and each of
        // them ends by stopping the face service.
        downloadDialog.setCancelable(false);
        downloadDialog.setListener(new ConfirmDialogFragment.DialogCallback() {
            @Override
            public void onConfirm() {
                // Only confirming stores the flag checked by DownloadTipCallback; cancelling
                // leaves it unset, so the tip can appear again for a later new result.
                PreferenceHelper.getInstance().putBoolean(SummaryActivity.this, "had_down_load_tip", true);
                downloadDialog.dismiss();
                // The two bundled sample pictures are compared; the comparison result is ignored
                // and the callback only destroys the service.
                Bitmap boyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_boy);
                Bitmap girlBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_girl);
                FaceHelper.getInstance().compareFaces(boyBitmap, girlBitmap, new FaceHelper.BoolCallback() {
                    @Override
                    public void onResult(boolean resultFlag) {
                        FaceHelper.getInstance().destroyService();
                    }
                });
            }

            @Override
            public void onCancel() {
                downloadDialog.dismiss();
                FaceHelper.getInstance().destroyService();
            }
        });
        // Shown through the platform fragment manager, unlike the result fragments, which use the
        // support manager.
        downloadDialog.show(getFragmentManager(), "downLoadDialog");
    }

    private void initViews() {
        historyButton = (ImageView) findViewById(R.id.result_history);
        ImageView exitButton = (ImageView) findViewById(R.id.result_exit);
        shareButton = (ImageView) findViewById(R.id.result_share);
        noDataView = (TextView) findViewById(R.id.tv_no_data);
        fragmentContainer = (FrameLayout) findViewById(R.id.summary_fragment_container);

        // Without an intent no click listeners are set and oldYoungButton stays null; initData
        // then never touches it because pageEnter stays empty.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        entryType = intent.getIntExtra("type", 0);
        // Other entry types keep the visibility the history button has in the layout.
        if (entryType == 1 || entryType == 3) {
            historyButton.setVisibility(View.VISIBLE);
        }


        exitButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        oldYoungButton = (ImageView) findViewById(R.id.old_young_entrance);
        oldYoungButton.setOnClickListener(this);
    }

    /**
     * Called by the fragment once the composite result exists; sharing and the old/young entrance
     * wait for this value.
     */
    @Override
    public void onResultReady(CompositeBean compositeBean) {
        this.compositeBean = compositeBean;
    }

    @Override
    public void onRankingChanged(int rankingPosition) {
        // Kept only for the share picture ranking text.
        this.rankingPosition = rankingPosition;
    }


    @Override
    public void onResult(Object resultBean, boolean isForbidden) {
        // 刷新界面.
        Logger.info(TAG, "refreshUi: ");
        ScoreNotifier.getInstance().notifyObject(resultBean, isForbidden);
    }

    /**
     * A forbidden result is forwarded as a flag. Otherwise the fragment area is replaced by the
     * no-data text, posted to the UI thread.
     */
    @Override
    public void onSaved(boolean isForbidden) {
        Logger.info(TAG, "onError: ");
        if (isForbidden) {
            ScoreNotifier.getInstance().notifyFlag(true);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips the change if the views were never found.
                    if (shareButton == null || fragmentContainer == null || noDataView == null) {
                        return;
                    }
                    fragmentContainer.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onScore(ScoreBean scoreBean, int rankPosition) {
        Logger.info(TAG, "onGetRankingSuccess: ");
        // The rank position given here is not stored; the share picture uses the value set through
        // onRankingChanged.
        ScoreNotifier.getInstance().notifyScore(scoreBean);
    }

    @Override
    public void onImage(Bitmap imageBitmap, boolean isSuccess) {
        Logger.info(TAG, "onImageDownloadSuccess: ");
        // Passes the downloaded bitmap and its success flag straight to ScoreNotifier subscribers.
        ScoreNotifier.getInstance().notifyBitmapFlag(imageBitmap, isSuccess);
    }

    @Override
    public void onChecked(final boolean isFlashSuccess) {
        Logger.info(TAG, "onImageDownloadFailure: ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String flashText = getString(R.string.get_flash_image_fail);
                String torchText = getString(R.string.get_torch_image_fail);
                Toast.makeText(getApplicationContext(), isFlashSuccess ? flashText : torchText, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBitmapChanged(Bitmap bitmap, int val) {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Drops a pending tip message, so leaving within one second of a new result skips the tip;
     * clearing the handler means no tip is scheduled after a pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(handler != null) {
            handler.removeMessages(0);
            handler = null;
        }

    }

    /**
     * Detaches the presenter and removes the bitmap listener so neither reaches a destroyed
     * activity, then closes the tracking events opened in onCreate and initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialogs.dismiss(loadingDialog);
        loadingDialog = null;
        if (dataLoader != null) {
            dataLoader.detachView();
            dataLoader = null;
        }
        if (refreshManager != null) {
            refreshManager.removeListener(this);
        }
        BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_SKIN_REPOTER_BROWSE, 0, timestampString);
        // Without an entry page no remain-time event was opened, so none is closed.
        if (TextUtils.isEmpty(pageEnter)) {
            return;
        }
        if (pageEnter.equals("main_fragment_enter")) {
            BiTrackUtil.getInstance().uploadTrackData(TrackConstants.TYPE_SKIN_REMAIN_TIME, 0, "", "main_fragment_enter");
        }
        if (pageEnter.equals("history_record_enter")) {
            BiTrackUtil.getInstance().uploadTrackData(TrackConstants.TYPE_SKIN_REMAIN_TIME, 0, "", "history_record_enter");
        }
        if (pageEnter.equals("analysis_enter")) {
            BiTrackUtil.getInstance().uploadTrackData(TrackConstants.TYPE_SKIN_REMAIN_TIME, 0, "", "analysis_enter");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.result_exit:
                finish();
                break;
            case R.id.result_share:
                // The loading dialog stays up until the server answers, and every branch of the
                // callback closes it.
                loadingDialog = LoadingDialogs.show(this, getString(R.string.please_wait_a_minute), true);
                // Share info is requested for the current user; the response is only checked for
                // success and null before the picture is built.
                CloudDataManager.getInstance().getUserShareInfo(SkinHistoryManager.getInstance().getCurrentUserId(), new ObjectResponseCallback() {
                    @Override
                    public void onResponse(int errCode, Object response) {
                        Logger.info(TAG, "onResponse: getShareDataByUserId() err_code = " + errCode);
                        // The answer can arrive after the user left; it is then dropped without
                        // touching dialogs or toasts.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        if (errCode == 0) {
                            ShareData shareData = (ShareData) response;
                            if (shareData == null) {
                                LoadingDialogs.dismiss(loadingDialog);
                                Toast.makeText(SummaryActivity.this, getString(R.string.get_data_fail), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The download image depends on the key string resource: "beta" and
                            // "gamma" each have a drawable, and for any other value shareBitmap
                            // keeps what it held, null on the first share.
                            if (CommonUtil2.getAppContext().getResources().getString(R.string.key).equals("beta")) {
                                shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_download_url);
                            } else {
                                if (CommonUtil2.getAppContext().getResources().getString(R.string.key).equals("gamma")) {
                                    shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_download_url_gamma);
                                }
                            }

                            // Scaled with the 58 dp size converted to pixels by DensityUtil before
                            // the null check below.
                            shareBitmap = BitmapUtil.getInstance().scaleBitmap(shareBitmap, DensityUtil.dip2px(SummaryActivity.this, 58.0F));

                            // Sharing needs both the image and the result data set by the fragment
                            // through onResultReady. Otherwise the loading dialog is closed and
                            // an error toast is shown.
                            if (shareBitmap != null && compositeBean!= null) {
                                shareReport();
                            } else {
                                LoadingDialogs.dismiss(loadingDialog);
                                Logger.debug(TAG, "onResponse: apkUrlBitmap == null");
                                Toast.makeText(SummaryActivity.this, getString(R.string.get_data_fail), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A non-zero error code means the request failed, so a server failure
                            // toast is shown instead.
                            LoadingDialogs.dismiss(loadingDialog);
                            Logger.debug(TAG, "onResponse: connect server failed!!!");
                            Toast.makeText(SummaryActivity.this, getString(R.string.visit_server_fail), Toast.LENGTH_SHORT).show();

                        }

                    }
                });

                break;
            case R.id.result_history:
                // Opens the history list and closes this screen, so going back does not return
                // here.
                startActivity(new Intent(this, HistoryActivity.class));
                finish();
                break;
            case R.id.old_young_entrance:
                // 数据未加载完成时拦截
                if (compositeBean == null) {
                    ToastUtil2.showShortToast(CommonUtil2.getAppContext().getString(R.string.data_is_loading));
                    return;
                }
                BiTrackUtil.getInstance().trackEvent(402653441, 1);
                Intent intent = new Intent(this, YoungOldActivity.class);
                // The result travels as Gson JSON together with the raw result string; the type
                // value "pores" is passed as is.
                com.google.gson.Gson gson = new com.google.gson.Gson();
                intent.putExtra("data", gson.toJson(compositeBean));
                intent.putExtra("result", resultString);
                intent.putExtra("type", "pores");
                startActivity(intent);
                break;

            default:
                Logger.info("default", "default");
                break;
        }
    }

    /**
     * Builds and saves the share picture, then passes user id, display name and timestamp to the
     * share controller; a failed save only closes the loading dialog, with no toast.
     */
    private void shareReport() {
        if (buildSharePic()) {
            LoadingDialogs.dismiss(loadingDialog);
            // Display name falls back to an empty string when none is stored.
            String userName = PreferenceHelper.getInstance().getString(SummaryActivity.this, "display_name", "");
            String userIdStr = SkinHistoryManager.getInstance().getCurrentUserId();
            FairyShareController.getInstance().setUserId(userIdStr);
            FairyShareController.getInstance().setUserName(userName);
            FairyShareController.getInstance().gotoShareActivity("com.huawei.hwfairy", "skin_report", timestampString);
        } else {
            LoadingDialogs.dismiss(loadingDialog);
        }
    }

    /**
     * Inflates the share layout into a detached LinearLayout that is never shown; one branch is
     * made visible and the other gone, so the captured bitmap only measures the chosen one.
     */
    private boolean buildSharePic() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout shareLayout = new LinearLayout(this);
        if (inflater != null) {
            inflater.inflate(R.layout.layout_share_pic1, shareLayout, true);
        }
        RelativeLayout normalPath = shareLayout.findViewById(R.id.share_normal);
        RelativeLayout youngPath = shareLayout.findViewById(R.id.share_young);

        //如果是青少年 跳到青年模式
        if (skinAge > 0 && skinAge < 14) {
            normalPath.setVisibility(View.GONE);
            youngPath.setVisibility(View.VISIBLE);
            return saveYoungSharePic(shareLayout);
        } else {
            normalPath.setVisibility(View.VISIBLE);
            youngPath.setVisibility(View.GONE);
            return saveNormalSharePic(shareLayout);
        }
    }

    /**
     * Fills the young branch from compositeBean and the ranking, draws the whole layout with
     * captureView and returns whether the JPEG was written.
     */
    private boolean saveYoungSharePic(LinearLayout shareLayout) {
        TextView youngName = shareLayout.findViewById(R.id.young_name);
        //分数
        TextView youngScore = shareLayout.findViewById(R.id.young_score);
        //年龄
        TextView youngScore2 = shareLayout.findViewById(R.id.young_age);
        //分析结果
        TextView skinAge = shareLayout.findViewById(R.id.tv_integral_score_des);
        ImageView youngSex = shareLayout.findViewById(R.id.young_sex);
        TextView poreScore = shareLayout.findViewById(R.id.pore_score);
        AnalysisProgressBar poreProgress = shareLayout.findViewById(R.id.pore_progress);
        TextView blackHeadScore = shareLayout.findViewById(R.id.blackhead_score);
        AnalysisProgressBar blackheadProgress = shareLayout.findViewById(R.id.blackhead_progress);
        TextView wrinkleScore = shareLayout.findViewById(R.id.wrinkle_score);
        AnalysisProgressBar wrinkleProgress = shareLayout.findViewById(R.id.wrinkle_progress);
        TextView nasolabialFoldScore = shareLayout.findViewById(R.id.nasolabial_score);
        AnalysisProgressBar nasolabialFoldProgress = shareLayout.findViewById(R.id.nasolabial_progress);
        TextView spotScore = shareLayout.findViewById(R.id.spots_score);
        AnalysisProgressBar spotsProgress = shareLayout.findViewById(R.id.spots_progress);
        TextView redScore = shareLayout.findViewById(R.id.red_score);
        AnalysisProgressBar redAreasProgress = shareLayout.findViewById(R.id.red_progress);
        TextView pandaScore = shareLayout.findViewById(R.id.panda_score);
        AnalysisProgressBar pandaProgress = shareLayout.findViewById(R.id.panda_progress);
        TextView shareName = shareLayout.findViewById(R.id.share_name);
        TextView shareNameDetail = shareLayout.findViewById(R.id.share_name_detail);
        TextView shareDetail = shareLayout.findViewById(R.id.share_detail);

        // Gender 1 gets the boy picture and text; any other value gets the girl ones.
        if (compositeBean.getGender() == 1) {
            youngSex.setImageDrawable(getResources().getDrawable(R.drawable.young_boy));
            youngName.setText(getString(R.string.young_boy));
        } else {
            youngSex.setImageDrawable(getResources().getDrawable(R.drawable.young_girl));
            youngName.setText(getString(R.string.young_girl));
        }

        // skinAge here is the local TextView, which hides the int field inside this method; it
        // receives the ranking text.
        SpannableString integralText = buildIntegralSpan(rankingPosition);
        skinAge.setText(integralText);

        // Both texts are formatted with Locale.ENGLISH so numbers use ASCII digits, matching the
        // fixed character offsets used by the span builders.
        SpannableString youngAgeText = buildYoungAgeSpan(String.format(Locale.ENGLISH, getString(R.string.str_skin_age_young), compositeBean.getSkinAge()));
        SpannableString compositeScoreText = buildYoungScoreSpan(String.format(Locale.ENGLISH, getString(R.string.str_composite_score), compositeBean.getCompositeScore()));
        youngScore2.setText(youngAgeText);
        youngScore.setText(compositeScoreText);


        // Each item shows its score twice, as text and as the progress bar value.
        poreScore.setText(String.valueOf(compositeBean.getPoresScore()));
        poreProgress.setProgress(compositeBean.getPoresScore());
        blackHeadScore.setText(String.valueOf(compositeBean.getBlackheadScore()));
        blackheadProgress.setProgress(compositeBean.getBlackheadScore());
        wrinkleScore.setText(String.valueOf(compositeBean.getWrinkleScore()));
        wrinkleProgress.setProgress(compositeBean.getWrinkleScore());
        nasolabialFoldScore.setText(String.valueOf(compositeBean.getNasolabialFoldScore()));
        nasolabialFoldProgress.setProgress(compositeBean.getNasolabialFoldScore());

        spotScore.setText(String.valueOf(compositeBean.getSpotScore()));
        spotsProgress.setProgress(compositeBean.getSpotScore());

        redScore.setText(String.valueOf(compositeBean.getRedScore()));
        redAreasProgress.setProgress(compositeBean.getRedScore());

        pandaScore.setText(String.valueOf(compositeBean.getPandaScore()));
        pandaProgress.setProgress(compositeBean.getPandaScore());

        // The name line is hidden and the hashtag line uses the app description, as for visitors
        // in the normal layout.
        shareName.setVisibility(View.GONE);
        shareNameDetail.setText("# " + getString(R.string.app_aijifu_desc) + " #");
        shareDetail.setText(getResources().getString(R.string.share_skin_test_young));
        ImageView shareApkUrlImg = shareLayout.findViewById(R.id.share_apk_url);
        shareApkUrlImg.setImageBitmap(shareBitmap);
        //将布局绘制为图片并保存
        Bitmap bp = captureView(shareLayout);
        // A failing getCanonicalPath counts as a failed save, so the caller closes the dialog
        // without sharing.
        File file = new File(FileUtils.getExternalCacheDir(), SHARE_PIC_TEMP_NAME);
        boolean saveOk = false;
        try {
            saveOk = BitmapUtil.saveBitmapAsJpeg(bp, file.getCanonicalPath());
        } catch (IOException e) {
            saveOk = false;
        }
        return saveOk;
    }

    /**
     * Fills the normal branch: date, name, gender, score and age bars, praise texts and up to four
     * advice items, then captures and saves it like the young picture.
     */
    private boolean saveNormalSharePic(LinearLayout shareLayout) {
        TextView shareTime = shareLayout.findViewById(R.id.share_time);
        // Shows the month and year of compositeBean's timestamp.
        shareTime.setText(DateUtils.getYearMonthText(compositeBean.getTimeStamp()));
        TextView shareName = shareLayout.findViewById(R.id.share_name);
        TextView shareNameDetail = shareLayout.findViewById(R.id.share_name_detail);

        // For signed-in users the name comes from the sub user whose id equals subId; the loop has
        // no break, so with duplicate ids the last match wins. Without a match the stored display
        // name is used, or "skin" when none is stored.
        if (!isVisitor) {
            List<SubUserInfoBean> subUserInfoList = SkinHistoryManager.getInstance().getSubUserList();
            // The parsed number is only written to the log; the match below compares strings.
            int subUserId = Integer.parseInt(subId);
            SubUserInfoBean userInfoBean = null;
            for (SubUserInfoBean info : subUserInfoList) {
                if (subId.equals(info.getUserSubid())) {
                    userInfoBean = info;
                }
            }
            Logger.debug(TAG, "  userInfoBean  " + subUserId);
            String userName = null;
            if (userInfoBean != null) {
                userName = userInfoBean.getUserNickName();
            } else {
                userName = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "display_name", "skin");
            }
            shareName.setText(userName);
            shareNameDetail.setText("# " + userName + getString(R.string.name_detail_skin_analysis_report) + " #");
        } else {
            shareName.setVisibility(View.GONE);
            shareNameDetail.setText("# " + getString(R.string.app_aijifu_desc) + " #");
        }

        ImageView shareSex = shareLayout.findViewById(R.id.share_sex);
        // Gender 1 gets the boy icon; any other value gets the girl icon.
        if (compositeBean.getGender() == 1) {
            shareSex.setImageDrawable(getResources().getDrawable(R.drawable.share_boy_icon));
        } else {
            shareSex.setImageDrawable(getResources().getDrawable(R.drawable.share_girl_icon));
        }

        HomeCircleBar scoreProgressBar = shareLayout.findViewById(R.id.share_report_score);
        TextView ratingText = shareLayout.findViewById(R.id.share_ranking);
        // Composite score and skin age each drive a circle bar; the ranking text is the same span
        // as in the young layout.
        scoreProgressBar.setProgress(compositeBean.getCompositeScore());
        SpannableString integralText = buildIntegralSpan(rankingPosition);
        ratingText.setText(integralText);
        HomeCircleBar progressBar = shareLayout.findViewById(R.id.share_report_age);
        progressBar.setProgress(compositeBean.getSkinAge());
        TextView praiseTitle = shareLayout.findViewById(R.id.share_title);
        // The title depends on the skin age group, the gender and which of three scores is
        // highest.
        praiseTitle.setText(getPraiseText(compositeBean.getSkinAge()));
        TextView praiseDetail = shareLayout.findViewById(R.id.share_praise_detail);
        praiseDetail.setText(SkinHistoryManager.getInstance().getOverallAdvice(compositeBean));

        ImageView type1Img = shareLayout.findViewById(R.id.type1_img);
        ImageView type1Icon = shareLayout.findViewById(R.id.type1_score);
        TextView type1NameText = shareLayout.findViewById(R.id.type1_name);
        TextView type1Detail = shareLayout.findViewById(R.id.type1_count);
        ImageView type2Img = shareLayout.findViewById(R.id.type2_img);
        ImageView type2Icon = shareLayout.findViewById(R.id.type2_score);
        TextView type2NameText = shareLayout.findViewById(R.id.type2_name);
        TextView type2Detail = shareLayout.findViewById(R.id.type2_count);
        ImageView type3Img = shareLayout.findViewById(R.id.type3_img);
        ImageView type3Icon = shareLayout.findViewById(R.id.type3_score);
        TextView type3NameText = shareLayout.findViewById(R.id.type3_name);
        TextView type3Detail = shareLayout.findViewById(R.id.type3_count);
        ImageView type4Img = shareLayout.findViewById(R.id.type4_img);
        ImageView type4Icon = shareLayout.findViewById(R.id.type4_score);
        TextView type4NameText = shareLayout.findViewById(R.id.type4_name);
        TextView type4Detail = shareLayout.findViewById(R.id.type4_count);
        // Only four slots exist. sequence starts at the map size and drops before each switch, so
        // with four entries the first goes to type4 and the last to type1; with six, the first two
        // get 5 and 4 and fall to default, so only the last four are drawn; with two, slots type3
        // and type4 keep their layout content.
        Map<String, String> suggestMap = SkinHistoryManager.getInstance().getAdviceMap(compositeBean);
        int sequence = suggestMap.size();
        for (Map.Entry<String, String> entry : suggestMap.entrySet()) {
            Logger.info(TAG, "SummaryActivity: Key = " + entry.getKey() + ", Value = " + entry.getValue());
            sequence--;
            switch (sequence) {
                case 0:
                    fillShareItem(type1Img, type1NameText, type1Icon, type1Detail, entry);
                    break;
                case 1:
                    fillShareItem(type2Img, type2NameText, type2Icon, type2Detail, entry);
                    break;
                case 2:
                    fillShareItem(type3Img, type3NameText, type3Icon, type3Detail, entry);
                    break;
                case 3:
                    fillShareItem(type4Img, type4NameText, type4Icon, type4Detail, entry);
                    break;
                default:
                    Logger.info("default", "default");
                    break;
            }
        }

        ImageView shareApkUrlImg = shareLayout.findViewById(R.id.share_apk_url);
        shareApkUrlImg.setImageBitmap(shareBitmap);
        //将布局绘制为图片并保存
        Bitmap bp = captureView(shareLayout);
        File file = new File(FileUtils.getExternalCacheDir(), SHARE_PIC_TEMP_NAME);
        boolean saveOk = false;
        try {
            saveOk = BitmapUtil.saveBitmapAsJpeg(bp, file.getCanonicalPath());
        } catch (IOException e) {
            saveOk = false;
        }
        return saveOk;
    }

    /**
     * Uses the boy texts for gender 1 and the girl texts otherwise, chosen by the age group from
     * getAgeGroup.
     */
    private String getPraiseText(int age) {
        int index = getAgeGroup(age);
        String overAllText;
        if (compositeBean.getGender() == 1) {
            overAllText = getBoyPraise(index);
        } else {
            overAllText = getGirlPraise(index);
        }
        return overAllText;
    }

    /**
     * Returns 0, 1 or 2 for pores, wrinkles or spots, whichever score is largest. Example: pores
     * 80, wrinkles 60, spots 90 takes the first branch and returns 2 because 80 < 90. A pore and
     * wrinkle tie goes to the else branch and so to wrinkles; a tie with spots keeps the other
     * score.
     */
    private int getWeakestIndex() {
        int poreScore = compositeBean.getPoresScore();
        int wrinkleScore = compositeBean.getWrinkleScore();
        int spotsScore = compositeBean.getSpotScore();
        int weakIndex = 0;
        if (poreScore > wrinkleScore) {
            weakIndex = (poreScore < spotsScore) ? 2 : 0;
        } else {
            weakIndex = (wrinkleScore < spotsScore) ? 2 : 1;
        }
        return weakIndex;
    }

    /**
     * Age group 0 returns one fixed string; groups 1 to 3 use their own arrays and group 4 keeps
     * the preset array 4. Arrays are indexed by getWeakestIndex, so each needs at least three
     * entries.
     */
    private String getGirlPraise(int index) {
        int weakIndex = getWeakestIndex();
        String[] girlPraiseArray = getResources().getStringArray(R.array.share_praise_girl4);
        switch (index) {
            case 0:
                return getResources().getString(R.string.share_praise_girl_0);
            case 1:
                girlPraiseArray = getResources().getStringArray(R.array.share_praise_girl1);
                break;
            case 2:
                girlPraiseArray = getResources().getStringArray(R.array.share_praise_girl2);
                break;
            case 3:
                girlPraiseArray = getResources().getStringArray(R.array.share_praise_girl3);
                break;
            default:
                Logger.info("default", "default");
                break;
        }
        return girlPraiseArray[weakIndex];
    }

    /**
     * Same selection as getGirlPraise, using the boy resources.
     */
    private String getBoyPraise(int index) {
        int weakIndex = getWeakestIndex();
        String[] boyPraiseArray = getResources().getStringArray(R.array.share_praise_boy4);
        switch (index) {
            case 0:
                return getResources().getString(R.string.share_praise_boy_0);
            case 1:
                boyPraiseArray = getResources().getStringArray(R.array.share_praise_boy1);
                break;
            case 2:
                boyPraiseArray = getResources().getStringArray(R.array.share_praise_boy2);
                break;
            case 3:
                boyPraiseArray = getResources().getStringArray(R.array.share_praise_boy3);
                break;
            default:
                Logger.info("default", "default");
                break;
        }
        return boyPraiseArray[weakIndex];
    }

    /**
     * Fills one advice slot with a picture, a formatted score title, a grade badge from
     * getScoreIcon and the advice text from the map value. The key chooses which compositeBean
     * score is used; unknown keys leave the slot untouched.
     */
    private void fillShareItem(ImageView img, TextView nameText, ImageView icon, TextView detailText, Map.Entry<String, String> entry) {
        switch (entry.getKey()) {
            case "pore":
                SpannableString poreScoreText = buildScoreSpan(String.format(Locale.ENGLISH, getString(R.string.str_pore_score1), compositeBean.getPoresScore()));
                img.setImageResource(R.drawable.share_pore);
                detailText.setText(entry.getValue());
                icon.setImageResource(getScoreIcon(compositeBean.getPoresScore()));
                nameText.setText(poreScoreText);
                break;
            case "blackhead":
                SpannableString blackheadScoreText = buildScoreSpan(String.format(Locale.ENGLISH, getString(R.string.str_blackhead_score1), compositeBean.getBlackheadScore()));
                img.setImageResource(R.drawable.share_black_header);
                detailText.setText(entry.getValue());
                icon.setImageResource(getScoreIcon(compositeBean.getBlackheadScore()));
                nameText.setText(blackheadScoreText);
                break;
            case "redZone":
                SpannableString redScoreText = buildScoreSpan(String.format(Locale.ENGLISH, getString(R.string.str_red_score1), compositeBean.getRedScore()));
                img.setImageResource(R.drawable.share_red_area);
                detailText.setText(entry.getValue());
                icon.setImageResource(getScoreIcon(compositeBean.getRedScore()));
                nameText.setText(redScoreText);
                break;
            case "spot":
                SpannableString spotScoreText = buildScoreSpan(String.format(Locale.ENGLISH, getString(R.string.str_spot_score1), compositeBean.getSpotScore()));
                img.setImageResource(R.drawable.share_color_sport);
                detailText.setText(entry.getValue());
                icon.setImageResource(getScoreIcon(compositeBean.getSpotScore()));
                nameText.setText(spotScoreText);
                break;
            case "wrinkle":
                SpannableString wrinkleScoreText = buildScoreSpan(String.format(Locale.ENGLISH, getString(R.string.str_wrinkle_score1), compositeBean.getWrinkleScore()));
                img.setImageResource(R.drawable.share_fine_line);
                detailText.setText(entry.getValue());
                icon.setImageResource(getScoreIcon(compositeBean.getWrinkleScore()));
                nameText.setText(wrinkleScoreText);
                break;
            case "nasolabialFold":
                SpannableString nasolabialScoreText = buildScoreSpan(String.format(Locale.ENGLISH, getString(R.string.str_nasolabial_score1), compositeBean.getNasolabialFoldScore()));
                img.setImageResource(R.drawable.share_nasolibial_flod);
                detailText.setText(entry.getValue());
                icon.setImageResource(getScoreIcon(compositeBean.getNasolabialFoldScore()));
                nameText.setText(nasolabialScoreText);
                break;
            case "panda":
                SpannableString pandaScoreText = buildScoreSpan(String.format(Locale.ENGLISH, getString(R.string.str_panda_score1), compositeBean.getPandaScore()));
                img.setImageResource(R.drawable.share_panda_eye);
                detailText.setText(entry.getValue());
                icon.setImageResource(getScoreIcon(compositeBean.getPandaScore()));
                nameText.setText(pandaScoreText);
                break;
            case "acne":
                SpannableString acneScoreText = buildScoreSpan(String.format(Locale.ENGLISH, getString(R.string.str_acne_score1), compositeBean.getAcneScore()));
                img.setImageResource(R.drawable.share_acne);
                detailText.setText(entry.getValue());
                icon.setImageResource(getScoreIcon(compositeBean.getAcneScore()));
                nameText.setText(acneScoreText);
                break;
            default:
                Logger.info("default", "default");
                break;
        }
    }


    /**
     * Grades by fixed thresholds: 90 and above is excellent, 70 to 89 good, anything lower normal.
     * Example: 75 returns the good drawable.
     */
    public int getScoreIcon(int score) {
        int scoreIndex;
        if (score >= 90) {
            scoreIndex = R.drawable.share_excellent;
        } else if (score >= 70) {
            scoreIndex = R.drawable.share_good;
        } else {
            scoreIndex = R.drawable.share_normal;
        }
        return scoreIndex;
    }


    /**
     * Styles the characters from index 3 up to the last one with one style and the last character
     * with a second. Example: a 10-character string gets [3, 9) and [9, 10). The text needs at
     * least 4 characters, or setSpan throws.
     */
    private SpannableString buildScoreSpan(String score) {
        SpannableString spannableString = new SpannableString(score);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.share_score_text), 3, score.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this,
                R.style.share_score_text_style_2), score.length() - 1, score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Styles from index 5 to the end; a 12-character string gets [5, 12). Text shorter than 5
     * characters makes setSpan throw.
     */
    private SpannableString buildYoungScoreSpan(String score) {
        SpannableString spannableString = new SpannableString(score);
        spannableString.setSpan(new TextAppearanceSpan(this,
                R.style.item_score_young_style), 5, score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Index 4 up to the last character gets the young style and the last character a second style;
     * a 9-character string gets [4, 8) and [8, 9).
     */
    private SpannableString buildYoungAgeSpan(String age) {
        SpannableString spannableString = new SpannableString(age);
        spannableString.setSpan(new TextAppearanceSpan(this,
                R.style.item_score_young_style), 4, age.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this,
                R.style.latest_score_text_style_2), age.length() - 1, age.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The ranking gets a percent sign before formatting, so 35 becomes "35%". The span runs from
     * index 3 through the first "%" in the formatted text, inclusive.
     */
    private SpannableString buildIntegralSpan(int rankingPosition) {
        String detectionResult = String.format(Locale.ENGLISH, getString(R.string.str_skin_integral_score), rankingPosition + "%");
        SpannableString spannableString = new SpannableString(detectionResult);
        spannableString.setSpan(new TextAppearanceSpan(this,
                        R.style.share_score_text_style),
                3, detectionResult.indexOf("%") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 进行view绘制操作，实现截屏功能.
     *
     * @param view 要绘制的view
     * @return 绘制得到的图片
     */
    private Bitmap captureView(View view) {
        // 计算view的宽高
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs let the detached layout take its natural wrap-content size, since no
        // parent limits it.
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // 放置View
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 测量View
        view.measure(width, height);
        // 布局
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // 绘制图片
        Bitmap nbp = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(nbp));
        return nbp;
    }

    /**
     * Stores the three values under the same keys used for the intent extras.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putString("result_string", resultString);
        outState.putString("sub_id", subId);
        outState.putLong("request_from_network_timestamps", requestTimestamp);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Runs after onCreate, so initData has already used the intent values; restored ones only
     * affect later reads such as the old/young extras. Nothing is restored unless the timestamp
     * key is present.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (!savedInstanceState.containsKey("request_from_network_timestamps")) {
            return;
        }
        resultString = savedInstanceState.getString("result_string");
        subId = savedInstanceState.getString("sub_id");
        requestTimestamp = savedInstanceState.getLong("request_from_network_timestamps");
    }

    @Override
    public void onTypeSelected(int val) {

    }

    /**
     * Maps skin age to five groups: below 16 is 0, 16 to 21 is 1, 22 to 25 is 2, 26 to 29 is 3,
     * and 30 or more is 4. Example: 24 returns 2.
     */
    private int getAgeGroup(int skinAge) {
        int index = 0;

        if (skinAge < 16) {
            index = 0;
        } else if (skinAge < 22) {
            index = 1;
        } else if (skinAge < 26) {
            index = 2;
        } else if (skinAge < 30) {
            index = 3;
        } else {
            index = 4;
        }
        return index;
    }


    /**
     * Handles the delayed message posted in initData and shows the tip only when
     * CommonUtil2.isHlkDevice() is false and the confirm flag is unset. Returning false lets the
     * Handler's own handleMessage run too, which does nothing here.
     */
    private class DownloadTipCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if (!CommonUtil2.isHlkDevice() && !PreferenceHelper.getInstance().getBoolean(SummaryActivity.this,
                    "had_down_load_tip", false)) {
                showDownloadTip();
            }
            return false;
        }
    };
}
