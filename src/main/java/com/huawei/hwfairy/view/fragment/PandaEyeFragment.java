/*
 * Shows one panda-eye skin result page: a score with its band, per-eye pigment, structure and
 * vessel markers, ranking tips, advice text and a thumbnail of the source photo. Arguments packed
 * by newInstance are read in onCreate. onCreateView only inflates a shell with a progress bar and
 * a ViewStub; the detailed layout is inflated and bound the first time onFragmentStatusChange
 * reports the page as visible, and the presenter is then asked for data. The presenter answers
 * through the ProgressCallback and ScoreListener methods, which keep data in fields and post view
 * work to the UI thread. setResultView needs bindViews to have run first, and it formats advice on
 * a shared thread pool before AdviceHandler writes it back on the main looper.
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
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.bean.PandaEyeBean;
import com.huawei.hwfairy.model.bean.ScoreBean;
import com.huawei.hwfairy.model.bean.SkinStatusDiffInfo;
import com.huawei.hwfairy.model.observer.ScoreNotifier;
import com.huawei.hwfairy.model.HistoryMonitorModel;
import com.huawei.hwfairy.presenter.PandaEyePresenter;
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

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 美颜战报-大熊猫眼
 */

public class PandaEyeFragment extends BaseResultFragment implements View.OnClickListener, ScoreNotifier.ScoreListener, ProgressCallback<PandaEyeBean> {
    private static final String TAG = "PandaEyeFragment";
    /**
     * Set once the processed result bitmap arrives, through onBitmap with resultFlag true or
     * onBitmapValue with state 8. The thumbnail click opens the zoom view only when this and
     * oriReady are both true.
     */
    private boolean resultReady = false;
    /**
     * Set once the source bitmap arrives through onBitmap or onBitmapFlag with resultFlag false.
     */
    private boolean oriReady = false;
    private TextView poreScore;
    private TextView levelText;
    private TextView levelOne;
    private TextView levelTwo;
    private TextView levelThree;
    /**
     * Text colors of the three band labels as inflated, captured in bindViews before any restyling
     * so setResultView can undo an earlier highlight.
     */
    private ColorStateList[] levelDefaultColors;
    /**
     * Backgrounds of the same three labels, in the same order, restored alongside the colors.
     */
    private Drawable[] levelDefaultBackgrounds;
    private ImageView leftPigment;
    private ImageView leftBlood;
    private ImageView leftStructure;
    private RelativeLayout leftNoLayout;
    private RelativeLayout leftShowLayout;
    private ImageView rightPigment;
    private ImageView rightBlood;
    private ImageView rightStructure;
    private RelativeLayout rightNoLayout;
    private RelativeLayout rightShowLayout;
    private TextView parameterText01;
    private TextView parameterText04;
    private TextView leftProblem;
    private TextView rightProblem;
    private TextView poreTips;
    private FairyCircleImageView oriSmallPic;
    private TextView summaryAdvice;
    private TextView detailAdvice;
    private ImageView skinLevelPic;
    private TextView moreKnowledge;
    private TextView parameterExplain;
    /**
     * Created in bindViews on the main looper; receives the advice text that is formatted off the
     * UI thread.
     */
    private AdviceHandler adviceHandler;
    /**
     * Starts from the stored preference in bindViews and is replaced by the gender carried in the
     * result data; the value 1 selects the boy images, anything else the girl images.
     */
    private int gender;
    /**
     * Pixel width available for the score marker, set in onCreateView and used to position the
     * score in setResultView.
     */
    private float contentWidth;
    private Bitmap resultBitmap;
    private Bitmap oriBitmap;
    private ProgressBar progressBar;
    private ViewStub viewStub;
    /**
     * Created in onAttach and cleared in onDetach; onObject ignores callbacks once it is null.
     */
    private PandaEyePresenter presenter;
    /**
     * Non-empty when a new result is being shown, empty or null when the page shows a stored
     * record; requestPandaData branches on this.
     */
    private String resultJson;
    private long timestamp;
    private String subId;
    private Bundle extraBundle;
    /**
     * Latest result from the presenter; set in onItem before the UI update is posted, and required
     * by the young/old entrance.
     */
    private PandaEyeBean pandaData;
    private LinearLayout secondParameterLayout;
    private String pageEnter;
    private ImageView leftBloodSecond;
    private ImageView rightBloodSecond;
    private ImageView leftStructureSecond;
    private ImageView rightStructureSecond;
    private ImageView imgCompareEntrance;
    private ImageView youngOldEntrance;
    private TextView itemName;
    private TextView itemScore;
    private TextView someDaysBefore;
    private TextView currMakeUpState;
    private TextView historyMakeUpState;
    private LinearLayout historyMonitorLayout;
    /**
     * Comparison with an earlier test, taken from the BitmapUtil singleton in bindViews. Null
     * switches the history card to its fallback texts and the compare entrance to the callback
     * path.
     */
    private SkinStatusDiffInfo skinStatusDiff;

