/*
 * Shows the user's skin-care plans as image cards and routes each tap either straight into the
 * punch-clock web page or through a server check first. Binding loads each card's picture
 * asynchronously, choosing the picture by whether the plan has been joined. Results from the
 * server, the end-of-plan dialog and the delete request are all turned into numbered messages for
 * one Handler. Its PlanMessageCallback then shows the dialog, opens the punch clock or tells the
 * PlanChangeListener that the list changed. All of these steps share the handler, the joinType and
 * the host activity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.huawei.fairyapi.interfaces.ResultCallback;
import com.huawei.fairyapi.util.ImageLoader;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairypunchclock.view.PunchClockWebActivity;
import com.huawei.fairypunchclock.view.WebDialogFragment;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.bean.UserPlanInfo;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.module.plan.SignPlanInfo;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.ToastUtil2;
import com.huawei.hwfairy.util.network.CloudAccessClient;

import java.util.ArrayList;
import java.util.List;

public class PlanListSumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for the rows. It is replaced wholesale by setPlans, and a null list yields zero
     * rows.
     */
    private List<UserPlanInfo> plans;
    private PlanChangeListener listener;
    /**
     * Passed unchanged into tracking calls and into the punch-clock intent, so every row reports
     * the same join type.
     */
    private int joinType;
    /**
     * Receives every outcome as a message (1 to 4), so network and dialog callbacks reach
     * PlanMessageCallback on this handler's looper.
     */
    private Handler handler;
    private PlanMessageCallback callback;
    private Activity activity;

    /**
     * userPlans must be non-null, because its size is logged before anything else.
     */
    public PlanListSumAdapter(List<UserPlanInfo> userPlans, PlanChangeListener listener, int joinType,
        Activity activity) {
        Logger.info("PlanListSumAdapter", "PlanListSumAdapter: userPlans.size = " + userPlans.size());
        this.plans = userPlans;
        this.listener = listener;
        this.joinType = joinType;
        this.activity = activity;
        initHandler();
    }

    /**
     * Swaps in a new list and redraws every row. Like the constructor, it needs a non-null list
     * for the log call.
     */
    public void setPlans(List<UserPlanInfo> userPlans) {
        this.plans = userPlans;
        Logger.info("PlanListSumAdapter", "setNewData: userPlans.size = " + userPlans.size());
        notifyDataSetChanged();
    }

    /**
     * Creates the callback and handler only once, even if called again.
     */
    private void initHandler() {
        if (callback == null) {
            callback = new PlanMessageCallback();
        }
        if (handler == null) {
            // With no Looper argument, the Handler attaches to the looper of the thread that
            // builds the adapter.
            handler = new Handler(callback);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating from the application context rather than the parent's context means the
        // parent's theme does not apply to the row.
        LayoutInflater inflater = LayoutInflater.from(CommonUtil2.getAppContext());
        View view = inflater.inflate(R.layout.plan_not_added_item, parent, false);
        return new PlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlanViewHolder) {
            // Guards against a bind for a position beyond the current list.
            if (position >= plans.size()) {
                return;
            }
            UserPlanInfo info = plans.get(position);
            PlanViewHolder planHolder = (PlanViewHolder) holder;
            final ImageView bagImage = planHolder.bagImage;
            // A join timestamp of 0 means the plan is not joined. This picks the not-joined
            // picture and sends taps straight to the punch clock.
            final boolean notJoinedFinal = info.getJoinTimestamp() == 0;
            // Tags the image with the plan it is bound to, so a late download result can tell
            // whether the view was recycled.
            bagImage.setTag(R.id.plan_join_card_view_bag, info);
            com.huawei.fairyapi.util.CommonUtil2.requestDownloadUrl(notJoinedFinal ? info.getNotJoinPicId() : info.getJoinedPicId(),
                info.getBucketName(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // If the holder has since been rebound to another plan, the downloaded URL
                        // is for the wrong card and is dropped.
                        if (bagImage.getTag(R.id.plan_join_card_view_bag) != info) {
                            return;
                        }
                        ImageLoader.loadImage(CommonUtil2.getAppContext(), data, bagImage);
                    }

                    @Override
                    public void onError(int errorCode) {
                        Logger.info("PlanListSumAdapter", "onFailure: get pic failed");
                    }
                });
            planHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joined plans first ask the server whether the plan is finished, and the
                    // answer arrives as message 1 or 2.
                    if (!notJoinedFinal) {
                        checkPlanFinished(info);
                        return;
                    }
                    // Defaults to 1 when nothing is stored. Only a stored 0 together with plan
                    // flag 4 blocks the join and shows a toast.
                    int skinType = PreferenceHelper.getInstance()
                        .getInt(CommonUtil2.getAppContext(), "user_skin_dry_oily", 1);
                    int planFlag = info.getPlanFlag();
                    if (planFlag == 4 && skinType == 0) {
                        ToastUtil2.showShortToast(
                            CommonUtil2.getAppContext().getString(R.string.join_activity_set_skintype_before));
                        return;
                    }
                    if (planFlag == 4 || planFlag == 5) {
                        BiTrackUtil.getInstance().uploadTrackData(419430657, joinType,
                            info.getPlanId(), "MyPlan");
                    }
                    // The application context has no task, so FLAG_ACTIVITY_NEW_TASK is required
                    // to start the activity.
                    Context context = CommonUtil2.getAppContext();
                    Intent intent = new Intent(context, PunchClockWebActivity.class);
                    intent.putExtra("intent_key_plan_json", new Gson().toJson(info));
                    intent.putExtra("intent_join_type", joinType);
                    intent.putExtra("intent_key_plan_finish", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Sends the plan's timing and user fields to the server. A finished plan becomes message 1
     * (end-frame dialog) and an unfinished one message 2 (open punch clock).
     */
    private void checkPlanFinished(final UserPlanInfo info) {
        SignPlanInfo signPlan =
            new SignPlanInfo(info.getActTime(), info.getCurrentMonthTimes(), info.getJoinTimestamp(),
                info.getPlanId(), System.currentTimeMillis(), SkinHistoryManager.getInstance().getCurrentUserId(),
                info.getUserSelectDay().toString());
        Logger.debug("PlanListSumAdapter", "record  " + signPlan.toString());
        CloudAccessClient.getInstance()
            .isSkinCarePlanFinished(signPlan, new ObjectResponseCallback() {
                @Override
                public void onResponse(int errorCode, Object result) {
                    // Any non-zero error code is ignored, so nothing happens on the tap.
                    if (errorCode == 0) {
                        boolean isFinished = (boolean) result;
                        Logger.info("PlanListSumAdapter", "onResponse: " + isFinished);
                        sendPlanMessage(info, isFinished ? 1 : 2);
                    }
                }
            });
    }

    /**
     * Shows the end-of-plan web dialog. Its first answer either joins a new season or opens the
     * punch clock (message 3). Its second answer either deletes the plan or just refreshes
     * (message 4).
     */
    private void showEndFrameDialog(final UserPlanInfo info) {
        // Without an end-frame URL, nothing is shown and the tap has no visible result.
        if (info == null || TextUtils.isEmpty(info.getEndFrameUrl())) {
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        // Reuses a dialog already registered under this class's tag, so repeated taps update one
        // dialog instead of stacking new ones.
        WebDialogFragment fragment =
            (WebDialogFragment) manager.findFragmentByTag(PlanListSumAdapter.class.getSimpleName());
        if (fragment == null) {
            fragment = WebDialogFragment.newInstance(info.getEndFrameUrl(), info.getPlanId());
        } else {
            fragment.updateParams(info.getEndFrameUrl(), info.getPlanId());
        }
        // Set on every call so the callbacks always close over the plan that was tapped last.
        fragment.setListener(new WebDialogFragment.DialogResultListener() {
            @Override
            public void onFirstResult(boolean isJoin) {
                if (isJoin) {
                    joinNewSeason(info);
                } else {
                    sendPlanMessage(info, 3);
                }
            }

            @Override
            public void onSecondResult(boolean isDelete) {
                if (isDelete) {
                    deletePlan(info);
                } else {
                    sendPlanMessage(info, 4);
                }
            }
        });
        // Showing a fragment that is already added would throw, so show is called only for a new
        // or detached dialog.
        if (!fragment.isAdded()) {
            fragment.show(manager, PlanListSumAdapter.class.getSimpleName());
        }
    }

    /**
     * Both success and failure send message 4, so the listener refreshes the list either way.
     */
    private void deletePlan(final UserPlanInfo info) {
        List<String> planIds = new ArrayList<>(10);
        planIds.add(info.getPlanId());
        SkinHistoryManager.getInstance().deleteSkinCarePlans(planIds, new SkinHistoryManager.DeleteCallback() {
            @Override
            public void onSuccess() {
                Logger.debug("PlanListSumAdapter", "\u522a\u9664\u8ba1\u5212\u6210\u529f");
                sendPlanMessage(info, 4);
            }

            @Override
            public void onFailure() {
                Logger.debug("PlanListSumAdapter", "\u522a\u9664\u8ba1\u5212\u5931\u8d25");
                sendPlanMessage(info, 4);
            }
        });
    }

    /**
     * On success the server has started a new season, and message 3 opens the punch clock. An
     * error leaves the dialog's choice without effect.
     */
    private void joinNewSeason(final UserPlanInfo info) {
        SignPlanInfo signPlan =
            new SignPlanInfo(info.getActTime(), info.getCurrentMonthTimes(), info.getJoinTimestamp(),
                info.getPlanId(), System.currentTimeMillis(), SkinHistoryManager.getInstance().getCurrentUserId(),
                info.getUserSelectDay().toString());
        CloudAccessClient.getInstance()
            .joinNewSeasonSkinCarePlan(signPlan, new ObjectResponseCallback() {
                @Override
                public void onResponse(int errorCode, Object result) {
                    if (errorCode == 0) {
                        sendPlanMessage(info, 3);
                    }
                }
            });
    }

    /**
     * Does nothing before the handler exists. Message.obtain reuses pooled messages.
     */
    private void sendPlanMessage(UserPlanInfo info, int msgType) {
        if (handler == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = msgType;
        message.obj = info;
        handler.sendMessage(message);
    }

    /**
     * Puts the same extras as the direct click path, with the finish flag always false.
     */
    private void openPunchClock(UserPlanInfo info) {
        Context context = CommonUtil2.getAppContext();
        Intent intent = new Intent(context, PunchClockWebActivity.class);
        intent.putExtra("intent_key_plan_json", new Gson().toJson(info));
        intent.putExtra("intent_join_type", joinType);
        intent.putExtra("intent_key_plan_finish", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return plans == null ? 0 : plans.size();
    }

    private static class PlanViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootView;
        ImageView bagImage;

        PlanViewHolder(View itemView) {
            super(itemView);
            rootView = (LinearLayout) itemView;
            bagImage = rootView.findViewById(R.id.plan_join_card_view_bag);
        }
    }

    public interface PlanChangeListener {
        void onPlansChanged();
    }

    /**
     * Runs on the handler's thread, so the dialog and activity starts happen there, whichever
     * thread the server callback used.
     */
    private class PlanMessageCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // 1. 结束帧   2打卡   3参加下一季  4返回
            Logger.info("PlanListSumAdapter", "msg: " + msg.what);
            UserPlanInfo info = (UserPlanInfo) msg.obj;
            switch (msg.what) {
                case 1:
                    // 结束帧
                    showEndFrameDialog(info);
                    break;
                case 2:
                case 3:
                    // Only message 2, which comes from the finished check, is tracked, and only
                    // for plan flags 4 or 5. Message 3 opens the page without tracking.
                    if (msg.what == 2 && (info.getPlanFlag() == 4 || info.getPlanFlag() == 5)) {
                        BiTrackUtil.getInstance().uploadTrackData(419430657, joinType,
                            info.getPlanId(), "TodayPlan");
                    }
                    openPunchClock(info);
                    break;
                case 4:
                    if (listener != null) {
                        listener.onPlansChanged();
                    }
                    break;
                default:
                    Logger.info("default", "default");
                    break;
            }
            // Returning true marks every message as handled, including unknown codes.
            return true;
        }
    }
}
