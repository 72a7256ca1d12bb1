/*
 * Sets up the app-wide services when the app launches, on top of BaseApplication. super.onCreate
 * runs the base setup first. This class then fills the static bitmap cache, starts tracking and
 * user scoring, points the feedback library at a server chosen from the build key and the
 * debuggable flag, and installs a PlanWebBridge in FairyManager. Static getters hand the bitmap,
 * string and image caches to the rest of the app. It also exposes two public static weather fields
 * and keeps a ContentObserver that only logs changes.
 */
package com.huawei.hwfairy.view.application;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.SystemClock;

import com.huawei.fairyapi.FairyManager;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.UserScoreManager;
import com.huawei.feedbacklibrary.utils.FeedbackUtil;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.analysis.PlanWebBridge;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.BitmapCache;
import com.huawei.hwfairy.util.CacheUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.view.base.BaseApplication;
import com.huawei.mojiweather.bean.WeatherBean;
import com.huawei.mojiweather.bean.WeatherForecast24Hours;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SkinDetectionApplication extends BaseApplication {

    private static final String TAG2 = SkinDetectionApplication.class.getSimpleName();
    /**
     * Holds BitmapCache.getInstance() once onCreate has run, so getBitmapCache returns null before
     * that.
     */
    private static BitmapCache detector;

    public static WeatherBean currentWeather;
    public static List<WeatherForecast24Hours.DataBean.HourlyBean> hourlyForecasts;

    public static BitmapCache getBitmapCache(){
        return detector;
    }

    /**
     * This static method is separate from BaseApplication's private initSkinKeys, which it neither
     * overrides nor hides. It returns the singleton directly, so unlike getBitmapCache it works
     * before onCreate.
     */
    public static BitmapCache initSkinKeys(){
        return BitmapCache.getInstance();
    }

    public static CacheUtil getStringCache(){
        return CacheUtil.initStringCache();
    }

    public static CacheUtil getImageCache(){
        return CacheUtil.initImageCache();
    }

    @Override
    public void onCreate() {
        // Runs all of BaseApplication.onCreate first, so instance, key setup and lifecycle
        // tracking are in place before the lines below.
        super.onCreate();

        Logger.logInfo(TAG2, "onCreate()");

        initStartup();

        long lStartupTime = SystemClock.elapsedRealtime();
        Logger.logInfo(TAG2, "onCreate() lStartupTime = " + lStartupTime);

        // elapsedRealtime counts milliseconds since the device booted, so this compares device
        // uptime with 60000 ms. For example, a device that has been up for 90000 ms takes this
        // branch.
        if(lStartupTime > TimeUnit.MINUTES.toMillis(1)){
            onSlowStartup();
        }

        detector = BitmapCache.getInstance();

        BiTrackUtil.getInstance().initTracker();
        UserScoreManager.getInstance().initParams();

        FeedbackUtil.getInstance().setContext(this);
        String basePath = "";
        // The R.string.key value picks the feedback server. Beta and gamma each have two hosts: a
        // debuggable build takes one and a non-debuggable build the other. Any other key leaves
        // basePath as set above.
        if(CommonUtil2.getAppContext().getResources().getString(R.string.key).equals("beta")){
            if(AppUtil2.isDebuggable(CommonUtil2.getAppContext())) {
                basePath = "https://beta.region-south.example:18080";
            }else{
                basePath = "https://beta.region-north.example:18080";
            }
        }else if(CommonUtil2.getAppContext().getResources().getString(R.string.key).equals("gamma")){
            if(AppUtil2.isDebuggable(CommonUtil2.getAppContext())) {
                basePath = "https://gamma.region-south.example:18080";
            }else{
                basePath = "https://gamma.region-north.example:18080";
            }
        }

        // The hwfairy.server setting names a local stand-in of the cloud.
        FeedbackUtil.getInstance().setBaseUrl(System.getProperty("hwfairy.server", basePath));

        FairyManager.getInstance().setConfig(new PlanWebBridge());
    }

    private void onSlowStartup() {

    }

    private void initStartup() {

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        Logger.logDebug(TAG2, "onLowMemory");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        Logger.logDebug(TAG2, "onTerminate");

        getContentResolver().unregisterContentObserver(uriObserver);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        Logger.logDebug(TAG2, "onTrimMemory: level = " + level);

    }

    /**
     * Bound to the inherited mainHandler when the object is constructed, so its onChange calls go
     * through that handler. It only logs each change.
     */
    private final ContentObserver uriObserver = new ContentObserver(mainHandler){
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            Logger.logDebug(TAG2, "onChange: selfChange = " + selfChange + ", uri = " + uri);
        }
    };
}