    /**
     * 获取大熊猫眼实例
     *
     * @param jsonString result json string
     * @param timestamp timestamp
     * @param userSubId user sub id
     * @param bun Bundle
     * @param enter page enter
     * @return PandaEyeFragment
     */
    public static PandaEyeFragment newInstance(String jsonString, long timestamp, String userSubId,
                                               Bundle bun, String enter) {
        // Arguments go into a Bundle rather than the constructor so the framework restores them
        // with the fragment; the keys must match those read in onCreate.
        PandaEyeFragment pandaEyeFragment = new PandaEyeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("wrinkle_result_json_string", jsonString);
        bundle.putString("sub_id", userSubId);
        bundle.putLong("wrinkle_network_timestamps", timestamp);
        bundle.putBundle("bundle", bun);
        bundle.putString("page_enter", enter);
        pandaEyeFragment.setArguments(bundle);
        return pandaEyeFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter gets this fragment as its view, and the listener registration here is
        // paired with the removal in onDetach.
        presenter = new PandaEyePresenter();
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
        ScoreNotifier.getInstance().removeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave every field at its default, so resultJson stays null and
        // requestPandaData falls back to loading history.
        Bundle bundle = getArguments();
        if (bundle != null) {
            resultJson = bundle.getString("wrinkle_result_json_string");
            timestamp = bundle.getLong("wrinkle_network_timestamps");
            subId = bundle.getString("sub_id");
            extraBundle = bundle.getBundle("bundle");
            pageEnter = bundle.getString("page_enter");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, "alpha onCreateView");
        // The root view is kept once inflated, so the stub setup and width calculation happen only
        // on the first call.
        if (mRootView == null) {
            Logger.info(TAG, "onCreateView: mRootView == null");
            mRootView = inflater.inflate(R.layout.fragment_result_item, container, false);
            progressBar = (ProgressBar) mRootView.findViewById(R.id.result_progressBar);
            viewStub = (ViewStub) mRootView.findViewById(R.id.fragment_view_stub);
            // Only the stub's layout is chosen here; the detail layout is inflated later in
            // onFragmentStatusChange, so a page not yet shown carries only the progress bar.
            viewStub.setLayoutResource(R.layout.fragment_panda_eye);
            calculateContentWidth();
        }
        return mRootView;
    }

    private void requestPandaData() {
        Logger.debug(TAG, "resultJsonStr:  " + resultJson);
        // A non-empty JSON string means a fresh analysis, whose result is uploaded with the flag
        // false; otherwise the stored record is loaded by timestamp and sub id.
        if (!TextUtils.isEmpty(resultJson)) {
            presenter.uploadImage(resultJson, timestamp, false, subId, extraBundle);
        } else {
            presenter.loadHistory(timestamp, subId);
        }
    }

