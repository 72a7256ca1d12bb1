package com.huawei.dg.init;

import android.content.Context;

import com.huawei.dg.agreement.SkinDetectionConfig;
import com.huawei.dg.signin.SkinDetectionManager;

/**
 * Gives the dg modules the application context they keep their encrypted preferences with
 * (the agreement and sign-in modules); AesCipher must hold its key and IV before.
 */
public class DgAppInitializer {
    private static class InstanceHolder {
        private static final DgAppInitializer INSTANCE = new DgAppInitializer();
    }

    private DgAppInitializer() {
    }

    public static DgAppInitializer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context context) {
        Context appContext = context.getApplicationContext();
        SkinDetectionConfig.getInstance().setContext(appContext);
        SkinDetectionManager.getInstance().setContext(appContext);
    }
}
