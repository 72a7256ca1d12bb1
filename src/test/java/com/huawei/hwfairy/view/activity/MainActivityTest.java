package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.dg.agreement.SkinDetectionConfig;
import com.huawei.dg.message.view.MessageTypeActivity;
import com.huawei.fairyactivity.view.FairyActivityListActivity;
import com.huawei.fairyactivity.view.FairyMyPrizeActivity;
import com.huawei.fairyapi.FairyTestBackEnd;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.feedbacklibrary.activity.ProblemAndSuggestionActivity;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.module.discover.DiscoverFragment;
import com.huawei.hwfairy.module.home.HomeFragment;
import com.huawei.hwfairy.module.mine.LevelActivity;
import com.huawei.hwfairy.module.mine.MineFragment;
import com.huawei.hwfairy.module.welfare.WelfareFragment;
import com.huawei.hwfairy.server.RunningStandIn;
import com.huawei.hwfairy.view.dialog.GuideImageDialog;
import com.huawei.mojiweather.Cache;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import java.io.IOException;
import java.time.Duration;

/**
 * The main screen opens on the home tab and its tab bar switches to discover, welfare and mine.
 * The mine tab's entries show their words and each opens its screen.
 * The home tab's clock-in shows a tip, then the day's question, and the day's points.
 * Each row of the home tab shows words or a picture: the weather with its picture once weather came, both
 * recommended campaigns.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainActivityTest {
    @BeforeClass
    public static void startBackEnd() throws IOException {
        RunningStandIn.address();
    }

    private static void signedIn() {
        // Frames come at the display's pace, as on a phone, so the home tab's weather spinner (an
        // endless rotation while location is off) does not keep an idle main looper busy forever;
        // then each step lets a few frames pass.
        FairyTestBackEnd.signedInPhone(RuntimeEnvironment.getApplication());
    }

    @Test
    public void homeFirstThenTheOtherTabs() {
        signedIn();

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

    @Test
    public void aChangedAgreementIsAskedForOnceTheUserIsBack() {
        signedIn();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        nextFrames();
        // the user leaves the app for the phone's home screen and comes back to it
        screen.pause().saveInstanceState(new Bundle()).stop().restart().start().resume();
        // the agreement service's query finds a version still to sign (AgreementManager's answer)
        SkinDetectionConfig.getInstance().getCrypto().process(0, null);
        nextFrames();
        assertNotNull("the agreement dialog shows",
            screen.get().getFragmentManager().findFragmentByTag("tmsUpdateDialogFragment"));
    }

    @Test
    public void theGuideAndAgreementDialogsRecreatedWithTheScreenCloseOnATap() {
        signedIn();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        nextFrames();
        SkinDetectionConfig.getInstance().getCrypto().process(0, null);
        nextFrames();
        // The app is restored by the system while the home guide and the agreement dialog are up;
        // both come back (the first guide of the list) and the user taps each.
        Bundle saved = new Bundle();
        screen.pause().saveInstanceState(saved).stop().destroy();
        MainActivity rotated = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        nextFrames();
        DialogFragment guide = null;
        for (android.app.Fragment fragment : rotated.getFragmentManager().getFragments()) {
            guide = guide == null && fragment instanceof GuideImageDialog ? (DialogFragment) fragment : guide;
        }
        guide.getDialog().findViewById(R.id.guide_img).performClick();
        DialogFragment agreement = (DialogFragment) rotated.getFragmentManager().findFragmentByTag("tmsUpdateDialogFragment");
        agreement.getDialog().findViewById(R.id.tms_update_agree).performClick();
        nextFrames();
        assertFalse(guide.isAdded());
        assertFalse(agreement.isAdded());
    }

    @Test
    public void theHomeTabShowsEachRowWithWordsOrAPicture() throws Exception {
        signedIn();
        // a fresh Glide: an earlier test's loads of the campaign pictures may still be in flight
        Glide.tearDown();
        Context app = RuntimeEnvironment.getApplication();
        PreferenceHelper.getInstance().putString(app, "user_id", "home-user");
        // location is on, with no fix yet: the weather card has no weather to show
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
            .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView campaigns = main.findViewById(R.id.home_recommend_activity_list);
        RecyclerView plans = main.findViewById(R.id.plan_suitable_recycle_view);
        for (int i = 0; i < 3000 && (plans.getChildCount() == 0 || campaigns.getChildCount() < 2
            || !wordsOrPicture(campaigns.getChildAt(0)) || !wordsOrPicture(campaigns.getChildAt(1))); i++) {
            nextFrames();
            Thread.sleep(20);
        }
        assertFalse("weather block without weather", main.findViewById(R.id.rl_weather).isShown());
        // both recommended campaigns are rows of the page
        assertEquals(2, campaigns.getChildCount());
        assertTrue(campaigns.getChildAt(0).getHeight() > 0 && campaigns.getChildAt(1).getHeight() > 0);
        ViewGroup column = (ViewGroup) main.findViewById(R.id.layout_home_container).getParent();
        for (int i = 0; i < column.getChildCount(); i++) {
            View row = column.getChildAt(i);
            assertTrue(row + " shows nothing", !row.isShown() || wordsOrPicture(row));
        }
        // with a fix (as the location updates keep it) the weather comes with its picture
        Cache.getInstance().save("location_latitude", "31.23", app);
        Cache.getInstance().save("location_longitude", "121.47", app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView range = main.findViewById(R.id.tv_temp_range);
        for (int i = 0; i < 3000 && range.getText().length() == 0; i++) {
            nextFrames();
            Thread.sleep(20);
        }
        nextFrames();
        assertTrue(range.isShown() && main.findViewById(R.id.iv_weather).getHeight() > 0);
    }

    /** A shown view with a height that holds words or a picture, or one such view. */
    private static boolean wordsOrPicture(View view) {
        if (!view.isShown() || view.getHeight() == 0) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
            || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (wordsOrPicture(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theWelfareTabShowsItsBannerAndBothCampaigns() throws Exception {
        signedIn();
        PreferenceHelper.getInstance().putString(RuntimeEnvironment.getApplication(), "user_id", "welfare-user");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        nextFrames();
        main.findViewById(R.id.layout_tab_menu_welfare).performClick();
        nextFrames();
        RecyclerView campaigns = main.findViewById(R.id.recycler_activity);
        for (int i = 0; i < 3000 && campaigns.getChildCount() < 2; i++) {
            nextFrames();
            Thread.sleep(20);
        }
        View banner = main.findViewById(R.id.banner);
        assertTrue(banner.isShown() && banner.getHeight() > 0);
        // the forum entries under it can be seen and pressed
        assertTrue(main.findViewById(R.id.iv_skin_communication).getHeight() > 0);
        assertEquals(2, campaigns.getChildCount());
        // both campaigns' rows are laid out under the banner, in the tab's scrolling content
        assertTrue(campaigns.getChildAt(0).getHeight() > 0 && campaigns.getChildAt(1).getHeight() > 0);
        // and as wide as the list (each row is inflated with its parent's layout)
        assertEquals(campaigns.getWidth(), campaigns.getChildAt(0).getWidth());
    }

    @Test
    public void clockingInShowsATipThenTheQuestionAndTheDaysPoints() throws InterruptedException {
        signedIn();
        PreferenceHelper.getInstance().putString(RuntimeEnvironment.getApplication(), "user_id", "clock-user");
        // the launcher opens the tips file the clock's questions and tips come from
        Robolectric.buildActivity(LaunchActivity.class).create();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        nextFrames();

        // the card can be seen: its title, and the clock-in picture to press
        assertTrue(main.findViewById(R.id.parent_layout).getHeight() > 0);
        assertTrue(main.findViewById(R.id.clock_type_no_clock).getHeight() > 0);
        main.findViewById(R.id.clock_type_no_clock).performClick();
        nextFrames();
        assertTrue(main.findViewById(R.id.rl_clock_knowledge).getHeight() > 0);
        assertTrue(!main.findViewById(R.id.clock_type_no_clock).isShown());
        String tip = ((TextView) main.findViewById(R.id.tv_clock_knowledge)).getText().toString();
        assertTrue(tip, tip.endsWith("."));
        main.findViewById(R.id.rl_clock_knowledge).performClick();
        String question = ((TextView) main.findViewById(R.id.clock_question_title)).getText().toString();
        assertTrue(question, question.endsWith("?"));
        main.findViewById(R.id.clock_answer1).performClick();
        nextFrames();
        assertTrue(main.findViewById(R.id.clock_type_answered).getHeight() > 0);
        main.findViewById(R.id.clock_type_answered).performClick();
        nextFrames();
        assertTrue(main.findViewById(R.id.layout_clocked).getHeight() > 0);
        // 5 for the clock-in, 2 more for a right answer or 1 for a wrong one
        String points = ((TextView) main.findViewById(R.id.tv_clock_value)).getText().toString();
        assertTrue(points, points.equals("+7") || points.equals("+6"));
        // the back end counts the same: the new user's experience on the mine tab
        main.findViewById(R.id.layout_tab_menu_mine).performClick();
        nextFrames();
        TextView experience = main.findViewById(R.id.my_experience_value);
        for (int i = 0; i < 40 && !points.equals("+" + experience.getText()); i++) {
            Thread.sleep(100);
            nextFrames();
        }
        assertEquals(points, "+" + experience.getText());
    }

    @Test
    public void theMineTabsEntriesShowTheirWordsAndOpenTheirScreens() throws Exception {
        signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        nextFrames();
        // each tab's first-visit guide shows its picture (a placeholder until its art loads); a tap closes it
        closeGuide(main, "homeGuild");
        // the home tab's two shortcut pictures show: the skin record opens the history, the other the reports
        for (Object[] shortcut : new Object[][] {{R.id.iv_skin_record, "com.huawei.fairy.history.activity.HistoryActivity"},
                {R.id.iv_score_history, "com.huawei.hwfairy.periodreport.activity.ReportActivity"}}) {
            View picture = main.findViewById((Integer) shortcut[0]);
            assertTrue(shortcut[1] + " shortcut", picture.isShown() && picture.getWidth() > 0 && picture.getHeight() > 0);
            Thread.sleep(1001);
            picture.performClick();
            nextFrames();
            assertEquals(shortcut[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.layout_tab_menu_mine).performClick();
        nextFrames();
        closeGuide(main, "mineGuild");
        // a user without a photo sees the default head picture
        View head = main.findViewById(R.id.head_img);
        assertTrue(head.isShown() && head.getWidth() > 0 && head.getHeight() > 0);
        // each entry, the screen it opens and that screen's back control (0: the update dialog has none)
        Object[][] entries = {{R.id.ll_history, "com.huawei.fairy.history.activity.HistoryActivity", R.id.history_exit},
            {R.id.rl_report, "com.huawei.hwfairy.periodreport.activity.ReportActivity", R.id.iv_include_back},
            {R.id.rl_mine_plan, PlanListActivity.class.getName(), R.id.iv_include_back},
            {R.id.rl_mine_activity, FairyActivityListActivity.class.getName(), R.id.api_title_back},
            {R.id.rl_mine_lottery, FairyMyPrizeActivity.class.getName(), R.id.api_title_back},
            {R.id.rl_mine_skin_type, SkinTypeActivity.class.getName(), R.id.iv_include_back},
            {R.id.rl_mine_message, MessageTypeActivity.class.getName(), R.id.iv_include_back},
            {R.id.rl_mine_collect, MyCollectArticleActivity.class.getName(), R.id.back_relative_layout},
            {R.id.my_setting, SettingActivity.class.getName(), R.id.iv_include_back},
            {R.id.my_feedback, ProblemAndSuggestionActivity.class.getName(), R.id.iv_include_back},
            {R.id.my_check_update, AppUpdateDialogActivity.class.getName(), 0},
            {R.id.my_about, AboutActivity.class.getName(), R.id.iv_include_back},
            {R.id.ll_experience, IntegralActivity.class.getName(), R.id.api_title_back},
            {R.id.skin_level_layout, LevelActivity.class.getName(), R.id.iv_include_back}};
        for (Object[] entry : entries) {
            ViewGroup view = main.findViewById((Integer) entry[0]);
            String word = ((TextView) view.getChildAt(0)).getText().toString();
            assertTrue(entry[1] + ": " + word, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && !word.isEmpty());
            // a user's taps come a second apart (the tab ignores a second tap within one)
            Thread.sleep(1001);
            view.performClick();
            nextFrames();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(entry[1], opened.getComponent().getClassName());
            if ((Integer) entry[2] != 0) {
                // the opened screen shows its back control, and a tap on it leaves the screen
                Activity screen = Robolectric.buildActivity(
                    Class.forName((String) entry[1]).asSubclass(Activity.class), opened).setup().get();
                nextFrames();
                View back = screen.findViewById((Integer) entry[2]);
                assertTrue(entry[1] + " back", back.isShown() && back.getWidth() > 0 && back.getHeight() > 0);
                back.performClick();
                assertTrue(entry[1] + " left", screen.isFinishing());
            }
        }
    }

    private static void closeGuide(MainActivity main, String tag) {
        nextFrames();
        DialogFragment guide = (DialogFragment) main.getFragmentManager().findFragmentByTag(tag);
        View picture = guide.getDialog().findViewById(R.id.guide_img);
        assertTrue(tag, picture.isShown() && picture.getWidth() > 0 && picture.getHeight() > 0);
        picture.performClick();
        nextFrames();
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