    private void bindViews(View view) {
        poreScore = (TextView) view.findViewById(R.id.pore_score);
        levelText = (TextView) view.findViewById(R.id.level);
        levelOne = (TextView) view.findViewById(R.id.result_level_01);
        levelTwo = (TextView) view.findViewById(R.id.result_level_02);
        levelThree = (TextView) view.findViewById(R.id.result_level_03);
        // Captured before setResultView changes any label, so these are the layout's own values.
        levelDefaultColors = new ColorStateList[] {levelOne.getTextColors(), levelTwo.getTextColors(), levelThree.getTextColors()};
        levelDefaultBackgrounds = new Drawable[] {levelOne.getBackground(), levelTwo.getBackground(), levelThree.getBackground()};

        leftPigment = (ImageView) view.findViewById(R.id.left_pigment);
        leftBlood = (ImageView) view.findViewById(R.id.left_blood);
        leftStructure = (ImageView) view.findViewById(R.id.left_structure);
        leftBloodSecond = (ImageView) view.findViewById(R.id.left_blood1);
        leftStructureSecond = (ImageView) view.findViewById(R.id.left_structure1);
        leftNoLayout = (RelativeLayout) view.findViewById(R.id.left_no);
        leftShowLayout = (RelativeLayout) view.findViewById(R.id.left_show);

        rightPigment = (ImageView) view.findViewById(R.id.right_pigment);
        rightBlood = (ImageView) view.findViewById(R.id.right_blood);
        rightStructure = (ImageView) view.findViewById(R.id.right_structure);
        rightBloodSecond = (ImageView) view.findViewById(R.id.right_blood1);
        rightStructureSecond = (ImageView) view.findViewById(R.id.right_structure1);
        rightNoLayout = (RelativeLayout) view.findViewById(R.id.right_no);
        rightShowLayout = (RelativeLayout) view.findViewById(R.id.right_show);

        parameterText01 = (TextView) view.findViewById(R.id.item_parameter_str_01);
        parameterText04 = (TextView) view.findViewById(R.id.item_parameter_str_04);
        leftProblem = (TextView) view.findViewById(R.id.left_problem);
        rightProblem = (TextView) view.findViewById(R.id.right_problem);
        poreTips = (TextView) view.findViewById(R.id.pore_tips);
        oriSmallPic = (FairyCircleImageView) view.findViewById(R.id.ori_small_pic);
        oriSmallPic.setOnClickListener(this);
        summaryAdvice = (TextView) view.findViewById(R.id.fore_summary_advice);
        detailAdvice = (TextView) view.findViewById(R.id.fore_detail_advice);
        skinLevelPic = (ImageView) view.findViewById(R.id.skin_level_pic);
        moreKnowledge = (TextView) view.findViewById(R.id.more_knowledge);
        secondParameterLayout = (LinearLayout) view.findViewById(R.id.fine_line_second_parameter);

        // Defaults to 0 when the preference is absent; setResultView later overwrites it from the
        // result.
        gender = PreferenceHelper.getInstance().getInt(getContext(), "user_sex", 0);
        moreKnowledge.setOnClickListener(this);
        parameterExplain = (TextView) view.findViewById(R.id.parameter_explain);
        parameterExplain.setOnClickListener(this);

        // Bound to the main looper so handleMessage can touch views even though messages are sent
        // from a pool thread.
        adviceHandler = new AdviceHandler(this, Looper.getMainLooper());

        itemName = (TextView) view.findViewById(R.id.result_item_name);
        itemScore = (TextView) view.findViewById(R.id.result_item_score);
        someDaysBefore = (TextView) view.findViewById(R.id.result_some_days_before);
        currMakeUpState = (TextView) view.findViewById(R.id.curr_make_up_state);
        historyMakeUpState = (TextView) view.findViewById(R.id.history_make_up_state);

        imgCompareEntrance = (ImageView) view.findViewById(R.id.history_img_compare_entrance);
        imgCompareEntrance.setOnClickListener(this);

        youngOldEntrance = (ImageView) view.findViewById(R.id.history_young_old_entrance);
        youngOldEntrance.setOnClickListener(this);
        historyMonitorLayout = (LinearLayout) view.findViewById(R.id.history_monitor_item_entrance);
        // The history card is hidden for any sub id other than "0" and when the page was opened
        // from the history record list.
        if (!"0".equals(subId) || pageEnter.equals("history_record_enter")) {
            historyMonitorLayout.setVisibility(View.GONE);
        }

        skinStatusDiff = BitmapUtil.getInstance().getDiffInfo();
    }

