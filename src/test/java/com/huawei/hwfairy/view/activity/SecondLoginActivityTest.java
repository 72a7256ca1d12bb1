/*
 * Checks that SecondLoginActivity, opened while the stored token is "expired", finishes and leaves
 * a different, non-empty token in SkinDetectionConfig. RunningStandIn.address() is called once for
 * the class before any test runs.
 */
package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;

import com.huawei.dg.agreement.SkinDetectionConfig;
import com.huawei.hwfairy.server.RunningStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import java.io.IOException;

/**
 * Re-sign: when the back end keeps refusing the token, the second-login screen signs in again,
 * stores the new token and closes.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SecondLoginActivityTest {
    @BeforeClass
    public static void startBackEnd() throws IOException {
        RunningStandIn.address();
    }

    @Test
    public void reSigningStoresANewTokenAndCloses() {
        // Set before the activity is built so the screen starts from the old token.
        SkinDetectionConfig.getInstance().setToken("expired");

        ActivityController<SecondLoginActivity> controller =
                Robolectric.buildActivity(SecondLoginActivity.class).setup();
        // Runs the main-looper work the screen posted during setup; without it the finish and the
        // token write would not yet be visible.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().isFinishing());
        String token = SkinDetectionConfig.getInstance().getToken();
        // Fails if the token was cleared or left unchanged.
        assertFalse(TextUtils.isEmpty(token) || "expired".equals(token));
    }
}
