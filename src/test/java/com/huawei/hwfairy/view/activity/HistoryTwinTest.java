/*
 * Robolectric tests of the history screen: each test stores skin-test records for its own user id,
 * builds HistoryActivity, then drives its tabs, trend charts and record lists. setUp writes the
 * user id and a sync flag to preferences, and store and storeFor file CompositeBean records under
 * that id, so records must be stored before the activity is built. The helpers tab, chartData and
 * firstRecordRow find a tab fragment that has a view, then run the main looper and sleep between
 * passes until its chart has data or its list shows a record row. They do this because the loads
 * finish after the activity's setup returns.
 */
package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineData;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.hwfairy.model.bean.SubUserInfoBean;
import com.huawei.hwfairy.server.RunningStandIn;
import com.huawei.hwfairy.util.PreferenceUtil;
import com.huawei.hwfairy.view.adapter.HistoryAdapter;
import com.huawei.hwfairy.view.adapter.HistoryItem;
import com.huawei.hwfairy.view.adapter.NormalItemAdapter;
import com.huawei.hwfairy.view.fragment.IntegratedHistoryFragment;
import com.huawei.hwfairy.view.fragment.PoreHistoryFragment;
import com.huawei.hwfairy.view.view.ResultLineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The com.huawei.hwfairy twin of the history screen: its tabs draw the stored tests on their
 * trend charts and list them, a record can be deleted and opened.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HistoryTwinTest {
    /**
     * Milliseconds in a day: 24 * 3600 * 1000 = 86,400,000; the 24L literal makes the whole
     * product a long.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * Counts the test instances made in this JVM; JUnit 4 makes a new instance for each test
     * method, so each test files its records under a different user id from the others.
     */
    private static int users;

    /**
     * Set when the instance is made: the first gets history-twin-1, the next history-twin-2,
     * because ++users increments before the concatenation.
     */
    private final String user = "history-twin-" + (++users);

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The item detail screen asks the back end for the record's detail.
        RunningStandIn.address();
        app = RuntimeEnvironment.getApplication();
        // Every record store and storeFor save carries this same id.
        PreferenceUtil.instance().putValue(app, "user_id", user);
        // The value 1 under agree_synchronize_test_record is written before any activity is built.
        PreferenceUtil.instance().putValue(app, "agree_synchronize_test_record", 1);
    }

    /**
     * Saves one main-account record (sub id "0") with poresScore copied into every item score, so
     * each item tab gets one point for this test.
     */
    private void store(long timestamp, int compositeScore, int poresScore) {
        CompositeBean bean = new CompositeBean();
        bean.setUser_id(user);
        bean.setUserSubID("0");
        bean.setTime_stamp(timestamp);
        bean.setComposite_score(compositeScore);
        // Each item's score; the nasolabial and dark-circle charts leave out scores below 60.
        bean.setPores_score(poresScore);
        bean.setBlackhead_score(poresScore);
        bean.setRed_score(poresScore);
        bean.setSpot_score(poresScore);
        bean.setWrinkle_score(poresScore);
        bean.setNasolabial_fold_score(poresScore);
        bean.setPanda_score(poresScore);
        // Goes through the shared SkinDetectionDataHandler singleton, so activities built later in
        // the same test see the record.
        SkinDetectionDataHandler.getInstance().saveHistoryData2DB(bean);
    }

    /**
     * Returns the first fragment of the given class whose view has been created, or null;
     * fragments without a view are skipped, so callers can call getView() on the result.
     */
    private static <T extends Fragment> T tab(HistoryActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Waits on the app's own looper until the tab's chart holds data. */
    private static LineData chartData(Fragment tab) throws InterruptedException {
        ResultLineChart chart = tab.getView().findViewById(R.id.historyChart);
        // At most 2000 passes of about 20 ms each (roughly 40 s); if the chart never gets data the
        // loop ends and null is returned.
        for (int i = 0; i < 2000 && chart.getData() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return (LineData) chart.getData();
    }

    /**
     * Measures and lays the list out itself at 1080x1920 on each pass so that rows for newly
     * loaded data get built; a visible tv_score marks a record row rather than a month header, and
     * null comes back after 2000 passes.
     */
    private static View firstRecordRow(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 2000; i++) {
            ShadowLooper.idleMainLooper();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int j = 0; j < list.getChildCount(); j++) {
                View score = list.getChildAt(j).findViewById(R.id.tv_score);
                if (score != null && score.getVisibility() == View.VISIBLE) {
                    return list.getChildAt(j);
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void eachTabDrawsOnePointATestAndListsTheRecords() throws Exception {
        long now = System.currentTimeMillis();
        // Two tests, two days and one day back: composite 66 then 74, pores 64 then 61; the chart
        // lists them oldest first.
        store(now - 2 * DAY, 66, 64);
        store(now - DAY, 74, 61);

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        LineData composite = chartData(tab(activity, IntegratedHistoryFragment.class));
        assertNotNull(composite);
        assertEquals(2, composite.getDataSetByIndex(0).getEntryCount());
        assertEquals(66f, composite.getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
        assertEquals(74f, composite.getDataSetByIndex(0).getEntryForIndex(1).getY(), 0f);
        // The second point's x is 1, its index among the tests, not its timestamp.
        assertEquals(1f, composite.getDataSetByIndex(0).getEntryForIndex(1).getX(), 0f);

        LineData pores = chartData(tab(activity, PoreHistoryFragment.class));
        // The pores tab's second point is the newer test's pores score, 61.
        assertEquals(61f, pores.getDataSetByIndex(0).getEntryForIndex(1).getY(), 0f);
        // Every other item's tab draws its chart once it is paged to: one point a test.
        ViewPager pager = activity.findViewById(R.id.history_viewPager);
        // Runs from page 3 to the adapter's last page; pages 0 to 2 are not checked by this loop.
        for (int page = 3; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            ShadowLooper.idleMainLooper();
            // Asks the adapter for the page's fragment after the pager has moved there and the
            // looper has run.
            Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, page);
            // The class name is the failure message, so a failing page is named; both pores
            // scores, 64 and 61, are at least 60, so neither test is left out of any chart.
            assertEquals(shown.getClass().getSimpleName(), 2, chartData(shown).getDataSetByIndex(0).getEntryCount());
        }

        RecyclerView list = tab(activity, IntegratedHistoryFragment.class).getView()
                .findViewById(R.id.summary_history_recycleView);
        // The composite tab's list shows at least one row with a visible score.
        assertNotNull(firstRecordRow(list));
    }

    @Test
    public void theOlderHistoryListShowsItsRecordsAndTellsWhichIsTapped() {
        List<HistoryItem> items = Arrays.asList(new HistoryItem(0, "2024-05", 0), new HistoryItem(7, "05-12 21:30", 74));
        // A one-element array lets the anonymous listener write the position; -1 means no tap
        // reached it.
        int[] tapped = {-1};
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(new HistoryAdapter(items, app, new HistoryAdapter.HistoryItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                tapped[0] = position;
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        // No window holds this list, so it is measured and laid out by hand; without this it has
        // no child rows to count.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // the month header, the record and the "no more" footer
        assertEquals(3, list.getChildCount());
        TextView score = list.getChildAt(1).findViewById(R.id.score_txt);
        // The expected text is the string resource formatted with 74, so the check follows
        // whatever wording the resource has.
        assertEquals(String.format(app.getString(R.string.summary_history_fragment_str02), 74), score.getText().toString());
        list.getChildAt(1).performClick();
        // The record sits at adapter position 1, after the header, and clicking its row reports
        // that position.
        assertEquals(1, tapped[0]);
    }

    @Test
    public void aPageThatComesBeforeTheListIsLaidOutShowsWithItsFooter() {
        NormalItemAdapter adapter = new NormalItemAdapter(user, 0, null);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        // The adapter is set before it has data or a layout pass, the order the test's name
        // describes.
        list.setAdapter(adapter);
        CompositeBean record = new CompositeBean();
        // One record from a day back with composite score 70; no user id is set on the bean.
        record.setTime_stamp(System.currentTimeMillis() - DAY);
        record.setComposite_score(70);
        // the tab's records come before its list has built any row
        adapter.appendData(Arrays.asList(record));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // the month header, the record and the "no more" footer
        assertEquals(3, list.getChildCount());
        // The third row is the footer, and its no-more block is visible even though the data came
        // before any row was built.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.ll_no_more).getVisibility());
    }

    @Test
    public void aRecordOpensThatTestsItemDetail() throws Exception {
        long now = System.currentTimeMillis();
        // The older test scores 58 on pores and the newer one 61.
        store(now - 2 * DAY, 66, 58);
        store(now - DAY, 74, 61);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        PoreHistoryFragment pores = tab(activity, PoreHistoryFragment.class);
        // The first record row here is the newer test: the intent checked below carries now - DAY
        // as its timestamp.
        View row = firstRecordRow((RecyclerView) pores.getView().findViewById(R.id.summary_history_recycleView));

        row.performClick();
        // Robolectric records the activities the app starts instead of running them, and this
        // takes the one the click asked for.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(SubProjectActivity.class.getName(), started.getComponent().getClassName());
        // Sub project type 0 comes from the pores tab, whose title the detail screen is checked
        // for below.
        assertEquals(0, started.getIntExtra("sub_project_type", -1));
        assertEquals(now - DAY, started.getLongExtra("request_from_network_timestamps", 0));

        // Builds the detail screen from the captured intent, so it reads the same extras.
        SubProjectActivity detail = Robolectric.buildActivity(SubProjectActivity.class, started).setup().get();
        TextView title = detail.findViewById(R.id.test_item);
        assertEquals(detail.getString(R.string.table_title_pore), title.getText().toString());
        assertEquals(1, detail.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void theFriendAccountChosenShowsOnlyTheFriendsTests() throws Exception {
        long now = System.currentTimeMillis();
        // One main-account test three days back, then a friend with sub id 7 and two later tests;
        // after the switch only the friend's two may show.
        store(now - 3 * DAY, 50, 40);
        SubUserInfoBean friend = new SubUserInfoBean();
        friend.setUser_id(user);
        friend.setUser_subid("7");
        friend.setUser_nick_name("Friend");
        friend.setGender(1);
        friend.setSkin_type(1);
        friend.setSkin_sensitivity(1);
        // Saves the friend under this test's user id with sub id 7, the id storeFor files the
        // friend's tests under.
        SkinDetectionDataHandler.getInstance().addSubUserInfo2DB(friend, true);
        storeFor("7", now - 2 * DAY, 64);
        storeFor("7", now - DAY, 68);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The first load must finish before the switch, so the wait below sees the friend's data
        // replace it.
        assertNotNull(chartData(tab(activity, IntegratedHistoryFragment.class)));

        activity.findViewById(R.id.iv_change_user).performClick();
        ShadowLooper.idleMainLooper();
        ListView users = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_user_list);
        // Clicks the dialog list's row 0 through the adapter's own view for it; the assertions
        // below show that row is the friend.
        users.performItemClick(users.getAdapter().getView(0, null, users), 0, 0);
        ShadowLooper.idleMainLooper();

        IntegratedHistoryFragment composite = tab(activity, IntegratedHistoryFragment.class);
        ResultLineChart chart = composite.getView().findViewById(R.id.historyChart);
        // The chart already holds the main account's single point, so this waits for the count to
        // become 2, not just for any data.
        for (int i = 0; i < 2000 && ((LineData) chart.getData()).getDataSetByIndex(0).getEntryCount() != 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        LineData data = (LineData) chart.getData();
        assertEquals(2, data.getDataSetByIndex(0).getEntryCount());
        // Entry 0 is the friend's older test, 64, not the main account's 50.
        assertEquals(64f, data.getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
        // The chosen sub id is also saved in preferences under user_subid; 0 is what the read
        // returns if the key is missing.
        assertEquals("7", PreferenceHelper.getInstance().getString(app, "user_subid", "0"));
    }

    /**
     * Saves a sub-account record with only a composite score; its item scores are left unset.
     */
    private void storeFor(String subId, long timestamp, int compositeScore) {
        CompositeBean bean = new CompositeBean();
        bean.setUser_id(user);
        bean.setUserSubID(subId);
        bean.setTime_stamp(timestamp);
        bean.setComposite_score(compositeScore);
        SkinDetectionDataHandler.getInstance().saveHistoryData2DB(bean);
    }

    /** The month header rows the list shows: rows with a date and no score. */
    private static int monthHeaders(RecyclerView list) {
        int headers = 0;
        for (int j = 0; j < list.getChildCount(); j++) {
            View score = list.getChildAt(j).findViewById(R.id.tv_score);
            // A row with a tv_score view that is not visible counts as a month header.
            if (score != null && score.getVisibility() != View.VISIBLE) {
                headers++;
            }
        }
        return headers;
    }

    @Test
    public void deletingAMonthsOnlyRecordRemovesItAndItsMonthHeader() throws Exception {
        long now = System.currentTimeMillis();
        Calendar lastMonth = Calendar.getInstance();
        // Day 1 of this month, then 3 days back, lands in the previous month; the record a day
        // earlier is in that month too, and the third one, a second ago, is in this month.
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        lastMonth.add(Calendar.DATE, -3);
        store(lastMonth.getTimeInMillis(), 60, 50);
        store(lastMonth.getTimeInMillis() - DAY, 63, 52);
        store(now - 1000, 74, 61);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        IntegratedHistoryFragment composite = tab(activity, IntegratedHistoryFragment.class);
        RecyclerView list = composite.getView().findViewById(R.id.summary_history_recycleView);
        // Waits for rows; the previous month and this month give two headers.
        assertNotNull(firstRecordRow(list));
        assertEquals(2, monthHeaders(list));
        long from = now - 90 * DAY;
        // The count over a 90-day window for sub id 0 is taken before the deletion and compared
        // against, rather than a fixed number.
        int before = SkinDetectionDataHandler.getInstance().getHistoryDataFromDB(from, now, "0").size();

        // Switches the list to edit mode, after which the row click brings up the confirm dialog.
        composite.getView().findViewById(R.id.history_edit_txt).performClick();
        // The first record row is the newest test, the only one in this month, so deleting it
        // leaves that month with no records.
        firstRecordRow(list).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirmed).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(before - 1, SkinDetectionDataHandler.getInstance().getHistoryDataFromDB(from, now, "0").size());
        // Lays the list out again after the deletion so the rows counted are the current ones.
        firstRecordRow(list);
        // Only the previous month's header remains.
        assertEquals(1, monthHeaders(list));
    }
}
