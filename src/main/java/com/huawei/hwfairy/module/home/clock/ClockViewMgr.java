/*
 * Builds and drives the daily clock card: a container of panels, of which setClockViewVisibility
 * shows one at a time. getClockView inflates the layout and binds views and click listeners, then
 * initData loads today's clocked, answered and correct flags from ClockDbUtil and picks the
 * question through ClockUtil. Clicks move between panels: clocking in leads to the tip, the tip to
 * the question, an answer to the result, the result to the score, and the score back to the tip.
 * Clocking in and answering write today's row and report points and tracking events.
 */
package com.huawei.hwfairy.module.home.clock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.fairyapi.util.IntegralManager;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.DateUtils;
import com.huawei.hwfairy.util.NetworkUtil;
import com.huawei.hwfairy.util.ToastUtil2;
import com.huawei.hwfairy.util.TrackConstants;

/**
 * Manages the daily clock card view
 */
public class ClockViewMgr implements View.OnClickListener {
    private static final String TAG = "ClockViewMgr";

    private RelativeLayout mClockparentLayout;

    private FrameLayout mContainerFrameLayout;

    private Context mContext;

    // 打卡入口
    private ImageView mClockNotToday;

    // 题目选择入口
    private RelativeLayout mClockNotAnswer;

    private TextView mClockAnswer1;

    private TextView mClockAnswer2;

    // 答题结果
    private RelativeLayout mClockAnswered;

    private TextView mClockAnswerType;

    private TextView mClockAnswerTitle;

    // 小知识入口
    private RelativeLayout mClockKnowledge;

    private TextView mTvKnowledge;

    // 打卡递进成功入口
    private RelativeLayout mLayoutClocked;

    // 积分
    private TextView mClockValue;

    // 换行符
    private String lineSeparator = System.lineSeparator() + System.lineSeparator();

    // 是否打过卡
    private boolean isClock;

    // 是否回答过问题
    private boolean isAnswer;

    // 是否正确回答问题
    private boolean isCorrect;

    /**
     * Question chosen by initData; null when neither source yields one, in which case the question
     * and result handlers do nothing.
     */
    private ClockBean clockBean;

    public ClockViewMgr() {
    }

    /**
     * get view
     *
     * @param context context
     * @return view
     */
    public View getClockView(Context context) {
        if (context == null) {
            return null;
        }
        // Kept for click handlers and updateClock, which does nothing until this has run.
        mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout rootView = new LinearLayout(mContext);
        if (layoutInflater != null) {
            // Attaching into rootView makes the card's views findable from rootView in initViews.
            layoutInflater.inflate(R.layout.include_skin_type_clock, rootView, true);
        }
        initViews(rootView);
        initClickItem();
        initData(mContext);
        return rootView;
    }

    /**
     * reload clock data
     */
    public void updateClock() {
        if (mContext == null) {
            return;
        }
        // Re-reads today's flags and question and resets the visible panel.
        initData(mContext);
    }

    private void initViews(LinearLayout rootView) {
        mClockparentLayout = (RelativeLayout) rootView.findViewById(R.id.parent_layout);
        mContainerFrameLayout = (FrameLayout) rootView.findViewById(R.id.fl_clock_container);

        // Panel shown when today has no row; tapping it clocks in.
        mClockNotToday = (ImageView) rootView.findViewById(R.id.clock_type_no_clock);

        mClockNotAnswer = (RelativeLayout) rootView.findViewById(R.id.clock_type_no_answer);

        mClockAnswer1 = (TextView) rootView.findViewById(R.id.clock_answer1);
        mClockAnswer2 = (TextView) rootView.findViewById(R.id.clock_answer2);

        mClockAnswered = (RelativeLayout) rootView.findViewById(R.id.clock_type_answered);
        mClockAnswerType = (TextView) rootView.findViewById(R.id.clock_answer_type);
        mClockAnswerTitle = (TextView) rootView.findViewById(R.id.clock_question_title);

        mClockKnowledge = (RelativeLayout) rootView.findViewById(R.id.rl_clock_knowledge);
        mTvKnowledge = (TextView) rootView.findViewById(R.id.tv_clock_knowledge);

        // Score panel; mClockValue shows the points earned today.
        mLayoutClocked = (RelativeLayout) rootView.findViewById(R.id.layout_clocked);
        mClockValue = (TextView) rootView.findViewById(R.id.tv_clock_value);
    }

