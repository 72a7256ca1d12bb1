/*
 * Signs the user in through HmsAgent, stores the account in preferences and shared singletons,
 * then routes to the profile screen or the update screen. onCreate shows a loading dialog,
 * refreshes a token, connects and calls signIn, and a failed sign-in shows a toast and finishes.
 * On success it starts launch-dialog and domain-list requests and asks the cloud whether this APK
 * is below the minimum version. A too-old version opens AppUpdateDialogActivity; otherwise, or if
 * that check fails, loadUserInfo fetches the cloud account, or creates one with defaults when the
 * server answers but has no record. The resulting profile values sit in instance fields that
 * goToNextActivity passes to BaseInfoActivity.
 */
package com.huawei.hwfairy.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.android.hms.agent.HmsAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.dg.checkurl.IWhiteUrlBeanCallBack;
import com.huawei.dg.checkurl.WhiteUrlUtil;
import com.huawei.dg.device.SnCheckHelper;
import com.huawei.dg.signin.TokenCallback;
import com.huawei.dg.signin.TokenRefresher;
import com.huawei.dg.agreement.SkinDetectionConfig;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairy.history.utils.TrackConstants;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.EventBusUtil;
import com.huawei.fairyapi.util.IntegralManager;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.service.UpdateDataIntentService;
import com.huawei.hwfairy.periodreport.PeriodReportShower;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.LaunchDialogDataUtil;
import com.huawei.hwfairy.util.ToastUtil2;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.dialog.LoadingDialogs;

import org.json.JSONObject;

/**
* <p>
*   login huawei account
*/
public class HwLoginActivity extends BaseActivity {

    private static final String TAG = "HwLoginActivity";

