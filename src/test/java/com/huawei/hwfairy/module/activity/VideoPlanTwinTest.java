/*
 * Drives the plan video page with a two-step plan and checks what it shows and where it leads.
 * Frames and mobile-data permission are set before each page opens, and the shadow VideoView's
 * listeners are called by hand to stand in for playback. Completing each step loads the next one,
 * and after the last step the page starts the plan's end page and finishes. Leaving early or
 * opening on mobile data or offline shows a dialog whose buttons are checked for text and size.
 */
package com.huawei.hwfairy.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import com.huawei.fairypunchclock.PlanManager;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.view.activity.PlanEndActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * A care plan's day of video steps: the steps play one after the other and the last one leads to
 * the plan's end page; leaving before the end asks to quit the plan first.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlanTwinTest {
    /**
     * The first step lasts 95 seconds, which the page shows as "01:35" once the video is prepared.
     */
    private static final String STEPS = "[{\"title\":\"Cleanse\",\"videoUrl\":\"https://plans.example/v1.mp4\","
        + "\"videoLength\":95},{\"title\":\"Massage\",\"videoUrl\":\"https://plans.example/v2.mp4\",\"videoLength\":60}]";

    /**
     * This exact JSON must reach the end page unchanged as its intent extra.
     */
    private static final String PLAN = "{\"plan_id\":\"P01\",\"plan_flag\":4,\"title\":\"Hydration week\"}";

    private VideoActivity page;

    @Before
    public void openSteps() {
        // the loading spinner turns until the first frame renders: frames come only as the test
        // moves the clock
        ShadowChoreographer.setPaused(true);
        // mobile data was allowed for plan videos before
        PlanManager.getInstance().setPaused(true);
        // setup() runs the activity from create to resume, so its views and listeners exist before
        // the tests use them.
        Intent intent = new Intent(CommonUtil2.getAppContext(), VideoActivity.class);
        intent.putExtra("key_current_media", STEPS);
        intent.putExtra("key_plan_string", PLAN);
        page = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
    }

    @Test
    public void theStepsPlayInTurnAndTheLastLeadsToTheEndPage() {
        VideoView video = page.findViewById(R.id.videoView);
        // Opening the page loads the first step's URL into the video view.
        assertEquals("https://plans.example/v1.mp4", shadowOf(video).getVideoPath());
        // Calling the prepared listener stands in for the player becoming ready, and is what fills
        // in the duration text.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals("01:35", ((TextView) page.findViewById(R.id.tv_video_duration)).getText().toString());
        // Moving the clock 100 ms lets layout run, so the next button has a measured height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(page.findViewById(R.id.iv_next).getHeight() > 0);

        // Completing the first step loads the second step's URL into the same view.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("https://plans.example/v2.mp4", shadowOf(video).getVideoPath());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // The move to the end page is delayed, so the clock is advanced a second before checking
        // for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent end = shadowOf(page).getNextStartedActivity();
        assertEquals(PlanEndActivity.class.getName(), end.getComponent().getClassName());
        assertEquals(PLAN, end.getStringExtra("intent_key_plan_json"));
        // The page finishes itself after starting the end page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void nextTappedJustAfterTheLastStepLeavesForTheEndPage() {
        VideoView video = page.findViewById(R.id.videoView);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // Tapping next after the last step has completed still starts the end page, not a third
        // step.
        page.findViewById(R.id.iv_next).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(PlanEndActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheEndAsksToQuit() {
        // Pressing back before the end opens the quit dialog instead of finishing the page.
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        // Runs the pending fragment transaction, so the dialog can be found by its tag.
        page.getFragmentManager().executePendingTransactions();
        DialogFragment quit = (DialogFragment) page.getFragmentManager().findFragmentByTag("tag_quit_plan_dialog");
        assertButton(quit, R.id.punch_tv_dialog_cancel, R.string.base_cancel);
        // Confirming quit is what finishes the page.
        assertButton(quit, R.id.punch_tv_dialog_sure, R.string.quit_plan_sure_str).performClick();
        assertTrue(page.isFinishing());
    }

    /** The dialog's button named, checked to show its word. */
    private TextView assertButton(DialogFragment dialog, int id, int word) {
        // Moving the clock lets the dialog lay out, so its buttons have a non-zero size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView button = dialog.getDialog().findViewById(id);
        assertEquals(page.getString(word), button.getText().toString());
        assertTrue(button.getWidth() > 0 && button.getHeight() > 0);
        return button;
    }

    @Test
    public void onMobileDataOrOfflineANoticeAsksFirst() {
        // With the pause cleared, the page built next asks before playing on the current network,
        // which the test treats as mobile data.
        PlanManager.getInstance().setPaused(false);
        VideoActivity onMobile = Robolectric.buildActivity(VideoActivity.class, page.getIntent()).setup().get();
        DialogFragment notice = (DialogFragment) onMobile.getFragmentManager().findFragmentByTag("network_notice_dialog");
        assertButton(notice, R.id.punch_tv_dialog_cancel, R.string.base_cancel);
        // Tapping play in the notice is what starts the first step.
        assertButton(notice, R.id.punch_tv_dialog_sure, R.string.network_notice_play_str).performClick();
        assertEquals("https://plans.example/v1.mp4", shadowOf((VideoView) onMobile.findViewById(R.id.videoView)).getVideoPath());

        // Clearing the active network makes the next page see the device as offline.
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        VideoActivity offline = Robolectric.buildActivity(VideoActivity.class, page.getIntent()).setup().get();
        notice = (DialogFragment) offline.getFragmentManager().findFragmentByTag("network_notice_dialog");
        // The offline notice's cancel button shows confirm_str, and tapping it closes the page.
        assertButton(notice, R.id.punch_tv_dialog_cancel, R.string.confirm_str).performClick();
        assertTrue(offline.isFinishing());
    }
}
