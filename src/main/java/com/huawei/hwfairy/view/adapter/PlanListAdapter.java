/*
 * Shows a user's added skin-care plans in a RecyclerView, either as a full list or as a today view
 * where only plans selected for the current weekday get a full row. Each plan row loads its image
 * asynchronously, shows the days kept and, for started plans, a status badge computed from the
 * plan's flags and the clock. A tap asks the cloud whether the plan is finished. The answer and
 * later dialog or delete results come back as messages with codes 1 to 4 on a Handler, and
 * PlanMessageHandler turns each code into opening the punch-clock page, showing the end-frame
 * dialog or reporting a deletion. In today mode getItemCount computes todayPlanCount, which
 * getItemViewType and onBindViewHolder then read, so they rely on a count having been taken first.
 */
package com.huawei.hwfairy.view.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.fairyapi.interfaces.ResultCallback;
import com.huawei.fairyapi.util.ImageLoader;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairypunchclock.view.PunchClockWebActivity;
import com.huawei.fairypunchclock.view.WebDialogFragment;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.bean.PlanAddedListBean;
import com.huawei.hwfairy.model.bean.UserPlanInfo;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.module.plan.SignPlanInfo;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.DateUtils;
import com.huawei.hwfairy.util.network.CloudAccessClient;
import com.huawei.hwfairy.view.activity.PlanListActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Uses three view types: 0 is a full plan row, 1 is the single card shown when no plan falls on
 * today, and 2 is an empty layout for a plan that is not scheduled today.
 */
