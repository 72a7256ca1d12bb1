/*
 * Shows one nasolabial fold skin test result on a page that is inflated late: a score bar with
 * three tier labels, left and right fold rings, formatted advice, a thumbnail of the original
 * photo, a history comparison block and a recommended plan list. Control runs from onAttach, which
 * creates the presenter and registers for score updates, through onCreateView, which inflates only
 * a shell holding a ViewStub, to onFragmentStatusChange. That method inflates the stub once, wires
 * the views and asks the presenter for the result. Presenter callbacks such as onItem, onRange and
 * the bitmap callbacks post their view work to the UI thread, while advice text is formatted on a
 * pool thread and handed back through AdviceHandler. Plan data comes separately from
 * SkinPlanPresenter through the PlanSyncCallback methods.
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
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.huawei.hwfairy.model.bean.NasolabialFoldBean;
import com.huawei.hwfairy.model.bean.PlanAddedListBean;
import com.huawei.hwfairy.model.bean.PlanNotAddedListBean;
import com.huawei.hwfairy.model.bean.ScoreBean;
import com.huawei.hwfairy.model.bean.SkinStatusDiffInfo;
import com.huawei.hwfairy.model.bean.UserPlanInfo;
import com.huawei.hwfairy.model.observer.ScoreNotifier;
import com.huawei.hwfairy.presenter.NasolabialFoldPresenter;
import com.huawei.hwfairy.presenter.SkinPlanPresenter;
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

public class NasolabialFoldFragment extends BaseResultFragment implements View.OnClickListener, ScoreNotifier.ScoreListener, PlanSyncCallback, ProgressCallback<NasolabialFoldBean> {
    private static final String TAG = "NasolabialFoldFragment";
    private TextView poreScore;// 毛孔得分
    private TextView level;
    private TextView resultLevel01;
    private TextView resultLevel02;
    private TextView resultLevel03;
    /**
     * Text colors and backgrounds of the three tier labels as inflated, captured in initViews
     * before any highlight so setResultView can restore a label that a previous result
     * highlighted; index 0..2 matches resultLevel01..03.
     */
    private ColorStateList[] levelDefaultColors;
    private Drawable[] levelDefaultBackgrounds;

    private TextView poreTips;//毛孔提示
    private FairyCircleImageView oriSmallPic;//原图
    private TextView detailAdvice;//护肤精灵建议
    private TextView foreSummaryAdvice;//护肤精灵总结建议
    private TextView foreDetailAdvice;//护肤精灵详细建议
    private ImageView skinLevelPic;//肤质等级图标
    private TextView moreKnowledge;//了解更多
    private CircleLevelBar circleLevelBar01;
    private CircleLevelBar circleLevelBar02;
    private LinearLayout llNasolabialTitle;//显示鼻唇沟参数
    private TextView noData;//没有数据显示
    private LinearLayout fineLineSecondParameter;//第二个参数
    private LinearLayout nasolabialSecond;

    /**
     * Created in initViews on the main looper, so it is null until the stub has been inflated.
     */
    private AdviceHandler adviceHandler;

    /**
     * Usable width of the score track in pixels, set once in computeCardWidth; setResultView maps
     * scores onto it.
     */
    private float cardWidth;
    /**
     * Starts from the "user_sex" preference in initViews and is overwritten by the result's own
     * gender in setResultView; 1 selects the male pictures, any other value the female ones.
     */
    private int gender = 0;

    /**
     * Delivers advice text formatted on a pool thread to the views on the main looper. It holds
     * the fragment only weakly, so a queued message doesn't keep a closed page reachable; if the
     * fragment was collected, the message is dropped.
     */
    private static class AdviceHandler extends Handler {
        WeakReference<NasolabialFoldFragment> fragmentRef;

        AdviceHandler(NasolabialFoldFragment fragment, Looper looper) {
            super(looper);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            NasolabialFoldFragment fragment = fragmentRef.get();
            if (fragment == null) {
                Logger.info(TAG, "handleMessage: fine line Fragment is null");
                return;
            }
            // Only what 0, sent from setResultView, is handled; the bundle keys read here must
            // match the ones that method writes.
            switch (msg.what) {
                case 0: {
                    fragment.foreSummaryAdvice.setText(msg.getData().getCharSequence("eye_sum_advice"));
                    // LinkMovementMethod lets any clickable spans in the formatted detail advice
                    // respond to taps, and the highlight color sets how a tapped span is tinted.
                    fragment.foreDetailAdvice.setMovementMethod(LinkMovementMethod.getInstance());
                    fragment.foreDetailAdvice.setHighlightColor(CommonUtil2.getAppContext().getResources().getColor(R.color.textWhite));
                    fragment.foreDetailAdvice.setText(msg.getData().getCharSequence("eye_detail_advice"));
                    break;
                }
                default: {
                    Logger.info("default", "default");
                    break;
                }
            }
        }
    }

    private ImageView historyImgCompareEntrance;
    private ImageView historyYoungOldEntrance;
    private TextView resultItemName;
    private TextView resultItemScore;
    private TextView resultSomeDaysBefore;
    private TextView currMakeUpState;
    private TextView historyMakeUpState;
    private LinearLayout historyMonitorItemEntrance;
    /**
     * Comparison with an earlier test, read once from BitmapUtil in initViews; when null, the
     * history block falls back to this result's own score and the compare entrance hands the tap
     * to the base class callback.
     */
    private SkinStatusDiffInfo skinStatusDiffInfo;

    private RecyclerView planSuitableRecycleView;
    private SkinPlanPresenter planPresenter;
    private boolean planLoading;
    private PlanListSumAdapter planListSumAdapter;

    /**
     * Argument keys written by newInstance and read back in onCreate; both sides must use the same
     * constants.
     */
    private static final String PAGE_ENTER_KEY = "page_enter";
    private static final String WRINKLE_RESULT_JSON_STRING_KEY = "wrinkle_result_json_string";
    private static final String SUB_ID_KEY = "sub_id";
    private static final String WRINKLE_NETWORK_TIMESTAMP_KEY = "wrinkle_network_timestamps";

    private NasolabialFoldBean nasolabialFoldBean;
    private ViewStub viewStub;

    /**
     * Copied from the arguments in onCreate; an empty resultJsonStr makes loadResult load the
     * stored record by networkTimestamp and subId instead of uploading.
     */
    private String resultJsonStr;
    private String pageEnter;
    private long networkTimestamp;
    private String subId;
    /**
     * Passed unchanged to presenter.uploadImage in both loadResult and onObject.
     */
    private Bundle bundle;
    private Bitmap resultBitmap;
    private Bitmap oriBitmap;
    /**
     * Both ready flags must be true before a tap on the thumbnail opens the full image view;
     * onBitmap, onBitmapFlag and onBitmapValue set them, and nothing in this class sets them back
     * to false.
     */
    private boolean resultBitmapReady = false;
    private boolean oriBitmapReady = false;
    private boolean resultJsonParsed = false;
    private TextView parameterExplain;
    /**
     * Stays visible until setResultView finishes drawing a result.
     */
    private ProgressBar progressBar;

    /**
     * Puts every parameter into the arguments bundle rather than into fields, because the
     * framework restores arguments when it recreates the fragment; onCreate reads them back with
     * the same keys.
     */
    public static NasolabialFoldFragment newInstance(String resultJsonStr, long networkTimestamps, String subId, Bundle bundleCallBack,
                                                     String pageEnter) {
        NasolabialFoldFragment fragment = new NasolabialFoldFragment();
        Bundle argument = new Bundle();
        argument.putString(WRINKLE_RESULT_JSON_STRING_KEY, resultJsonStr);
        argument.putString(SUB_ID_KEY, subId);
        argument.putLong(WRINKLE_NETWORK_TIMESTAMP_KEY, networkTimestamps);
        argument.putBundle("bundle", bundleCallBack);
        argument.putString(PAGE_ENTER_KEY, pageEnter);
        fragment.setArguments(argument);
        return fragment;
    }


    /**
     * Exists only between onAttach and onDetach; onObject checks it for null so that callbacks
     * arriving after detach are ignored.
     */
    private NasolabialFoldPresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is created per attach and released in onDetach, which also removes the
        // score listener added here.
        presenter = new NasolabialFoldPresenter();
        presenter.attachView(this);
        ScoreNotifier.getInstance().addListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        // Pairs with the addListener in onAttach, so the notifier no longer holds this fragment
        // once it has left its activity.
        ScoreNotifier.getInstance().removeListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, such as when built without newInstance, the fields keep their
        // defaults: a timestamp of 0 and null strings.
        Bundle arg = getArguments();
        if (arg != null) {
            resultJsonStr = arg.getString(WRINKLE_RESULT_JSON_STRING_KEY);
            networkTimestamp = arg.getLong(WRINKLE_NETWORK_TIMESTAMP_KEY);
            subId = arg.getString(SUB_ID_KEY);
            bundle = arg.getBundle("bundle");
            pageEnter = arg.getString(PAGE_ENTER_KEY);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, "alpha onCreateView");
        // mRootView is kept across view recreation, so the shell is inflated and the card width
        // computed once; the stub only gets its layout here and is inflated later in
        // onFragmentStatusChange, when the page first becomes visible.
        if (mRootView == null) {
            Logger.info(TAG, "onCreateView: mRootView == null");
            mRootView = inflater.inflate(R.layout.fragment_result_item, container, false);
            progressBar = mRootView.findViewById(R.id.result_progressBar);
            viewStub = mRootView.findViewById(R.id.fragment_view_stub);
            viewStub.setLayoutResource(R.layout.fragment_nasolibial_fold);
            computeCardWidth();
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Plan data is requested on every resume; see requestPlanData for when this does nothing.
        requestPlanData();
    }

    /**
     * Runs on every visible switch, so each one repeats the request. With result JSON from a fresh
     * test it uploads that JSON, passing false where onObject passes true; with no JSON it loads
     * the stored record for this timestamp and sub-user. Results come back through onItem and the
     * bitmap callbacks.
     */
    private void loadResult() {
        Logger.debug(TAG, "resultJsonStr:  " + resultJsonStr);
        if (!TextUtils.isEmpty(resultJsonStr)) {
            resultJsonParsed = true;
            presenter.uploadImage(resultJsonStr, networkTimestamp, false, subId, bundle);
        } else {
            presenter.loadHistory(networkTimestamp, subId);
        }
    }

    private void initViews(View rootView) {
        poreScore = rootView.findViewById(R.id.pore_score);
        level = rootView.findViewById(R.id.level);
        resultLevel01 = rootView.findViewById(R.id.result_level_01);
        resultLevel02 = rootView.findViewById(R.id.result_level_02);
        resultLevel03 = rootView.findViewById(R.id.result_level_03);
        // Captured before setResultView has highlighted anything, so these are the layout's own
        // colors and backgrounds.
        levelDefaultColors = new ColorStateList[] {resultLevel01.getTextColors(), resultLevel02.getTextColors(), resultLevel03.getTextColors()};
        levelDefaultBackgrounds = new Drawable[] {resultLevel01.getBackground(), resultLevel02.getBackground(), resultLevel03.getBackground()};
        poreTips = rootView.findViewById(R.id.pore_tips);
        oriSmallPic = rootView.findViewById(R.id.ori_small_pic);
        oriSmallPic.setOnClickListener(this);
        detailAdvice = rootView.findViewById(R.id.detail_advice);
        foreSummaryAdvice = rootView.findViewById(R.id.fore_summary_advice);
        foreDetailAdvice = rootView.findViewById(R.id.fore_detail_advice);
        skinLevelPic = rootView.findViewById(R.id.skin_level_pic);
        moreKnowledge = rootView.findViewById(R.id.more_knowledge);
        circleLevelBar01 = rootView.findViewById(R.id.circle_level_bar_01);
        circleLevelBar02 = rootView.findViewById(R.id.circle_level_bar_02);
        llNasolabialTitle = rootView.findViewById(R.id.ll_nasolabial_title);
        fineLineSecondParameter = rootView.findViewById(R.id.fine_line_second_parameter);
        nasolabialSecond = rootView.findViewById(R.id.nasolabial_second);

        // Preference value with default 0; setResultView later replaces it with the gender stored
        // in the result.
        gender = PreferenceHelper.getInstance().getInt(getContext(), "user_sex", 0);
        moreKnowledge.setOnClickListener(this);

        parameterExplain = rootView.findViewById(R.id.parameter_explain);
        parameterExplain.setOnClickListener(this);

        adviceHandler = new AdviceHandler(this, Looper.getMainLooper());
        noData = rootView.findViewById(R.id.no_data);

        resultItemName = rootView.findViewById(R.id.result_item_name);
        resultItemScore = rootView.findViewById(R.id.result_item_score);
        resultSomeDaysBefore = rootView.findViewById(R.id.result_some_days_before);
        currMakeUpState = rootView.findViewById(R.id.curr_make_up_state);
        historyMakeUpState = rootView.findViewById(R.id.history_make_up_state);
        historyImgCompareEntrance = rootView.findViewById(R.id.history_img_compare_entrance);
        historyImgCompareEntrance.setOnClickListener(this);
        historyYoungOldEntrance = rootView.findViewById(R.id.history_young_old_entrance);
        historyYoungOldEntrance.setOnClickListener(this);
        historyMonitorItemEntrance = rootView.findViewById(R.id.history_monitor_item_entrance);
        // The history monitor block appears only for sub-user id "0" and only when the page wasn't
        // entered from the history record list; for example, subId "2" hides it whatever pageEnter
        // is.
        if (!"0".equals(subId) || pageEnter.equals("history_record_enter")) {
            historyMonitorItemEntrance.setVisibility(View.GONE);
        }

        // Snapshot taken once per inflation; setResultView and the compare entrance read this
        // field, not BitmapUtil.
        skinStatusDiffInfo = BitmapUtil.getInstance().getDiffInfo();
        planSuitableRecycleView = rootView.findViewById(R.id.plan_suitable_recycle_view);
        // Attaching the plan presenter here is what turns on requestPlanData, so plan requests
        // start only after the views exist.
        planPresenter = new SkinPlanPresenter();
        planPresenter.attachView(this);
        // The plan list shows only for sub-user "0"; a null or empty subId hides it as well,
        // though plan data is still requested and bound.
        if (TextUtils.isEmpty(subId) || !subId.equals("0")) {
            planSuitableRecycleView.setVisibility(View.GONE);
        }
    }

    /**
     * planLoading keeps a second request from starting while one is pending; a plan list result
     * or an error clears it. planPresenter stays null until initViews, so calls from onResume before the first
     * visible switch do nothing.
     */
    private void requestPlanData() {
        Logger.info(TAG, "getPlanData: ");
        if (!planLoading && planPresenter != null) {
            planLoading = true;
            planPresenter.loadPlanDetail(3, null);
        }
    }

    /**
     * Clears the pending flag as soon as loading starts, so a new request may begin even before
     * this one reports back.
     */
    @Override
    public void onLoadStart() {
        planLoading = false;
    }

    /**
     * This and onUserPlansUpdated both end the pending request; a null list leaves the current
     * plan list as it was.
     */
    @Override
    public void onUserPlans(List<UserPlanInfo> userPlanInfoList, int planType) {
        planLoading = false;
        if (userPlanInfoList == null) {
            return;
        }
        handlePlanList(userPlanInfoList);
    }

    @Override
    public void onAddedPlans(List<PlanAddedListBean> itemListBeans, int planType) {
    }

    @Override
    public void onNotAddedPlans(List<PlanNotAddedListBean> itemListBeans, int planType) {

    }

    @Override
    public void onUserPlansUpdated(List<UserPlanInfo> userPlanInfoList, int planType) {
        planLoading = false;
        if (userPlanInfoList == null) {
            return;
        }
        handlePlanList(userPlanInfoList);
    }

    @Override
    public void onEnabled2(boolean enabled) {

    }

    /**
     * Keeps only the plan that SkinHistoryManager finds for flag 4 in the user's list; if none
     * matches, initPlanRecycler returns and the shown list stays unchanged.
     */
    private void handlePlanList(List<UserPlanInfo> userPlanInfoList) {
        Logger.info(TAG, "handlePlanList: userPlanInfos.size = " + userPlanInfoList.size());
        UserPlanInfo planByFlag = SkinHistoryManager
                .getInstance()
                .findPlanByFlag(userPlanInfoList, 4);
        initPlanRecycler(planByFlag);
    }

    /**
     * Shows a single plan. The adapter and layout manager are built on the first call and reused
     * afterwards, with later calls only swapping the list through setPlans.
     */
    private void initPlanRecycler(UserPlanInfo planByFlag) {
        Logger.info(TAG, "initPlanSuitableRecyclerView: list.size = ");
        if (planByFlag == null) {
            return;
        }
        List<UserPlanInfo> userPlanInfoList = new ArrayList<>(10);
        userPlanInfoList.add(planByFlag);
        if (planListSumAdapter != null) {
            planListSumAdapter.setPlans(userPlanInfoList);
        } else {
            planListSumAdapter = new PlanListSumAdapter(userPlanInfoList, null, 5, getActivity());
            // Vertical scrolling is switched off, so this list can't scroll by itself inside the
            // surrounding page.
            OptimizedLinearLayoutManager layout = new OptimizedLinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            layout.setOrientation(LinearLayoutManager.VERTICAL);
            planSuitableRecycleView.setLayoutManager(layout);
            planSuitableRecycleView.setAdapter(planListSumAdapter);
        }
    }

    /**
     * Screen width minus the margin on both sides: for example, 1080 px with a 24 px margin gives
     * 1080 - 48 = 1032. It reads the fragment's resources, so it has to run while the fragment is
     * attached, as it does from onCreateView.
     */
    void computeCardWidth() {
        cardWidth = DensityUtil.getScreenSize(CommonUtil2.getAppContext()).x - getResources().getDimension(R.dimen.skin_result_view_margin) * 2;
    }

    /**
     * Draws nasolabialFoldBean into the inflated views; onItem calls it on the UI thread. A null
     * poreScore means the stub isn't inflated yet, and then nothing is drawn and the progress bar
     * stays up.
     */
    void setResultView() {
        if (poreScore == null) {
            return;
        }
        int score = nasolabialFoldBean.getScore();
        // Maps a score of 60..100 onto 0..cardWidth. With cardWidth 1000, a score of 80 gives
        // (80-60)*1000/40 = 500 px and 100 gives 1000; the score text and the level marker are
        // both shifted to this x.
        int text_margin = (int) ((score - 60) * cardWidth / 40.0);
        poreScore.setText(String.valueOf(score));
        Drawable drawable;
        // Tiers: 90 and above is level 03, 70..89 is level 02, anything lower is level 01. The
        // label of the matching tier is highlighted.
        // A label highlighted by an earlier result is reset to its layout default first.
        TextView[] levelLabels = {resultLevel01, resultLevel02, resultLevel03};
        for (int i = 0; i < levelLabels.length; i++) {
            levelLabels[i].setTextColor(levelDefaultColors[i]);
            levelLabels[i].setBackground(levelDefaultBackgrounds[i]);
        }
        if (score >= 90) {
            drawable = getResources().getDrawable(R.drawable.layer_list_result_03);
            resultLevel03.setTextColor(getResources().getColor(R.color.emui_gray_9));
            resultLevel03.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else if (score >= 70) {
            drawable = getResources().getDrawable(R.drawable.layer_list_result_02);
            resultLevel02.setTextColor(getResources().getColor(R.color.emui_gray_9));
            resultLevel02.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else {
            drawable = getResources().getDrawable(R.drawable.layer_list_result_01);
            resultLevel01.setTextColor(getResources().getColor(R.color.emui_gray_9));
            resultLevel01.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        }
        level.setBackground(drawable);
        // A ranking of -1 leaves the tip text as it is, and onRange or onFlag shows the failure
        // text. Otherwise, with score 82 and rank 35 the format gets "82" and "35%";
        // Locale.ENGLISH keeps the digits Latin on any device locale.
        int rank = nasolabialFoldBean.getRanking();
        if (-1 != rank) {
            String tipText = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score), score + "", rank + "%");
            poreTips.setText(tipText);
        }
        poreScore.setX(text_margin);
        level.setX(text_margin);
        // Each fold ring shows 100 minus its side score, so a left score of 75 fills 25 and takes
        // result_color_2. A side score under 60 hides that side: the left one hides the whole
        // nasolabialSecond row, and the right one swaps its ring for the noData text.
        int nasolabialFoldLeftScore = nasolabialFoldBean.getNasolabial_fold_score_left();
        if (nasolabialFoldLeftScore >= 60) {
            nasolabialSecond.setVisibility(View.VISIBLE);
            nasolabialSecond.setVisibility(View.VISIBLE);
            circleLevelBar01.setProgress(100 - nasolabialFoldLeftScore);
            if (nasolabialFoldLeftScore >= 90) {
                circleLevelBar01.setRoundProgressColor(getResources().getColor(R.color.result_color_3));
            } else if (nasolabialFoldLeftScore >= 70) {
                circleLevelBar01.setRoundProgressColor(getResources().getColor(R.color.result_color_2));
            } else {
                circleLevelBar01.setRoundProgressColor(getResources().getColor(R.color.result_color_1));
            }
        } else {
            nasolabialSecond.setVisibility(View.GONE);
        }
        int nasolabialFoldRightScore = nasolabialFoldBean.getNasolabial_fold_score_right();
        if (nasolabialFoldRightScore >= 60) {
            circleLevelBar02.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            circleLevelBar02.setProgress(100 - nasolabialFoldRightScore);
            if (nasolabialFoldRightScore >= 90) {
                circleLevelBar02.setRoundProgressColor(getResources().getColor(R.color.result_color_3));
            } else if (nasolabialFoldRightScore >= 70) {
                circleLevelBar02.setRoundProgressColor(getResources().getColor(R.color.result_color_2));
            } else {
                circleLevelBar02.setRoundProgressColor(getResources().getColor(R.color.result_color_1));
            }
            // These two rows are only made visible here; no branch in this method hides them
            // again.
            fineLineSecondParameter.setVisibility(View.VISIBLE);
            llNasolabialTitle.setVisibility(View.VISIBLE);
        } else {
            circleLevelBar02.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
        oriSmallPic.setOnClickListener(this);
        // The gender stored with the result replaces the preference value read in initViews.
        gender = nasolabialFoldBean.getGender();
        // The picture tiers run opposite to the label numbers: 90 and above takes level_01, 70..89
        // level_02 and below 70 level_03, with the boy set for gender 1 and the girl set
        // otherwise.
        if (score >= 90) {
            if (gender == 1) {
                Drawable levelPic = getResources().getDrawable(R.drawable.boy_nasolabial_level_01);
                skinLevelPic.setImageDrawable(levelPic);
            } else {
                Drawable levelPic = getResources().getDrawable(R.drawable.girl_nasolabial_level_01);
                skinLevelPic.setImageDrawable(levelPic);
            }
        } else if (score >= 70) {
            if (gender == 1) {
                Drawable levelPic = getResources().getDrawable(R.drawable.boy_nasolabial_level_02);
                skinLevelPic.setImageDrawable(levelPic);
            } else {
                Drawable levelPic = getResources().getDrawable(R.drawable.girl_nasolabial_level_02);
                skinLevelPic.setImageDrawable(levelPic);
            }
        } else {
            if (gender == 1) {
                Drawable levelPic = getResources().getDrawable(R.drawable.boy_nasolabial_level_03);
                skinLevelPic.setImageDrawable(levelPic);
            } else {
                Drawable levelPic = getResources().getDrawable(R.drawable.girl_nasolabial_level_03);
                skinLevelPic.setImageDrawable(levelPic);
            }
        }

        // Advice formatting runs on the shared large pool rather than the UI thread, and the
        // result goes to AdviceHandler as message 0. An empty summary or advice is sent as empty
        // text, so the views lose any older advice instead of keeping it.
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                CharSequence sumAdviceContent = "";
                CharSequence detailAdviceContent = new SpannableString("");
                String sumAdvice = nasolabialFoldBean.getSummary();
                Logger.debug(TAG, "sumAdvice：" + sumAdvice);
                if (!TextUtils.isEmpty(sumAdvice)) {
                    sumAdviceContent = CommonUtil2.formatSumAdvice(getActivity(), sumAdvice, "item_page");
                }
                String detailAdvice = nasolabialFoldBean.getAdvice();
                if (!TextUtils.isEmpty(detailAdvice)) {
                    detailAdviceContent = CommonUtil2.formatAdvice(detailAdvice, getActivity());
                }
                Message msg = adviceHandler.obtainMessage();
                msg.what = 0;
                Bundle bundle = new Bundle();
                bundle.putCharSequence("eye_sum_advice", sumAdviceContent);
                bundle.putCharSequence("eye_detail_advice", detailAdviceContent);
                msg.setData(bundle);
                adviceHandler.sendMessage(msg);
            }
        });
        // With comparison data, the name, both scores and both makeup states come from
        // HistoryMonitorModel using the "nasolabial" label and the diff info.
        if (skinStatusDiffInfo != null) {
            resultItemName.setText(HistoryMonitorModel.getInstance().getLabel("nasolabial"));
            resultItemScore.setText(HistoryMonitorModel.getInstance().getCurrScoreText("nasolabial", skinStatusDiffInfo));
            resultSomeDaysBefore.setText(HistoryMonitorModel.getInstance().getHistoryScoreText("nasolabial", skinStatusDiffInfo));
            currMakeUpState.setText(HistoryMonitorModel.getInstance().getMakeupText("curr", skinStatusDiffInfo));
            historyMakeUpState.setText(HistoryMonitorModel.getInstance().getMakeupText("history", skinStatusDiffInfo));
        } else {
            // Without comparison data, only the name, this score with the score_str suffix and a
            // fixed text are set; the two makeup state views keep whatever text they had.
            resultItemName.setText(HistoryMonitorModel.getInstance().getLabel("nasolabial"));
            resultItemScore.setText(nasolabialFoldBean.getScore() + CommonUtil2.getAppContext().getString(R.string.score_str));
            resultSomeDaysBefore.setText(CommonUtil2.getAppContext().getString(R.string.test_two_day_str));
        }
        // Reached only after a full draw, so the spinner disappears only once a result is on
        // screen.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_knowledge: {
                Intent knowledgeIntent = new Intent(getActivity(), KnowledgeActivity.class);
                knowledgeIntent.putExtra("key_intent_knowledge_activity", getString(R.string.home_nasolabial_knowledge));
                startActivity(knowledgeIntent);
                break;
            }
            case R.id.parameter_explain: {
                String title = getResources().getString(R.string.nasolabial_parameter_explain_title);
                String detail = getResources().getString(R.string.nasolabial_parameter_explain_detail);
                ExplainDialog dialog = ExplainDialog.newInstance(title, detail, R.mipmap.icon_explain_nasolabial);
                if (getActivity() != null) {
                    dialog.show(getActivity().getFragmentManager(), "myDialogFragment");
                }
                break;
            }
            // The tracking event is sent on every tap, before readiness is checked. The image view
            // gets its bitmaps through BitmapUtil rather than the intent; if either bitmap hasn't
            // arrived, a toast is shown instead.
            case R.id.ori_small_pic: {
                Logger.debug(TAG, "onClick: isResultBitmapReady = " + resultBitmapReady);
                Logger.debug(TAG, "onClick: isOriBitmapReady = " + oriBitmapReady);
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_REPORT_IMG_CLICK, 0);
                if (resultBitmapReady && oriBitmapReady) {
                    BitmapUtil.getInstance().setProcessedBitmap(oriBitmap);
                    BitmapUtil.getInstance().setSourceBitmap(resultBitmap);
                    Intent intent = new Intent(CommonUtil2.getAppContext(), ImageActivity.class);
                    startActivity(intent);
                    if (getActivity() != null) {
                        getActivity().overridePendingTransition(R.anim.activity_zoom_open, 0);
                    }
                } else {
                    ToastUtil2.showShortToast(CommonUtil2.getAppContext().getString(R.string.image_store_local));
                }
                break;
            }
            case R.id.history_img_compare_entrance: {
                // Opens the comparison page only when a comparison snapshot exists; the event is
                // tracked in both branches, with the no-history text as the extra in the second.
                if (skinStatusDiffInfo != null) {
                    BiTrackUtil.getInstance().trackEvent(385876225, 4);
                    Intent intent = new Intent(getActivity(), HistoryImgCompareActivity.class);
                    intent.putExtra("type", "nasolabial");
                    startActivity(intent);
                } else {
                    String entry_reason = CommonUtil2.getAppContext().getString(R.string.has_no_history);
                    BiTrackUtil.getInstance().trackEventWithExtra(385876225, 4, entry_reason);
                    // Without comparison data, the tap goes to the base class callback with 1.
                    callback.onSelect(1);
                }
                break;
            }
            case R.id.history_young_old_entrance: {
                // Before any result has arrived, the tap does nothing and isn't tracked.
                if (nasolabialFoldBean == null) {
                    return;
                }
                // The result's timestamp and sub-user id are serialized with Gson into the "data"
                // extra, next to the "nasolabial" type.
                CompositeBean compositeBean = new CompositeBean();
                compositeBean.setTimeStamp(nasolabialFoldBean.getTimestamp());
                compositeBean.setUserSubID(subId);
                BiTrackUtil.getInstance().trackEventWithExtra(402653441, 2, "nasolabia");
                Intent intent = new Intent(getActivity(), YoungOldActivity.class);
                Gson gson = new Gson();
                intent.putExtra("data", gson.toJson(compositeBean));
                intent.putExtra("type", "nasolabial");
                startActivity(intent);
                break;
            }
            default: {
                Logger.info("default", "default");
                break;
            }
        }
    }

    @Override
    public void onObject(Object data, boolean parseJson) {
        if (presenter == null) {
            return;
        }
        Logger.info(TAG, "getProcess refreshUi data = " + data);
        if (parseJson) {
            presenter.saveUploadData((UploadDataBean) data);
        } else {
            String result = (String) data;
            presenter.uploadImage(result, networkTimestamp, true, subId, bundle);
        }
    }

    @Override
    public void onItem(@Nullable NasolabialFoldBean nasolabialFoldBean) {
        Logger.debug(TAG, "refreshUi: fine line NasolabialFoldBean..." + nasolabialFoldBean);
        if (getActivity() == null) {
            return;
        }
        this.nasolabialFoldBean = nasolabialFoldBean;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    Logger.info(TAG, "run: setResultView");
                    setResultView();
                    requestPlanData();
                }
            }
        });
    }

    @Override
    public void onFlag(boolean getRankingFailed) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getRankingFailed) {
                    if (poreTips != null) {
                        poreTips.setText(CommonUtil2.getAppContext().getString(R.string.net_error_get_rank_fail));
                    }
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
                    String tipText = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score), scoreBean.getNasolabialScore() + "", scoreBean.getNasolabialRanking() + "%");
                    if (poreTips != null) {
                        poreTips.setText(tipText);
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
                    if (-1 == rank) {
                        text = CommonUtil2.getAppContext().getString(R.string.net_error_get_rank_fail);
                    } else {
                        String tipText = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score), score + "", rank + "%");
                        text = tipText;
                    }
                    if (poreTips != null) {
                        poreTips.setText(text);
                    }
                }
            }
        });
    }

    @Override
    public void onBitmapFlag(final Bitmap bitmap, boolean isResult) {
        if (!isAdded()) {
            return;
        }
        if (!isResult) {
            oriBitmapReady = true;
            oriBitmap = bitmap;
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (oriSmallPic != null) {
                            oriSmallPic.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBitmap(Bitmap bitmap, boolean isResult) {
        if (!isAdded()) {
            return;
        }
        if (isResult) {
            resultBitmapReady = true;
            resultBitmap = bitmap;
        } else {
            oriBitmapReady = true;
            oriBitmap = bitmap;
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (oriSmallPic != null) {
                            oriSmallPic.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onEnabled(final boolean hasNetWorkUnit) {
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
    public void onBitmapValue(Bitmap resultBitmap, int flag) {
        if (8 == flag) {
            resultBitmapReady = true;
            this.resultBitmap = resultBitmap;
        }
    }

    @Override
    protected void onFragmentStatusChange(boolean isVisible) {
        super.onFragmentStatusChange(isVisible);
        if (isVisible) {
            if (null != viewStub.getParent()) {
                View inflatedView = viewStub.inflate();
                initViews(inflatedView);
            }
            loadResult();
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_SKIN_ITEM_REPORTER, 1, "nasolabia");
        } else {
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_SKIN_ITEM_REPORTER, 0, "nasolabia");
        }
    }
}
