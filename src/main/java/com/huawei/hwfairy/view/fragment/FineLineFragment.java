/*
 * Renders a wrinkle result page with an overall score plus separate forehead and eye scores, as a
 * page that is selected and deselected through onFragmentStatusChange. The content layout sits in
 * a ViewStub that is inflated on the first selection. bindViews then wires the views and a plan
 * presenter, and loadData asks the WrinklePresenter for the result, either from a JSON string
 * passed in the arguments or by timestamp and sub id. Presenter callbacks store the WrinkleBean
 * and the images, and refreshResultView draws the result on the UI thread. Advice text is
 * formatted on a background executor and returned through a main-looper Handler, while a single
 * matching plan is listed below the result.
 */
package com.huawei.hwfairy.view.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.utils.TrackConstants;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairyapi.view.FairyCircleImageView;
import com.huawei.fairyapi.view.OptimizedLinearLayoutManager;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.HistoryMonitorModel;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.bean.PlanAddedListBean;
import com.huawei.hwfairy.model.bean.PlanNotAddedListBean;
import com.huawei.hwfairy.model.bean.ScoreBean;
import com.huawei.hwfairy.model.bean.SkinStatusDiffInfo;
import com.huawei.hwfairy.model.bean.UserPlanInfo;
import com.huawei.hwfairy.model.bean.WrinkleBean;
import com.huawei.hwfairy.model.observer.ScoreNotifier;
import com.huawei.hwfairy.presenter.SkinPlanPresenter;
import com.huawei.hwfairy.presenter.WrinklePresenter;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.ToastUtil2;
import com.huawei.hwfairy.view.activity.HistoryImgCompareActivity;
import com.huawei.hwfairy.view.activity.ImageActivity;
import com.huawei.hwfairy.view.activity.KnowledgeActivity;
import com.huawei.hwfairy.view.activity.YoungOldActivity;
import com.huawei.hwfairy.view.adapter.PlanListSumAdapter;
import com.huawei.hwfairy.view.base.BaseResultFragment;
import com.huawei.hwfairy.view.contract.PlanSyncCallback;
import com.huawei.hwfairy.view.contract.ProgressCallback;
import com.huawei.hwfairy.view.dialog.ExplainDialog;
import com.huawei.hwfairy.view.view.CircleLevelBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 细纹检测页面, 包括眼部和前额的细纹检测结果页面
 */
