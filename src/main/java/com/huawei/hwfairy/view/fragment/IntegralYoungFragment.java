/*
 * Shows a young user's skin-analysis result: a composite score, a skin age, a ranking line and
 * seven item scores, each paired with a progress bar. newInstance puts its inputs into the
 * arguments, and onCreate copies them into fields. onAttach creates a CompositePresenter and
 * registers with ScoreNotifier; the first onCreateView inflates the layout, binds the views and
 * asks the presenter for data, from the stored JSON when present or by timestamp and sub id
 * otherwise. Results come back through the ProgressCallback and ScoreListener methods, which post
 * their view updates with runOnUiThread and mostly check isAdded first. A ResultListener set by
 * the host receives the composite result and ranking changes.
 */
package com.huawei.hwfairy.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.bean.ScoreBean;
import com.huawei.hwfairy.model.observer.ScoreNotifier;
import com.huawei.hwfairy.presenter.CompositePresenter;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.view.activity.CertificationActivity;
import com.huawei.hwfairy.view.base.BaseResultFragment;
import com.huawei.hwfairy.view.contract.ProgressCallback;
import com.huawei.hwfairy.view.view.AnalysisProgressBar;

import java.util.Locale;

public class IntegralYoungFragment extends BaseResultFragment implements View.OnClickListener,
        ScoreNotifier.ScoreListener, ProgressCallback<CompositeBean> {
    private final static String TAG = "IntegralFragment";
    /**
     * Argument keys written by newInstance and read back in onCreate; the three package-private
     * ones can also be used by other classes in this package.
     */
    static final String COMPOSITE_RESULT_JSON_STRING = "composite_result_json_string";
    static final String NETWORK_REQUEST_TIMESTAMPS = "network_request_timestamps";
    static final String BUNDLE = "bundle";
    private static final String SUB_HT = "sub_id";
    private static final String KEY_GENDER = "gender";
    /**
     * Bound once in initViews and written by onItem, onScore, onRange and onFlag, so they stay
     * null until the first onCreateView.
     */
    private TextView ageView, youngNameView, scoreView, integralScoreDesView, poreScoreView, blackheadScoreView,
            wrinkleScoreView, nasolabialScoreView, spotsScoreView, redScoreView, pandaScoreView;
    private ImageView sexView;
    private AnalysisProgressBar poreProgress, blackheadProgress, wrinkleProgress, nasolabialProgress,
            spotsProgress, redProgress, pandaProgress;
    /**
     * Created in onAttach and cleared in onDetach; initData depends on onAttach having run first.
     */
    private CompositePresenter presenter;
    /**
     * When this is null or empty, initData loads history by requestTimestamp and subId instead.
     */
    private String compositeResultJson;
    private long requestTimestamp;
    /**
     * Optional host callback; every use checks for null, so leaving it unset only skips
     * notifications, and nothing is replayed to a listener set late.
     */
    private IntegralFragment.ResultListener clickListener;
    private String subId;
    private Bundle extraBundle;
    /**
     * 1 selects the boy artwork and title; any other value selects the girl ones, including the
     * default 0 when no argument was passed.
     */
    private int gender;

    public IntegralYoungFragment() {

    }

    /**
     * Keeps all inputs in the arguments Bundle rather than in fields, so the framework restores
     * them when it recreates the fragment; null strings and extras are passed through unchanged.
     */
    public static IntegralYoungFragment newInstance(String jsonStr, long requestTimestamp, String subId, Bundle extraBundle, int gender) {

        IntegralYoungFragment fragment = new IntegralYoungFragment();

        Bundle args = new Bundle();
        args.putString(COMPOSITE_RESULT_JSON_STRING, jsonStr);
        args.putString(SUB_HT, subId);
        args.putLong(NETWORK_REQUEST_TIMESTAMPS, requestTimestamp);
        args.putInt(KEY_GENDER, gender);
        args.putBundle(BUNDLE, extraBundle);
        fragment.setArguments(args);
        return fragment;
    }

    public void setTextViewClickListener(IntegralFragment.ResultListener onClickResultListener) {
        this.clickListener = onClickResultListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default: null JSON, zero timestamp, null sub id
        // and extras, and gender 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            compositeResultJson = bundle.getString(COMPOSITE_RESULT_JSON_STRING);
            requestTimestamp = bundle.getLong(NETWORK_REQUEST_TIMESTAMPS);
            subId = bundle.getString(SUB_HT);
            extraBundle = bundle.getBundle(BUNDLE);
            gender = bundle.getInt(KEY_GENDER);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.i(TAG, "alpha onCreateView");
        // mRootView outlives this call, so a later onCreateView returns the same tree without
        // binding views or loading data again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_integral_young, container, false);
            initViews();
            // Runs after initViews so the views exist before any presenter callback writes to
            // them.
            initData();
        }
        return mRootView;
    }

    private void initData() {

        Logger.d(TAG, "resultJsonStr：" + "===" + compositeResultJson);
        // A non-empty JSON string is replayed through uploadImage with false as the third
        // argument; otherwise the result is fetched by timestamp and sub id.
        if (!TextUtils.isEmpty(compositeResultJson)) {
            Logger.d(TAG, "initData: 从本地数据库读取数据");
            presenter.uploadImage(compositeResultJson, requestTimestamp, false, subId, extraBundle);
        } else {
            Logger.d(TAG, "initData: 从网络获取数据");
            presenter.loadHistory(requestTimestamp, subId);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment lifecycle calls onAttach before onCreate and onCreateView, so the presenter
        // exists when initData uses it.
        presenter = new CompositePresenter();
        presenter.attachView(this);
        // Score updates then arrive in onScore; onDetach removes this registration.
        ScoreNotifier.getInstance().addListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.detachView();
            // Clearing the field makes any later onObject call return early instead of reaching a
            // detached presenter.
            presenter = null;
        }
        ScoreNotifier.getInstance().removeListener(this);
    }

    private void initViews() {
        youngNameView = (TextView) mRootView.findViewById(R.id.young_name);
        scoreView = (TextView) mRootView.findViewById(R.id.young_score);
        ageView = (TextView) mRootView.findViewById(R.id.young_age);
        integralScoreDesView = (TextView) mRootView.findViewById(R.id.tv_integral_score_des);
        sexView = (ImageView) mRootView.findViewById(R.id.young_sex);
        poreScoreView = (TextView) mRootView.findViewById(R.id.pore_score);
        poreProgress = mRootView.findViewById(R.id.pore_progress);
        blackheadScoreView = (TextView) mRootView.findViewById(R.id.blackhead_score);
        blackheadProgress = mRootView.findViewById(R.id.blackhead_progress);
        wrinkleScoreView = (TextView) mRootView.findViewById(R.id.wrinkle_score);
        wrinkleProgress = mRootView.findViewById(R.id.wrinkle_progress);
        nasolabialScoreView = (TextView) mRootView.findViewById(R.id.nasolabial_score);
        nasolabialProgress = mRootView.findViewById(R.id.nasolabial_progress);
        spotsScoreView = (TextView) mRootView.findViewById(R.id.spots_score);
        spotsProgress = mRootView.findViewById(R.id.spots_progress);
        redScoreView = (TextView) mRootView.findViewById(R.id.red_score);
        redProgress = mRootView.findViewById(R.id.red_progress);
        pandaScoreView = (TextView) mRootView.findViewById(R.id.panda_score);
        pandaProgress = mRootView.findViewById(R.id.panda_progress);


        if (gender == 1) {
            sexView.setImageDrawable(getResources().getDrawable(R.drawable.young_boy));
            youngNameView.setText(getString(R.string.young_boy));
        } else {
            sexView.setImageDrawable(getResources().getDrawable(R.drawable.young_girl));
            youngNameView.setText(getString(R.string.young_girl));
        }

        LinearLayout phoneCertificationLayout = mRootView.findViewById(R.id.layout_phone_certification);
        phoneCertificationLayout.setOnClickListener(this);

        // Read through the application context, with an empty string as the default when nothing
        // is stored.
        String pictureId = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "phone_certification_picture_id", "");
        //电话认证图片id不为空时显示电话认证View
        if (!TextUtils.isEmpty(pictureId)) {
            // Only ever made visible here; with an empty id the row keeps whatever visibility the
            // layout gives it.
            phoneCertificationLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Only the phone certification row registers this listener, so the default branch just
        // logs.
        switch (view.getId()) {
            case R.id.layout_phone_certification://电话认证
                startActivity(new Intent(getActivity(), CertificationActivity.class));
                break;
            default:
                Logger.i("default", "default");
                break;
        }
    }

    @Override
    public void onObject(Object o, boolean isFromDb) {
        Logger.d(TAG, "refreshUi: 数据页面刷新--->1");
        Logger.d(TAG, "observerTest " + "refreshUi....");
        // Objects that arrive after onDetach are dropped.
        if (presenter == null) {
            return;
        }
        Logger.d(TAG, "refreshUi: fromDB = " + isFromDb);
        // o must be an UploadDataBean when isFromDb is true and a JSON String otherwise; any other
        // type fails the cast with ClassCastException.
        if (isFromDb) {
            UploadDataBean uploadDataBean = (UploadDataBean) o;
            presenter.saveUploadData(uploadDataBean);
        } else {
            String jsonString = (String) o;
            // The same call as the local path in initData but with true as the third argument,
            // reusing the stored timestamp, sub id and extras.
            presenter.uploadImage(jsonString, requestTimestamp, true, subId, extraBundle);
        }
    }


    @Override
    public void onItem(CompositeBean composite) {

        // With no activity there is nothing to post to, so the result is dropped, and the host is
        // not notified either.
        if (getActivity() == null) {
            return;
        }

        // The host is told on the calling thread, before the posted view update and independently
        // of it.
        if (clickListener != null) {
            clickListener.onResultReady(composite);
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.d("IntegralFragment", "isAdded: " + isAdded());
                // Checked again inside the Runnable because the fragment can be removed between
                // posting and running, and getString below needs it attached.
                if (isAdded()) {
                    int ranking = composite.getSkinRanking();
                    // -1 leaves the ranking line untouched here, whereas buildRankingSpan would
                    // show the rank-failure text.
                    if (-1 != ranking) {
                        SpannableString span = buildRankingSpan(ranking);
                        integralScoreDesView.setText(span);
                    }
                    // Locale.ENGLISH keeps the formatted digits ASCII whatever the device locale.
                    SpannableString skinAge = buildSkinAgeSpan(String.format(Locale.ENGLISH, getString(R.string.str_skin_age_young), composite.getSkinAge()));
                    SpannableString compositeScore = buildCompositeScoreSpan(String.format(Locale.ENGLISH, getString(R.string.str_composite_score), composite.getCompositeScore()));
                    ageView.setText(skinAge);
                    scoreView.setText(compositeScore);
                    // Each of the seven item scores is both printed and passed to its
                    // AnalysisProgressBar in the same way.
                    poreScoreView.setText(String.valueOf(composite.getPoresScore()));
                    poreProgress.setProgress(composite.getPoresScore());
                    blackheadScoreView.setText(String.valueOf(composite.getBlackheadScore()));
                    blackheadProgress.setProgress(composite.getBlackheadScore());
                    wrinkleScoreView.setText(String.valueOf(composite.getWrinkleScore()));
                    wrinkleProgress.setProgress(composite.getWrinkleScore());
                    nasolabialScoreView.setText(String.valueOf(composite.getNasolabialFoldScore()));
                    nasolabialProgress.setProgress(composite.getNasolabialFoldScore());
                    spotsScoreView.setText(String.valueOf(composite.getSpotScore()));
                    spotsProgress.setProgress(composite.getSpotScore());
                    redScoreView.setText(String.valueOf(composite.getRedScore()));
                    redProgress.setProgress(composite.getRedScore());
                    pandaScoreView.setText(String.valueOf(composite.getPandaScore()));
                    pandaProgress.setProgress(composite.getPandaScore());

                }
            }
        });
    }

    /**
     * 皮肤年龄
     *
     * @param skinAgeStr 皮肤年龄str
     */
    private SpannableString buildSkinAgeSpan(String skinAgeStr) {
        SpannableString spannableString = new SpannableString(skinAgeStr);
//        年龄
        TextAppearanceSpan span1 = new TextAppearanceSpan(getContext(), R.style.item_score_young_style);
        // Index 4 up to, but not including, the last character gets the score style, and the last
        // character gets its own style; for a 10-character string that is [4,9) and [9,10). The
        // text needs at least five characters, or setSpan throws.
        spannableString.setSpan(span1, 4, skinAgeStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //最后一个字符
        TextAppearanceSpan span2 = new TextAppearanceSpan(getContext(), R.style.latest_score_text_style_2);
        spannableString.setSpan(span2, skinAgeStr.length() - 1, skinAgeStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * 综合评分
     *
     * @param compositeScoreStr 综合评分字符串
     */
    private SpannableString buildCompositeScoreSpan(String compositeScoreStr) {
        SpannableString spannableString = new SpannableString(compositeScoreStr);
        //综合评分
        TextAppearanceSpan span1 = new TextAppearanceSpan(getContext(), R.style.item_score_young_style);
        // Styles from index 5 to the end and leaves the first five characters plain; for a
        // 12-character string the span is [5,12).
        spannableString.setSpan(span1, 5, compositeScoreStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onFlag(boolean isError) {
        if (null == getActivity()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only an error report changes the view; a false flag posts a Runnable that does
                // nothing.
                if (isError) {
                    Logger.d("IntegralFragment", "isRanking onError");
                    // The text comes from the application context, so getString here does not
                    // depend on the fragment being attached.
                    integralScoreDesView.setText(CommonUtil2.getAppContext().getString(R.string.net_error_get_rank_fail));
                }
            }
        });
    }

    @Override
    public void onScore(final ScoreBean score) {
        if (null == getActivity()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    Logger.d("IntegralFragment", "onGetRankingSuccess isRanking ..." + "comp_ranking = " + score.getCompRanking());
                    // Built before the host is notified; onRange does the same two steps in the
                    // opposite order, with the same result.
                    SpannableString span = buildRankingSpan(score.getCompRanking());
                    if (clickListener != null) {
                        clickListener.onRankingChanged(score.getCompRanking());
                    }
                    integralScoreDesView.setText(span);
                }
            }
        });
    }

    @Override
    public void onRange(int sum, final int ranking) {
        if (null == getActivity()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    Logger.d("IntegralFragment", "onGetRankingSuccess isRanking ..." + "ranking = " + ranking);
                    if (clickListener != null) {
                        clickListener.onRankingChanged(ranking);
                    }
                    SpannableString span = buildRankingSpan(ranking);
                    integralScoreDesView.setText(span);
                }
            }
        });
    }

    /**
     * These image callbacks only log, and none of them touches the views.
     */
    @Override
    public void onBitmapFlag(Bitmap bitmap, boolean isImage2) {
        Logger.d(TAG, "onImageDownloadSuccess....isImage2 = " + isImage2);
    }

    @Override
    public void onEnabled2(boolean isImage2) {
        Logger.d(TAG, "onImageDownloadFailure....isImage2 = " + isImage2);
    }

    @Override
    public void onBitmap(Bitmap bitmap, boolean isResultImage) {
        Logger.d(TAG, "onImageSuccess....isResultImage = " + isResultImage);
    }

    @Override
    public void onEnabled(boolean isResultImage) {
        Logger.d(TAG, "onImageFailure....isResultImage = " + isResultImage);
    }

    @Override
    public void onBitmapValue(Bitmap analysisBitmap, int picType) {
        Logger.d(TAG, "onImageAnalysisDone....picType = " + picType);
    }


    @android.support.annotation.NonNull
    private SpannableString buildRankingSpan(int ranking) {
        // Returns empty text when detached, because getString needs the fragment attached to a
        // context.
        if (!isAdded()) {
            return new SpannableString("");
        }
        if (-1 != ranking) {
            // The rank is appended with a percent sign before formatting, so ranking 35 is
            // inserted as the text "35%".
            String content = String.format(Locale.ENGLISH, getString(R.string.str_skin_integral_score_young), ranking + "%");
            SpannableString spannableString = new SpannableString(content);
//            百分号前的数字＋百分号
            TextAppearanceSpan span1 = new TextAppearanceSpan(getContext(), R.style.young_score_text_style);
            // The styled part runs from index 11 through the first percent sign inclusive; if that
            // sign sits at index 13 the span is [11,14). The first '%' must be at index 10 or
            // later, or setSpan throws.
            spannableString.setSpan(span1, 11, content.indexOf("%") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        } else {
            // -1 means no ranking is available, so the failure message is shown in place of a
            // number.
            return new SpannableString(CommonUtil2.getAppContext().getString(R.string.net_error_get_rank_fail));
        }
    }

    @Override
    protected void onFragmentStatusChange(boolean isVisible) {
        super.onFragmentStatusChange(isVisible);
        // Apart from the base behavior, this only logs when the fragment becomes visible.
        if (isVisible) {
            Logger.i(TAG, "onFragmentStatusChange: isVisible");
        }
    }
}
