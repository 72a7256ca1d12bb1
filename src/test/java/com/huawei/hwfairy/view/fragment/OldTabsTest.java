/*
 * Puts the older home and mine tab fragments into a bare FragmentActivity after setting sign-in
 * preference flags. It checks that the home tab's topic picture starts ForumActivity and that the
 * mine tab ends up showing a display name stored in preferences. The choreographer is paused, so
 * each step advances the main looper by hand through nextFrames. The name check polls because the
 * profile comes back from another thread.
 */
package com.huawei.hwfairy.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.server.RunningStandIn;
import com.huawei.hwfairy.view.activity.ForumActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.time.Duration;

/**
 * The older home and mine tabs (view/fragment MainFragment, MineFragment) come up in an activity
 * and do their jobs through the app's own presenters and clients.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OldTabsTest {
    /**
     * Runs once for the whole class before any test. address() is called only for its effect, and
     * its result is discarded.
     */
    @BeforeClass
    public static void startBackEnd() throws IOException {
        RunningStandIn.address();
    }

    @Test
    public void homeTabOpensTheForum() {
        signedIn();
        FragmentActivity host = host(new MainFragment());

        host.findViewById(R.id.topic_item_image).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ForumActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void mineTabShowsTheUsersName() {
        Application application = signedIn();
        PreferenceHelper.getInstance().putString(application, "display_name", "Lin Mei");

        FragmentActivity host = host(new MineFragment());
        TextView name = host.findViewById(R.id.user_display_name);
        // The profile is read on a worker thread and handed back through the main handler.
        long deadline = System.currentTimeMillis() + 20000;
        // contentEquals compares the CharSequence without building a String. The 20-second
        // deadline ends the loop even if the name never shows, so the assertion below fails
        // instead of the test hanging.
        while (!"Lin Mei".contentEquals(name.getText()) && System.currentTimeMillis() < deadline) {
            nextFrames();
        }
        assertEquals("Lin Mei", name.getText().toString());
    }

    private static Application signedIn() {
        // With the choreographer paused, frame callbacks run only when the looper clock is
        // advanced, which nextFrames does.
        ShadowChoreographer.setPaused(true);
        Application application = RuntimeEnvironment.getApplication();
        // Points the app's native library folder at the JVM's library path, so lookups through
        // nativeLibraryDir resolve there under the test runner.
        application.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        // Both flags are written before host() adds a tab, so the tab sees them when it is
        // created.
        PreferenceHelper.getInstance().putBoolean(application, "had_login_hua_wei_account", true);
        PreferenceHelper.getInstance().putBoolean(application, "had_input_user_info", true);
        return application;
    }

    private static FragmentActivity host(Fragment tab) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the tab synchronously into the activity's content container, so its views
        // exist before the first frames run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        nextFrames();
        return host;
    }

    /** A few frames pass, with what the main looper was handed meanwhile. */
    private static void nextFrames() {
        // Advances the paused looper's clock by 100 ms, running the messages and frames due in
        // that span. The short real sleep gives worker threads time to post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
    }
}