    /**
     * The parent layout gets a listener too, but onClick has no case for it, so its clicks only
     * log.
     */
    private void initClickItem() {
        mLayoutClocked.setOnClickListener(this);
        mClockNotToday.setOnClickListener(this);
        mClockAnswer1.setOnClickListener(this);
        mClockAnswer2.setOnClickListener(this);
        mClockKnowledge.setOnClickListener(this);
        mClockAnswered.setOnClickListener(this);
        mClockparentLayout.setOnClickListener(this);
    }

    private void initData(Context context) {
        // Each flag call runs its own database queries; with no row for today all three are false.
        isClock = ClockDbUtil.getInstance().isClock(context, DateUtils.getToday());
        isAnswer = ClockDbUtil.getInstance().isAnswer(context, DateUtils.getToday());
        isCorrect = ClockDbUtil.getInstance().isCorrect(context,DateUtils.getToday());
        // The question is chosen before setFirstClockDate runs, so on the very first load no first
        // day exists yet and ClockUtil draws and stores a random starting position.
        clockBean = ClockUtil.getClockBeanFromSo(context);
        ClockUtil.setFirstClockDate(context);
        switch (getClockType()) {
            case ClockUtil.CLOCK_TYPE_NOT_CLOCK:
                // not clocked
                setClockViewVisibility(mClockNotToday);
                break;
            case ClockUtil.CLOCK_TYPE_CLOCKED:
                // clocked
                setClockViewVisibility(mLayoutClocked);
                initAnswer();
                break;
            default:
                Logger.debug("default", "default");
        }
    }

    private int getClockType() {
        // 0 is CLOCK_TYPE_NOT_CLOCK; only the clocked flag decides the panel, and the answer flags
        // do not.
        int clockType = 0;
        if (isClock) {
            clockType = ClockUtil.CLOCK_TYPE_CLOCKED;
        }
        return clockType;
    }

    private void initAnswer() {
        String clockValue;
        // Example: clocked and answered right gives 5 + 2 = 7 and shows +7; answered wrong shows
        // +6; not answered shows +5.
        int score = ClockUtil.SCORE_CLOCKED;
        if (isAnswer) {
            if (isCorrect) {
                score += ClockUtil.SCORE_ANSWERED_RIGHT;
            } else {
                score += ClockUtil.SCORE_ANSWERED_WRONG;
            }
        }
        clockValue = "+" + score;
        mClockValue.setText(clockValue);
    }

    private void clickKnowledge() {
        setClockViewVisibility(mClockNotAnswer);
        initNoAnswer();
    }

    private void initNoAnswer() {
        if (clockBean == null) {
            return;
        }
        mClockAnswerTitle.setText(clockBean.getTitle());
        mClockAnswer1.setText(clockBean.getOption1());
        mClockAnswer1.setVisibility(View.VISIBLE);
        mClockAnswer2.setText(clockBean.getOption2());
        // Once answered, the left option is hidden and the right one becomes a label whose click
        // shows the stored result instead of answering again.
        if (isAnswer) {
            mClockAnswer1.setVisibility(View.GONE);
            mClockAnswer2.setText(mContext.getString(R.string.new_skin_clock_answer));
        }
    }

    // 显示答题结果
    private void clickAnswerResult() {
        if (clockBean == null) {
            return;
        }
        // Shows the saved verdict from isCorrect without writing anything; the explanation text is
        // the same for both verdicts.
        setClockViewVisibility(mClockAnswered);
        String stringBuilder;
        if (isCorrect) {
            stringBuilder = mContext.getString(R.string.new_skin_clock_answer_right) +
                    lineSeparator +
                    clockBean.getRightOptionDec();
        } else {
            stringBuilder = mContext.getString(R.string.new_skin_clock_answer_wrong) +
                    lineSeparator +
                    clockBean.getRightOptionDec();
        }
        mClockAnswerType.setText(stringBuilder);
    }

