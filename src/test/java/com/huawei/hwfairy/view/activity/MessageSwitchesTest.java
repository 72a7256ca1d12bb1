/*
 * Tests the message settings screen, reached the way a user reaches it, against a local back end
 * started before each test and stopped after it. The test clicks the message-notification row on
 * the settings screen and polls until that screen starts the next activity. It builds the message
 * screen from that intent and checks the three switch labels, their sizes and their checked
 * states. It then turns off the dialog switch and checks its stored preference at once. Last, it
 * turns off the comment switch and polls until that preference flips.
 */
package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;

import com.huawei.fairyapi.FairyTestBackEnd;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.server.FairyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The message switches: the message dialog switch is kept at once, the comment notification switch
 * once the cloud has taken it.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSwitchesTest {
    private FairyServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so what one test posts to the back end is never seen by
        // another.
        server = new FairyServer(0);
        server.start();
        FairyTestBackEnd.pointCloudAt(server, RuntimeEnvironment.getApplication(), "reader-1");
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears this system property so no value under that key carries over to a later test in
        // the same JVM.
        System.clearProperty("hwfairy.server");
    }

    @Test
    public void switchesAreKept() throws Exception {
        // opened from Settings, which first asks the cloud whether comments are open (the comment row shows only then)
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.layout_message_notification).performClick();
        Intent next = null;
        // Polls at most 3000 times with a 30 ms sleep, about 90 seconds, and idles the main looper
        // each round so callbacks posted by the cloud answer can run and start the screen.
        for (int i = 0; i < 3000 && (next = shadowOf(settings).getNextStartedActivity()) == null; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        // Built from the intent the settings screen started, so any extras it set reach the
        // message screen as in the app.
        MessageManageActivity activity = Robolectric.buildActivity(MessageManageActivity.class, next).setup().get();
        Switch dialog = activity.findViewById(R.id.sw_message_dialog);
        Switch comments = activity.findViewById(R.id.sw_comment_notify);
        Switch push = activity.findViewById(R.id.sw_phone_notification_message);
        // each switch is named for what it turns on or off
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.message_switch_home_dialog), dialog.getText().toString());
        assertEquals(activity.getString(R.string.message_switch_push), push.getText().toString());
        assertEquals(activity.getString(R.string.message_switch_comment_notify), comments.getText().toString());
        // A height above zero shows each switch was laid out with real size, not merely present in
        // the layout.
        assertTrue(dialog.getHeight() > 0 && push.getHeight() > 0 && comments.getHeight() > 0);
        assertTrue(dialog.isChecked());
        assertTrue(comments.isChecked());

        dialog.performClick();
        // The default is true, so an unset key would also read true; false here proves the click
        // wrote the preference at once, with no wait.
        assertFalse(PreferenceHelper.getInstance().getBoolean(RuntimeEnvironment.getApplication(), "main_dialog_switch", true));

        comments.performClick();
        // Unlike the dialog switch, this preference changes only after the cloud answers, so it is
        // polled with the same 90-second limit and main-looper idling.
        for (int i = 0; i < 3000 && PreferenceHelper.getInstance()
            .getBoolean(RuntimeEnvironment.getApplication(), "comment_notify_switch", true); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(PreferenceHelper.getInstance().getBoolean(RuntimeEnvironment.getApplication(), "comment_notify_switch", true));
    }
}
