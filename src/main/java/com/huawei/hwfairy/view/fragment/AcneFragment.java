/*
 * Shows one acne result page inside a larger result screen. The arguments packed by newInstance
 * are read in onCreate, but the acne layout is inflated lazily the first time
 * onFragmentStatusChange reports the fragment as found; after that, loadData asks the presenter
 * either to upload a result JSON or to load a stored record. The presenter and ScoreNotifier call
 * back through the ProgressCallback and ScoreListener methods, and those that touch views do so
 * through runOnUiThread. onItem stores the AcneBean and then picks between showResult (a score
 * marker on a 60 to 100 scale, level labels and picture, print-mark advice, background-formatted
 * advice text and a cloud ranking request) and showNoAcneData for the sentinel scores 0 and -1.
 * Bitmaps from the callbacks are kept so a tap on the small picture can open the full image, but
 * only once both a small and a full bitmap have arrived.
 */
package com.huawei.hwfairy.view.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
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
import com.huawei.fairy.history.cloud.SkinExamRankInfo;
import com.huawei.fairy.history.utils.TrackConstants;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairyapi.view.FairyCircleImageView;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.HistoryMonitorModel;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.bean.AcneBean;
import com.huawei.hwfairy.model.bean.ScoreBean;
import com.huawei.hwfairy.model.bean.SkinStatusDiffInfo;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.jni.GetTipsJNI;
import com.huawei.hwfairy.model.network.RankingQueryInfo;
import com.huawei.hwfairy.model.observer.ScoreNotifier;
import com.huawei.hwfairy.presenter.AcnePresenter;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.ToastUtil2;
import com.huawei.hwfairy.view.activity.HistoryImgCompareActivity;
import com.huawei.hwfairy.view.activity.ImageActivity;
import com.huawei.hwfairy.view.activity.KnowledgeActivity;
import com.huawei.hwfairy.view.activity.YoungOldActivity;
import com.huawei.hwfairy.view.base.BaseResultFragment;
import com.huawei.hwfairy.view.contract.ProgressCallback;
import com.huawei.hwfairy.view.dialog.ExplainDialog;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view attached to AcnePresenter, as a listener registered with ScoreNotifier, and
 * as the click listener for the views wired up in bindViews and bindClickListeners; registration
 * is tied to onAttach and onDetach.
 */
