/*
 * Drives the skin test's screens under Robolectric and checks what they refuse and what they show
 * to a user without friends. The first test opens the analysis screen for a campaign and sends the
 * failure broadcast. It then idles the main looper so the screen's receiver runs, and checks that
 * the failed state shows and that its button starts the camera again with the same campaign
 * extras. The newFaceWithFriends helper saves friends for one user id through the shared history
 * manager and opens the new-face screen on them. The later tests compare screens built on four,
 * five and zero saved friends.
 */
package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.util.BroadcastManagerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the skin test refuses: pictures the analysis cannot use (the analysis screen offers a retake
 * for the same campaign), and a sixth friend (the new-face screen no longer offers to add one); and
 * what the friend screens show a user without friends.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinTestRefusalTest {

    @Test
    public void refusedPicturesOfferARetakeForTheSameCampaign() {
        Application app = RuntimeEnvironment.getApplication();
        Intent taken = new Intent(app, AnalysisActivity.class)
                .putExtra("key_activity_type", 3)
                .putExtra("activity_id", "spring-campaign")
                .putExtra("key_take_photo_time", 1_700_000_000_000L);
        // setup() carries the activity through create, start and resume, so its views exist before
        // any check; before any broadcast the failed button must be hidden.
        AnalysisActivity analysis = Robolectric.buildActivity(AnalysisActivity.class, taken).setup().get();
        assertEquals(View.GONE, analysis.findViewById(R.id.analysis_failed_button).getVisibility());

        // What the analysis service sends when neither picture of the test can be used.
        BroadcastManagerUtil.sendBroadcast(app, new Intent("action_picture_process_done").putExtra("error_code", 84017411));
        // The broadcast reaches the screen through the main looper, so idling it runs the receiver
        // before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, analysis.findViewById(R.id.analysis_failed_button).getVisibility());
        assertEquals(View.VISIBLE, analysis.findViewById(R.id.analysis_failed_text).getVisibility());
        assertEquals(View.GONE, analysis.findViewById(R.id.analysis_progress).getVisibility());
        // peekNextStartedActivity leaves the queue as it is, so the click below can still take the
        // intent it starts; nothing may start before the user asks for a retake.
        assertEquals(null, shadowOf(analysis).peekNextStartedActivity());

        analysis.findViewById(R.id.analysis_failed_button).performClick();
        // getNextStartedActivity removes the intent the click started; if the click started
        // nothing, it is null and getComponent fails.
        Intent retake = shadowOf(analysis).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), retake.getComponent().getClassName());
        assertEquals(3, retake.getIntExtra("key_activity_type", 0));
        assertEquals("spring-campaign", retake.getStringExtra("activity_id"));
        // The analysis screen finishes as it starts the camera, so the retake takes its place.
        assertTrue(analysis.isFinishing());
    }

    /** The new-face screen as the analysis screen opens it, with the user's friends saved. */
    private static VisitorActivity newFaceWithFriends(int friends) {
        Application app = RuntimeEnvironment.getApplication();
        // Friends are saved with this user id as their owner, and the same id is stored as the
        // signed-in user.
        PreferenceHelper.getInstance().putString(app, "user_id", "friendly-user");
        // Sub ids run from "1" to the friend count, so five friends are "1" to "5"; with zero the
        // loop saves none.
        for (int i = 1; i <= friends; i++) {
            SkinHistoryManager.getInstance().saveSubUser(new SubUserInfoBean("friendly-user", String.valueOf(i),
                    "friend " + i, "", 0, "1995-01-01", 1, 1), false);
        }
        Bundle found = new Bundle();
        found.putString("key_fit_pic_name", "1700000000000__Torch.ppm");
        found.putLong("key_take_photo_time", 1_700_000_000_000L);
        // The face found gets the next sub id, e.g. "6" after five friends, so it is none of the
        // saved ones.
        found.putString("sub_id", String.valueOf(friends + 1));
        Intent intent = new Intent(app, VisitorActivity.class).putExtra("key_intent_str", found)
                .putExtra("ai_age", "1995-01-01").putExtra("ai_gender", 0);
        return Robolectric.buildActivity(VisitorActivity.class, intent).setup().get();
    }

    @Test
    public void aSixthFriendIsNotOffered() {
        VisitorActivity fourFriends = newFaceWithFriends(4);
        // With four friends the add button textView7 takes clicks and textView5 is gone; at five
        // the button stops taking clicks and textView5 shows, so five friends is the limit.
        assertTrue(fourFriends.findViewById(R.id.textView7).isClickable());
        assertEquals(View.GONE, fourFriends.findViewById(R.id.textView5).getVisibility());

        VisitorActivity fiveFriends = newFaceWithFriends(5);
        assertFalse(fiveFriends.findViewById(R.id.textView7).isClickable());
        assertEquals(View.VISIBLE, fiveFriends.findViewById(R.id.textView5).getVisibility());
    }

    private static void assertShownWith(TextView view, int word) {
        // isShown needs the view and every ancestor visible, and a height above zero means layout
        // gave it room, so a view that is present but collapsed still fails.
        assertTrue(view.isShown() && view.getHeight() > 0);
        assertEquals(view.getContext().getString(word), view.getText().toString());
    }

    /** Without friends: the owner's button, the friend form's confirm and picture, and the empty list's notice show. */
    @Test
    public void theFriendScreensShowTheirWords() {
        VisitorActivity who = newFaceWithFriends(0);
        // Idling runs work the screen posted after setup before its buttons are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertShownWith(who.findViewById(R.id.btn_host), R.string.visitor_this_is_me);
        assertShownWith(who.findViewById(R.id.tv_host), R.string.visitor_host_hint);
        who.findViewById(R.id.textView7).performClick();
        // The friend form is built from the very intent the add button started.
        FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class, shadowOf(who).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertShownWith(info.findViewById(R.id.button3), R.string.confirm);
        assertTrue(info.findViewById(R.id.circleImageView).getHeight() > 0);
        // A user id with no saved friends makes the list screen show its empty notice.
        PreferenceHelper.getInstance().putString(RuntimeEnvironment.getApplication(), "user_id", "friendless-user");
        FriendListActivity none = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertShownWith(none.findViewById(R.id.layout_had_not_add_account), R.string.friend_list_empty);
    }
}
