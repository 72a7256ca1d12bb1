/*
 * Application subclass that keeps its base context in static fields and pins the font scale. In
 * onCreate it goes on to set up FairyManager only when the key library reports itself available.
 * Other code reads appContext, mainHandler and keyLoaded statically; keyLoaded starts true and
 * turns false only on the early-return path.
 */
package com.huawei.fairyapi.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;

import com.huawei.dg.keyfactory.KeyProvider;
import com.huawei.fairyapi.FairyManager;
import com.huawei.fairyapi.util.Logger;

public class FairyApplication extends Application {
    public static Context appContext;
    public static Handler mainHandler;
    public static boolean keyLoaded = true;
    private static final String TAG = "b";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here so appContext already exists before onCreate runs.
        appContext = base;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        // Forces a font scale of 1.0, so text sizes ignore the system font size setting.
        config.fontScale = 1.0f;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        boolean hasKeySo = KeyProvider.getInstance().isAvailable();
        if (!hasKeySo){
            keyLoaded = false;
            // On this path mainHandler stays null and FairyManager is never given the context.
            return;
        }
        Logger.error(TAG, "onCreate: hasKeySo = " + keyLoaded);
        mainHandler = new Handler();
        FairyManager.getInstance().initContext(appContext);
    }
}
