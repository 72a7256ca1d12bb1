/*
 * Drives the home tab's plan features end to end under Robolectric, against a back end reached
 * through DomainConfigManager's Retrofit client. Most tests start with suggestedPlans, which signs
 * a user in, builds MainActivity into the shared home field and waits for the four suggested
 * cards; card then finds one of them by its title for a click. Plan state is checked on the server
 * through joined and daysPunched, and on screen by polling with await while the lists are laid out
 * again. The web page's script is played by calling the WebView's HWActivity bridge directly, and
 * results between screens are handed over by hand.
 */
package com.huawei.hwfairy.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.fairyapi.FairyTestBackEnd;
import com.huawei.dg.checkurl.WhiteUrlUtil;
import com.huawei.dg.signin.EncryptedPrefs;
import com.huawei.fairyapi.WebViewBridge;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairypunchclock.view.PunchClockWebActivity;
import com.huawei.fairypunchclock.view.PunchPlanMidActivity;
import com.huawei.fairypunchclock.view.SleepPlanCircle;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.network.CloudClient;
import com.huawei.hwfairy.module.plan.SignPlanInfo;
import com.huawei.hwfairy.server.RunningStandIn;
import com.huawei.hwfairy.util.domain.DomainConfigManager;
import com.huawei.hwfairy.view.activity.MainActivity;
import com.huawei.hwfairy.view.activity.PlanListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The home tab's suggested plans: a card opens the plan's page, whose join (as the page's script
 * calls it) makes it one of my plans; punching the day on the plan's own screen marks it done on
 * the home tab; a skin-type plan is refused to a user with no skin type set.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SuggestedPlansTest {
    /**
     * The signed-in user id, set by suggestedPlans or by a test; joined, daysPunched and join all
     * read or write plans under it, so it must be set before they are called.
     */
    private String user;
    /**
     * Controller of the MainActivity that suggestedPlans builds, kept so that a test can pause and
     * resume that same screen.
     */
    private ActivityController<MainActivity> home;

    /**
     * Polls the condition for at most 3000 tries, advancing the main looper by 50 ms of clock time
     * and sleeping 20 ms of real time between tries: about 150 s of looper time and 60 s of real
     * sleep. It returns quietly on timeout, so the assertion that follows it is what fails a
     * timed-out wait.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            // a few frames pass, at the display's pace
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives background work, such as the network calls, time to answer,
            // which idling the looper alone does not give.
            Thread.sleep(20);
        }
    }

    /**
     * The number of plans the server lists for the user; a user with no plans gives 0.
     */
    private int joined() throws Exception {
        CloudClient client = DomainConfigManager.getInstance().getRetrofit().create(CloudClient.class);
        return client.getSkinCarePlanByUserId(user).execute().body().getData().size();
    }

    /**
     * The days signed this month on the first plan the server lists, so at least one plan must be
     * joined; the tests that call it have joined exactly one.
     */
    private int daysPunched() throws Exception {
        CloudClient client = DomainConfigManager.getInstance().getRetrofit().create(CloudClient.class);
        return client.getSkinCarePlanByUserId(user).execute().body().getData().get(0).getCurrMonthSignNum();
    }

    /**
     * Joins each given plan id for the user, one request at a time, each with the same act time,
     * all seven days and the current time as the join time. The responses are not checked, so
     * callers count the result with joined.
     */
    private void join(String... plans) throws Exception {
        CloudClient client = DomainConfigManager.getInstance().getRetrofit().create(CloudClient.class);
        for (String plan : plans) {
            client.joinNewSeasonSkinCarePlan(new SignPlanInfo(1260, 0, System.currentTimeMillis(), plan, 0, user,
                "[1, 2, 3, 4, 5, 6, 7]")).execute();
        }
    }

    /**
     * Measures the list and lays it out at exactly 1080 by 1920 pixels. RecyclerView creates its
     * child views only during layout, so getChildCount stays at zero until this runs, and cards
     * below the bottom edge are never created.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * A depth-first search that returns the first WebView in the tree, the root included, or null
     * when there is none.
     */
    private static WebView webViewOf(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webViewOf(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The home tab of a user signed in before, its suggested plans listed. */
    private RecyclerView suggestedPlans(String userId) throws Exception {
        // Set first, because the helpers and the stored user_id below read it.
        user = userId;
        // a fresh Glide, as in a new process: an earlier test's loads of the same pictures may
        // still be in flight, their answers posted to a main looper that has since been reset
        Glide.tearDown();
        // Called for its effect only; the returned address is not used here.
        RunningStandIn.address();
        Application app = RuntimeEnvironment.getApplication();
        // The signed-in state and user_id are stored, and the domain config applied, before
        // MainActivity is built, so that all of them are in place when it starts.
        FairyTestBackEnd.signedInPhone(app);
        PreferenceHelper.getInstance().putString(app, "user_id", user);
        DomainConfigManager.getInstance().applyDomainConfig();
        home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        // as the sign-in stored it, with the keys the main screen set up
        EncryptedPrefs.getInstance().putEncrypted("open_id", user);
        RecyclerView suggested = main.findViewById(R.id.plan_suitable_recycle_view);
        // Waits for all four suggested plans to reach the adapter, then lays the list out so that
        // their cards exist as children.
        await(() -> suggested.getAdapter() != null && suggested.getAdapter().getItemCount() == 4);
        layOut(suggested);
        // what the main screen started itself (its permission requests) is past
        while (shadowOf(app).getNextStartedActivity() != null) {
            continue;
        }
        return suggested;
    }

    /**
     * Returns the laid-out card whose title equals the name, comparing the characters so that a
     * styled title still matches. It throws an AssertionError naming the card when none matches.
     */
    private static View card(RecyclerView suggested, String name) {
        for (int i = 0; i < suggested.getChildCount(); i++) {
            TextView title = suggested.getChildAt(i).findViewById(R.id.tv_plan_not_added_name);
            if (name.contentEquals(title.getText())) {
                return suggested.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + name);
    }

    @Test
    public void aCardOpensThePlansPageWhoseJoinMakesItMine() throws Exception {
        // Clicking the card must start PunchClockWebActivity with the plan's JSON, recognised here
        // by the plan id P02.
        card(suggestedPlans("plan-join-user"), "Clear pores month").performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PunchClockWebActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("intent_key_plan_json").contains("P02"));
        // the plan pages' address is on the white list the main screen fetched
        await(() -> WhiteUrlUtil.getInstance().checkStart("https://plans.example/P02/head.html"));
        // A start is only recorded, not run, so the page is built from the recorded intent by
        // hand.
        PunchClockWebActivity page = Robolectric.buildActivity(PunchClockWebActivity.class, opened).setup().get();

        // the page's script: the plan's join with the days and time shown, then the app's join
        WebViewBridge bridge = (WebViewBridge) shadowOf(webViewOf(page.getWindow().getDecorView()))
            .getJavascriptInterface("HWActivity");
        // The bridge posts the body to the plan report address and names onJoined as the callback.
        // The user id in the body is whatever the bridge's native-data call with 6 returns, so the
        // wait below for one joined plan passes only if that id is this user's.
        bridge.asyncGetNetworkData2Html(RunningStandIn.address() + "/microuserinfomgtserver/SkinCarePlan/"
            + "reportUserSkinCarePlanInfo", "", "{\"plan_id\":\"P02\",\"user_id\":\"" + bridge.getNativeData2Html("", 6, "")
            + "\",\"user_select_day\":\"[1, 2, 3, 4, 5, 6, 7]\",\"act_time\":1260,\"join_timestamp\":"
            + System.currentTimeMillis() + "}", "onJoined");
        await(() -> joined() == 1);
        assertEquals(1, joined());
        // Its return value is not checked; what the test checks is the list on PlanListActivity
        // below.
        bridge.getNativeData2Html("", 9, "");

        // A freshly built PlanListActivity loads the user's plans itself. The wait lays the list
        // out again on each poll, because the rows arrive only after the answer, and exactly one
        // row must appear.
        PlanListActivity mine = Robolectric.buildActivity(PlanListActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.plan_list_recycle_view);
        await(() -> {
            layOut(list);
            return list.getChildCount() == 1;
        });
        TextView name = list.getChildAt(0).findViewById(R.id.plan_name);
        assertEquals("Clear pores month", name.getText().toString());
    }

    /**
     * Collects every view of the given type in preorder, the root included, into found, and
     * returns that same list.
     */
    private static List<View> findAll(View root, Class<?> type, List<View> found) {
        if (type.isInstance(root)) {
            found.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            findAll(((ViewGroup) root).getChildAt(i), type, found);
        }
        return found;
    }

    @Test
    public void everySuggestedCardShowsItsPicture() throws Exception {
        // Four children means that all four cards fit in the 1080 by 1920 layout.
        RecyclerView suggested = suggestedPlans("plan-pictures-user");
        assertEquals(4, suggested.getChildCount());
        // once Glide's pictures are in, each card's picture has a size of its own
        Callable<Boolean> pictured = () -> {
            for (int i = 0; i < suggested.getChildCount(); i++) {
                ImageView picture = suggested.getChildAt(i).findViewById(R.id.iv_plan_not_added_image);
                if (picture.getDrawable() == null || picture.getDrawable().getIntrinsicWidth() <= 0
                    || picture.getDrawable().getIntrinsicHeight() <= 0) {
                    return false;
                }
            }
            return true;
        };
        await(pictured);
        // Checked again here, because await gives up silently.
        assertTrue(pictured.call());
    }

    @Test
    public void punchingTheDayOnThePlansScreenMarksItDone() throws Exception {
        RecyclerView suggested = suggestedPlans("plan-punch-day-user");
        card(suggested, "Clear pores month").performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The same opening as the join test, except that the join body here carries the user field
        // directly.
        await(() -> WhiteUrlUtil.getInstance().checkStart("https://plans.example/P02/head.html"));
        PunchClockWebActivity page = Robolectric.buildActivity(PunchClockWebActivity.class, opened).setup().get();
        WebView web = webViewOf(page.getWindow().getDecorView());
        WebViewBridge bridge = (WebViewBridge) shadowOf(web).getJavascriptInterface("HWActivity");
        String plans = RunningStandIn.address() + "/microuserinfomgtserver/SkinCarePlan/reportUserSkinCarePlanInfo";
        bridge.asyncGetNetworkData2Html(plans, "", "{\"plan_id\":\"P02\",\"user_id\":\"" + user
            + "\",\"user_select_day\":\"[1, 2, 3, 4, 5, 6, 7]\",\"act_time\":1260,\"join_timestamp\":"
            + System.currentTimeMillis() + "}", "onJoined");
        await(() -> joined() == 1);
        // After the join and before any punch, the plan shows no signed days this month.
        assertEquals(0, daysPunched());

        // the page's "go punch": the plan's own screen, whose circle the user holds till it fills
        bridge.showAndroidView("", 0, "");
        // The page starts the punch screen for a result; its intent and request code are taken
        // from the page's record.
        ShadowActivity.IntentForResult punch = shadowOf(page).getNextStartedActivityForResult();
        PunchPlanMidActivity mid = Robolectric.buildActivity(PunchPlanMidActivity.class, punch.intent).setup().get();
        // The first SleepPlanCircle in the punch screen's tree is the one pressed. Only a DOWN
        // event is sent, so the press is held for the rest of the test.
        View circle = findAll(mid.getWindow().getDecorView(), SleepPlanCircle.class, new ArrayList<View>()).get(0);
        long now = SystemClock.uptimeMillis();
        circle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // about a second to fill, then two seconds before the screen closes as done
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // After the hold, the punch screen's result code must be 100.
        assertEquals(100, shadowOf(mid).getResultCode());
        // Robolectric does not deliver results between activities built separately like these, so
        // the result is passed to the page by hand, with the same request code and no data.
        page.onActivityResult(punch.requestCode, 100, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The page answers the result by loading the plan's Finish page in its WebView.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://plans.example/P02/Finish.html"));
        // the finish page's script reports the day
        bridge.asyncGetNetworkData2Html(plans, "", "{\"plan_id\":\"P02\",\"user_id\":\"" + user
            + "\",\"time_stamp\":" + System.currentTimeMillis() + "}", "onPunched");
        // The report with a time stamp is what counts the day: the server's count for the month
        // goes from 0 to 1.
        await(() -> daysPunched() == 1);
        assertEquals(1, daysPunched());

        // A new MainActivity fetches today's plans after the punch; this local shadows the home
        // field.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView today = home.findViewById(R.id.today_plan_recycle_view);
        String done = RuntimeEnvironment.getApplication().getString(R.string.had_finish);
        // Lays the today list out on every poll, until its single row's start_soon label reads the
        // finished text.
        await(() -> {
            layOut(today);
            return today.getChildCount() == 1
                && done.contentEquals(((TextView) today.getChildAt(0).findViewById(R.id.start_soon)).getText());
        });
        TextView label = today.getChildAt(0).findViewById(R.id.start_soon);
        assertEquals(done, label.getText().toString());
        // the word reads on its label (WCAG 3:1)
        int back = ((BitmapDrawable) label.getBackground()).getBitmap().getPixel(0, 0);
        assertTrue(Integer.toHexString(back), ColorUtils.calculateContrast(label.getCurrentTextColor(), back) >= 3);
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void everyJoinedPlanShowsOnTheHomeTab() throws Exception {
        // Sets up the user as suggestedPlans does, but without the Glide teardown or the home
        // screen, so that the three plans are joined before MainActivity first loads.
        user = "three-plans-user";
        RunningStandIn.address();
        Application app = RuntimeEnvironment.getApplication();
        FairyTestBackEnd.signedInPhone(app);
        PreferenceHelper.getInstance().putString(app, "user_id", user);
        DomainConfigManager.getInstance().applyDomainConfig();
        join("P01", "P02", "P03");
        assertEquals(3, joined());

        // the home tab on the phone's screen, its page laid out as it scrolls, not by hand
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView today = home.findViewById(R.id.today_plan_recycle_view);
        await(() -> today.getAdapter() != null && today.getAdapter().getItemCount() == 3);
        // Half a second more lets the screen lay its rows out on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The row order must follow the order in which the plans were joined, P01 to P03.
        String[] names = {"Hydration week", "Clear pores month", "Sleep and repair"};
        assertEquals(3, today.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = today.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.plan_name)).getText().toString());
            // Each row must be shown, have a height, and end within the list's bottom edge, so
            // that no row is cut off.
            assertTrue(row.isShown() && row.getHeight() > 0 && row.getBottom() <= today.getHeight());
        }
    }

    @Test
    public void noPlanIsSuggestedOnceEveryPlanIsJoined() throws Exception {
        RecyclerView suggested = suggestedPlans("every-plan-user");
        // The joins happen after the home screen has loaded its four suggestions, so the screen
        // shows none of them until it reloads.
        join("P01", "P02", "P03", "P04");
        // back on the home tab from the plans' pages: it asks for the plans again
        home.pause().resume();
        RecyclerView today = home.get().findViewById(R.id.today_plan_recycle_view);
        // Today's list must now hold all four joined plans.
        await(() -> today.getAdapter() != null && today.getAdapter().getItemCount() == 4);
        assertTrue(today.isShown());
        // The old suggested cards are kept and checked: each title must no longer be shown, which
        // holds when the title itself or any of its parents is hidden.
        for (int i = 0; i < suggested.getChildCount(); i++) {
            TextView title = suggested.getChildAt(i).findViewById(R.id.tv_plan_not_added_name);
            assertFalse("joined, still suggested: " + title.getText(), title.isShown());
        }
    }

    @Test
    public void aSkinTypePlanIsRefusedWithoutASkinType() throws Exception {
        RecyclerView suggested = suggestedPlans("plan-no-skin-type-user");
        // A skin type of 0 is stored after the home screen is up and before the click.
        PreferenceHelper.getInstance().putInt(RuntimeEnvironment.getApplication(), "user_skin_dry_oily", 0);
        card(suggested, "Oil control month").performClick();
        // The refusal starts no screen; because suggestedPlans drained the earlier starts, any
        // start found here would have come from this click.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.join_activity_set_skintype_before),
            ShadowToast.getTextOfLatestToast());
    }
}
