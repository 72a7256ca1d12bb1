/*
 * Shows one blackhead result page inside a result pager, from a fresh analysis or from a stored
 * history record. onCreate unpacks the arguments. onCreateView builds only a progress bar and a
 * ViewStub; the stub is inflated and bound the first time the page becomes visible, and loadData
 * then asks BlackheadPresenter to upload the result JSON or load history. The presenter answers
 * through the ProgressCallback methods, which may run off the UI thread, so each one moves its
 * view work onto the UI thread before touching views. renderResult fills scores, bands and images,
 * and formats advice text on a background executor whose output comes back through
 * BlackheadHandler. Bitmap callbacks set two flags and start a background crop, and the small
 * picture opens the image viewer only when both flags are set and the crop is ready.
 */
package com.huawei.hwfairy.view.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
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
import com.huawei.hwfairy.model.bean.BlackheadBean;
import com.huawei.hwfairy.model.bean.PlanAddedListBean;
import com.huawei.hwfairy.model.bean.PlanNotAddedListBean;
import com.huawei.hwfairy.model.bean.ScoreBean;
import com.huawei.hwfairy.model.bean.SkinStatusDiffInfo;
import com.huawei.hwfairy.model.bean.UserPlanInfo;
import com.huawei.hwfairy.model.observer.ScoreNotifier;
import com.huawei.hwfairy.presenter.BlackheadPresenter;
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
import com.huawei.hwfairy.view.view.CircleProgressBar;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Handles its own clicks, listens for score updates from ScoreNotifier, receives plan lists from
 * SkinPlanPresenter, and receives result data, bitmaps and rank text from BlackheadPresenter.
 */
