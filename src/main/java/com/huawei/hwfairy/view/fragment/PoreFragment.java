/*
 * Displays one pore-analysis result page inside a fragment whose real layout sits in a ViewStub
 * and is only inflated the first time the page becomes visible. Each time the page is shown, a
 * PoresPresenter is asked for the data, either by parsing a JSON string from the arguments or by
 * timestamp and subject id. The presenter answers through the ProgressCallback methods, which may
 * run off the main thread and so post their view work to it. The score sets a level band, a
 * sliding score label, a level picture and parameter texts, while the advice text is formatted on
 * a background pool and returned through a main-looper Handler. Delivered bitmaps are kept so a
 * tap on the thumbnail can open a full image view, and a ScoreNotifier registration, held from
 * attach to detach, passes notifier events to the presenter.
 */
package com.huawei.hwfairy.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import com.huawei.hwfairy.model.bean.PoresBean;
import com.huawei.hwfairy.model.bean.ScoreBean;
import com.huawei.hwfairy.model.bean.SkinStatusDiffInfo;
import com.huawei.hwfairy.model.observer.ScoreNotifier;
import com.huawei.hwfairy.presenter.PoresPresenter;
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
 * Handles clicks on its own views, listens to ScoreNotifier and receives the presenter's
 * callbacks. Those callbacks can arrive before the content views exist, so most of them first
 * check isAdded, getActivity or a view for null.
 */
public class PoreFragment extends BaseResultFragment implements View.OnClickListener, ScoreNotifier.ScoreListener, ProgressCallback<PoresBean> {
    private static final String TAG = "PoreFragment";

    private ViewStub contentStub;
    private ProgressBar loadingProgress;
    /**
     * The thumbnail tap opens the image viewer only when both image flags are true. They are set
     * by the bitmap callbacks and never cleared.
     */
    private boolean hasLargeImage = false;
    private boolean hasSmallImage = false;
    private boolean hasJsonResult = false;
    private PoresPresenter presenter;

    private String resultJsonStr;
    private long timestamp;

    private TextView scoreText;
    private TextView levelText;
    private TextView tipsText;

    private FairyCircleImageView oriPic;
    /**
     * Latest result from the presenter. onItem writes it on the calling thread, and showResult and
     * the young-old click read it. It is null until the first result arrives.
     */
    private PoresBean pores;
    private Bitmap largeBitmap;
    private Bitmap smallBitmap;

    /**
     * Created in initView together with the views. showResult posts to it only after its scoreText
     * check confirms that initView has run.
     */
    private ResultHandler resultHandler;

    private TextView detailAdvice;
    private TextView summaryAdvice;

    private int gender;

    private ImageView levelPic;

    private TextView moreKnowledge;

    private TextView level1Text;
    private TextView level2Text;
    private TextView level3Text;
    /**
     * Layout defaults captured in initView, indexed like level1Text to level3Text, so
     * resetLevelLabels can undo an earlier highlight.
     */
    private ColorStateList[] levelDefaultColors;
    private Drawable[] levelDefaultBackgrounds;

    private TextView historyMakeUpState;
    private TextView currMakeUpState;
    private ImageView imgCompareEntrance;
    private ImageView youngOldEntrance;
    private TextView daysBeforeText;

    /**
     * Width in pixels across which the score and level labels slide; see computeContentWidth.
     */
    private float contentWidth;
    private TextView titleText;
    private TextView explainText;
    private TextView paramText1;
    private TextView paramText2;
    private TextView paramText3;
    private TextView paramText4;
    private TextView paramText5;
    private TextView paramText6;

    private TextView itemName;
    private TextView itemScore;
    private LinearLayout monitorEntrance;
    private SkinStatusDiffInfo diffInfo;
    private String pageEnter;
    private String subId;
    private Bundle sourceBundle;