public class PlanListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "PlanListAdapter";

    /**
     * 当前计划列表
     */
    private List<PlanAddedListBean> mPlanList;

    /**
     * 是否处于选择模式
     */
    private boolean mSelectMode;

    /**
     * 列表项点击监听器
     */
    private PlanItemListener mListener;

    /**
     * 点击是否可用
     */
    private boolean mClickEnabled = true;

    /**
     * Built by the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the adapter; network and dialog callbacks post messages here so that handling
     * runs on that thread.
     */
    private Handler mHandler;

    /**
     * 消息处理回调
     */
    private PlanMessageHandler mmsgCallback;

    /**
     * 页面标识
     */
    private int mJoinType;

    /**
     * 今日计划中今天的计划个数
     *
     */
    private int todayPlanCount;

    /**
     * When true the adapter acts as the today view: item count, view types and divider rules all
     * depend on which plans include today's weekday index.
     */
    private boolean todayOnly;

    /**
     * Used only to reach the FragmentManager that hosts the end-frame dialog.
     */
    private Activity activity;

    /**
     * The list must not be null, because its size is logged here; the handler is also created
     * here, so the adapter should be constructed on a thread with a Looper.
     */
    public PlanListAdapter(List<PlanAddedListBean> planList, PlanItemListener listener, boolean todayOnly, Activity activity, int joinType) {
        mPlanList = planList;
        mListener = listener;
        this.todayOnly = todayOnly;
        this.activity = activity;
        mJoinType = joinType;
        Logger.info(TAG, "mPlanList  " + planList.size());
        initHandler();
    }

    /**
     * Listeners read this flag when the event arrives, so no rebind is needed; when it is false,
     * taps do nothing and long presses return false so the event is not consumed.
     */
    public void setClickEnabled(boolean mClickEnabled) {
        this.mClickEnabled = mClickEnabled;
    }

    /**
     * Rebinds every row; each bind in select mode resets the checkbox to unchecked, so entering
     * select mode or refreshing it clears all visible checks.
     */
    public void setSelectMode(boolean mSelectMode) {
        this.mSelectMode = mSelectMode;
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list reference as the adapter's data and redraws everything.
     */
    public void setPlanList(List<PlanAddedListBean> planList) {
        mPlanList = planList;
        notifyDataSetChanged();
    }

    /**
     * 删除指定位置的item
     *
     * @param position 需要删除的item索引
     */
    public void removePlanAt(int position) {
        // Removes from the same list the adapter reads; the full refresh that follows also rebinds
        // the remaining rows, so the last row loses its divider and, in today mode, the count is
        // recomputed.
        mPlanList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Logger.debug(TAG, "onCreateViewHolder: ");
        View view;
        // Any type other than 0 or 1 gets the empty layout, which in practice is type 2.
        if (viewType == 0) {
            view = LayoutInflater.from(CommonUtil2.getAppContext())
                    .inflate(R.layout.plan_added_item, viewGroup, false);
            return new PlanViewHolder(view);
        } else if (viewType == 1) {
            view = LayoutInflater.from(CommonUtil2.getAppContext())
                    .inflate(R.layout.today_no_plan_item, viewGroup, false);
            return new NoPlanViewHolder(view);
        } else {
            view = LayoutInflater.from(CommonUtil2.getAppContext())
                    .inflate(R.layout.today_plan_nothing, viewGroup, false);
            return new EmptyPlanViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int i) {
        Logger.debug(TAG, "onBindViewHolder: ");
        // Only full plan rows read the plan at this position; the no-plan card derives its text
        // from the whole list.
        if (holder instanceof PlanViewHolder) {
            final PlanAddedListBean bean = mPlanList.get(i);
            // The old listener is removed before the check is reset so that clearing a recycled
            // holder does not report a change for the bean it showed before.
            if (mSelectMode) {
                ((PlanViewHolder) holder).checkBox.setOnCheckedChangeListener(null);
                ((PlanViewHolder) holder).checkBox.setChecked(false);
                ((PlanViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
                ((PlanViewHolder) holder).checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The position is read when the event fires instead of using the bind
                        // index, because rows can move after removals without being rebound.
                        final int position = holder.getLayoutPosition();
                        mListener.onCheckedChange(bean.getPlanId(), position, isChecked);
                    }
                });
            } else {
                ((PlanViewHolder) holder).checkBox.setVisibility(View.GONE);
            }
            final ImageView planImage = ((PlanViewHolder) holder).planImage;
            // The bean is stored as a tag so the async URL callback can see whether this ImageView
            // has been recycled for another plan; the identity check below then drops the stale
            // result.
            planImage.setTag(R.id.plan_img, bean);
            com.huawei.fairyapi.util.CommonUtil2.requestDownloadUrl(bean.getPicId(), bean.getBucketName(),
                    new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            if (planImage.getTag(R.id.plan_img) != bean) {
                                return;
                            }
                            ImageLoader.loadImage(CommonUtil2.getAppContext(), result, planImage);
                        }

                        @Override
                        public void onError(int errorCode) {
                            Logger.info(TAG, "getNspFileDownloadUrl failed");
                        }
                    });
            ((PlanViewHolder) holder).planName.setText(bean.getPlanName());
            // The plan detail JSON is parsed once per bind and captured for the click handler,
            // which builds the cloud finish check from it.
            final UserPlanInfo userPlanInfo = new Gson().fromJson(bean.getDetailJsonStr(), UserPlanInfo.class);
            if (bean.isStartStrShow()) {
                int actTime = bean.getActTime();
                // The action time is in minutes since midnight, so 450 gives hour 7 and minute 30,
                // and "   07:30" is appended after the days-kept text.
                int hour = actTime / 60;
                int min = actTime % 60;
                StringBuilder stringBuilder = new StringBuilder();
                String times = stringBuilder.append("   ")
                        .append(String.format(Locale.ENGLISH, "%02d", hour))
                        .append(":")
                        .append(String.format(Locale.ENGLISH, "%02d", min))
                        .toString();
                String daysStr = CommonUtil2.getAppContext().getString(R.string.had_insist_days, bean.getPlanedTime());
                ((PlanViewHolder) holder).insistDays.setText(daysStr + times);
            } else {
                ((PlanViewHolder) holder).insistDays.setText(CommonUtil2.getAppContext().getString(R.string.had_insist_days, bean.getPlanedTime()));
            }
            if (bean.isStartStrShow()) {
                ((PlanViewHolder) holder).statusText.setVisibility(View.VISIBLE);
                Logger.debug(TAG, "onBindViewHolder: act time = " + bean.getActTime());
                Logger.debug(TAG, "onBindViewHolder: select day = " + bean.getUserSelectDays());
                // The status badge is set only on a day the plan is selected for. Otherwise it is
                // hidden.
                if (bean.getUserSelectDays().contains(DateUtils.getWeekdayIndex())) {
                    Logger.debug(TAG, "onBindViewHolder: day = " + DateUtils.getWeekdayIndex());
                    Logger.debug(TAG, "onBindViewHolder: have day");
                    if (bean.isTodayFinish()) {
                        ((PlanViewHolder) holder).statusText.setText(
                                CommonUtil2.getAppContext().getResources().getString(R.string.had_finish));
                        ((PlanViewHolder) holder).statusText.setTextColor(CommonUtil2.getAppContext().getResources()
                                .getColor(R.color.text_selected));
                        ((PlanViewHolder) holder).statusText.setBackground(CommonUtil2.getAppContext().getResources()
                                .getDrawable(R.drawable.shape_had_finish_plan_bag));
                    } else {
                        // The current time is converted to minutes since midnight so that it can
                        // be compared with the plan's action time.
                        Calendar calendar = Calendar.getInstance();
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);
                        Logger.debug(TAG, "onBindViewHolder: hour = " + hour + " minute = " + minute);
                        // An in-progress plan always shows the in-process badge, whatever the
                        // clock says.
                        if (bean.isPlaning()) {
                            ((PlanViewHolder) holder).statusText.setText(
                                    CommonUtil2.getAppContext().getResources().getString(R.string.plan_in_process));
                            ((PlanViewHolder) holder).statusText.setTextColor(CommonUtil2.getAppContext().getResources()
                                    .getColor(R.color.textWhite));
                            ((PlanViewHolder) holder).statusText.setBackground(CommonUtil2.getAppContext().getResources()
                                    .getDrawable(R.drawable.shape_rect_80_percent_pink));
                        } else {
                            int nowTime = hour * 60 + minute;
                            // Past 30 minutes after the action time the plan counts as missed:
                            // with actTime 450 (07:30), at 08:00 nowTime is 480 and it still shows
                            // start soon, while at 08:01 it is 481 and shows did not finish.
                            if (nowTime > bean.getActTime() + 30) {
                                ((PlanViewHolder) holder).statusText.setText(
                                        CommonUtil2.getAppContext().getResources().getString(R.string.did_not_finish));
                                ((PlanViewHolder) holder).statusText.setTextColor(CommonUtil2.getAppContext().getResources()
                                        .getColor(R.color.emui_gray_9_50_percent));
                                ((PlanViewHolder) holder).statusText.setBackground(CommonUtil2.getAppContext().getResources()
                                        .getDrawable(R.drawable.shape_rect_gray_corner_4));
                            } else {
                                ((PlanViewHolder) holder).statusText.setText(
                                        CommonUtil2.getAppContext().getResources().getString(R.string.start_soon));
                                ((PlanViewHolder) holder).statusText.setTextColor(CommonUtil2.getAppContext().getResources()
                                        .getColor(R.color.textWhite));
                                ((PlanViewHolder) holder).statusText.setBackground(CommonUtil2.getAppContext().getResources()
                                        .getDrawable(R.drawable.shape_rect_80_percent_pink));
                            }
                        }
                    }
                } else {
                    Logger.debug(TAG, "onBindViewHolder: day = " + DateUtils.getWeekdayIndex());
                    Logger.debug(TAG, "onBindViewHolder: don't had day");
                    ((PlanViewHolder) holder).statusText.setVisibility(View.GONE);
                }
            } else {
                ((PlanViewHolder) holder).statusText.setVisibility(View.GONE);
            }
            // In today mode dividers appear only when every plan is for today, and then on every
            // row but the last; if any plan is not for today, no row shows a divider.
            if (todayOnly) {
                if (mPlanList.size() == todayPlanCount) {
                    if (i != mPlanList.size() - 1) {
                        ((PlanViewHolder) holder).dividerLine.setVisibility(View.VISIBLE);
                    } else {
                        ((PlanViewHolder) holder).dividerLine.setVisibility(View.GONE);
                    }
                } else {
                    ((PlanViewHolder) holder).dividerLine.setVisibility(View.GONE);
                }
            } else {
                if (i != mPlanList.size() - 1) {
                    ((PlanViewHolder) holder).dividerLine.setVisibility(View.VISIBLE);
                } else {
                    ((PlanViewHolder) holder).dividerLine.setVisibility(View.GONE);
                }
            }
            // Click handlers are attached only when a listener was given.
            if (mListener != null) {
                ((PlanViewHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mClickEnabled) {
                            return;
                        }
                        Logger.info(TAG, "点击按钮");
                        // The cloud finish check runs asynchronously and its result later arrives
                        // as a message, while the listener is told about the click right away with
                        // the current position.
                        checkPlanFinished(bean, userPlanInfo);
                        int position = holder.getLayoutPosition();
                        mListener.onItemClick(((PlanViewHolder) holder).rootView, position);
                    }
                });
                ((PlanViewHolder) holder).rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!mClickEnabled) {
                            // Returning false leaves the long press unconsumed while clicks are
                            // disabled.
                            return false;
                        }
                        int position = holder.getLayoutPosition();
                        mListener.onItemLongClick(((PlanViewHolder) holder).rootView, position);
                        return true;
                    }
                });
            }
        } else if (holder instanceof NoPlanViewHolder) {
            // This card only appears when no plan includes today, so the next day is searched
            // among the other weekdays; 0 means no plan selects any other day.
            int nextPlanDay = calculateNextPlanDay();
            int weekDay = DateUtils.getWeekdayIndex();
            if (nextPlanDay != 0) {
                String daysStr = CommonUtil2.getAppContext().getString(R.string.days_had_plan);
                // A day index lower than today's has already passed this week, so the next-week
                // prefix is added: with today 5 and next day 2, the text reads as next week's day
                // 2.
                if (nextPlanDay < weekDay) {
                    //下周
                    ((NoPlanViewHolder) holder).planDays.setText(
                            "下" + getWeekDayName(nextPlanDay) + daysStr);
                } else {
                    //本周
                    ((NoPlanViewHolder) holder).planDays.setText(
                            getWeekDayName(nextPlanDay) + daysStr);
                }
            } else {
                ((NoPlanViewHolder) holder).planDays.setText(
                        CommonUtil2.getAppContext().getString(R.string.had_no_plan_time));
            }
            ((NoPlanViewHolder) holder).skipLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = CommonUtil2.getAppContext();
                    Intent intent = new Intent(context, PlanListActivity.class);
                    // The application context is not an Activity, so starting an activity from it
                    // needs the new-task flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Opens the punch-clock web page with the plan's raw detail JSON, the page's join type and a
     * not-finished flag; reached through message codes 2 and 3.
     */
    private void openPunchClockWeb(PlanAddedListBean bean) {
        Context context = CommonUtil2.getAppContext();
        Intent intent = new Intent(context, PunchClockWebActivity.class);
        intent.putExtra("intent_key_plan_json", bean.getDetailJsonStr());
        intent.putExtra("intent_join_type", mJoinType);
        intent.putExtra("intent_key_plan_finish", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the sign-in record from the parsed plan detail plus the current time and current user
     * id; a not-finished answer sends code 2 to open the page, a finished answer sends code 1 for
     * the end-frame dialog, and a nonzero response code sends nothing.
     */
    private void checkPlanFinished(final PlanAddedListBean bean, UserPlanInfo userPlanInfo) {
        SignPlanInfo planInfo = new SignPlanInfo(userPlanInfo.getActTime(), userPlanInfo.getCurrentMonthTimes(), userPlanInfo.getJoinTimestamp(),
                userPlanInfo.getPlanId(), System.currentTimeMillis(), SkinHistoryManager.getInstance().getCurrentUserId(), userPlanInfo.getUserSelectDay().toString());
        Logger.info(TAG, "record  " + planInfo.toString());
        CloudAccessClient.getInstance().isSkinCarePlanFinished(planInfo, new ObjectResponseCallback() {
            @Override
            public void onResponse(int responseCode, Object object) {
                if (responseCode == 0) {
                    // The response object is unboxed to a boolean, so a success response must
                    // carry a Boolean.
                    boolean planFinished = (boolean) object;
                    Logger.debug(TAG, "onResponse: " + planFinished);
                    if (!planFinished) {
                        sendPlanMessage(bean, 2);
                    } else {
                        sendPlanMessage(bean, 1);
                    }
                }
            }
        });
    }

    /**
     * 初始化hander
     */
    private void initHandler() {
        // Both guards keep an existing callback and handler, so calling this again never replaces
        // them.
        if (mmsgCallback == null) {
            mmsgCallback = new PlanMessageHandler();
        }
        if (mHandler == null) {
            mHandler = new Handler(mmsgCallback);
        }
    }

    /**
     * Starts a new season for a finished plan, parsing the detail JSON again from the bean; only a
     * zero response sends code 3, which opens the punch-clock page.
     */
    private void joinNewSeason(final PlanAddedListBean bean) {
        UserPlanInfo userPlanInfo = new Gson().fromJson(bean.getDetailJsonStr(), UserPlanInfo.class);
        SignPlanInfo planInfo = new SignPlanInfo(userPlanInfo.getActTime(), userPlanInfo.getCurrentMonthTimes(), userPlanInfo.getJoinTimestamp(),
                userPlanInfo.getPlanId(), System.currentTimeMillis(), SkinHistoryManager.getInstance().getCurrentUserId(), userPlanInfo.getUserSelectDay().toString());
        CloudAccessClient.getInstance().joinNewSeasonSkinCarePlan(planInfo, new ObjectResponseCallback() {
            @Override
            public void onResponse(int responseCode, Object object) {
                if (responseCode == 0) {
                    sendPlanMessage(bean, 3);
                }
            }
        });
    }

    /**
     * Wraps the single plan id in a list for the batch delete; both success and failure send code
     * 4, so the listener hears about the deletion in either case.
     */
    private void deletePlan(final PlanAddedListBean bean) {
        List<String> list = new ArrayList<>(10);
        list.add(bean.getPlanId());
        SkinHistoryManager.getInstance().deleteSkinCarePlans(list, new SkinHistoryManager.DeleteCallback() {
            @Override
            public void onSuccess() {
                Logger.info(TAG, "刪除计划成功");
                sendPlanMessage(bean, 4);
            }

            @Override
            public void onFailure() {
                Logger.info(TAG, "刪除计划失败");
                sendPlanMessage(bean, 4);
            }
        });
    }

    /**
     * 发送消息
     *
     * @param what 消息的类型
     */
    private void sendPlanMessage(final PlanAddedListBean object, int what) {
        // Handling happens later on the handler's thread, not in the caller's callback thread.
        if (mHandler == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = object;
        mHandler.sendMessage(msg);
    }

    /**
     * Shows the end-of-plan web dialog for a finished plan; a plan without an end-frame URL gets
     * no dialog and nothing further happens.
     */
    private void showEndFrame(PlanAddedListBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getEndFrameUrl())) {
            return;
        }
        final PlanAddedListBean finalBean = bean;
        FragmentManager fragmentManager = activity.getFragmentManager();
        // A dialog already registered under the adapter's tag is reused with new parameters, so at
        // most one end-frame dialog is kept in the FragmentManager.
        WebDialogFragment dialogFragment = (WebDialogFragment)
                fragmentManager.findFragmentByTag(TAG);
        String url = bean.getEndFrameUrl();
        if (dialogFragment == null) {
            dialogFragment = WebDialogFragment.newInstance(url, bean.getPlanId());
        } else {
            dialogFragment.updateParams(url, bean.getPlanId());
        }
        // The result listener is replaced on every call so that answers apply to the plan passed
        // in last.
        dialogFragment.setListener(new WebDialogFragment.DialogResultListener() {
            @Override
            public void onFirstResult(boolean isTrue) {
                // The first answer chooses between joining a new season, which opens the page
                // after the cloud call succeeds, and opening the page directly through code 3.
                if (isTrue) {
                    joinNewSeason(finalBean);
                } else {
                    sendPlanMessage(finalBean, 3);
                }
            }

            @Override
            public void onSecondResult(boolean isTrue) {
                // The second answer chooses between deleting the plan, which reports through code
                // 4 when the call returns, and reporting code 4 at once.
                if (isTrue) {
                    deletePlan(finalBean);
                } else {
                    sendPlanMessage(finalBean, 4);
                }
            }
        });
        // Showing only when not yet added avoids adding the same fragment twice when it is reused.
        if (!dialogFragment.isAdded()) {
            dialogFragment.show(fragmentManager, TAG);
        }
    }

    /**
     * 计算下一个任务的时间
     */
    private int calculateNextPlanDay() {
        // Day indices run from 1 to 7; for each plan the earliest selected day after today is
        // taken, otherwise the earliest day before today, and today itself is never picked.
        int today = DateUtils.getWeekdayIndex();
        int nextDay;
        List<Integer> aheadDays = new ArrayList<>(10);
        List<Integer> afterDays = new ArrayList<>(10);
        List<Integer> selectDays;
        for (int i = 0; i < mPlanList.size(); i++) {
            boolean markFlag = false;
            selectDays = mPlanList.get(i).getUserSelectDays();
            for (int j = today + 1; j < 8; j++) {
                if (selectDays.contains(j)) {
                    afterDays.add(j);
                    markFlag = true;
                    break;
                }
            }
            if (!markFlag) {
                for (int j = 1; j < today; j++) {
                    if (selectDays.contains(j)) {
                        aheadDays.add(j);
                        break;
                    }
                }
            }
        }
        // Any later day this week beats every wrapped day: with today 5, plan A on days 2 and 6
        // and plan B on day 3, A gives 6 and B gives 3, and the result is 6; with plan B alone it
        // is 3.
        if (afterDays.size() != 0) {
            nextDay = afterDays.get(0);
            if (afterDays.size() != 1) {
                for (int i = 1; i < afterDays.size(); i++) {
                    if (afterDays.get(i) < nextDay) {
                        nextDay = afterDays.get(i);
                    }
                }
            }
        } else if (aheadDays.size() != 0) {
            nextDay = aheadDays.get(0);
            if (aheadDays.size() != 1) {
                for (int i = 1; i < aheadDays.size(); i++) {
                    if (aheadDays.get(i) < nextDay) {
                        nextDay = aheadDays.get(i);
                    }
                }
            }
        } else {
            nextDay = 0;
        }
        return nextDay;
    }

    /**
     * Maps day indices 1 to 7 to their string resources; any other value falls back to the string
     * for day five.
     */
    public static String getWeekDayName(int day) {
        String weekDayName;
        switch (day) {
            case 1:
                weekDayName = CommonUtil2.getAppContext().getString(R.string.week_day_one_str);
                break;
            case 2:
                weekDayName = CommonUtil2.getAppContext().getString(R.string.week_day_two_str);
                break;
            case 3:
                weekDayName = CommonUtil2.getAppContext().getString(R.string.week_day_three_str);
                break;
            case 4:
                weekDayName = CommonUtil2.getAppContext().getString(R.string.week_day_four_str);
                break;
            case 5:
                weekDayName = CommonUtil2.getAppContext().getString(R.string.week_day_five_str);
                break;
            case 6:
                weekDayName = CommonUtil2.getAppContext().getString(R.string.week_day_six_str);
                break;
            case 7:
                weekDayName = CommonUtil2.getAppContext().getString(R.string.week_day_seven_str);
                break;
            default:
                weekDayName = CommonUtil2.getAppContext().getString(R.string.week_day_five_str);
                break;
        }
        return weekDayName;
    }

    @Override
    public int getItemViewType(int position) {
        // With no plan for today, the single item is the no-plan card; otherwise every plan keeps
        // its position and plans not scheduled today get the empty layout.
        if (todayOnly) {
            if (todayPlanCount == 0) {
                return 1;
            } else {
                List<Integer> list = mPlanList.get(position).getUserSelectDays();
                if (list.contains(DateUtils.getWeekdayIndex())) {
                    return 0;
                } else {
                    return 2;
                }
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        Logger.debug(TAG, "getItemCount: ");
        if (mPlanList == null) {
            return 0;
        } else {
            // This is the only place that recomputes todayPlanCount, on every call: with three
            // plans and none for today the count is 1 for the card; with one for today there are
            // three items, two of them empty layouts.
            if (todayOnly) {
                todayPlanCount = 0;
                for (int i = 0; i < mPlanList.size(); i++) {
                    if (mPlanList.get(i).getUserSelectDays().contains(DateUtils.getWeekdayIndex())) {
                        todayPlanCount++;
                        continue;
                    }
                }
                if (todayPlanCount == 0) {
                    return 1;
                } else {
                    Logger.debug(TAG, "getItemCount: item count = " + todayPlanCount);
                    return mPlanList.size();
                }
            } else {
                return mPlanList.size();
            }
        }
    }

    /**
     * Receives row clicks, long presses and checkbox changes with the position at event time, and
     * onPlanDeleted after a delete attempt finishes, whether or not it succeeded.
     */
    public interface PlanItemListener {
        /**
         * 列表项点击回调接口
         *
         * @param imageView 列表项的视图
         * @param position  列表项的索引
         */
        void onItemClick(View imageView, int position);

        /**
         * 列表项长按回调接口
         *
         * @param imageView 列表项的视图
         * @param position  列表项的索引
         */
        void onItemLongClick(View imageView, int position);

        /**
         * 计划删除后
         */
        void onPlanDeleted();

        /**
         * 选择框状态变更时回调
         *
         * @param isChecked 选择框选择状态
         */
        void onCheckedChange(String planId, int position, boolean isChecked);
    }

    private static class PlanViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootView;
        ImageView planImage;
        TextView planName;
        TextView insistDays;
        CheckBox checkBox;
        TextView statusText;
        View dividerLine;

        PlanViewHolder(View v) {
            super(v);
            // The inflated root must be a RelativeLayout, since it is cast directly.
            rootView = (RelativeLayout) v;
            checkBox = rootView.findViewById(R.id.plan_check_box);
            planImage = rootView.findViewById(R.id.plan_img);
            planName = rootView.findViewById(R.id.plan_name);
            insistDays = rootView.findViewById(R.id.had_insist_days);
            statusText = rootView.findViewById(R.id.start_soon);
            dividerLine = rootView.findViewById(R.id.divider_line);
        }
    }

    /**
     * 今日没有计划
     */
    private static class NoPlanViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootView;
        TextView planDays;
        TextView skipLink;

        NoPlanViewHolder(View v) {
            super(v);
            rootView = (RelativeLayout) v;
            planDays = rootView.findViewById(R.id.plan_days);
            skipLink = rootView.findViewById(R.id.skip_to_plan_list);
        }
    }

    /**
     * 任务列表为空
     */
    private static class EmptyPlanViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds no views; the empty layout is shown unchanged.
         */
        EmptyPlanViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Message codes: 1 means finished, so the end-frame dialog opens; 2 means not finished, so the
     * page opens; 3 opens the page after the season choice; 4 reports a deletion. Returning true
     * marks the message handled.
     */
    private class PlanMessageHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            Logger.debug(TAG, "msg: " + msg.what);
            PlanAddedListBean planAddedListBean = (PlanAddedListBean) msg.obj;
            switch (msg.what) {
                case 2:
                    // The tracking event is uploaded only for plan flags 4 and 5, before the page
                    // opens.
                    if (planAddedListBean.getPlanFlag() == 4 || planAddedListBean.getPlanFlag() == 5) {
                        BiTrackUtil.getInstance().uploadTrackData(419430657,
                                mJoinType, planAddedListBean.getPlanId(), "TodayPlan");
                    }
                    openPunchClockWeb(planAddedListBean);
                    break;
                case 1:
                    //弹框
                    showEndFrame(planAddedListBean);
                    break;
                case 3:
                    openPunchClockWeb(planAddedListBean);
                    break;
                case 4:
                    mListener.onPlanDeleted();
                    break;
                default:
                    Logger.debug("default", "default");
                    break;
            }
            return true;
        }
    }
}
