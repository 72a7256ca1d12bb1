/*
 * Builds the profile screen. It shows either the logged-in header or a login prompt, and it fills
 * in the experience level, the unread message count and an event banner from asynchronous
 * callbacks. Taps on its rows launch other activities. The UserInfoPresenter is attached in
 * onCreateView and asked for user info, which comes back through onData; EventBus string messages
 * and login results from onActivityResult feed the same showUserInfo path. The login flag, the
 * dismissed-tip flag and the head image path live in PreferenceHelper and are read again on each
 * onResume or event, while the Context saved in onAttach serves every intent and preference call.
 */
package com.huawei.hwfairy.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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
import com.huawei.fairy.history.utils.TrackConstants;
import com.huawei.hwfairy.R;
import com.huawei.fairy.history.bean.UserInfoBean;
import com.huawei.fairyactivity.model.ActivityList;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.cloud.UserExpValue;
import com.huawei.hwfairy.presenter.UserInfoPresenter;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.EventManager;
import com.huawei.hwfairy.util.ImageLoader;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairyapi.util.ResourceUtil;
import com.huawei.hwfairy.util.domain.DomainConfigManager;
import com.huawei.hwfairy.view.activity.AboutActivity;
import com.huawei.hwfairy.view.activity.ActivityListActivity;
import com.huawei.hwfairy.view.activity.AppUpdateDialogActivity;
import com.huawei.hwfairy.view.activity.BannerActivity;
import com.huawei.hwfairy.view.activity.FeedbackActivity;
import com.huawei.hwfairy.view.activity.FriendListActivity;
import com.huawei.hwfairy.view.activity.HistoryActivity;
import com.huawei.hwfairy.view.activity.HwLoginActivity;
import com.huawei.hwfairy.view.activity.IntegralActivity;
import com.huawei.hwfairy.view.activity.LevelActivity;
import com.huawei.hwfairy.view.activity.PlanListActivity;
import com.huawei.hwfairy.view.activity.ReportActivity;
import com.huawei.hwfairy.view.activity.SettingActivity;
import com.huawei.hwfairy.view.activity.SkinTypeActivity;
import com.huawei.hwfairy.view.activity.UserInfoActivity;
import com.huawei.hwfairy.view.base.BaseFragment;
import com.huawei.hwfairy.view.contract.UserInfoCallback;
import com.huawei.hwfairy.periodreport.widget.CircleImageView;
import com.huawei.hwfairy.view.view.CustomDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, UserInfoCallback {
    private static final String TAG = "MineFragment";

    private View rootView;
    private UserInfoPresenter presenter;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private CustomDialog customDialog;
    /**
     * Set in onAttach; all preference reads and most intents go through it, so those calls assume
     * the fragment is attached.
     */
    private Context context;

    private LinearLayout layoutNotLogin;
    private RelativeLayout layoutHadLogin;
    private CircleImageView headImg;
    private TextView userDisplayName;
    private TextView skinLevelDescription;

    private TextView experienceValue;
    /**
     * Cached together with userLevel from the last successful loadUserExp and passed as extras to
     * LevelActivity; both stay 0 until a load succeeds.
     */
    private int userExpValue;
    private int userLevel;
    private TextView messageCount;

    private ImageView messageTip;
    private RelativeLayout friendListTips;
    /**
     * Built in bindViews, so it is bound to the looper of the thread that runs onCreateView, and
     * sendMessage from the network callback hands the result to that thread.
     */
    private Handler messageHandler;
    /**
     * Latest titles set by showMessages and passed as extras to MessageTypeActivity; null until
     * the first successful message load.
     */
    private String sysMessageTitle;
    private String helpMessageTitle;
    private ImageView eventImage;
    /**
     * Assigned only when EventManager reports success, in the same branch that makes the banner
     * visible, so a banner click reads the item of the last successful query.
     */
    private ActivityList.ActivityItem eventBean;
    private boolean pendingFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so receiveMessage is subscribed for the whole
        // fragment lifetime, not only while the fragment is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        // A new presenter is made for each view, and bindViews runs before requestUserInfo so the
        // views exist when the user info comes back.
        presenter = new UserInfoPresenter();
        presenter.attachView(this);
        bindViews();
        presenter.requestUserInfo();
        return rootView;
    }

    /**
     * Queries the user's experience value and level. On rspCode 0 it caches both numbers and
     * writes the value text and level description; any other code only logs.
     */
    private void loadUserExp() {
        LogUtil.info(TAG, "onClick: thread id = " + android.os.Process.myTid());

        CloudDataManager.getInstance().queryUserValue(new ObjectResponseCallback() {
            @Override
            public void onResponse(int rspCode, Object data) {
                LogUtil.info(TAG, "onClick: thread id = " + android.os.Process.myTid());
                // The callback can arrive after the fragment is detached, when getResources would
                // fail, so it stops here.
                if (getContext() == null) {
                    return;
                }
                if (rspCode == 0) {
                    UserExpValue expValue = (UserExpValue) data;
                    MineFragment.this.userExpValue = expValue.getXpValue();
                    MineFragment.this.userLevel = expValue.getLevel();
                    experienceValue.setText(String.valueOf(expValue.getXpValue()));
                    // The description string is found by name, so level 3 looks up the string id
                    // named "skin_level_description_3".
                    skinLevelDescription.setText(getResources().getString(ResourceUtil.getStringId(context, "skin_level_description_" + expValue.getLevel())));
                } else {
                    LogUtil.error(TAG, "onResponse: get xpValue failed!");
                }
            }
        });
    }

    /**
     * Looks up the views of fragment_mine and wires their clicks. Most rows share this fragment's
     * onClick, while About and the tip banner get their own listeners and so skip onClick's
     * network, fast-click and login checks.
     */
    private void bindViews() {
        eventImage = (ImageView) rootView.findViewById(R.id.mine_event);
        layoutNotLogin = (LinearLayout) rootView.findViewById(R.id.layout_not_login);
        layoutHadLogin = (RelativeLayout) rootView.findViewById(R.id.layout_had_login);

        headImg = (CircleImageView) rootView.findViewById(R.id.head_img);
        userDisplayName = (TextView) rootView.findViewById(R.id.user_display_name);
        experienceValue = (TextView) rootView.findViewById(R.id.my_experience_value);
        skinLevelDescription = (TextView) rootView.findViewById(R.id.skin_level_description);
        LinearLayout skinLevelLayout = (LinearLayout) rootView.findViewById(R.id.skin_level_layout);

        messageTip = (ImageView) rootView.findViewById(R.id.message_tip);
        messageCount = (TextView) rootView.findViewById(R.id.my_message_count);
        RelativeLayout messageLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mine_message);
        RelativeLayout activityLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mine_activity);
        RelativeLayout skinTypeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mine_skin_type);
        RelativeLayout planLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mine_plan);
        friendListTips = (RelativeLayout) rootView.findViewById(R.id.friend_list_tips_02);
        RelativeLayout attachAccountLayout = (RelativeLayout) rootView.findViewById(R.id.my_attach_account);
        RelativeLayout settingLayout = (RelativeLayout) rootView.findViewById(R.id.my_setting);
        RelativeLayout feedbackLayout = (RelativeLayout) rootView.findViewById(R.id.my_feedback);
        RelativeLayout checkUpdateLayout = (RelativeLayout) rootView.findViewById(R.id.my_check_update);
        RelativeLayout aboutLayout = (RelativeLayout) rootView.findViewById(R.id.my_about);
        RelativeLayout historyLayout = (RelativeLayout) rootView.findViewById(R.id.ll_history);
        RelativeLayout reportLayout = (RelativeLayout) rootView.findViewById(R.id.ll_report);
        LinearLayout experienceLayout = (LinearLayout) rootView.findViewById(R.id.ll_experience);

        layoutNotLogin.setOnClickListener(this);
        layoutHadLogin.setOnClickListener(this);
        // The tip stays hidden once seen, either by tapping it or by opening the report row in
        // onClick, because both paths set this preference.
        if (PreferenceHelper.getInstance().getBoolean(context, "had_grt_report_tips", false)) {
            friendListTips.setVisibility(View.GONE);
        }
        eventImage.setOnClickListener(this);
        skinLevelLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
        skinTypeLayout.setOnClickListener(this);
        planLayout.setOnClickListener(this);
        attachAccountLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        experienceLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AboutActivity.class);
                startActivity(intent);
            }
        });
        friendListTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceHelper.getInstance().putBoolean(context, "had_grt_report_tips", true);
                friendListTips.setVisibility(View.GONE);
            }
        });

        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dispatchMessage(msg);
            }
        };
    }

    /**
     * Routes handler messages by their what code. Only 0, which the message-list callback in
     * onResume posts, is handled; every other code is ignored.
     */
    private void dispatchMessage(Message msg) {
        //根据消息的类别进行分发处理
        switch (msg.what) {
            case 0:
                showMessages(msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Takes the newest system and helper titles from the network result, while the unread count
     * comes from MessageUtil's counters, not the lists. For example, 2 unread system and 1 unread
     * helper messages show "3" with the tip dot, and a total of 0 hides the dot.
     */
    private void showMessages(Object msg) {
        List<MessageNetworkBean> sysMsgList = MessageUtil.getInstance().getMsg(msg, "system");
        List<MessageNetworkBean> helpMsgList = MessageUtil.getInstance().getMsg(msg, "helper");

        int notReadSysMsgNum = MessageUtil.getSysMsgNum();
        int notReadHelpMsgNum = MessageUtil.getHelpMsgNum();
        if (sysMsgList.size() > 0) {
            // Index 0 gives the title for the message entry; an empty list falls back to a fixed
            // placeholder text.
            sysMessageTitle = sysMsgList.get(0).getTitle();
        } else {
            sysMessageTitle = "暂无消息";
        }
        if (helpMsgList.size() > 0) {
            helpMessageTitle = helpMsgList.get(0).getTitle();
        } else {
            helpMessageTitle = "暂无消息";
        }
        int totalNum = notReadSysMsgNum + notReadHelpMsgNum;
        messageCount.setText(totalNum + "");
        if (totalNum == 0) {
            messageTip.setVisibility(View.GONE);
        } else {
            messageTip.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.info(TAG, "onResume: ");
        // Login state is read again on each resume, so a login or logout done on another screen
        // shows when the user comes back.
        if (PreferenceHelper.getInstance().getBoolean(context, "had_login_hua_wei_account", false)) {
            layoutHadLogin.setVisibility(View.VISIBLE);
            layoutNotLogin.setVisibility(View.GONE);
        } else { //未登录
            layoutNotLogin.setVisibility(View.VISIBLE);
            layoutHadLogin.setVisibility(View.GONE);
        }
        // Experience is fetched only when the current id differs from the literal "user_id".
        if (!SkinHistoryManager.getInstance().getCurrentUserId().equals("user_id")) {
            loadUserExp();
        }
        // Messages refresh on every resume. Only retCode 0 is forwarded, as a what 0 message that
        // carries the raw result to messageHandler.
        MessageUtil.getInstance().getNetWorkMsg(SkinHistoryManager.getInstance().getCurrentUserId(), new IMessageCallBack() {
            @Override
            public void onResponse(int retCode, Object value) {
                Message message = new Message();
                if (retCode == 0) { // 0表示成功
                    message.what = 0;
                    message.obj = value;
                    messageHandler.sendMessage(message);
                }
            }

            @Override
            public void onResponse(int retCode, Object value, String code) {
                // This three-argument callback leaves the UI alone and reapplies the domain
                // configuration on the shared background pool.
                SharedInstances.getLargeInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        DomainConfigManager.getInstance().applyDomainConfig();
                    }
                });
            }
        });

        // The event entry is shown only on success. Any other code hides it, so a banner from an
        // earlier query does not stay after a failed one.
        EventManager.getInstance().queryEvent(new ObjectResponseCallback() {
            @Override
            public void onResponse(int rspCode, Object data) {
                if (rspCode == 0) {
                    eventBean = (ActivityList.ActivityItem) data;
                    eventImage.setVisibility(View.VISIBLE);
                    loadBannerImage(eventBean.getPictureBanner(), eventBean.getBucketName(), eventImage);
                } else {
                    //隐藏活动入口imageview
                    eventImage.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Resolves a download URL for the object in the given bucket, then loads it into imageView
     * through CommonUtil2's handler rather than inside the callback; a non-zero rspCode leaves the
     * image as it was.
     */
    private void loadBannerImage(String objectName, String bucketName, final ImageView imageView) {
        CloudDataManager.getInstance().getNspFileDownloadUrl(objectName, bucketName, new ObjectResponseCallback() {
            @Override
            public void onResponse(int rspCode, final Object data) {
                if (rspCode == 0) {
                    CommonUtil2.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.error(TAG, "mine setImgByUrlId  detail.getPicture_banner()  " + data.toString());
                            ImageLoader.loadImage(context, data.toString(), imageView);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.info(TAG, "onStart: ");
    }

    /**
     * Handles three string events on the main thread, each in its own independent if. The
     * head-image and name branches each build a partial UserInfoBean and rely on showUserInfo
     * skipping empty fields, so the other part of the header stays as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(String message) {
        LogUtil.error(TAG, "receiveMessage  " + message);
        if ("key_sync_head_image_success".equals(message)) {
            LogUtil.error(TAG, "receiveMessage: get name and head img");
            UserInfoBean userInfoBean = new UserInfoBean();
            // The path comes from preferences with an empty default, and an empty path makes
            // showUserInfo keep the current avatar.
            String headImgPath = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "user_head_img", "");
            Bitmap bitmap = BitmapUtil.decodeFileHalf(headImgPath);
            userInfoBean.setHeadImgPath(headImgPath);
            userInfoBean.setHeadBitmap(bitmap);
            showUserInfo(userInfoBean);
        }
        if ("key_get_display_name".equals(message)) { //获取昵称成功通知更新界面
            UserInfoBean userInfoBean = new UserInfoBean();
            // Falls back to "skin" when no name is stored, so a missing name shows that text
            // rather than leaving the label unchanged.
            userInfoBean.setDisplayName(PreferenceHelper.getInstance().getString(context, "display_name", "skin"));
            LogUtil.error(TAG, "userInfoBean" + "  " + userInfoBean);
            showUserInfo(userInfoBean);
        }
        // Refetching after an experience gain keeps the cached level and value passed to
        // LevelActivity up to date.
        if ("key_increase_exp_value".equals(message)) {
            loadUserExp();
        }
    }

    /**
     * 更新用户信息
     */
    private void showUserInfo(UserInfoBean userInfo) {
        // The avatar changes only when the path is non-empty and the bitmap is non-null, and the
        // name changes only when it is non-empty, so a bean that carries one field never clears
        // the other.
        LogUtil.info(TAG, "initUserInfo: " + userInfo);
        Bitmap bitmap = userInfo.getHeadBitmap();
        if (!TextUtils.isEmpty(userInfo.getHeadImgPath()) && bitmap != null) {
            headImg.setImageBitmap(bitmap);
        }
        String display_name = userInfo.getDisplayName();
        if (!TextUtils.isEmpty(display_name)) {
            userDisplayName.setText(display_name);
        }
    }

    @Override
    public void onClick(View view) {
        // The guards run in order. No network, or a repeat tap that is too fast, drops the click
        // silently. A logged-out user is then sent to login from every row, the logged-in header
        // included, before the switch is reached.
        if (!AppUtil2.isNetworkAvailable(getContext())) {
            return;
        }
        if (AppUtil2.isFastClick()) {
            return;
        }
        if (!PreferenceHelper.getInstance().getBoolean(context, "had_login_hua_wei_account", false)) {
            Intent intent = new Intent(context, HwLoginActivity.class);
            intent.putExtra("type", 1);
            // Request code 2 is shared with UserInfoActivity, so both results go through the same
            // branch of onActivityResult.
            startActivityForResult(intent, 2);
            return;
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.layout_had_login:
                intent = new Intent(context, UserInfoActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.layout_not_login:
                intent = new Intent(context, HwLoginActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 2);
                break;
            case R.id.skin_level_layout:
                intent = new Intent(context, LevelActivity.class);
                intent.putExtra("userExpLevel", userLevel);
                intent.putExtra("userExpValue", userExpValue);
                startActivity(intent);
                break;
            case R.id.mine_event: // 活动图片按钮被点击时事件
                intent = new Intent(getActivity(), BannerActivity.class);
                // eventBean is the item from the last successful event query, the one whose banner
                // is on screen.
                intent.putExtra("key_intent_banner_url", eventBean.getUrl());
                intent.putExtra("key_intent_banner_id", eventBean.getItemId());
                intent.putExtra("key_intent_banner_title", eventBean.getTitle());
                intent.putExtra("key_intent_banner_start_time", eventBean.getStartTime());
                intent.putExtra("key_intent_banner_end_time", eventBean.getEndTime());
                startActivity(intent);
                BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_MY_PAGE_ENTER, SkinHistoryManager.getInstance().getUserSex(), eventBean.getItemId());
                break;
            case R.id.rl_mine_message: // 消息打开埋点
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_MINE_MSG_CLICK, 0);
                intent = new Intent(this.context, MessageTypeActivity.class);
                intent.putExtra("sysMsg", sysMessageTitle);
                intent.putExtra("helpMsg", helpMessageTitle);
                intent.putExtra("userId", SkinHistoryManager.getInstance().getCurrentUserId());
                startActivity(intent);
                break;
            case R.id.rl_mine_activity: // 活动打开埋点
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_MINE_ICON_CLICK, 1);
                intent = new Intent(this.context, ActivityListActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_mine_skin_type: //测肤打开埋点
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_MINE_ICON_CLICK, 2);
                intent = new Intent(this.context, SkinTypeActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.rl_mine_plan: // 我的方案打开埋点
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_MINE_ICON_CLICK, 3);
                intent = new Intent(this.context, PlanListActivity.class);
                startActivity(intent);
                break;
            case R.id.my_attach_account:
                Intent intent1 = new Intent(context, FriendListActivity.class);
                startActivity(intent1);
                break;
            case R.id.my_setting:
                Intent intent2 = new Intent(context, SettingActivity.class);
                startActivity(intent2);
                break;
            case R.id.my_feedback:
                intent = new Intent(context, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.my_check_update: // 检测更新
                openAppUpdate();
                break;
            case R.id.ll_history: // 历史记录打开埋点
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_MINE_ICON_CLICK, 5);
                intent = new Intent(context, HistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_report:
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_MINE_ICON_CLICK, 4);
                intent = new Intent(context, ReportActivity.class);
                startActivity(intent);
                // Opening reports also marks the tip as seen, just as the tip's own click handler
                // does.
                PreferenceHelper.getInstance().putBoolean(context, "had_grt_report_tips", true);
                friendListTips.setVisibility(View.GONE);
                break;
            case R.id.ll_experience:
                intent = new Intent(context, IntegralActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void openAppUpdate() {
        Intent intent = new Intent(this.context, AppUpdateDialogActivity.class);
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.info(TAG, "onActivityResult: ");
        // Only request 2 with RESULT_OK updates the header; a cancelled login or profile screen
        // keeps what is shown.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtil.info(TAG, "onActivityResult: result ok");
                UserInfoBean userInfoBean = new UserInfoBean();
                String headImgPath = data.getStringExtra("head_img");
                String displayName = data.getStringExtra("display_name");
                // A missing head_img or display_name extra is empty to TextUtils, so showUserInfo
                // leaves that header field unchanged.
                Bitmap bitmap = BitmapUtil.decodeFileHalf(headImgPath);
                LogUtil.info(TAG, "onActivityResult: displayName =" + displayName);
                userInfoBean.setHeadImgPath(headImgPath);
                userInfoBean.setHeadBitmap(bitmap);
                userInfoBean.setDisplayName(displayName);
                showUserInfo(userInfoBean);
            }
        }
    }

    @Override
    public void onData(final UserInfoBean userInfo) {
        // The update is posted to CommonUtil2.getHandler() rather than run on the thread that
        // called back.
        CommonUtil2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                showUserInfo(userInfo);
            }
        });
    }


    @Override
    public void onClear() {

    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // Undoes the attachView made in onCreateView and drops the reference, so a later null
            // check skips it.
            presenter.detachView();
            presenter = null;
        }

        if (customDialog != null && customDialog.isVisible()) {
            customDialog.dismiss();
            customDialog = null;
        }
        super.onDestroy();
        // Matches the register call in onCreate; after this, receiveMessage gets no more events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored before onCreate runs, so bindViews and the later callbacks can reach preferences
        // and start activities through it.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
