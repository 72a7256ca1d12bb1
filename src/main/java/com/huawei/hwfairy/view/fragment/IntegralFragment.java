/*
 * Shows one skin-analysis result and fills it in as asynchronous results arrive. The input is
 * either a stored result JSON or, when that is empty, a timestamp and sub ID; initData hands it to
 * a CompositePresenter. When a CompositeBean comes back through onItem, the page fills per-item
 * scores, ranking text, circle bars, makeup state, numbered advice and skin-care step text. onItem
 * also starts three chains: recommended articles with a banner URL lookup per article, a history
 * comparison that runs on an executor and then calls the cloud, and a plan request whose pages are
 * collected, reordered by score and shown. The fields compositeBean, isPlanRequesting,
 * processNames and isNightMode carry state between these callbacks, and onAttach must run before
 * onCreateView's initViews, initPlanPresenter and initData sequence.
 */
package com.huawei.hwfairy.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.GetHistoryImgBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyactivity.FairyActivityManager;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairyapi.view.OptimizedLinearLayoutManager;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.HistoryMonitorModel;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.bean.HistoryBean;
import com.huawei.hwfairy.model.bean.PlanAddedListBean;
import com.huawei.hwfairy.model.bean.PlanNotAddedListBean;
import com.huawei.hwfairy.model.bean.RecommendArticleBean;
import com.huawei.hwfairy.model.bean.ScoreBean;
import com.huawei.hwfairy.model.bean.SkinStatusDiffInfo;
import com.huawei.hwfairy.model.bean.UserPlanInfo;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.jni.HistorMonitor;
import com.huawei.hwfairy.model.network.UserScore;
import com.huawei.hwfairy.model.observer.ScoreNotifier;
import com.huawei.hwfairy.presenter.CompositePresenter;
import com.huawei.hwfairy.presenter.SkinPlanPresenter;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.DateUtils;
import com.huawei.hwfairy.util.ToastUtil;
import com.huawei.hwfairy.view.activity.CertificationActivity;
import com.huawei.hwfairy.view.activity.ResultActivity;
import com.huawei.hwfairy.view.activity.SkinAgeDescActivity;
import com.huawei.hwfairy.view.activity.YoungOldActivity;
import com.huawei.hwfairy.view.adapter.PlanList2Adapter;
import com.huawei.hwfairy.view.adapter.PlanListSumAdapter;
import com.huawei.hwfairy.view.adapter.RecommendArticleListAdapter;
import com.huawei.hwfairy.view.base.BaseResultFragment;
import com.huawei.hwfairy.view.contract.PlanSyncCallback;
import com.huawei.hwfairy.view.contract.ProgressCallback;
import com.huawei.hwfairy.view.view.HomeCircleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralFragment extends BaseResultFragment implements View.OnClickListener, ScoreNotifier.ScoreListener,
        PlanList2Adapter.OnPlanClickListener, PlanListSumAdapter.PlanChangeListener, PlanSyncCallback,
        ProgressCallback<CompositeBean> {
    private static final String TAG = "IntegralFragment";

    /**
     * Per-item score labels, filled in onItem with text built by scoreSpannable, which styles
     * everything after the first four characters.
     */
    private TextView poresScoreText;

    private TextView blackheadScoreText;

    private TextView redScoreText;

    private TextView pandaScoreText;

    private TextView spotScoreText;

    private TextView wrinkleScoreText;

    private TextView nasolabialScoreText;

    /**
     * Bound in addScoreView from whichever score layout was inflated (main-user or sub-user);
     * written by showRankText and by onFlag on a ranking error.
     */
    private TextView rankDescText;

    /**
     * Root container of the page; attachHomeView inserts the activity capsule view into it at
     * child index 4.
     */
    private LinearLayout integralContainer;

    private TextView advicesText;

    /**
     * Tapping this label reveals checkMoreLayout and hides the label itself; nothing in this class
     * reverses it, so the reveal is one-way.
     */
    private TextView checkMoreText;

    private LinearLayout checkMoreLayout;

    /**
     * "Improve" labels for each item; highlightScore restyles one only when its item score is at
     * least 90, otherwise the layout's default text stays.
     */
    private TextView colorSpotsImproveText;

    private TextView fineLinesImproveText;

    private TextView nasolabialImproveText;

    private TextView poreImproveText;

    private TextView blackheadImproveText;

    private TextView redZoneImproveText;

    private TextView acneText;

    private TextView acneImproveText;

    private TextView pandaEyeImproveText;

    /**
     * Step tabs of the skin-care routine; a tap selects one by giving it the pink background and
     * graying the others, then shows that step's description.
     */
    private TextView skinProcessStep1;

    private TextView skinProcessStep2;

    private TextView skinProcessStep3;

    private TextView skinProcessStep4;

    private TextView skinProcessStep5;

    private TextView skinProcessStep6;

    /**
     * Seventh tab exists only for the night routine; initData hides it (and its content view) when
     * the request time is not a night hour.
     */
    private TextView skinProcessStep7;

    /**
     * Shared description area for the selected step, written by showProcessText with text from
     * processNames.
     */
    private TextView protectionContent;

    /**
     * Entrance to YoungOldActivity; hidden when the page was entered from a history record, and a
     * tap before the first result arrives only shows a loading toast.
     */
    private ImageView oldYoungEntrance;

    private TextView makeupText;

    private LinearLayout skinProcessLayout;

    private TextView dayOrNightText;

    // 护肤历程中的文本控件
    private TextView protectionStep1Content;

    private TextView protectionStep2Content;

    private TextView protectionStep3Content;

    private TextView protectionStep4Content;

    private TextView protectionStep5Content;

    private TextView protectionStep6Content;

    /**
     * Hidden together with skinProcessStep7 in day mode.
     */
    private TextView protectionStep7Content;

    // 鼻唇沟、黑眼圈详情入口
    private RelativeLayout nasolabialLayout;

    /**
     * Shown or hidden in onItem according to pandaVisible; a tap opens the detail page with type
     * 7.
     */
    private RelativeLayout pandaEyeLayout;

    // 记录用户是否点击的是各步骤中的文字
    private boolean isDize1Counted = false;

    /**
     * Each isDizeN flag makes its step add to clickCount at most once, so repeated taps on one
     * step do not raise the count and clickCount can reach at most seven.
     */
    private boolean isDize2Counted = false;

    private boolean isDize3Counted = false;

    private boolean isDize4Counted = false;

    private boolean isDize5Counted = false;

    private boolean isDize6Counted = false;

    private boolean isDize7Counted = false;

    /**
     * Container for the suitable-plan list; handlePlanList makes it visible only for a non-visitor
     * main user, and onLoadStart hides it.
     */
    private LinearLayout planSuitableLayout;

    // 我的适合套装的recycler
    private RecyclerView planSuitableRecycler;

    private LinearLayout articleSuitableLayout;

    private RecyclerView articleSuitableRecycler;

    /**
     * Collects plan pages across onUserPlans and onUserPlansUpdated until their combined size
     * equals the reported total. requestPlanData clears it; filterPlans replaces it with a
     * reordered list that is then handed to the adapter.
     */
    private List<UserPlanInfo> userPlans = new ArrayList<>(10);

    /**
     * Created and attached in onAttach, detached and set to null in onDetach; onObject returns
     * early once it is null.
     */
    private CompositePresenter resultPresenter;

    // 圆形进度条，用户综合分数
    private HomeCircleBar mainCompositeBar;

    /**
     * Sub-user bars, bound only by showFrameActivity; null for the main-user layout.
     */
    private HomeCircleBar subCompositeBar;

    private HomeCircleBar subSkinAgeBar;

    // 皮肤年龄文本
    private TextView mainSkinAgeText;

    private ImageView skinAgeIcon;

    /**
     * Comparison widgets of the main-user layout, filled by loadSkinStatusDiff; all of them stay
     * null for other layouts.
     */
    private TextView compareItemOneText;

    private TextView itemOneChangeText;

    private TextView compareItemTwoText;

    private TextView itemTwoChangeText;

    private TextView compareDescText;

    private TextView singleItemDescText;

    // 首次拍摄
    private TextView firstDayCompText;

    // 显示变化的布局
    private LinearLayout compareChangeLayout;

    // 历史数据加载布局
    private LinearLayout historyLoadingLayout;

    /**
     * Main-user card layouts that get a rounded white background once the diff request answers,
     * whether it succeeds or fails.
     */
    private RelativeLayout mainUserSecondLayout;

    private RelativeLayout mainUserThirdLayout;

    private LinearLayout mainUserOneLayout;

    /**
     * Adapter over recommendArticles; because it holds that same list instance, in-place edits to
     * the list show up after notifyDataSetChanged.
     */
    private RecommendArticleListAdapter articleAdapter;

    /**
     * Backing list for the article row: cleared and refilled in the article callback, and entries
     * are replaced by index when a banner URL arrives.
     */
    private List<RecommendArticleBean> recommendArticles;

    private ImageView makeupImage;

    /**
     * Start true and are set in onItem to whether the nasolabial or panda score is at least 60;
     * they drive layout visibility and are passed on to ResultActivity.
     */
    private boolean nasolabialVisible = true;

    private boolean pandaVisible = true;

    /**
     * Step descriptions from CompositeBean.getProcess, keyed by the numbers returned from
     * mapStepToProcessKeyA or mapStepToProcessKeyB; it is null until the first result, so step
     * taps before then change only the tab backgrounds.
     */
    private SparseArray<String> processNames;

    /**
     * Host callback set via setTextViewClickListener; onItem forwards the result and starts the
     * article and history loads only when it is set.
     */
    private ResultListener resultListener;

    /**
     * Set once in initData from the request timestamp; it picks the step labels, hides step seven
     * in day mode and selects which key mapping showProcessText uses.
     */
    private boolean isNightMode;

    // 护肤步骤的点击次数
    private int clickCount = 0;

    /**
     * Raw result JSON from the arguments; when empty, initData loads the result by timestamp and
     * sub ID instead of uploading it.
     */
    private String resultJson;

    private long requestTimestamp;

    /**
     * Null until onItem stores a result; it gates the plan refresh in onResume and the old/young
     * tap, and filterPlans reads its scores.
     */
    private CompositeBean compositeBean;

    /**
     * Created on the first showPlanList call and fed new lists on later calls.
     */
    private PlanListSumAdapter planListAdapter;

    /**
     * True from requestPlanData until the plan result is handled; while set, further plan requests
     * are ignored.
     */
    private boolean isPlanRequesting;

    private SkinPlanPresenter planPresenter;

    /**
     * The sub ID "0" marks the main user: it selects the main-user score layout, the history
     * comparison and the visible plan list.
     */
    private String subId;

    private Bundle requestBundle;

    /**
     * The value "history_record_enter" marks entry from a history record; it hides the old/young
     * entrance and the loading indicator and skips the history comparison.
     */
    private String enterType;

    /**
     * Visitors never see the plan list; handlePlanList hides it for them.
     */
    private boolean isVisitor;

    private ImageView headPicImage;

    private RelativeLayout acneLayout;

    private RelativeLayout summaryScoreLayout;

    /**
     * 判断是否是历史记录进入
     */
    boolean fromHistoryRecord = false;

    /**
     * Packs the inputs into the fragment arguments under the keys that onCreate reads back, so a
     * key changed on one side must be changed on the other; the nested bundle travels on to
     * ResultActivity.
     */
    public static IntegralFragment newInstance(String resultJsonStr, long netTimeStamp, String userSubID,
            Bundle bundle, String enter, boolean isVisitor) {
        Bundle args = new Bundle();
        args.putString("composite_result_json_string", resultJsonStr);
        args.putString("sub_id", userSubID);
        args.putLong("network_request_timestamps", netTimeStamp);
        args.putBundle("bundle", bundle);
        args.putString("enter", enter);
        args.putBoolean("isVisitor", isVisitor);

        IntegralFragment fragment = new IntegralFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener receives item taps, the finished result and ranking changes; onItem skips
     * forwarding the result, loading articles and loading history when none has been set.
     */
    public void setTextViewClickListener(ResultListener listener) {
        resultListener = listener;
    }

    /**
     * Reads the arguments before any view is built; fromHistoryRecord must be known here because
     * addScoreView, called from onCreateView, branches on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            resultJson = bundle.getString("composite_result_json_string");
            requestTimestamp = bundle.getLong("network_request_timestamps");
            subId = bundle.getString("sub_id");
            requestBundle = bundle.getBundle("bundle");
            enterType = bundle.getString("enter");
            isVisitor = bundle.getBoolean("isVisitor");
            // Entry type is compared to the literal string, so any other value, including null,
            // counts as a live result rather than a history visit.
            fromHistoryRecord = "history_record_enter".equals(enterType);
        }
    }

    /**
     * Inflates and initializes only when mRootView is null; a second call returns the existing
     * hierarchy without repeating the setup or the data request.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "alpha onCreateView");
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_integral, container, false);
            // Order matters: initViews binds the views that initData writes, and initPlanPresenter
            // must exist before any result triggers requestPlanData.
            initViews();
            initPlanPresenter();
            initData();
        }
        return mRootView;
    }

    /**
     * Starts loading the result and labels the routine. A non-empty JSON is uploaded with the
     * "from network" flag false; otherwise the history record is loaded by timestamp and sub ID,
     * and the presenter later answers through onObject and onItem.
     */
    private void initData() {
        Logger.info(TAG, "resultJsonStr：===" + resultJson);
        if (!TextUtils.isEmpty(resultJson)) {
            Logger.info(TAG, "initData: 从本地数据库读取数据");
            // The routine section is shown immediately only on the upload path; the visibility set
            // in the layout decides it for the history path.
            skinProcessLayout.setVisibility(View.VISIBLE);
            resultPresenter.uploadImage(resultJson, requestTimestamp, false, subId, requestBundle);
        } else {
            Logger.info(TAG, "initData: 从网络获取数据");
            resultPresenter.loadHistory(requestTimestamp, subId);
        }

        Logger.info(TAG, "userSubId: " + subId);
        // 请求时间是否是晚上
        isNightMode = DateUtils.isNightHour(requestTimestamp);
        // 初始化文本控件的数据
        if (isNightMode) {
            dayOrNightText.setText(CommonUtil2.getAppContext().getString(R.string.skin_care_progress_at_night));
            skinProcessStep1.setText(CommonUtil2.getAppContext().getString(R.string.skin_care_at_night_step_01));
            skinProcessStep2.setText(CommonUtil2.getAppContext().getString(R.string.skin_care_at_night_step_02));
            skinProcessStep3.setText(CommonUtil2.getAppContext().getString(R.string.skin_care_at_night_step_03));
            skinProcessStep4.setText(CommonUtil2.getAppContext().getString(R.string.skin_care_at_night_step_04));
            skinProcessStep5.setText(CommonUtil2.getAppContext().getString(R.string.skin_care_at_night_step_05));
            skinProcessStep6.setText(CommonUtil2.getAppContext().getString(R.string.skin_care_at_night_step_06));
            skinProcessStep7.setText(CommonUtil2.getAppContext().getString(R.string.skin_care_at_night_step_07));
        } else {
            skinProcessStep7.setVisibility(View.GONE);
            protectionStep7Content.setVisibility(View.GONE);
            dayOrNightText.setText(CommonUtil2.getAppContext().getString(R.string.skin_care_progress_at_daytime));
            skinProcessStep1.setText(CommonUtil2.getAppContext().getString(R.string.skin_care_at_night_step_01));
            skinProcessStep2.setText(CommonUtil2.getAppContext().getString(R.string.skin_care_at_night_step_02));
            skinProcessStep3.setText(CommonUtil2.getAppContext().getString(R.string.skin_care_at_night_step_03));
            skinProcessStep4.setText(CommonUtil2.getAppContext().getString(R.string.skin_care_at_night_step_04));
            skinProcessStep5.setText(CommonUtil2.getAppContext().getString(R.string.skin_care_at_night_step_05));
            skinProcessStep6.setText(CommonUtil2.getAppContext().getString(R.string.skin_care_at_night_step_06));
        }
        // Uses the same "home_page" key as the capsule view attached in attachHomeView.
        FairyActivityManager.getInstance().fetchActiveActivities(null, "home_page");
    }

    /**
     * Runs before onCreate and onCreateView, so the presenter exists when initData uses it;
     * registering with ScoreNotifier here pairs with the removal in onDetach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        resultPresenter = new CompositePresenter();
        resultPresenter.attachView(this);
        ScoreNotifier.getInstance().addListener(this);
    }

    /**
     * Detaching and nulling the presenter makes later onObject calls return early instead of using
     * a detached presenter.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (null != resultPresenter) {
            resultPresenter.detachView();
            resultPresenter = null;
        }
        ScoreNotifier.getInstance().removeListener(this);
    }

    /**
     * Binds every view, attaches click listeners and adds the dynamic score and capsule views; it
     * needs mRootView inflated and runs once per inflation.
     */
    private void initViews() {
        integralContainer = mRootView.findViewById(R.id.integral_layout_container);
        // Has to run before the loading-indicator visibility is set further down, because
        // addScoreView is what binds historyLoadingLayout and rankDescText.
        addScoreView();
        advicesText = mRootView.findViewById(R.id.tv_integral_advices);
        checkMoreText = mRootView.findViewById(R.id.tv_check_more_process);
        checkMoreLayout = mRootView.findViewById(R.id.stub_check_more_process);
        poresScoreText = mRootView.findViewById(R.id.tv_pores_score);
        blackheadScoreText = mRootView.findViewById(R.id.tv_blackhead_score);
        redScoreText = mRootView.findViewById(R.id.tv_red_score);
        pandaScoreText = mRootView.findViewById(R.id.tv_panda_score);
        spotScoreText = mRootView.findViewById(R.id.tv_spot_score);
        wrinkleScoreText = mRootView.findViewById(R.id.tv_wrinkle_score);
        nasolabialScoreText = mRootView.findViewById(R.id.tv_nasolabial_score);
        acneText = mRootView.findViewById(R.id.tv_acne);
        colorSpotsImproveText = mRootView.findViewById(R.id.tv_color_spots_improve);
        fineLinesImproveText = mRootView.findViewById(R.id.tv_fine_lines_improve);
        nasolabialImproveText = mRootView.findViewById(R.id.tv_nasolabial_improve);
        poreImproveText = mRootView.findViewById(R.id.tv_pore_improve);
        blackheadImproveText = mRootView.findViewById(R.id.tv_blackhead_improve);
        redZoneImproveText = mRootView.findViewById(R.id.tv_red_zone_improve);
        pandaEyeImproveText = mRootView.findViewById(R.id.tv_panda_eye_improve);
        acneImproveText = mRootView.findViewById(R.id.tv_acne_improve);

        ImageView poreResultImage = mRootView.findViewById(R.id.pore_result);
        ImageView blackheadResultImage = mRootView.findViewById(R.id.blackhead_result);
        ImageView redZoneResultImage = mRootView.findViewById(R.id.under_skin_result);
        ImageView fineLineResultImage = mRootView.findViewById(R.id.fine_line_result);
        ImageView colorSpotsResultImage = mRootView.findViewById(R.id.color_spots_result);

        // 护肤历程直接展示
        skinProcessLayout = mRootView.findViewById(R.id.ll_skin_process);
        headPicImage = mRootView.findViewById(R.id.result_head_pic);
        dayOrNightText = mRootView.findViewById(R.id.day_or_night);
        skinProcessStep1 = mRootView.findViewById(R.id.tv_skin_process_step1);
        skinProcessStep2 = mRootView.findViewById(R.id.tv_skin_process_step2);
        skinProcessStep3 = mRootView.findViewById(R.id.tv_skin_process_step3);
        skinProcessStep4 = mRootView.findViewById(R.id.tv_skin_process_step4);
        skinProcessStep5 = mRootView.findViewById(R.id.tv_skin_process_step5);
        skinProcessStep6 = mRootView.findViewById(R.id.tv_skin_process_step6);
        skinProcessStep7 = mRootView.findViewById(R.id.tv_skin_process_step7);
        protectionStep1Content = mRootView.findViewById(R.id.skin_protection_step1_content);
        protectionStep2Content = mRootView.findViewById(R.id.skin_protection_step2_content);
        protectionStep3Content = mRootView.findViewById(R.id.skin_protection_step3_content);
        protectionStep4Content = mRootView.findViewById(R.id.skin_protection_step4_content);
        protectionStep5Content = mRootView.findViewById(R.id.skin_protection_step5_content);
        protectionStep6Content = mRootView.findViewById(R.id.skin_protection_step6_content);
        protectionStep7Content = mRootView.findViewById(R.id.skin_protection_step7_content);
        protectionContent = mRootView.findViewById(R.id.skin_protection_content);
        makeupImage = mRootView.findViewById(R.id.makeup_img);
        makeupText = mRootView.findViewById(R.id.makeup_tv);

        // A stored value of 1 selects the boy avatar; any other value, including the default 0,
        // selects the girl avatar.
        int userSex = PreferenceHelper.getInstance().getInt(getContext(), "user_sex", 0);
        // 如果是男性，显示男性头像
        if (userSex == 1) {
            headPicImage.setImageDrawable(getResources().getDrawable(R.drawable.boy_head_pic));
        } else {
            headPicImage.setImageDrawable(getResources().getDrawable(R.drawable.girl_head_pic));
        }

        initSuitablePlanViews(mRootView);
        articleSuitableLayout = mRootView.findViewById(R.id.layout_article_suitable_for_me);
        articleSuitableRecycler = mRootView.findViewById(R.id.article_suitable_recycle_view);

        // 历史记录进入时隐藏变老变年轻入口
        oldYoungEntrance = mRootView.findViewById(R.id.old_young_entrance);
        oldYoungEntrance.setOnClickListener(this);
        // Same test as fromHistoryRecord, applied to the entrance icon.
        if ("history_record_enter".equals(enterType)) {
            oldYoungEntrance.setVisibility(View.GONE);
        }

        checkMoreText.setOnClickListener(this);

        initPlanLayout(mRootView);

        // 护肤历程中痘痘、毛孔、...点击至详情页
        RelativeLayout poreDetailLayout = mRootView.findViewById(R.id.layout_pore_detail);
        RelativeLayout blackheadDetailLayout = mRootView.findViewById(R.id.layout_blackhead_detail);
        RelativeLayout wrinkleDetailLayout = mRootView.findViewById(R.id.layout_wrinkle_detail);
        nasolabialLayout = mRootView.findViewById(R.id.layout_nasolabial_detail);
        RelativeLayout colorSpotsDetailLayout = mRootView.findViewById(R.id.layout_color_sports_detail);
        RelativeLayout redZoneDetailLayout = mRootView.findViewById(R.id.layout_red_zone_detail);
        pandaEyeLayout = mRootView.findViewById(R.id.layout_panda_eye_detail);
        acneLayout = mRootView.findViewById(R.id.acne_relative_layout);
        acneLayout.setOnClickListener(this);

        // 为您推荐
        recommendArticles = new ArrayList<>(10);
        // The adapter is given the list instance itself, which is why the article callbacks update
        // recommendArticles in place.
        articleAdapter = new RecommendArticleListAdapter(recommendArticles);
        OptimizedLinearLayoutManager recommendArticleLinearLayoutManager = new OptimizedLinearLayoutManager(
                getActivity());
        recommendArticleLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        articleSuitableRecycler.setLayoutManager(recommendArticleLinearLayoutManager);
        articleSuitableRecycler.setAdapter(articleAdapter);

        poreDetailLayout.setOnClickListener(this);
        blackheadDetailLayout.setOnClickListener(this);
        wrinkleDetailLayout.setOnClickListener(this);
        nasolabialLayout.setOnClickListener(this);
        colorSpotsDetailLayout.setOnClickListener(this);
        redZoneDetailLayout.setOnClickListener(this);
        pandaEyeLayout.setOnClickListener(this);

        poreResultImage.setOnClickListener(this);
        blackheadResultImage.setOnClickListener(this);
        redZoneResultImage.setOnClickListener(this);
        fineLineResultImage.setOnClickListener(this);
        colorSpotsResultImage.setOnClickListener(this);

        skinProcessStep1.setOnClickListener(this);
        skinProcessStep2.setOnClickListener(this);
        skinProcessStep3.setOnClickListener(this);
        skinProcessStep4.setOnClickListener(this);
        skinProcessStep5.setOnClickListener(this);
        skinProcessStep6.setOnClickListener(this);
        skinProcessStep7.setOnClickListener(this);
        // The loading indicator shows only for a live result that has a sub ID; for history
        // entries or an empty sub ID there is nothing pending to wait for.
        if (("history_record_enter".equals(enterType)) || (TextUtils.isEmpty(subId))) {
            historyLoadingLayout.setVisibility(View.INVISIBLE);
        } else {
            historyLoadingLayout.setVisibility(View.VISIBLE);
        }

        ImageView certificationImage = mRootView.findViewById(R.id.certification_image);
        String certificationPicId = PreferenceHelper.getInstance()
                .getString(CommonUtil2.getAppContext(), "phone_certification_picture_id", "");
        // The certification badge becomes visible only when a picture ID is stored, but its click
        // listener is attached either way.
        if (!TextUtils.isEmpty(certificationPicId)) {
            certificationImage.setVisibility(View.VISIBLE);
        }
        certificationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CertificationActivity.class));
            }
        });

        // 添加首页活动视图
        attachHomeView();
    }

    /**
     * Moves the shared capsule view into this page. It is detached from any current parent first
     * because Android refuses to add a view that already has a parent. It is then inserted at
     * index 4, so the container must already hold at least four children.
     */
    private void attachHomeView() {
        View view = FairyActivityManager.getInstance()
                .getCapsuleView("home_page");
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        integralContainer.addView(view, 4);
    }

    /**
     * Chooses the score header: history entries and sub IDs other than "0" get the sub-user layout
     * with two bars, and sub ID "0" gets the main-user layout with comparison widgets. Without an
     * activity it returns before binding anything, leaving all these fields null.
     */
    private void addScoreView() {
        if (null == getActivity()) {
            return;
        }
        summaryScoreLayout = mRootView.findViewById(R.id.summary_score_linear_layout);
        Logger.info(TAG, "initSummaryScoreLayout isFromHistoryRecord: " + fromHistoryRecord);
        if (fromHistoryRecord) {
            View view = View.inflate(getActivity(), R.layout.integral_subuser_score_layout, null);
            showFrameActivity(view);
        } else {
            // "0".equals also handles a null subId, which falls through to the sub-user layout.
            if ("0".equals(subId)) {
                View mainUserScoreLayoutView = View.inflate(getActivity(),
                        R.layout.integral_mainuser_score_layout, null);
                summaryScoreLayout.addView(mainUserScoreLayoutView);
                mainCompositeBar = mainUserScoreLayoutView.findViewById(R.id.main_user_composite_score);
                rankDescText = mainUserScoreLayoutView.findViewById(R.id.main_rank_desc_tv);
                mainSkinAgeText = mainUserScoreLayoutView.findViewById(R.id.main_user_skin_age_tv);
                skinAgeIcon = mainUserScoreLayoutView.findViewById(R.id.skin_age_icon);
                // 为皮肤年龄前的图标添加点击监听
                skinAgeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转到皮肤年龄详情页
                        openSkinAgeDesc();
                    }
                });
                firstDayCompText = mainUserScoreLayoutView.findViewById(R.id.first_day_comp_tv);
                compareItemOneText = mainUserScoreLayoutView.findViewById(R.id.compare_item_one_tv);
                itemOneChangeText = mainUserScoreLayoutView.findViewById(R.id.item_one_change_tv);
                compareItemTwoText = mainUserScoreLayoutView.findViewById(R.id.compare_item_two_tv);
                itemTwoChangeText = mainUserScoreLayoutView.findViewById(R.id.item_two_change_tv);
                compareDescText = mainUserScoreLayoutView.findViewById(R.id.compare_desc_tv);
                singleItemDescText = mainUserScoreLayoutView.findViewById(R.id.more_than_single_item_desc);
                compareChangeLayout = mainUserScoreLayoutView.findViewById(R.id.compare_change_linear_layout);
                historyLoadingLayout = mainUserScoreLayoutView.findViewById(R.id.main_history_data_loading_linear_layout);
                mainUserOneLayout = mainUserScoreLayoutView.findViewById(R.id.main_user_one_linear_layout);
                mainUserSecondLayout = mainUserScoreLayoutView.findViewById(R.id.main_user_second_relative_layout);
                mainUserThirdLayout = mainUserScoreLayoutView.findViewById(R.id.main_user_third_relative_layout);
            } else {
                View view = View.inflate(getActivity(), R.layout.integral_subuser_score_layout, null);
                showFrameActivity(view);
            }
        }
    }

    /**
     * Adds the sub-user header and binds its two bars, rank text and loading indicator; the
     * history and non-main branches share it so that both bind the same fields.
     */
    private void showFrameActivity(View view) {
        summaryScoreLayout.addView(view);
        subCompositeBar = view.findViewById(R.id.sub_user_composite_score);
        subSkinAgeBar = view.findViewById(R.id.sub_user_skin_age_score);
        rankDescText = view.findViewById(R.id.sub_rank_desc_tv);
        historyLoadingLayout = view.findViewById(R.id.sub_history_data_loading_linear_layout);
    }

    /**
     * Skips navigation when the fragment has no context, such as after detaching.
     */
    private void openSkinAgeDesc() {
        Context context = getContext();
        if (context != null) {
            Intent skinAgeDetailIntent = new Intent(context, SkinAgeDescActivity.class);
            startActivity(skinAgeDetailIntent);
        }
    }

    private void initSuitablePlanViews(View view) {
        planSuitableLayout = view.findViewById(R.id.layout_my_suitable_plan);
        planSuitableRecycler = view.findViewById(R.id.plan_suitable_recycle_view);
    }

    /**
     * Refreshes plans on every resume once a result exists; an overlapping request is ignored by
     * requestPlanData's flag.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (null != compositeBean) {
            // 重新获取套装
            requestPlanData();
        }
    }

    /**
     * isPlanRequesting blocks overlapping requests. It is cleared once the plan result is handled,
     * so until then, later calls return here without requesting.
     */
    private void requestPlanData() {
        Logger.debug(TAG, "getPlanData: ");
        if (isPlanRequesting) {
            return;
        }
        isPlanRequesting = true;
        // Cleared before asking again because handlePlanList appends pages and waits until the
        // list size matches the reported total.
        userPlans.clear();
        if (null != planPresenter) {
            planPresenter.loadPlanDetail(3, compositeBean);
        }
    }

    private void initPlanPresenter() {
        planPresenter = new SkinPlanPresenter();
        planPresenter.attachView(this);
    }

    /**
     * Reuses the adapter when it exists and otherwise builds it with a horizontal layout manager;
     * clearing isPlanRequesting at the end is what lets the next requestPlanData call through.
     */
    private void showPlanList(List<UserPlanInfo> userPlans) {
        Logger.debug(TAG, "initPlanSuitableRecyclerView: list.size = " + userPlans.size());
        if (null != planListAdapter) {
            planListAdapter.setPlans(userPlans);
        } else {
            planListAdapter = new PlanListSumAdapter(userPlans, this, 2, getActivity());
            OptimizedLinearLayoutManager linearLayoutManager = new OptimizedLinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            planSuitableRecycler.setLayoutManager(linearLayoutManager);
            planSuitableRecycler.setAdapter(planListAdapter);

        }
        isPlanRequesting = false;
    }

    /**
     * Dispatches every click registered in initViews by view ID. Result images and improve labels
     * report an item type to the host (pore 1, blackhead 2, wrinkle 3, spots 5, red zone 6).
     * Detail layouts open ResultActivity with the type codes 1 to 8, which add nasolabial 4, panda
     * eye 7 and acne 8.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pore_result:
                resultListener.onTypeSelected(1);
                break;

            case R.id.blackhead_result:
                resultListener.onTypeSelected(2);
                break;

            case R.id.under_skin_result:
                resultListener.onTypeSelected(6);
                break;

            case R.id.fine_line_result:
                resultListener.onTypeSelected(3);
                break;

            case R.id.color_spots_result:
                resultListener.onTypeSelected(5);
                break;

            // One-way reveal: the label hides itself, so this case runs at most once per view.
            case R.id.tv_check_more_process:
                checkMoreLayout.setVisibility(View.VISIBLE);
                checkMoreText.setVisibility(View.GONE);
                break;

            // Each step case follows the same three moves: count the step's first tap, give the
            // tapped tab the pink background and every other tab gray, and show the description
            // for the step's zero-based index.
            case R.id.tv_skin_process_step1:
                if (!isDize1Counted) {
                    clickCount++;
                    isDize1Counted = true;
                    Logger.info(TAG, "onClick: clickCount 上传次数 = " + clickCount);
                }
                skinProcessStep1.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_pink_left_corner));
                skinProcessStep2.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep3.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep4.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep5.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep6.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep7.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));

                showProcessText(0);
                break;

            case R.id.tv_skin_process_step2:
                if (!isDize2Counted) {
                    clickCount++;
                    isDize2Counted = true;
                    Logger.info(TAG, "onClick: clickCount 上传次数 = " + clickCount);
                }
                skinProcessStep1.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep2.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_pink_left_corner));
                skinProcessStep3.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep4.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep5.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep6.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep7.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));

                showProcessText(1);
                break;

            case R.id.tv_skin_process_step3:
                if (!isDize3Counted) {
                    clickCount++;
                    isDize3Counted = true;
                    Logger.info(TAG, "onClick: clickCount 上传次数 = " + clickCount);
                }
                skinProcessStep1.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep2.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep3.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_pink_left_corner));
                skinProcessStep4.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep5.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep6.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep7.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));

                showProcessText(2);
                break;

            case R.id.tv_skin_process_step4:
                if (!isDize4Counted) {
                    clickCount++;
                    isDize4Counted = true;
                    Logger.info(TAG, "onClick: clickCount 上传次数 = " + clickCount);
                }
                skinProcessStep1.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep2.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep3.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep4.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_pink_left_corner));
                skinProcessStep5.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep6.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep7.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));

                showProcessText(3);
                break;

            case R.id.tv_skin_process_step5:
                if (!isDize5Counted) {
                    clickCount++;
                    isDize5Counted = true;
                    Logger.info(TAG, "onClick: clickCount 上传次数 = " + clickCount);
                }
                skinProcessStep1.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep2.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep3.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep4.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep5.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_pink_left_corner));
                skinProcessStep6.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep7.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));

                showProcessText(4);
                break;

            case R.id.tv_skin_process_step6:
                if (!isDize6Counted) {
                    clickCount++;
                    isDize6Counted = true;
                    Logger.info(TAG, "onClick: clickCount 上传次数 = " + clickCount);
                }

                skinProcessStep1.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep2.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep3.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep4.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep5.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep6.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_pink_left_corner));
                skinProcessStep7.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));

                showProcessText(5);
                break;

            // Reachable only in night mode, since day mode hides this tab; index 6 is mapped only
            // by mapStepToProcessKeyB.
            case R.id.tv_skin_process_step7:
                if (!isDize7Counted) {
                    clickCount++;
                    isDize7Counted = true;
                    Logger.info(TAG, "onClick: clickCount 上传次数 = " + clickCount);
                }
                skinProcessStep1.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep2.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep3.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep4.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep5.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep6.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_gray));
                skinProcessStep7.setBackground(CommonUtil2.getAppContext().getResources().getDrawable(
                        R.drawable.shape_step_bg_pink_left_corner));

                showProcessText(6);
                break;

            case R.id.layout_pore_detail:
                openResultPage(1);
                break;

            case R.id.layout_blackhead_detail:
                openResultPage(2);
                break;

            case R.id.layout_wrinkle_detail:
                openResultPage(3);
                break;

            case R.id.layout_nasolabial_detail:
                openResultPage(4);
                break;

            case R.id.layout_color_sports_detail:
                openResultPage(5);
                break;

            case R.id.layout_red_zone_detail:
                openResultPage(6);
                break;

            case R.id.layout_panda_eye_detail:
                openResultPage(7);
                break;

            // 毛孔信息页
            case R.id.tv_pore_improve:
                resultListener.onTypeSelected(1);
                break;

            case R.id.tv_blackhead_improve:
                resultListener.onTypeSelected(2);
                break;

            case R.id.tv_red_zone_improve:
                resultListener.onTypeSelected(6);
                break;

            case R.id.tv_fine_lines_improve:
                resultListener.onTypeSelected(3);
                break;

            case R.id.tv_color_spots_improve:
                resultListener.onTypeSelected(5);
                break;

            case R.id.acne_relative_layout:
                openResultPage(8);
                break;

            case R.id.old_young_entrance:
                // The entrance needs the parsed result, so a tap before onItem has stored it shows
                // a loading toast instead.
                if (compositeBean == null) {
                    ToastUtil.showToast(CommonUtil2.getAppContext().getString(R.string.data_is_loading));
                    return;
                }
                Logger.info(TAG, "resultJsonStr  " + resultJson);
                // 报送点击老龄化页面
                BiTrackUtil.getInstance().trackEvent(402653441, 1);
                Intent intent = new Intent(getActivity(), YoungOldActivity.class);
                // Passes the parsed result as Gson JSON together with the raw result string under
                // separate keys.
                intent.putExtra("data", new Gson().toJson(compositeBean));
                intent.putExtra("result", resultJson);
                intent.putExtra("type", "pores");
                startActivity(intent);
                break;

            default:
                Logger.debug("default", "default");
                break;
        }
    }

    /**
     * 跳转至结果详情页
     *
     * @param type 详情类型
     */
    private void openResultPage(int type) {
        // Forwards everything the detail page needs to rebuild the same result: the timestamp, sub
        // ID, raw JSON, nested bundle, item type, entry type and the two visibility flags.
        Intent resultIntent = new Intent(getActivity(), ResultActivity.class);
        resultIntent.putExtra("request_from_network_timestamps", requestTimestamp);
        resultIntent.putExtra("sub_id", subId);
        resultIntent.putExtra("result_string", resultJson);
        resultIntent.putExtra("bundle", requestBundle);
        resultIntent.putExtra("type", type);
        resultIntent.putExtra("isShowNaso", nasolabialVisible);
        resultIntent.putExtra("isShowPanda", pandaVisible);
        resultIntent.putExtra("enter_type", enterType);
        startActivity(resultIntent);
    }

    /**
     * Presenter callback that carries data of two kinds: when isResultDataFromDB is true the
     * object must be an UploadDataBean to save, otherwise a result string to upload with the
     * network flag true. A wrong type for the flag fails the cast.
     */
    @Override
    public void onObject(Object object, boolean isResultDataFromDB) {
        Logger.info(TAG, "refreshUi: 数据页面刷新--->1  " + object);
        Logger.info(TAG, "observerTest refreshUi....");
        if (null == resultPresenter) {
            return;
        }
        Logger.info(TAG, "refreshUi: fromDB = " + isResultDataFromDB);
        if (isResultDataFromDB) {
            resultPresenter.saveUploadData((UploadDataBean) object);
        } else {
            resultPresenter.uploadImage((String) object, requestTimestamp, true, subId, requestBundle);
        }
    }

    /**
     * Main result callback. It sets the visibility flags, forwards the result and starts the
     * article and history loads, stores the result and requests plans, and finally updates the
     * views on the UI thread. That view work runs only if the fragment is still added when the
     * posted runnable executes.
     */
    @Override
    public void onItem(final CompositeBean data) {
        if (null == getActivity()) {
            return;
        }
        // The threshold is inclusive: a score of 60 shows the section and 59 hides it, both here
        // and on the detail page that receives the flags.
        nasolabialVisible = data.getNasolabialFoldScore() >= 60;
        pandaVisible = data.getPandaScore() >= 60;
        if (resultListener != null) {
            resultListener.onResultReady(data);
            loadRecommendArticles(data);
            Logger.debug(TAG, "refreshUi: sub userID = " + data.getUserSubID());
            // Skips the history comparison for history-record entries and empty sub IDs;
            // loadHistoryMonitor narrows it further to sub ID "0".
            if (!("history_record_enter".equals(enterType)) && (!TextUtils.isEmpty(data.getUserSubID()))) {
                // 读取历史数据
                loadHistoryMonitor(data);
            }
        }
        // Must be stored before requestPlanData, because filterPlans reads its scores when the
        // plan pages arrive.
        compositeBean = data;
        requestPlanData();

        Logger.info(TAG, "time  " + compositeBean.getTimeStamp());
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "isAdded: " + isAdded());
                if (isAdded()) {
                    if (nasolabialVisible) {
                        nasolabialLayout.setVisibility(View.VISIBLE);
                    } else {
                        nasolabialLayout.setVisibility(View.GONE);
                    }

                    if (pandaVisible) {
                        pandaEyeLayout.setVisibility(View.VISIBLE);
                    } else {
                        pandaEyeLayout.setVisibility(View.GONE);
                    }

                    // 如果化妆值等于0，说明没有化妆。
                    if (data.getMakeUps() == 0) {
                        makeupText.setText(CommonUtil2.getAppContext().getString(R.string.test_skin_today_by_nomakeup));
                        makeupImage.setImageResource(R.drawable.suyan_red);
                    } else {
                        makeupText.setText(CommonUtil2.getAppContext().getString(R.string.test_skin_today_by_makeup));
                        makeupImage.setImageResource(R.drawable.makeup_red);
                    }

                    // A ranking of -1 leaves the rank text (and the loading indicator) untouched;
                    // the ranking callbacks may fill it later.
                    int compRank = data.getSkinRanking();
                    if (-1 != compRank) {
                        SpannableString rankingString = rankingSpannable(compRank);
                        showRankText(rankingString);
                    }
                    updateCircleBars(data);
                    // Formatting with Locale.ENGLISH keeps the digits ASCII whatever the device
                    // locale, so the fixed span offsets in scoreSpannable fall where expected.
                    SpannableString poresSpannable = scoreSpannable(String.format(Locale.ENGLISH,
                            getString(R.string.str_pore_score), data.getPoresScore()));
                    SpannableString blackheadSpannable = scoreSpannable(String.format(Locale.ENGLISH,
                            getString(R.string.str_blackhead_score), data.getBlackheadScore()));
                    SpannableString redSpannable = scoreSpannable(String.format(Locale.ENGLISH,
                            getString(R.string.str_red_score), data.getRedScore()));
                    SpannableString spotSpannable = scoreSpannable(String.format(Locale.ENGLISH,
                            getString(R.string.str_spot_score), data.getSpotScore()));
                    SpannableString wrinkleSpannable = scoreSpannable(String.format(Locale.ENGLISH,
                            getString(R.string.str_wrinkle_score), data.getWrinkleScore()));
                    SpannableString nasolabialSpannable = scoreSpannable(String.format(Locale.ENGLISH,
                            getString(R.string.str_nasolabial_score), data.getNasolabialFoldScore()));
                    SpannableString pandaSpannable = scoreSpannable(String.format(Locale.ENGLISH,
                            getString(R.string.str_panda_score), data.getPandaScore()));
                    Logger.info(TAG, "data.getAcneScore(): " + data.getAcneScore());
                    // Acne gets its own formatter because -1 and 0 mean no data and need a
                    // placeholder instead of a number.
                    String acneScoreStr = acneScoreText(data.getAcneScore());
                    SpannableString acneSpannable = scoreSpannable(acneScoreStr);
                    acneText.setText(acneSpannable);
                    poresScoreText.setText(poresSpannable);
                    blackheadScoreText.setText(blackheadSpannable);
                    redScoreText.setText(redSpannable);
                    pandaScoreText.setText(pandaSpannable);
                    spotScoreText.setText(spotSpannable);
                    wrinkleScoreText.setText(wrinkleSpannable);
                    nasolabialScoreText.setText(nasolabialSpannable);

                    // Only scores of 90 or more change their label; lower scores keep whatever the
                    // label already shows.
                    highlightScore(poreImproveText, data.getPoresScore());
                    highlightScore(blackheadImproveText, data.getBlackheadScore());
                    highlightScore(redZoneImproveText, data.getRedScore());
                    highlightScore(pandaEyeImproveText, data.getPandaScore());
                    highlightScore(colorSpotsImproveText, data.getSpotScore());
                    highlightScore(fineLinesImproveText, data.getWrinkleScore());
                    highlightScore(nasolabialImproveText, data.getNasolabialFoldScore());
                    highlightScore(acneImproveText,data.getAcneScore());
                    String mAdvices = data.getAdvice();
                    // Numbers the advice lines before CommonUtil2 formats them; LinkMovementMethod
                    // lets the formatted text respond to taps.
                    String sumAdvice = numberAdvices(mAdvices);
                    Logger.debug(TAG, "run: sumAdvice = " + sumAdvice);
                    advicesText.setMovementMethod(LinkMovementMethod.getInstance());
                    advicesText.setHighlightColor(getResources().getColor(R.color.textWhite));
                    advicesText.setText(CommonUtil2.formatSumAdvice(getActivity(), sumAdvice, "sum_page"));
                    // Replaces the step texts and shows step one, but does not reset the tab
                    // backgrounds, so a previously selected tab stays pink.
                    processNames = data.getProcess();
                    showProcessText(0);
                }
            }
        });
    }

    /**
     * Scores -1 and 0 both render the no-data string with "__ " as its argument; any other value,
     * for example 72, is formatted into str_acne_score.
     */
    private String acneScoreText(int score) {
        String text;
        if (score == -1 || score == 0) {
            text = String.format(Locale.ENGLISH, getString(R.string.str_acne_score_no_data), "__ ");
        } else {
            text = String.format(Locale.ENGLISH, getString(R.string.str_acne_score), score);
        }
        return text;
    }

    /**
     * Picks which bars receive the scores. History entries use the sub-user bars when they are
     * bound. Otherwise a trimmed sub ID of "0" sets the main bar and skin-age text, and any other
     * ID falls back to the sub-user bars; when the expected views are null nothing is written.
     */
    private void updateCircleBars(CompositeBean data) {
        int compositeScore = data.getCompositeScore();
        if (fromHistoryRecord
                && null != subSkinAgeBar && null != subCompositeBar) {
            subSkinAgeBar.setProgress(data.getSkinAge());
            subCompositeBar.setProgress(compositeScore);
            return;
        }
        if ("0".equals(data.getUserSubID().trim())
                && null != mainCompositeBar && null != mainSkinAgeText) {
            mainCompositeBar.setProgress(compositeScore);
            String mainSkinAge = String.format(Locale.ENGLISH, getString(R.string.home_skin_age_str),
                    data.getSkinAge());
            mainSkinAgeText.setText(mainSkinAge);
        } else if (null != subSkinAgeBar && null != subCompositeBar) {
            subSkinAgeBar.setProgress(data.getSkinAge());
            subCompositeBar.setProgress(compositeScore);
        }
    }

    /**
     * Builds the comparison against history for the main user only. It resets the shared diff
     * first so an earlier result's diff is not reused. The executor job loads every stored record
     * with its image, serializes them for HistorMonitor, and reads history_28day.time_stamp from
     * the reply before loadSkinStatusDiff asks the cloud for the difference.
     */
    private void loadHistoryMonitor(final CompositeBean compositeResult) {
        // The reset happens before the sub-ID check, so it also clears the diff for sub users, who
        // get no new one.
        BitmapUtil.getInstance().setDiffInfo((SkinStatusDiffInfo) null);
        if (!"0".equals(compositeResult.getUserSubID())) {
            return;
        }
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<CompositeBean> data = SkinHistoryManager.getInstance()
                        .getAllHistoryData(compositeResult.getUserId(), compositeResult.getUserSubID());
                List<HistoryBean> historyBeanList = new ArrayList<>(10);
                // One image lookup per stored record, done one after another; the time grows with
                // the size of the history.
                for (int index = 0; index < data.size(); index++) {
                    GetHistoryImgBean mData = SkinHistoryManager.getInstance().getHistoryImg(
                            compositeResult.getUserId(), data.get(index).getTimeStamp(),
                            compositeResult.getUserSubID());
                    HistoryBean historyBean = new HistoryBean();
                    historyBean.setValue(data.get(index), mData);
                    Logger.debug(TAG, "getHistoryMonitor : age " + historyBean.getSkinAge());
                    historyBeanList.add(historyBean);
                }
                String jsonStr = new Gson().toJson(historyBeanList);
                Logger.debug(TAG, "onResponse: historyBeanList = " + jsonStr);
                String resultStr = HistorMonitor.getHistoryMonitor(jsonStr);
                Logger.debug(TAG, "onResponse: resultStr = " + resultStr);
                long skinStatusTimeStamp;
                try {
                    JSONObject object = new JSONObject(resultStr);
                    skinStatusTimeStamp = object.getJSONObject("history_28day").getLong("time_stamp");
                } catch (JSONException e) {
                    Logger.info(TAG, "initHistoryMonitorData: e.message = " + e.getMessage());
                    // View changes go through CommonUtil2's handler because this runnable runs on
                    // the executor rather than on the UI thread.
                    CommonUtil2.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            historyLoadingLayout.setVisibility(View.INVISIBLE);
                        }
                    });
                    return;
                }
                loadSkinStatusDiff(skinStatusTimeStamp, compositeResult);
            }
        });
    }

    /**
     * Asks the cloud for the difference between the current result and the history record found by
     * loadHistoryMonitor. The response is dropped when the activity is gone or destroyed, and
     * otherwise handled on the UI thread. Error code 0 fills the comparison; any other code shows
     * the first-day state.
     */
    private void loadSkinStatusDiff(long skinStatusTimeStamp, final CompositeBean compositeResult) {
        CloudDataManager.getInstance()
                .getSkinStatusDiffInfo(compositeResult.getTimeStamp(), skinStatusTimeStamp, new ObjectResponseCallback() {
                    @Override
                    public void onResponse(final int errCode, final Object obj) {
                        if (null == getActivity()) {
                            return;
                        }

                        if (getActivity().isDestroyed()) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.log("HistoryMonitor",
                                        "err_code getHistoryDataByVersion1306 : " + errCode);
                                // The card backgrounds are set whether the request succeeded or
                                // failed.
                                if(null != mainUserOneLayout){
                                    mainUserOneLayout.setBackground(getActivity().getDrawable(R.drawable.white_radius_60_background));
                                }
                                if (null != mainUserSecondLayout) {
                                    mainUserSecondLayout.setBackground(getActivity().getDrawable(R.drawable.white_radius_60_background));
                                }
                                if (null != mainUserThirdLayout) {
                                    mainUserThirdLayout.setBackground(getActivity().getDrawable(R.drawable.white_radius_60_background));
                                }
                                if (errCode == 0) {
                                    historyLoadingLayout.setVisibility(View.INVISIBLE);
                                    SkinStatusDiffInfo homeSkinStatus = (SkinStatusDiffInfo) obj;
                                    BitmapUtil.getInstance().setDiffInfo(homeSkinStatus);
                                    SkinStatusDiffInfo.HomePageInfo homePageInfo = homeSkinStatus.getHomePageInfo();
                                    // 第几天拍摄
                                    int daysInCreased = homePageInfo.getSkinExamDays();
                                    // The thresholds are checked from the largest down: 28 or more
                                    // days picks compare_28_days, 7 to 27 picks compare_7_days, 1
                                    // to 6 picks compare_1_days, and 0 or less leaves the text as
                                    // it was; for example 10 days gives compare_7_days.
                                    if (daysInCreased >= 28) {
                                        compareDescText.setText(getString(R.string.compare_28_days));
                                    } else if (daysInCreased >= 7) {
                                        compareDescText.setText(getString(R.string.compare_7_days));
                                    } else if (daysInCreased >= 1) {
                                        compareDescText.setText(getString(R.string.compare_1_days));
                                    }
                                    String scoreOne = homePageInfo.getFirstField();
                                    HistoryMonitorModel model = HistoryMonitorModel.getInstance();
                                    // An empty field name leaves that comparison row unset instead
                                    // of showing a blank label.
                                    if (!TextUtils.isEmpty(scoreOne)) {
                                        compareItemOneText.setText(model.getLabel(scoreOne));
                                        // The delta text from HistoryMonitorModel plus score_str
                                        // is what highlightSpannable styles, leaving its final
                                        // character plain.
                                        String changePartOne = model.formatDelta(homePageInfo.getFirstDiffScore())
                                                + getString(R.string.score_str);
                                        itemOneChangeText.setText(highlightSpannable(changePartOne));
                                    }
                                    String scoreTwo = homePageInfo.getSecondField();
                                    if (!TextUtils.isEmpty(scoreTwo)) {
                                        compareItemTwoText.setText(model.getLabel(scoreTwo));
                                        String changePartTwo = model.formatDelta(homePageInfo.getSecondDiffScore())
                                                + getString(R.string.score_str);
                                        itemTwoChangeText.setText(highlightSpannable(changePartTwo));
                                    }
                                    singleItemDescText.setText(homePageInfo.getHomePageComment());
                                } else {
                                    // 对比项数值变化数据加载失败
                                    if (null != compareChangeLayout) {
                                        // INVISIBLE rather than GONE keeps the row's space, so the
                                        // header height does not change when loading fails.
                                        compareChangeLayout.setVisibility(View.INVISIBLE);
                                    }
                                    if (null != firstDayCompText) {
                                        firstDayCompText.setVisibility(View.VISIBLE);
                                    }
                                    if (null != singleItemDescText) {
                                        singleItemDescText.setText(getString(R.string.insist_two_days));
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 文字描述变为高亮文本
     *
     * @param textString 变化项的值
     * @return 高亮文本
     */
    private SpannableString highlightSpannable(String textString) {
        SpannableString spannableString = new SpannableString(textString);
        TextAppearanceSpan textSpan = new TextAppearanceSpan(getActivity(),
                R.style.new_change_score_text);
        // The span runs from 0 to length minus 1, so the last character stays unstyled; a
        // 4-character string styles its first 3. An empty string would give an end of -1, which
        // setSpan rejects.
        spannableString.setSpan(textSpan, 0, textString.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Sends six item scores (blackhead, pores, red zone, wrinkles, nasolabial fold and spots) to
     * the cloud for matching articles. On success it refills the list, requests a banner URL for
     * each entry, then notifies the adapter and shows the section; failures only log.
     */
    private void loadRecommendArticles(CompositeBean postData) {
        Logger.debug(TAG, "getRecommendArticleList: compositeBean = " + postData.toString());
        UserScore userScore = new UserScore();
        userScore.setLexBlack(postData.getBlackheadScore());
        userScore.setLexPores(postData.getPoresScore());
        userScore.setLexRedZone(postData.getRedScore());
        userScore.setLexWrinkles(postData.getWrinkleScore());
        userScore.setLexNasolabialFold(postData.getNasolabialFoldScore());
        userScore.setLexSplash(postData.getSpotScore());
        CloudDataManager.getInstance().getPagedArticleListByUserScore(userScore, new ObjectResponseCallback() {
            @Override
            public void onResponse(int resultCode, Object objectData) {
                if (resultCode == 0) {
                    Logger.debug(TAG, "onResponse: get recommend article list success!");
                    Logger.debug(TAG, "onResponse: get recommend article array = " + objectData);
                    recommendArticles.clear();
                    List<RecommendArticleBean> list = (List<RecommendArticleBean>) objectData;
                    // The list was already cleared above, so an empty reply returns before the
                    // adapter is notified or the section is shown.
                    if (list.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        RecommendArticleBean tmpBean = list.get(i);
                        recommendArticles.add(tmpBean);
                        // The index passed here is the article's position in recommendArticles,
                        // which is valid because the list was cleared before the loop.
                        loadBannerImage(tmpBean, i);
                    }
                    articleAdapter.notifyDataSetChanged();
                    articleSuitableLayout.setVisibility(View.VISIBLE);

                } else {
                    Logger.info(TAG, "onResponse: get recommend article list failed!");
                }
            }
        });
    }

    /**
     * 获取推荐文章的bannerImg URL
     *
     * @param recommendArticleBean 推荐文章bean
     * @param i                    文章索引
     */
    private void loadBannerImage(final RecommendArticleBean recommendArticleBean, final int i) {
        // Resolves the banner's download URL and stores it back into the bean's banner image ID
        // field, then replaces the entry at position i and refreshes the adapter; on failure the
        // original ID stays.
        String bannerImageId = recommendArticleBean.getBannerImgId();
        String bannerImgBucketName = recommendArticleBean.getBannerImgBucketName();
        Logger.debug(TAG, "getCapsuleImgId: recommendArticleBean = " + recommendArticleBean.toString());
        CloudDataManager.getInstance().getNspFileDownloadUrl(bannerImageId, bannerImgBucketName,
                new ObjectResponseCallback() {
                    @Override
                    public void onResponse(int resultCode, Object objectData) {
                        if (resultCode == 0) {
                            Logger.debug(TAG, "onResponse: get banner img url success");
                            Logger.debug(TAG, "onResponse: objectData = " + objectData.toString());
                            recommendArticleBean.setBannerImgId(objectData.toString());
                            Logger.debug(TAG, "onResponse: result recommendArticleBean = " + recommendArticleBean.toString());
                            recommendArticles.set(i, recommendArticleBean);
                            articleAdapter.notifyDataSetChanged();
                        } else {
                            Logger.info(TAG, "onResponse: get banner img url failed");
                        }
                    }
                });
    }

    /**
     * Marks items that need no improvement: below 90, or with no activity, the label is left
     * alone; at 90 or more it gets the selected colour, pink background and replacement text. For
     * example, 89 is unchanged and 90 is restyled.
     */
    private void highlightScore(TextView textView, int score) {
        if (score < 90 || getActivity() == null) {
            return;
        }
        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_selected));
        textView.setBackgroundResource(R.drawable.shape_rect_pink_corner_5);
        textView.setText(getString(R.string.detection_fragment_str18));
    }

    /**
     * 数字化建议
     *
     * @param advices 建议
     * @return 数字化的建议
     */
    private String numberAdvices(String advices) {
        // Splits on the platform line separator. The first line is kept as an unnumbered heading
        // and the later lines are numbered from 1, each ending with a separator: "A", "B", "C"
        // become "A", "1.B", "2.C". A null advice string cannot be split.
        String[] sumAdviceUnits = advices.split(System.lineSeparator());
        StringBuilder numberSumAdvices = new StringBuilder("");
        for (int i = 0; i < sumAdviceUnits.length; ++i) {
            if (i == 0) {
                numberSumAdvices.append(sumAdviceUnits[i]);
                numberSumAdvices.append(System.lineSeparator());
            } else {
                numberSumAdvices.append(i);
                numberSumAdvices.append(".");
                numberSumAdvices.append(sumAdviceUnits[i]);
                numberSumAdvices.append(System.lineSeparator());
            }
        }
        return numberSumAdvices.toString();
    }

    /**
     * 显示护肤步骤描述
     *
     * @param index 护肤步骤的编号
     */
    private void showProcessText(int index) {
        if (processNames != null) {
            int startRange;
            String textString;
            if (isNightMode) {
                startRange = mapStepToProcessKeyB(index);
                textString = processNames.get(startRange);
            } else {
                startRange = mapStepToProcessKeyA(index);
                textString = processNames.get(startRange);
            }
            if (!TextUtils.isEmpty(textString)) {
                CharSequence charSequence = CommonUtil2.formatSumAdvice(getActivity(), textString, "sum_page");
                protectionContent.setMovementMethod(LinkMovementMethod.getInstance());
                protectionContent.setHighlightColor(getResources().getColor(R.color.textWhite));
                protectionContent.setText(charSequence);
            }
        }
    }

    // 白天护肤步骤对应的描述键
    private int mapStepToProcessKeyA(int index) {
        int processKey = 0;
        switch (index) {
            case 0:
                processKey = 4;
                break;

            case 1:
                processKey = 5;
                break;

            case 2:
                processKey = 6;
                break;

            case 3:
                processKey = 11;
                break;

            case 4:
                processKey = 7;
                break;

            case 5:
                processKey = 8;
                break;

            default:
                Logger.debug("default", "default");
                break;
        }
        return processKey;
    }

    // 晚上护肤步骤对应的描述键
    private int mapStepToProcessKeyB(int index) {
        int processKey = 0;
        switch (index) {
            case 0:
                processKey = 3;
                break;

            case 1:
                processKey = 4;
                break;

            case 2:
                processKey = 5;
                break;

            case 3:
                processKey = 6;
                break;

            case 4:
                processKey = 11;
                break;

            case 5:
                processKey = 9;
                break;

            case 6:
                processKey = 10;
                break;

            default:
                Logger.debug("default", "default");
                break;
        }
        return processKey;
    }

    /**
     * 单项指标变为高亮
     *
     * @param spot 指标文本
     * @return 指标高亮文本
     */
    private SpannableString scoreSpannable(String spot) {
        SpannableString itemScoreText = new SpannableString(spot);
        TextAppearanceSpan textSpan = new TextAppearanceSpan(getContext(), R.style.item_score_text_style);
        TextAppearanceSpan textSpan2 = new TextAppearanceSpan(getContext(), R.style.item_score_text_style_2);
        itemScoreText.setSpan(textSpan, 4, spot.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemScoreText.setSpan(textSpan2, spot.length() - 1, spot.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return itemScoreText;
    }

    /**
     * Only the error case changes the view, replacing the rank text with the ranking-failure
     * string.
     */
    @Override
    public void onFlag(final boolean isError) {
        if (null == getActivity()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isError) {
                    Logger.info(TAG, "isRanking onError");
                    rankDescText.setText(CommonUtil2.getAppContext().getString(R.string.net_error_get_rank_fail));
                }
            }
        });
    }

    /**
     * Forwards the composite ranking to the host and shows it as rank text; the view work runs on
     * the UI thread and only while the fragment is added.
     */
    @Override
    public void onScore(final ScoreBean score) {
        if (null == getActivity()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    Logger.info(TAG, "onGetRankingSuccess isRanking ...comp_ranking = " + score.getCompRanking());
                    SpannableString content = rankingSpannable(score.getCompRanking());
                    if (resultListener != null) {
                        resultListener.onRankingChanged(score.getCompRanking());
                    }
                    showRankText(content);
                }
            }
        });
    }

    /**
     * Uses endRange as the displayed ranking and the value passed to the host.
     */
    @Override
    public void onRange(final int startRange, final int endRange) {
        if (null == getActivity()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    Logger.info(TAG, "onGetRankingSuccess isRanking ...ranking = " + endRange);
                    if (resultListener != null) {
                        resultListener.onRankingChanged(endRange);
                    }
                    SpannableString content = rankingSpannable(endRange);
                    showRankText(content);
                }
            }
        });
    }

    /**
     * 展示排名文本
     *
     * @param content 高亮文本
     */
    private void showRankText(SpannableString content) {
        // Arrival of rank text counts as the end of loading, so the indicator is hidden here as
        // well.
        historyLoadingLayout.setVisibility(View.INVISIBLE);
        rankDescText.setText(content);
    }

    /**
     * These image callbacks only log; nothing on this page is drawn from them.
     */
    @Override
    public void onBitmapFlag(Bitmap bitmap, boolean isDbImage) {
        Logger.info(TAG, "onImageDownloadSuccess....isImage2 = " + isDbImage);
    }

    @Override
    public void onEnabled2(boolean isDbImage) {
        Logger.info(TAG, "onImageDownloadFailure....isImage2 = " + isDbImage);

    }

    @Override
    public void onBitmap(Bitmap bitmap, boolean isResultImage) {
        Logger.info(TAG, "onImageSuccess....isResultImage = " + isResultImage);
    }

    @Override
    public void onEnabled(boolean isResultImage) {
        Logger.info(TAG, "onImageFailure....isResultImage = " + isResultImage);
    }

    @Override
    public void onBitmapValue(Bitmap bmp, int imageCode) {
        Logger.info(TAG, "onImageAnalysisDone....picType = " + imageCode);
    }

    /**
     * 排名超越文本
     *
     * @param positionScore 超越的百分比
     * @return 高亮文本
     */
    @NonNull
    private SpannableString rankingSpannable(int positionScore) {
        if (isAdded()) {
            SpannableString content;
            if (-1 != positionScore) {
                final String source = String.format(Locale.ENGLISH,
                        getString(R.string.str_skin_integral_score_young), positionScore + "%");
                content = new SpannableString(source);
                content.setSpan(new TextAppearanceSpan(getContext(), R.style.integral_score_text_style),
                        source.indexOf("%") - 2, source.indexOf("%") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                content = new SpannableString(CommonUtil2.getAppContext().getString(R.string.net_error_get_rank_fail));
            }
            return content;
        }
        return new SpannableString("");
    }

    /**
     * Adds only a log line when the fragment becomes visible.
     */
    @Override
    protected void onFragmentStatusChange(boolean isVisible) {
        super.onFragmentStatusChange(isVisible);
        if (isVisible) {
            Logger.debug(TAG, "onFragmentStatusChange: isVisible");
        }
    }

    /**
     * Present for the callback interface; these two list callbacks only log and do not touch
     * userPlans or the request flag.
     */
    @Override
    public void onAddedPlans(List<PlanAddedListBean> joinedPlanList, int planNum) {
        Logger.debug(TAG, "joinedPlanList null != list: " + (null != joinedPlanList));
    }

    @Override
    public void onNotAddedPlans(List<PlanNotAddedListBean> notJoinedPlanList, int planNum) {
        Logger.debug(TAG, "notJoinedPlanList null != list: " + (null != notJoinedPlanList));
    }

    /**
     * An empty or null page ends the request by clearing the flag; otherwise the page goes to
     * handlePlanList.
     */
    @Override
    public void onUserPlans(List<UserPlanInfo> userPlans, int planNum) {
        if (null == userPlans || userPlans.size() == 0) {
            isPlanRequesting = false;
            return;
        }

        Logger.debug(TAG, "joinedPlanList2: userPlans.size = " + userPlans.size());
        Logger.debug(TAG, "joinedPlanList2: totalCount = " + planNum);
        handlePlanList(userPlans, planNum);
    }

    /**
     * Same handling as onUserPlans for updated pages, so both callbacks append to the same
     * userPlans list.
     */
    @Override
    public void onUserPlansUpdated(List<UserPlanInfo> userPlans, int planNum) {
        if (null == userPlans || userPlans.size() == 0) {
            isPlanRequesting = false;
            return;
        }

        Logger.debug(TAG, "notJoinedPlanList2: userPlans.size = " + userPlans.size());
        Logger.debug(TAG, "notJoinedPlanList2: totalCount = " + planNum);
        handlePlanList(userPlans, planNum);
    }

    /**
     * Appends each page and waits for the total. With planNum 6, a first page of 3 leaves the size
     * at 3 and returns, and a second page of 3 reaches 6, so the list is reordered and either
     * shown or hidden. Only a non-visitor with sub ID "0" sees the list.
     */
    private void handlePlanList(List<UserPlanInfo> userPlanInfos, int planNum) {
        userPlans.addAll(userPlanInfos);
        Logger.debug(TAG, "handlePlanList: userPlanInfos.size = " + userPlans.size());
        if (planNum != userPlans.size()) {
            return;
        }
        filterPlans();
        if (isVisitor || TextUtils.isEmpty(subId) || !"0".equals(subId)) {
            planSuitableLayout.setVisibility(View.GONE);
            // The hidden branch clears the flag itself because showPlanList, which normally clears
            // it, is not called here.
            isPlanRequesting = false;
        } else {
            planSuitableLayout.setVisibility(View.VISIBLE);
            showPlanList(userPlans);
        }
    }

    /**
     * 根据黑头、皱纹、鼻唇沟分数对套装重新排序
     */
    private void filterPlans() {
        // Both tests use 85 as the cut-off. isPoreNotQualified depends only on the blackhead
        // score, and the wrinkle test fails when either the wrinkle or the nasolabial score is
        // low.
        boolean isPoreNotQualified = compositeBean.getBlackheadScore() < 85;
        boolean isWrinkleNotQualified = compositeBean.getWrinkleScore() < 85 || compositeBean.getNasolabialFoldScore() < 85;
        if (isPoreNotQualified) {
            // Only blackhead is low: the first plan with flag 5 goes first, then every plan
            // without flag 5 in its original order, so any further flag-5 plans are left out.
            if (!isWrinkleNotQualified) {
                List<UserPlanInfo> newPlans = new ArrayList<>(10);
                for (UserPlanInfo plan : userPlans) {
                    if (5 == plan.getPlanFlag()) {
                        newPlans.add(plan);
                        break;
                    }
                }
                for (UserPlanInfo plan : userPlans) {
                    if (5 != plan.getPlanFlag()) {
                        newPlans.add(plan);
                    }
                }
                userPlans = newPlans;
            } else {
                List<UserPlanInfo> newPlans = new ArrayList<>(10);
                int planFlag1 = 4;
                int planFlag2 = 5;

                // Both are low: flag 4 leads unless blackhead is strictly below both the wrinkle
                // and nasolabial scores. For example, blackhead 70, wrinkle 80 and nasolabial 90
                // put flag 5 first, then flag 4, then every plan with neither flag.
                if (compositeBean.getBlackheadScore() < compositeBean.getWrinkleScore() &&
                        compositeBean.getBlackheadScore() < compositeBean.getNasolabialFoldScore()) {
                    planFlag1 = 5;
                    planFlag2 = 4;
                }
                for (UserPlanInfo plan : userPlans) {
                    if (planFlag1 == plan.getPlanFlag()) {
                        newPlans.add(plan);
                        break;
                    }
                }

                for (UserPlanInfo plan : userPlans) {
                    if (planFlag2 == plan.getPlanFlag()) {
                        newPlans.add(plan);
                        break;
                    }
                }

                for (UserPlanInfo plan : userPlans) {
                    if ((5 != plan.getPlanFlag()) && (4 != plan.getPlanFlag())) {
                        newPlans.add(plan);
                    }
                }
                userPlans = newPlans;
            }
        } else {
            // Only wrinkle or nasolabial is low: the first flag-4 plan goes first, then every plan
            // without flag 4.
            if (isWrinkleNotQualified) {
                List<UserPlanInfo> newPlans = new ArrayList<>(10);
                for (UserPlanInfo plan : userPlans) {
                    if (4 == plan.getPlanFlag()) {
                        newPlans.add(plan);
                        break;
                    }
                }
                for (UserPlanInfo plan : userPlans) {
                    if (4 != plan.getPlanFlag()) {
                        newPlans.add(plan);
                    }
                }
                userPlans = newPlans;
            } else {
                // Neither is low: plans without flags 4 or 5 come first, then all flag-4 and
                // flag-5 plans in their original relative order, so none are dropped in this case.
                List<UserPlanInfo> newPlans = new ArrayList<>(10);
                for (UserPlanInfo plan : userPlans) {
                    if ((5 != plan.getPlanFlag()) && (4 != plan.getPlanFlag())) {
                        newPlans.add(plan);
                    }
                }
                for (UserPlanInfo plan : userPlans) {
                    if (5 == plan.getPlanFlag()) {
                        newPlans.add(plan);
                    }
                    if (4 == plan.getPlanFlag()) {
                        newPlans.add(plan);
                    }
                }
                userPlans = newPlans;
            }
        }
    }

    /**
     * Called when the list adapter reports a plan change; it re-requests the plans, and the
     * request is ignored while another one is still running.
     */
    @Override
    public void onPlansChanged() {
        requestPlanData();
    }

    /**
     * Handles a failed plan load: the plan section is hidden and the flag cleared so that a later
     * resume or change can request again.
     */
    @Override
    public void onLoadStart() {
        Logger.info("MainFragment", "get Joined Plan List onFailed!!!");
        planSuitableLayout.setVisibility(View.GONE);
        isPlanRequesting = false;
    }

    @Override
    public void onPlanClick(View view, int clickPosition) {

    }

    @Override
    public void onPlanLongClick(View view, int clickPosition) {
    }

    /**
     * Contract for the hosting screen: onResultReady receives each parsed result, onTypeSelected
     * receives item type codes from taps, and onRankingChanged receives the ranking percentage
     * from onScore and onRange.
     */
    public interface ResultListener {
        void onResultReady(CompositeBean result);

        void onTypeSelected(int type);

        void onRankingChanged(int percent);
    }

    private void initPlanLayout(View view) {
    }

}
