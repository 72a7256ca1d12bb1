/*
 * Runs FeedbackActivity against a FairyServer, with the feedback library started against it for
 * the user reader-1. A commit with no text and a commit with too short a text must each show their
 * own refusal toast. Once the text is long enough, the commit must finish the activity. The label
 * the server received must match the two options clicked.
 */
package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.huawei.feedbacklibrary.FeedbackTest;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.server.FairyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The older feedback screen: refused without its text or with too short a text, sent with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackTwinTest {
    private FairyServer server;

    @Before
    public void setUp() throws Exception {
        server = new FairyServer(0);
        server.start();
        FeedbackTest.startLibrary(server, "reader-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackIsRefusedWithoutItsTextAndSentWithIt() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.feedback_commit).performClick();
        // Checked before any field is filled, so this is the empty-text refusal.
        assertEquals("问题描述不能为空...", ShadowToast.getTextOfLatestToast());

        EditText content = activity.findViewById(R.id.et_feedback_content);
        // Nine characters, so the commit below is refused for length rather than for being empty.
        content.setText("Too short");
        ((EditText) activity.findViewById(R.id.et_feedback_contact)).setText("reader@example.com");
        // The options are picked during the refused attempt and stay selected for the later
        // commit. The sent label joins their texts with a comma.
        activity.findViewById(R.id.tv_q2).performClick();
        activity.findViewById(R.id.tv_f1).performClick();
        activity.findViewById(R.id.feedback_commit).performClick();
        assertEquals("问题描述请填写10个字以上...", ShadowToast.getTextOfLatestToast());

        content.setText("The test result page stays blank");
        activity.findViewById(R.id.feedback_commit).performClick();
        // Sending finishes the activity only after the server replies, so the loop waits up to
        // about 90 s, idling the looper each time.
        for (int i = 0; i < 3000 && !activity.isFinishing(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        // Reads the first request the server recorded; an empty list throws here.
        assertEquals("Slow or stuck,Every time", FeedbackTest.sent(server).get(0).get("label").getAsString());
    }
}
