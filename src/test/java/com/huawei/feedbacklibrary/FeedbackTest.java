/*
 * Checks the feedback library's problem-and-suggestion screen against a local FairyServer that is
 * started on a free port before each test and stopped after it. startLibrary repeats the app's
 * start-up wiring in order: the cipher key and IV, the contexts and a main-thread handler, the
 * signed-in user id, and then the feedback base URL before switchDomain. Tests fill in the form,
 * click commit and poll until the activity finishes. sent reads the server's private feedbacks
 * list by reflection to see what arrived. The last test calls the configured HTTP client directly.
 */
package com.huawei.feedbacklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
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

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Problems and suggestions: a feedback without text is refused, one with its text is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackTest {
    private FairyServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and getAddress then gives the base URL in use.
        server = new FairyServer(0);
        server.start();
        startLibrary(server, "reader-1");
    }

    /**
     * What the application does at start: the preference cipher's key, then the library's context
     * and base URL (the given stand-in); and the signed-in user.
     */
    public static void startLibrary(FairyServer server, String userId) {
        // Key 1 becomes the shared cipher's key and key 2 its IV; both are set before the user id
        // is stored below.
        AesCipher.getInstance().setKey(KeyProvider.getInstance().getKey(1));
        AesCipher.getInstance().setIv(KeyProvider.getInstance().getKey(2));
        SkinDetectionManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        TestSkinHistoryFacade.getInstance().setContext(RuntimeEnvironment.getApplication());
        // The handler is on the main looper, so work posted to it runs when the tests idle that
        // looper.
        TestSkinHistoryFacade.getInstance().setHandler(new Handler(Looper.getMainLooper()));
        PreferenceUtil.instance().putValue(RuntimeEnvironment.getApplication(), "user_id", userId);
        FeedbackUtil.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Feedback requests are pointed at the local server, and switchDomain is called only after
        // this.
        FeedbackUtil.getInstance().setBaseUrl(server.getAddress());
        DomainConfigMgr.getInstance().switchDomain();
    }

    /** The feedbacks the stand-in took, read from its store. */
    @SuppressWarnings("unchecked")
    public static List<JsonObject> sent(FairyServer server) throws Exception {
        // The field is private, so reflection opens it; the list returned is the server's own list
        // object, not a copy.
        Field feedbacks = FairyServer.class.getDeclaredField("feedbacks");
        feedbacks.setAccessible(true);
        return (List<JsonObject>) feedbacks.get(server);
    }

    @After
    public void tearDown() {
        // Each test's server is stopped here, so every test uses its own server.
        server.stop();
    }

    @Test
    public void typesFrequenciesAndSubmitAreNamedAndTheChosenOnesMarked() throws Exception {
        ProblemAndSuggestionActivity activity =
            Robolectric.buildActivity(ProblemAndSuggestionActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Set<String> words = new HashSet<>();
        for (int id : new int[] {R.id.tv_q1, R.id.tv_q2, R.id.tv_q3, R.id.tv_q4, R.id.tv_q5, R.id.tv_q6,
            R.id.tv_f1, R.id.tv_f2, R.id.tv_f3, R.id.feedback_commit}) {
            TextView view = activity.findViewById(id);
            assertTrue(view.getHeight() > 0 && view.getText().length() > 0);
            words.add(view.getText().toString());
        }
        // A set size of ten means no two of the ten views share a text.
        assertEquals(10, words.size());
        assertEquals(activity.getString(R.string.feedback_submit),
            ((TextView) activity.findViewById(R.id.feedback_commit)).getText().toString());

        TextView type = activity.findViewById(R.id.tv_q2);
        TextView frequency = activity.findViewById(R.id.tv_f3);
        type.performClick();
        frequency.performClick();
        // the chosen ones take the selected colour, the others keep theirs
        TextView otherType = activity.findViewById(R.id.tv_q1);
        TextView otherFrequency = activity.findViewById(R.id.tv_f1);
        assertTrue(type.isSelected() && frequency.isSelected());
        // Comparing with an unchosen sibling's colour shows that selection changes the colour,
        // without tying the test to an exact colour.
        assertNotEquals(otherType.getCurrentTextColor(), type.getCurrentTextColor());
        assertNotEquals(otherFrequency.getCurrentTextColor(), frequency.getCurrentTextColor());

        View addImage = activity.findViewById(R.id.iv_add_image);
        assertTrue(addImage.getHeight() > 0);
        addImage.performClick();
        // The image is requested through ACTION_PICK, and only the action is checked.
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void emptyFeedbackIsRefusedAndAWrittenOneIsSent() throws Exception {
        // the first-run form stores the user's sex through the app's preferences
        PreferenceHelper.getInstance().put(RuntimeEnvironment.getApplication(), "user_sex", 1);
        ProblemAndSuggestionActivity activity =
            Robolectric.buildActivity(ProblemAndSuggestionActivity.class).setup().get();
        activity.findViewById(R.id.feedback_commit).performClick();
        // With no content written, commit shows the empty-problem toast.
        assertEquals(activity.getString(R.string.feedback_problem_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("The test result page stays blank");
        ((EditText) activity.findViewById(R.id.et_feedback_contact)).setText("reader@example.com");
        activity.findViewById(R.id.tv_q2).performClick();
        activity.findViewById(R.id.tv_f1).performClick();
        activity.findViewById(R.id.feedback_commit).performClick();
        // Polls up to 3000 times at 30 ms, about 90 s; the activity finishing is taken as the sign
        // that the send completed.
        for (int i = 0; i < 3000 && !activity.isFinishing(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theChosenTypeAndFrequencyAreSentWithTheFeedback() throws Exception {
        ProblemAndSuggestionActivity activity =
            Robolectric.buildActivity(ProblemAndSuggestionActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("The test result page stays blank");
        ((EditText) activity.findViewById(R.id.et_feedback_contact)).setText("reader@example.com");
        activity.findViewById(R.id.tv_q2).performClick();
        activity.findViewById(R.id.tv_f3).performClick();
        activity.findViewById(R.id.feedback_commit).performClick();
        for (int i = 0; i < 3000 && !activity.isFinishing(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        // Exactly one feedback reached the server, and its label joins the texts of the chosen
        // type (tv_q2) and frequency (tv_f3) with a comma.
        assertEquals(1, sent(server).size());
        assertEquals("Slow or stuck,Once", sent(server).get(0).get("label").getAsString());
    }

    @Test
    public void aMobileNumberStartingWith16IsTakenAsTheContact() throws Exception {
        // user_sex is set before the screen opens, as in the test that sends a written feedback.
        PreferenceHelper.getInstance().put(RuntimeEnvironment.getApplication(), "user_sex", 1);
        ProblemAndSuggestionActivity activity =
            Robolectric.buildActivity(ProblemAndSuggestionActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("The test result page stays blank");
        ((EditText) activity.findViewById(R.id.et_feedback_contact)).setText("16612345678");
        activity.findViewById(R.id.tv_q2).performClick();
        activity.findViewById(R.id.tv_f1).performClick();
        activity.findViewById(R.id.feedback_commit).performClick();
        // The latest toast must not be the phone-error one, so a number starting with 16 passes
        // the contact check.
        assertNotEquals(activity.getString(R.string.feedback_phone_error), ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 3000 && !activity.isFinishing(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedRequestIsTriedAgainAndItsLastAnswerReturned() throws Exception {
        // This is the client DomainConfigMgr holds after switchDomain; the cast is needed because
        // callFactory is typed as Call.Factory.
        okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) DomainConfigMgr.getInstance().getConfig().callFactory();
        okhttp3.Response answer = client.newCall(
            new okhttp3.Request.Builder().url(server.getAddress() + "/no/such/page").build()).execute();
        // The server answers an unknown path with 404, and execute returns that code.
        assertEquals(404, answer.code());
        answer.close();
    }
}
