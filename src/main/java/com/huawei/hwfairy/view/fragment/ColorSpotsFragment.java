/*
 * Shows a color-spot skin result on a page that is built lazily. newInstance packs the arguments,
 * onCreate reads them back, and onCreateView only inflates a shell whose ViewStub holds the real
 * layout; initViews inflates and wires that stub the first time onFragmentStatusChange reports the
 * page visible. Each visible transition calls requestData, which asks SpotPresenter either to
 * parse the supplied result JSON or to look the result up by timestamp and sub id. The
 * ProgressCallback methods store the incoming bean and bitmaps in fields and switch to the UI
 * thread before touching views. bindResult fills score, level, parameters and pictures, while the
 * advice text is formatted on a shared executor and handed back through ColorSpotsHandler on the
 * main looper.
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

import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.utils.TrackConstants;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairyapi.view.FairyCircleImageView;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.HistoryMonitorModel;
import com.huawei.hwfairy.model.bean.ScoreBean;
import com.huawei.hwfairy.model.bean.SkinStatusDiffInfo;
import com.huawei.hwfairy.model.bean.SpotBean;
import com.huawei.hwfairy.model.observer.ScoreNotifier;
import com.huawei.hwfairy.presenter.SpotPresenter;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.ToastUtil2;
import com.huawei.hwfairy.view.activity.HistoryImgCompareActivity;
import com.huawei.hwfairy.view.activity.ImageActivity;
import com.huawei.hwfairy.view.activity.KnowledgeActivity;
import com.huawei.hwfairy.view.activity.YoungOldActivity;
import com.huawei.hwfairy.view.base.BaseResultFragment;
import com.huawei.hwfairy.view.contract.ProgressCallback;
import com.huawei.hwfairy.view.dialog.ExplainDialog;
import com.huawei.hwfairy.view.view.CircleLevelBar;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Acts as a click listener for its own widgets, as a ScoreNotifier listener registered in
 * onAttach, and as the view callback that SpotPresenter is attached to.
 */
public class ColorSpotsFragment extends BaseResultFragment implements View.OnClickListener, ScoreNotifier.ScoreListener, ProgressCallback<SpotBean> {

    private static final String TAG = "ColorSpotsFragment";

    // UI：整个结果页面布局是一个ViewStub。
    private ViewStub viewStub;
    private TextView poreScore; // 肤况分数
    private TextView poreTips; // 肤况tips 超过xx%的人
    private LinearLayout monitorItemEntrance; // 图片对比、肤龄页面入口布局。
    private TextView levelText; // 肤龄等级TextView，由背景drawable显示在页面上。
    private ImageView skinLevelPic; // 肤龄等级大图
    private FairyCircleImageView oriSmallPic; // 原图
    private TextView summaryAdvice; // 简单建议
    private TextView detailAdvice; // 详细建议
    private ProgressBar progressBar; //进度条
    private TextView moreKnowledge; // 更多知识

    /**
     * Created in initViews on the main looper. bindResult only reaches its background task after
     * initViews has run, because it returns early while poreScore is null, so the handler is
     * always set by the time a message is sent.
     */
    private ColorSpotsHandler handler;
    /**
     * Null until the first onItem call. The young-old click checks for null, and bindResult reads
     * it both on the UI thread and later inside the background advice task.
     */
    private SpotBean spotBean; // 数据实体

    // Presenter：对数据的修改与查询。
    private SpotPresenter presenter;
    /**
     * A non-empty value makes requestData parse this JSON. When it is null or empty, requestData
     * looks the result up by networkTimestamp and subId instead.
     */
    private String spotResultJson;
    /**
     * Read with Bundle.getLong, so it falls back to 0 when the argument is absent.
     */
    private long networkTimestamp;
    /**
     * Only the value "0" keeps the history-monitor entrance visible, and even then only if the
     * page was not entered from the history record.
     */
    private String subId;
    private Bundle extraBundle;
    /**
     * initViews calls equals on this value directly, so newInstance must receive a non-null
     * pageEnter before the stub inflates.
     */
    private String pageEnter;
    private boolean hasRequested = false;
    /**
     * Read once when the stub inflates. When it is null, bindResult shows fallback texts and the
     * compare entrance takes its no-history branch.
     */
    private SkinStatusDiffInfo skinStatusDiffInfo;