    /**
     * The no-pigment state hides the pigment icon and the detail block and shows the placeholder
     * block; the pigment state below is the exact inverse.
     */
    private void showLeftNoState() {
        leftPigment.setVisibility(View.GONE);
        leftNoLayout.setVisibility(View.VISIBLE);
        leftShowLayout.setVisibility(View.GONE);
    }

    private void showLeftPigmentState() {
        leftPigment.setVisibility(View.VISIBLE);
        leftNoLayout.setVisibility(View.GONE);
        leftShowLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors the left-side helpers for the right eye.
     */
    private void showRightNoState() {
        rightPigment.setVisibility(View.GONE);
        rightNoLayout.setVisibility(View.VISIBLE);
        rightShowLayout.setVisibility(View.GONE);
    }

    private void showRightPigmentState() {
        rightPigment.setVisibility(View.VISIBLE);
        rightNoLayout.setVisibility(View.GONE);
        rightShowLayout.setVisibility(View.VISIBLE);
    }

    // Screen width minus the horizontal margins on both sides
    void calculateContentWidth() {
        contentWidth = DensityUtil.getScreenSize(CommonUtil2.getAppContext()).x - getResources().getDimension(R.dimen.skin_result_view_margin) * 2;
    }

    void setResultView() {
        // poreScore is bound only after the ViewStub is inflated in bindViews, so a result that
        // arrives earlier is kept in pandaData but not drawn here.
        if (poreScore == null) {
            return;
        }
        Logger.debug(TAG, "getPandaDepth  " + pandaData.getPandaDepth());
        int skinScore = pandaData.getScore();
        // Maps scores 60..100 onto the content width
        int skinWidthlong = (int) ((skinScore - 60) * contentWidth / 40.0);
        poreScore.setText(String.valueOf(skinScore));
        // Both ratios are multiplied by 100 to give percentages, so a depth of 0.123 becomes 12.3
        // and is shown as "12.3%".
        float pigmentDensity = pandaData.getPandaDepth() * 100;
        float pigmentArea = pandaData.getPandaAreaRate() * 100;
        // The second parameter row appears only for a positive pigment density; zero or below
        // hides it.
        if (pigmentDensity > 0) {
            secondParameterLayout.setVisibility(View.VISIBLE);
        } else {
            secondParameterLayout.setVisibility(View.GONE);
        }

        Drawable drawable = null;
        // One decimal place with at least one integer digit, so 12.34 formats as "12.3".
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        parameterText01.setText(decimalFormat.format(pigmentDensity) + "%");

        // An area outside the range above 0 up to 20 shows the no-data text: 0.25 scales to 25 and
        // is replaced, while 0.05 scales to 5 and shows as "5.0%".
        if (pigmentArea <= 0 || pigmentArea > 20) {
            parameterText04.setText(CommonUtil2.getAppContext().getString(R.string.history_has_no_data));
        } else {
            parameterText04.setText(decimalFormat.format(pigmentArea) + "%");
        }

        // The score bands are: 90 and above, 70 to 89, and below 70. Only the label for the
        // current band is restyled here.
        // A label highlighted by an earlier result is reset to its layout default first.
        TextView[] levelLabels = {levelOne, levelTwo, levelThree};
        for (int i = 0; i < levelLabels.length; i++) {
            levelLabels[i].setTextColor(levelDefaultColors[i]);
            levelLabels[i].setBackground(levelDefaultBackgrounds[i]);
        }
        // A score of 75 fails the first test and lands in the second band, so the middle label and
        // the middle result drawable are used.
        if (skinScore >= 90) {
            drawable = getResources().getDrawable(R.drawable.layer_list_result_03);
            levelThree.setTextColor(getResources().getColor(R.color.emui_gray_9));
            levelThree.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else if (skinScore >= 70) {
            drawable = getResources().getDrawable(R.drawable.layer_list_result_02);
            levelTwo.setTextColor(getResources().getColor(R.color.emui_gray_9));
            levelTwo.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else {
            drawable = getResources().getDrawable(R.drawable.layer_list_result_01);
            levelOne.setTextColor(getResources().getColor(R.color.emui_gray_9));
            levelOne.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        }
        levelText.setBackground(drawable);
        // -1 means no ranking is available; the tip then keeps whatever text it already has, such
        // as a network error set by onFlag or onRange.
        int poreRanking = pandaData.getRanking();
        Logger.debug(TAG, "ranking   " + poreRanking);
        if (poreRanking != -1) {
            // Both values are passed as strings, the ranking with a percent sign appended; score
            // 82 and ranking 65 become "82" and "65%".
            String tipText = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score), "" + skinScore, poreRanking + "%");
            poreTips.setText(tipText);
        }

        // Both views are placed at the offset computed above; with score 80 and a content width of
        // 1000 px, (80 - 60) * 1000 / 40 = 500 px, and the int cast drops any fraction.
        poreScore.setX(skinWidthlong);
        levelText.setX(skinWidthlong);
        oriSmallPic.setOnClickListener(this);
        gender = pandaData.getGender();
        // Same bands as the labels: 90 and above uses image 01, 70 to 89 image 02, below 70 image
        // 03.
        if (skinScore >= 90) {
            if (gender == 1) {
                skinLevelPic.setImageDrawable(getResources().getDrawable(R.drawable.boy_panda_level_01));
            } else {
                skinLevelPic.setImageDrawable(getResources().getDrawable(R.drawable.girl_panda_level_01));
            }
        } else if (skinScore >= 70) {
            if (gender == 1) {
                skinLevelPic.setImageDrawable(getResources().getDrawable(R.drawable.boy_panda_level_02));
            } else {
                skinLevelPic.setImageDrawable(getResources().getDrawable(R.drawable.girl_panda_level_02));
            }
        } else {
            if (gender == 1) {
                skinLevelPic.setImageDrawable(getResources().getDrawable(R.drawable.boy_panda_level_03));
            } else {
                skinLevelPic.setImageDrawable(getResources().getDrawable(R.drawable.girl_panda_level_03));
            }
        }

        // Level 3 maps to the level_01 string and level 2 to level_02; any other value, including
        // 0 or 1, shows the default string.
        if (pandaData.getPandaLevelLeft() == 3) {
            leftProblem.setText(CommonUtil2.getAppContext().getString(R.string.level_01));
        } else if (pandaData.getPandaLevelLeft() == 2) {
            leftProblem.setText(CommonUtil2.getAppContext().getString(R.string.level_02));
        } else {
            leftProblem.setText(CommonUtil2.getAppContext().getString(R.string.home_weather_default_air));
        }

        if (pandaData.getPandaLevelRight() == 3) {
            rightProblem.setText(CommonUtil2.getAppContext().getString(R.string.level_01));
        } else if (pandaData.getPandaLevelRight() == 2) {
            rightProblem.setText(CommonUtil2.getAppContext().getString(R.string.level_02));
        } else {
            rightProblem.setText(CommonUtil2.getAppContext().getString(R.string.home_weather_default_air));
        }

        // A type value of 0 means the marker is absent and hides it; any non-zero value shows it.
        // Pigment also swaps the surrounding layouts through the helpers, while structure and
        // vessel toggle their two icons together.
        if (pandaData.getPandaTypePigmentLeft() == 0) {
            showLeftNoState();
        } else {
            showLeftPigmentState();
        }

        if (pandaData.getPandaTypeStructLeft() == 0) {
            leftStructure.setVisibility(View.GONE);
            leftStructureSecond.setVisibility(View.GONE);
        } else {
            leftStructure.setVisibility(View.VISIBLE);
            leftStructureSecond.setVisibility(View.VISIBLE);
        }

        if (pandaData.getPandaTypeVesselLeft() == 0) {
            leftBlood.setVisibility(View.GONE);
            leftBloodSecond.setVisibility(View.GONE);
        } else {
            leftBlood.setVisibility(View.VISIBLE);
            leftBloodSecond.setVisibility(View.VISIBLE);
        }

        // Same rules for the right eye.
        if (pandaData.getPandaTypePigmentRight() == 0) {
            showRightNoState();
        } else {
            showRightPigmentState();
        }

        if (pandaData.getPandaTypeStructRight() == 0) {
            rightStructure.setVisibility(View.GONE);
            rightStructureSecond.setVisibility(View.GONE);
        } else {
            rightStructure.setVisibility(View.VISIBLE);
            rightStructureSecond.setVisibility(View.VISIBLE);
        }

        if (pandaData.getPandaTypeVesselRight() == 0) {
            rightBlood.setVisibility(View.GONE);
            rightBloodSecond.setVisibility(View.GONE);
        } else {
            rightBlood.setVisibility(View.VISIBLE);
            rightBloodSecond.setVisibility(View.VISIBLE);
        }

        // Advice formatting runs on the shared pool, so this block touches no views and hands its
        // results to AdviceHandler instead.
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Both values start empty, so a missing summary or advice still sends a message,
                // which clears the previous text.
                CharSequence sumAdvice = "";
                SpannableString spannableString = new SpannableString(sumAdvice);
                String advice = pandaData.getSummary();
                Logger.debug(TAG, "sumAdvice：" + advice);
                if (!TextUtils.isEmpty(advice)) {
                    sumAdvice = CommonUtil2.formatSumAdvice(getActivity(), advice, "item_page");
                }
                String detailAdvice = pandaData.getAdvice();
                if (!TextUtils.isEmpty(detailAdvice)) {
                    spannableString = CommonUtil2.formatAdvice(detailAdvice, getActivity());
                }

                // Message code 0 and the two bundle keys must match what
                // AdviceHandler.handleMessage reads.
                Message message = adviceHandler.obtainMessage();
                message.what = 0;
                Bundle bundle = new Bundle();
                bundle.putCharSequence("eye_sum_advice", sumAdvice);
                bundle.putCharSequence("eye_detail_advice", spannableString);
                message.setData(bundle);
                adviceHandler.sendMessage(message);
            }
        });
        // The progress bar is hidden once the views are filled, while the advice may still be
        // pending on the pool.
        progressBar.setVisibility(View.GONE);

        // With comparison data the history card shows current and earlier scores and makeup
        // states. Without it, only the label, the current score and a fixed prompt are set, and
        // the makeup texts are left unchanged.
        if (skinStatusDiff != null) {
            itemName.setText(HistoryMonitorModel.getInstance().getLabel("panda"));
            itemScore.setText(HistoryMonitorModel.getInstance().getCurrScoreText("panda", skinStatusDiff));
            someDaysBefore.setText(HistoryMonitorModel.getInstance().getHistoryScoreText("panda", skinStatusDiff));
            currMakeUpState.setText(HistoryMonitorModel.getInstance().getMakeupText("curr", skinStatusDiff));
            historyMakeUpState.setText(HistoryMonitorModel.getInstance().getMakeupText("history", skinStatusDiff));
        } else {
            itemName.setText(HistoryMonitorModel.getInstance().getLabel("panda"));
            itemScore.setText(pandaData.getScore() + CommonUtil2.getAppContext().getString(R.string.score_str));
            someDaysBefore.setText(CommonUtil2.getAppContext().getString(R.string.test_two_day_str));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_img_compare_entrance:
                // Without comparison data the tap is tracked with the no-history text as extra and
                // passed to the base class callback with 1, instead of opening the compare page.
                if (skinStatusDiff != null) {
                    BiTrackUtil.getInstance().trackEvent(385876225, 7);
                    Intent intent = new Intent(getActivity(), HistoryImgCompareActivity.class);
                    intent.putExtra("type", "panda");
                    startActivity(intent);
                } else {
                    String extra = CommonUtil2.getAppContext().getString(R.string.has_no_history);
                    BiTrackUtil.getInstance().trackEventWithExtra(385876225, 7, extra);
                    callback.onSelect(1);
                }
                break;
            case R.id.history_young_old_entrance:
                // The young/old page needs the result's timestamp, so the tap is ignored until
                // onItem has delivered data.
                if (pandaData == null) {
                    return;
                }
                // The timestamp and sub id travel to the next page as a Gson-serialised
                // CompositeBean in the data extra.
                CompositeBean composite = new CompositeBean();
                composite.setTimeStamp(pandaData.getTimestamp());
                composite.setUserSubID(subId);
                BiTrackUtil.getInstance().trackEventWithExtra(402653441, 2, "panda");
                Intent intent = new Intent(getActivity(), YoungOldActivity.class);
                Gson gson = new Gson();
                intent.putExtra("data", gson.toJson(composite));
                intent.putExtra("type", "panda");
                startActivity(intent);
                break;
            case R.id.more_knowledge:
                Intent moreKnowledge = new Intent(getActivity(), KnowledgeActivity.class);
                moreKnowledge.putExtra("key_intent_knowledge_activity", getString(R.string.home_panda_knowledge));
                startActivity(moreKnowledge);
                break;
            case R.id.ori_small_pic:
                Logger.debug(TAG, "onClick: isResultBitmapReady = " + resultReady);
                Logger.debug(TAG, "onClick: isOriBitmapReady = " + oriReady);
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_REPORT_IMG_CLICK, 0);
                // The zoom view opens only after both bitmaps have arrived. The bitmaps are handed
                // over through the BitmapUtil singleton rather than the intent, and the intent is
                // built with the application context.
                if (resultReady && oriReady) {
                    BitmapUtil.getInstance().setProcessedBitmap(oriBitmap);
                    BitmapUtil.getInstance().setSourceBitmap(resultBitmap);
                    Intent zoomIndent = new Intent(CommonUtil2.getAppContext(), ImageActivity.class);
                    startActivity(zoomIndent);
                    // The zoom-in transition is applied only while an activity is attached.
                    if (getActivity() != null) {
                        getActivity().overridePendingTransition(R.anim.activity_zoom_open, 0);
                    }
                } else {
                    ToastUtil2.showShortToast(CommonUtil2.getAppContext().getString(R.string.image_store_local));
                }
                break;
            case R.id.parameter_explain:
                ExplainDialog explainDialog = ExplainDialog.newInstance(getResources().getString(R.string.panda_eye_parameter_explain_title),
                        getResources().getString(R.string.panda_eye_parameter_explain_detail),
                        R.mipmap.icon_explain_panda);
                // The dialog is shown only while attached to an activity, using that activity's
                // framework fragment manager.
                if (getActivity() != null) {
                    explainDialog.show(getActivity().getFragmentManager(), "myDialogFragment");
                }

                break;
            default:
                Logger.info("default", "default");
                break;
        }

    }

    @Override
    public void onObject(Object object, boolean isJson) {
        // After onDetach the presenter is null and late callbacks are dropped.
        if (presenter == null) {
            return;
        }
        Logger.info(TAG, "getProcess refreshUi data = " + object);
        // With isJson the object must be an UploadDataBean and is saved. Otherwise it must be a
        // JSON string, which is uploaded again with the flag true; any other type would fail the
        // cast.
        if (isJson) {
            presenter.saveUploadData(((UploadDataBean) object));
        } else {
            presenter.uploadImage((String) object, timestamp, true, subId, extraBundle);
        }
    }

    @Override
    public void onItem(PandaEyeBean pandaEyeBean) {
        Logger.debug(TAG, "refreshUi: fine line PandaEyeBean..." + pandaEyeBean);
        // Data is dropped when the fragment has no activity; otherwise it is stored first and
        // drawn on the UI thread only if the fragment is still added.
        if (getActivity() == null) {
            return;
        }
        pandaData = pandaEyeBean;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                Logger.info(TAG, "run: setResultView");
                setResultView();
            }
        });
    }

    @Override
    public void onFlag(final boolean isNetError) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a network error changes the tip; false leaves it unchanged.
                if (isNetError) {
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
                if (!isAdded()) {
                    return;
                }
                // Same tip format as setResultView, built from the panda score and ranking in the
                // bean.
                String str = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score), "" + scoreBean.getPandaScore(), scoreBean.getPandaRabking() + "%");
                Logger.debug(TAG, "onGetRankingSuccess  " + str);
                if (poreTips != null) {
                    poreTips.setText(str);
                }
            }
        });
    }

    @Override
    public void onRange(final int score, final int ranking) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                String str;
                // A ranking of -1 shows the rank-failure text instead of the formatted tip.
                if (ranking == -1) {
                    str = CommonUtil2.getAppContext().getString(R.string.net_error_get_rank_fail);
                } else {
                    str = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score), "" + score, ranking + "%");
                }
                if (poreTips != null) {
                    poreTips.setText(str);
                }
            }
        });
    }

    @Override
    public void onBitmapFlag(final Bitmap bitmap, boolean resultFlag) {
        // Only the source bitmap (resultFlag false) is handled here; the ready flag and field are
        // set before the thumbnail update is posted.
        if (!isAdded()) {
            return;
        }
        if (!resultFlag) {
            oriReady = true;
            oriBitmap = bitmap;
            if (getActivity() == null) {
                return;
            }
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

    @Override
    public void onBitmap(final Bitmap bitmap, boolean resultFlag) {
        if (!isAdded()) {
            return;
        }
        // The result bitmap is only stored for the zoom view; the source bitmap is also shown in
        // the round thumbnail on the UI thread.
        if (resultFlag) {
            resultReady = true;
            resultBitmap = bitmap;
        } else {
            oriReady = true;
            oriBitmap = bitmap;
            if (getActivity() == null) {
                return;
            }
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

    @Override
    public void onEnabled(boolean enable) {
        if (getActivity() == null||!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onEnabled2(boolean enable) {

    }

    // State 8 delivers the processed result bitmap
    @Override
    public void onBitmapValue(Bitmap bitmap, int currentState) {
        // Every other state is ignored.
        if (8 == currentState) {
            resultReady = true;
            resultBitmap = bitmap;
        }
    }

    @Override
    protected void onFragmentStatusChange(boolean fragmentStatus) {
        super.onFragmentStatusChange(fragmentStatus);
        // On becoming visible, the stub is inflated and bound only once, because an inflated
        // ViewStub has no parent. Data is requested again on every visible transition, and each
        // change is tracked with 1 for shown and 0 for hidden.
        if (fragmentStatus == true) {
            if (viewStub.getParent() != null) {
                View view = viewStub.inflate();
                bindViews(view);
            }
            requestPandaData();
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_SKIN_ITEM_REPORTER, 1, "panda");
        } else {
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_SKIN_ITEM_REPORTER, 0, "panda");
        }
    }


    /**
     * Static, with a weak reference, so a pending advice message does not keep a destroyed
     * fragment reachable; messages that arrive after the fragment is collected are logged and
     * dropped.
     */
    private static class AdviceHandler extends Handler {

        WeakReference<PandaEyeFragment> fragmentRef;

        AdviceHandler(PandaEyeFragment pandaEyeFragment, Looper looper) {
            super(looper);
            fragmentRef = new WeakReference<>(pandaEyeFragment);
        }
        @Override
        public void handleMessage(Message msg) {
            final PandaEyeFragment pandaEyeFragment = fragmentRef.get();
            if (pandaEyeFragment == null) {
                Logger.info(TAG, "handleMessage: fine line Fragment is null");
                return;
            }
            // Code 0 carries both advice texts under the bundle keys set in setResultView.
            switch (msg.what) {
                case 0:
                    CharSequence sumAdvice = msg.getData().getCharSequence("eye_sum_advice");
                    pandaEyeFragment.summaryAdvice.setText(sumAdvice);

                    // LinkMovementMethod makes clickable spans in the detail advice respond to
                    // taps, and the highlight color sets how a tapped span is tinted.
                    pandaEyeFragment.detailAdvice.setMovementMethod(LinkMovementMethod.getInstance());
                    pandaEyeFragment.detailAdvice.setHighlightColor(CommonUtil2.getAppContext().getResources().getColor(R.color.textWhite));
                    CharSequence detailAdvice = msg.getData().getCharSequence("eye_detail_advice");
                    pandaEyeFragment.detailAdvice.setText(detailAdvice);
                    break;
                default:
                    Logger.info("default", "default");
                    break;
            }
        }
    }
}