    /**
     * Profile values set in loadUserInfo, either from the cloud account or from defaults, and read
     * only by goToNextActivity as intent extras.
     */
    private String userOpenId;
    private String headImageUrl;
    private String nickName;
    private String birthday;
    private int skinType;
    private int skinSensitivity;
    private int gender;
    /**
     * Shown from onCreate until an exit path (update screen, next screen, failure) or onPause
     * dismisses it.
     */
    private Dialog loginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_login);
        AppUtil2.applyStatusBarColor(this, R.color.emui_white);
        // The token refresh runs on its own and is not awaited; its result lands asynchronously in
        // SkinDetectionConfig.
        TokenRefresher.getInstance().refreshToken(true, new TokenCallback() {
            @Override
            public void getToken(String token) {
                SkinDetectionConfig.getInstance().setToken(token);
            }
        });
        loginDialog = LoadingDialogs.show(this, getString(R.string.is_on_logining), false);
        HmsAgent.init(this);
        // The connect result is only logged, and signIn is issued right after without waiting for
        // onConnect.
        HmsAgent.connect(this, new ConnectHandler() {
            @Override public void onConnect(int rst) {
                Logger.debug(TAG, "onCreate, onConnect, HMS connect result: " + rst);
            }
        });

        HmsAgent.Hwid.signIn(true, new SignInHandler() {
            @Override public void onResult(int rtnCode, SignInHuaweiId signInHuaweiId) {
                // Success needs both a zero return code and a non-null id; any other combination
                // takes the failure branch below.
                if ((0 == rtnCode) && (null != signInHuaweiId)) {
                    Logger.debug(TAG, "signIn-onResult: successful, ");
                    // Stores the SN check value under login_hua_wei_account_sn_check, along with
                    // the open id and display name from the sign-in result.
                    PreferenceHelper.getInstance().put(HwLoginActivity.this,
                            "login_hua_wei_account_sn_check",
                            SnCheckHelper.getInstance().getSnCheckValue(CommonUtil2.getAppContext()));
                    PreferenceHelper.getInstance().put(HwLoginActivity.this,
                            "user_id", signInHuaweiId.getOpenId());
                    PreferenceHelper.getInstance().put(HwLoginActivity.this,
                            "display_name", signInHuaweiId.getDisplayName());
                    Logger.info(TAG, "onResult: photo url = " + signInHuaweiId.getPhotoUrl());
                    userOpenId = signInHuaweiId.getOpenId();
                    // Kept as a local so the nested version-check callback can pass the sign-in
                    // name to loadUserInfo. The display_name preference is overwritten later by
                    // the cloud nickname when the account is found.
                    String displayName = signInHuaweiId.getDisplayName();
                    PeriodReportShower.getInstance().setNetAccessValid(true);
                    PeriodReportShower.getInstance().setNickName(displayName);
                    PeriodReportShower.getInstance().setUserId(userOpenId);
                    // The tracker is initialised before the two account events are sent.
                    BiTrackUtil.getInstance().initTracker();
                    BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_ACCOUNT_ACTION, 1);
                    // Agreement maps to 1 and refusal to 0; for example, an agreed user produces
                    // trackEvent(TYPE_JOIN_IMPROVE_PLAN, 1).
                    boolean isAgreed = SkinHistoryManager.getInstance().isSyncBiDataAgreed();
                    int value = isAgreed ? 1 : 0;
                    BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_JOIN_IMPROVE_PLAN, value);

                    // Launch-dialog data is requested without waiting, and the login flow does not
                    // depend on its outcome.
                    CloudDataManager.getInstance().getAllLaunchDialogList(
                            new ObjectResponseCallback() {
                                @Override
                                public void onResponse(int responseCode, Object result) {
                                    if (responseCode == 0) {
                                        // Parsing runs on the shared large executor rather than
                                        // the callback thread. A zero response code is expected to
                                        // carry a JSONObject result for the cast.
                                        SharedInstances.getLargeInstance()
                                                .execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        JSONObject jsonObject =
                                                                (JSONObject)result;
                                                        LaunchDialogDataUtil.getInstance()
                                                                .parseLaunchDialogData(
                                                                        jsonObject.toString());
                                                    }
                                                });
                                    } else {
                                        Logger.debug(TAG, "onResponse: get launch dialog "
                                                + "data failed!");
                                    }
                                }
                            });
                    // Posts key_get_domain_list to the event bus; no reply is awaited here.
                    EventBusUtil.postEvent("key_get_domain_list");
                    // The minimum-version check picks the branch. A true result opens the update
                    // screen and ends this activity. A false result, or any non-zero response
                    // code, continues to loadUserInfo, so a failed check does not block login.
                    CloudDataManager.getInstance().isCurrentVersionOldThenMinApkVersion(
                            new ObjectResponseCallback() {
                                @Override
                                public void onResponse(int responseCode, Object result) {
                                    if (responseCode == 0) {
                                        boolean isVersionTooOld = (boolean)result;
                                        if (isVersionTooOld) {
                                            //启动版本升级对话框
                                            Intent activityIntent = new Intent(
                                                    CommonUtil2.getAppContext(),
                                                    AppUpdateDialogActivity.class);
                                            // Marks the update as required via
                                            // must_update_apk_version. The dialog is dismissed
                                            // before finish so it does not outlive this window.
                                            activityIntent.putExtra(
                                                    "must_update_apk_version",
                                                    true);
                                            startActivity(activityIntent);
                                            LoadingDialogs.dismiss(loginDialog);
                                            HwLoginActivity.this.finish();
                                        } else {
                                            loadUserInfo(displayName);
                                        }
                                    } else {
                                        loadUserInfo(displayName);
                                    }
                                }
                            });
                } else {
                    Logger.debug(TAG, "signIn-onResult: rtnCode is " + rtnCode);
                    Logger.debug(TAG, "signIn-onResult: login error.");
                    // The toast and dialog dismissal are posted to the UI thread, while finish()
                    // below runs immediately after posting.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CommonUtil2.getAppContext(),
                                    getResources().getString(R.string.login_hua_wei_account_failed),
                                    Toast.LENGTH_SHORT).show();
                            LoadingDialogs.dismiss(loginDialog);
                        }
                    });
                    finish();
                }
            }
        });
    }

    /**
     * Starts the white-URL refresh, then fetches the cloud account for userOpenId. displayName is
     * used only when a new account must be created. Both paths that reach the next screen set the
     * six profile fields first, because goToNextActivity reads them.
     */
    private void loadUserInfo(String displayName) {
        checkWhiteUrls();
        // 获取用户信息
        SkinHistoryManager.getInstance()
                .fetchUserAccount(userOpenId, new SkinHistoryManager.UserAccountCallback() {
                    @Override
                    public void onSuccess(final UserAccount userAccount) {
                        Logger.debug(TAG, "getUserInfo Success: cloud had user");
                        Logger.debug(TAG, "getUserInfo Success: userAccount = "
                                + userAccount.toString());
                        PreferenceHelper.getInstance().put(HwLoginActivity.this,
                                "had_login_hua_wei_account", true);
                        // Push token registration happens only for an account found in the cloud,
                        // not for a newly created one.
                        registerPushToken();
                        PreferenceHelper.getInstance()
                                .put(getApplicationContext(),
                                        "user_head_img_key",
                                        userAccount.getHead_img());
                        PreferenceHelper.getInstance()
                                .put(getApplicationContext(),
                                        "display_name",
                                        userAccount.getUser_nick_name());
                        PreferenceHelper.getInstance()
                                .put(getApplicationContext(),
                                        "user_birthday",
                                        userAccount.getBirthday());
                        // The boxed gender and skin getters are unboxed here, so the cloud account
                        // must carry non-null values for them.
                        PreferenceHelper.getInstance()
                                .put(getApplicationContext(),
                                        "user_sex",
                                        userAccount.getGender().intValue());
                        Logger.debug(TAG, "USER_SKIN_DRY_OILY  " + userAccount.getSkin_type());
                        PreferenceHelper.getInstance()
                                .put(getApplicationContext(),
                                        "user_skin_dry_oily",
                                        userAccount.getSkin_type().intValue());
                        PreferenceHelper.getInstance()
                                .put(getApplicationContext(),
                                        "user_skin_sen_tol",
                                        userAccount.getSkin_sensitivity().intValue());
                        // Copies the same values into fields for goToNextActivity; the preferences
                        // above persist them beyond this activity.
                        headImageUrl = userAccount.getHead_img();
                        nickName = userAccount.getUser_nick_name();
                        birthday = userAccount.getBirthday();
                        gender = userAccount.getGender();
                        skinType = userAccount.getSkin_type();
                        skinSensitivity = userAccount.getSkin_sensitivity();

                        EventBusUtil.postEvent("key_get_display_name");
                        // Starts the background data sync for this open id before leaving the
                        // screen.
                        UpdateDataIntentService.startSync(CommonUtil2.getAppContext(), userOpenId);
                        LoadingDialogs.dismiss(loginDialog);
                        goToNextActivity();
                    }

                    @Override
                    public void onFailure(boolean connectSuccess) {
                        // A true connectSuccess means the server answered but had no record, so a
                        // new account is created with defaults. A false value is treated as a
                        // network or server error: a toast is shown and the activity finishes.
                        if (connectSuccess) {
                            // 因为服务器的原因没有找到这个人，需要创建
                            // 埋点
                            BiTrackUtil.getInstance()
                                    .uploadTrackData(
                                            TrackConstants.TYPE_NEW_COMMER_CLICK,
                                            0,
                                            "",
                                            CommonUtil2.getDeviceModel());
                            BiTrackUtil.getInstance()
                                    .trackEventWithExtra(
                                            TrackConstants.TYPE_APP_VERSION,
                                            2,
                                            CommonUtil2.getAppVersionName());
                            BiTrackUtil.getInstance().trackEventWithExtra(
                                    TrackConstants.TYPE_PHONE_TYPE,
                                    2,
                                    CommonUtil2.getDeviceModel());
                            // 埋点结束
                            PreferenceHelper.getInstance().put(HwLoginActivity.this,
                                    "new_account", true);
                            // new_account is set only on this creation path, while
                            // had_login_hua_wei_account is set on both the found and the created
                            // paths.
                            PreferenceHelper.getInstance().put(HwLoginActivity.this,
                                    "had_login_hua_wei_account", true);
                            Logger.debug(TAG, "onFailure: cloud had no user");
                            // The new account carries the open id, the sign-in display name and a
                            // fixed default birthday, with mostly zero numeric arguments and an
                            // empty head image. The fields set below mirror these values so the
                            // next screen starts from the same defaults.
                            UserAccount userAccount = new UserAccount("", 0, "", "",
                                    0, 0, 0, "1993-05-20", 0, 0, userOpenId, displayName, "",
                                    System.currentTimeMillis(), 0, 0, 0, 0, 0, 0, 0, 0);
                            SkinHistoryManager.getInstance().createUserInfo(userAccount);
                            IntegralManager.getInstance().reportImprovingPersonalData();
                            EventBusUtil.postEvent("key_get_display_name");
                            // 然后逻辑上同成功，数据用户填写的默认数据
                            headImageUrl = "";
                            nickName = displayName;
                            birthday = "1993-05-20";
                            gender = 0;
                            skinType = 0;
                            skinSensitivity = 0;

                            LoadingDialogs.dismiss(loginDialog);
                            goToNextActivity();
                        } else {
                            ToastUtil2.showShortToast
                                    (getString(R.string.net_or_server_error_login_fail));
                            LoadingDialogs.dismiss(loginDialog);
                            finish();
                        }
                    }
                });
    }

    /**
     * Fetches the two URL white lists. For each list, a non-empty network value is cached in
     * preferences and applied. An empty value falls back to the cached copy, and if that is also
     * empty, WhiteUrlUtil is left untouched. Example: regularLst("") with a stored
     * WHITE_URL_REGULAR value reapplies the stored value.
     */
    private void checkWhiteUrls() {
        WhiteUrlUtil.getInstance().getNetWorkMsg(new IWhiteUrlBeanCallBack() {
            @Override public void regularLst(String s) {
                Logger.debug(TAG, "checkurl  " + s);
                if (TextUtils.isEmpty(s)) {
                    String strRegularLst = PreferenceHelper.getInstance()
                            .getString(HwLoginActivity.this,
                                    "WHITE_URL_REGULAR", "");
                    if (!TextUtils.isEmpty(strRegularLst)) {
                        WhiteUrlUtil.getInstance().setRegularList(strRegularLst);
                    }
                } else {
                    PreferenceHelper.getInstance()
                            .put(HwLoginActivity.this,
                                    "WHITE_URL_REGULAR",
                                    s);
                    WhiteUrlUtil.getInstance().setRegularList(s);
                }
            }

            // Follows the same cache-or-fallback rule as regularLst, keyed on WHITE_URL_START.
            @Override public void startWithLst(String s) {
                Logger.debug(TAG, "checkurl  " + s);
                if (TextUtils.isEmpty(s)) {
                    String strStartWithLst = PreferenceHelper.getInstance()
                            .getString(HwLoginActivity.this,
                                    "WHITE_URL_START", "");
                    if (!TextUtils.isEmpty(strStartWithLst)) {
                        WhiteUrlUtil.getInstance().setStartList(strStartWithLst);
                    }
                } else {
                    PreferenceHelper.getInstance()
                            .put(HwLoginActivity.this,
                                    "WHITE_URL_START",
                                    s);
                    WhiteUrlUtil.getInstance().setStartList(s);
                }
            }
        });
    }

    /**
     * Sends activity_type 1 plus the six profile fields, which must already be set by
     * loadUserInfo. Finishing afterwards keeps back navigation from returning to this login
     * screen.
     */
    private void goToNextActivity() {
        Logger.info(TAG, "goToNextActivity:");
        Intent intent = new Intent(getApplicationContext(), BaseInfoActivity.class);
        intent.putExtra("activity_type", 1);
        intent.putExtra("head_img", headImageUrl);
        intent.putExtra("user_nick_name", nickName);
        intent.putExtra("birthday", birthday);
        intent.putExtra("skin_type", skinType);
        intent.putExtra("skin_sensitivity", skinSensitivity);
        intent.putExtra("gender", gender);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause: ");
        // Dismissing on pause hides the loading dialog if the user leaves mid-login, even though
        // the sign-in callbacks may still complete later.
        LoadingDialogs.dismiss(loginDialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume: start time = " + System.currentTimeMillis());
    }

    /**
     * Initialises and connects the agent again, then requests a push token. Both results are only
     * logged, and no token value is handled here.
     */
    private void registerPushToken() {
        // 连接HMS Core
        HmsAgent.init(this);
        HmsAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                Logger.debug(TAG, "HMS connect end:" + rst);
            }
        });
        HmsAgent.Push.getToken(new GetTokenHandler() {
            @Override public void onResult(int rtnCode) {
                Logger.debug(TAG, "rtnCode: " + rtnCode);
            }
        });
    }
}
