/*
 * Starts one FairyServer for the whole class and builds a Retrofit on its address. That Retrofit
 * deserializes ResponseStr through ResultJsonDeser and delivers callbacks on the main looper. Test
 * records are synced through CloudClient, then ReportActivity, ReportDetailActivity and
 * PeriodDataLoader read them back. Server data builds up across tests, so each test that syncs its
 * own records uses its own user id. PeriodReportShower is a shared singleton: signIn resets it to
 * USER before every test, because some tests switch its user. await polls the main looper and is
 * the only way asynchronous replies get delivered.
 */
package com.huawei.hwfairy.periodreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.utils.DateUtil;
import com.huawei.hwfairy.model.network.CloudClient;
import com.huawei.hwfairy.model.network.ResponseStr;
import com.huawei.hwfairy.periodreport.activity.ReportActivity;
import com.huawei.hwfairy.periodreport.activity.ReportDetailActivity;
import com.huawei.hwfairy.periodreport.bean.ReportListBean;
import com.huawei.hwfairy.periodreport.bean.WeekAndMonthListBean;
import com.huawei.hwfairy.server.FairyServer;
import com.huawei.hwfairy.util.network.ResultJsonDeser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The weekly report list and one weekly report, from tests synced to the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {
    private static final String USER = "report-user";

    /**
     * Lives across every test in the class; it starts once in startServer and stops in stopServer.
     */
    private static FairyServer server;

    /**
     * Ten days before the class starts, so the week holding the tests synced from here has ended
     * when the reports are read.
     */
    private static long weekStart;

    private static Retrofit retrofit;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new FairyServer(0);
        server.start();
        // The callback executor posts to the main looper, so enqueued replies reach the app only
        // when a test idles that looper, as await does. sync uses execute(), which runs on the
        // calling thread instead.
        retrofit = new Retrofit.Builder().baseUrl(server.getAddress())
                .addConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder().registerTypeAdapter(ResponseStr.class, new ResultJsonDeser()).create()))
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -10);
        weekStart = calendar.getTimeInMillis();
        // The scores 62, 74 and 71 at +1 h, +2 days and +3 days give pore counts 38, 26 and 29 and
        // an average of 207 / 3 = 69, which the weekly report checks.
        sync(retrofit, USER, "0", weekStart + 3600_000L, 62);
        sync(retrofit, USER, "0", weekStart + 2 * 24 * 3600_000L, 74);
        sync(retrofit, USER, "0", weekStart + 3 * 24 * 3600_000L, 71);
        // A friend's test, a sub user of the same account, is the friend's and not in the user's report.
        sync(retrofit, USER, "1", weekStart + 4 * 24 * 3600_000L, 20);
    }

    /**
     * What the app does once its user is signed in and its Retrofit points at the back end.
     */
    @Before
    public void signIn() {
        // Runs before every test, because some tests change the user on this singleton and it
        // outlives each test.
        PeriodReportShower.getInstance().setPeriodCloudClient(retrofit);
        PeriodReportShower.getInstance().setUserId(USER);
        PeriodReportShower.getInstance().setNetAccessValid(true);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Sends one exam record whose composite and detail parts share a timestamp. Skin age is the
     * score halved with integer division, and the pore count is 100 minus the score, so 71 gives
     * 35 and 29. The call blocks until the server answers, and its response is not read.
     */
    private static void sync(Retrofit retrofit, String user, String subId, long timestamp, int compositeScore) throws Exception {
        UploadDataBean record = new UploadDataBean();
        // CompositeBean and DetailBean are inner classes, so they are created through the record
        // instance.
        UploadDataBean.CompositeBean composite = record.new CompositeBean();
        composite.setTimeStamp(timestamp);
        composite.setCompositeScore(compositeScore);
        composite.setSkinAge(compositeScore / 2);
        record.setComposite(composite);
        UploadDataBean.DetailBean detail = record.new DetailBean();
        detail.setTimeStamp(timestamp);
        detail.setPoresNum(100 - compositeScore);
        record.setDetail(detail);
        retrofit.create(CloudClient.class).synSkinExamSubResult(user, subId, record).execute();
    }

    /** The app's report list of the type from the start, by title, as the stand-in answers it. */
    private static Map<String, ReportListBean> reportList(String type, long start) throws InterruptedException {
        // Keyed by title; if two periods share a title, only the later one is kept.
        Map<String, ReportListBean> periods = new HashMap<>();
        // The callback arrives through the main looper, so it only runs inside the await below.
        PeriodDataLoader.getInstance().getReportListDataFromNet(type, start, new PeriodDataLoader.ReportListCallback() {
            @Override
            public void onGetWeeklyReportListSuccess(List<ReportListBean> reportList) {
                reportList.forEach(period -> periods.put(period.getTitle(), period));
            }

            @Override
            public void onGetWeeklyReportListFailed(Call<WeekAndMonthListBean> call, Throwable t) {
            }
        });
        // A failed load leaves the map empty, so await runs its full minute and returns null.
        return await(() -> periods.isEmpty() ? null : periods);
    }

    /**
     * Each round first runs what is queued on the main looper, then checks, then sleeps 20 ms so
     * the network thread can answer. It returns the first non-null value, or null after 3000
     * rounds, about a minute.
     */
    private static <T> T await(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = found.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void weeklyReportListHasTheWeeksWithTests() throws Exception {
        // setup() takes the activity through create, start, resume and becoming visible, so its
        // fragments attach and begin loading.
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // Searches every fragment because the list's fragment is not known in advance, and waits
        // until its adapter has at least one item.
        RecyclerView list = await(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                View view = fragment.getView();
                RecyclerView recycler = view == null ? null : view.findViewById(R.id.report_list_recycle_view);
                if (recycler != null && recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0) {
                    return recycler;
                }
            }
            return null;
        });
        // The null check sits inside the assertion, so a timeout fails the test instead of
        // throwing NullPointerException.
        assertTrue(list != null && list.getAdapter().getItemCount() >= 1);
        // The weeks show: the list has the page's height below the tabs.
        assertTrue(await(() -> list.isShown() && list.getHeight() > 0 ? list : null) != null);
    }

    @Test
    public void aNewUserReadsNoReportsYet() throws Exception {
        // A new user after their first test: no week or month of tests has ended yet.
        sync(retrofit, "new-report-user", "0", System.currentTimeMillis(), 70);
        // Switched after signIn; the next test's signIn switches back to USER.
        PeriodReportShower.getInstance().setUserId("new-report-user");
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        List<TextView> notices = await(() -> {
            List<TextView> shown = new ArrayList<>();
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                TextView notice = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.rl_no_report);
                if (notice != null && notice.getVisibility() == View.VISIBLE && notice.getHeight() > 0) {
                    shown.add(notice);
                }
            }
            // Waits until two fragments each show the notice with a real height, not just one.
            return shown.size() == 2 ? shown : null;
        });
        for (TextView notice : notices) {
            assertEquals(activity.getString(R.string.no_report_str), notice.getText().toString());
        }
    }

    @Test
    public void theMineTabOpensTheReportListAndAWeekOpensItsReport() throws Exception {
        // The activity is started from the application, so it is recorded on the application's
        // shadow, not on an activity's.
        PeriodReportShower.getInstance().startReportActivity("com.huawei.hwfairy", "", "beta");
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, list).setup().get();
        RecyclerView weeks = await(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                View view = fragment.getView();
                RecyclerView recycler = view == null ? null : view.findViewById(R.id.report_list_recycle_view);
                if (recycler != null && recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0) {
                    return recycler;
                }
            }
            return null;
        });
        // Without a measure and layout the RecyclerView has no row views to click.
        weeks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        weeks.layout(0, 0, 1080, 1920);
        Intent report = null;
        // Clicks rows in turn and stops at the first one that starts an activity. If none does,
        // report stays null and the next line throws.
        for (int i = 0; i < weeks.getChildCount() && report == null; i++) {
            weeks.getChildAt(i).performClick();
            report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(ReportDetailActivity.class.getName(), report.getComponent().getClassName());
        // Type 1 marks a weekly report, and "beta" is passed through from startReportActivity.
        assertEquals(1, report.getIntExtra("type", 0));
        assertEquals("beta", report.getStringExtra("keyStr"));
    }

    /** The rows the list lays out on the phone's screen: each label and value whole. */
    private static void assertWordsWhole(RecyclerView rows) {
        // Advances looper time in 50 ms steps, up to 100 steps, until the list has created rows.
        for (int i = 0; i < 100 && rows.getChildCount() == 0; i++) {
            // frames pass, at the display's pace
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (row.getChildAt(j) instanceof TextView) {
                    TextView words = (TextView) row.getChildAt(j);
                    // as wide as its words need, not cut to the row's icon
                    int needed = (int) Math.ceil(Layout.getDesiredWidth(words.getText(), words.getPaint()))
                            + words.getCompoundPaddingLeft() + words.getCompoundPaddingRight();
                    assertEquals(words.getText().toString(), needed, words.getWidth());
                }
            }
        }
    }

    /** Every row is laid out, and a finger dragging the page up brings its last row whole onto the screen. */
    private static void assertLastRowReached(ReportDetailActivity activity, RecyclerView rows) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // RecyclerView only makes views for rows it lays out, so this equality means every row was
        // laid out.
        assertEquals(rows.getAdapter().getItemCount(), rows.getChildCount());
        // Each drag goes down at y 2100, moves up in 100 px steps with event times growing by 100
        // ms per step, and lifts at y 500 after 1700 ms. That is 1600 px in 1.7 s, repeated three
        // times.
        for (int drag = 0; drag < 3; drag++) {
            long down = SystemClock.uptimeMillis();
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 540, 2100, 0));
            for (int y = 2000; y >= 500; y -= 100) {
                activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 2100 - y, MotionEvent.ACTION_MOVE, 540, y, 0));
            }
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 1700, MotionEvent.ACTION_UP, 540, 500, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View last = rows.getChildAt(rows.getChildCount() - 1);
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when none of the view shows. An equal height means no
        // part of the row is cut off.
        assertTrue(last.getGlobalVisibleRect(shown) && shown.height() == last.getHeight());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void weeklyReportFillsItsPages() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("start_time", weekStart);
        ReportDetailActivity activity = Robolectric.buildActivity(ReportDetailActivity.class, intent).setup().get();
        RecyclerView compareRows = await(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                View view = fragment.getView();
                RecyclerView recycler = view == null ? null : view.findViewById(R.id.recyclerView_2);
                if (recycler != null && recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0) {
                    return recycler;
                }
            }
            return null;
        });
        // The compare page sets the week's first test against its last, item by item, and names
        // the last test's day.
        assertEquals(7, compareRows.getAdapter().getItemCount());
        // Creates and binds row 0 directly, so the values do not depend on which rows are laid
        // out.
        RecyclerView.ViewHolder pores = compareRows.getAdapter().createViewHolder(compareRows, 0);
        compareRows.getAdapter().bindViewHolder(pores, 0);
        // 38 is 100 - 62 from the first test and 29 is 100 - 71 from the last.
        assertEquals("38", ((TextView) pores.itemView.findViewById(R.id.tv_start_value)).getText().toString());
        assertEquals("29", ((TextView) pores.itemView.findViewById(R.id.tv_end_value)).getText().toString());
        // The last day is the +3 day test; the sub user's test on day +4 is not counted.
        assertEquals(activity.getString(R.string.report_end, DateUtil.getMonthString(weekStart + 3 * 24 * 3600_000L, true)),
                filledText(activity, R.id.tv_end_2));
        assertWordsWhole(compareRows);
        ViewPager pages = activity.findViewById(R.id.report_detail_view_pager);
        // false switches pages without animation, so the compare page is current at once.
        pages.setCurrentItem(1, false);
        assertLastRowReached(activity, compareRows);
        // No tests the week before: nothing to rise or fall from.
        assertTrue(filledText(activity, R.id.tv_sum_2).endsWith("held steady"));

        // The first page has the week's average of the user's three tests, the third its key items,
        // the fourth its tests.
        assertTrue(filledText(activity, R.id.tv_sum_1).contains("69"));
        assertTrue(filledText(activity, R.id.tv_sum_3).contains("34"));
        // Index 3 is the fourth page.
        pages.setCurrentItem(3, false);
        assertEquals(activity.getString(R.string.table_title_pore), filledText(activity, R.id.tv_trend_1));
        RecyclerView times = await(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                View view = fragment.getView();
                RecyclerView recycler = view == null ? null : view.findViewById(R.id.recyclerView_4);
                if (recycler != null && recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0) {
                    return recycler;
                }
            }
            return null;
        });
        assertTrue(times != null);
        assertWordsWhole(times);
        assertLastRowReached(activity, times);
    }

    @Test
    public void monthReportsHoldTheTestsOfTheirCalendarMonth() throws Exception {
        String user = "month-user";
        PeriodReportShower.getInstance().setUserId(user);
        // Each day is written as month times 100 plus day: 928 is 28 Sep and 1102 is 2 Nov. That
        // makes 3 tests in September, 3 in October and 4 in November.
        int[] days = {928, 930, 930, 1006, 1007, 1007, 1102, 1102, 1104, 1110};
        long first = 0;
        // The loop runs backwards, so first ends up as the earliest test, 28 Sep. Odd indexes are
        // at 19:00 and even ones at 09:00.
        for (int i = days.length - 1; i >= 0; i--) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(2026, days[i] / 100 - 1, days[i] % 100, 9 + i % 2 * 10, 0, 0);
            first = calendar.getTimeInMillis();
            // Scores are 60 + 2i: September gets 60, 62 and 64 (mean 62), and October gets 66, 68
            // and 70 (mean 68).
            sync(retrofit, user, "0", first, 60 + i * 2);
        }
        // The month list from the first test: each row a calendar month, titled and counted by it.
        Map<String, ReportListBean> months = reportList("month", first);
        assertEquals(3, months.get("2026年09月").getCount());
        assertEquals(3, months.get("2026年10月").getCount());
        assertEquals(4, months.get("2026年11月").getCount());

        ReportDetailActivity september = openReport(months.get("2026年09月"));
        assertEquals(september.getString(R.string.report_start, "9月28日"), filledText(september, R.id.tv_start_2));
        assertEquals(september.getString(R.string.report_end, "9月30日"), filledText(september, R.id.tv_end_2));
        ReportDetailActivity october = openReport(months.get("2026年10月"));
        // The October title spans the whole calendar month, although its tests are only on 6 and 7
        // Oct.
        assertEquals("10月1日-10月31日", filledText(october, R.id.tv_time));
        assertEquals(october.getString(R.string.report_start, "10月6日"), filledText(october, R.id.tv_start_2));
        assertEquals(october.getString(R.string.report_end, "10月7日"), filledText(october, R.id.tv_end_2));
        // September averaged 62, October 68; no item score changed within October.
        assertTrue(filledText(october, R.id.tv_sum_2).endsWith("rose by 6 points"));
        ((ViewPager) october.findViewById(R.id.report_detail_view_pager)).setCurrentItem(2);
        assertEquals("pores score held steady", filledText(october, R.id.tv_advice_1));
    }

    @Test
    public void weekReportsRunFromMidnightOfTheirFirstDay() throws Exception {
        String user = "week-user";
        PeriodReportShower.getInstance().setUserId(user);
        // Mon 28 Sep 18:32 to Fri 2 Oct, then Mon 5 Oct 08:32 to Sat 10 Oct.
        int[][] tests = {{928, 1832, 78}, {930, 900, 80}, {1002, 1900, 82},
                {1005, 832, 84}, {1006, 900, 80}, {1008, 900, 82}, {1010, 900, 82}};
        long first = 0;
        for (int i = tests.length - 1; i >= 0; i--) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(2026, tests[i][0] / 100 - 1, tests[i][0] % 100, tests[i][1] / 100, tests[i][1] % 100, 0);
            first = calendar.getTimeInMillis();
            sync(retrofit, user, "0", first, tests[i][2]);
        }
        // Queried from the 18:32 test. A week counted from that moment would end at 18:32 on 5
        // Oct, which would move the 08:32 test into the first week and give counts of 4 and 3.
        Map<String, ReportListBean> weeks = reportList("week", first);
        assertEquals(3, weeks.get("09月28日-10月04日").getCount());
        assertEquals(4, weeks.get("10月05日-10月11日").getCount());

        ReportDetailActivity firstWeek = openReport(weeks.get("09月28日-10月04日"));
        assertEquals(firstWeek.getString(R.string.report_end, "10月2日"), filledText(firstWeek, R.id.tv_end_2));
        assertTrue(filledText(firstWeek, R.id.tv_sum_1).contains("80"));
        ReportDetailActivity secondWeek = openReport(weeks.get("10月05日-10月11日"));
        assertEquals(secondWeek.getString(R.string.report_start, "10月5日"), filledText(secondWeek, R.id.tv_start_2));
        assertTrue(filledText(secondWeek, R.id.tv_sum_1).contains("82"));
        assertTrue(filledText(secondWeek, R.id.tv_sum_2).endsWith("rose by 2 points"));
    }

    /** What a week or month row opens (NewReportListAdapter): the report from the row's start. */
    private static ReportDetailActivity openReport(ReportListBean month) {
        // The row's own type and start time are all the detail screen is given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class);
        intent.putExtra("type", month.getType());
        intent.putExtra("start_time", month.getStartTime());
        return Robolectric.buildActivity(ReportDetailActivity.class, intent).setup().get();
    }

    private static String filledText(ReportDetailActivity activity, int id) throws InterruptedException {
        // Returns the first non-empty text with this id from any fragment, or null on a timeout. A
        // null then makes contains and endsWith throw, and makes assertEquals fail.
        return await(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                TextView text = fragment.getView() == null ? null : fragment.getView().findViewById(id);
                if (text != null && text.getText().length() > 0) {
                    return text.getText().toString();
                }
            }
            return null;
        });
    }
}