public class FineLineFragment extends BaseResultFragment implements View.OnClickListener,
        ScoreNotifier.ScoreListener, PlanSyncCallback, ProgressCallback<WrinkleBean> {
    private static final String TAG = "FineLineFragment";
    /**
     * Argument key for the result JSON; when the stored value is empty, loadData falls back to
     * fetching by timestamp and sub id.
     */
    private static final String WRINKLE_RESULT_JSON_STRING = "wrinkle_result_json_string";
    /**
     * Argument key for the result timestamp, which is passed to the presenter on both load paths.
     */
    private static final String WRINKLE_NET_WORK_TIMESTAMPS = "wrinkle_network_timestamps";
    private static final String SUB_ID = "sub_id";
    private static final String BUNDLE = "bundle";
    private static final String PAGE_ENTER = "page_enter";
    /**
     * These four keys name the advice texts inside the Bundle that the background task sends to
     * FineLineHandler, so both sides must use the same constants.
     */
    private static final String FINE_LINE_EYE_SUM_ADVICE = "eye_sum_advice";
    private static final String FINE_LINE_EYE_DETAIL_ADVICE = "eye_detail_advice";
    private static final String FINE_LINE_FORE_SUM_ADVICE = "fore_sum_advice";
    private static final String FINE_LINE_FORE_DETAIL_ADVICE = "fore_detail_advice";

    /**
     * Created in bindViews, so it stays null until the content stub has been inflated on first
     * selection.
     */
    private SkinPlanPresenter planPresenter;
    private PlanListSumAdapter planAdapter;
    private RecyclerView planRecyclerView;
    private boolean planLoading;

    private TextView poreScoreView;
    private TextView levelView;
    /**
     * Horizontal travel available to the score label: screen width minus the result margin on both
     * sides, set by computeItemWidth and used for the label offset in refreshResultView.
     */
    private float itemWidth;
    private ViewStub contentViewStub;
    private TextView poreTipsView;
    private FairyCircleImageView oriSmallPicView;

    private TextView detailAdviceView;
    private TextView summaryAdviceView;
    private TextView foreSummaryAdviceView;
    private TextView foreDetailAdviceView;
    private ImageView skinLevelPicView;
    private TextView moreKnowledgeView;
    private CircleLevelBar foreheadLevelBar;
    private TextView levelOneView;
    private TextView levelTwoView;
    private TextView levelThreeView;
    /**
     * Captured in bindViews before any highlight is applied, in the order level one, two, three,
     * so refreshResultView can restore each label before highlighting a new band.
     */
    private ColorStateList[] levelDefaultColors;
    private Drawable[] levelDefaultBackgrounds;
    private CircleLevelBar eyeLevelBar;

    private int gender;
    /**
     * Both image flags must be true before a tap on the thumbnail opens the image viewer; they are
     * set by the bitmap callbacks and are never cleared.
     */
    private boolean hasLargeImage = false;
    private boolean hasImage = false;

    private boolean loadedFromJson = false;
    private Bitmap largeBitmap;
    private Bitmap smallBitmap;

    /**
     * Created in bindViews on the main looper, so advice text built on the worker thread is
     * applied on the UI thread.
     */
    private FineLineHandler uiHandler;
    private ProgressBar progressBar;

    private TextView parameterExplainView;
    private RelativeLayout abnormalLayout;
    private ImageView abnormalDismissView;

    /**
     * Assigned in onItem; refreshResultView reads it without a null check, so it must be set
     * before that method runs.
     */
    private WrinkleBean wrinkleBean;
    private WrinklePresenter resultPresenter;
    private String resultJson;
    private String subId;
    private Bundle argumentsBundle;
    private long timestamp;

    private ImageView imgCompareEntrance;
    private ImageView youngOldEntrance;
    private TextView itemNameView;
    private TextView itemScoreView;
    private TextView daysBeforeView;
    private SkinStatusDiffInfo skinStatusDiffInfo;
    private TextView currMakeUpStateView;
    private TextView historyMakeUpStateView;

    private LinearLayout historyMonitorEntrance;

    /**
     * Entry source read from the arguments; the value "history_record_enter" hides the history
     * monitor entrance in bindViews.
     */
    private String pageEnter;

    public FineLineFragment() {

    }

    /**
     * Packs the five values under the class's key constants; onCreate reads them back from
     * getArguments, which Android keeps when it re-creates the fragment.
     */
    public static FineLineFragment newInstance(String wrinkleJson, long wrinkleTimestamps, String subID, Bundle bundle, String pageEnter) {
        FineLineFragment fragment = new FineLineFragment();
        Bundle args = new Bundle();
        args.putString(WRINKLE_RESULT_JSON_STRING, wrinkleJson);
        args.putString(SUB_ID, subID);
        args.putLong(WRINKLE_NET_WORK_TIMESTAMPS, wrinkleTimestamps);
        args.putBundle(BUNDLE, bundle);
        args.putString(PAGE_ENTER, pageEnter);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each attach builds a fresh presenter bound to this view and registers for score broadcasts
     * that arrive in onScore; onDetach undoes both.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        resultPresenter = new WrinklePresenter();
        resultPresenter.attachView(this);
        ScoreNotifier.getInstance().addListener(this);
    }

    /**
     * Nulling the presenter makes onObject ignore callbacks that arrive after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (resultPresenter != null) {
            resultPresenter.detachView();
            resultPresenter = null;
        }
        ScoreNotifier.getInstance().removeListener(this);
    }

    /**
     * Without arguments the fields keep their defaults (null strings and a zero timestamp), and
     * loadData then takes the fetch-by-id path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            resultJson = args.getString(WRINKLE_RESULT_JSON_STRING);
            timestamp = args.getLong(WRINKLE_NET_WORK_TIMESTAMPS);
            subId = args.getString(SUB_ID);
            argumentsBundle = args.getBundle(BUNDLE);
            pageEnter = args.getString(PAGE_ENTER);
        }
    }

    /**
     * The root view is cached in mRootView, so a view re-created later returns the same tree and
     * the stub is not reset. The stub only gets its layout here; it is inflated in
     * onFragmentStatusChange.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "alpha onCreateView");
        if (mRootView == null) {
            Logger.debug(TAG, "onCreateView: mRootView == null");
            mRootView = inflater.inflate(R.layout.fragment_result_item, container, false);
            progressBar = mRootView.findViewById(R.id.result_progressBar);
            contentViewStub = mRootView.findViewById(R.id.fragment_view_stub);
            contentViewStub.setLayoutResource(R.layout.fragment_fine_line);
            computeItemWidth();
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        // Plans are reloaded on every resume; loadPlanData ignores the call until bindViews has
        // created the presenter, or while a request is still pending.
        super.onResume();
        loadPlanData();
    }

    /**
     * Called on every selection, so re-selecting the page requests the result again. The presenter
     * was attached to this fragment in onAttach, and the result comes back through the callback
     * overrides below.
     */
    private void loadData() {
        if (!TextUtils.isEmpty(resultJson)) {
            loadedFromJson = true;
            resultPresenter.requestWrinkle(resultJson, timestamp, false, subId, argumentsBundle);
        } else {
            resultPresenter.requestWrinkleById(timestamp, subId);
        }
    }

    /**
     * Runs once per stub inflation, because onFragmentStatusChange only inflates while the stub is
     * still in its parent. Besides finding views, it creates the handler and plan presenter and
     * takes a snapshot of the history diff info.
     */
    private void bindViews(View view) {
        poreScoreView = view.findViewById(R.id.pore_score);
        levelView = view.findViewById(R.id.level);
        levelOneView = view.findViewById(R.id.result_level_01);
        levelTwoView = view.findViewById(R.id.result_level_02);
        levelThreeView = view.findViewById(R.id.result_level_03);
        // Default text colors and backgrounds are read from the freshly inflated labels before
        // anything highlights them.
        levelDefaultColors = new ColorStateList[] {levelOneView.getTextColors(), levelTwoView.getTextColors(), levelThreeView.getTextColors()};
        levelDefaultBackgrounds = new Drawable[] {levelOneView.getBackground(), levelTwoView.getBackground(), levelThreeView.getBackground()};
        poreTipsView = view.findViewById(R.id.pore_tips);
        oriSmallPicView = view.findViewById(R.id.ori_small_pic);
        oriSmallPicView.setOnClickListener(this);

        detailAdviceView = view.findViewById(R.id.detail_advice);

        summaryAdviceView = view.findViewById(R.id.summary_advice);

        foreSummaryAdviceView = view.findViewById(R.id.fore_summary_advice);

        foreDetailAdviceView = view.findViewById(R.id.fore_detail_advice);

        skinLevelPicView = view.findViewById(R.id.skin_level_pic);
        moreKnowledgeView = view.findViewById(R.id.more_knowledge);
        foreheadLevelBar = view.findViewById(R.id.circle_level_bar_01);
        eyeLevelBar = view.findViewById(R.id.circle_level_bar_02);

        // Preference default is 0; refreshResultView later overwrites this with the gender carried
        // by the result.
        gender = PreferenceHelper.getInstance().getInt(getContext(), "user_sex", 0);
        moreKnowledgeView.setOnClickListener(this);

        parameterExplainView = view.findViewById(R.id.parameter_explain);
        parameterExplainView.setOnClickListener(this);

        abnormalLayout = view.findViewById(R.id.layout_fine_line_score_abnormal);
        abnormalDismissView = view.findViewById(R.id.abnormal_layout_disappear);
        abnormalDismissView.setOnClickListener(this);

        uiHandler = new FineLineHandler(this, Looper.getMainLooper());

        itemNameView = view.findViewById(R.id.result_item_name);
        itemScoreView = view.findViewById(R.id.result_item_score);
        daysBeforeView = view.findViewById(R.id.result_some_days_before);

        currMakeUpStateView = view.findViewById(R.id.curr_make_up_state);
        historyMakeUpStateView = view.findViewById(R.id.history_make_up_state);
        imgCompareEntrance = view.findViewById(R.id.history_img_compare_entrance);
        imgCompareEntrance.setOnClickListener(this);
        youngOldEntrance = view.findViewById(R.id.history_young_old_entrance);
        youngOldEntrance.setOnClickListener(this);

        historyMonitorEntrance = view.findViewById(R.id.history_monitor_item_entrance);
        // Hidden when the sub id is anything other than "0", including null, or when the page was
        // opened from history records.
        if (!"0".equals(subId) || pageEnter.equals("history_record_enter")) {
            historyMonitorEntrance.setVisibility(View.GONE);
        }
        // The diff info snapshot is taken once; a null value makes refreshResultView show fallback
        // texts and makes the compare entrance take its no-history branch.
        skinStatusDiffInfo = BitmapUtil.getInstance().getDiffInfo();

        planRecyclerView = view.findViewById(R.id.plan_suitable_recycle_view);
        planPresenter = new SkinPlanPresenter();
        planPresenter.attachView(this);

        // The plan list shows only for sub id "0"; a null or empty id hides it as well.
        if(TextUtils.isEmpty(subId)||!subId.equals("0")){
            planRecyclerView.setVisibility(View.GONE);
        }
    }

    private void loadPlanData() {
        Logger.debug(TAG, "getPlanData: ");
        // planPresenter is created in bindViews, so calls made before the first selection do
        // nothing. planLoading is cleared once a plan list result arrives.
        // While it stays true, further calls do nothing.
        if (!planLoading && planPresenter != null) {
            planLoading = true;
            planPresenter.loadPlanDetail(3, null);
        }
    }

    @Override
    public void onAddedPlans(List<PlanAddedListBean> beans, int flag) {
        //do nothing
    }


    @Override
    public void onNotAddedPlans(List<PlanNotAddedListBean> beans, int flag) {
        //do nothing
    }

    /**
     * 处理方案列表
     *
     * @param userPlanInfos
     */
    @Override
    public void onUserPlans(List<UserPlanInfo> userPlanInfos, int flag) {
        // A null list clears the loading flag so the next resume can retry; a real list reaches
        // showPlanList, which clears the flag itself.
        if (userPlanInfos == null) {
            planLoading = false;
            return;
        }
        handlePlanList(userPlanInfos);
    }

    /**
     * 刷新方案列表
     *
     * @param userPlanInfos
     */
    @Override
    public void onUserPlansUpdated(List<UserPlanInfo> userPlanInfos, int flag) {
        // Handled exactly like onUserPlans: a null list ends the pending load, and any other list
        // goes through the same single-plan selection.
        if (userPlanInfos == null) {
            planLoading = false;
            return;
        }
        handlePlanList(userPlanInfos);
    }


    @Override
    public void onEnabled2(boolean enabled) {

    }

    /**
     * 从 userPlanInfos 中查找匹配的方案并显示，如果找不到则不显示界面
     *
     * @param userPlanInfos
     */
    private void handlePlanList(List<UserPlanInfo> userPlanInfos) {
        Logger.debug(TAG, "handlePlanList: userPlanInfos.size = " + userPlanInfos.size());
        // Only the one plan chosen by findPlanByFlag is shown; a null result leaves the list as it
        // was.
        showPlanList(SkinHistoryManager.getInstance().findPlanByFlag(userPlanInfos, 4));
    }

    /**
     * The loading flag is cleared before the null check, so a list with no matching plan still
     * ends the request.
     */
    private void showPlanList(UserPlanInfo userPlanInfo) {
        Logger.debug(TAG, "initPlanSuitableRecyclerView: list.size = ");
        planLoading = false;
        if (userPlanInfo == null) {
            return;
        }
        // The chosen plan is wrapped in a one-element list because the adapter takes a list.
        List<UserPlanInfo> userPlanInfos = new ArrayList<>(10);
        userPlanInfos.add(userPlanInfo);
        // The adapter and layout manager are built on the first call only; later calls just hand
        // the adapter the new one-element list.
        if (planAdapter != null) {
            planAdapter.setPlans(userPlanInfos);
        } else {
            planAdapter = new PlanListSumAdapter(userPlanInfos, null, 5, getActivity());
            // Vertical scrolling is switched off on the layout manager, so the list itself never
            // scrolls.
            OptimizedLinearLayoutManager layoutManager = new OptimizedLinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            planRecyclerView.setLayoutManager(layoutManager);
            planRecyclerView.setAdapter(planAdapter);
        }
    }

    /**
     * 计算水平滑动条可移动长度
     */
    void computeItemWidth() {
        // For example, a 1080 px wide screen with a 48 px margin gives 1080 - 96 = 984 px of
        // travel for the score label.
        itemWidth = DensityUtil.getScreenSize(CommonUtil2.getAppContext()).x
                - getResources().getDimension(R.dimen.skin_result_view_margin) * 2.0F;
    }

    /**
     * 为UI赋值
     */
    void refreshResultView() {
        // The views exist only after the stub has been inflated and bound; before that the call
        // does nothing, and the progress bar stays visible.
        if (poreScoreView == null) {
            return;
        }
        //扣分数值
        int deductionValue = wrinkleBean.getScore();
        //滚动条拖动距离
        int distance = (int) (((deductionValue - 60) * itemWidth) / 40.0);
        //设置扣分数值
        poreScoreView.setText(String.valueOf(deductionValue));

        //设置背景
        Drawable level = null;
        // Three bands: 90 and above, 70 to 89, and below 70. Only the label of the matching band
        // is highlighted here.
        // A label highlighted by an earlier result is reset to its layout default first.
        TextView[] levelLabels = {levelOneView, levelTwoView, levelThreeView};
        // The default arrays were filled in the same label order, so index i restores the matching
        // label's own color and background.
        for (int i = 0; i < levelLabels.length; i++) {
            levelLabels[i].setTextColor(levelDefaultColors[i]);
            levelLabels[i].setBackground(levelDefaultBackgrounds[i]);
        }
        // For example, a score of 75 fails the first test and passes the second, so
        // layer_list_result_02 is used and levelTwoView is highlighted. Level three is the label
        // for the top band.
        if (deductionValue >= 90) {
            level = getResources().getDrawable(R.drawable.layer_list_result_03);
            levelThreeView.setTextColor(getResources().getColor(R.color.emui_gray_9));
            levelThreeView.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else if (deductionValue >= 70) {
            level = getResources().getDrawable(R.drawable.layer_list_result_02);
            levelTwoView.setTextColor(getResources().getColor(R.color.emui_gray_9));
            levelTwoView.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else {
            level = getResources().getDrawable(R.drawable.layer_list_result_01);
            levelOneView.setTextColor(getResources().getColor(R.color.emui_gray_9));
            levelOneView.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        }
        // The band drawable goes behind the level indicator, which is then moved together with the
        // score text.
        levelView.setBackground(level);

        //帮助信息
        int rank = wrinkleBean.getRanking();
        // A rank of -1 leaves the tip text as it was. Otherwise a score of 82 and a rank of 65 are
        // passed to the format string as "82" and "65%".
        if (rank != -1) {
            String text = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score),
                    (deductionValue + ""), rank + "%");
            poreTipsView.setText(text);
        }
        // The offset is (score - 60) * itemWidth / 40, truncated to int. With itemWidth 984, a
        // score of 80 gives 20 * 984 / 40 = 492 px, a score of 60 gives 0 and a score of 100 gives
        // the full 984. Scores below 60 give a negative offset.
        poreScoreView.setX(distance);
        levelView.setX(distance);

        //额头评分
        final int fore_score = wrinkleBean.getWrinkleScoreForehead();
        // The ring shows 100 minus the score, so a better score fills less of it. A forehead score
        // of 85 gives progress 15 and result_color_2, because 85 is at least 70 but below 90.
        foreheadLevelBar.setProgress(100 - fore_score);
        if (fore_score >= 90) {
            foreheadLevelBar.setRoundProgressColor(getResources().getColor(R.color.result_color_3));
        } else if (fore_score >= 70) {
            foreheadLevelBar.setRoundProgressColor(getResources().getColor(R.color.result_color_2));
        } else {
            foreheadLevelBar.setRoundProgressColor(getResources().getColor(R.color.result_color_1));
        }

        //眼部评分
        final int eye_score = wrinkleBean.getWrinkleScoreEye();
        // Uses the same inverted progress and the same 90 and 70 thresholds as the forehead ring,
        // applied to the eye score.
        eyeLevelBar.setProgress(100 - eye_score);
        if (eye_score >= 90) {
            eyeLevelBar.setRoundProgressColor(getResources().getColor(R.color.result_color_3));
        } else if (eye_score >= 70) {
            eyeLevelBar.setRoundProgressColor(getResources().getColor(R.color.result_color_2));
        } else {
            eyeLevelBar.setRoundProgressColor(getResources().getColor(R.color.result_color_1));
        }

        //提示是否出现错误
        if (wrinkleBean.getErrorCode() != 0) {
            abnormalLayout.setVisibility(View.VISIBLE);
        }

        //跳转到原图界面
        oriSmallPicView.setOnClickListener(this);

        //设置皮肤图片
        gender = wrinkleBean.getGender();
        // Gender 1 picks the boy pictures, and any other value picks the girl pictures. Picture
        // numbering runs opposite to the labels: a score of 90 or more uses picture level_01 but
        // highlights level three.
        if (deductionValue >= 90) {
            if (gender == 1)
                skinLevelPicView.setImageDrawable(getResources().getDrawable(R.drawable.boy_fine_line_level_01));
            else
                skinLevelPicView.setImageDrawable(getResources().getDrawable(R.drawable.girl_fine_line_level_01));
        } else if (deductionValue >= 70) {
            if (gender == 1)
                skinLevelPicView.setImageDrawable(getResources().getDrawable(R.drawable.boy_fine_line_level_02));
            else
                skinLevelPicView.setImageDrawable(getResources().getDrawable(R.drawable.girl_fine_line_level_02));
        } else {
            if (gender == 1)
                skinLevelPicView.setImageDrawable(getResources().getDrawable(R.drawable.boy_fine_line_level_03));
            else
                skinLevelPicView.setImageDrawable(getResources().getDrawable(R.drawable.girl_fine_line_level_03));
        }

        //设置检测结果建议
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Each text starts empty, so a missing field in the result clears the matching
                // view when the handler applies the message instead of keeping text from an
                // earlier result.
                CharSequence advice1 = "";
                SpannableString advice2 = new SpannableString("");
                CharSequence advice3 = "";
                SpannableString advice4 = new SpannableString("");
                //整体分级建议
                String summary = wrinkleBean.getSummary();
                if (!TextUtils.isEmpty(summary)) {
                    // Summary texts go through formatSumAdvice with the "item_page" tag, while
                    // detail texts go through formatAdvice, which returns a SpannableString.
                    advice1 = CommonUtil2.formatSumAdvice(getActivity(), summary, "item_page");
                }

                //非整体分级建议
                String sub_summary = wrinkleBean.getAdvice();
                if (!TextUtils.isEmpty(sub_summary)) {
                    advice2 = CommonUtil2.formatAdvice(sub_summary, getActivity());
                }

                //额头整体分级建议
                String sub_summary_forehead = wrinkleBean.getForeheadSummary();
                if (!TextUtils.isEmpty(sub_summary_forehead)) {
                    advice3 = CommonUtil2.formatSumAdvice(getActivity(), sub_summary_forehead, "item_page");
                }

                //额头非整体分级建议
                String sub_advice_forehead = wrinkleBean.getForeheadAdvice();
                if (!TextUtils.isEmpty(sub_advice_forehead)) {
                    advice4 = CommonUtil2.formatAdvice(sub_advice_forehead, getActivity());
                }

                // The message uses what = 0, the only case FineLineHandler acts on; the Bundle
                // carries all four texts to the main thread together.
                Message message = uiHandler.obtainMessage();
                message.what = 0;
                Bundle bundle = new Bundle();

                bundle.putCharSequence(FINE_LINE_EYE_SUM_ADVICE, advice1);
                bundle.putCharSequence(FINE_LINE_EYE_DETAIL_ADVICE, advice2);

                bundle.putCharSequence(FINE_LINE_FORE_SUM_ADVICE, advice3);
                bundle.putCharSequence(FINE_LINE_FORE_DETAIL_ADVICE, advice4);

                message.setData(bundle);
                uiHandler.sendMessage(message);
            }
        });

        // With diff info, all five history texts come from HistoryMonitorModel. Without it, the
        // make-up state views are left untouched and the score is shown with fallback text.
        if (skinStatusDiffInfo != null) {
            itemNameView.setText(HistoryMonitorModel.getInstance().getLabel("wrinkle"));
            itemScoreView.setText(HistoryMonitorModel.getInstance().getCurrScoreText("wrinkle", skinStatusDiffInfo));
            daysBeforeView.setText(HistoryMonitorModel.getInstance().getHistoryScoreText("wrinkle", skinStatusDiffInfo));
            currMakeUpStateView.setText(HistoryMonitorModel.getInstance().getMakeupText("curr", skinStatusDiffInfo));
            historyMakeUpStateView.setText(HistoryMonitorModel.getInstance().getMakeupText("history", skinStatusDiffInfo));
        } else {
            itemNameView.setText(HistoryMonitorModel.getInstance().getLabel("wrinkle"));
            // For example, a score of 82 is shown as "82" followed by the score_str resource.
            itemScoreView.setText(wrinkleBean.getScore() + CommonUtil2.getAppContext().getString(R.string.score_str));
            daysBeforeView.setText(CommonUtil2.getAppContext().getString(R.string.test_two_day_str));
        }

        // The progress bar is hidden only after a full refresh, while the advice texts may still
        // be arriving from the background task.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ori_small_pic:
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_REPORT_IMG_CLICK, 0);
                // The viewer needs both the thumbnail and the large image. They are handed over
                // through the BitmapUtil singleton rather than intent extras; until both have
                // arrived, a toast is shown instead.
                if (hasLargeImage && hasImage) {
                    BitmapUtil.getInstance().setProcessedBitmap(smallBitmap);
                    BitmapUtil.getInstance().setSourceBitmap(largeBitmap);
                    Intent intentImage = new Intent(CommonUtil2.getAppContext(), ImageActivity.class);
                    startActivity(intentImage);

                    // The zoom transition is applied only while the fragment still has an
                    // activity.
                    if (getActivity() != null) {
                        getActivity().overridePendingTransition(R.anim.activity_zoom_open, 0);
                    }
                } else {
                    ToastUtil2.showShortToast(CommonUtil2.getAppContext().getString(R.string.image_store_local));
                }
                break;
            case R.id.more_knowledge:
                intent = new Intent(getActivity(), KnowledgeActivity.class);
                intent.putExtra("key_intent_knowledge_activity", getString(R.string.home_wrinkle_knowledge));
                startActivity(intent);
                break;
            case R.id.parameter_explain:
                ExplainDialog explainDialog = ExplainDialog.newInstance(
                        getResources().getString(R.string.fine_line_parameter_explain_title),
                        getResources().getString(R.string.fine_line_parameter_explain_detail),
                        R.mipmap.icon_explain_wrinkle);
                if (getActivity() != null) {
                    // The dialog is shown with the activity's framework FragmentManager, under the
                    // tag "myDialogFragment".
                    explainDialog.show(getActivity().getFragmentManager(), "myDialogFragment");
                }
                break;
            case R.id.abnormal_layout_disappear:
                //异常点击后,消失
                abnormalLayout.setVisibility(View.GONE);
                break;
            case R.id.history_img_compare_entrance:
                // The comparison screen opens only when the diff info snapshot from bindViews
                // exists; otherwise the event is tracked with the no-history text and the
                // base-class callback gets onSelect(1).
                if (skinStatusDiffInfo != null) {
                    BiTrackUtil.getInstance().trackEvent(385876225, 3);
                    intent = new Intent(getActivity(), HistoryImgCompareActivity.class);
                    intent.putExtra("type", "wrinkle");
                    startActivity(intent);
                } else {
                    String extraText = CommonUtil2.getAppContext().getString(R.string.has_no_history);
                    BiTrackUtil.getInstance().trackEventWithExtra(385876225, 3, extraText);
                    callback.onSelect(1);
                }
                break;
            case R.id.history_young_old_entrance:
                // Requires a loaded result. The bean's timestamp and this page's sub id are
                // serialized with Gson into the "data" extra, next to a type of "wrinkle".
                if (wrinkleBean == null) {
                    return;
                }
                CompositeBean compositeBean = new CompositeBean();
                compositeBean.setTimeStamp(wrinkleBean.getTimestamp());
                compositeBean.setUserSubID(subId);
                BiTrackUtil.getInstance().trackEventWithExtra(402653441, 2, "wrinkle");
                intent = new Intent(getActivity(), YoungOldActivity.class);
                Gson gson = new Gson();
                intent.putExtra("data", gson.toJson(compositeBean));
                intent.putExtra("type", "wrinkle");
                startActivity(intent);
                break;
            default:
                Logger.debug("default", "default");
                break;

        }
    }

    @Override
    public void onObject(Object result, boolean isBitmap) {
        // After onDetach the presenter is null, so late callbacks are dropped.
        if (resultPresenter == null) {
            return;
        }
        Logger.debug(TAG, "getProcess refreshUi data = " + result);
        // When isBitmap is true the object must be an UploadDataBean, and otherwise a String, or
        // the cast throws. The JSON string is sent back through requestWrinkle with timestamp 0
        // and a third argument of true, where loadData passes false.
        if (isBitmap) {
            resultPresenter.uploadWrinkle((UploadDataBean) result);
        } else {
            String response = (String) result;
            resultPresenter.requestWrinkle(response, 0L, true, subId, argumentsBundle);
        }
    }

    @Override
    public void onItem(WrinkleBean wrinkleBean) {
        Logger.debug(TAG, "refreshUi: fine line refreshUi...");
        if (getActivity() == null) {
            return;
        }

        // The bean is stored on the calling thread before the UI runnable is posted, so the
        // runnable renders this latest result.
        this.wrinkleBean = wrinkleBean;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check skips rendering if the fragment has been removed from its activity
                // after the post. Plans are requested after each render, which does nothing while
                // an earlier plan request is pending.
                if (isAdded()) {
                    Logger.debug(TAG, "run: setResultView");
                    refreshResultView();
                    loadPlanData();
                }
            }
        });
    }

    @Override
    public void onFlag(final boolean loadedWrong) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a true flag changes the tip to the network error text; false leaves it
                // unchanged.
                if (loadedWrong && poreTipsView != null) {
                    poreTipsView.setText(CommonUtil2.getAppContext().getString(R.string.net_error_get_rank_fail));
                }
            }
        });
    }


    @Override
    public void onScore(final ScoreBean scoreBean) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // Scores broadcast through ScoreNotifier use the same format string as
                    // refreshResultView and overwrite whatever tip is currently shown.
                    String text = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score),
                            scoreBean.getWrinkleScore() + "", scoreBean.getWrinkleRanking() + "%");
                    if (poreTipsView != null) {
                        poreTipsView.setText(text);
                    }
                }
            }
        });
    }

    @Override
    public void onRange(final int score, final int rank) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    String text;
                    // Unlike refreshResultView, which keeps the old text when the rank is -1, this
                    // path replaces it with the network error text.
                    if (rank == -1) {
                        text = CommonUtil2.getAppContext().getString(R.string.net_error_get_rank_fail);
                    } else {
                        text = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score),
                                score + "", rank + "%");
                    }

                    if (poreTipsView != null) {
                        poreTipsView.setText(text);
                    }
                }
            }
        });
    }

    @Override
    public void onBitmapFlag(final Bitmap bitmap, boolean largePic) {
        Logger.info(TAG, "细纹获取图片  onImageDownloadSuccess");
        // Flags and bitmaps are stored on the calling thread, and only the view update is posted
        // to the UI thread.
        if (!isAdded()) {
            return;
        }
        //展示缩略图
        if (!largePic) {
            hasImage = true;
            smallBitmap = bitmap;
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (oriSmallPicView != null) {
                            oriSmallPicView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBitmap(final Bitmap bitmap, boolean largePic) {
        Logger.info(TAG, "细纹获取图片  onImageSuccess");
        if (!isAdded()) {
            return;
        }
        // A large picture is only stored for the image viewer and never displayed here, while a
        // thumbnail is stored and also shown in the small picture view.
        if (largePic) {
            hasLargeImage = true;
            largeBitmap = bitmap;
        } else {
            hasImage = true;
            smallBitmap = bitmap;
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (oriSmallPicView != null) {
                            oriSmallPicView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onLoadStart() {
        // A failed plan request ends here, so a later resume may request again.
        planLoading = false;
    }

    @Override
    public void onEnabled(boolean progress) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    @Override
    public void onBitmapValue(Bitmap bitmap, int scale) {
        // Only a scale of 4 is taken as the large image; bitmaps with any other scale are dropped.
        if (4 == scale) {
            hasLargeImage = true;
            largeBitmap = bitmap;
        }
    }

    @Override
    protected void onFragmentStatusChange(boolean isSelected) {
        super.onFragmentStatusChange(isSelected);
        if (isSelected) {
            // ViewStub removes itself from its parent when inflated, so a non-null parent means
            // this is the first selection, and the views are bound exactly once.
            if (contentViewStub.getParent() != null) {
                final View inflate = contentViewStub.inflate();
                bindViews(inflate);
            }
            // The result is requested on every selection, after the views exist, so
            // refreshResultView finds them bound. The tracking event sends 1 on selection and 0 on
            // deselection.
            loadData();
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_SKIN_ITEM_REPORTER, 1, "wrinkle");
        } else {
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_SKIN_ITEM_REPORTER, 0, "wrinkle");
        }
    }

    /**
     * Holds the fragment only weakly, so a message still queued on the main looper does not keep a
     * finished fragment in memory.
     */
    private static class FineLineHandler extends Handler {
        WeakReference<FineLineFragment> fragmentRef;

        FineLineHandler(FineLineFragment fragment, Looper mainLooper) {
            super(mainLooper);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the fragment has already been collected, the message is dropped.
            FineLineFragment fineLineFragment = fragmentRef.get();
            if (fineLineFragment == null) {
                Logger.debug(TAG, "handleMessage: fine line Fragment is null");
                return;
            }
            switch (msg.what) {
                case 0:
                    // The views are already bound, because this handler is created only in
                    // bindViews.
                    fineLineFragment.summaryAdviceView.setText(msg.getData().getCharSequence(FINE_LINE_EYE_SUM_ADVICE));
                    // Detail texts get LinkMovementMethod so that clickable spans in the formatted
                    // advice respond to taps; the highlight shown on tap is set to textWhite.
                    fineLineFragment.detailAdviceView.setMovementMethod(LinkMovementMethod.getInstance());
                    fineLineFragment.detailAdviceView.setHighlightColor(CommonUtil2.getAppContext().getResources().getColor(R.color.textWhite));
                    fineLineFragment.detailAdviceView.setText(msg.getData().getCharSequence(FINE_LINE_EYE_DETAIL_ADVICE));

                    fineLineFragment.foreSummaryAdviceView.setText(msg.getData().getCharSequence(FINE_LINE_FORE_SUM_ADVICE));
                    fineLineFragment.foreDetailAdviceView.setMovementMethod(LinkMovementMethod.getInstance());
                    fineLineFragment.foreDetailAdviceView.setHighlightColor(CommonUtil2.getAppContext().getResources().getColor(R.color.textWhite));
                    fineLineFragment.foreDetailAdviceView.setText(msg.getData().getCharSequence(FINE_LINE_FORE_DETAIL_ADVICE));
                    break;
                default:
                    Logger.debug("default", "default");
            }
        }


    }
}