    /**
     * Slots 01 and 04 are filled on each bindResult with the derived percentages. Slots 02, 03, 05
     * and 06 get fixed labels in initViews, and slot 02 also gets an icon.
     */
    private TextView parameterStr01;
    private TextView parameterStr02;
    private TextView parameterStr03;
    private TextView parameterStr04;
    private TextView parameterStr05;
    private TextView parameterStr06;
    private TextView resultLevel01;
    private TextView resultLevel02;
    private TextView resultLevel03;
    /**
     * Text colors and backgrounds of the three level labels, captured once at inflation before any
     * highlighting. bindResult restores these before highlighting the current band, so a re-bind
     * with a different score does not leave two labels highlighted.
     */
    private ColorStateList[] levelDefaultColors;
    private Drawable[] levelDefaultBackgrounds;
    private TextView itemTitle;
    private TextView parameterExplain;
    /**
     * The usable track width in pixels. Score 60 maps to x offset 0 and score 100 maps to this
     * full width.
     */
    private float skinResultWidth;
    private CircleLevelBar circleLevelBar;
    /**
     * Starts from the "user_sex" preference, defaulting to 0. bindResult then replaces it with the
     * bean's gender, where 1 picks the boy pictures and any other value picks the girl pictures.
     */
    private int userGender = 0;

    private TextView resultItemName;
    private TextView resultItemScore;
    private TextView someDaysBefore;
    private TextView currMakeUpState;
    private TextView historyMakeUpState;
    private ImageView historyCompareEntrance;
    private ImageView youngOldEntrance;

    /**
     * The original image and thumbnail come from the bitmap callbacks. The small-picture tap opens
     * the image screen only after both flags are true.
     */
    private Bitmap oriBitmap;
    private Bitmap thumbBitmap;
    private boolean hasOriBitmap = false;
    private boolean hasThumbBitmap = false;

    /**
     * Holds the fragment only through a WeakReference, so a queued message does not keep a
     * destroyed fragment reachable. A message that arrives after collection is logged and dropped.
     */
    private static class ColorSpotsHandler extends Handler {
        WeakReference<ColorSpotsFragment> fragmentRef;

        ColorSpotsHandler(ColorSpotsFragment fragment, Looper looper) {
            // Bound to the looper passed in, which initViews supplies as the main looper, so
            // handleMessage may touch views.
            super(looper);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            ColorSpotsFragment fragment = fragmentRef.get();
            if (fragment == null) {
                Logger.info(TAG, "handleMessage: pore Fragment is null");
                return;
            }
            switch (msg.what) {
                // Sets the already-formatted advice produced by bindResult's background task.
                // LinkMovementMethod lets clickable spans in the detail text respond to taps, and
                // the highlight color controls how a tapped link is tinted.
                case 0: {
                    fragment.summaryAdvice.setText(msg.getData().getCharSequence("sum_advice"));
                    fragment.detailAdvice.setMovementMethod(LinkMovementMethod.getInstance());
                    fragment.detailAdvice.setHighlightColor(CommonUtil2.getAppContext().getResources().getColor(R.color.textWhite));
                    fragment.detailAdvice.setText(msg.getData().getCharSequence("detail_advice"));
                }
                break;
                default:
                    Logger.info("default", "default");
                    break;
            }
        }
    }

    /**
     * Argument keys written here must match the ones read back in onCreate. The nested bundle is
     * forwarded unchanged to the presenter as extraBundle.
     */
    public static ColorSpotsFragment newInstance(String spotResultJson, long spotNetworkTimestamp, String subId, Bundle bundle, String pageEnter) {
        ColorSpotsFragment fragment = new ColorSpotsFragment();
        Bundle bundleJson = new Bundle();
        bundleJson.putString("spot_result_json_string", spotResultJson);
        bundleJson.putString("sub_id", subId);
        bundleJson.putLong("spot_network_timestamps", spotNetworkTimestamp);
        bundleJson.putBundle("bundle", bundle);
        bundleJson.putString("page_enter", pageEnter);
        fragment.setArguments(bundleJson);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default (null strings and timestamp 0), so
        // requestData falls through to the lookup by id.
        Bundle bundle = getArguments();
        if (bundle != null) {
            spotResultJson = bundle.getString("spot_result_json_string");
            networkTimestamp = bundle.getLong("spot_network_timestamps");
            subId = bundle.getString("sub_id");
            extraBundle = bundle.getBundle("bundle");
            pageEnter = bundle.getString("page_enter");
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, "alpha onCreateView");
        // The root view is kept in mRootView and reused on later calls, so the stub layout and the
        // track width are set up only once per fragment instance.
        if (mRootView == null) {
            Logger.info(TAG, "onCreateView: mRootView == null");
            mRootView = inflater.inflate(R.layout.fragment_result_item, container, false);
            progressBar = mRootView.findViewById(R.id.result_progressBar);
            viewStub = mRootView.findViewById(R.id.fragment_view_stub);
            viewStub.setLayoutResource(R.layout.fragment_color_spots); // 初始化一个ViewStub。
            initWidth();
        }
        return mRootView;
    }

