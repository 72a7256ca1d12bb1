/*
 * Robolectric test that builds the sign-in screen, runs its queued work, then reads back what it
 * wrote to preferences: the display name, a user_id and the device check value.
 */
package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.server.RunningStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.IOException;

/**
 * Sign-in: the account the sign-in service answers with is stored as the app's user (its open id
 * and display name), with the device check value the main screen compares later.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HwLoginActivityTest {
    @BeforeClass
    public static void startBackEnd() throws IOException {
        // Called once for the class, before any activity is built.
        RunningStandIn.address();
    }

    @Test
    public void signingInStoresTheAccount() {
        // Sets the hms.displayName system property to the name the first assertion expects back
        // under display_name.
        System.setProperty("hms.displayName", "Skin Tester");
        Application application = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID for the emulated device, written before the activity runs.
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a0c2e9b7d4e61");

        Robolectric.buildActivity(HwLoginActivity.class).setup();
        // Runs the main looper's queued work so the sign-in answer is handled before the
        // preferences are read.
        shadowOf(Looper.getMainLooper()).idle();

        PreferenceHelper prefs = PreferenceHelper.getInstance();
        assertEquals("Skin Tester", prefs.getString(application, "display_name", ""));
        // user_id must hold something other than the literal "user_id", which is what this read
        // returns when the key is missing.
        assertFalse("user_id".equals(prefs.getString(application, "user_id", "user_id")));
        // The stored check value must equal DeviceIdUtil's id for this application.
        assertEquals(com.huawei.dg.device.DeviceIdUtil.getInstance().getDeviceId(application),
                prefs.getString(application, "login_hua_wei_account_sn_check", "none"));
    }
}
