package com.huawei.feedbacklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.huawei.dg.crypto.AesCipher;
import com.huawei.dg.keyfactory.KeyProvider;
import com.huawei.dg.signin.SkinDetectionManager;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.feedbacklibrary.activity.ProblemAndSuggestionActivity;
import com.huawei.feedbacklibrary.utils.DomainConfigMgr;
import com.huawei.feedbacklibrary.utils.FeedbackUtil;
import com.huawei.feedbacklibrary.utils.PreferenceUtil;
import com.huawei.hwfairy.server.FairyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Problems and suggestions: a feedback without text is refused, one with its text is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackTest {
    private FairyServer server;

    @Before
    public void setUp() throws Exception {
        server = new FairyServer(0);
        server.start();
        startLibrary(server, "reader-1");
    }

    /**
     * What the application does at start: the preference cipher's key, then the library's context
     * and base URL (the given stand-in); and the signed-in user.
     */
    public static void startLibrary(FairyServer server, String userId) {
        AesCipher.getInstance().setKey(KeyProvider.getInstance().getKey(1));
        AesCipher.getInstance().setIv(KeyProvider.getInstance().getKey(2));
        SkinDetectionManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        TestSkinHistoryFacade.getInstance().setContext(RuntimeEnvironment.getApplication());
        TestSkinHistoryFacade.getInstance().setHandler(new Handler(Looper.getMainLooper()));
        PreferenceUtil.instance().putValue(RuntimeEnvironment.getApplication(), "user_id", userId);
        FeedbackUtil.getInstance().setContext(RuntimeEnvironment.getApplication());
        FeedbackUtil.getInstance().setBaseUrl(server.getAddress());
        DomainConfigMgr.getInstance().switchDomain();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void emptyFeedbackIsRefusedAndAWrittenOneIsSent() throws Exception {
        // the first-run form stores the user's sex through the app's preferences
        PreferenceHelper.getInstance().put(RuntimeEnvironment.getApplication(), "user_sex", 1);
        ProblemAndSuggestionActivity activity =
            Robolectric.buildActivity(ProblemAndSuggestionActivity.class).setup().get();
        activity.findViewById(R.id.feedback_commit).performClick();
        assertEquals(activity.getString(R.string.feedback_problem_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("The test result page stays blank");
        ((EditText) activity.findViewById(R.id.et_feedback_contact)).setText("reader@example.com");
        activity.findViewById(R.id.tv_q2).performClick();
        activity.findViewById(R.id.tv_f1).performClick();
        activity.findViewById(R.id.feedback_commit).performClick();
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
    }
}
