/*
 * Shows the progress of an analysis of a captured photo, then moves on to a summary screen, a
 * visitor screen or a failure view. AnalysisPresenter reports back through the StateCallback
 * methods. onStatus posts each progress code to AnalysisHandler, restoreState turns a final error
 * code into analysisState and posts message 12, saveState hands over to VisitorActivity, and
 * onInitialize starts a background user lookup. Progress and outcome codes are also kept through
 * CommonUtil2, and onCreate replays them so that a recreated screen resumes its last step. The
 * resolved gender chooses a boy or girl animation. Leaving before analysisDone goes through a
 * confirmation dialog that can stop processing.
 */
package com.huawei.hwfairy.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.UserInfoBean;
import com.huawei.fairy.history.utils.TrackConstants;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.presenter.AnalysisPresenter;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.DateUtils;
import com.huawei.hwfairy.util.ToastUtil2;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.contract.StateCallback;
import com.huawei.hwfairy.view.fragment.CancelAnalysisDialogFragment;
import com.huawei.hwfairy.view.view.AnalysisProgressBar;
import com.huawei.hwfairy.view.view.GifView;

import java.lang.ref.WeakReference;

/**
 * 图像分析相关
 */
public class AnalysisActivity extends BaseActivity implements StateCallback,
    CancelAnalysisDialogFragment.OnAnalysisChoiceListener
{

    private static final String TAG = "AnalysisActivity";

    private ImageView itemImage;

    private TextView remindText;

    private ImageView mImgUser;

    private ImageView mImgFailed;

    private TextView mTxtFailed;

    private Button mBtnFailed;

    private Handler handler;

    private AnalysisProgressBar progressBar;

    /**
     * Outcome code written by restoreState: 1 for success, 2 to 12 for the failure texts. It is
     * read only when the handler receives message 12. The initial 0 matches no case in
     * handleAnalysisState.
     */
    private int analysisState = 0;

    /**
     * Set only when restoreState gets error code 0, then forwarded to SummaryActivity.
     */
    private String resultString;

    private String activityId;

    private int activityType;

    private long bannerStartTime;

    private long bannerEndTime;

    private String bannerUrl;

    private boolean firstJoinActivity = false;

    /**
     * Resolved gender for the animation and for SummaryActivity. Only 1 selects the boy animation.
     */
    private int gender;

    private String subId;

    /**
     * User profile extras forwarded to SummaryActivity, taken from the intent or replaced when
     * UserInfoTask finishes.
     */
    private Bundle userBundle;

    private long takePhotoTime;

    private String sessionKey;

    private GifView gifView;

    private Bitmap mBitmap;

    private boolean isVisitor;

    /**
     * Becomes true once restoreState has run. From then on back navigation finishes at once
     * instead of asking for confirmation.
     */
    private boolean analysisDone = false;

    private AnalysisPresenter analysisManager;

    /**
     * Holds -1 when the intent has no age. saveState overwrites it with the age from its bundle.
     */
    private int aiAge;

    private CancelAnalysisDialogFragment cancelDialog;

    /**
     * Gender of the animation now loaded. The -1 start value matches no gender, so the first
     * showGif call always loads a resource.
     */
    private int currentGif = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        setContentView(R.layout.activity_analysis);
        // Keeps the display awake while analysis runs, since the user only watches the progress.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppUtil2.applyDefaultStatusBarColor(this);
        analysisManager = new AnalysisPresenter();
        // The presenter gets this activity as its callback target before any view or handler
        // exists. onStatus and restoreState therefore check handler for null.
        analysisManager.attachView(this);
        // bindViews must run before resolveGender and the handler, because both touch gifView,
        // itemImage and remindText.
        bindViews();
        initProgressBar();
        Intent intent = getIntent();
        // With no intent the method returns before the handler is made. onStatus then ignores
        // progress, and restoreState only sets analysisDone.
        if (intent == null)
        {
            return;
        }
        activityType = intent.getIntExtra("key_activity_type", 0);
        activityId = intent.getStringExtra("activity_id");
        bannerStartTime = intent.getLongExtra("key_intent_banner_start_time", 0L);
        bannerEndTime = intent.getLongExtra("key_intent_banner_end_time", 0L);
        bannerUrl = intent.getStringExtra("key_intent_banner_url");
        firstJoinActivity = intent.getBooleanExtra("key_first_join_activity", false);
        isVisitor = intent.getBooleanExtra("isVisitor", false);
        aiAge = intent.getIntExtra("ai_age", -1);
        Logger.debug(TAG, "isVisitor  " + isVisitor);
        Logger.debug(TAG, "aiAge  " + aiAge);
        Logger.debug(TAG, "getAnalysisProgress1  " + CommonUtil2.getSkinIndexA());
        Logger.debug(TAG, "getAnalysisState1  " + CommonUtil2.getSkinIndexB());
        // The handler constructor replays the stored outcome code at once. The next line replays
        // the stored progress step as a message, so a recreated activity shows its last step or
        // result again.
        handler = new AnalysisHandler(this);
        handler.sendEmptyMessage(CommonUtil2.getSkinIndexA());
        BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_SKIN_REPOTER_ANALYSE, 1,
            String.valueOf(CommonUtil2.getStoredTimestamp()));
        // Runs last because it reads the same intent again and starts the animation through
        // showGif.
        resolveGender();
    }

    private void resolveGender()
    {
        Intent intent = getIntent();
        subId = intent.getStringExtra("sub_id");
        // The default 12 stands for "no gender supplied". Every branch below replaces it with a
        // stored preference value and keeps any other value.
        gender = intent.getIntExtra("gender", 12);
        Logger.debug(TAG, "gender  " + gender);
        if (intent.getBundleExtra("bundle") != null)
        {
            userBundle = intent.getBundleExtra("bundle");
        }
        takePhotoTime = intent.getLongExtra("key_take_photo_time", 0L);

        // Gender saved for the main user, 0 when absent. It is used for visitors and for sub id
        // "0".
        int sex = PreferenceHelper.getInstance().getInt(this, "user_sex", 0);

        if (isVisitor)
        {
            // 游客时，先取AI的性别，如果AI没有返回则取本地保存的性别
            gender =
                isSameValue(gender, 12) ? sex
                    : gender;
        }
        else
        {
            // A null or empty sub id comes from preferences, defaulting to "0".
            if (TextUtils.isEmpty(subId))
            {
                subId = PreferenceHelper.getInstance().getString(getApplicationContext(), "user_subid", "0");
            }

            // Sub id "0" uses the main user's stored gender. Any other id uses sub_user_gender,
            // which also defaults to 0.
            if ("0".equals(subId))
            {
                gender =
                    isSameValue(gender, 12) ? sex
                        : gender;
            }
            else
            {
                gender =
                    isSameValue(gender, 12)
                        ? PreferenceHelper.getInstance().getInt(getApplicationContext(), "sub_user_gender", 0) : gender;
            }
        }
        Logger.debug(TAG, "setGif: gif run 3  " + gender);
        showGif(gender);
    }

    private void bindViews()
    {
        itemImage = findViewById(R.id.item_img);
        remindText = findViewById(R.id.analysis_remind_txt);
        mImgUser = findViewById(R.id.user_img);
        mImgFailed = findViewById(R.id.analysis_failed_img);
        mTxtFailed = findViewById(R.id.analysis_failed_text);
        mBtnFailed = findViewById(R.id.analysis_failed_button);
        gifView = findViewById(R.id.analysis_gif);

        mImgUser.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Places the bitmap in BitmapUtil instead of the intent, then opens ImageActivity
                // with a zoom transition. Without a decoded photo only a toast is shown.
                if (null != mBitmap)
                {
                    BitmapUtil.getInstance().setProcessedBitmap(mBitmap);

                    Intent intent = new Intent(CommonUtil2.getAppContext(), ImageActivity.class);
                    AnalysisActivity.this.startActivity(intent);

                    AnalysisActivity.this.overridePendingTransition(R.anim.activity_zoom_open, 0);
                }
                else
                {
                    ToastUtil2.showShortToast(getString(R.string.analysis_get_img_failed));
                }
            }
        });

        ImageView ivBack = findViewById(R.id.iv_include_back);

        mBtnFailed.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Retry reopens the camera with the same campaign extras this screen received. It
                // then finishes so the failed screen leaves the back stack.
                Intent intent = new Intent(AnalysisActivity.this, CameraActivity.class);

                intent.putExtra("key_activity_type", activityType);
                intent.putExtra("activity_id", activityId);
                intent.putExtra("key_intent_banner_start_time", bannerStartTime);
                intent.putExtra("key_intent_banner_end_time", bannerEndTime);
                intent.putExtra("key_intent_banner_url", bannerUrl);
                intent.putExtra("key_first_join_activity", firstJoinActivity);
                startActivity(intent);
                finish();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same rule as onBackPressed: confirm only while the analysis is still pending.
                if (analysisDone)
                {
                    finish();
                }
                else
                {
                    showCancelDialog();
                }
            }
        });

        // Must come after mImgUser is bound, because loadBitmap writes into it.
        loadBitmap();
    }

    private void showCancelDialog()
    {
        cancelDialog = new CancelAnalysisDialogFragment();
        cancelDialog.setOnClickListener(this);
        cancelDialog.show(getFragmentManager(), "cancelAnalysisFragment");
    }

    @Override
    public void onChoice(String choice)
    {
        // The dialog closes for any choice. Only "cancel" stops the presenter's processing and
        // closes this screen; other choices let the analysis go on.
        cancelDialog.dismiss();
        if ("cancel".equals(choice))
        {
            analysisManager.stopImageProcessing();
            finish();
        }
    }

    private void loadBitmap()
    {
        // Decodes the captured photo from BitmapUtil's stored data. A null result leaves the
        // layout's image in place and makes a later tap show the failure toast.
        mBitmap = BitmapUtil.decodeByteArrayToBitmap();
        Logger.debug(TAG, "setBitmap decodeByteArrayToBitmap() mBitmap != null = " + (mBitmap != null));

        if (null != mBitmap)
        {
            mImgUser.setImageBitmap(mBitmap);
        }
    }

    private void initProgressBar()
    {
        progressBar = findViewById(R.id.analysis_progress);
        // Progress is expressed on a 0 to 100 scale.
        progressBar.setMax(100);
    }

    @Override
    public void restoreState(Bundle bundle)
    {
        // Bundle.getInt returns 0 for a missing key, so a bundle without error_code takes the
        // success branch.
        int errCode = bundle.getInt("error_code");
        Logger.debug(TAG, "err_code：" + errCode);
        if (handler != null)
        {
            // Maps each known error code to a failure state from 2 to 12, and any unlisted code to
            // 2. Example: 84017665 becomes 4, which handleAnalysisState shows as analysis_failed9.
            switch (errCode)
            {
                case 83951616:
                    analysisState = 8;
                    break;
                case 84017410:
                    analysisState = 2;
                    break;
                case 84017411:
                    analysisState = 3;
                    break;
                case 84017665:
                    analysisState = 4;
                    break;
                case 84017921:
                    analysisState = 5;
                    break;
                case 84018177:
                    analysisState = 6;
                    break;
                case 84018433:
                    analysisState = 7;
                    break;
                case 0:
                    // Only the success path reads the result and sub id, which navigateToSummary
                    // puts into its intent.
                    resultString = bundle.getString("result_string");
                    subId = bundle.getString("sub_id");
                    analysisState = 1;
                    break;
                case 84018689:
                    analysisState = 9;
                    break;
                case 84018945:
                    analysisState = 10;
                    break;
                case 84019201:
                    analysisState = 11;
                    break;
                case 84019457:
                    analysisState = 12;
                    break;
                default:
                    analysisState = 2;
                    break;
            }

            Message msg = handler.obtainMessage();
            // Message 12 tells handleMessage to act on analysisState instead of a progress step.
            // Because it is nonzero, it is also stored as the progress code.
            msg.what = 12;
            handler.sendEmptyMessage(msg.what);
        }
        // Set even when no handler exists, so back navigation no longer asks for confirmation.
        analysisDone = true;
    }

    @Override
    public void onStatus(int status)
    {
        if (handler == null)
        {
            return;
        }
        // The code goes through the handler, which was built on the main thread in onCreate. UI
        // changes therefore happen there whichever thread reports the status.
        Message msg = handler.obtainMessage();
        msg.what = status;
        handler.sendEmptyMessage(msg.what);
    }

    @Override
    public void saveState(Bundle bundle)
    {
        // These locals shadow the fields of the same names. Of the fields, only aiAge changes
        // here.
        String subId = bundle.getString("sub_id");
        int gender = bundle.getInt("gender");
        aiAge = bundle.getInt("age");

        // Turns the detected age into a birthday that many years back. For example, age 30 gives
        // the date thirty years before today.
        String birthday = DateUtils.getDateOfYearsAgo(aiAge);
        Logger.info(TAG, "detectedNewFace()" + " userSubId = " + subId + ", birthday = " + birthday + ", gender = " + gender);

        // Hands the bundle, derived birthday and campaign extras to VisitorActivity, then closes
        // this screen.
        VisitorActivity.launch(this, bundle, birthday, gender, activityType, activityId,
            bannerUrl, bannerStartTime, bannerEndTime, firstJoinActivity);
        finish();
    }

    @Override
    public void onInitialize(Bundle bundle)
    {
        // Keeps the matched sub id for navigateToSummary. Only non-visitors get a profile lookup,
        // and it runs on the shared small executor.
        subId = bundle.getString("sub_id");
        Logger.debug(TAG, "faceMatching userSubId = " + subId);
        if (!isVisitor)
        {
            SharedInstances.getSmallInstance().execute(new UserInfoTask(subId, true));
        }
    }

    private class UserInfoTask implements Runnable
    {
        /**
         * Sub id whose profile is read from the history store.
         */
        private final String subId;

        /**
         * When true, the profile's sex can switch the running animation.
         */
        private final boolean notifyUi;

        UserInfoTask(String subId, boolean notifyUi)
        {
            this.subId = subId;
            this.notifyUi = notifyUi;
        }

        @Override
        public void run()
        {
            // Runs on the SharedInstances small executor, off the main thread. The filled bundle
            // replaces userBundle on the main thread, where navigateToSummary reads it.
            UserInfoBean userInfoBean = TestSkinHistoryFacade.getInstance().getUserInfoBySubID(subId, "AnalysisActivity/UserInfoTask");
            // Taken as final so that the UI-thread lambdas below can use it.
            final int dbGender = userInfoBean.getSex();
            final Bundle infoBundle = new Bundle();
            infoBundle.putInt("user_sex", dbGender);
            infoBundle.putInt("user_skin_dry_oily", userInfoBean.getSkinType());
            infoBundle.putInt("user_skin_sen_tol", userInfoBean.getSkinSensitivity());
            infoBundle.putString("user_birthday", userInfoBean.getBirthdayStr());
            // userBundle is written on the UI thread. If navigateToSummary runs first, it sends
            // the intent's bundle or none at all.
            runOnUiThread(() -> userBundle = infoBundle);
            if (notifyUi)
            {
                runOnUiThread(() -> runGifOnUi(dbGender));
            }
        }

        private void runGifOnUi(int dbGender)
        {
            Logger.debug(TAG, "run: gif图运行 " + dbGender);
            // Runs on the UI thread, posted from run.
            refreshGif(dbGender);
        }
    }

    private void refreshGif(int newGender)
    {
        // Compares against the resolved gender field, which stays unchanged. Example: resolved 0
        // and stored sex 1 shows the boy animation, while navigateToSummary still sends gender 0.
        if (isSameValue(this.gender, newGender))
        {
            return;
        }

        showGif(newGender);
    }

    @Override
    public void onBackPressed()
    {
        if (analysisDone)
        {
            finish();
        }
        else
        {
            showCancelDialog();
        }
    }

    private void showGif(int gender)
    {
        Logger.debug(TAG, "setGif: gif run  " + gender);
        // Reloading the same animation is skipped. Combined with refreshGif, each resource is set
        // once per change.
        if (currentGif == gender)
        {
            return;
        }
        // Returns without recording currentGif, so a later call can still load the animation.
        if (null == gifView)
        {
            return;
        }
        currentGif = gender;
        // Only 1 selects the boy animation. 0, 12 and any other value show the girl animation.
        if (isSameValue(gender, 1))
        {
            gifView.setGifResource(this, R.drawable.analysis_anim_boy);
        }
        else
        {
            gifView.setGifResource(this, R.drawable.analysis_anim_girl);
        }
    }

    /**
     * 设置显示界面
     */
    private static class AnalysisHandler extends Handler
    {
        /**
         * A weak reference lets queued messages run after the activity is gone. Each handler
         * method checks for null before touching views.
         */
        WeakReference<AnalysisActivity> activityRef;

        private AnalysisHandler(AnalysisActivity analysisActivity)
        {
            activityRef = new WeakReference<>(analysisActivity);
            // activityRef is assigned first so the replay can reach the activity. A stored 0 means
            // there is no outcome and nothing happens.
            handleAnalysisState(CommonUtil2.getSkinIndexB());
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            AnalysisActivity activity = activityRef.get();
            Logger.debug(TAG, "getAnalysisProgress2  " + msg.what);

            // Nonzero codes are saved through CommonUtil2 so that a new instance can replay them
            // in onCreate.
            if (msg.what != 0)
            {
                CommonUtil2.setSkinIndexA(msg.what);
            }

            Logger.debug(TAG, "getAnalysisProgress3  " + CommonUtil2.getSkinIndexA());

            if (activity != null)
            {
                // Steps 2, 3, 5, 6, 7, 9 and 10 change both the picture and the hint. Steps 8 and
                // 11 change only the hint. Other codes are stored without any visible change.
                switch (msg.what)
                {
                    case 2:
                        activity.itemImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.analysis_pic_pore));
                        activity.remindText.setText(activity.getResources().getString(R.string.analysis_activity_str03));
                        break;
                    case 3:
                        activity.itemImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.analysis_pic_fineline));
                        activity.remindText.setText(activity.getResources().getString(R.string.analysis_activity_str02));
                        break;
                    case 5:
                        activity.itemImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.analysis_pic_red_zone));
                        activity.remindText.setText(activity.getResources().getString(R.string.analysis_activity_str05));
                        break;
                    case 6:
                        activity.itemImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.analysis_pic_splash));
                        activity.remindText.setText(activity.getResources().getString(R.string.analysis_activity_str01));
                        break;
                    case 7:
                        activity.itemImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.analysis_pic_blackhead));
                        activity.remindText.setText(activity.getResources().getString(R.string.analysis_activity_str04));
                        break;
                    case 8:
                        activity.remindText.setText(activity.getResources().getString(R.string.analysis_activity_str06));
                        break;
                    case 9:
                        activity.itemImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.analysis_pic_blackhead));
                        activity.remindText.setText(activity.getResources().getString(R.string.analysis_activity_str07));
                        break;
                    case 10:
                        activity.itemImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.analysis_pic_blackhead));
                        activity.remindText.setText(activity.getResources().getString(R.string.analysis_activity_str08));
                        break;
                    case 11:
                        activity.remindText.setText(activity.getResources().getString(R.string.analysis_activity_str06));
                        break;
                    case 12:
                        handleAnalysisState(activity.analysisState);
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * 处理分析结果数据
         */
        private void handleAnalysisState(int what)
        {
            AnalysisActivity activity = activityRef.get();

            Logger.debug(TAG, "getAnalysisState2  " + CommonUtil2.getSkinIndexB());
            // Each nonzero outcome records an analytics event and is saved as the stored outcome
            // before the UI reacts. This happens even when the activity is already gone.
            if (what != 0)
            {
                BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_SKIN_REPOTER_ANALYSE, 0,
                    String.valueOf(CommonUtil2.getStoredTimestamp()));
                CommonUtil2.setSkinIndexB(what);
            }
            Logger.debug(TAG, "getAnalysisState3  " + CommonUtil2.getSkinIndexB());

            if (activity != null)
            {
                Logger.debug(TAG, "analysis end   " + what);
                Logger.debug(TAG, "analysis end   " + activity);
                switch (what)
                {
                    // 1 is the success state set by restoreState. States 2 to 12 each set their
                    // own failure text and switch to the failure layout.
                    case 1:
                        activity.navigateToSummary();
                        break;
                    case 2:
                        activity.remindText.setText(activity.getString(R.string.analysis_failed7));
                        showFailedView();
                        break;
                    case 3:
                        activity.remindText.setText(activity.getString(R.string.analysis_failed8));
                        showFailedView();
                        break;
                    case 4:
                        activity.remindText.setText(activity.getString(R.string.analysis_failed9));
                        showFailedView();
                        break;
                    case 5:
                        activity.remindText.setText(activity.getString(R.string.analysis_failed10));
                        showFailedView();
                        break;
                    case 6:
                        activity.remindText.setText(activity.getString(R.string.analysis_failed11));
                        showFailedView();
                        break;
                    case 7:
                        activity.remindText.setText(activity.getString(R.string.analysis_failed12));
                        showFailedView();
                        break;
                    case 8:
                        activity.remindText.setText(activity.getString(R.string.analysis_failed13));
                        showFailedView();
                        break;
                    case 9:
                        activity.remindText.setText(activity.getString(R.string.analysis_failed14));
                        showFailedView();
                        break;
                    case 10:
                        activity.remindText.setText(activity.getString(R.string.analysis_failed15));
                        showFailedView();
                        break;
                    case 11:
                        activity.remindText.setText(activity.getString(R.string.analysis_failed16));
                        showFailedView();
                        break;
                    case 12:
                        activity.remindText.setText(activity.getString(R.string.analysis_failed17));
                        showFailedView();
                        break;
                    default:
                        Logger.info("default", "default");
                        break;
                }
            }
        }

        private void showFailedView()
        {
            // Records a failure event with value 1. navigateToSummary records the same event with
            // 0.
            BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_TAKE_PHOTO_SUCCESS_FAILURE, 1);
            AnalysisActivity activity = activityRef.get();
            if (activity != null)
            {
                // Hides the progress elements and shows the failure image, text and retry button.
                activity.itemImage.setVisibility(View.GONE);
                activity.progressBar.setVisibility(View.GONE);
                activity.remindText.setVisibility(View.GONE);
                activity.gifView.setVisibility(View.GONE);

                activity.mImgFailed.setVisibility(View.VISIBLE);
                activity.mTxtFailed.setVisibility(View.VISIBLE);
                activity.mBtnFailed.setVisibility(View.VISIBLE);
            }
        }
    }

    private void navigateToSummary()
    {
        Logger.info(TAG, "setupActivity: resultStr = " + resultString);
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_TAKE_PHOTO_SUCCESS_FAILURE, 0);

        sessionKey = SkinHistoryManager.getInstance().getCurrentUserId();

        Logger.info(TAG, "setupActivity: resultString = " + resultString);
        Intent intent = new Intent(AnalysisActivity.this, SummaryActivity.class);

        // The summary screen gets the result, sub id, photo time, the user bundle when one exists,
        // and the AI age and resolved gender.
        intent.putExtra("result_string", resultString);
        intent.putExtra("sub_id", subId);
        intent.putExtra("request_from_network_timestamps", takePhotoTime);

        if (userBundle != null)
        {
            Logger.debug(TAG, "faceMatching USER_BIRTHDAY = " + userBundle.getString("user_birthday"));
            intent.putExtra("bundle", userBundle);
        }
        intent.putExtra("activity_id", activityId);
        intent.putExtra("type", 1);
        intent.putExtra("page_enter", "analysis_enter");
        intent.putExtra("skin_age", aiAge);
        intent.putExtra("gender", gender);
        Logger.debug(TAG, "aiAge222  " + aiAge);
        intent.putExtra("isVisitor", this.isVisitor);
        Logger.debug(TAG, "isVisitor22  " + this.isVisitor);
        startActivity(intent);

        // Clearing the handler makes any later onStatus or restoreState call skip posting once the
        // summary is opened.
        handler = null;

        finish();
    }

    @Override
    protected void onResume()
    {
        Logger.debug(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        Logger.debug(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        Logger.debug(TAG, "onDestroy");
        // Detaches from the presenter attached in onCreate. Clearing the field means this runs at
        // most once.
        if (analysisManager != null)
        {
            analysisManager.detachView();
            analysisManager = null;
        }

        super.onDestroy();
    }

    private boolean isSameValue(int valueFirst, int valueSecond)
    {
        // Plain int equality, used wherever the code compares gender codes.
        return valueFirst == valueSecond;
    }
}