    /**
     * The keys written here must match the ones onCreate reads. The nested bundle goes unchanged
     * to the presenter, and the page-enter value controls the monitor entrance in initView.
     */
    public static PoreFragment newInstance(String resultsJsonString, long timestamp, String subId, Bundle mBundle, String pageEnter) {
        PoreFragment fragment = new PoreFragment();
        Bundle args = new Bundle();
        args.putString("pore_result_json_string", resultsJsonString);
        args.putString("sub_id", subId);
        args.putLong("pore_network_timestamps", timestamp);
        args.putBundle("bundle", mBundle);
        args.putString("page_enter", pageEnter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        Logger.info(TAG, "onAttach: ");
        super.onAttach(context);
        // The presenter lives from attach to detach. onDetach sets it to null, which is why
        // onObject checks it before use.
        presenter = new PoresPresenter();
        presenter.attachView(this);
        ScoreNotifier.getInstance().addListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != presenter) {
            presenter.detachView();
            presenter = null;
        }
        // Pairs with the addListener in onAttach, so the singleton notifier stops calling this
        // fragment once it is detached.
        ScoreNotifier.getInstance().removeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the fields stay null or zero, and loadData then falls back to
        // requestPoresById with timestamp 0.
        if (arguments != null) {
            resultJsonStr = arguments.getString("pore_result_json_string");
            timestamp = arguments.getLong("pore_network_timestamps");
            subId = arguments.getString("sub_id");
            sourceBundle = arguments.getBundle("bundle");
            pageEnter = arguments.getString("page_enter");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, "alpha onCreateView");
        // The root view is kept across onCreateView calls, so inflating, finding the stub and
        // measuring the width happen once. The stub's content layout is only chosen here and is
        // inflated later in onFragmentStatusChange.
        if (mRootView == null) {
            Logger.info(TAG, "onCreateView: mRootView == null");
            mRootView = inflater.inflate(R.layout.fragment_result_item, container, false);
            loadingProgress = mRootView.findViewById(R.id.result_progressBar);
            contentStub = mRootView.findViewById(R.id.fragment_view_stub);
            contentStub.setLayoutResource(R.layout.fragment_pore);
            computeContentWidth();
        }
        return mRootView;
    }

    /**
     * Runs on every visible transition, so the presenter is asked again each time the page is
     * shown. A non-empty JSON string goes to the presenter to parse; otherwise the result is
     * looked up by timestamp and subject id.
     */
    private void loadData() {
        Logger.info(TAG, "initData: " + resultJsonStr);
        if (!TextUtils.isEmpty(resultJsonStr)) {
            hasJsonResult = true;
            Logger.info(TAG, "initData: resultJsonStr = " + resultJsonStr);
            // The false flag and the stored timestamp differ from onObject, which passes true and
            // a zero timestamp for a JSON string that comes from the notifier.
            presenter.requestPores(resultJsonStr, timestamp, false, subId, sourceBundle);
        } else {
            presenter.requestPoresById(timestamp, subId);
        }

    }