    // 答题页面
    private void clickAnswer(int answerPosition) {
        // Without a question nothing is shown or saved.
        if (clockBean == null) {
            return;
        }
        setClockViewVisibility(mClockAnswered);
        String stringBuilder;
        int rightOption = clockBean.getRightOption();
        // answerPosition is 1 for the left option and 2 for the right, matched against the parsed
        // right option.
        if (answerPosition == rightOption) {
            isCorrect = true;
            stringBuilder = mContext.getString(R.string.new_skin_clock_answer_right) +
                    lineSeparator +
                    clockBean.getRightOptionDec();

            // Today's row is overwritten with answered and correct set, alongside the point report
            // and a tracking event with value 1.
            ClockDatabaseBean clockDatabaseBean = new ClockDatabaseBean(DateUtils.getToday(),true,true);
            ClockDbUtil.getInstance().insertOrUpdate(mContext,ClockDbUtil.getInstance().getValues(clockDatabaseBean));
            IntegralManager.getInstance().reportAnswerCorrectly();
            // 埋点
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_DAILY_ANSWER, 1, "");
        } else {
            isCorrect = false;
            stringBuilder = mContext.getString(R.string.new_skin_clock_answer_wrong) +
                    lineSeparator +
                    clockBean.getRightOptionDec();

            // Wrong answer: the row records answered but not correct, and the tracking value is 0.
            ClockDatabaseBean clockDatabaseBean = new ClockDatabaseBean(DateUtils.getToday(),true,false);
            ClockDbUtil.getInstance().insertOrUpdate(mContext,ClockDbUtil.getInstance().getValues(clockDatabaseBean));
            // 埋点
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_DAILY_ANSWER, 0, "");
            IntegralManager.getInstance().reportAnswer();
        }
        // Set after the write so onClick routes a later right-option click to clickAnswerResult.
        isAnswer = true;
        mClockAnswerType.setText(stringBuilder);
    }

    private void clickToClock() {
        setClockViewVisibility(mClockKnowledge);
        // Writes a not-answered row and reports the login only when today has no row yet; the tip
        // panel is shown either way.
        if (!isClock) {
            ClockDatabaseBean clockDatabaseBean = new ClockDatabaseBean(DateUtils.getToday(),false,false);
            ClockDbUtil.getInstance().insertOrUpdate(mContext,ClockDbUtil.getInstance().getValues(clockDatabaseBean));
            IntegralManager.getInstance().reportLogin();
            // 埋点
            BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_DAILY_SIGN, 0);
        }
        isClock = true;
        initKnowledge();
    }

    private void setClockViewVisibility(View clockView) {
        View view;
        // Hides every other child of the container, then shows the target, so one panel is visible
        // at a time.
        for(int i = 0; i < mContainerFrameLayout.getChildCount(); i++) {
            view = mContainerFrameLayout.getChildAt(i);
            if (view != clockView) {
                view.setVisibility(View.GONE);
            }
        }
        clockView.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    private void initKnowledge() {
        if (clockBean != null && !TextUtils.isEmpty(clockBean.getTip())) {
            mTvKnowledge.setText(clockBean.getTip());
        } else {
            // Shown when there is no question or its tip is empty, for example after
            // getTipOfAdvice failed.
            mTvKnowledge.setText("NULL");
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch is gated by isNetworkConnected, so offline clicks only show a toast and
        // change neither panels nor stored data.
        switch (v.getId()) {
            case R.id.clock_answer1:
                if(isNetworkConnected()) {
                    clickAnswer(ClockUtil.ANSWERED_LEFT_OPTION);
                }
                break;
            case R.id.clock_answer2:
                if (isNetworkConnected()) {
                    // The right option is the only answer target left visible after answering, so
                    // it doubles as the link to the result.
                    if (isAnswer) {
                        clickAnswerResult();
                    } else {
                        clickAnswer(ClockUtil.ANSWERED_RIGHT_OPTION);
                    }
                }
                break;
            case R.id.clock_type_answered:
                if (isNetworkConnected()) {
                    setClockViewVisibility(mLayoutClocked);
                    initAnswer();
                }
                break;
            case R.id.clock_type_no_clock:
                if (isNetworkConnected()) {
                    clickToClock();
                }
                break;
            case R.id.layout_clocked:
                if (isNetworkConnected()) {
                    setClockViewVisibility(mClockKnowledge);
                    initKnowledge();
                }
                break;
            case R.id.rl_clock_knowledge:
                if (isNetworkConnected()) {
                    clickKnowledge();
                }
                break;
            default:
                Logger.debug("default", "default");
                break;
        }
    }

    /**
     * Uses the application context for both the check and the toast message.
     */
    private boolean isNetworkConnected() {
        boolean isConnected = NetworkUtil.isNetworkAvailable(CommonUtil2.getAppContext());
        if (!isConnected) {
            ToastUtil2.showShortToast(CommonUtil2.getAppContext().getString(R.string.net_failed_notify_desc));
        }
        return isConnected;
    }

}
