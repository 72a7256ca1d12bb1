/*
 * Application base class whose onCreate runs once per process. It sets up crash handling and
 * logging when the app is active, loads the AES key and IV, initializes the dg libraries, and
 * routes MessageUtil's tracking and URL callbacks to BiTrackUtil and CommonUtil2. It stores itself
 * in a static instance for getInstance and getContext, and passes the context and main handler to
 * the history, share, report and comment helpers. An activity lifecycle callback counts started
 * activities. That count drives the static foreground flag and the app-action tracking uploads
 * sent when the app enters or leaves the foreground.
 */
package com.huawei.hwfairy.view.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;

import com.huawei.dg.message.ICallBack;
import com.huawei.dg.message.MessageUtil;
import com.huawei.dg.message.SetUrlCallBack;
import com.huawei.dg.motion.Util;
import com.huawei.dg.init.DgAppInitializer;
import com.huawei.dg.crypto.AesCipher;
import com.huawei.dg.keyfactory.KeyProvider;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairyapi.base.FairyApplication;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.periodreport.PeriodReportShower;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.sharelib.FairyShareController;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.CrashHandler;
import com.huawei.hwfairy.util.ResultCallback;
import com.huawei.hwfairy.util.TrackConstants;

/**
 * BaseApplication indicates a base class for those classes that wish to
 * implement some app entire cycle methods.
 *
 */
public class BaseApplication extends FairyApplication {
    /**
     * Assigned midway through onCreate; null before that.
     */
    private static BaseApplication instance;
    /**
     * Started minus stopped activities, where a start is counted only if keyLoaded was true at
     * that moment; 0 means no activity is visible.
     */
    private int activityCount = 0;

    private static boolean foreground;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static boolean isForeground() {
        return foreground;
    }

    /**
     * The application's context, for code without an Application reference.
     */
    public static Context getContext() {
        // Dereferences instance, so a call made before onCreate assigns it throws
        // NullPointerException.
        return instance.getAppContext();
    }

    @Override
    public void onCreate() {
        Logger.logInfo("BaseApplication", "onCreate: ");
        super.onCreate();
        // The crash handler and debug logging are set up only when CommonUtil2.isAppActive reports
        // true for this process.
        if (CommonUtil2.isAppActive(this)) {
            CrashHandler.getInstance().init(BaseApplication.this);

            Logger.setDebug(getPackageName(), true);
            LogUtil.init(BaseApplication.this, getPackageName(), true);
        }

        // Runs before instance is assigned, as does DgAppInitializer.init below. Any getInstance
        // call made from inside them returns null, and any getContext call throws.
        initSkinKeys();
        DgAppInitializer.getInstance().init(this);
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        instance = this;
        MessageUtil.getInstance().init(this);
        MessageUtil.getInstance().setmCallBack(new ICallBack() {
            @Override
            public void biCallBack(int eventID, int paramID) {
                BiTrackUtil.getInstance().trackEvent(eventID, paramID);
            }

            @Override
            public void biCallBack(int eventId, int eventName, String eventVisit) {
                BiTrackUtil.getInstance().trackEventWithExtra(eventId, eventName, eventVisit);
            }
        });
        MessageUtil.getInstance().setSetUrlCallBack(new SetUrlCallBack() {
            @Override
            public void setUrl(final String url) {
                // checkUrl answers through a callback. Both the allowed flag and the checked URL
                // are handed to loadUrl, which is called whether or not the URL is allowed.
                CommonUtil2.checkUrl(url, new ResultCallback() {
                    @Override
                    public void onResult(boolean allowed, String checkedUrl) {
                        MessageUtil.getInstance().loadUrl(allowed, checkedUrl);
                    }
                });
            }
        });
        // init skin record util
        TestSkinHistoryFacade.getInstance().setContext(instance);
        TestSkinHistoryFacade.getInstance().setHandler(mainHandler);
        // A fixed package name is passed here rather than getPackageName().
        TestSkinHistoryFacade.getInstance().setPackageName("com.huawei.hwfairy");

        // init share util
        FairyShareController.getInstance().setContext(instance);

        PeriodReportShower.getInstance().setContext(instance);
        CommentCommonUtil.getInstance().setContext(instance);
        Util.getInstance().init(appContext);
        com.huawei.dg.closeeye.Util.getInstance().init(instance);
        com.huawei.dg.glasses.Util.getInstance().init(instance);
    }

    private void initSkinKeys() {
        // Key index 1 supplies the AES key and index 2 the IV. onCreate calls this before
        // DgAppInitializer and MessageUtil are initialized.
        String test1_CryptoKey = KeyProvider.getInstance().getKey(1);
        String test1_CryptoIv = KeyProvider.getInstance().getKey(2);
        AesCipher.getInstance().setKey(test1_CryptoKey);
        AesCipher.getInstance().setIv(test1_CryptoIv);

    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A start seen while keyLoaded is false returns before counting, so it neither marks
            // the app foreground nor raises activityCount.
            if (!keyLoaded) {
                return;
            }
            // Only the step from 0 to 1 counts as entering the foreground. Example: activity A
            // starts, the count becomes 1 and an upload with action 1 is sent. A then opens B, and
            // B's onStart comes before A's onStop, so the count goes to 2 and then 1 with no
            // background event in between.
            if (activityCount == 0) {
                Logger.logDebug("BaseApplication", "onActivityStarted: first activity visible");
                foreground = true;
                // Tracking uploads are skipped while the current user id equals the literal
                // user_id.
                if (!"user_id".equals(SkinHistoryManager.getInstance().getCurrentUserId())) {
                    BiTrackUtil.getInstance().initTracker();
                    BiTrackUtil.getInstance().uploadTrackData(TrackConstants.TYPE_APP_ACTION,
                            1, CommonUtil2.getAppVersionName(),
                            String.valueOf(CommonUtil2.getNetworkType()));
                }

            }

            activityCount++;
            Logger.logDebug("BaseApplication", "onActivityStarted: activity count = " + activityCount);

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
            Logger.logDebug("BaseApplication", "onActivityStopped: activity count = " + activityCount);

            // Reaching 0 marks the app as in the background: an upload with action 0 is sent and
            // CommentCommonUtil's data is cleared.
            if (activityCount == 0) {
                Logger.logDebug("BaseApplication", "onActivityStopped: no activity visible");
                foreground = false;
                if (!"user_id".equals(SkinHistoryManager.getInstance().getCurrentUserId())) {
                    BiTrackUtil.getInstance().uploadTrackData(TrackConstants.TYPE_APP_ACTION,
                            0, CommonUtil2.getAppVersionName(),
                            String.valueOf(CommonUtil2.getNetworkType()));
                }
                Logger.logInfo("ArticleSearch", "all the activity exit!");
                CommentCommonUtil.getInstance().clearData();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    @Override
    public Resources getResources() {
        // Each call resets the configuration to the Configuration defaults before returning, so
        // callers see those defaults, such as a font scale of 1.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
