package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.huawei.dg.device.DeviceIdUtil;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.module.discover.DiscoverFragment;
import com.huawei.hwfairy.module.home.HomeFragment;
import com.huawei.hwfairy.module.mine.MineFragment;
import com.huawei.hwfairy.module.welfare.WelfareFragment;
import com.huawei.hwfairy.server.RunningStandIn;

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
 * The main screen opens on the home tab and its tab bar switches to discover, welfare and mine.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainActivityTest {
    @BeforeClass
    public static void startBackEnd() throws IOException {
        RunningStandIn.address();
    }

    @Test
    public void homeFirstThenTheOtherTabs() {
        // Frames come at the display's pace, as on a phone, so the home tab's weather spinner (an
        // endless rotation while location is off) does not keep an idle main looper busy forever;
        // then each step lets a few frames pass.
        ShadowChoreographer.setPaused(true);
        Application application = RuntimeEnvironment.getApplication();
        application.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        prefs.putBoolean(application, "had_login_hua_wei_account", true);
        prefs.putBoolean(application, "had_input_user_info", true);
        prefs.putString(application, "login_hua_wei_account_sn_check",
                DeviceIdUtil.getInstance().getDeviceId(application));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        nextFrames();
        assertShown(main, HomeFragment.class);

        main.findViewById(R.id.layout_tab_menu_discover).performClick();
        nextFrames();
        assertShown(main, DiscoverFragment.class);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_SKIN_TYPE").isHidden());

        main.findViewById(R.id.layout_tab_menu_welfare).performClick();
        nextFrames();
        assertShown(main, WelfareFragment.class);

        main.findViewById(R.id.layout_tab_menu_mine).performClick();
        nextFrames();
        assertShown(main, MineFragment.class);
    }

    /** A few frames pass: the views' layout pass runs, then what it held back (the tab's commit). */
    private static void nextFrames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void assertShown(MainActivity main, Class<? extends Fragment> tab) {
        boolean shown = false;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            shown |= tab.isInstance(fragment) && fragment.isAdded() && !fragment.isHidden();
        }
        assertTrue(tab.getSimpleName() + " shown", shown);
    }
}
