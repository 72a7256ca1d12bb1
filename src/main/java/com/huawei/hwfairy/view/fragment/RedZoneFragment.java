/*
 * Shows the result page for the "red" skin item: a score placed on a bar, a highlighted level
 * band, ranking text, advice, a photo thumbnail and a history comparison, and it opens related
 * screens from there. newInstance packs the arguments and onCreate reads them back. onCreateView
 * builds a shell holding a progress bar and a ViewStub. The stub is only inflated and bound the
 * first time the fragment becomes visible, after which data is requested from RedPresenter. The
 * presenter replies through the ProgressCallback methods, possibly off the main thread, so view
 * updates go through runOnUiThread or ResultHandler. Views stay null until the stub is inflated,
 * which is why most updates check them first.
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
import com.huawei.hwfairy.model.HistoryMonitorModel;
import com.huawei.hwfairy.model.bean.RedBean;
import com.huawei.hwfairy.model.bean.ScoreBean;
import com.huawei.hwfairy.model.bean.SkinStatusDiffInfo;
import com.huawei.hwfairy.model.observer.ScoreNotifier;
import com.huawei.hwfairy.presenter.RedPresenter;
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
import java.util.Locale;

public class RedZoneFragment extends BaseResultFragment implements View.OnClickListener, ScoreNotifier.ScoreListener, ProgressCallback<RedBean> {

    private static final String TAG = "RedZoneFragment";
    private static final String PARAM1 = "param1";
    private static final String RED_NETWORK_TIMESTAMPS = "red_network_timestamps";
    /**
     * Set by onBitmap or onBitmapValue. Both this and hasThumb must be true before tapping the
     * small picture opens the image screen.
     */
    private boolean hasOriginal = false;
    private boolean hasThumb = false;
    private boolean requested = false;
    private String param;
    /**
     * Passed to the presenter by requestData. When param is empty, this value and subId alone
     * identify the result.
     */
    private long timestamp;
    /**
     * Only the value "0" leaves the history monitor entrance visible, and even then only when
     * pageEnter is not "history_record_enter".
     */
    private String subId;
    private Bundle extraBundle;
    private RedPresenter presenter;
    /**
     * Computed once by initSize and used by setResult to turn a score into an x position.
     */
    private float resultViewWidth;
    /**
     * A value of 1 selects the boy pictures in updateSkinLevelPic; any other value selects the
     * girl pictures.
     */
    private int gender;
    private ImageView resultLevel;
    private TextView levelTextView;
    private TextView poreTips;
    private TextView poreScore;
    private FairyCircleImageView oriSmallPic;
    private TextView summaryAdvice;
    private TextView detailAdvice;
    private TextView moreKnowledge;
    private TextView resultLevel01;
    private TextView resultLevel02;
    private TextView resultLevel03;
    /**
     * Captured in bindViews before any result is shown, so setResult can put the three labels back
     * to their layout look.
     */
    private ColorStateList[] levelDefaultColors;
    private Drawable[] levelDefaultBackgrounds;
    private TextView parameterExplain;
    private ImageView sensitiveLevel;
    private TextView itemName;
    private TextView itemScore;
    private TextView someDaysBefore;
    private TextView currMakeUpState;
    private TextView historyMakeUpState;
    /**
     * Read from BitmapUtil once, when the views are bound. Null changes both the history texts in
     * setResult and what the compare entrance does on click.
     */
    private SkinStatusDiffInfo skinStatusDiffInfo;
    private LinearLayout monitorEntrance;
    private ImageView compareEntrance;
    private ImageView youngOldEntrance;
    private ProgressBar progressBar;
    private Bitmap originalBitmap;
    private Bitmap thumbBitmap;
    /**
     * Created in bindViews. The advice worker in setResult posts its formatted text through it.
     */
    private ResultHandler handler;
    /**
     * Holds the latest result from onItem. setResult and the young/old entrance read it.
     */
    private RedBean redBean;
    private ViewStub viewStub;
    private String pageEnter;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment RedZoneFragment.
     */
    public static RedZoneFragment newInstance(String param, long param2, String sub_id, Bundle bundle, String pageEnter) {
        // The keys written here are the ones onCreate reads back. Fragment arguments survive
        // recreation, unlike plain fields.
        RedZoneFragment fragment = new RedZoneFragment();
        Bundle args = new Bundle();
        args.putString(PARAM1, param);
        args.putString("sub_id", sub_id);
        args.putLong(RED_NETWORK_TIMESTAMPS, param2);
        args.putBundle("bundle", bundle);
        args.putString("page_enter", pageEnter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter lives from attach to detach. onObject checks for the null that onDetach
        // leaves behind.
        presenter = new RedPresenter();
        presenter.attachView(this);
        // Registers for onObject and onScore; onDetach removes the registration again.
        ScoreNotifier.getInstance().addListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        //取消注册
        ScoreNotifier.getInstance().removeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults, so requestData takes the
        // requestRedById path with timestamp 0 and a null subId.
        if (getArguments() != null) {
            param = getArguments().getString(PARAM1);
            timestamp = getArguments().getLong(RED_NETWORK_TIMESTAMPS);
            subId = getArguments().getString("sub_id");
            extraBundle = getArguments().getBundle("bundle");
            pageEnter = getArguments().getString("page_enter");
        }


    }

    @Override
    protected void onFragmentStatusChange(boolean isVisibleToUser) {
        super.onFragmentStatusChange(isVisibleToUser);
        if (isVisibleToUser) {
            // A ViewStub loses its parent once it is inflated, so the layout is inflated and bound
            // only on the first visible state. Later visible states just request data again and
            // send the tracking event.
            if (viewStub.getParent() != null) {
                View view = viewStub.inflate();//加载布局
                bindViews(view);
            }
            // Runs on every visible state, not only the first, so the result is fetched and drawn
            // again each time the page is shown.
            requestData();
            // The same "red" tracking event is sent with 1 when the page is shown and with 0 when
            // it is hidden.
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_SKIN_ITEM_REPORTER, 1, "red");
        } else {
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_SKIN_ITEM_REPORTER, 0, "red");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Logger.i(TAG, "alpha onCreateView");
        // mRootView is reused when it already exists, so a recreated view keeps the inflated stub
        // and the bound views instead of building them again.
        if (mRootView == null) {
            Logger.i(TAG, "onCreateView: mRootView == null");
            mRootView = inflater.inflate(R.layout.fragment_result_item, container, false);
            progressBar = (ProgressBar) mRootView.findViewById(R.id.result_progressBar);
            viewStub = (ViewStub) mRootView.findViewById(R.id.fragment_view_stub);
            // Only the layout resource is set here. Inflation waits for onFragmentStatusChange.
            viewStub.setLayoutResource(R.layout.fragment_red_zone);
            // Needs getResources, which works here because the fragment is already attached when
            // onCreateView runs.
            initSize();
        }
        return mRootView;
    }

    private void requestData() {
        // A non-empty param leads to a full requestRed with the timestamp and extra bundle.
        // Otherwise requestRedById is called with only the timestamp and the sub id.
        if (!TextUtils.isEmpty(param)) {
            requested = true;
            presenter.requestRed(param, timestamp, false, subId, extraBundle);
        } else {
            presenter.requestRedById(timestamp, subId);
        }
    }

    private void bindViews(View view) {
        poreScore = (TextView) view.findViewById(R.id.pore_score);
        levelTextView = (TextView) view.findViewById(R.id.level);
        poreTips = (TextView) view.findViewById(R.id.pore_tips);
        oriSmallPic = (FairyCircleImageView) view.findViewById(R.id.ori_small_pic);
        detailAdvice = (TextView) view.findViewById(R.id.detail_advice);
        moreKnowledge = (TextView) view.findViewById(R.id.more_knowledge);
        resultLevel = (ImageView) view.findViewById(R.id.skin_level_pic);
        summaryAdvice = (TextView) view.findViewById(R.id.summary_advice);
        sensitiveLevel = (ImageView) view.findViewById(R.id.sensitive_level);
        resultLevel01 = (TextView) view.findViewById(R.id.result_level_01);
        resultLevel02 = (TextView) view.findViewById(R.id.result_level_02);
        resultLevel03 = (TextView) view.findViewById(R.id.result_level_03);
        // These default colors and backgrounds are saved before any result changes the labels.
        levelDefaultColors = new ColorStateList[] {resultLevel01.getTextColors(), resultLevel02.getTextColors(), resultLevel03.getTextColors()};
        levelDefaultBackgrounds = new Drawable[] {resultLevel01.getBackground(), resultLevel02.getBackground(), resultLevel03.getBackground()};
        // Preference value with a default of 0. setResult later replaces it with the gender
        // carried by the bean.
        gender = PreferenceHelper.getInstance().getInt(getContext(), "user_sex", 0);

        oriSmallPic.setOnClickListener(this);
        moreKnowledge.setOnClickListener(this);
        parameterExplain = (TextView) view.findViewById(R.id.parameter_explain);
        parameterExplain.setOnClickListener(this);
        // Bound to the main looper, so handleMessage can touch views even when the message is sent
        // from a pool thread.
        handler = new ResultHandler(RedZoneFragment.this, Looper.getMainLooper());
        itemName = (TextView) view.findViewById(R.id.result_item_name);
        itemScore = (TextView) view.findViewById(R.id.result_item_score);
        someDaysBefore = (TextView) view.findViewById(R.id.result_some_days_before);
        currMakeUpState = (TextView) view.findViewById(R.id.curr_make_up_state);
        historyMakeUpState = (TextView) view.findViewById(R.id.history_make_up_state);
        compareEntrance = (ImageView) view.findViewById(R.id.history_img_compare_entrance);
        compareEntrance.setOnClickListener(this);
        youngOldEntrance = (ImageView) view.findViewById(R.id.history_young_old_entrance);
        youngOldEntrance.setOnClickListener(this);
        monitorEntrance = (LinearLayout) view.findViewById(R.id.history_monitor_item_entrance);
        // The entrance is hidden for any sub id other than "0", or when the page was entered from
        // history records.
        if (!"0".equals(subId) || pageEnter.equals("history_record_enter")) {
            monitorEntrance.setVisibility(View.GONE);
        }
        skinStatusDiffInfo = BitmapUtil.getInstance().getDiffInfo();
    }

    // total width of the result view: screen width minus the margin on both sides
    void initSize() {
        // Example: with a screen width of 1080 px and a margin of 16 px, resultViewWidth is 1080 -
        // 32 = 1048.
        float screenWidth = DensityUtil.getScreenSize(CommonUtil2.getAppContext()).x;
        float skin_result_view_margin = getResources().getDimension(R.dimen.skin_result_view_margin);
        resultViewWidth = screenWidth - (2 * skin_result_view_margin);
    }

    void setResult() {
        Logger.i(TAG, "setResult() enter");
        // A null poreScore means the stub is not inflated yet, so nothing is drawn. The request
        // made after binding delivers the result again.
        if (poreScore == null) {
            return;
        }
        int mScore = redBean.getScore();
        Logger.i(TAG, "setResult() enter mScore = " + mScore + "(null == mSensitiveLevel) ? " + (null == sensitiveLevel) + "(null == mLevelTextView) ? " + (null == levelTextView) + "(null == mResultLevel) ? " + (null == resultLevel));
        // Maps scores 60 to 100 onto the full bar width, and the cast truncates. Example: a score
        // of 75 with a width of 1048 gives 15 * 1048 / 40 = 393. A score below 60 gives a negative
        // x.
        int axis = (int) ((mScore - 60) * resultViewWidth / 40.0);

        poreScore.setText("" + mScore);
        // The score text is already set at this point. The band images and labels are only updated
        // when the stub views exist.
        if (sensitiveLevel == null) {
            return;
        }
        Drawable background = null;
        // Bands: 90 and above is level 03, 70 to 89 is level 02, below 70 is level 01. Only the
        // label for the matching band is highlighted.
        // A label highlighted by an earlier result is reset to its layout default first.
        TextView[] levelLabels = {resultLevel01, resultLevel02, resultLevel03};
        for (int i = 0; i < levelLabels.length; i++) {
            levelLabels[i].setTextColor(levelDefaultColors[i]);
            levelLabels[i].setBackground(levelDefaultBackgrounds[i]);
        }
        if (90 <= mScore) {
            background = getResources().getDrawable(R.drawable.layer_list_result_03);
            sensitiveLevel.setImageDrawable(getResources().getDrawable(R.drawable.sensitive_level_03));
            resultLevel03.setTextColor(getResources().getColor(R.color.emui_gray_9));
            resultLevel03.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else if (70 <= mScore) {
            background = getResources().getDrawable(R.drawable.layer_list_result_02);
            sensitiveLevel.setImageDrawable(getResources().getDrawable(R.drawable.sensitive_level_02));
            resultLevel02.setTextColor(getResources().getColor(R.color.emui_gray_9));
            resultLevel02.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else {
            background = getResources().getDrawable(R.drawable.layer_list_result_01);
            if (sensitiveLevel != null) {
                sensitiveLevel.setImageDrawable(getResources().getDrawable(R.drawable.sensitive_level_01));
                resultLevel01.setTextColor(getResources().getColor(R.color.emui_gray_9));
                resultLevel01.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
            }
        }
        if (null != background && null != levelTextView) {
            levelTextView.setBackground(background);
            // The level badge and the score text both move to axis, so they line up on the bar.
            levelTextView.setX(axis);
        }
        poreScore.setX(axis);
        int mRange = redBean.getRanking();
        // A ranking of -1 leaves the tip text as it was, for example the network error text set by
        // onFlag or onRange.
        if (-1 != mRange) {
            // Locale.ENGLISH keeps the digits Western on any device locale. Example: a score of 82
            // and a ranking of 35 fill the format with "82" and "35%".
            String scoreTips = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score), "" + mScore, mRange + "%");
            poreTips.setText(scoreTips);
        }
        /*
        *    Skin Image
        * */
        gender = redBean.getGender();
        // The picture names run the opposite way to the label bands: a score of 95 picks a
        // *_red_level_01 picture here but highlights result_level_03 above.
        updateSkinLevelPic(mScore);

        /*
        *    Skin Advice
        * */
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                SpannableString emptyInfo = new SpannableString("");
                CharSequence summary = "";
                String summaryOrig = redBean.getSummary();
                if (!TextUtils.isEmpty(summaryOrig)) {
                    summary = CommonUtil2.formatSumAdvice(getActivity(), summaryOrig, "item_page");
                }

                CharSequence tempAdvice;
                String mAdvice = redBean.getAdvice();
                if (!TextUtils.isEmpty(mAdvice)) {
                    tempAdvice = CommonUtil2.formatAdvice(mAdvice, getActivity());
                } else {
                    tempAdvice = emptyInfo;
                }
                CharSequence finalSummary = summary;
                CharSequence finalTempAdvice = tempAdvice;
                // The bundle keys "sum_advice" and "detail_advice" must match the ones
                // ResultHandler reads.
                Message message = handler.obtainMessage();
                message.what = 0;
                Bundle data = new Bundle();
                data.putCharSequence("sum_advice", finalSummary);
                data.putCharSequence("detail_advice", finalTempAdvice);
                message.setData(data);
                handler.sendMessage(message);
            }
        });
        //历史对比
        progressBar.setVisibility(View.GONE);
        // With diff info, five texts come from HistoryMonitorModel. Without it, the score with a
        // suffix and a fixed text are shown instead, and the two makeup texts are left unchanged.
        if (null != skinStatusDiffInfo) {
            itemName.setText(HistoryMonitorModel.getInstance().getLabel("red"));
            itemScore.setText(HistoryMonitorModel.getInstance().getCurrScoreText("red", skinStatusDiffInfo));
            someDaysBefore.setText(HistoryMonitorModel.getInstance().getHistoryScoreText("red", skinStatusDiffInfo));
            currMakeUpState.setText(HistoryMonitorModel.getInstance().getMakeupText("curr", skinStatusDiffInfo));
            historyMakeUpState.setText(HistoryMonitorModel.getInstance().getMakeupText("history", skinStatusDiffInfo));
        } else {
            itemName.setText(HistoryMonitorModel.getInstance().getLabel("red"));
            itemScore.setText(redBean.getScore() + CommonUtil2.getAppContext().getString(R.string.score_str));
            someDaysBefore.setText(CommonUtil2.getAppContext().getString(R.string.test_two_day_str));
        }
        Logger.i(TAG, "setResult() end....");
    }

    private void updateSkinLevelPic(int mScore) {
        // Returns early when the stub views are not bound yet.
        if (null == resultLevel) {
            return;
        }
        if (90 <= mScore) {
            if (gender == 1) {
                resultLevel.setImageDrawable(getResources().getDrawable(R.drawable.boy_red_level_01));
            } else {
                resultLevel.setImageDrawable(getResources().getDrawable(R.drawable.girl_red_level_01));
            }
        } else if (70 <= mScore) {
            if (gender == 1) {
                resultLevel.setImageDrawable(getResources().getDrawable(R.drawable.boy_red_level_02));
            } else {
                resultLevel.setImageDrawable(getResources().getDrawable(R.drawable.girl_red_level_02));
            }
        } else {
            if (gender == 1) {
                resultLevel.setImageDrawable(getResources().getDrawable(R.drawable.boy_red_level_03));
            } else {
                resultLevel.setImageDrawable(getResources().getDrawable(R.drawable.girl_red_level_03));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ori_small_pic:
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_REPORT_IMG_CLICK, 0);
                // Both bitmaps must have arrived. They are placed on the BitmapUtil singleton
                // before ImageActivity starts.
                if (hasOriginal && hasThumb) {
                    BitmapUtil.getInstance().setProcessedBitmap(thumbBitmap);
                    BitmapUtil.getInstance().setSourceBitmap(originalBitmap);
                    Intent intent = new Intent(CommonUtil2.getAppContext(), ImageActivity.class);
                    intent.putExtra("tag_tip", RedZoneFragment.this.getString(R.string.red_image_tip));
                    startActivity(intent);
                    if (getActivity() != null) {
                        getActivity().overridePendingTransition(R.anim.activity_zoom_open, 0);
                    }
                } else {
                    ToastUtil2.showShortToast(CommonUtil2.getAppContext().getString(R.string.image_store_local));
                }
                break;
            case R.id.more_knowledge:
                Intent intent = new Intent(getActivity(), KnowledgeActivity.class);
                intent.putExtra("key_intent_knowledge_activity", getString(R.string.home_red_knowledge));
                startActivity(intent);
                break;
            case R.id.history_img_compare_entrance:
                // Opens the comparison only when history diff info exists. Otherwise it tracks the
                // no-history text and asks the base class callback to select index 1.
                if (null != skinStatusDiffInfo) {
                    BiTrackUtil.getInstance().trackEvent(385876225, 6);
                    Intent compareIntent = new Intent(getActivity(), HistoryImgCompareActivity.class);
                    compareIntent.putExtra("type", "red");
                    startActivity(compareIntent);
                } else {
                    String never_test = CommonUtil2.getAppContext().getString(R.string.has_no_history);
                    BiTrackUtil.getInstance().trackEventWithExtra(385876225, 6, never_test);
                    callback.onSelect(1);
                }
                break;
            case R.id.history_young_old_entrance:
                // redBean stays null until the first onItem, so a tap before that is ignored.
                if (redBean == null) {
                    return;
                }
                CompositeBean uploadDataBean = new CompositeBean();
                uploadDataBean.setTimeStamp(redBean.getTimestamp());
                uploadDataBean.setUserSubID(subId);
                BiTrackUtil.getInstance().trackEventWithExtra(402653441, 2, "red");
                Intent intent1 = new Intent(getActivity(), YoungOldActivity.class);
                // The result's timestamp and the sub id are passed as JSON under the "data" extra.
                intent1.putExtra("data", new Gson().toJson(uploadDataBean));
                intent1.putExtra("type", "red");
                startActivity(intent1);
                break;

            case R.id.parameter_explain:
                ExplainDialog explainDialog = ExplainDialog.newInstance(getResources().getString(R.string.red_zone_parameter_explain_title), getResources().getString(R.string.red_zone_parameter_explain_detail), R.mipmap.icon_explain_red);
                if (getActivity() != null) {
                    // The dialog is only shown when the fragment still has an activity.
                    explainDialog.show(getActivity().getFragmentManager(), "myDialogFragment");
                }
                break;
            default:
                Logger.i("default", "default");
                break;
        }
    }

    @Override
    public void onObject(Object object, boolean isUpload) {
        Logger.d(TAG, "observerTest refreshUi....");
        if (presenter == null) {
            return;
        }
        // An upload notification must carry an UploadDataBean, and any other notification must
        // carry a String; a different type throws ClassCastException. A refresh passes timestamp 0
        // and true to requestRed.
        if (isUpload) {
            presenter.uploadRed((UploadDataBean) object);
        } else {
            presenter.requestRed((String) object, 0, true, subId, extraBundle);
        }
    }

    @Override
    public void onItem(RedBean object) {
        Logger.i(TAG, "refreshUi(RedBean data) enter");
        if (getActivity() == null) {
            return;
        }
        // Assigned on the caller's thread before posting, so setResult reads the new bean when it
        // runs on the UI thread.
        redBean = object;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fragment may detach between posting and running, and setResult needs
                // resources, so the work is skipped once it is no longer added.
                if (isAdded()) {
                    Logger.i(TAG, "run: setResult");
                    setResult();
                }
            }
        });
    }

    @Override
    public void onFlag(final boolean flag) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a true flag changes the text, replacing the ranking line with the network
                // error message.
                if (flag) {
                    if (null != poreTips) {
                        poreTips.setText(CommonUtil2.getAppContext().getString(R.string.net_error_get_rank_fail));
                    }
                }
            }
        });
    }

    @Override
    public void onEnabled(boolean enabled) {
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }


    @Override
    public void onEnabled2(boolean isEnabled) {

    }

    @Override
    public void onScore(final ScoreBean score) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // Uses the red score and ranking from the shared ScoreBean, in the same format
                    // that setResult uses.
                    String scoreTips = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score), "" + score.getRedScore(), score.getRedRanking() + "%");
                    if (null != poreTips) {
                        poreTips.setText(scoreTips);
                    }
                }
            }
        });
    }

    @Override
    public void onRange(final int score, final int range) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    String scoreTips;
                    // A range of -1 shows the network error text in place of a ranking.
                    if (-1 == range) {
                        scoreTips = CommonUtil2.getAppContext().getString(R.string.net_error_get_rank_fail);
                    } else {
                        scoreTips = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score), "" + score, range + "%");
                    }
                    if (null != poreTips) {
                        poreTips.setText(scoreTips);
                    }
                }
            }
        });
    }

    @Override
    public void onBitmapFlag(final Bitmap bitmap, boolean isSuccess) {
        // The thumbnail is only recorded on success. A failure leaves hasThumb and the displayed
        // picture unchanged.
        if (isAdded() && isSuccess) {
            hasThumb = true;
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

    @Override
    public void onBitmap(final Bitmap bitmap, boolean isOriginal) {
        if (!isAdded()) {
            return;
        }
        // The original is only stored for the image screen, while a thumbnail is also shown in the
        // small round picture.
        if (isOriginal) {
            hasOriginal = true;
            originalBitmap = bitmap;
        } else {
            hasThumb = true;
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

    @Override
    public void onBitmapValue(Bitmap value, int type) {
        if (isAdded()) {
            // Only type 2 is stored as the original bitmap; every other type is ignored.
            if (2 == type) {
                hasOriginal = true;
                originalBitmap = value;
            }
        }
    }

    /**
     * A static class with a WeakReference means a queued message does not keep a destroyed
     * fragment alive.
     */
    private static class ResultHandler extends Handler {
        WeakReference<RedZoneFragment> fragmentRef;

        ResultHandler(RedZoneFragment redZoneFragment, Looper mainLooper) {
            super(mainLooper);
            fragmentRef = new WeakReference<>(redZoneFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            RedZoneFragment pore = fragmentRef.get();
            // The fragment may be collected before the advice message arrives, and the update is
            // then dropped.
            if (pore == null) {
                Logger.i(TAG, "handleMessage: pore Fragment is null");
                return;
            }
            switch (msg.what) {
                case 0:
                    pore.summaryAdvice.setText(msg.getData().getCharSequence("sum_advice"));
                    // LinkMovementMethod makes clickable spans in the formatted advice respond to
                    // taps. The highlight color sets how a pressed link is tinted.
                    pore.detailAdvice.setMovementMethod(LinkMovementMethod.getInstance());
                    pore.detailAdvice.setHighlightColor(CommonUtil2.getAppContext().getResources().getColor(R.color.textWhite));
                    pore.detailAdvice.setText(msg.getData().getCharSequence("detail_advice"));
                    break;
                default:
                    Logger.i("default", "default");
            }
        }
    }

}