    /**
     * Binds the inflated stub content. It must run before showResult, which returns early while
     * scoreText is null.
     */
    private void initView(View view) {
        Logger.info(TAG, "initView: ");
        scoreText = view.findViewById(R.id.pore_score);
        levelText = view.findViewById(R.id.level);
        tipsText = view.findViewById(R.id.pore_tips);

        oriPic = view.findViewById(R.id.ori_small_pic);

        detailAdvice = view.findViewById(R.id.detail_advice);
        summaryAdvice = view.findViewById(R.id.summary_advice);
        levelPic = view.findViewById(R.id.skin_level_pic);
        moreKnowledge = view.findViewById(R.id.more_knowledge);
        level1Text = view.findViewById(R.id.result_level_01);
        level2Text = view.findViewById(R.id.result_level_02);
        level3Text = view.findViewById(R.id.result_level_03);
        // Captured before showResult restyles any label, since resetLevelLabels restores exactly
        // these values.
        levelDefaultColors = new ColorStateList[]{level1Text.getTextColors(), level2Text.getTextColors(), level3Text.getTextColors()};
        levelDefaultBackgrounds = new Drawable[]{level1Text.getBackground(), level2Text.getBackground(), level3Text.getBackground()};
        // The preference value is only a starting point; showResult overwrites gender with the
        // value carried in the result.
        gender = PreferenceHelper.getInstance().getInt(getContext(), "user_sex", 0);

        titleText = view.findViewById(R.id.item_title);
        explainText = view.findViewById(R.id.parameter_explain);
        paramText1 = view.findViewById(R.id.item_parameter_str_01);
        paramText2 = view.findViewById(R.id.item_parameter_str_02);
        paramText3 = view.findViewById(R.id.item_parameter_str_03);
        paramText4 = view.findViewById(R.id.item_parameter_str_04);
        paramText5 = view.findViewById(R.id.item_parameter_str_05);
        paramText6 = view.findViewById(R.id.item_parameter_str_06);
        // Bound to the main looper, so handleMessage can change views even though the advice text
        // is built on a background pool.
        resultHandler = new ResultHandler(PoreFragment.this, Looper.getMainLooper());
        oriPic.setOnClickListener(this);

        moreKnowledge.setOnClickListener(this);
        explainText.setOnClickListener(this);

        // Rows 1 and 4 are left empty here; showResult fills them from the result with the pore
        // count and the rate.
        titleText.setText(getResources().getString(R.string.pore_problem));
        paramText2.setText(getResources().getString(R.string.pore_problem_str_01));
        paramText2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.img_skin_pore), null, null, null);
        paramText2.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.margin_m));
        paramText3.setText(getResources().getString(R.string.pore_problem_str_02));
        paramText5.setText(getResources().getString(R.string.pore_problem_str_03));
        paramText6.setText(getResources().getString(R.string.pore_problem_str_04));

        itemName = view.findViewById(R.id.result_item_name);
        itemScore = view.findViewById(R.id.result_item_score);
        daysBeforeText = view.findViewById(R.id.result_some_days_before);
        currMakeUpState = view.findViewById(R.id.curr_make_up_state);
        historyMakeUpState = view.findViewById(R.id.history_make_up_state);
        imgCompareEntrance = view.findViewById(R.id.history_img_compare_entrance);
        imgCompareEntrance.setOnClickListener(this);
        youngOldEntrance = view.findViewById(R.id.history_young_old_entrance);
        youngOldEntrance.setOnClickListener(this);
        monitorEntrance = view.findViewById(R.id.history_monitor_item_entrance);
        // The history-monitor entrance is hidden for any subject other than "0" and when the page
        // was opened from a history record.
        if (!"0".equals(subId) || pageEnter.equals("history_record_enter")) {
            monitorEntrance.setVisibility(View.GONE);
        }

        // Diff info is read once, when the views are bound. showResult and the compare click use
        // the value present at that moment and treat null as no history.
        diffInfo = BitmapUtil.getInstance().getDiffInfo();
    }

    /**
     * Usable width for the sliding score label. For example, a 1080-pixel screen with a 48-pixel
     * margin gives 1080 - 96 = 984 pixels.
     */
    void computeContentWidth() {
        contentWidth = DensityUtil.getScreenSize(CommonUtil2.getAppContext()).x - 2 * getResources().getDimension(R.dimen.skin_result_view_margin);
    }

    /**
     * Restores every label first, so a second showResult call with a different band leaves only
     * the new band highlighted.
     */
    private void resetLevelLabels() {
        TextView[] labels = {level1Text, level2Text, level3Text};
        for (int i = 0; i < labels.length; i++) {
            labels[i].setTextColor(levelDefaultColors[i]);
            labels[i].setBackground(levelDefaultBackgrounds[i]);
        }
    }

    /**
     * Fills every result view from pores and must run on the main thread; onItem posts it there.
     */
    void showResult() {
        Logger.info(TAG, "run: setResult start");
        if (scoreText == null) {
            return;// views not inflated yet
        }
        //set score
        int score = pores.getScore();
        // Maps scores 60 to 100 onto 0 to contentWidth. With a score of 80 and a width of 984, (80
        // - 60) * 984 / 40 = 492 pixels. A score under 60 gives a negative offset, and one above
        // 100 goes past the width.
        int scoreMinux = score - 60;
        int trace = (int) (scoreMinux * contentWidth / 40.0);

        scoreText.setText(String.valueOf(score));
        Drawable drawable;
        // The bands are: 90 and above is level 3, below 70 is level 1, and 70 to 89 is level 2.
        // Only the matching level label is restyled, and the others are reset to their layout defaults.
        resetLevelLabels();
        // A score of exactly 70 falls into the middle band, because only scores under 70 take the
        // level 1 branch.
        if (score >= 90) {
            drawable = getResources().getDrawable(R.drawable.layer_list_result_03);
            level3Text.setTextColor(getResources().getColor(R.color.emui_gray_9));
            level3Text.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else if (score < 70) {
            drawable = getResources().getDrawable(R.drawable.layer_list_result_01);
            level1Text.setTextColor(getResources().getColor(R.color.emui_gray_9));
            level1Text.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else {
            drawable = getResources().getDrawable(R.drawable.layer_list_result_02);
            level2Text.setTextColor(getResources().getColor(R.color.emui_gray_9));
            level2Text.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        }
        levelText.setBackground(drawable);

        scoreText.setX(trace);
        levelText.setX(trace);

        //set score tips
        int range = pores.getRanking();
        String str;
        // A ranking of -1 leaves the tips text unchanged, so a later onScore or onRange call can
        // fill it.
        if (range != -1) {
            str = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score), "" + score, range + "%");
            tipsText.setText(str);
        }
        paramText1.setText(pores.getPores_num() + CommonUtil2.getAppContext().getString(R.string.count_str));
        // The rate is a fraction turned into a percent. Only values strictly between 0 and 10
        // percent are shown: 0.042 gives "4.2%", while 0 or 0.15 show the no-data text.
        float rate = pores.getRate() * 100;
        DecimalFormat df = new DecimalFormat("0.0");
        if (rate <= 0 || rate >= 10) {
            paramText4.setText(CommonUtil2.getAppContext().getString(R.string.history_has_no_data));
        } else {
            paramText4.setText(df.format(rate) + "%");
        }

        // Gender 1 picks the boy pictures and any other value picks the girl pictures. The picture
        // numbering runs the other way from the labels: a score of 90 or more shows picture 01
        // while highlighting label 3.
        gender = pores.getGender();
        if (score >= 90) {
            if (gender == 1) {
                levelPic.setImageDrawable(getResources().getDrawable(R.drawable.boy_pore_level_01));
            } else {
                levelPic.setImageDrawable(getResources().getDrawable(R.drawable.girl_pore_level_01));
            }

        } else if (score < 70) {
            if (gender == 1) {
                levelPic.setImageDrawable(getResources().getDrawable(R.drawable.boy_pore_level_03));
            } else {
                levelPic.setImageDrawable(getResources().getDrawable(R.drawable.girl_pore_level_03));
            }

        } else {
            if (gender == 1) {
                levelPic.setImageDrawable(getResources().getDrawable(R.drawable.boy_pore_level_02));
            } else {
                levelPic.setImageDrawable(getResources().getDrawable(R.drawable.girl_pore_level_02));
            }
        }

        // Advice formatting runs on a shared background pool. The result goes back through
        // resultHandler as message 0, because the TextViews may only be changed on the main
        // thread.
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                CharSequence sumAdv = "";
                CharSequence detailAdv = new SpannableString("");
                String sumAdvString = pores.getSummary();
                // Empty strings keep the empty defaults, so the handler always receives both keys
                // and sets the advice views to empty text.
                if (!TextUtils.isEmpty(sumAdvString)) {
                    sumAdv = CommonUtil2.formatSumAdvice(getActivity(), sumAdvString, "item_page");
                }
                String detailAdvString = pores.getAdvice();
                if (!TextUtils.isEmpty(detailAdvString)) {
                    detailAdv = CommonUtil2.formatAdvice(detailAdvString, getActivity());
                }
                Message msg = resultHandler.obtainMessage();
                msg.what = 0;
                Bundle data = new Bundle();
                data.putCharSequence("sum_advice", sumAdv);
                data.putCharSequence("detail_advice", detailAdv);
                msg.setData(data);
                resultHandler.sendMessage(msg);
            }
        });
        // The spinner is hidden once the synchronous part is done; the advice text arrives later
        // through the handler.
        loadingProgress.setVisibility(View.GONE);
        // With diff info, the monitor rows show current and earlier scores and makeup states.
        // Without it, the current score and a fixed text fill the rows, and the makeup views keep
        // their layout text.
        if (diffInfo != null) {
            itemName.setText(HistoryMonitorModel.getInstance().getLabel("pores"));
            itemScore.setText(HistoryMonitorModel.getInstance().getCurrScoreText("pores", diffInfo));
            daysBeforeText.setText(HistoryMonitorModel.getInstance().getHistoryScoreText("pores", diffInfo));
            currMakeUpState.setText(HistoryMonitorModel.getInstance().getMakeupText("curr", diffInfo));
            historyMakeUpState.setText(HistoryMonitorModel.getInstance().getMakeupText("history", diffInfo));
        } else {
            itemName.setText(HistoryMonitorModel.getInstance().getLabel("pores"));
            itemScore.setText(String.valueOf(pores.getScore()) + CommonUtil2.getAppContext().getString(R.string.score_str));
            daysBeforeText.setText(CommonUtil2.getAppContext().getString(R.string.test_two_day_str));
        }
        Logger.info(TAG, "run: setResult end");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The full-size viewer reads both bitmaps from the BitmapUtil singleton, so they are
            // stored there just before the activity starts. Until both have arrived, a toast is
            // shown instead.
            case R.id.ori_small_pic:
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_REPORT_IMG_CLICK, 0);
                if (hasLargeImage && hasSmallImage) {
                    BitmapUtil.getInstance().setProcessedBitmap(smallBitmap);
                    BitmapUtil.getInstance().setSourceBitmap(largeBitmap);
                    Intent intent = new Intent(CommonUtil2.getAppContext(), ImageActivity.class);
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
                intent.putExtra("key_intent_knowledge_activity", getString(R.string.home_pore_knowledge));
                startActivity(intent);
                break;
            case R.id.parameter_explain:
                ExplainDialog explainDialog = ExplainDialog.newInstance(getResources().getString(R.string.pore_parameter_explain_title),
                        getResources().getString(R.string.pore_parameter_explain_detail), R.mipmap.icon_explain_pores);
                if (getActivity() != null) {
                    explainDialog.show(getActivity().getFragmentManager(), "myDialogFragment");
                }
                break;
            case R.id.history_img_compare_entrance:
                // With no diff info, the click is tracked with the no-history text, and the host
                // is asked through the inherited callback to select item 1.
                if (diffInfo != null) {
                    BiTrackUtil.getInstance().trackEvent(385876225, 1);
                    Intent imgCompareIntent = new Intent(getActivity(), HistoryImgCompareActivity.class);
                    imgCompareIntent.putExtra("type", "pores");
                    startActivity(imgCompareIntent);
                } else {
                    String noHistoryText = CommonUtil2.getAppContext().getString(R.string.has_no_history);
                    BiTrackUtil.getInstance().trackEventWithExtra(385876225, 1, noHistoryText);
                    callback.onSelect(1);
                }
                break;
            case R.id.history_young_old_entrance:
                // Needs a result for its timestamp. The bean travels as a Gson JSON string in the
                // "data" extra, together with the "pores" type.
                if (null == pores) {
                    return;
                }
                CompositeBean compositeBean = new CompositeBean();
                compositeBean.setTimeStamp(pores.getTimestamp());
                compositeBean.setUserSubID(subId);
                BiTrackUtil.getInstance().trackEventWithExtra(402653441, 2, "pore");
                Intent youngOldIntent = new Intent(getActivity(), YoungOldActivity.class);
                Gson gson = new Gson();
                youngOldIntent.putExtra("data", gson.toJson(compositeBean));
                youngOldIntent.putExtra("type", "pores");
                startActivity(youngOldIntent);
                break;
            default:
                Logger.info("default", "default");
                break;
        }
    }

    @Override
    public void onObject(Object object, boolean reqNext) {
        Logger.debug(TAG, "observerTest refreshUi....");
        if (presenter == null) {
            return;
        }
        if (reqNext) {
            presenter.uploadPores((UploadDataBean) object);
        } else {
            presenter.requestPores((String) object, 0, true, subId, sourceBundle);
        }
    }

    @Override
    public void onItem(final PoresBean pores) {
        Logger.info(TAG, "refreshUi: PoresBean" + pores);
        if (getActivity() == null) {
            return;
        }
        this.pores = pores;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                showResult();
            }
        });

    }

    @Override
    public void onFlag(final boolean fail) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fail && tipsText != null) {
                    tipsText.setText(CommonUtil2.getAppContext().getString(R.string.net_error_get_rank_fail));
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
                String tipText = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score), "" + scoreBean.getPoreScore(), scoreBean.getPoreRanking() + "%");
                if (tipsText != null) {
                    tipsText.setText(tipText);
                }
            }
        });
    }

    @Override
    public void onRange(final int range, final int score) {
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
                if (score == -1) {
                    str = CommonUtil2.getAppContext().getString(R.string.net_error_get_rank_fail);
                } else {
                    str = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score), "" + range, score + "%");
                }
                if (tipsText != null) {
                    tipsText.setText(str);
                }
            }
        });
    }

    @Override
    public void onBitmapFlag(final Bitmap smallOriBitmap, boolean isCut) {
        if (!isAdded()) {
            return;
        }
        if (!isCut) {
            hasSmallImage = true;
            smallBitmap = smallOriBitmap;
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (oriPic != null) {
                            oriPic.setImageBitmap(smallOriBitmap);
                        }
                    }
                });
            }
        }
    }


    @Override
    public void onBitmap(final Bitmap bitmap, boolean isC) {
        if (!isAdded()) {
            return;
        }
        Logger.debug(TAG, "isImage2  " + isC);
        Logger.debug(TAG, "bitmap  " + bitmap);

        if (isC) {
            hasLargeImage = true;
            largeBitmap = bitmap;
        } else {
            hasSmallImage = true;
            smallBitmap = bitmap;
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (oriPic != null) {
                            oriPic.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onEnabled(boolean value) {
        if (getActivity() == null) {
            return;
        }
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    @Override
    public void onBitmapValue(final Bitmap large, int isOri2) {
        if (isAdded()) {
            if (isOri2 == 0) {
                hasLargeImage = true;
                largeBitmap = large;
            }
        }
    }

    @Override
    public void onEnabled2(boolean enabled) {

    }

    /**
     * Static with a weak reference, so a queued message does not keep the fragment alive. If the
     * fragment has been collected, the message does nothing.
     */
    private static class ResultHandler extends Handler {
        WeakReference<PoreFragment> fragmentRef;

        ResultHandler(PoreFragment fragment, Looper looper) {
            super(looper);
            fragmentRef = new WeakReference<PoreFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PoreFragment fragment = fragmentRef.get();
            if (fragment == null) {
                Logger.info(TAG, "handleMessage: pore Fragment is null");
                return;
            }
            switch (msg.what) {
                case 0:
                    fragment.summaryAdvice.setText(msg.getData().getCharSequence("sum_advice"));
                    fragment.detailAdvice.setMovementMethod(LinkMovementMethod.getInstance());
                    fragment.detailAdvice.setHighlightColor(CommonUtil2.getAppContext().getResources().getColor(R.color.textWhite));
                    fragment.detailAdvice.setText(msg.getData().getCharSequence("detail_advice"));
                    break;
                default:
                    Logger.info("default", "default");
                    break;
            }
        }
    }

    @Override
    protected void onFragmentStatusChange(boolean isVisible) {
        super.onFragmentStatusChange(isVisible);
        Logger.info(TAG, "onFragmentStatusChange: " + contentStub.getParent());
        if (isVisible) {
            if (contentStub.getParent() != null) {
                View stub = contentStub.inflate();
                initView(stub);
            }

            loadData();
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_SKIN_ITEM_REPORTER, 1, "pore");

        } else {
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_SKIN_ITEM_REPORTER, 0, "pore");
        }
    }
}
