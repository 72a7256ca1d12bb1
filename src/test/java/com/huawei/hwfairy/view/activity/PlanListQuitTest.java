/*
 * Tests the plan list screen against a running back end, with each test signed in as its own user
 * so plans joined in one test never appear in another. signIn stores the user id that joined()
 * reads, so it must run before join and joined. Plans are joined through SkinDetectionDataHandler
 * with empty callbacks, so each test polls the cloud through joined() until the joins land, then
 * opens PlanListActivity. The tests tap a row to open the punch-clock page, add and delete plans
 * through the edit mode, and open and close a skin-care tip from the empty list.
 */
package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairypunchclock.view.PunchClockWebActivity;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.SkinCarePlanInfo;
import com.huawei.hwfairy.model.network.CloudClient;
import com.huawei.hwfairy.server.RunningStandIn;
import com.huawei.hwfairy.util.BakeDialogSpan;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.domain.DomainConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * My plans (from the mine tab): the joined plans are listed, a tap on a plan whose days are not all
 * punched opens its punch-clock page, and a plan picked in the edit mode and deleted is quit with
 * the back end. With no plan joined, the list says so; a skin-care tip's link opens its tip, which closes
 * with its button.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PlanListQuitTest {
    /**
     * Set by signIn and read by joined() to ask the back end for this user's plans.
     */
    private String user;

    /**
     * Polls up to 3000 times, idling the main looper and then sleeping 20 ms, about 60 seconds.
     * Any exception from the condition propagates and fails the test, and a timeout returns
     * quietly.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Makes a fresh synchronous Retrofit call each time, built from DomainConfigManager's current
     * Retrofit, so it reads the back end directly rather than what a screen holds.
     */
    private List<SkinCarePlanInfo> joined() throws Exception {
        CloudClient client = DomainConfigManager.getInstance().getRetrofit().create(CloudClient.class);
        return client.getSkinCarePlanByUserId(user).execute().body().getData();
    }

    /**
     * The callbacks are empty, so this gives no sign of success; callers learn the join landed
     * only by polling joined().
     */
    private static void join(String planId) {
        SkinDetectionDataHandler.getInstance().joinInUserPlan(planId, Arrays.asList(1, 3), 1260,
            new SkinDetectionDataHandler.IOperateSkinPlanCallback() {
                @Override
                public void onOperateSuccess() {
                }

                @Override
                public void onOperateFailure() {
                }
            });
    }

    /**
     * The field is set first because joined() reads it; the domain config is applied last, after
     * the address call and the stored user id.
     */
    private void signIn(String userId) throws Exception {
        user = userId;
        RunningStandIn.address();
        PreferenceHelper.getInstance().putString(CommonUtil2.getAppContext(), "user_id", user);
        DomainConfigManager.getInstance().applyDomainConfig();
    }

    /**
     * Waits for exactly the given row count and then lays the list out, since a RecyclerView has
     * no child views until it is measured and laid out.
     */
    private static RecyclerView listOf(PlanListActivity page, int rows) throws Exception {
        RecyclerView list = page.findViewById(R.id.plan_list_recycle_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        layOut(list);
        return list;
    }

    /**
     * Exact 1080 by 1920 specs give the list a full screen, so its rows get real sizes and
     * positions.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aTapOnAPlanOpensItsPunchClockPage() throws Exception {
        signIn("plan-punch-user");
        join("P02");
        // Waits until the back end holds the join before the screen is opened, so the list loads
        // the plan on its first request.
        await(() -> joined().size() == 1);
        PlanListActivity page = Robolectric.buildActivity(PlanListActivity.class).setup().get();
        listOf(page, 1).getChildAt(0).performClick();
        // An AtomicReference is used because the lambda cannot assign a local variable. The page
        // is started through the application, so the application's shadow is polled rather than
        // the list screen's.
        AtomicReference<Intent> opened = new AtomicReference<>();
        await(() -> {
            opened.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return opened.get() != null;
        });
        assertEquals(PunchClockWebActivity.class.getName(), opened.get().getComponent().getClassName());
        // The plan is passed as JSON in the extra, so it carries the joined plan's id P02.
        assertTrue(opened.get().getStringExtra("intent_key_plan_json").contains("P02"));
    }

    @Test
    public void joinedPlansAreListedAndAPickedOneIsQuit() throws Exception {
        signIn("plan-list-user");
        join("P01");
        join("P02");
        // Both joins must reach the back end before the screen opens, or the list could show only
        // one row.
        await(() -> joined().size() == 2);

        PlanListActivity page = Robolectric.buildActivity(PlanListActivity.class).setup().get();
        RecyclerView list = listOf(page, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // one short row each: both fit in the upper half of the screen
        assertEquals(2, list.getChildCount());
        // The second row must end above 960, half of the 1920 laid-out height.
        assertTrue(list.getChildAt(1).getBottom() < 1920 / 2);

        // the list's buttons can be seen: add opens the plans not joined yet, delete the edit mode
        Button add = page.findViewById(R.id.add_plan);
        View delete = page.findViewById(R.id.plan_delete);
        // Idles the main looper so pending layout runs before visibility and height are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.home_add_skin_plan), add.getText().toString());
        assertTrue(add.isShown() && add.getHeight() > 0 && delete.isShown() && delete.getHeight() > 0);
        add.performClick();
        // The add button starts the screen for the plans not joined yet.
        assertEquals(PlanList2Activity.class.getName(),
            shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        delete.performClick();
        // Laid out again after entering the edit mode so the rows reflect that mode before a row's
        // checkbox is clicked.
        layOut(list);
        View confirm = page.findViewById(R.id.layout_plan_delete);
        shadowOf(Looper.getMainLooper()).idle();
        // The delete bar appears only in the edit mode and must have real height.
        assertTrue(confirm.isShown() && confirm.getHeight() > 0);
        assertEquals(page.getString(R.string.plan_delete),
            ((TextView) page.findViewById(R.id.delete_txt)).getText().toString());
        ImageView bin = page.findViewById(R.id.delete_img);
        assertTrue(bin.getDrawable() != null && bin.getWidth() > 0 && bin.getHeight() > 0);
        // none picked yet: the bar looks as it does once every pick is undone
        assertEquals("faded with none picked", 0.5f, bin.getAlpha(), 0f);
        // Picks the first row, then clicks the delete bar, which quits that plan with the back
        // end.
        list.getChildAt(0).findViewById(R.id.plan_check_box).performClick();
        page.findViewById(R.id.layout_plan_delete).performClick();
        // The quit is confirmed through the back end itself, not the screen: two joined plans go
        // down to one.
        await(() -> joined().size() == 1);
        assertEquals(1, joined().size());
        // The adapter drops the quit row as well, so the screen and the back end agree on one
        // plan.
        assertEquals(1, list.getAdapter().getItemCount());
        // one plan is left, so the list stays in the edit mode: its cancel picture shows and leaves it
        View cancel = page.findViewById(R.id.img_cancel);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancel.isShown() && cancel.getWidth() > 0 && cancel.getHeight() > 0);
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving the edit mode hides both the cancel picture and the delete bar, and shows the
        // back button again.
        assertTrue(!cancel.isShown() && !confirm.isShown() && page.findViewById(R.id.iv_include_back).isShown());
    }

    @Test
    public void noPlanJoinedSaysSoAndASkinCareTipClosesWithItsButton() throws Exception {
        // A new user with no joins, so the list loads empty.
        signIn("plan-none-user");
        PlanListActivity page = Robolectric.buildActivity(PlanListActivity.class).setup().get();
        TextView empty = page.findViewById(R.id.layout_had_not_add_plan);
        // The notice shows only after the list load finds no plan, so it is awaited rather than
        // read at once.
        await(() -> empty.isShown());
        assertTrue("the notice has words", empty.getText().length() > 0 && empty.getHeight() > 0);

        // a tip's title in a summary text is a link, as the summary's step text makes it
        CharSequence step = CommonUtil2.formatSumAdvice(page, "\u3010" + page.getString(R.string.bake_title_01) + "\u3011", "sum_page");
        ((Spanned) step).getSpans(0, step.length(), BakeDialogSpan.class)[0].onClick(empty);
        // Idles the main looper so the tip's dialog fragment is committed and can be found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment tip = (DialogFragment) page.getFragmentManager().findFragmentByTag("bakeDialogFragment");
        // The got-it button is looked up in the fragment's dialog, not in the page, since the tip
        // lives in its own window.
        TextView gotIt = tip.getDialog().findViewById(R.id.already_know);
        assertEquals(page.getString(R.string.already_know), gotIt.getText().toString());
        assertTrue(gotIt.isShown() && gotIt.getHeight() > 0);
        gotIt.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the button is clicked and the looper idled, no fragment is left under the tip's
        // tag.
        assertTrue(page.getFragmentManager().findFragmentByTag("bakeDialogFragment") == null);
    }
}