    /**
     * Runs on every visible transition, so the data is requested again each time the page is
     * shown. The JSON path passes false as the third argument, whereas onObject passes true for
     * pushed results.
     */
    private void requestData() {
        if (!TextUtils.isEmpty(spotResultJson)) {
            this.hasRequested = true;
            presenter.requestSpot(spotResultJson, networkTimestamp, false, subId, extraBundle);
        } else {
            presenter.requestSpotById(networkTimestamp, subId);
        }
    }

    /**
     * 初始化控件。
     */
    private void initViews(View rootView) {
        // Called exactly once, right after the ViewStub is inflated. Every view field below stays
        // null until then, which is why the callbacks null-check poreScore, poreTips and
        // oriSmallPic.
        poreScore = (TextView) rootView.findViewById(R.id.pore_score);
        levelText = (TextView) rootView.findViewById(R.id.level);
        poreTips = (TextView) rootView.findViewById(R.id.pore_tips);
        oriSmallPic = (FairyCircleImageView) rootView.findViewById(R.id.ori_small_pic);
        oriSmallPic.setOnClickListener(this);
        detailAdvice = (TextView) rootView.findViewById(R.id.detail_advice);
        skinLevelPic = (ImageView) rootView.findViewById(R.id.skin_level_pic);
        summaryAdvice = (TextView) rootView.findViewById(R.id.summary_advice);
        moreKnowledge = (TextView) rootView.findViewById(R.id.more_knowledge);
        resultLevel01 = (TextView) rootView.findViewById(R.id.result_level_01);
        resultLevel02 = (TextView) rootView.findViewById(R.id.result_level_02);
        resultLevel03 = (TextView) rootView.findViewById(R.id.result_level_03);
        // The defaults must be captured here, before bindResult first changes any label's color or
        // background.
        levelDefaultColors = new ColorStateList[] {resultLevel01.getTextColors(), resultLevel02.getTextColors(), resultLevel03.getTextColors()};
        levelDefaultBackgrounds = new Drawable[] {resultLevel01.getBackground(), resultLevel02.getBackground(), resultLevel03.getBackground()};
        circleLevelBar = (CircleLevelBar) rootView.findViewById(R.id.circle_level_bar);
        userGender = PreferenceHelper.getInstance().getInt(getContext(), "user_sex", 0);

        moreKnowledge.setOnClickListener(this);
        itemTitle = (TextView) rootView.findViewById(R.id.item_title);
        parameterExplain = (TextView) rootView.findViewById(R.id.parameter_explain);
        parameterStr01 = (TextView) rootView.findViewById(R.id.item_parameter_str_01);
        parameterStr02 = (TextView) rootView.findViewById(R.id.item_parameter_str_02);
        parameterStr03 = (TextView) rootView.findViewById(R.id.item_parameter_str_03);
        parameterStr04 = (TextView) rootView.findViewById(R.id.item_parameter_str_04);
        parameterStr05 = (TextView) rootView.findViewById(R.id.item_parameter_str_05);
        parameterStr06 = (TextView) rootView.findViewById(R.id.item_parameter_str_06);
        parameterExplain.setOnClickListener(this);
        itemTitle.setText(getResources().getString(R.string.color_spot_problem));
        parameterStr02.setText(getResources().getString(R.string.color_spot_problem_str_01));
        // The spots icon is drawn to the left of the label, with padding taken from the margin_m
        // dimension.
        parameterStr02.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.img_skin_spots), null, null, null);
        parameterStr02.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.margin_m));

        parameterStr03.setText(getResources().getString(R.string.color_spot_problem_str_02));
        parameterStr05.setText(getResources().getString(R.string.color_spot_problem_str_03));
        parameterStr06.setText(getResources().getString(R.string.color_spot_problem_str_04));

        handler = new ColorSpotsHandler(ColorSpotsFragment.this, Looper.getMainLooper()); // 切换线程

        resultItemName = rootView.findViewById(R.id.result_item_name);
        resultItemScore = rootView.findViewById(R.id.result_item_score);
        someDaysBefore = rootView.findViewById(R.id.result_some_days_before);
        currMakeUpState = rootView.findViewById(R.id.curr_make_up_state);
        historyMakeUpState = rootView.findViewById(R.id.history_make_up_state);
        historyCompareEntrance = rootView.findViewById(R.id.history_img_compare_entrance);
        historyCompareEntrance.setOnClickListener(this);
        youngOldEntrance = rootView.findViewById(R.id.history_young_old_entrance);
        youngOldEntrance.setOnClickListener(this);
        monitorItemEntrance = rootView.findViewById(R.id.history_monitor_item_entrance);
        // The entrance is hidden unless subId is exactly "0" and the page was not entered from the
        // history record. The constant-first equals tolerates a null subId.
        if (!"0".equals(subId) || pageEnter.equals("history_record_enter")) {
            monitorItemEntrance.setVisibility(View.GONE);
        }
        skinStatusDiffInfo = BitmapUtil.getInstance().getDiffInfo();
    }

    /**
     * 计算结果视图可用的宽度（屏幕宽度减去两侧边距）
     */
    private void initWidth() {
        // Example: a 1080 px wide screen with a 48 px margin gives 1080 - 96 = 984 px of track.
        skinResultWidth = DensityUtil.getScreenSize(CommonUtil2.getAppContext()).x - getResources().getDimension(R.dimen.skin_result_view_margin) * 2;
    }

    /**
     * 绑定数据
     */
    private void bindResult() {
        // poreScore is null only before the stub is inflated. A result that arrives that early is
        // not drawn, although onItem has already stored it in spotBean.
        if (poreScore == null) {
            return;
        }
        int scoreInt = spotBean.getScore();// 分数取整量。
        // The score is mapped linearly onto the track from 60 to 100. Example: width 984 and score
        // 85 give (25 * 984) / 40.0 = 615 px. A score below 60 yields a negative offset, and the
        // cast truncates any fraction.
        final int valueX = (int) (((scoreInt - 60) * skinResultWidth) / 40.0);
        poreScore.setText(String.valueOf(scoreInt));
        Drawable levelDrawable;
        // Score bands are 90 and up, 70..89, and below 70. The same thresholds pick the level
        // picture further down and must be changed together.
        // A label highlighted by an earlier result is reset to its layout default first.
        TextView[] levelLabels = {resultLevel01, resultLevel02, resultLevel03};
        for (int i = 0; i < levelLabels.length; i++) {
            levelLabels[i].setTextColor(levelDefaultColors[i]);
            levelLabels[i].setBackground(levelDefaultBackgrounds[i]);
        }
        if (scoreInt >= 90) {
            levelDrawable = getResources().getDrawable(R.drawable.layer_list_result_03);
            resultLevel03.setTextColor(getResources().getColor(R.color.emui_gray_9));
            resultLevel03.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
            circleLevelBar.setRoundProgressColor(getResources().getColor(R.color.result_color_3));
        } else if (scoreInt >= 70) {
            levelDrawable = getResources().getDrawable(R.drawable.layer_list_result_02);
            resultLevel02.setTextColor(getResources().getColor(R.color.emui_gray_9));
            resultLevel02.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
            circleLevelBar.setRoundProgressColor(getResources().getColor(R.color.result_color_2));
        } else {
            levelDrawable = getResources().getDrawable(R.drawable.layer_list_result_01);
            resultLevel01.setTextColor(getResources().getColor(R.color.emui_gray_9));
            resultLevel01.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
            circleLevelBar.setRoundProgressColor(getResources().getColor(R.color.result_color_1));
        }
        // The level label's band drawable is moved to the same x offset as the score, and the ring
        // shows the remainder. For example, score 85 sets the ring progress to 15.
        levelText.setBackground(levelDrawable);
        poreScore.setX(valueX);
        levelText.setX(valueX);
        circleLevelBar.setProgress(100 - scoreInt);

        int ranking = spotBean.getRanking();
        // A ranking of -1 leaves poreTips untouched, so it keeps whatever an earlier callback
        // wrote there.
        if (ranking != -1) {
            String skinScore = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score), scoreInt + "", ranking + "%");
            poreTips.setText(skinScore);
        }

        // The index is inverted before display. For example, a raw value of 88 becomes 12 and is
        // shown as "12%". Only results strictly between 0 and 30 are shown; 0, negatives and 30 or
        // more show the no-data text.
        int spot_sign_idx = 100 - spotBean.getSpot_sign_idx();
        if (spot_sign_idx > 0 && spot_sign_idx < 30) {
            parameterStr01.setText(spot_sign_idx + "%");
        } else {
            parameterStr01.setText(CommonUtil2.getAppContext().getString(R.string.history_has_no_data));
        }

        // The rate is a fraction scaled to a percentage. For example, 0.034 becomes 3.4 and is
        // shown as "3.4%" with one decimal. Only values strictly between 0 and 10 are shown;
        // anything else shows the no-data text.
        float rate = spotBean.getRate() * 100;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (rate <= 0 || rate >= 10) {
            parameterStr04.setText(CommonUtil2.getAppContext().getString(R.string.history_has_no_data));
        } else {
            parameterStr04.setText(decimalFormat.format(rate) + "%");
        }

        userGender = spotBean.getGender();
        // Uses the same bands as the label highlight above, but the picture numbering runs the
        // other way: a score of 90 and up uses the _01 picture while resultLevel03 is highlighted.
        if (scoreInt >= 90) {
            if (userGender == 1) {
                skinLevelPic.setImageDrawable(getResources().getDrawable(R.drawable.boy_color_spots_level_01));
            } else {
                skinLevelPic.setImageDrawable(getResources().getDrawable(R.drawable.girl_color_spots_level_01));
            }
        } else if (scoreInt >= 70) {
            if (userGender == 1) {
                skinLevelPic.setImageDrawable(getResources().getDrawable(R.drawable.boy_color_spots_level_02));
            } else {
                skinLevelPic.setImageDrawable(getResources().getDrawable(R.drawable.girl_color_spots_level_02));
            }
        } else {
            if (userGender == 1) {
                skinLevelPic.setImageDrawable(getResources().getDrawable(R.drawable.boy_color_spots_level_03));
            } else {
                skinLevelPic.setImageDrawable(getResources().getDrawable(R.drawable.girl_color_spots_level_03));
            }
        }
        // Advice formatting runs on the shared large executor, and the result is marshalled back
        // to the main thread through the handler. The task reads the spotBean field when it runs,
        // not when it is posted, so a newer bean stored in between is the one formatted.
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                // These defaults mean the message always carries non-null texts, even when the
                // summary or advice is empty.
                SpannableString spannableString = new SpannableString(""); // 初始化一个空的。
                /************* 总结建议  *************/
                String summary = spotBean.getSummary();
                CharSequence summaryCharSequence = "";
                if (!TextUtils.isEmpty(summary)) { // 若summary不为空才转换，否则直接返回空。
                    summaryCharSequence = CommonUtil2.formatSumAdvice(getActivity(), summary, "item_page"); // 转换GIF并显示
                }
                /************* 肤况建议 *************/
                String advice = spotBean.getAdvice();
                if (!TextUtils.isEmpty(advice)) { // 若advice不为空才转换，否则直接返回空。
                    spannableString = CommonUtil2.formatAdvice(advice, getActivity()); // 处理了超链接
                }
                /************* Handler更新UI *************/
                Message msg = handler.obtainMessage();
                msg.what = 0;
                //  传递要显示的内容
                Bundle bundle = new Bundle();
                bundle.putCharSequence("sum_advice", summaryCharSequence);
                bundle.putCharSequence("detail_advice", spannableString);
                msg.setData(bundle);
                //  将消息发送到主线程的消息队列
                handler.sendMessage(msg);
            }
        });

        // With diff info, the page shows current score, history score and both makeup states.
        // Without it, the page shows the bean's score with the score suffix and a fixed two-day
        // text, and leaves the makeup views unchanged.
        if (skinStatusDiffInfo != null) {
            resultItemName.setText(HistoryMonitorModel.getInstance().getLabel("spot"));
            resultItemScore.setText(HistoryMonitorModel.getInstance().getCurrScoreText("spot", skinStatusDiffInfo));
            someDaysBefore.setText(HistoryMonitorModel.getInstance().getHistoryScoreText("spot", skinStatusDiffInfo));
            currMakeUpState.setText(HistoryMonitorModel.getInstance().getMakeupText("curr", skinStatusDiffInfo));
            historyMakeUpState.setText(HistoryMonitorModel.getInstance().getMakeupText("history", skinStatusDiffInfo));
        } else {
            resultItemName.setText(HistoryMonitorModel.getInstance().getLabel("spot"));
            resultItemScore.setText(spotBean.getScore() + CommonUtil2.getAppContext().getString(R.string.score_str));
            someDaysBefore.setText(CommonUtil2.getAppContext().getString(R.string.test_two_day_str));
        }

        // The progress bar is hidden only at the end of a successful bind, so it stays visible
        // until a result has been drawn.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_img_compare_entrance: {
                // Without diff info, nothing is opened: the tap is tracked together with the
                // no-history text and index 1 is passed to the base class callback.
                if (skinStatusDiffInfo != null) {
                    BiTrackUtil.getInstance().trackEvent(385876225, 5);
                    Intent intent = new Intent(getActivity(), HistoryImgCompareActivity.class);
                    intent.putExtra("type", "spot");
                    startActivity(intent);
                } else {
                    String text = CommonUtil2.getAppContext().getString(R.string.has_no_history);
                    BiTrackUtil.getInstance().trackEventWithExtra(385876225, 5,
                            text);
                    callback.onSelect(1);
                }
                break;
            }
            case R.id.history_young_old_entrance: {
                // The young-old screen is keyed by the result's timestamp, so a tap before any
                // result has loaded is ignored.
                if (spotBean == null) {
                    return;
                }
                CompositeBean bean = new CompositeBean();
                bean.setTimeStamp(spotBean.getTimestamp());
                bean.setUserSubID(subId);
                BiTrackUtil.getInstance().trackEventWithExtra(402653441, 2, "spots");
                Intent intent = new Intent(getActivity(), YoungOldActivity.class);
                // The timestamp and sub id travel to the young-old screen as Gson-serialized JSON
                // in the "data" extra, alongside the "spot" type.
                intent.putExtra("data", new com.google.gson.Gson().toJson(bean));
                intent.putExtra("type", "spot");
                startActivity(intent);
                break;
            }
            case R.id.more_knowledge: {
                Intent intent = new Intent(getActivity(), KnowledgeActivity.class);
                intent.putExtra("key_intent_knowledge_activity", getString(R.string.home_spot_knowledge));
                startActivity(intent);
                break;
            }
            case R.id.ori_small_pic:
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_REPORT_IMG_CLICK, 0);
                // Both bitmaps are handed over through the BitmapUtil singleton instead of intent
                // extras, and they must be set before ImageActivity starts. If either bitmap is
                // missing, only a toast is shown.
                if (hasOriBitmap && hasThumbBitmap) {
                    BitmapUtil.getInstance().setProcessedBitmap(thumbBitmap);
                    BitmapUtil.getInstance().setSourceBitmap(oriBitmap);
                    Intent intent = new Intent(CommonUtil2.getAppContext(), ImageActivity.class);
                    intent.putExtra("tag_tip", getString(R.string.spot_image_tip));
                    startActivity(intent);
                    if (getActivity() != null) {
                        // Applies a zoom-open enter animation with no exit animation. It is
                        // skipped when the fragment is no longer attached to an activity.
                        getActivity().overridePendingTransition(R.anim.activity_zoom_open, 0);
                    }
                } else {
                    ToastUtil2.showShortToast(CommonUtil2.getAppContext().getString(R.string.image_store_local));
                }
                break;
            case R.id.parameter_explain:
                ExplainDialog dialogFragment = ExplainDialog.newInstance(getResources().getString(R.string.color_spot_explain_title),
                        getResources().getString(R.string.color_spot_parameter_explain_detail), R.mipmap.icon_explain_spot);
                // Shown through the activity's platform FragmentManager, and only while an
                // activity is attached.
                if (getActivity() != null) {
                    dialogFragment.show(getActivity().getFragmentManager(), "myDialogFragment");
                }
                break;
            default:
                Logger.info("default", "default");
                break;
        }
    }

    @Override
    public void onObject(Object obj, boolean isUpload) {
        if (presenter == null) {
            return;
        }
        Logger.debug(TAG, "observerTest refreshUi....");
        if (isUpload) {
            UploadDataBean object = ((UploadDataBean) obj);
            presenter.uploadSpot(object);
        } else {
            String jsonString = (String) obj;
            presenter.requestSpot(jsonString, 0, true, subId, extraBundle);
        }
    }

    @Override
    public void onItem(SpotBean spotBean) {
        // The bean is dereferenced in this log call before any check, so callers must pass a
        // non-null bean.
        Logger.info(TAG, "refreshUi: SpotBean " + spotBean.getSpot_sign_idx());
        if (getActivity() == null) {
            return;
        }
        // The bean is stored even if the fragment is no longer added, but bindResult runs only on
        // the UI thread and only while isAdded still holds.
        this.spotBean = spotBean;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    Logger.info(TAG, "run: setResult");
                    bindResult();
                }
            }
        });

    }

    @Override
    public void onFlag(final boolean isFlag) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFlag) {
                    if (poreTips != null) {
                        poreTips.setText(CommonUtil2.getAppContext().getString(R.string.net_error_get_rank_fail));
                    }
                }
            }
        });
    }

    /**
     * 皮肤评分
     */
    @Override
    public void onScore(final ScoreBean scoreBean) {
        // Overwrites the tips with the spot score and ranking taken from the notifier's ScoreBean.
        // The ranking is formatted as given, with "%" appended.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    String skinScore = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score), scoreBean.getSpotScore() + "", scoreBean.getSpotRanking() + "%");
                    if (poreTips != null) {
                        poreTips.setText(skinScore);
                    }
                }
            }
        });
    }

    /**
     * 分数与排名，排名为 -1 时显示获取失败
     */
    @Override
    public void onRange(final int score, final int ranking) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    String skinScore = ranking == -1
                            ? CommonUtil2.getAppContext().getString(R.string.net_error_get_rank_fail)
                            : String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score), score + "", ranking + "%");
                    if (poreTips != null) {
                        poreTips.setText(skinScore);
                    }
                }
            }
        });
    }

    @Override
    public void onBitmapFlag(final Bitmap bitmap, boolean isFlag) {
        if (isAdded() && isFlag) {
            hasThumbBitmap = true;
            thumbBitmap = bitmap;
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

    /**
     * @param isBitmapOrThumb true：原图，false：缩略图
     */
    @Override
    public void onBitmap(final Bitmap bitmap, boolean isBitmapOrThumb) {
        if (isAdded()) {
            if (isBitmapOrThumb) {
                hasOriBitmap = true;
                oriBitmap = bitmap;
            } else {
                hasThumbBitmap = true;
                thumbBitmap = bitmap;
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
    }

    @Override
    public void onEnabled(boolean isEnabled) {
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
    public void onEnabled2(boolean isEnabled2) {

    }

    @Override
    public void onBitmapValue(Bitmap bitmap, int width) {
        if (isAdded() && 5 == width) {
            hasOriBitmap = true;
            oriBitmap = bitmap;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.debug(TAG, "observerTest onAttach....");
        presenter = new SpotPresenter();
        presenter.attachView(this);
        ScoreNotifier.getInstance().addListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug(TAG, "observerTest onDetach....");
        if (null != presenter) {
            presenter.detachView();
            presenter = null;
        }
        ScoreNotifier.getInstance().removeListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug(TAG, "observerTest onHiddenChanged(boolean hidden) hidden = " + hidden);
    }

    @Override
    protected void onFragmentStatusChange(boolean isVisibleToUser) {
        super.onFragmentStatusChange(isVisibleToUser);
        if (isVisibleToUser) {
            if (viewStub.getParent() != null) { // 只有当前布局为空的时候再加载。
                View rootView = viewStub.inflate();
                initViews(rootView); // 初始化各个控件
            }
            requestData();
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_SKIN_ITEM_REPORTER, 1, "spots");
        } else {
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_SKIN_ITEM_REPORTER, 0, "spots");
        }
    }
}