public class AcneFragment extends BaseResultFragment
        implements View.OnClickListener, ScoreNotifier.ScoreListener, ProgressCallback<AcneBean> {

    private static final String TAG = "AcneFragment";

    private TextView poreScoreView;

    private TextView levelView;

    private TextView poreTipsView;

    private FairyCircleImageView smallPicView;

    private TextView detailAdvice;

    private TextView summaryAdvice;

    private ImageView skinLevelPic;

    private TextView moreKnowledge;

    /**
     * Screen width minus the result margin on both sides, in pixels; showResult and showNoAcneData
     * scale scores onto this width to place the score marker and the level marker.
     */
    private float contentWidth;

    private TextView resultLevel00View;

    private TextView resultLevel01View;

    private TextView resultLevel02View;

    private TextView resultLevel03View;
    /**
     * Text colors and backgrounds of the four level labels, indexed 00 to 03 in the same order as
     * the labels, captured in bindViews so updateLevelBackground can restore each label before
     * highlighting the matching one.
     */
    private ColorStateList[] levelDefaultColors;
    private Drawable[] levelDefaultBackgrounds;

    private TextView itemTitleView;

    private TextView parameterExplainView;

    /**
     * Starts from the saved user_sex preference, defaulting to 0, and is overwritten from the
     * AcneBean whenever a level picture is chosen; only the value 1 selects the male drawables,
     * any other value selects the female ones.
     */
    private int gender;

    private TextView acneNumView;

    private TextView acneCountView;

    private TextView printCountView;

    private TextView signetView;

    /**
     * Holds the acne layout until onFragmentStatusChange first inflates it; after inflation the
     * stub is detached and its parent becomes null, which is the test used to skip inflating a
     * second time.
     */
    private ViewStub contentStub;

    /**
     * Created in bindViews on the main looper; it is the only route by which the advice built in
     * loadAdviceAsync reaches the advice views.
     */
    private AcneFragment.AdviceHandler adviceHandler;

    private String pageEnter;

    private Bitmap smallBitmap;

    private Bitmap fullBitmap;

    /**
     * openOriginalImage opens the image viewer only when both this flag and hasSmallBitmap are
     * true; both start false and are set only by the bitmap callbacks, never cleared.
     */
    private boolean hasFullBitmap = false;

    private boolean hasSmallBitmap = false;

    /**
     * A non-empty value means a fresh measurement that loadData uploads; null or empty makes
     * loadData load a stored record by timestamp and sub id instead.
     */
    private String resultJsonStr;

    private ProgressBar progressBar;

    private Bundle argsBundle;

    private String subId;

    /**
     * Assigned by onItem before its UI runnable runs; showResult, showNoAcneData, loadAdviceAsync
     * and the young-old click all read it, and only the click checks it for null.
     */
    private AcneBean acneData;

    private AcnePresenter presenter;

    private TextView resultItemName;

    private TextView resultItemScore;

    private TextView someDaysBeforeText;

    private TextView currMakeUpState;

    private TextView historyMakeUpState;

    private ImageView compareEntrance;

    private ImageView youngOldEntrance;

    private LinearLayout monitorEntrance;

    private SkinStatusDiffInfo skinStatusDiffInfo;

    private long networkTimestamp;

    /**
     * Expanded state of the detail advice, starting collapsed; it is kept separate from
     * printExpanded, so the two advice blocks toggle independently.
     */
    private boolean skinAdviceExpand;

    private RelativeLayout printRelativeLayout01;

    private TextView acnePrintAdvice;

    private LinearLayout printLayout01;

    private LinearLayout printLayout02;

    private TextView selectShowText01;

    private ImageView imagePick01;

    private View adviceDivider;

    private RelativeLayout printRelativeLayout02;

    private TextView selectShowText02;

    private ImageView imagePick02;

    /**
     * Runs advice updates on the looper it was given. The fragment is held weakly, so a message
     * still queued after the fragment is gone finds a null reference and is only logged instead of
     * touching views.
     */
    private static class AdviceHandler extends Handler {

        WeakReference<AcneFragment> fragmentRef;

        AdviceHandler(AcneFragment fragment, Looper looper) {
            super(looper);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AcneFragment fragment = fragmentRef.get();
            if (fragment == null) {
                Logger.info(TAG, "handleMessage: pore Fragment is null");
                return;
            }
            // What 0 is the only code loadAdviceAsync sends, and its bundle always carries both
            // the sum_advice and detail_advice keys, possibly with empty text.
            switch (msg.what) {
                case 0:
                    Bundle bundle = msg.getData();
                    fragment.summaryAdvice.setText(bundle.getCharSequence("sum_advice"));
                    // LinkMovementMethod lets any clickable spans in the formatted advice respond
                    // to taps, and the highlight color set next replaces the default color drawn
                    // on a tapped span.
                    fragment.detailAdvice.setMovementMethod(LinkMovementMethod.getInstance());
                    fragment.detailAdvice.setHighlightColor(
                            CommonUtil2.getAppContext().getResources().getColor(R.color.textWhite));
                    fragment.detailAdvice.setText(bundle.getCharSequence("detail_advice"));
                    // Two lines or fewer hides the expand row with INVISIBLE, which keeps its
                    // space in the layout, while three or more shows it, matching the three-line
                    // collapsed height used by toggleSummaryExpanded.
                    int lineCount = fragment.detailAdvice.getLineCount();
                    Logger.debug(TAG, "DetailAdvice lineCount: " + lineCount);
                    if (lineCount <= 2) {
                        fragment.printRelativeLayout02.setVisibility(View.INVISIBLE);
                    } else {
                        fragment.printRelativeLayout02.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    Logger.info("default", "default");
            }
        }
    }

    /**
     * Packs every value under the keys onCreate reads back; putting them in the arguments bundle
     * rather than fields lets them survive the system recreating the fragment.
     */
    public static AcneFragment newInstance(String resultJsonStr, long timestamp, String subId, Bundle bundle,
                                           String pageEnter) {
        Bundle args = new Bundle();
        args.putString("acne_result_json_string", resultJsonStr);
        args.putString("sub_id", subId);
        args.putLong("acne_network_timestamps", timestamp);
        args.putBundle("bundle", bundle);
        args.putString("page_enter", pageEnter);
        AcneFragment fragment = new AcneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        Logger.info(TAG, "onAttach: ");
        super.onAttach(context);
        // A new presenter is created on each attach and nulled in onDetach, so onObject, which
        // checks it for null, ignores score pushes while the fragment is detached.
        presenter = new AcnePresenter();
        presenter.attachView(this);
        // Pushes from this registration arrive in onObject; onDetach removes the listener, so the
        // two must stay paired to avoid callbacks into a detached fragment.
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
        // With no arguments every field keeps its default: null strings, a null bundle and a zero
        // timestamp, so loadData takes the history path.
        if (args != null) {
            resultJsonStr = args.getString("acne_result_json_string");
            networkTimestamp = args.getLong("acne_network_timestamps");
            subId = args.getString("sub_id");
            argsBundle = args.getBundle("bundle");
            pageEnter = args.getString("page_enter");
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, "alpha onCreateView");
        // mRootView is kept across view recreation, so inflation and stub setup happen once per
        // fragment instance and later calls return the same root with its views already bound.
        if (mRootView == null) {
            Logger.info(TAG, "onCreateView: mRootView == null");
            mRootView = inflater.inflate(R.layout.fragment_result_item, container, false);
            progressBar = (ProgressBar) mRootView.findViewById(R.id.result_progressBar);
            contentStub = (ViewStub) mRootView.findViewById(R.id.fragment_view_stub);
            // This only chooses which layout the stub will inflate; the views themselves do not
            // exist until onFragmentStatusChange inflates the stub, so view fields stay null until
            // then.
            contentStub.setLayoutResource(R.layout.fragment_acne);
            // 计算皮肤内容区域的长度
            computeContentWidth();
        }
        return mRootView;
    }

    /**
     * Picks one of two presenter paths. A non-empty result JSON is uploaded together with the
     * timestamp, sub id and extra bundle, with the flag false, whereas the ScoreNotifier path in
     * onObject passes true and a zero timestamp. With no JSON, the record for networkTimestamp and
     * subId is loaded instead. It is called on every found event, so data is requested again each
     * time the page is shown.
     */
    private void loadData() {
        Logger.info(TAG, "initData: " + resultJsonStr);
        if (!TextUtils.isEmpty(resultJsonStr)) {
            Logger.info(TAG, "initData: resultJsonStr = " + resultJsonStr);
            presenter.uploadImage(resultJsonStr, networkTimestamp, false, subId, argsBundle);
        } else {
            presenter.loadHistory(networkTimestamp, subId);
        }

    }

    /**
     * Runs once, right after the stub is inflated, on the inflated root. showResult and
     * showNoAcneData test poreScoreView for null before anything else, so a result arriving before
     * this binding is not drawn.
     */
    private void bindViews(View view) {
        poreScoreView = (TextView) view.findViewById(R.id.pore_score);
        levelView = (TextView) view.findViewById(R.id.level);
        poreTipsView = (TextView) view.findViewById(R.id.pore_tips);
        smallPicView = (FairyCircleImageView) view.findViewById(R.id.ori_small_pic);
        detailAdvice = (TextView) view.findViewById(R.id.detail_advice);
        summaryAdvice = (TextView) view.findViewById(R.id.summary_advice);
        skinLevelPic = (ImageView) view.findViewById(R.id.skin_level_pic);
        moreKnowledge = (TextView) view.findViewById(R.id.more_knowledge);

        resultLevel00View = (TextView) view.findViewById(R.id.result_level_00);
        resultLevel01View = (TextView) view.findViewById(R.id.result_level_01);
        resultLevel02View = (TextView) view.findViewById(R.id.result_level_02);
        resultLevel03View = (TextView) view.findViewById(R.id.result_level_03);
        // Taken here, before updateLevelBackground first runs, so the saved values are the
        // layout's own defaults rather than a highlighted state left by an earlier result.
        levelDefaultColors = new ColorStateList[] {resultLevel00View.getTextColors(), resultLevel01View.getTextColors(), resultLevel02View.getTextColors(), resultLevel03View.getTextColors()};
        levelDefaultBackgrounds = new Drawable[] {resultLevel00View.getBackground(), resultLevel01View.getBackground(), resultLevel02View.getBackground(), resultLevel03View.getBackground()};
        gender = PreferenceHelper.getInstance().getInt(getContext(), "user_sex", 0);

        itemTitleView = (TextView) view.findViewById(R.id.item_title);
        parameterExplainView = (TextView) view.findViewById(R.id.parameter_explain);
        acneNumView = (TextView) view.findViewById(R.id.item_parameter_str_01);
        acneCountView = (TextView) view.findViewById(R.id.item_parameter_str_02);
        printCountView = (TextView) view.findViewById(R.id.item_parameter_str_04);
        signetView = (TextView) view.findViewById(R.id.item_parameter_str_05);

        // The main looper is passed explicitly because the messages are posted from a background
        // pool thread and must be handled on the UI thread.
        adviceHandler = new AcneFragment.AdviceHandler(this, Looper.getMainLooper());
        initParameterLabels();

        resultItemName = view.findViewById(R.id.result_item_name);
        resultItemScore = view.findViewById(R.id.result_item_score);
        someDaysBeforeText = view.findViewById(R.id.result_some_days_before);
        currMakeUpState = view.findViewById(R.id.curr_make_up_state);
        historyMakeUpState = view.findViewById(R.id.history_make_up_state);
        compareEntrance = view.findViewById(R.id.history_img_compare_entrance);
        youngOldEntrance = view.findViewById(R.id.history_young_old_entrance);
        monitorEntrance = view.findViewById(R.id.history_monitor_item_entrance);
        // The monitor entrance stays visible only for sub id "0" when the page was not entered
        // from the history record list; any other sub id, or that entry point, hides it with GONE.
        if (!"0".equals(subId) || pageEnter.equals("history_record_enter")) {
            monitorEntrance.setVisibility(View.GONE);
        }

        // Read once at binding time. When it is null there is no earlier result to compare with,
        // which makes updateSummaryTexts fill its texts locally and makes the compare click fall
        // back to callback.onSelect.
        skinStatusDiffInfo = BitmapUtil.getInstance().getDiffInfo();

        printLayout01 = (LinearLayout) view.findViewById(R.id.acne_print_layout_01);
        printLayout02 = (LinearLayout) view.findViewById(R.id.acne_print_layout_02);
        printRelativeLayout01 = (RelativeLayout) view.findViewById(R.id.acne_print_relative_layout_01);
        acnePrintAdvice = (TextView) view.findViewById(R.id.acne_print_advice);
        selectShowText01 = (TextView) view.findViewById(R.id.select_show_text_view_01);
        imagePick01 = (ImageView) view.findViewById(R.id.image_pick_01);
        // This row and the acne span row further down get their listener here rather than in
        // bindClickListeners; onClick tells them apart by id and toggles the matching advice
        // block.
        View acnePrintLinearLayout = view.findViewById(R.id.acne_print_span_linear_layout);
        acnePrintLinearLayout.setOnClickListener(this);

        adviceDivider = view.findViewById(R.id.acne_advice_diver);
        printRelativeLayout02 = (RelativeLayout) view.findViewById(R.id.acne_print_relative_layout_02);
        imagePick02 = (ImageView) view.findViewById(R.id.image_pick_02);
        selectShowText02 = (TextView) view.findViewById(R.id.select_show_text_view_02);
        View acneLinearLayout = view.findViewById(R.id.acne_span_linear_layout);
        acneLinearLayout.setOnClickListener(this);
    }

    /**
     * Sets the fixed labels; the acne count and signet rows each get an icon drawn at the start of
     * the text, spaced from it by the margin_m dimension.
     */
    private void initParameterLabels() {
        itemTitleView.setText(getResources().getString(R.string.acne_condition_str));
        acneCountView.setText(getResources().getString(R.string.acne_count_number));

        Drawable signetDrawable = this.getResources().getDrawable(R.drawable.doudou_image);
        acneCountView.setCompoundDrawablesWithIntrinsicBounds(signetDrawable, null, null, null);
        acneCountView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.margin_m));

        signetView.setText(getResources().getString(R.string.acne_signet_str));
        Drawable signet = this.getResources().getDrawable(R.drawable.douyin_image);
        signetView.setCompoundDrawablesWithIntrinsicBounds(signet, null, null, null);
        signetView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.margin_m));
    }

    /**
     * Must run after bindViews, because each view it touches is a field that bindViews assigns.
     */
    private void bindClickListeners() {
        smallPicView.setOnClickListener(this);
        moreKnowledge.setOnClickListener(this);
        parameterExplainView.setOnClickListener(this);
        compareEntrance.setOnClickListener(this);
        youngOldEntrance.setOnClickListener(this);
    }

    /**
     * Example: on a 1080-pixel-wide screen with a 48-pixel margin, contentWidth = 1080 - 2 * 48 =
     * 984.
     */
    void computeContentWidth() {
        float margin = getResources().getDimension(R.dimen.skin_result_view_margin);
        Point size = DensityUtil.getScreenSize(CommonUtil2.getAppContext());
        contentWidth = size.x - (2 * margin);
    }

    /**
     * Requires acneData to be set, which onItem does before calling it; an unbound view tree makes
     * it return without changes.
     */
    private void showResult() {
        if (poreScoreView == null) {
            return;
        }
        int score = acneData.getScore();
        // Maps the 60 to 100 score range onto 0 to contentWidth. With contentWidth 984, score 80
        // gives (80 - 60) * 984 / 40 = 492, the midpoint, and score 50 would give -246.
        int position = (int) ((score - 60) * contentWidth / 40.0F);
        poreScoreView.setText(String.valueOf(score));
        updateLevelBackground(score);
        poreScoreView.setX(position);
        levelView.setX(position);
        acneNumView.setText(acneData.getAcneNum() + CommonUtil2.getAppContext().getString(R.string.count_str));
        // The print-mark rows, the divider and the print advice appear only when at least one mark
        // was counted; loadPrintAdvice then runs its native call here, on the UI thread.
        if (acneData.getPrintNum() > 0) {
            printLayout01.setVisibility(View.VISIBLE);
            printLayout02.setVisibility(View.VISIBLE);
            printRelativeLayout01.setVisibility(View.VISIBLE);
            adviceDivider.setVisibility(View.VISIBLE);
            loadPrintAdvice();
        } else {
            printLayout01.setVisibility(View.GONE);
            printLayout02.setVisibility(View.GONE);
            printRelativeLayout01.setVisibility(View.GONE);
            adviceDivider.setVisibility(View.GONE);
        }

        // The print count is written even when its rows are hidden, so the text is already current
        // if a later result shows them.
        printCountView.setText(acneData.getPrintNum() + CommonUtil2.getAppContext().getString(R.string.count_str));
        updateLevelImage(score);
        // Advice formatting moves to a background pool and the text arrives later through
        // adviceHandler, so the advice views keep their previous text until that message is
        // handled.
        loadAdviceAsync();
        progressBar.setVisibility(View.GONE);

        updateSummaryTexts(score);
    }

    /**
     * Bands are 90 and up for level_03, 80 to 89 for level_02, below 70 for level_00, and 70 to 79
     * for level_01; for example, a score of 75 fails the first three tests and gets the level_01
     * picture for the bean's gender.
     */
    private void updateLevelImage(int score) {
        gender = acneData.getGender();
        if (score >= 90) {
            if (gender == 1) {
                skinLevelPic.setImageDrawable(getResources().getDrawable(R.drawable.male_acne_level_03));
            } else {
                skinLevelPic.setImageDrawable(getResources().getDrawable(R.drawable.female_acne_level_03));
            }
        } else if (score >= 80) {
            if (gender == 1) {
                skinLevelPic.setImageDrawable(getResources().getDrawable(R.drawable.male_acne_level_02));
            } else {
                skinLevelPic.setImageDrawable(getResources().getDrawable(R.drawable.female_acne_level_02));
            }
        } else if (score < 70) {
            if (gender == 1) {
                skinLevelPic.setImageDrawable(getResources().getDrawable(R.drawable.male_acne_level_00));
            } else {
                skinLevelPic.setImageDrawable(getResources().getDrawable(R.drawable.female_acne_level_00));
            }
        } else {
            if (gender == 1) {
                skinLevelPic.setImageDrawable(getResources().getDrawable(R.drawable.male_acne_level_01));
            } else {
                skinLevelPic.setImageDrawable(getResources().getDrawable(R.drawable.female_acne_level_01));
            }
        }
    }

    /**
     * Same score bands as updateLevelImage. It resets the level labels and then highlights only the
     * matching one.
     */
    private void updateLevelBackground(int score) {
        Drawable drawableBac;
        // A label highlighted by an earlier result is reset to its layout default first.
        TextView[] levelLabels = {resultLevel00View, resultLevel01View, resultLevel02View, resultLevel03View};
        for (int i = 0; i < levelLabels.length; i++) {
            levelLabels[i].setTextColor(levelDefaultColors[i]);
            levelLabels[i].setBackground(levelDefaultBackgrounds[i]);
        }
        // Example: score 85 fails the first test but passes score >= 80, so label 02 gets the gray
        // text and highlight background, and the marker takes layer_list_result_02.
        if (score >= 90) {
            drawableBac = getResources().getDrawable(R.drawable.layer_list_result_03);
            resultLevel03View.setTextColor(getResources().getColor(R.color.emui_gray_9));
            resultLevel03View.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else if (score >= 80) {
            drawableBac = getResources().getDrawable(R.drawable.layer_list_result_02);
            resultLevel02View.setTextColor(getResources().getColor(R.color.emui_gray_9));
            resultLevel02View.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else if (score < 70) {
            drawableBac = getResources().getDrawable(R.drawable.layer_list_result_00);
            resultLevel00View.setTextColor(getResources().getColor(R.color.emui_gray_9));
            resultLevel00View.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else {
            drawableBac = getResources().getDrawable(R.drawable.layer_list_result_01);
            resultLevel01View.setTextColor(getResources().getColor(R.color.emui_gray_9));
            resultLevel01View.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        }
        // levelView is the marker moved together with the score text in showResult, so its
        // background color follows the score band.
        levelView.setBackground(drawableBac);
    }

    /**
     * With a diff snapshot, every text comes from HistoryMonitorModel under the acne key. Without
     * one, only the label comes from there, the score is written locally with "__" in place of the
     * number for 0 and -1, and the two makeup state texts are not changed.
     */
    private void updateSummaryTexts(int score) {
        if (skinStatusDiffInfo != null) {
            resultItemName.setText(HistoryMonitorModel.getInstance().getLabel("acne"));
            resultItemScore.setText(
                    HistoryMonitorModel.getInstance().getCurrScoreText("acne", skinStatusDiffInfo));
            someDaysBeforeText.setText(
                    HistoryMonitorModel.getInstance().getHistoryScoreText("acne", skinStatusDiffInfo));
            currMakeUpState.setText(HistoryMonitorModel.getInstance().getMakeupText("curr", skinStatusDiffInfo));
            historyMakeUpState
                    .setText(HistoryMonitorModel.getInstance().getMakeupText("history", skinStatusDiffInfo));
        } else {
            resultItemName.setText(HistoryMonitorModel.getInstance().getLabel("acne"));
            if (score == 0 || score == -1) {
                resultItemScore.setText(
                        "__" + CommonUtil2.getAppContext().getString(R.string.score_str));
            } else {
                resultItemScore.setText(
                        score + CommonUtil2.getAppContext().getString(R.string.score_str));
            }

            someDaysBeforeText.setText(CommonUtil2.getAppContext().getString(R.string.test_two_day_str));
        }
    }

    /**
     * The runnable reads acneData and getActivity() off the UI thread. An empty summary or advice
     * leaves an empty string or an empty SpannableString, so the handler always receives both
     * values.
     */
    private void loadAdviceAsync() {
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                Message message;

                CharSequence sumAdvice = "";
                CharSequence detailAdvice = new SpannableString("");

                String poreSumAdvice = acneData.getSummary();
                if (!TextUtils.isEmpty(poreSumAdvice)) {
                    sumAdvice = CommonUtil2.formatSumAdvice(getActivity(), poreSumAdvice, "item_page");
                }
                String poreDetailAdvice = acneData.getAdvice();
                if (!TextUtils.isEmpty(poreDetailAdvice)) {
                    detailAdvice = CommonUtil2.formatAdvice(poreDetailAdvice, getActivity());
                }
                // obtainMessage takes a pooled Message already aimed at adviceHandler; sendMessage
                // then queues it on the main looper, where handleMessage applies both texts.
                message = adviceHandler.obtainMessage();
                message.what = 0;
                Bundle bundle = new Bundle();
                bundle.putCharSequence("sum_advice", sumAdvice);
                bundle.putCharSequence("detail_advice", detailAdvice);
                message.setData(bundle);
                adviceHandler.sendMessage(message);
            }
        });
    }

    /**
     * setTypeAndGrade is called first with the same type later passed to getAdvice. The returned
     * bytes are decoded as GBK text and parsed as JSON with err_code and an advice array, and only
     * the first entry's content is shown. A nonzero err_code returns without touching the view; an
     * empty advice array makes getJSONObject(0) throw a JSONException, which is logged like the
     * other parse and encoding errors.
     */
    private void loadPrintAdvice() {
        // type 24 祛痘印
        GetTipsJNI.setTypeAndGrade(24, 1);
        byte[] bytes = GetTipsJNI.getAdvice(24);
        try {
            String result = new String(bytes, "gbk");
            Logger.debug(TAG, "getTheAcnePrintAdvice result: " + result);
            JSONObject object = new JSONObject(result);
            Logger.debug(TAG, "getTheAcnePrintAdvice object.toString(): " + object.toString());
            int errCode = object.getInt("err_code");
            if (errCode != 0) {
                return;
            }
            JSONArray jsonArray = object.getJSONArray("advice");
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String printAdvice = jsonObject.getString("content");

            SpannableString printAdviceString = CommonUtil2.formatAdvice(printAdvice, getActivity());
            acnePrintAdvice.setText(printAdviceString);

        } catch (JSONException e) {
            Logger.error(TAG, e.getMessage());
        } catch (UnsupportedEncodingException u) {
            Logger.error(TAG, u.getMessage());
        }
    }

    /**
     * Switches on the clicked view's id; each case belongs to a view given this listener in
     * bindViews or bindClickListeners, and any other id is only logged.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.acne_print_span_linear_layout:
                togglePrintExpanded();
                break;
            case R.id.acne_span_linear_layout:
                toggleSummaryExpanded();
                break;
            case R.id.history_img_compare_entrance:
                openHistoryCompare();
                break;
            case R.id.history_young_old_entrance:
                // Ignored until onItem has delivered data, since the composite below needs the
                // record's timestamp.
                if (acneData == null) {
                    break;
                }
                // YoungOldActivity gets the record as a CompositeBean holding the timestamp and
                // sub user id, serialized with Gson into the data extra, along with type acne.
                CompositeBean composite = new CompositeBean();
                composite.setTimeStamp(acneData.getTimestamp());
                composite.setUserSubID(subId);
                BiTrackUtil.getInstance().trackEventWithExtra(402653441, 2, "acne");
                intent = new Intent(getActivity(), YoungOldActivity.class);
                intent.putExtra("data", new Gson().toJson(composite));
                intent.putExtra("type", "acne");
                startActivity(intent);
                break;
            case R.id.more_knowledge:
                intent = new Intent(getActivity(), KnowledgeActivity.class);
                intent.putExtra("key_intent_knowledge_activity",
                        getString(R.string.acne_knowledge_str));
                startActivity(intent);
                break;
            case R.id.ori_small_pic:
                openOriginalImage();
                break;
            case R.id.parameter_explain:
                ExplainDialog dialog = ExplainDialog.newInstance(
                        getResources().getString(R.string.acne_parameter_explain_title),
                        getResources().getString(R.string.acne_parameter_explain_detail),
                        R.mipmap.icon_explain_acne);

                // The dialog is created first but shown only while an activity is attached,
                // because getActivity() returns null once the fragment is detached.
                if (getActivity() != null) {
                    dialog.show(getActivity().getFragmentManager(), "myDialogFragment");
                }
                break;
            default:
                Logger.debug("switch", "onClick");
        }
    }

    /**
     * With a diff snapshot, a tracking event is sent and the compare screen opens for the acne
     * type; without one, the no-history string is attached to the same event id and
     * callback.onSelect(1) is called instead of starting an activity.
     */
    private void openHistoryCompare() {
        if (skinStatusDiffInfo != null) {
            BiTrackUtil.getInstance().trackEvent(385876225, 8);
            Intent intent = new Intent(getActivity(), HistoryImgCompareActivity.class);
            intent.putExtra("type", "acne");
            startActivity(intent);
        } else {
            String currTime = CommonUtil2.getAppContext().getString(R.string.has_no_history);
            BiTrackUtil.getInstance()
                    .trackEventWithExtra(385876225, 8, currTime);
            callback.onSelect(1);
        }
    }

    /**
     * The bitmaps are put on the BitmapUtil singleton rather than into the intent, and
     * ImageActivity is then started with the acne_condition flag; if either bitmap is missing,
     * only a toast is shown.
     */
    private void openOriginalImage() {
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_REPORT_IMG_CLICK, 0);

        if (hasFullBitmap && hasSmallBitmap) {
            BitmapUtil.getInstance().setProcessedBitmap(smallBitmap);
            BitmapUtil.getInstance().setSourceBitmap(fullBitmap);
            Intent intent = new Intent(CommonUtil2.getAppContext(), ImageActivity.class);
            intent.putExtra("acne_condition", true);
            startActivity(intent);
            if (getActivity() != null) {
                // Enter animation is the zoom-open animation; 0 means no exit animation for the
                // current activity.
                getActivity().overridePendingTransition(R.anim.activity_zoom_open, 0);
            }
        } else {
            ToastUtil2.showShortToast(CommonUtil2.getAppContext().getString(R.string.image_store_local));
        }
    }

    /**
     * Expanded sets a 1000-line cap and collapsed a 3-line cap; the label and arrow icon flip
     * along with the flag, so the first tap always expands.
     */
    private void toggleSummaryExpanded() {
        if (!skinAdviceExpand) {
            skinAdviceExpand = true;
            detailAdvice.setMaxLines(1000);
            selectShowText02.setText(getString(R.string.pack_up_str));
            imagePick02.setImageResource(R.drawable.shouqi);
        } else {
            skinAdviceExpand = false;
            detailAdvice.setMaxLines(3);
            selectShowText02.setText(getString(R.string.span_str));
            imagePick02.setImageResource(R.drawable.zhankan);
        }
    }

    /**
     * Expanded state of the print advice, starting collapsed and toggled only by
     * togglePrintExpanded.
     */
    private boolean printExpanded = false;

    private void togglePrintExpanded() {
        if (!printExpanded) {
            printExpanded = true;
            acnePrintAdvice.setMaxLines(1000);
            selectShowText01.setText(getString(R.string.pack_up_str));
            imagePick01.setImageResource(R.drawable.shouqi);
        } else {
            printExpanded = false;
            acnePrintAdvice.setMaxLines(3);
            selectShowText01.setText(getString(R.string.span_str));
            imagePick01.setImageResource(R.drawable.zhankan);
        }
    }

    /**
     * The casts assume the pairing of flag and type: from the fairy API the data must be an
     * UploadDataBean, which is saved, and otherwise a result JSON string, which is uploaded with
     * timestamp 0 and the true flag; any other type throws ClassCastException.
     */
    @Override
    public void onObject(Object data, boolean fromFairyApi) {
        Logger.error(TAG, "observerTest refreshUi....");
        if (presenter == null) {
            return;
        }
        if (fromFairyApi) {
            presenter.saveUploadData((UploadDataBean) data);
        } else {
            presenter.uploadImage((String) data, 0, true, subId, argsBundle);
        }
    }

    /**
     * acneData is assigned at once, while all view work waits for the UI-thread runnable, which
     * stops if the fragment has been removed in the meantime.
     */
    @Override
    public void onItem(AcneBean acneBean) {
        Logger.info(TAG, "refreshUi: AcneBean" + acneBean);
        if (getActivity() == null) {
            return;
        }
        acneData = acneBean;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                int score = acneData.getScore();

                Logger.debug(TAG, "refreshUi: " + acneData.getAcneNum() + " score: " + score);

                // Scores -1 and 0 both mean no usable result: placeholders are drawn and no
                // ranking is requested.
                if (score == -1 || score == 0) {
                    showNoAcneData();
                } else {
                    showResult();
                    // The ranking request follows showResult so poreTipsView is already bound when
                    // the cloud reply fills it.
                    fetchAcneRank(score);
                }
            }
        });

    }

    /**
     * Sub ids "100" and "0" use the account owner's birthday, and any other sub id uses that sub
     * user's birthday; the birthday and the acne score make up the cloud ranking query.
     */
    private void fetchAcneRank(int score) {
        Logger.debug(TAG, "getTheAcneRank: ");

        RankingQueryInfo queryInfo = new RankingQueryInfo();
        SkinHistoryManager manager = SkinHistoryManager.getInstance();
        String userId = manager.getCurrentUserId();
        queryInfo.setAcneScore(score);
        Logger.debug(TAG, "userSubId: " + subId);
        if ("100".equals(subId) || "0".equals(subId)) {
            queryInfo.setBirthday(manager.getUserAccount(userId).getBirthday());
        } else {
            queryInfo.setBirthday(manager.getSubUser(userId, subId).getBirthday());
        }
        CloudDataManager.getInstance().getRanking(queryInfo, new ObjectResponseCallback() {
            @Override
            public void onResponse(int code, Object data) {
                // Checked first because getResources, used below, throws IllegalStateException
                // when the fragment is no longer attached.
                if (!isAdded()) {
                    return;
                }
                Logger.debug(TAG, "getTheAcneRank response: " + code);
                if (code == 0) {
                    SkinExamRankInfo rankInfo = (SkinExamRankInfo) data;
                    int ranking = rankInfo.getRankingAcne();

                    String acneTipString;

                    // Even with code 0, a ranking of -1 is treated as a failed lookup. Otherwise
                    // the format gets the score and ranking as strings, so score 85 with ranking
                    // 70 passes "85" and "70%".
                    if (ranking == -1) {
                        acneTipString = CommonUtil2.getAppContext().getString(R.string.net_error_get_rank_fail);
                    } else {
                        String scoreFormat = getResources().getString(R.string.str_skin_pore_score);
                        acneTipString = String.format(Locale.ENGLISH, scoreFormat, score + "", ranking + "%");
                    }

                    if (poreTipsView != null) {
                        poreTipsView.setText(acneTipString);
                    }
                } else {
                    if (poreTipsView != null) {
                        poreTipsView
                                .setText(CommonUtil2.getAppContext().getString(R.string.net_error_get_rank_fail));
                    }

                }
            }
        });
    }

    /**
     * Placeholder display for the sentinel scores: counts and score show "__", the level picture
     * uses the level_02 art for the bean's gender, and the tip and summary show the no-data text.
     */
    private void showNoAcneData() {
        if (poreScoreView == null) {
            return;
        }
        Logger.debug(TAG, "showUiWithNoAcneData");
        acneNumView.setText("__" + CommonUtil2.getAppContext().getString(R.string.count_str));
        printCountView.setText("__" + CommonUtil2.getAppContext().getString(R.string.count_str));

        gender = acneData.getGender();
        if (gender == 1) {
            skinLevelPic.setImageDrawable(getResources().getDrawable(R.drawable.male_acne_level_02));
        } else {
            skinLevelPic.setImageDrawable(getResources().getDrawable(R.drawable.female_acne_level_02));
        }

        // A fixed spot at 25/40 of the width, the same place showResult uses for score 85, since
        // (85 - 60) / 40 = 25 / 40; with contentWidth 984 this is 615.
        int position = (int) ((contentWidth * 25.0f) / 40);
        Drawable drawable = getResources().getDrawable(R.drawable.layer_list_result_02);

        poreScoreView.setX(position);
        poreScoreView.setText("__");
        levelView.setBackground(drawable);
        levelView.setX(position);
        resultItemScore
                .setText("__" + CommonUtil2.getAppContext().getString(R.string.score_str));
        someDaysBeforeText.setText(CommonUtil2.getAppContext().getString(R.string.test_two_day_str));

        progressBar.setVisibility(View.GONE);
        if (poreTipsView != null) {
            poreTipsView.setText(
                    CommonUtil2.getAppContext().getString(R.string.no_acne_data));
        }
        summaryAdvice.setText(CommonUtil2.getAppContext().getString(R.string.no_acne_data));

        printLayout01.setVisibility(View.GONE);
        printLayout02.setVisibility(View.GONE);
        printRelativeLayout01.setVisibility(View.GONE);

        // The detail advice and its expand row are made INVISIBLE, so they keep their space while
        // the summary line carries the no-data message.
        detailAdvice.setVisibility(View.INVISIBLE);
        printRelativeLayout02.setVisibility(View.INVISIBLE);
    }

    /**
     * Only a true flag changes anything, replacing the tip with the ranking failure text; false
     * leaves the tip as it was.
     */
    @Override
    public void onFlag(final boolean getRankingFailed) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getRankingFailed) {
                    if (poreTipsView != null) {
                        poreTipsView
                                .setText(CommonUtil2.getAppContext().getString(R.string.net_error_get_rank_fail));
                    }
                }
            }
        });
    }

    /**
     * Uses the same tip wording as fetchAcneRank, with one more case: scores 0 and -1 show the
     * no-data text before the ranking is looked at.
     */
    @Override
    public void onRange(final int score, final int ranking) {
        if (getActivity() == null) {
            return;
        }
        Logger.debug(TAG, "onGetRankingSuccess 两个参数: " + score + " ranking: " + ranking);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }

                String acneTipString;
                if (score == 0 || score == -1) {
                    acneTipString =
                            CommonUtil2.getAppContext().getString(R.string.no_acne_data);
                } else if (ranking == -1) {
                    acneTipString = CommonUtil2.getAppContext().getString(R.string.net_error_get_rank_fail);
                } else {
                    String scoreFormat = getResources().getString(R.string.str_skin_pore_score);
                    acneTipString = String.format(Locale.ENGLISH, scoreFormat, score + "", ranking + "%");
                }

                if (poreTipsView != null) {
                    poreTipsView.setText(acneTipString);
                }
            }
        });
    }

    /**
     * Only non-result bitmaps are used here, as the small picture; result bitmaps are dropped,
     * unlike in onBitmap, which keeps them as the full image.
     */
    @Override
    public void onBitmapFlag(final Bitmap bitmap, boolean isResult) {
        if (!isAdded() || isResult) {
            return;
        }
        showSmallPic(bitmap);
    }

    /**
     * A result bitmap becomes the full image for openOriginalImage and is not drawn; any other
     * bitmap becomes the small picture.
     */
    @Override
    public void onBitmap(Bitmap bitmap, boolean isResult) {
        if (!isAdded()) {
            return;
        }

        if (isResult) {
            hasFullBitmap = true;
            fullBitmap = bitmap;
        } else {
            showSmallPic(bitmap);
        }
    }

    /**
     * The bitmap and its flag are stored before the activity check, so openOriginalImage can use
     * it even when the view could not be updated; the drawing step runs on the UI thread and is
     * skipped while views are unbound.
     */
    private void showSmallPic(final Bitmap bitmap) {
        hasSmallBitmap = true;
        smallBitmap = bitmap;
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (smallPicView != null) {
                    smallPicView.setImageBitmap(bitmap);
                }
            }
        });
    }

    @Override
    public void onEnabled(boolean enabled) {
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
    public void onEnabled2(boolean enabled) {
    }

    @Override
    public void onScore(ScoreBean scoreBean) {
    }

    /**
     * Only value 0 is accepted, and it is stored as the full image in the same way as a result
     * bitmap in onBitmap.
     */
    @Override
    public void onBitmapValue(Bitmap bitmap, int value) {
        if (!isAdded() || value != 0) {
            return;
        }
        hasFullBitmap = true;
        fullBitmap = bitmap;
    }

    /**
     * On a found event the stub is inflated only the first time, since it loses its parent once
     * inflated, and bindViews must run before bindClickListeners, which uses its fields. loadData
     * then runs on each found event. The tracking event records 1 when found and 0 otherwise.
     */
    @Override
    protected void onFragmentStatusChange(boolean findFragment) {
        super.onFragmentStatusChange(findFragment);
        Logger.info(TAG, "onFragmentStatusChange: " + contentStub.getParent());
        if (findFragment) {
            if (contentStub.getParent() != null) {
                View root = contentStub.inflate();
                bindViews(root);
                bindClickListeners();
            }
            loadData();
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_SKIN_ITEM_REPORTER, 1, "acne");
        } else {
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_SKIN_ITEM_REPORTER, 0, "acne");
        }
    }
}
