package com.huawei.hwfairy.view.application;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.dg.bi.ParamsAndConstants;
import com.huawei.fairyapi.FairyManager;
import com.huawei.fairyapi.base.FairyApplication;
import com.huawei.hwfairy.model.analysis.PlanWebBridge;
import com.huawei.hwfairy.view.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The application Robolectric builds from the manifest runs its whole onCreate chain:
 * FairyApplication's key check passes through the native KeyFactory, FairyManager gets the
 * context, BaseApplication's set-up and SkinDetectionApplication's last step run.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinDetectionApplicationTest {
    @Test
    public void onCreateRunsThroughTheKeyCheckAndSetsUpFairyManager() {
        Application application = RuntimeEnvironment.getApplication();

        assertTrue(application instanceof SkinDetectionApplication);
        assertTrue("key library check", FairyApplication.keyLoaded);
        assertNotNull(FairyApplication.mainHandler);
        assertNotNull("FairyManager.initContext", ParamsAndConstants.getInstance().getCtx());
        assertSame(application, BaseApplication.getInstance());
        assertTrue(FairyManager.getInstance().getConfig() instanceof PlanWebBridge);
    }
}
