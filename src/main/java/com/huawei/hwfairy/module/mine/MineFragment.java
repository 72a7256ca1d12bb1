/*
 * Builds the personal "mine" screen: it shows either the logged-in or the logged-out header, the
 * user's avatar, name, experience value and level, an unread-message badge, and a grid of entries
 * that open other activities. User info comes from UserInfoPresenter through onData and from
 * EventBus string events, and both paths end in showUserInfo. Each onResume rereads the login
 * flag, reloads experience when there is a user id, then asks the cloud for the comment switch
 * before it fetches messages. The message result goes through mHandler into updateMessageCount, so
 * the badge total depends on the comment switch being set first.
 */
package com.huawei.hwfairy.module.mine;

import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.dg.message.MessageUtil;
import com.huawei.dg.message.model.MessageNetworkBean;
import com.huawei.dg.message.network.IMessageCallBack;
import com.huawei.dg.message.view.MessageTypeActivity;
import com.huawei.fairy.history.bean.UserInfoBean;
import com.huawei.fairyactivity.FairyActivityManager;
import com.huawei.fairyactivity.view.FairyActivityListActivity;
import com.huawei.fairyactivity.view.FairyMyPrizeActivity;
import com.huawei.fairyapi.interfaces.DialogListener;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairyapi.util.ResourceUtil;
import com.huawei.hwfairy.periodreport.widget.CircleImageView;
import com.huawei.feedbacklibrary.activity.ProblemAndSuggestionActivity;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.cloud.UserExpValue;
import com.huawei.hwfairy.presenter.UserInfoPresenter;
import com.huawei.hwfairy.periodreport.PeriodReportShower;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.domain.DomainConfigManager;
import com.huawei.hwfairy.view.contract.UserInfoCallback;
import com.huawei.hwfairy.view.dialog.GuideImageDialog;
import com.huawei.hwfairy.view.activity.AboutActivity;
import com.huawei.hwfairy.view.activity.AppUpdateDialogActivity;
import com.huawei.hwfairy.view.activity.FriendListActivity;
import com.huawei.hwfairy.view.activity.IntegralActivity;
import com.huawei.hwfairy.view.activity.MyCollectArticleActivity;
import com.huawei.hwfairy.view.activity.PlanListActivity;
import com.huawei.hwfairy.view.activity.SettingActivity;
import com.huawei.hwfairy.view.activity.SkinTypeActivity;
import com.huawei.hwfairy.view.activity.UserInfoActivity;
import com.huawei.hwfairy.view.base.BaseFragment;
import com.huawei.hwfairy.view.view.CustomDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的界面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, UserInfoCallback {
    /**
     * Created in initViews on the thread that runs onCreateView; it carries network message
     * results (what = 0) into handleMessageResult.
     */
    private Handler mHandler;
    /**
     * Set in onAttach and used for intents, preferences and resource lookups.
     */
    private Context mContext;
    private View mRootView;
    private LinearLayout mNotLoginLayout;
    private RelativeLayout mHadLoginLayout;
    private CircleImageView mMineHeadImg;
    private TextView mMineDisplayName;
    private TextView mMineExperienceValue;
    private TextView mMineSkinLevel;
    private ImageView mMessageTip;
    private TextView mMineMessageCount;
    /**
     * Title of the newest system, helper and notify message, or the "no message" text;
     * openMessageCenter passes all three to the message activity.
     */
    private String mSysMsg;
    private String mHelpMsg;
    private String mComMsg;
    /**
     * Only read in onDestroy, where it is dismissed if still visible.
     */
    private CustomDialog mCustomDialog;
    private UserInfoPresenter presenter;
    /**
     * Last level and experience from loadUserExpValue; they stay 0 until a successful response and
     * are sent to LevelActivity.
     */
    private int mLevel;
    private int mExpValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must pair with the unregister in onDestroy, or EventBus would keep delivering to a
        // destroyed fragment.
        EventBus.getDefault().register(this);
        // getActivity() is usable here because onAttach has already run.
        showGuideIfNeeded();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_mine, container, false);
        // The presenter is attached before requestUserInfo so its reply can reach onData.
        presenter = new UserInfoPresenter();
        presenter.attachView(this);
        // Views and mHandler must exist before any presenter reply or message result uses them.
        initViews();
        presenter.requestUserInfo();
        return mRootView;
    }

    /**
     * 加载用户经验值信息
     */
    private void loadUserExpValue() {
        Logger.debug("MineFragment", "onClick: " + "thread id = " + Process.myTid());
        // The callback may arrive after the fragment has left its host, hence the context check
        // before touching views.
        CloudDataManager.getInstance().queryUserValue(new ObjectResponseCallback() {
            @Override
            public void onResponse(int errCode, Object resp) {
                Logger.debug("MineFragment", "onClick: " + "thread id = " + Process.myTid());
                if (MineFragment.this.getContext() == null) {
                    return;
                }
                if (errCode == 0) {
                    // Level picks a string resource by name: level 3 looks up
                    // "skin_level_description_3" through ResourceUtil.
                    UserExpValue userExpValue = (UserExpValue) resp;
                    mExpValue = userExpValue.getXpValue();
                    mLevel = userExpValue.getLevel();
                    mMineExperienceValue.setText(String.valueOf(userExpValue.getXpValue()));
                    mMineSkinLevel.setText(getResources().getString(ResourceUtil.getStringId(mContext, "skin_level_description_" + userExpValue.getLevel())));
                } else {
                    Logger.info("MineFragment", "onResponse: get xpValue failed!");
                }
            }
        });
    }

    private void initViews() {
        mNotLoginLayout = (LinearLayout) mRootView.findViewById(R.id.layout_not_login);
        mHadLoginLayout = (RelativeLayout) mRootView.findViewById(R.id.layout_had_login);
        mMineHeadImg = (CircleImageView) mRootView.findViewById(R.id.head_img);
        mMineDisplayName = (TextView) mRootView.findViewById(R.id.user_display_name);
        mMineExperienceValue = (TextView) mRootView.findViewById(R.id.my_experience_value);
        mMineSkinLevel = (TextView) mRootView.findViewById(R.id.skin_level_description);
        LinearLayout mineSkinLevel = (LinearLayout) mRootView.findViewById(R.id.skin_level_layout);
        mMessageTip = (ImageView) mRootView.findViewById(R.id.message_tip);
        mMineMessageCount = (TextView) mRootView.findViewById(R.id.my_message_count);
        RelativeLayout mineMessage = (RelativeLayout) mRootView.findViewById(R.id.rl_mine_message);
        RelativeLayout mineActivity = (RelativeLayout) mRootView.findViewById(R.id.rl_mine_activity);
        RelativeLayout mineLottery = (RelativeLayout) mRootView.findViewById(R.id.rl_mine_lottery);
        RelativeLayout mineSkinType = (RelativeLayout) mRootView.findViewById(R.id.rl_mine_skin_type);
        RelativeLayout minePlan = (RelativeLayout) mRootView.findViewById(R.id.rl_mine_plan);
        RelativeLayout myAttachAccount = (RelativeLayout) mRootView.findViewById(R.id.my_attach_account);
        RelativeLayout mineSetting = (RelativeLayout) mRootView.findViewById(R.id.my_setting);
        RelativeLayout myFeedBack = (RelativeLayout) mRootView.findViewById(R.id.my_feedback);
        RelativeLayout myCheckUpdate = (RelativeLayout) mRootView.findViewById(R.id.my_check_update);
        RelativeLayout myAbout = (RelativeLayout) mRootView.findViewById(R.id.my_about);
        ((RelativeLayout) mRootView.findViewById(R.id.rl_mine_collect)).setOnClickListener(this);
        RelativeLayout historyLayout = (RelativeLayout) mRootView.findViewById(R.id.ll_history);
        RelativeLayout reportLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_report);
        LinearLayout expLayout = (LinearLayout) mRootView.findViewById(R.id.ll_experience);
        // The activity capsule goes on top of the page before any listener is set.
        addActivityView();

        mNotLoginLayout.setOnClickListener(this);
        mHadLoginLayout.setOnClickListener(this);
        mineSkinLevel.setOnClickListener(this);
        mineMessage.setOnClickListener(this);
        mineActivity.setOnClickListener(this);
        mineLottery.setOnClickListener(this);
        mineSkinType.setOnClickListener(this);
        minePlan.setOnClickListener(this);
        myAttachAccount.setOnClickListener(this);
        mineSetting.setOnClickListener(this);
        myFeedBack.setOnClickListener(this);
        myCheckUpdate.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        expLayout.setOnClickListener(this);

        // About opens through its own listener, so unlike the other entries it skips the network
        // and fast-click checks in onClick.
        myAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AboutActivity.class);
                startActivity(intent);
            }
        });
        // A Handler made with no Looper binds to the current thread's looper, which lets network
        // callbacks update views on this thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleMessageResult(msg);
            }
        };
    }

    private void addActivityView() {
        // The capsule comes from a shared manager and may still belong to an earlier view tree; a
        // View can have only one parent, so it is detached first or addView would throw
        // IllegalStateException.
        View capsuleView = FairyActivityManager.getInstance().getCapsuleView("my");
        ViewGroup parent = (ViewGroup) capsuleView.getParent();
        if (parent != null) {
            parent.removeView(capsuleView);
        }
        capsuleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout rootView = (LinearLayout) mRootView.findViewById(R.id.ll_parent_mine);
        // Index 0 puts the capsule above all existing children of ll_parent_mine.
        rootView.addView(capsuleView, 0);
    }

    private void handleMessageResult(Message msg) {
        switch (msg.what) {
            // Only what = 0 is produced, by fetchNetworkMessage on success; any other value is
            // only logged.
            case 0:
                updateMessageCount(msg.obj);
                break;
            default:
                Logger.debug("default", "default");
                break;
        }
    }

    private void updateMessageCount(Object msgDesList) {
        // The same raw response is split into three lists by type, and the first item of each
        // becomes the preview title.
        List<MessageNetworkBean> sysDesList = MessageUtil.getInstance().getMsg(msgDesList, "system");
        List<MessageNetworkBean> helpGuideList = MessageUtil.getInstance().getMsg(msgDesList, "helper");
        List<MessageNetworkBean> comList = MessageUtil.getInstance().getMsg(msgDesList, "notify");

        // The unread counts come from MessageUtil static state, not from the list sizes.
        int sysNum = MessageUtil.getSysMsgNum();
        int helpNum = MessageUtil.getHelpMsgNum();
        int commentNum = MessageUtil.getNotifyMsgNum();
        Logger.log("CommentArticle", "MineFragment 点赞和回复提醒 notifyMsgCount: " + commentNum);
        if (sysDesList.size() > 0) {
            mSysMsg = sysDesList.get(0).getTitle();
        } else {
            mSysMsg = CommonUtil2.getAppContext().getString(R.string.has_no_msg_temporary);
        }
        if (helpGuideList.size() > 0) {
            mHelpMsg = helpGuideList.get(0).getTitle();
        } else {
            mHelpMsg = CommonUtil2.getAppContext().getString(R.string.has_no_msg_temporary);
        }

        if (comList.size() > 0) {
            mComMsg = comList.get(0).getTitle();
        } else {
            mComMsg = CommonUtil2.getAppContext().getString(R.string.has_no_msg_temporary);
        }
        // The comment count is added only when checkCommentAppState has turned the comment view
        // on: with 2 system, 1 helper and 3 notify, the badge shows 6 with comments on and 3 with
        // them off.
        int totalMessageCount;
        if (MessageUtil.getInstance().isShowCommentView()) {
            totalMessageCount = (sysNum + helpNum) + commentNum;
        } else {
            totalMessageCount = sysNum + helpNum;
        }
        mMineMessageCount.setText("" + totalMessageCount);
        // The red tip hides only at a total of exactly 0.
        if (totalMessageCount == 0) {
            mMessageTip.setVisibility(View.GONE);
        } else {
            mMessageTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("MineFragment", "onResume: ");
        // The login preference decides which header is visible; exactly one of the two layouts is
        // shown.
        boolean hadLoginHuaWeiAccount = PreferenceHelper.getInstance().getBoolean(mContext, "had_login_hua_wei_account", false);
        if (hadLoginHuaWeiAccount) {
            mHadLoginLayout.setVisibility(View.VISIBLE);
            mNotLoginLayout.setVisibility(View.GONE);
        } else {
            mNotLoginLayout.setVisibility(View.VISIBLE);
            mHadLoginLayout.setVisibility(View.GONE);
        }
        // Experience is not requested when the current id equals the literal "user_id".
        if (!SkinHistoryManager.getInstance().getCurrentUserId().equals("user_id")) {
            loadUserExpValue();
        }
        // This starts the chain comment switch → fetchNetworkMessage → mHandler →
        // updateMessageCount.
        checkCommentAppState();
        // Asks the activity manager to show any dialog keyed "my" on the host activity's fragment
        // manager.
        FairyActivityManager.getInstance().showActivityDialog(getActivity().getFragmentManager(), "my");
    }

    private void fetchNetworkMessage() {
        MessageUtil.getInstance().getNetWorkMsg(SkinHistoryManager.getInstance().getCurrentUserId(), new IMessageCallBack() {
            @Override
            public void onResponse(int errCode, Object resp) {
                // A failed fetch (non-zero errCode) sends nothing, so the badge keeps its last
                // value.
                Message msg = new Message();
                switch (errCode) {
                    case 0:
                        msg.what = 0;
                        msg.obj = resp;
                        // Posting through mHandler moves the view update off the callback's
                        // thread.
                        mHandler.sendMessage(msg);
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onResponse(int errCode, Object resp, String eTag) {
                // The three-argument callback ignores its arguments and only applies the domain
                // config on the shared large executor.
                SharedInstances.getLargeInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        DomainConfigManager.getInstance().applyDomainConfig();
                    }
                });
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("MineFragment", "onStart: ");
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it may touch views directly; each
     * event is a plain string key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(String message) {
        UserInfoBean userInfoBean;
        Logger.info("MineFragment", "receiveMessage  " + message);
        // The head image event fills only the path and a half-decoded bitmap, so showUserInfo
        // leaves the name unchanged.
        if ("key_sync_head_image_success".equals(message)) {
            Logger.info("MineFragment", "receiveMessage: get name and head img");
            userInfoBean = new UserInfoBean();
            String headImgPath = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "user_head_img", "");
            Bitmap bitmap = BitmapUtil.decodeFileHalf(headImgPath);
            userInfoBean.setHeadImgPath(headImgPath);
            userInfoBean.setHeadBitmap(bitmap);
            showUserInfo(userInfoBean);
        }
        if ("key_get_display_name".equals(message)) {
            userInfoBean = new UserInfoBean();
            // Falls back to "skin" when no display name is stored.
            String displayName = PreferenceHelper.getInstance().getString(mContext, "display_name", "skin");
            userInfoBean.setDisplayName(displayName);
            Logger.info("MineFragment", "userInfoBean  " + userInfoBean);
            showUserInfo(userInfoBean);
        }
        // Refreshes experience and level after an increase elsewhere in the app.
        if ("key_increase_exp_value".equals(message)) {
            loadUserExpValue();
        }
    }

    private void showUserInfo(UserInfoBean userInfoBean) {
        Logger.debug("MineFragment", "initUserInfo: " + userInfoBean);
        Bitmap displayBitmap = userInfoBean.getHeadBitmap();
        // The avatar changes only when both a non-empty path and a decoded bitmap are present;
        // otherwise the current image stays.
        if (!(TextUtils.isEmpty(userInfoBean.getHeadImgPath()) || displayBitmap == null)) {
            mMineHeadImg.setImageBitmap(displayBitmap);
        }
        String displayName = userInfoBean.getDisplayName();
        // An empty name leaves the shown name as is, so partial beans from either path are safe to
        // pass.
        if (!TextUtils.isEmpty(displayName)) {
            mMineDisplayName.setText(displayName);
        }
    }

    private void showGuideIfNeeded() {
        // First visit shows the guide; a later visit shows it again in update mode when the stored
        // guide version is not 1.
        if (!PreferenceHelper.getInstance().getBoolean(getActivity(), "had_mine", false)) {
            showGuideDialog(false);
        } else if (!(PreferenceHelper.getInstance().getInt(getActivity(), "had_mine_version", 1) == 1)) {
            showGuideDialog(true);
        }
    }

    /**
     * 显示引导弹窗
     */
    private void showGuideDialog(boolean updateVersion) {
        final GuideImageDialog guildDialog = GuideImageDialog.newInstance(6, updateVersion);
        guildDialog.setOnDialogClickListener(new DialogListener() {
            @Override
            public void onDialogClickListener(String msg) {
                // The flag and version 1 written here make both checks in showGuideIfNeeded fail,
                // so the guide is not shown again.
                PreferenceHelper.getInstance().putBoolean(getActivity(), "had_mine", true);
                PreferenceHelper.getInstance().putInt(getActivity(), "had_mine_version", 1);
                guildDialog.dismiss();
            }
        });
        guildDialog.show(getActivity().getFragmentManager(), "mineGuild");
        // Not cancelable, so the guide closes only through its click listener, which also saves
        // the flags.
        guildDialog.setCancelable(false);
    }

    /**
     * 获取是否开启评论功能
     */
    private void checkCommentAppState() {
        // Messages are fetched only after this reply, so updateMessageCount sees the fresh switch.
        CloudDataManager.getInstance().getTheCommentAppState(new ObjectResponseCallback() {
            @Override
            public void onResponse(int errCode, Object resp) {
                // On failure the previous switch in MessageUtil is kept, but messages are still
                // fetched.
                if (errCode == 0) {
                    boolean isOpenComment = ((Boolean) resp).booleanValue();
                    Log.d("CommentArticle", "MineFragment getCommentAppState isOpenComment: " + isOpenComment);
                    MessageUtil.getInstance().setShowCommentView(isOpenComment);
                }
                fetchNetworkMessage();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing while offline or when isFastClick reports a repeated tap.
        if (AppUtil2.isNetworkAvailable(getContext())) {
            Intent intent;
            if (!AppUtil2.isFastClick()) {
                switch (v.getId()) {
                    case R.id.rl_mine_lottery:
                        startActivity(new Intent(mContext, FairyMyPrizeActivity.class));
                        break;
                    case R.id.layout_had_login:
                        startActivity(new Intent(mContext, UserInfoActivity.class));
                        break;
                    case R.id.skin_level_layout:
                        // Passes the level and experience cached by loadUserExpValue, which are 0
                        // before the first successful load.
                        intent = new Intent(mContext, LevelActivity.class);
                        intent.putExtra("userExpLevel", mLevel);
                        intent.putExtra("userExpValue", mExpValue);
                        startActivity(intent);
                        break;
                    case R.id.rl_report:
                        // PeriodReportShower is a singleton, so all setters must run before
                        // startReportActivity reads them.
                        boolean loginFlag = SkinHistoryManager.getInstance().isLoggedIn();
                        String userId = SkinHistoryManager.getInstance().getCurrentUserId();
                        String displayName = PreferenceHelper.getInstance().getString(getActivity(), "display_name", "");
                        String headImgPath = PreferenceHelper.getInstance().getString(getActivity(), "user_head_img", "");
                        PeriodReportShower.getInstance().setNetAccessValid(loginFlag);
                        PeriodReportShower.getInstance().setNickName(displayName);
                        PeriodReportShower.getInstance().setUserId(userId);
                        // The last argument to the report is read from the string resource named
                        // key.
                        String key = CommonUtil2.getAppContext().getString(R.string.key);
                        PeriodReportShower.getInstance().startReportActivity("com.huawei.hwfairy", headImgPath, key);
                        break;
                    case R.id.rl_mine_message:
                        openMessageCenter();
                        break;
                    case R.id.ll_experience:
                        startActivity(new Intent(mContext, IntegralActivity.class));
                        break;
                    case R.id.rl_mine_activity:
                        startActivity(new Intent(mContext, FairyActivityListActivity.class));
                        break;
                    case R.id.rl_mine_skin_type:
                        intent = new Intent(mContext, SkinTypeActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        break;
                    case R.id.rl_mine_plan:
                        startActivity(new Intent(mContext, PlanListActivity.class));
                        break;
                    case R.id.ll_history:
                        Intent comIntent = new Intent();
                        // The history screen is started by explicit package and class name rather
                        // than a class reference.
                        comIntent.setClassName("com.huawei.hwfairy", "com.huawei.fairy.history.activity.HistoryActivity");
                        comIntent.setComponent(new ComponentName("com.huawei.hwfairy", "com.huawei.fairy.history.activity.HistoryActivity"));
                        startActivity(comIntent);
                        break;
                    case R.id.rl_mine_collect:
                        startActivity(new Intent(mContext, MyCollectArticleActivity.class));
                        break;
                    case R.id.my_attach_account:
                        startActivity(new Intent(mContext, FriendListActivity.class));
                        break;
                    case R.id.my_setting:
                        startActivity(new Intent(mContext, SettingActivity.class));
                        break;
                    case R.id.my_feedback:
                        startActivity(new Intent(mContext, ProblemAndSuggestionActivity.class));
                        break;
                    case R.id.my_check_update:
                        openAppUpdate();
                        break;
                }
            }
        }
    }

    /**
     * 开启消息中心
     */
    private void openMessageCenter() {
        // Records a tracking event before the message center opens.
        BiTrackUtil.getInstance().trackEvent(234881031, 0);
        Intent intent = new Intent(mContext, MessageTypeActivity.class);
        // The praise dialog, or null when it is not needed, is handed to MessageUtil before the
        // activity starts.
        DialogFragment guildDialog = getPraiseDialog();
        MessageUtil.getInstance().setPariseGuild(guildDialog);
        intent.putExtra("sysMsg", mSysMsg);
        intent.putExtra("helpMsg", mHelpMsg);
        intent.putExtra("notifyMsg", mComMsg);
        // Current user id and login state go with the three preview titles to the message
        // activity.
        intent.putExtra("userId", SkinHistoryManager.getInstance().getCurrentUserId());
        intent.putExtra("hadLogin", SkinHistoryManager.getInstance().isLoggedIn());
        startActivity(intent);
    }

    private DialogFragment getPraiseDialog() {
        // Mirrors the guide logic: never praised builds a normal dialog, praised with stored
        // version 1 returns null, any other version builds an update-mode dialog.
        boolean result = PreferenceHelper.getInstance().getBoolean(getActivity(), "had_praise", false);
        DialogFragment praiseDialog;
        if (!result) {
            praiseDialog = buildPraiseDialog(false);
            return praiseDialog;
        } else if (PreferenceHelper.getInstance().getInt(getActivity(), "had_praise_version", 1) == 1) {
            return null;
        } else {
            praiseDialog = buildPraiseDialog(true);
            return praiseDialog;
        }
    }

    private DialogFragment buildPraiseDialog(boolean updateVersion) {
        // It is only built here and not shown; the returned dialog goes to MessageUtil.
        final GuideImageDialog praiseDialog = GuideImageDialog.newInstance(7, updateVersion);
        praiseDialog.setOnDialogClickListener(new DialogListener() {
            @Override
            public void onDialogClickListener(String msg) {
                // Storing the flag and version 1 makes later calls to getPraiseDialog return null.
                PreferenceHelper.getInstance().putBoolean(getActivity(), "had_praise", true);
                PreferenceHelper.getInstance().putInt(getActivity(), "had_praise_version", 1);
                praiseDialog.dismiss();
            }
        });
        return praiseDialog;
    }

    private void openAppUpdate() {
        Intent intent = new Intent(mContext, AppUpdateDialogActivity.class);
        startActivity(intent);
    }

    @Override
    public void onData(final UserInfoBean bean) {
        // The presenter may reply on another thread, so showUserInfo is posted to the CommonUtil2
        // handler instead of running on the caller's thread.
        CommonUtil2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                showUserInfo(bean);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Detaching and clearing the presenter ends the link made in onCreateView.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        // The dialog is dismissed only when it exists and is visible.
        if (!(mCustomDialog == null || !mCustomDialog.isVisible())) {
            mCustomDialog.dismiss();
            mCustomDialog = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before onCreate, so mContext is set for every later lifecycle step.
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Empty override; this fragment has nothing to clear.
     */
    @Override
    public void onClear() {
    }
}