public class BlackheadFragment extends BaseResultFragment implements View.OnClickListener,
        ScoreNotifier.ScoreListener, PlanSyncCallback, ProgressCallback<BlackheadBean>{
    private static final String TAG = "BlackheadFragment";
    private ProgressBar progressBar;
    private ViewStub viewStub;
    /**
     * Created in bindViews on the main looper; the advice worker in renderResult posts its
     * formatted text through it.
     */
    private BlackheadHandler handler;
    /**
     * Screen width minus the left and right result margins, in pixels; renderResult scales the
     * score offset against it.
     */
    private float barWidth;
    private String subId,page_enter;
    private Bundle bundle;
    private LinearLayout monitorEntrance;
    private ImageView imgCompareEntrance, youngOldEntrance;
    private TextView itemNameView, itemScoreView, daysBeforeView;
    private TextView currMakeUpView, historyMakeUpView;
    private SkinStatusDiffInfo skinStatusDiffInfo;
    private RecyclerView planRecyclerView;
    /**
     * Guards against overlapping plan loads: requestPlanData sets it, and onUserPlans,
     * onUserPlansUpdated and onLoadStart clear it.
     */
    private boolean planRequested;
    private SkinPlanPresenter planPresenter;
    private PlanListSumAdapter planAdapter;
    private TextView scoreView;
    private TextView levelView;
    private TextView tipsView;
    private FairyCircleImageView oriPicView;
    private ImageView levelPicView;
    private TextView summaryAdviceView;
    private TextView detailAdviceView;
    private TextView moreKnowledgeView;
    private TextView level1View;
    private TextView level2View;
    private TextView level3View;
    /**
     * Captured in bindViews before any band is highlighted, so renderResult can restore each label
     * before highlighting the band for a new score.
     */
    private ColorStateList[] levelDefaultColors;
    private Drawable[] levelDefaultBackgrounds;
    private CircleProgressBar blackheadProgressBar;
    /**
     * Set when onBitmap with flags true or onBitmapValue with type 1 stores smallBitmap, the
     * source image handed to the viewer.
     */
    private boolean oriPicLoaded = false;
    /**
     * Set when a thumbnail is stored in picBitmap, either by onBitmapFlag or by onBitmap with
     * flags false.
     */
    private boolean thumbLoaded = false;
    /**
     * Makes loadData upload the result JSON at most once per fragment instance, even though it
     * runs on every visible transition.
     */
    private boolean isRequest = false;
    private int gender;
    private CircleLevelBar levelBar;
    private TextView titleView;
    private TextView explainView;
    private TextView param1View;
    private TextView param2View;
    private TextView param3View;
    private TextView param4View;
    private TextView param5View;
    private TextView param6View;
    private BlackheadBean blackheadBean;
    private Bitmap smallBitmap;
    /**
     * Written by the executor thread in loadCompareBitmap and read on the UI thread in onClick, so
     * it is volatile; it stays null while a crop is pending.
     */
    private volatile Bitmap compareBitmap;
    private Bitmap picBitmap;
    private String resultJson;
    private long timestamp;
    private BlackheadPresenter presenter;

    /**
     * Packs every value under the keys that onCreate reads back, so the values survive the
     * fragment being recreated from its arguments.
     */
    public static BlackheadFragment newInstance(String json, long timeStamps, String subId, Bundle bundle, String page_enter){
        BlackheadFragment fragment = new BlackheadFragment();
        Bundle args = new Bundle();
        args.putString("blackhead_result_json_string",json);
        args.putString("sub_id",subId);
        args.putLong("blackhead_network_timestamps",timeStamps);
        args.putBundle("bundle",bundle);
        args.putString("page_enter",page_enter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new presenter is attached on each attach; onDetach detaches it and nulls the field, so
        // onObject ignores notifications that arrive after detach.
        presenter = new BlackheadPresenter();
        presenter.attachView(this);
        // Registered here and removed in onDetach, so score notifications reach this page only
        // while it is attached.
        ScoreNotifier.getInstance().addListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        ScoreNotifier.getInstance().removeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments every field keeps its default: resultJson stays null, so loadData
        // takes the history branch with a zero timestamp and a null subId.
        if (args != null) {
            resultJson = args.getString("blackhead_result_json_string");
            subId = args.getString("sub_id");
            timestamp = args.getLong("blackhead_network_timestamps");
            bundle = args.getBundle("bundle");
            page_enter = args.getString("page_enter");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "alpha onCreateView");
        // mRootView is kept across view recreation, so the shell is inflated, the stub layout set
        // and the bar width computed only once.
        if (mRootView == null) {
            Logger.debug(TAG, "onCreateView: mRootView == null");
            mRootView = inflater.inflate(R.layout.fragment_result_item, container, false);
            progressBar = (ProgressBar) mRootView.findViewById(R.id.result_progressBar);
            viewStub = (ViewStub) mRootView.findViewById(R.id.fragment_view_stub);
            // Only the layout is assigned here; inflation is deferred to the first visible
            // transition in onFragmentStatusChange.
            viewStub.setLayoutResource(R.layout.fragment_blackhead);
            calculateBarWidth();
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before bindViews has created planPresenter this call returns at once; the request is
        // made again from onItem after a result renders.
        requestPlanData();
    }

    /**
     * A non-empty resultJson means a new result: it is uploaded once and later calls return early.
     * An empty one means a stored record, loaded by timestamp and subId on each call.
     */
    private void loadData() {
        if (!TextUtils.isEmpty(resultJson)) {
            if (isRequest) {
                return;
            }
            isRequest = true;
            presenter.uploadImage(resultJson, timestamp, false, subId, bundle);
        } else {
            presenter.loadHistory(timestamp, subId);
        }
    }

    /**
     * Runs once, on the views inflated from the stub. It caches every view, sets the fixed
     * blackhead labels and icons, and creates the advice handler and the plan presenter that later
     * callbacks depend on.
     */
    private void bindViews(View inflate) {
        scoreView = inflate.findViewById(R.id.pore_score);
        levelView = inflate.findViewById(R.id.level);
        level1View = inflate.findViewById(R.id.result_level_01);
        level2View = inflate.findViewById(R.id.result_level_02);
        level3View = inflate.findViewById(R.id.result_level_03);
        levelDefaultColors = new ColorStateList[] {level1View.getTextColors(), level2View.getTextColors(), level3View.getTextColors()};
        levelDefaultBackgrounds = new Drawable[] {level1View.getBackground(), level2View.getBackground(), level3View.getBackground()};
        tipsView = inflate.findViewById(R.id.pore_tips);
        oriPicView = inflate.findViewById(R.id.ori_small_pic);
        oriPicView.setOnClickListener(this);
        levelPicView = inflate.findViewById(R.id.skin_level_pic);
        levelPicView = inflate.findViewById(R.id.skin_level_pic);
        detailAdviceView = inflate.findViewById(R.id.detail_advice);
        summaryAdviceView = inflate.findViewById(R.id.summary_advice);
        moreKnowledgeView = inflate.findViewById(R.id.more_knowledge);
        blackheadProgressBar = inflate.findViewById(R.id.circle_level_bar_01);
        levelBar = inflate.findViewById(R.id.circle_level_bar_02);
        // Starts from the stored preference, default 0; renderResult replaces it with the gender
        // carried by the result bean.
        gender = PreferenceHelper.getInstance().getInt(getContext(), "user_sex", 0);
        moreKnowledgeView.setOnClickListener(this);
        titleView = inflate.findViewById(R.id.item_title);
        explainView = inflate.findViewById(R.id.parameter_explain);
        param1View = inflate.findViewById(R.id.item_parameter_str_01);
        param2View = inflate.findViewById(R.id.item_parameter_str_02);
        param3View = inflate.findViewById(R.id.item_parameter_str_03);
        param4View = inflate.findViewById(R.id.item_parameter_str_04);
        param5View = inflate.findViewById(R.id.item_parameter_str_05);
        param6View = inflate.findViewById(R.id.item_parameter_str_06);
        explainView.setOnClickListener(this);
        titleView.setText(getResources().getString(R.string.blackhead_problem));
        param2View.setText(getResources().getString(R.string.blackhead_problem_str_01));
        param2View.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.img_skin_blackhead),null,null,null);
        param2View.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.margin_m));
        param3View.setText(getResources().getString(R.string.blackhead_problem_str_02));
        param5View.setText(getResources().getString(R.string.blackhead_problem_str_03));
        param6View.setText(getResources().getString(R.string.blackhead_problem_str_04));

        handler = new BlackheadHandler(BlackheadFragment.this, Looper.getMainLooper());
        itemNameView = inflate.findViewById(R.id.result_item_name);
        itemScoreView = inflate.findViewById(R.id.result_item_score);
        daysBeforeView = inflate.findViewById(R.id.result_some_days_before);
        currMakeUpView = inflate.findViewById(R.id.curr_make_up_state);
        historyMakeUpView = inflate.findViewById(R.id.history_make_up_state);
        imgCompareEntrance = inflate.findViewById(R.id.history_img_compare_entrance);
        imgCompareEntrance.setOnClickListener(this);
        youngOldEntrance = inflate.findViewById(R.id.history_young_old_entrance);
        youngOldEntrance.setOnClickListener(this);
        monitorEntrance = inflate.findViewById(R.id.history_monitor_item_entrance);
        // The monitor entrance stays visible only when subId is "0" and the page was not opened
        // from the history record list.
        if (!"0".equals(subId)||page_enter.equals("history_record_enter")) {
            monitorEntrance.setVisibility(View.GONE);
        }
        // Taken once when the views are bound. When null, renderResult shows plain score text and
        // the compare entrance routes to the history reminder instead of the compare screen.
        skinStatusDiffInfo = BitmapUtil.getInstance().getDiffInfo();
        planRecyclerView = (RecyclerView) inflate.findViewById(R.id.plan_suitable_recycle_view);
        // Creating the presenter here is what lets requestPlanData proceed; until then plan
        // requests are dropped without setting the flag.
        planPresenter = new SkinPlanPresenter();
        planPresenter.attachView(this);
        // The plan list is hidden for an empty subId or any value other than "0", but plan results
        // still update the adapter.
        if (TextUtils.isEmpty(subId) || !subId.equals("0")) {
            planRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * planPresenter is null until bindViews runs, so calls made earlier return without setting the
     * flag. The flag is cleared once a plan list result or an error arrives.
     */
    private void requestPlanData() {
        Logger.debug(TAG, "getPlanData: ");
        if (planRequested || planPresenter == null) {
            return;
        }
        planRequested = true;
        planPresenter.loadPlanDetail(3, null);
    }

    @Override
    public void onUserPlans(List<UserPlanInfo> userPlanInfos, int type) {
        // The flag is cleared before the null check, so a null list still allows the next request
        // to go out.
        planRequested = false;
        if (userPlanInfos == null) {
            return;
        }
        showPlanList(userPlanInfos);
    }

    @Override
    public void onUserPlansUpdated(List<UserPlanInfo> userPlanInfos, int type) {
        // Handled exactly like onUserPlans: clear the guard, ignore a null list, otherwise show
        // the matching plan.
        planRequested = false;
        if (userPlanInfos == null) {
            return;
        }
        showPlanList(userPlanInfos);
    }

    @Override
    public void onAddedPlans(List<PlanAddedListBean> addedListBeans, int type) {
    }

    @Override
    public void onNotAddedPlans(List<PlanNotAddedListBean> noAddListBeans, int type) {
    }

    /**
     * Picks the plan whose flag is 5 out of the user's plans and shows it as the only row; when
     * none matches, the list keeps what it showed before.
     */
    private void showPlanList(List<UserPlanInfo> list) {
        Logger.debug(TAG, "handlePlanList: userPlanInfos.size = " + list.size());
        UserPlanInfo blackheadPlanBean = SkinHistoryManager.getInstance().findPlanByFlag(list, 5);
        updatePlanAdapter(blackheadPlanBean);
    }

    private void updatePlanAdapter(UserPlanInfo blackheadPlanBean) {
        Logger.debug(TAG, "initPlanSuitableRecyclerView:" );
        if(blackheadPlanBean == null) {
            return;
        }
        // The adapter always receives a one-item list holding just the matched plan.
        List<UserPlanInfo> planbeans = new ArrayList<UserPlanInfo>(10);
        planbeans.add(blackheadPlanBean);
        // The adapter and layout manager are created on the first match only; later matches
        // replace the adapter's list in place.
        if (planAdapter != null) {
            planAdapter.setPlans(planbeans);
        } else {
            planAdapter = new PlanListSumAdapter(planbeans, null, 5, getActivity());
            // Vertical scrolling is turned off so the list does not scroll on its own inside the
            // page.
            OptimizedLinearLayoutManager mLinearLayoutManager = new OptimizedLinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            planRecyclerView.setLayoutManager(mLinearLayoutManager);

            planRecyclerView.setAdapter(planAdapter);
        }
    }

    /**
     * For example, a 1080 px wide screen with a 48 px margin gives a bar width of 1080 - 96 = 984
     * px.
     */
    void calculateBarWidth() {
        Point point = DensityUtil.getScreenSize(CommonUtil2.getAppContext());
        barWidth = point.x - 2 * getResources().getDimension(R.dimen.skin_result_view_margin);
    }

    /**
     * Returns before bindViews has run; otherwise it expects blackheadBean to be set, as onItem
     * does before calling it.
     */
    void renderResult() {
        if (scoreView == null) {
            return;
        }
        int score = blackheadBean.getScore();
        // Maps the score range 60 to 100 onto 0 to barWidth: with barWidth 984, score 80 gives
        // trueScore 20 and an offset of 20 * 984 / 40 = 492 px. Scores below 60 give a negative
        // offset.
        int trueScore = score - 60;
        int lastTrue = (int) (trueScore * barWidth / 40.0);
        scoreView.setText(String.valueOf(score));
        Drawable background;
        // Three bands: 90 and up highlights level 3, 70 to 89 highlights level 2, and anything
        // lower highlights level 1.
        // A label highlighted by an earlier result is reset to its layout default first.
        TextView[] levelLabels = {level1View, level2View, level3View};
        for (int i = 0; i < levelLabels.length; i++) {
            levelLabels[i].setTextColor(levelDefaultColors[i]);
            levelLabels[i].setBackground(levelDefaultBackgrounds[i]);
        }
        // Score 85, for example, falls in the middle band: layer_list_result_02 behind the level
        // label and level2View highlighted.
        if (score >= 90) {
            background = getResources().getDrawable(R.drawable.layer_list_result_03);
            level3View.setTextColor(getResources().getColor(R.color.emui_gray_9));
            level3View.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else if (score >= 70) {
            background = getResources().getDrawable(R.drawable.layer_list_result_02);
            level2View.setTextColor(getResources().getColor(R.color.emui_gray_9));
            level2View.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else {
            background = getResources().getDrawable(R.drawable.layer_list_result_01);
            level1View.setTextColor(getResources().getColor(R.color.emui_gray_9));
            level1View.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        }
        levelView.setBackground(background);
        scoreView.setX(lastTrue);
        levelView.setX(lastTrue);
        // The bar receives the same 0 to 40 offset as the labels, so score 75 sets a progress of
        // 15.
        levelBar.setProgress(trueScore);
        // 根据分数来设置进度条的颜色
        if (score >= 90) {
            levelBar.setRoundProgressColor(getResources().getColor(R.color.result_color_3));
        } else if (score >= 70) {
            levelBar.setRoundProgressColor(getResources().getColor(R.color.result_color_2));
        } else {
            levelBar.setRoundProgressColor(getResources().getColor(R.color.result_color_1));
        }
        int nums = blackheadBean.getBlackheadNum();
        // The maximum is the count plus 50, so 10 blackheads fill 10 of 60 on the circle and the
        // circle is never full.
        int maxNum = nums + 50;
        blackheadProgressBar.setMaxProgress(maxNum);
        blackheadProgressBar.setProgress(nums);
        param1View.setText(blackheadBean.getBlackheadNum() + CommonUtil2.getAppContext().getString(R.string.count_str));
        // The rate is a fraction turned into a percentage and shown with one decimal only when
        // strictly between 0 and 10; for example 0.0312 becomes 3.12 and is shown as "3.1%". Any
        // other value shows the no-data text.
        float rate = blackheadBean.getRate() * 100;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (rate <= 0 || rate >= 10) {
            param4View.setText(CommonUtil2.getAppContext().getString(R.string.history_has_no_data));
        }else{
            param4View.setText(decimalFormat.format(rate) + "%");
        }
        // Gender 1 selects the boy images and any other value the girl images. The top band (90
        // and up) uses the level_01 picture and the lowest band the level_03 picture.
        gender = blackheadBean.getGender();
        if (score >= 90) {
            if (gender == 1) {
                levelPicView.setImageDrawable(getResources().getDrawable(R.drawable.boy_blackhead_level_01));
            } else {
                levelPicView.setImageDrawable(getResources().getDrawable(R.drawable.girl_blackhead_level_01));
            }
        } else if (score >= 70) {
            if (gender == 1) {
                levelPicView.setImageDrawable(getResources().getDrawable(R.drawable.boy_blackhead_level_02));
            } else {
                levelPicView.setImageDrawable(getResources().getDrawable(R.drawable.girl_blackhead_level_02));
            }
        } else {
            if (gender == 1) {
                levelPicView.setImageDrawable(getResources().getDrawable(R.drawable.boy_blackhead_level_03));
            } else {
                levelPicView.setImageDrawable(getResources().getDrawable(R.drawable.girl_blackhead_level_03));
            }
        }
        int rank = blackheadBean.getRanking();
        // A rank of -1 leaves the tip text unchanged; onScore or onRange can fill it in later.
        if (rank != -1) {
            String tipText = String.format(
                    Locale.ENGLISH,
                    getResources().getString(R.string.str_skin_pore_score),
                    score + "",
                    rank + "%");
            tipsView.setText(tipText);
        }
        // build the advice texts off the UI thread and show them via the handler
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                SpannableString spannableString = new SpannableString("");
                String summaryAdvice = blackheadBean.getSummary();
                CharSequence mresultSummary = "";
                if(!TextUtils.isEmpty(summaryAdvice)) {
                    mresultSummary = CommonUtil2.formatSumAdvice(getActivity(), summaryAdvice, "item_page");
                }
                if(!TextUtils.isEmpty(blackheadBean.getAdvice())) {
                    spannableString = CommonUtil2.formatAdvice(blackheadBean.getAdvice(), getActivity());
                }
                Message adviceMsg = handler.obtainMessage();
                adviceMsg.what = 0;
                Bundle data = new Bundle();
                data.putCharSequence("sum_advice", mresultSummary);
                data.putCharSequence("detail_advice", spannableString);
                adviceMsg.setData(data);
                handler.sendMessage(adviceMsg);
            }
        });
        // With diff info the rows show current and past scores and makeup states; without it only
        // the label, the current score with its suffix and a fixed text are shown.
        if (skinStatusDiffInfo != null) {
            itemNameView.setText(HistoryMonitorModel.getInstance().getLabel("blackhead"));
            itemScoreView.setText(HistoryMonitorModel.getInstance().getCurrScoreText("blackhead", skinStatusDiffInfo));
            daysBeforeView.setText(HistoryMonitorModel.getInstance().getHistoryScoreText("blackhead", skinStatusDiffInfo));
            currMakeUpView.setText(HistoryMonitorModel.getInstance().getMakeupText("curr", skinStatusDiffInfo));
            historyMakeUpView.setText(HistoryMonitorModel.getInstance().getMakeupText("history", skinStatusDiffInfo));
        } else {
            itemNameView.setText(HistoryMonitorModel.getInstance().getLabel("blackhead"));
            String score2 = blackheadBean.getScore() + CommonUtil2.getAppContext().getString(R.string.score_str);
            itemScoreView.setText(score2);
            daysBeforeView.setText(CommonUtil2.getAppContext().getString(R.string.test_two_day_str));
        }
        // Hiding the shell's progress bar marks the page as loaded.
        progressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ori_small_pic:
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_REPORT_IMG_CLICK, 0);
                // The viewer opens only after both the original bitmap and the thumbnail have been
                // delivered and the compare crop is ready; until then a toast is shown.
                if (!oriPicLoaded || !thumbLoaded || compareBitmap == null) {
                    ToastUtil2.showShortToast(CommonUtil2.getAppContext().getString(R.string.image_store_local));
                    return;
                }
                BitmapUtil.getInstance().setProcessedBitmap(compareBitmap);
                BitmapUtil.getInstance().setSourceBitmap(smallBitmap);
                Intent startImageActivityIntent = new Intent(CommonUtil2.getAppContext(), ImageActivity.class);
                startActivity(startImageActivityIntent);
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(R.anim.activity_zoom_open, 0);
                }
                break;
            case R.id.more_knowledge:
                Intent intent = new Intent(getActivity(), KnowledgeActivity.class);
                intent.putExtra("key_intent_knowledge_activity", getString(R.string.home_blackhead_knowledge));
                startActivity(intent);
                break;
            case R.id.parameter_explain:
                ExplainDialog explainDialog = ExplainDialog.newInstance(getResources().getString(R.string.blackhead_parameter_explain_title),getResources().getString(R.string.blackhead_parameter_explain_detail),R.mipmap.icon_explain_blackhead);
                if (getActivity() != null) {
                    explainDialog.show(getActivity().getFragmentManager(), "myDialogFragment");
                }
                break;
            case R.id.history_img_compare_entrance:
                if (skinStatusDiffInfo != null) {
                    BiTrackUtil.getInstance().trackEvent(0x17000101, 2);
                    Intent intentImgCompare = new Intent(getActivity(), HistoryImgCompareActivity.class);
                    intentImgCompare.putExtra("type", "blackhead");
                    startActivity(intentImgCompare);
                } else {
                    String noHistoryText = CommonUtil2.getAppContext().getString(R.string.has_no_history);
                    BiTrackUtil.getInstance().trackEventWithExtra(0x17000101, 2, noHistoryText);
                    // Without history diff info, the compare entrance tells the activity through
                    // the callback, which shows the history reminder instead of the compare screen.
                    callback.onSelect(1);
                }
                break;
            case R.id.history_young_old_entrance:
                // Nothing happens until a result has been delivered, since the timestamp comes
                // from the bean.
                if (blackheadBean == null) {
                    return;
                }
                CompositeBean bean = new CompositeBean();
                bean.setTimeStamp(blackheadBean.getTimestamp());
                bean.setUserSubID(subId);
                BiTrackUtil.getInstance().trackEventWithExtra(0x18000101, 2, "blackhead");
                Intent intentYoungOld = new Intent(getActivity(), YoungOldActivity.class);
                // The activity receives the timestamp and subId as a JSON string under "data",
                // along with the item type.
                String json = new Gson().toJson(bean);
                intentYoungOld.putExtra("data", json);
                intentYoungOld.putExtra("type", "blackhead");
                startActivity(intentYoungOld);
                break;
            default:
                Logger.log("switch", "default");
                break;
        }
    }

    @Override
    public void onObject(Object obj, boolean flags) {
        if (presenter == null) {
            return;
        }
        Logger.info(TAG, "observerTest refreshUi....");
        if (flags) {
            UploadDataBean bean = (UploadDataBean) obj;
            presenter.saveUploadData(bean);
        } else {
            String jsonString = (String) obj;
            presenter.uploadImage(jsonString, 0L, true, subId, bundle);
        }
    }

    @Override
    public void onItem(BlackheadBean bean) {
        Logger.debug(TAG, "refreshUi: BlackheadBean");
        if (getActivity() == null) {
            return;
        }
        blackheadBean = bean;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    Logger.debug(TAG, "run: setResultView");
                    renderResult();
                    requestPlanData();
                }
            }
        });
    }

    @Override
    public void onFlag(boolean flags) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (flags && tipsView != null) {
                    tipsView.setText(CommonUtil2.getAppContext().getString(R.string.net_error_get_rank_fail));
                }
            }
        });
    }

    @Override
    public void onScore(ScoreBean score) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    String tipText = String.format(
                            Locale.ENGLISH,
                            getResources().getString(R.string.str_skin_pore_score),
                            score.getBlackScore() + "",
                            score.getBlackRanking() + "%");
                    if (tipsView != null) {
                        tipsView.setText(tipText);
                    }
                }
            }
        });
    }

    @Override
    public void onRange(int score, int flags) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    String str;
                    if (flags == -1) {
                        str = CommonUtil2.getAppContext().getString(R.string.net_error_get_rank_fail);
                    } else {
                        str = String.format(
                                Locale.ENGLISH,
                                getResources().getString(R.string.str_skin_pore_score),
                                score + "",
                                flags + "%");
                    }
                    if (tipsView != null) {
                        tipsView.setText(str);
                    }
                }
            }
        });
    }

    @Override
    public void onBitmapFlag(Bitmap bitmap, boolean flags) {
        if (!isAdded()) {
            return;
        }
        if (flags) {
            thumbLoaded = true;
            picBitmap = bitmap;
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (oriPicView != null) {
                            oriPicView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
            loadCompareBitmap(picBitmap);
        }
    }

    @Override
    public void onBitmap(Bitmap bitmap, boolean flags) {
        if (!isAdded()) {
            return;
        }
        if (flags) {
            oriPicLoaded = true;
            smallBitmap = bitmap;
        } else {
            thumbLoaded = true;
            picBitmap = bitmap;
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (oriPicView != null) {
                            oriPicView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
            loadCompareBitmap(picBitmap);
        }
    }

    @Override
    public void onBitmapValue(Bitmap bitmap, int type) {
        // Only type 1 is accepted, and it sets the same state as onBitmap with flags true.
        if (isAdded() && 1 == type) {
            oriPicLoaded = true;
            smallBitmap = bitmap;
        }
    }

    @Override
    public void onLoadStart() {
        planRequested = false;
    }

    @Override
    public void onEnabled(boolean highLoad) {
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
    public void onEnabled2(boolean flags) {
    }

    /**
     * Static with a weak reference, so queued advice messages do not keep the fragment alive; if
     * it has been collected, the message is logged and dropped.
     */
    private static class BlackheadHandler extends Handler {
        WeakReference<BlackheadFragment> fragmentRef;

        BlackheadHandler(BlackheadFragment fragment, Looper mainLooper) {
            super(mainLooper);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BlackheadFragment fragment = fragmentRef.get();
            if (fragment == null) {
                Logger.debug(TAG, "handleMessage: pore Fragment is null");
                return;
            }
            switch (msg.what) {
                case 0:
                    fragment.summaryAdviceView.setText(msg.getData().getCharSequence("sum_advice"));
                    // The link movement method makes clickable spans in the formatted advice
                    // respond to taps, and the highlight color sets how a tapped link is drawn.
                    fragment.detailAdviceView.setMovementMethod(LinkMovementMethod.getInstance());
                    fragment.detailAdviceView.setHighlightColor(CommonUtil2.getAppContext().getResources().getColor(R.color.textWhite));
                    fragment.detailAdviceView.setText(msg.getData().getCharSequence("detail_advice"));
                    break;
                default:
                    Logger.debug("default", "default");
                    break;
            }
        }


    }

    /**
     * obtain the compare picture
     */
    private void loadCompareBitmap(final Bitmap sourceBitmap) {
        // Clearing the field first makes onClick refuse to open the viewer until the new crop
        // finishes, so a stale crop is never paired with a new thumbnail.
        compareBitmap = null;
        SharedInstances.getLargeInstance().submit(new Runnable() {
            @Override
            public void run() {
                // The crop region comes from the result bean, so blackheadBean must be set by the
                // time the task runs.
                Rect rect = blackheadBean.getRect();
                compareBitmap = BitmapUtil.decodeRegion(sourceBitmap, rect);
            }
        });
    }

    /**
     * The stub has a parent only until it is inflated, so views are inflated and bound once, on
     * the first visible transition. loadData runs on every visible transition, so the history
     * load repeats each time the page is shown, while a fresh result is uploaded only once.
     */
    @Override
    protected void onFragmentStatusChange(boolean visiable) {
        super.onFragmentStatusChange(visiable);
        if (visiable) {
            if (viewStub.getParent() != null) {
                View inflate = viewStub.inflate();
                bindViews(inflate);
            }
            loadData();
            // The same tracking event is sent with 1 when the page is shown and with 0 when it is
            // hidden.
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_SKIN_ITEM_REPORTER, 1, "blackhead");
        } else {
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_SKIN_ITEM_REPORTER, 0, "blackhead");
        }
    }
}
