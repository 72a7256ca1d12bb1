/*
 * Robolectric tests of LaunchActivity's dialog sequence: each test builds the activity, taps a
 * button in the privacy dialog and then in the notice dialog through click, and reads the next
 * started activity through nextStarted. setUp fixes the device model, points the native library
 * directory at the JVM's library path and grants four permissions, so no permission prompt stops
 * the flow. Which activity starts after the dialogs depends on two preference flags written before
 * the build.
 */
package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;

import com.huawei.dg.agreement.PrivacyManager;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.module.login.QuickLoginActivity;
import com.huawei.hwfairy.server.RunningStandIn;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowBuild;

import java.io.IOException;
import java.time.Duration;

/**
 * The launcher's gates: the privacy agreement comes first and only the user's accept passes it;
 * after the one-time upload notice and the permissions it routes by the stored sign-in state
 * (no account: QuickLogin; an account without base info: BaseInfo; both: the main screen).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LaunchActivityTest {
    private Application application;

    @BeforeClass
    public static void startBackEnd() throws IOException {
        // Called once for the class, before any activity is built.
        RunningStandIn.address();
    }

    @Before
    public void setUp() {
        // A fixed device model string, set before each test.
        ShadowBuild.setModel("ELE-L29");
        application = RuntimeEnvironment.getApplication();
        // Points the app's native library directory at the host JVM's java.library.path.
        application.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        // Location, storage, camera and phone-state permissions are granted up front.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void decliningTheAgreementFinishesTheApp() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        // Cancel in the privacy dialog finishes the activity and leaves the agreement unsigned.
        click(launch, "PrivacyDialog", R.id.privacy_cancel);

        assertTrue(launch.isFinishing());
        assertFalse(PrivacyManager.getInstance().isSigned());
    }

    @Test
    public void acceptingWithoutAnAccountGoesToQuickLogin() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        click(launch, "PrivacyDialog", R.id.privacy_agree);
        assertTrue(PrivacyManager.getInstance().isSigned());
        // Accepting the agreement leads on to the notice dialog, which must also be confirmed
        // before any activity is started.
        click(launch, "tag_notice_dialog", R.id.tv_dialog_sure);

        // Neither preference flag is set, so QuickLoginActivity comes next.
        assertEquals(QuickLoginActivity.class.getName(), nextStarted(launch));
    }

    @Test
    public void signedInWithoutBaseInfoGoesToBaseInfo() {
        // Only had_login_hua_wei_account is true, so the flow ends at BaseInfoActivity.
        PreferenceHelper.getInstance().putBoolean(application, "had_login_hua_wei_account", true);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        click(launch, "PrivacyDialog", R.id.privacy_agree);
        click(launch, "tag_notice_dialog", R.id.tv_dialog_sure);

        assertEquals(BaseInfoActivity.class.getName(), nextStarted(launch));
    }

    @Test
    public void signedInWithBaseInfoGoesToMain() {
        // Both flags are true, so the flow goes on to MainActivity.
        PreferenceHelper.getInstance().putBoolean(application, "had_login_hua_wei_account", true);
        PreferenceHelper.getInstance().putBoolean(application, "had_input_user_info", true);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        click(launch, "PrivacyDialog", R.id.privacy_agree);
        click(launch, "tag_notice_dialog", R.id.tv_dialog_sure);

        assertEquals(MainActivity.class.getName(), nextStarted(launch));
    }

    private void click(LaunchActivity launch, String dialogTag, int buttonId) {
        // Runs the main looper first so the dialog has been committed before it is looked up by
        // tag; fails if no fragment has that tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) launch.getFragmentManager().findFragmentByTag(dialogTag);
        assertNotNull(dialogTag + " shown", dialog);
        dialog.getView().findViewById(buttonId).performClick();
        // Runs the looper again so the click's effects happen before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStarted(LaunchActivity launch) {
        // Moves the main looper's clock on one second so work posted with a delay up to that runs,
        // then takes the activity's next started intent, failing if there is none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertNotNull("an activity started", next);
        return next.getComponent().getClassName();
    }
}
