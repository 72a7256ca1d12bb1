/*
 * Hosts four tab fragments (home, mine, discover, welfare) in one container, switching them by tag
 * and keeping the tag across recreation. onCreate compares the stored device id with the current
 * one. On a mismatch it signs out through HMS, resets the stored account preferences and opens
 * QuickLoginActivity; otherwise it builds the tabs and starts background loads for the
 * minimum-version check, launch-dialog data, push token and domain config. Each onResume checks
 * storage permission, refreshes comment state and then the message badge, and routes
 * push-notification extras once. Update results come by broadcast and are shown at once or held
 * until onRestart, and onDestroy adds up session time.
 */
package com.huawei.hwfairy.view.activity;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.hms.agent.HmsAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.dg.checkurl.IWhiteUrlBeanCallBack;
import com.huawei.dg.checkurl.WhiteUrlUtil;
import com.huawei.dg.device.DeviceIdUtil;
import com.huawei.dg.message.MessageUtil;
import com.huawei.dg.message.network.IMessageCallBack;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairy.history.utils.TrackConstants;
import com.huawei.fairyactivity.FairyActivityManager;
import com.huawei.fairyapi.interfaces.DialogListener;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.IntegralManager;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairyapi.view.ConfirmDialogFragment;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.comment.activity.CommentOrPraiseActivity;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.module.discover.DiscoverFragment;
import com.huawei.hwfairy.module.home.HomeFragment;
import com.huawei.hwfairy.module.login.QuickLoginActivity;
import com.huawei.hwfairy.module.mine.MineFragment;
import com.huawei.hwfairy.module.welfare.WelfareFragment;
import com.huawei.hwfairy.update.AppUpdateManager;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.FileCleaner;
import com.huawei.hwfairy.util.LaunchDialogDataUtil;
import com.huawei.hwfairy.util.NetworkUtil;
import com.huawei.hwfairy.util.PermissionUtil;
import com.huawei.hwfairy.util.ToastUtil2;
import com.huawei.hwfairy.util.domain.DomainConfigManager;
import com.huawei.hwfairy.view.application.SkinDetectionApplication;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.base.BaseApplication;
import com.huawei.hwfairy.view.base.BaseFragment;
import com.huawei.hwfairy.view.contract.TagCallback;
import com.huawei.hwfairy.view.dialog.GuideImageDialog;
import com.huawei.hwfairy.view.dialog.LoadingDialogs;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Tab clicks, dialog buttons, the home fragment's action request, permission results and tagged
 * app messages (receiveMessage) all call back into this one instance through these interfaces.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ConfirmDialogFragment.DialogCallback,
        HomeFragment.ActionListener, PermissionUtil.PermissionCallback, TagCallback
{
    /**
     * Static, so it is shared by every instance. It is true only during the 2000 ms after a first
     * back press, and a Timer thread sets it back to false.
     */
    private static Boolean exitPressed = false;

    /**
     * Holds the tag of the visible tab; showFragment sets it. It is saved under "key_fragment_tag"
     * in onSaveInstanceState and read back in initFragmentsAndData. An empty or null value falls
     * back to the home tag.
     */
    private String currentFragmentTag = "TAG_FRAGMENT_SKIN_TYPE";

    /**
     * The tab fragments stay null until showFragment first creates them, or until
     * initFragmentsAndData looks them up by tag after a recreation.
     */
    private HomeFragment homeFragment;

    private MineFragment mineFragment;

    private DiscoverFragment discoverFragment;

    private WelfareFragment welfareFragment;

    /**
     * Set just before the root warning is shown and cleared by onConfirm or onCancel, so a second
     * delayed post from a later onResume does not stack another dialog.
     */
    private boolean rootRiskDialogShowing;

    /**
     * Kept so the shared onConfirm and onCancel callbacks can dismiss this particular dialog.
     */
    private ConfirmDialogFragment rootRiskDialog;

    private TextView skinTabText;

    private TextView mineTabText;

    private TextView discoverTabText;

    private TextView welfareTabText;

    private TextView skinTestTipsText;

    private RelativeLayout skinTestTipsLayout;

    /**
     * Dot on the mine tab; refreshMessageBadge shows it only when the unread total is not zero.
     */
    private ImageView mineNumBadge;

    /**
     * Created in initView on the UI thread. fetchMessages posts message code 0 here from its
     * network callback, so the badge is changed on the main thread.
     */
    private Handler messageHandler;

    /**
     * getResources runs for every resource lookup, so this flag keeps a second density dialog from
     * opening while one is up.
     */
    private boolean dpiDialogShowing;

    /**
     * Stays null until the first checkPermissions in onResume. onRequestPermissionsResult forwards
     * to it only once it is set.
     */
    private PermissionUtil permissionHelper;

    /**
     * Opened by onActionRequested; onStop closes it and clears the reference.
     */
    private Dialog loadingDialog;
    /**
     * Wall-clock time at onCreate. onDestroy uses it both as the session start and as the calendar
     * day the session belongs to.
     */
    private long startTime;

    private AppUpdateManager appUpdateManager;
    /**
     * This activity itself, passed to AppUpdateManager.showUpdate from both the receiver and
     * onRestart.
     */
    private Context appContext;
    /**
     * Shown when there is no network at startup or after a network-change message. Tapping it
     * opens system settings.
     */
    private ConstraintLayout errorLayout;

    /**
     * Shown on a weak-network message only while errorLayout is hidden, and hidden again on a
     * strong-network message.
     */
    private ConstraintLayout weakNetworkLayout;

    /**
     * Preference value read in initFragmentsAndData and used later inside the async account and
     * push-token callbacks.
     */
    private String userId;

    /**
     * This flag and the four fields after it hold an update result that arrived while the app was
     * in the background. onRestart shows it and clears the flag.
     */
    private boolean pendingUpdate = false;

    private String pendingUpdateName = "";

    private int pendingUpdateSize = 0;

    private String pendingUpdateChangelog = "";

    private boolean pendingUpdateForced = false;

    /**
     * Decides whether the comment/praise notify count goes into the badge total. It starts false
     * and is only changed by a successful comment-state request, so a failed request keeps the
     * previous value.
     */
    private boolean commentOpen = false;

    /**
     * Handles the auto-update result broadcast. Only result code 5 leads to a dialog, either shown
     * now in the foreground or held in the pending fields while in the background.
     */
    private final BroadcastReceiver autoCheckReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent has no action or extras to read, so it is ignored.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            Logger.info("MainActivity", "mAppAutoCheckNewVersionReceiver onReceive: action = " + action);
            // 自动检查应用新版本结果广播
            if ("action_band_auto_check_new_version_result".equals(action)) {
                // A missing extra reads as 6, which is not 5, so a broadcast without a result
                // shows nothing.
                int result = intent.getIntExtra("result", 6);
                Logger.info("MainActivity", "result = " + result);
                if (result == 5) {
                    Logger.info("MainActivity", "ACTION_APP_AUTO_CHECK_NEW_VERSION_RESULT:AUTO_CHECK_SUCCESS ");
                    String name = intent.getStringExtra("name");
                    int size = intent.getIntExtra("size", -1);
                    String changelog = intent.getStringExtra("changelog");
                    // Boxed here, then unboxed when stored in pendingUpdateForced or passed to
                    // showUpdate.
                    Boolean isForced = intent.getBooleanExtra("isForced", false);
                    // 升级弹框，背景和前台的处理
                    if (!BaseApplication.isForeground()) {
                        Logger.info("MainActivity", "mAppAutoCheckNewVersionReceiver isBackground ");
                        pendingUpdate = true;
                        pendingUpdateName = name;
                        pendingUpdateSize = size;
                        pendingUpdateChangelog = changelog;
                        pendingUpdateForced = isForced;
                    } else {
                        Logger.info("MainActivity", "mAppAutoCheckNewVersionReceiver is not background");
                        // appUpdateManager is only assigned after the min-version callback in
                        // initFragmentsAndData. Until then a foreground result is dropped, and
                        // pendingUpdate is not set either.
                        if (appUpdateManager != null) {
                            appUpdateManager.showUpdate(appContext, name, size, changelog, isForced);
                            pendingUpdate = false;
                        }
                    }

                }
            }
        }
    };

    /**
     * The layout must be set before initView binds views. The device-id check then decides between
     * signing out and building the tabs. Cache cleanup and white-list loading run on both paths.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info("MainActivity", "onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 默认为白色
        AppUtil2.applyStatusBarColor(this, R.color.white);
        startTime = System.currentTimeMillis();
        appContext = this;
        // Paired with AppUtil2.unregisterActivity in onDestroy.
        AppUtil2.registerActivity(this);
        initView();
        // An empty stored id means no earlier record, and the check below then treats the device
        // as unchanged.
        String oldDeviceID = PreferenceHelper.getInstance().get(this, "login_hua_wei_account_sn_check", "");
        Logger.info("MainActivity", "onCreate: old deviceID = " + oldDeviceID);
        Logger.info("MainActivity", "onCreate: new deviceID = " + DeviceIdUtil.getInstance().getDeviceId(this));
        // 校验设备ID与本地存储的ID，判断是否需要登出账号
        if (!DeviceIdUtil.getInstance().getDeviceId(this).equals(oldDeviceID) && !TextUtils.isEmpty(oldDeviceID)) {
            // 退出账号
            HmsAgent.init(this);
            // The connect result is only logged. signOut below is issued right after it, without
            // waiting for onConnect.
            HmsAgent.connect(this, new ConnectHandler() {
                @Override
                public void onConnect(int rst) {
                    Logger.d("MainActivity", "onCreate, onConnect, HMS connect result: " + rst);
                }
            });
            HmsAgent.Hwid.signOut(new SignOutHandler() {
                @Override
                public void onResult(int retCode, SignOutResult result) {
                    // Only a zero return code with a non-null result counts as a sign-out. The
                    // cloud push token for the current user is then overwritten with an empty
                    // string.
                    if (retCode == 0 && result != null) {
                        CloudDataManager.getInstance().uploadHmsPushToken(SkinHistoryManager.getInstance().getCurrentUserId(), "",
                                new ObjectResponseCallback() {
                                    @Override
                                    public void onResponse(int errorCode, Object object) {
                                        if (errorCode == 0) {
                                            Logger.d("MainActivity", "uploadHmsPushToken-onResponse: successful");
                                        } else {
                                            Logger.d("MainActivity", "uploadHmsPushToken-onResponse: failure");
                                        }
                                    }
                                });
                        // 清除相关数据 用户信息、相关录入流程状态信息等
                        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_ACCOUNT_ACTION, 0);
                        // Resets every account and onboarding preference to its default. The
                        // literal "user_id" stored as the user id is the value that the other
                        // checks in this class read as not signed in.
                        PreferenceHelper.getInstance().put(CommonUtil2.getAppContext(), "had_login_hua_wei_account", false);
                        PreferenceHelper.getInstance().put(CommonUtil2.getAppContext(), "had_input_user_info", false);
                        PreferenceHelper.getInstance().put(CommonUtil2.getAppContext(), "had_input_skin_type", false);
                        PreferenceHelper.getInstance().put(CommonUtil2.getAppContext(), "had_read_test_course", false);
                        PreferenceHelper.getInstance().put(CommonUtil2.getAppContext(), "had_taken_pic", false);
                        PreferenceHelper.getInstance().put(CommonUtil2.getAppContext(), "user_id", "user_id");
                        PreferenceHelper.getInstance().put(CommonUtil2.getAppContext(), "display_name", "skin");
                        PreferenceHelper.getInstance().put(CommonUtil2.getAppContext(), "user_birthday", "1993-05-20");
                        PreferenceHelper.getInstance().put(CommonUtil2.getAppContext(), "user_sex", 0);
                        PreferenceHelper.getInstance().put(CommonUtil2.getAppContext(), "user_skin_dry_oily", 0);
                        PreferenceHelper.getInstance().put(CommonUtil2.getAppContext(), "user_skin_sen_tol", 0);
                        PreferenceHelper.getInstance().put(CommonUtil2.getAppContext(), "user_head_img", "");
                        PreferenceHelper.getInstance().put(CommonUtil2.getAppContext(), "user_head_img_key", "");
                        PreferenceHelper.getInstance().put(CommonUtil2.getAppContext(), "USER_PUSH_TOKEN", "");
                        // The tabs are built even though the activity then finishes and hands over
                        // to the login screen.
                        initFragmentsAndData(savedInstanceState);
                        // 跳转到第一次打开App操作流程--登录界面
                        Intent intent = new Intent(MainActivity.this, QuickLoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // On failure the stored account data is left as it is and only a toast is
                        // shown.
                        ToastUtil2.showShortToast(getString(R.string.login_out_account_error));
                    }
                }
            });
        } else {
            initFragmentsAndData(savedInstanceState);
        }
        // Cache cleanup runs only when CommonUtil2.isAppActive returns false for this activity.
        if (!CommonUtil2.isAppActive(this)) {
            clearOversizedCache();
        }
        // 加载域名白名单url数据
        loadWhiteUrlList();
    }

    /**
     * Runs on a new thread so the folder walk stays off the UI thread. It measures the external
     * files directory and, above 500 MiB, asks FileCleaner to delete old files. An IOException
     * from resolving the canonical path is only logged.
     */
    private void clearOversizedCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File cacheFilePath = FileUtils.getExternalFilesDir();
                    String path = cacheFilePath.getCanonicalPath();
                    Logger.d("MainActivity", "run: cacheFilePath = " + cacheFilePath);
                    Logger.d("MainActivity", "run: path = " + path);
                    long fileSize = FileCleaner.getFolderSize(new File(path));
                    Logger.d("MainActivity", "run: fileSize = " + fileSize);
                    // 500 * 1024 * 1024 = 524,288,000 bytes. The product fits in an int and is
                    // widened to compare with the long size.
                    if (fileSize > 500 * 1024 * 1024) {
                        FileCleaner.deleteOldFiles(path);
                    }

                } catch (IOException e) {
                    Logger.d("MainActivity", e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Brings back or chooses the visible tab, registers the update receiver, starts the version
     * checks and loads the remote data. It runs from onCreate, or from the sign-out callback just
     * before that path finishes.
     */
    private void initFragmentsAndData(Bundle savedInstanceState) {
        // 初始化的时候恢复
        if (null != savedInstanceState) {
            FragmentManager fm = getSupportFragmentManager();
            // Returns null if the key was never saved; the fallback below then picks the home tab.
            currentFragmentTag = savedInstanceState.getString("key_fragment_tag");

            mineFragment = (MineFragment) fm.findFragmentByTag("tag_fragment_mine");
            homeFragment = (HomeFragment) fm.findFragmentByTag("TAG_FRAGMENT_SKIN_TYPE");
            discoverFragment = (DiscoverFragment) fm.findFragmentByTag("tag_fragment_discover");
            welfareFragment = (WelfareFragment) fm.findFragmentByTag("tag_fragment_welfare");
        }
        String fragmentTag;
        fragmentTag = TextUtils.isEmpty(currentFragmentTag) ? "TAG_FRAGMENT_SKIN_TYPE" : currentFragmentTag;
        showFragment(fragmentTag);
        // 注册自动检查应用新版本广播接受者
        registerAutoCheckReceiver();

        // 未登录不检测MinAPK
        if (!SkinHistoryManager.getInstance().getCurrentUserId().equals("user_id")) {
            CloudDataManager.getInstance().isCurrentVersionOldThenMinApkVersion(
                    new ObjectResponseCallback() {
                        @Override
                        public void onResponse(int errorCode, Object object) {
                            if (errorCode == 0) {
                                // The callback object is a Boolean. true means the installed
                                // version is below the minimum, so AppUpdateDialogActivity opens
                                // with the must-update flag and the regular update check is not
                                // run.
                                if ((Boolean) object) {
                                    // 跳转到应用升级对话框
                                    Intent intent = new Intent(CommonUtil2.getAppContext(), AppUpdateDialogActivity.class);
                                    intent.putExtra("must_update_apk_version", true);
                                    startActivity(intent);
                                } else {
                                    // Both a false answer and a failed request fall back to the
                                    // normal update check. The manager is assigned first because
                                    // checkAppUpdate uses it.
                                    appUpdateManager = AppUpdateManager.getInstance();
                                    checkAppUpdate();
                                }
                            } else {
                                appUpdateManager = AppUpdateManager.getInstance();
                                checkAppUpdate();
                            }
                        }
                    });

        }
        loadDomainList();
        CloudDataManager.getInstance()
                .getAllLaunchDialogList(new ObjectResponseCallback() {
                    @Override
                    public void onResponse(int errorCode, Object object) {
                        if (errorCode == 0) {
                            // Parsing and saving the launch-dialog JSON runs on the shared
                            // background pool, not on the callback's thread.
                            SharedInstances.getLargeInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject jsonObject = (JSONObject) object;
                                    // 拿到首页弹框的内容，保存到本地
                                    LaunchDialogDataUtil.getInstance().parseLaunchDialogData(jsonObject.toString());
                                }
                            });
                        } else {
                            Logger.d("MainActivity", "onResponse: get launch dialog data failed!");
                        }
                    }
                });
        // 检查云数据库中的推送Token数据
        userId = PreferenceHelper.getInstance().get(CommonUtil2.getAppContext(), "user_id", "user_id");
        if (!userId.equals("user_id")) {
            // 若已经登录则需在云数据库中检查是否存储了Token，没有则重新获取
            SkinHistoryManager.getInstance().fetchUserAccount(userId, new SkinHistoryManager.UserAccountCallback() {
                @Override
                public void onSuccess(UserAccount userAccount) {
                    Logger.info("MainActivity", "onSuccess: cloud had user info");
                    CloudDataManager.getInstance().getPushTokenByUserId(userId,
                            new ObjectResponseCallback() {
                                @Override
                                public void onResponse(int errorCode, Object object) {
                                    if (errorCode == 0) {
                                        // 获取Push Token成功
                                        Logger.info("MainActivity", "onResponse: cloud had push token");
                                    } else {
                                        getHmsPushToken();
                                    }
                                }
                            });

                }

                @Override
                public void onFailure(boolean success) {
                    Logger.info("MainActivity", "onFailure: cloud did not have user info");
                }
            });
        }

        // BI events with numeric ids are sent only for a signed-in user. The dialog switch is sent
        // as 1 for on and 0 for off.
        if (!SkinHistoryManager.getInstance().getCurrentUserId().equals("user_id")) {
            BiTrackUtil.getInstance().trackEventWithExtra(16777217, 2, CommonUtil2.getMainInInfo());
            BiTrackUtil.getInstance().trackEventWithExtra(16777218, 2, CommonUtil2.getClockInfo());
            // 首页弹窗开关
            boolean isOpen = PreferenceHelper.getInstance().get(this, "main_dialog_switch", true);
            int defValue = isOpen ? 1 : 0;
            BiTrackUtil.getInstance().trackEvent(50331910, defValue);
        }
    }

    /**
     * Also called from receiveMessage on "key_get_domain_list".
     */
    private void loadDomainList() {
        DomainConfigManager.getInstance().applyDomainConfig();
    }

    // 获取云推送Token
    private void getHmsPushToken() {
        Logger.info("MainActivity", "getHmsPushToken: get push token!");
        HmsAgent.init(this);
        // 连接获取云推送Token
        HmsAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int rtnCode) {
                Logger.d("MainActivity", "HMS connect end:" + rtnCode);

            }
        });

        HmsAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
                Logger.d("MainActivity", "rtnCode: " + rtnCode);
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initFragmentsAndData to show the same tab after a recreation.
        outState.putString("key_fragment_tag", currentFragmentTag);
    }

    /**
     * On success the response goes to messageHandler as message code 0, which reaches
     * refreshMessageBadge on the main thread. The three-argument callback refreshes the domain
     * config on the background pool instead.
     */
    private void fetchMessages() {
        MessageUtil.getInstance().getNetWorkMsg(SkinHistoryManager.getInstance().getCurrentUserId(), new IMessageCallBack() {
            @Override
            public void onResponse(int errorCode, Object object) {
                Message msg = new Message();
                Logger.d("MainActivity", "MessageUtil  " + object);
                // A failed two-argument response sends nothing, so the badge keeps its previous
                // state.
                if (errorCode == 0) {
                    msg.what = 0;
                    msg.obj = object;
                    messageHandler.sendMessage(msg);
                }
            }

            @Override
            public void onResponse(int errorCode, Object object, String errorDescription) {
                // 重新请求域名列表
                SharedInstances.getLargeInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        DomainConfigManager.getInstance().refreshDomainConfig();
                    }
                });
            }
        });
    }

    /**
     * The comment state is fetched first and fetchMessages is called only from its callback. That
     * way commentOpen already matches the server when refreshMessageBadge adds up the counts, and
     * messages are still fetched after a failure.
     */
    private void checkCommentAppState() {
        CloudDataManager.getInstance().getTheCommentAppState(new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, final Object object) {
                if (errorCode == 0) {
                    boolean isOpen = (Boolean) object;
                    Log.d("CommentArticle", "MineFragment getCommentAppState isOpenComment: " + isOpen);
                    commentOpen = isOpen;
                }
                // 检测评论状态是否开启后去获取消息数量
                fetchMessages();

            }
        });
    }

    /**
     * Each resume checks permissions, refreshes the badge, handles at most one push-notification
     * target, and may post the new-user dialog and the root warning. The camera branch's early
     * return skips both of those.
     */
    @Override
    protected void onResume() {
        Logger.info("MainActivity", "onResume: ");
        super.onResume();
        // 权限检查
        checkPermissions();
        Logger.d("MainActivity", "获取消息信息");
        checkCommentAppState();
        // 获取推送信息
        Logger.d("MainActivity", "pushIntent");
        // This is the intent that started the activity. Each handled flag and its data extras are
        // removed from it, so a later onResume, for example after coming back from BannerActivity,
        // does not open the same screen again.
        Intent pushIntent = getIntent();
        if (pushIntent != null && pushIntent.getBooleanExtra("StartFromPushNotification", false)) {
            // The branches are checked in order and only the first flag found is handled.
            if (pushIntent.getBooleanExtra("article_list_notification", false)) {
                pushIntent.removeExtra("article_list_notification");
                pushIntent.removeExtra("StartFromPushNotification");
                startActivity(new Intent(CommonUtil2.getAppContext().getApplicationContext(), ActivityListActivity.class));
            } else if (pushIntent.getBooleanExtra("article_detail_notification", false)) {
                pushIntent.removeExtra("article_detail_notification");
                pushIntent.removeExtra("StartFromPushNotification");

                // The banner gets an empty image path, and start and end times default to 0 when
                // the push carried none.
                Intent startIntent = new Intent(this, BannerActivity.class);
                startIntent.putExtra("key_intent_banner_url", pushIntent.getStringExtra("push_article_url"));
                startIntent.putExtra("key_intent_banner_id", pushIntent.getStringExtra("push_article_id"));
                startIntent.putExtra("key_intent_banner_title", pushIntent.getStringExtra("push_article_title"));
                startIntent.putExtra("key_intent_banner_image_path", "");
                startIntent.putExtra("key_intent_banner_start_time", pushIntent.getLongExtra("push_start_time", 0L));
                startIntent.putExtra("key_intent_banner_end_time", pushIntent.getLongExtra("push_end_time", 0L));

                startActivity(startIntent);

                pushIntent.removeExtra("push_article_url");
                pushIntent.removeExtra("push_article_id");
                pushIntent.removeExtra("push_article_title");
                pushIntent.removeExtra("push_start_time");
                pushIntent.removeExtra("push_end_time");

            } else if (pushIntent.getBooleanExtra("article_detail_activity_notification", false)) {
                pushIntent.removeExtra("article_detail_activity_notification");
                pushIntent.removeExtra("StartFromPushNotification");

                // Same banner launch as the detail branch above, only chosen by a different flag.
                Intent startIntent = new Intent(this, BannerActivity.class);
                startIntent.putExtra("key_intent_banner_url", pushIntent.getStringExtra("push_article_url"));
                startIntent.putExtra("key_intent_banner_id", pushIntent.getStringExtra("push_article_id"));
                startIntent.putExtra("key_intent_banner_title", pushIntent.getStringExtra("push_article_title"));
                startIntent.putExtra("key_intent_banner_image_path", "");
                startIntent.putExtra("key_intent_banner_start_time", pushIntent.getLongExtra("push_start_time", 0L));
                startIntent.putExtra("key_intent_banner_end_time", pushIntent.getLongExtra("push_end_time", 0L));

                startActivity(startIntent);

                pushIntent.removeExtra("push_article_url");
                pushIntent.removeExtra("push_article_id");
                pushIntent.removeExtra("push_article_title");
                pushIntent.removeExtra("push_start_time");
                pushIntent.removeExtra("push_end_time");
            } else if (pushIntent.getBooleanExtra("article_detail_knowledge_notification", false)) {
                pushIntent.removeExtra("article_detail_knowledge_notification");
                pushIntent.removeExtra("StartFromPushNotification");

                String articleUrl = pushIntent.getStringExtra("push_article_url");
                String articleId = pushIntent.getStringExtra("push_article_id");
                String articleTitle = pushIntent.getStringExtra("push_article_title");


                // The CommentCommonUtil singleton gets login state, user id and the praise dialog,
                // which may be null, before it opens the article.
                boolean isLogin = SkinHistoryManager.getInstance().isLoggedIn();
                CommentCommonUtil.getInstance().setHadLogin(isLogin);
                String userId = SkinHistoryManager.getInstance().getCurrentUserId();
                CommentCommonUtil.getInstance().setUserId(userId);
                CommentCommonUtil.getInstance().setPariseGuild(getPraiseDialog());
                CommentCommonUtil.getInstance().startArticleActivity("com.huawei.hwfairy", articleUrl,
                        "", articleId,
                        articleTitle, false, -1, false,
                        -1);

                pushIntent.removeExtra("push_article_url");
                pushIntent.removeExtra("push_article_id");
                pushIntent.removeExtra("push_article_title");
            } else if (pushIntent.getBooleanExtra("plan_notification", false)) {
                // The plan, sleep-plan and mask-plan flags are only cleared; no screen is opened
                // for them.
                pushIntent.removeExtra("plan_notification");
                pushIntent.removeExtra("StartFromPushNotification");
            } else if (pushIntent.getBooleanExtra("sleep_plan_notification", false)) {
                pushIntent.removeExtra("sleep_plan_notification");
                pushIntent.removeExtra("StartFromPushNotification");

            } else if (pushIntent.getBooleanExtra("mask_plan_notification", false)) {
                pushIntent.removeExtra("mask_plan_notification");
                pushIntent.removeExtra("StartFromPushNotification");

            } else if (pushIntent.getBooleanExtra("monthly_report_notification", false)) {
                pushIntent.removeExtra("monthly_report_notification");
                pushIntent.removeExtra("StartFromPushNotification");
                // An explicit component names the report screen. The same package and class are
                // set twice, with setComponent last. type is 2 for monthly and 1 for weekly, and
                // the start time defaults to 0.
                Intent intent = new Intent();
                intent.setClassName("com.huawei.hwfairy",
                        "com.huawei.hwfairy.periodreport.activity.ReportDetailActivity");
                intent.setComponent(new ComponentName("com.huawei.hwfairy",
                        "com.huawei.hwfairy.periodreport.activity.ReportDetailActivity"));
                intent.putExtra("keyStr", CommonUtil2.getAppContext().getResources().getString(R.string.key));
                intent.putExtra("type", 2);
                intent.putExtra("start_time", pushIntent.getLongExtra("push_report_star_time", 0L));
                intent.putExtra("time_string", "");
                startActivity(intent);
                pushIntent.removeExtra("push_report_star_time");
            } else if (pushIntent.getBooleanExtra("weekly_report_notification", false)) {
                pushIntent.removeExtra("weekly_report_notification");
                pushIntent.removeExtra("StartFromPushNotification");
                Intent intent = new Intent();
                intent.setClassName("com.huawei.hwfairy",
                        "com.huawei.hwfairy.periodreport.activity.ReportDetailActivity");
                intent.setComponent(new ComponentName("com.huawei.hwfairy",
                        "com.huawei.hwfairy.periodreport.activity.ReportDetailActivity"));
                intent.putExtra("keyStr", CommonUtil2.getAppContext().getResources().getString(R.string.key));
                intent.putExtra("type", 1);
                intent.putExtra("start_time", pushIntent.getLongExtra("push_report_star_time", 0L));
                intent.putExtra("time_string", "");
                startActivity(intent);
                pushIntent.removeExtra("push_report_star_time");
            } else if (pushIntent.getBooleanExtra("camera_report_notification", false)) {
                pushIntent.removeExtra("camera_report_notification");
                pushIntent.removeExtra("StartFromPushNotification");
                // When CommonUtil2.checkBatteryAndWarn returns true outside test mode, the camera
                // is not opened. The return also skips the new-user dialog and root check for this
                // resume. The flags are already removed, so the push is not retried.
                if (!CommonUtil2.isTestMode() && CommonUtil2.checkBatteryAndWarn(this)) {
                    return;
                }
                Intent intent = new Intent(this, CameraActivity.class);
                startActivity(intent);

            } else if (pushIntent.getBooleanExtra("comment_or_praise_notification", false)) {
                // -1 is passed on when the push carried no type.
                int commentOrPraiseType = pushIntent.getIntExtra("comment_or_praise_type", -1);
                pushIntent.removeExtra("comment_or_praise_notification");
                pushIntent.removeExtra("StartFromPushNotification");

                Intent bannerIntent = new Intent(this, CommentOrPraiseActivity.class);
                bannerIntent.putExtra("userId", SkinHistoryManager.getInstance().getCurrentUserId());
                bannerIntent.putExtra("hadLogin", SkinHistoryManager.getInstance().isLoggedIn());
                bannerIntent.putExtra("comment_or_praise_type", commentOrPraiseType);
                startActivity(bannerIntent);

            }
        }

        Logger.d("MainActivity", "新人弹窗");
        // 显示新人首页弹窗
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        // The new-user dialog needs the switch on (default on), a signed-in user id and
        // newUserDialogEnabled. It is posted 1000 ms later with the platform FragmentManager.
        if (prefs.get(this, "main_dialog_switch", true) && !"user_id".equals(prefs.get(getApplicationContext(), "user_id", "user_id")) && newUserDialogEnabled) {
            try {
                CommonUtil2.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FairyActivityManager.getInstance().showDialog(getFragmentManager());
                    }
                }, 1000L);
            } catch (IllegalStateException e) {
                Logger.d("MainActivity", e.getMessage());
            }
        }

        // 判断是否root
        if (!CommonUtil2.isDeviceRooted() || prefs.get(this, "had_know_root_risk", false)) {
            return;
        }
        // 之前没有说明过
        CommonUtil2.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rootRiskDialogShowing) {
                    return;
                }
                if (getFragmentManager().isDestroyed()) {
                    return;
                }
                if (!isFinishing() && !isDestroyed()) {
                    rootRiskDialogShowing = true;
                    rootRiskDialog = ConfirmDialogFragment.newInstance(getString(R.string.warm_notify_str),
                            getString(R.string.warm_notify_cellphone_root_str), null, null,
                            getString(R.string.warm_notify_confirm_str));
                    rootRiskDialog.setListener(MainActivity.this);
                    rootRiskDialog.show(getFragmentManager(), "tipsDialog");
                    rootRiskDialog.setCancelable(false);
                    return;
                }
            }
        }, 500L);
    }

    /**
     * Returns null when the user has praised and the stored praise version is 1. It returns a
     * first-time dialog when the user never praised, and an update dialog when the stored version
     * is not 1. For example, had_praise true with version 1 gives null.
     */
    private DialogFragment getPraiseDialog() {
        DialogFragment praiseDialog = null;
        if (!PreferenceHelper.getInstance().get(this, "had_praise", false)) {
            praiseDialog = createPraiseDialog(false);
        } else if (PreferenceHelper.getInstance().get(this, "had_praise_version", 1) != 1) {
            praiseDialog = createPraiseDialog(true);
        }
        return praiseDialog;
    }

    /**
     * Any click records praise at version 1, so the next getPraiseDialog returns null.
     */
    private DialogFragment createPraiseDialog(boolean isUpdate) {
        final GuideImageDialog dialog = GuideImageDialog.newInstance(7, isUpdate);
        dialog.setOnDialogClickListener(new DialogListener() {
            @Override
            public void onDialogClickListener(String s) {
                PreferenceHelper.getInstance().put(MainActivity.this, "had_praise", true);
                PreferenceHelper.getInstance().put(MainActivity.this, "had_praise_version", 1);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    // 请求域名白名单接口
    private void loadWhiteUrlList() {
        WhiteUrlUtil.getInstance().getNetWorkMsg(new IWhiteUrlBeanCallBack() {
            @Override
            public void regularLst(String regular) {
                Logger.d("MainActivity", "checkurl  " + regular);
                if (TextUtils.isEmpty(regular)) {//请求失败 数据为null 从sp取缓存
                    final String url_list = PreferenceHelper.getInstance().get(MainActivity.this, "WHITE_URL_REGULAR", "");
                    if (!TextUtils.isEmpty(url_list)) {
                        WhiteUrlUtil.getInstance().setRegularList(url_list);
                    }
                } else {
                    PreferenceHelper.getInstance().put(MainActivity.this, "WHITE_URL_REGULAR", regular);
                    WhiteUrlUtil.getInstance().setRegularList(regular);
                }
            }

            @Override
            public void startWithLst(String startwith) {
                Logger.d("MainActivity", "checkurl  " + startwith);
                if (TextUtils.isEmpty(startwith)) {//请求失败 数据为null 从sp取缓存
                    final String url_list = PreferenceHelper.getInstance().get(MainActivity.this, "WHITE_URL_START", "");
                    if (!TextUtils.isEmpty(url_list)) {
                        WhiteUrlUtil.getInstance().setStartList(url_list);
                    }
                } else {
                    PreferenceHelper.getInstance().put(MainActivity.this, "WHITE_URL_START", startwith);
                    WhiteUrlUtil.getInstance().setStartList(startwith);
                }
            }
        });
    }

    /**
     * Checked in onResume together with the dialog switch and the sign-in check before the
     * new-user dialog is posted.
     */
    private boolean newUserDialogEnabled = true;


    /**
     * Used only by the root-risk dialog; the density dialog has its own callback. Saving
     * had_know_root_risk makes onResume return before posting the warning again.
     */
    @Override
    public void onConfirm() {
        Logger.verbose("MainActivity", "onConfirmTextViewClick: ");
        rootRiskDialogShowing = false;
        rootRiskDialog.dismiss();
        PreferenceHelper.getInstance().put(this, "had_know_root_risk", true);
    }

    /**
     * Only closes the dialog. Nothing is saved, so the warning comes back on the next resume.
     */
    @Override
    public void onCancel() {
        Logger.verbose("MainActivity", "onCancelTextViewClick");
        rootRiskDialogShowing = false;
        rootRiskDialog.dismiss();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        Logger.info("MainActivity", "onPostResume: ");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    // 更新皮肤测试 Tips
    private void updateSkinTestTips() {
        //获取此时未测肤的天数
        List<CompositeBean> list = SkinHistoryManager.getInstance().getLastNHistoryData(1, "0");
        if (null == list || 0 == list.size()) {
            skinTestTipsLayout.setVisibility(View.GONE);
        } else {
            CompositeBean composite = list.get(0);
            long lastTime = composite.getTimeStamp() / 1000;
            long currentTime = System.currentTimeMillis() / 1000;
            Logger.d("MainActivity", "未测肤天数 lastTime  " + lastTime);
            Logger.d("MainActivity", "未测肤天数 currentTime  " + currentTime);
            // Both times are cut down to a multiple of 86,400 s, a UTC day boundary, so the
            // difference counts calendar days, not 24-hour periods. A last test at 23:00 on day
            // 100 and now at 01:00 on day 103 gives 3, so the tip is shown.
            long days = (lastTime / 86400L) * 86400L;
            long days2 = (currentTime / 86400L) * 86400L;
            int testSkinDay = (int) ((days2 - days) / 86400L);
            if (testSkinDay < 3) {
                skinTestTipsLayout.setVisibility(View.GONE);
            } else {
                skinTestTipsLayout.setVisibility(View.VISIBLE);
                String test_tips = getResources().getString(R.string.test_skin_suggest_tail, testSkinDay);
                skinTestTipsText.setText(test_tips);
            }
        }

    }

    /**
     * Binds the tab and banner views and routes all their clicks to onClick. It shows the error
     * banner when offline at startup, then creates messageHandler and sets the skin-test tip.
     */
    private void initView() {
        Logger.info("MainActivity", "initView: ");
        RelativeLayout skinLayout = (RelativeLayout) findViewById(R.id.layout_tab_menu_skin);
        RelativeLayout detectionLayout = (RelativeLayout) findViewById(R.id.layout_tab_menu_detection);
        RelativeLayout mineLayout = (RelativeLayout) findViewById(R.id.layout_tab_menu_mine);
        RelativeLayout discoverLayout = (RelativeLayout) findViewById(R.id.layout_tab_menu_discover);
        RelativeLayout welfareLayout = (RelativeLayout) findViewById(R.id.layout_tab_menu_welfare);
        skinTestTipsLayout = (RelativeLayout) findViewById(R.id.skin_test_tips);
        skinTestTipsText = (TextView) findViewById(R.id.test_tips);
        skinTabText = (TextView) findViewById(R.id.tab_menu_skin);
        mineTabText = (TextView) findViewById(R.id.tab_menu_mine);
        discoverTabText = (TextView) findViewById(R.id.tab_menu_discover);
        welfareTabText = (TextView) findViewById(R.id.tab_menu_welfare);
        mineNumBadge = (ImageView) findViewById(R.id.tab_menu_mine_num);
        skinLayout.setOnClickListener(this);
        detectionLayout.setOnClickListener(this);
        mineLayout.setOnClickListener(this);
        discoverLayout.setOnClickListener(this);
        welfareLayout.setOnClickListener(this);
        skinTestTipsLayout.setOnClickListener(this);
        if (PreferenceHelper.getInstance().get(this, "had_get_tips", false)) {
            skinTestTipsLayout.setVisibility(View.GONE);
        }
        errorLayout = (ConstraintLayout) findViewById(R.id.include_error);
        errorLayout.setOnClickListener(this);
        if (!NetworkUtil.isNetworkAvailable(this)) {
            errorLayout.setVisibility(View.VISIBLE);
        }
        weakNetworkLayout = (ConstraintLayout) findViewById(R.id.include_network_weak);
        weakNetworkLayout.setOnClickListener(this);

        // The no-argument Handler binds to the looper of the calling thread. This runs from
        // onCreate on the UI thread, so messages are handled on the main thread.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                MainActivity.this.dispatchMessage(msg);
            }
        };
        updateSkinTestTips();
    }

    /**
     * Only message code 0, the message-list response, is handled; any other code is only logged.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0:
                refreshMessageBadge(msg.obj);
                break;
            default:
                Logger.info("default", "default");
                break;
        }
    }

    /**
     * Parses the three message categories from the response into MessageUtil, then reads its
     * per-category counts. With system 2, helper 1 and notify 4, the total is 7 when commentOpen
     * is true and 3 when it is false. The badge is hidden only when the total is 0.
     */
    private void refreshMessageBadge(Object object) {
        MessageUtil.getInstance().getMsg(object, "system");
        MessageUtil.getInstance().getMsg(object, "helper");
        //评论 赞消息接口调用
        MessageUtil.getInstance().getMsg(object, "notify");

        int sysMsgNUm = MessageUtil.getSysMsgNum();
        int helpMsgNUm = MessageUtil.getHelpMsgNum();
        int notifyMsgNUm = MessageUtil.getNotifyMsgNum();
        int total;
        if (commentOpen) {
            total = sysMsgNUm + helpMsgNUm + notifyMsgNUm;
        } else {
            total = sysMsgNUm + helpMsgNUm;
        }
        MessageUtil.getInstance().setCount(total, this);
        if (0 == total) {
            mineNumBadge.setVisibility(View.GONE);
        } else {
            mineNumBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each tab sets its status bar color, white except for welfare, before switching fragments.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_tab_menu_skin:
                // 设置沉浸
                AppUtil2.applyStatusBarColor(this, R.color.white);
                showFragment("TAG_FRAGMENT_SKIN_TYPE");
                break;
            case R.id.layout_tab_menu_mine:
                AppUtil2.applyStatusBarColor(this, R.color.white);
                showFragment("tag_fragment_mine");
                break;
            case R.id.layout_tab_menu_discover:
                AppUtil2.applyStatusBarColor(this, R.color.white);
                showFragment("tag_fragment_discover");
                break;
            case R.id.layout_tab_menu_welfare:
                AppUtil2.applyStatusBarColor(this, R.color.welfare_color);
                showFragment("tag_fragment_welfare");
                break;
            case R.id.skin_test_tips:
                PreferenceHelper.getInstance().put(this, "had_get_tips", true);
                skinTestTipsLayout.setVisibility(View.GONE);
                break;
            case R.id.layout_tab_menu_detection:
                // 设置沉浸
                AppUtil2.applyStatusBarColor(this, R.color.white);
                // 先检测网络连接，如果没有连接则提示无网络
                if (!checkNetwork()) {
                    return;
                }
                // 以后首页不再更新皮肤测试tips
                PreferenceHelper.getInstance().put(this, "had_get_tips", true);
                skinTestTipsLayout.setVisibility(View.GONE);
                // 如果没有阅读使用教程，则跳转使用教程，否则跳转拍摄
                openCourseOrCamera();
                break;
            // Opens system settings so the user can turn on a connection.
            case R.id.include_error:
                openSystemSettings();
                break;
            // Handles the click on the weak-network banner without doing anything.
            case R.id.include_network_weak:
                break;
            default:
                Logger.info("default", "default");
                break;
        }
    }

    // 检测网络是否连接
    private boolean checkNetwork() {
        boolean isConnect = NetworkUtil.isNetworkAvailable(this);
        if (isConnect) {
            return true;
        } else {
            ToastUtil2.showShortToast(getString(R.string.net_failed_notify_desc));
            return false;
        }
    }

    private void openSystemSettings() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    /**
     * A fast second tap is ignored. Outside test mode, an unread course opens CourseActivity with
     * type 2. If CommonUtil2.checkBatteryAndWarn returns true, nothing opens. Test mode goes
     * straight to the camera. The BI event is sent only when a screen is actually started.
     */
    private void openCourseOrCamera() {
        if(AppUtil2.isFastClick()) {
            return;
        }
        final Intent intent;
        if (!CommonUtil2.isTestMode() && !PreferenceHelper.getInstance().get(this, "had_read_test_course",
                false)) {
            intent = new Intent(this, CourseActivity.class);
            intent.putExtra("type", 2);
        } else if (CommonUtil2.isTestMode() || !CommonUtil2.checkBatteryAndWarn(this)) {
            intent = new Intent(this, CameraActivity.class);
        } else {
            Logger.d("MainActivity", "电池电量不足");
            return;
        }
        BiTrackUtil.getInstance().initTracker();
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_HOME_SKIN, 1);
        startActivity(intent);

    }

    /**
     * Records the tag, creates the target fragment on first use under the same tag that
     * initFragmentsAndData searches for, shows it and hides the other three, then commits once.
     * The home action listener is attached here only when this method creates the fragment.
     */
    private void showFragment(String tag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        currentFragmentTag = tag;
        switch (tag) {
            case "tag_fragment_mine":
                if (null == mineFragment) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.fragment_container, mineFragment, tag);
                }
                transaction.show(mineFragment);
                hideFragment(transaction, homeFragment);
                hideFragment(transaction, discoverFragment);
                hideFragment(transaction, welfareFragment);
                selectTab(mineTabText);
                break;
            case "TAG_FRAGMENT_SKIN_TYPE":
                if (null == homeFragment) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fragment_container, homeFragment, tag);

                    // 设置响应监听
                    homeFragment.setOnActionListener(this);
                }
                transaction.show(homeFragment);
                hideFragment(transaction, mineFragment);
                hideFragment(transaction, discoverFragment);
                hideFragment(transaction, welfareFragment);
                selectTab(skinTabText);
                break;
            case "tag_fragment_discover":
                if (null == discoverFragment) {
                    discoverFragment = new DiscoverFragment();
                    transaction.add(R.id.fragment_container, discoverFragment, tag);
                }
                transaction.show(discoverFragment);
                hideFragment(transaction, homeFragment);
                hideFragment(transaction, mineFragment);
                hideFragment(transaction, welfareFragment);
                selectTab(discoverTabText);

                break;
            case "tag_fragment_welfare":
                // Fragment实例存在则显示，不存在则创建实例并添加到容器
                if (null == welfareFragment) {
                    welfareFragment = new WelfareFragment();
                    transaction.add(R.id.fragment_container, welfareFragment, tag);
                }
                transaction.show(welfareFragment);
                hideFragment(transaction, mineFragment);
                hideFragment(transaction, homeFragment);
                hideFragment(transaction, discoverFragment);
                selectTab(welfareTabText);
                break;
            default:
                Logger.info("default", "default");
                break;
        }
        transaction.commit();
    }

    /**
     * Skips fragments that are null, not added or already hidden, so repeated taps add no extra
     * hide operations.
     */
    private void hideFragment(FragmentTransaction transaction, BaseFragment baseFragment) {
        if (baseFragment != null && baseFragment.isAdded() && !baseFragment.isHidden()) {
            transaction.hide(baseFragment);
        }
    }

    /**
     * Clears all four tabs and then selects one, so exactly one tab label is selected.
     */
    private void selectTab(TextView textView) {
        skinTabText.setSelected(false);
        mineTabText.setSelected(false);
        discoverTabText.setSelected(false);
        welfareTabText.setSelected(false);
        textView.setSelected(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info("MainActivity", "onActivityResult: ");
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 再按一次返回键退出
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        return false;
    }

    /**
     * A first press shows a toast and opens a 2000 ms window; a second press inside it finishes
     * the activity. For example, presses at 0 s and 1.5 s exit, while a second press at 2.5 s only
     * shows the toast again.
     */
    private void handleBackPress() {
        if (!exitPressed) {
            exitPressed = true;
            Toast.makeText(this, getString(R.string.press_again_and_exit_app), Toast.LENGTH_SHORT).show();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPressed = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 外存储权限判断
        if (permissionHelper != null) {
            // permissionHelper is set in checkPermissions on resume. Before that, results are
            // only passed to super.
            permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
        }
    }

    /**
     * Called by HomeFragment through ActionListener; the loading dialog stays up until onStop
     * closes it.
     */
    @Override
    public void onActionRequested() {
        Logger.info("MainActivity", "onSkipToResult: load dialog");
        loadingDialog = LoadingDialogs.show(this, "加载中...", true);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != loadingDialog) {
            Logger.info("MainActivity", "onStop: close dialog");
            LoadingDialogs.close(loadingDialog);
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info("MainActivity", "onDestroy: ");
        // 取消注册自动应用更新广播接收器
        try {
            // The receiver is registered only in initFragmentsAndData, which the failed sign-out
            // path never reaches. unregisterReceiver throws IllegalArgumentException for a
            // receiver that was never registered, hence the catch.
            unregisterReceiver(autoCheckReceiver);
        } catch (IllegalArgumentException e) {
            Logger.d("MainActivity", e.getMessage());
        }
        AppUtil2.unregisterActivity(this);

        long endTime = System.currentTimeMillis();
        String userId = SkinHistoryManager.getInstance().getCurrentUserId();
        // 容错
        if (userId.equals("user_id")) {
            // No usage time is kept without a signed-in user.
            return;
        }
        // Usage time builds up across sessions in "sum_time", and "start_time" marks the day the
        // count began. A session that starts on a later calendar day than the stored start
        // begins a new count: it stores its own start, zeroes the sum and adds nothing for itself.
        if (PreferenceHelper.getInstance().get(this, "start_time", 0L) == 0L) {
            PreferenceHelper.getInstance().put(this, "start_time", startTime);
        } else {
            long start = PreferenceHelper.getInstance().get(this, "start_time", 0L);
            long end = startTime;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(start);
            // Gives each calendar day a number that increases with the day, year * 1000 + day of
            // year. Day 365 of year Y gives Y*1000+365, and day 1 of Y+1 gives (Y+1)*1000+1, which
            // is larger.
            int startDay = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
            calendar.setTimeInMillis(end);
            int endDay = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
            if (endDay > startDay) {
                // 重新记录开始启动时间，清零sum_time
                PreferenceHelper.getInstance().put(this, "start_time", startTime);
                PreferenceHelper.getInstance().put(this, "sum_time", 0L);
                return;
            }
        }
        // 累计使用时长
        if (PreferenceHelper.getInstance().get(this, "sum_time", 0L) == 0L) {
            PreferenceHelper.getInstance().put(this, "sum_time", endTime - startTime);
        } else {
            PreferenceHelper.getInstance().put(this, "sum_time",
                    endTime - startTime + PreferenceHelper.getInstance().get(this, "sum_time", 0L));
            if (PreferenceHelper.getInstance().get(this, "sum_time", 0L) >= 30 * 60 * 1000) {
                IntegralManager.getInstance().reportOnline30();
                PreferenceHelper.getInstance().put(this, "sum_time", 0L);
            }
        }
        Logger.info("MainActivity", "onDestroy: sum time = " + PreferenceHelper.getInstance().get(this, "sum_time", 0L));
    }

    /**
     * Asks for write-storage permission only when it is not held, the helper does not list it as
     * denied, and the never-ask flag is unset. It returns false only when a request was made.
     */
    private boolean checkPermissions() {
        Logger.d("MainActivity", "checkPermissions() enter...");
        permissionHelper = PermissionUtil.getInstance();
        // permission enable
        final boolean hasWriteExternalStoragePermission = permissionHelper.hasPermission(
                this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean forbiddenWriteExternalStoragePermission = permissionHelper.isPermissionDenied(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean isStoragePermissionNeverShowChecked = PreferenceHelper.getInstance().get(this,
                "is_storage_permission_never_show", false);

        if (!hasWriteExternalStoragePermission) {
            if (!forbiddenWriteExternalStoragePermission) {
                if (!isStoragePermissionNeverShowChecked) {
                    permissionHelper.requestPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return false;
                } else {
                    Logger.d("MainActivity", "checkPermissions() never Ask Again WRITE_EXTERNAL_STORAGE Permission...");
                }
            } else {
                Logger.d("MainActivity", "checkPermissions() has clicked forbidden WRITE_EXTERNAL_STORAGE Permission...");
            }
        } else {
            Logger.d("MainActivity", "checkPermissions() has WRITE_EXTERNAL_STORAGE Permission...");
        }
        return true;
    }

    /**
     * Clears the never-ask flag so the next resume can ask again.
     */
    @Override
    public void onDenied(int requestCode, String permission) {
        Logger.d("MainActivity", "onForbidden(int requestCode, String permission) " + permission);
        if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            PreferenceHelper.getInstance().put(this, "is_storage_permission_never_show", false);
        }

    }

    @Override
    public void onPermanentlyDenied(int requestCode, String permission) {
        Logger.d("MainActivity", "onForbiddenAndNeverAskAgain " + permission);
        if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            // A permanent denial sets the flag, and checkPermissions then stops asking.
            PreferenceHelper.getInstance().put(this, "is_storage_permission_never_show", true);
        }
    }

    /**
     * Clears the never-ask flag once the permission is granted.
     */
    @Override
    public void onGranted(int requestCode, String permission) {
        Logger.d("MainActivity", "onGranted " + permission);
        if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            PreferenceHelper.getInstance().put(this, "is_storage_permission_never_show", false);
        }
    }

    // 检查新版本入口
    private void checkAppUpdate() {
        Logger.info("MainActivity", "autoCheckAppNewVersionService() siteID:");
        appUpdateManager.checkUpdate();
    }

    // 注册自动检查新版广播接受者
    private void registerAutoCheckReceiver() {
        Logger.info("MainActivity", 0, "MainActivity", "registerAutoCheckBroadcast()");
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_band_auto_check_new_version_result");
        filter.addAction("com.huawei.hwfairy.permission.LOCAL_BROADCAST");
        registerReceiver(autoCheckReceiver, filter, "com.huawei.hwfairy.permission.LOCAL_BROADCAST",
                null);
    }

    /**
     * Shows an update result that was held while in the background, once the activity comes back
     * from stopped. The flag is cleared only if the manager exists.
     */
    @Override
    protected void onRestart() {
        Logger.info("MainActivity", "onRestart()  is need goto : " + pendingUpdate);
        super.onRestart();
        if (pendingUpdate) {
            if (appUpdateManager != null) {
                appUpdateManager
                        .showUpdate(appContext, pendingUpdateName, pendingUpdateSize, pendingUpdateChangelog,
                                pendingUpdateForced);
                pendingUpdate = false;
            }

        }

    }

    /**
     * Each tag is tested on its own, not as an else-if chain. The weak-network banner appears only
     * while the no-network banner is hidden.
     */
    @Override
    public void receiveMessage(String message) {
        if ("key_the_network_change".equals(message)) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                errorLayout.setVisibility(View.GONE);
            } else {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
        if ("key_weak_network_state".equals(message)) {
            if (errorLayout.getVisibility() == View.VISIBLE) {
                weakNetworkLayout.setVisibility(View.GONE);
            } else {
                weakNetworkLayout.setVisibility(View.VISIBLE);
            }
        }
        if ("key_strong_network_state".equals(message)) {
            weakNetworkLayout.setVisibility(View.GONE);
        }
        if ("key_get_user_push_token".equals(message)) {
            getHmsPushToken();
        }
        if ("key_get_domain_list".equals(message)) {
            loadDomainList();
        }
        if ("key_finish_main_activity".equals(message)) {
            // 收到退出消息，关闭当前的MainActivity
            finish();
        }
    }


    // 检测系统Display显示密度变更
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Logger.info("MainActivity", "getResources: ");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            int default_dpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
            int curr_dpi = resources.getConfiguration().densityDpi;
            if (default_dpi != curr_dpi) {
                Logger.info("MainActivity", "getResources: show dialog");
                int offset = default_dpi - curr_dpi;
                if (offset == PreferenceHelper.getInstance().get(this, "offset_between_curr_default_dpi", 0)) {
                    // 之前的提醒没有点击
                    if (!PreferenceHelper.getInstance().get(this, "had_click_dpi_abnormal_notice", false)) {
                        // 显示对话框
                        showDpiAbnormalDialog();
                    }
                } else {
                    // 显示对话框
                    PreferenceHelper.getInstance().put(this, "had_click_dpi_abnormal_notice", false);
                    showDpiAbnormalDialog();
                }
                // 保存显示倍数差值
                PreferenceHelper.getInstance().put(this, "offset_between_curr_default_dpi", offset);
            }
        }
        return resources;
    }

    // 显示提醒对话框
    private void showDpiAbnormalDialog() {
        if (dpiDialogShowing) {
            return;
        }
        dpiDialogShowing = true;
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                getString(R.string.abnormal_display_density_dpi_remind_str_01),
                getString(R.string.abnormal_display_density_dpi_remind_str_02), "",
                getString(R.string.abnormal_display_density_dpi_remind_str_03),
                getString(R.string.abnormal_display_density_dpi_remind_str_04));
        dialog.setCancelable(false);
        dialog.setListener(new ConfirmDialogFragment.DialogCallback() {
            @Override
            public void onConfirm() {
                // 跳转到显示器设置
                Intent intent = new Intent();
                // Opens the system display settings where the density can be changed.
                intent.setAction("android.settings.DISPLAY_SETTINGS");
                startActivity(intent);
                dialog.dismiss();
                PreferenceHelper.getInstance().put(MainActivity.this, "had_click_dpi_abnormal_notice", true);
                dpiDialogShowing = false;
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                PreferenceHelper.getInstance().put(MainActivity.this, "had_click_dpi_abnormal_notice", true);
                dpiDialogShowing = false;
            }
        });
        dialog.show(getFragmentManager(), "noticeDialog");

    }

    /**
     * Every path that finishes this activity, including double back and the finish message, also
     * clears the application's static weather fields.
     */
    @Override
    public void finish() {
        super.finish();
        SkinDetectionApplication.currentWeather = null;
        SkinDetectionApplication.hourlyForecasts = null;
    }
}
