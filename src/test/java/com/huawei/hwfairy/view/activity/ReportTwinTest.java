/*
 * Tests the report screens and the report data handler against data uploaded in setUp. Before each
 * test a user is stored as "user_id", and two composite-score records in the week from WEEK_START
 * are uploaded through a CloudClient built from DomainConfigManager's Retrofit. Two tests launch
 * an activity and poll with await until a RecyclerView in one of its fragments has rows. The other
 * two feed JSON straight into SkinDetectionDataHandler and record which callback fires. USER and
 * WEEK_START are shared by the setup and the assertions.
 */
package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.ReportDetailListBean;
import com.huawei.hwfairy.model.bean.ReportDetailCompareBean;
import com.huawei.hwfairy.model.network.CloudClient;
import com.huawei.hwfairy.server.RunningStandIn;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.domain.DomainConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/**
 * The hwfairy report screens: the weekly list counts back from the user's first test on the
 * back-end stand-in, and one weekly report's compare page sets the week's tests side by side.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ReportTwinTest {
    /**
     * Used both as the stored "user_id" preference and as the user argument of every upload, so
     * the screens read back the records sync sends.
     */
    private static final String USER = "hw-report-user";

    /**
     * Polls up to 3000 times, idling the main looper and then sleeping 20 ms between tries, so it
     * gives up after about 60 s of sleeping. A null from the supplier means "not yet", so it can
     * never return a found null. On timeout it returns null, and callers fold that into their
     * assertTrue.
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

    /**
     * Ten days back (10 * 24 * 3600_000 = 864,000,000 ms), computed once at class load and shared
     * by every test in the class.
     */
    private static final long WEEK_START = System.currentTimeMillis() - 10 * 24 * 3600_000L;

    /**
     * A signed-in user with two tests in the week from WEEK_START, synced to the stand-in.
     */
    @Before
    public void signInWithTwoTests() throws Exception {
        RunningStandIn.address();
        PreferenceHelper.getInstance().putString(CommonUtil2.getAppContext(), "user_id", USER);
        // Applied before the uploads because sync builds its CloudClient from
        // DomainConfigManager.getRetrofit().
        DomainConfigManager.getInstance().applyDomainConfig();
        // Both records fall inside the week from WEEK_START: one hour in with score 62, and two
        // days in with score 74.
        sync(WEEK_START + 3600_000L, 62);
        sync(WEEK_START + 2 * 24 * 3600_000L, 74);
    }

    /**
     * Builds one upload record whose composite and detail carry the same timestamp, then sends it
     * for USER with sub id "0".
     */
    private static void sync(long timestamp, int compositeScore) throws Exception {
        UploadDataBean record = new UploadDataBean();
        // CompositeBean and DetailBean are inner classes, so they are created through the record
        // instance.
        UploadDataBean.CompositeBean composite = record.new CompositeBean();
        composite.setTimeStamp(timestamp);
        composite.setCompositeScore(compositeScore);
        record.setComposite(composite);
        // as every upload of the app, with its exam detail
        UploadDataBean.DetailBean detail = record.new DetailBean();
        detail.setTimeStamp(timestamp);
        record.setDetail(detail);
        // execute() blocks on the test thread and the response is ignored. A failed upload only
        // surfaces later, when a list never fills and await returns null.
        DomainConfigManager.getInstance().getRetrofit().create(CloudClient.class)
                .synSkinExamSubResult(USER, "0", record).execute();
    }

    /**
     * Looks through every support fragment for a view with the given id whose adapter has at least
     * one item, and returns the first match. Fragments without a view yet are skipped until a
     * later poll.
     */
    private static RecyclerView filledList(android.support.v4.app.FragmentActivity activity, int id)
            throws InterruptedException {
        return await(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                View view = fragment.getView();
                RecyclerView list = view == null ? null : view.findViewById(id);
                if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                    return list;
                }
            }
            return null;
        });
    }

    @Test
    public void weeklyReportComparesTheWeeksTests() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("start_time", WEEK_START);
        // setup() drives the activity through create, start and resume, so its fragments exist
        // before polling begins.
        ReportDetailActivity activity = Robolectric.buildActivity(ReportDetailActivity.class, intent).setup().get();
        RecyclerView compareRows = filledList(activity, R.id.recyclerView_2);
        // More than one row is required, so a compare page holding only one of the two uploaded
        // tests fails.
        assertTrue(compareRows != null && compareRows.getAdapter().getItemCount() > 1);
    }

    @Test
    public void weeklyListStartsAtTheFirstTest() throws Exception {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        RecyclerView weeks = filledList(activity, R.id.week_report_list_recycle_view);
        // The list must both hold items and be VISIBLE.
        assertTrue(weeks != null && weeks.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aWeekWithOneTestReportsCompareFailure() {
        // A compare array with a single entry, passed with sub id "0".
        String json = "{\"userDataDiagram\":{\"compare\":[{\"time_stamp\":" + WEEK_START + ",\"pores_num\":55}]}}";
        List<String> results = new ArrayList<>();
        SkinDetectionDataHandler.getInstance().getReportCompareData("0", json, new SkinDetectionDataHandler.ReportCompareCallback() {
            @Override
            public void onGetCompareDataSuccess(ReportDetailCompareBean bean) {
                results.add("success");
            }

            @Override
            public void onGetCompareDataFailed() {
                results.add("failed");
            }
        });
        // The share's loading dialog closes only on a callback.
        assertEquals(Arrays.asList("failed"), results);
    }

    @Test
    public void aWeekWithOneTestShowsNoChange() {
        String json = "{\"userDataDiagram\":{\"data\":[{\"time_stamp\":" + WEEK_START + ",\"pores_score\":60}]},"
                + "\"raList\":[{\"type\":\"pores_score\",\"advise\":\"Keep cleansing\"}]}";
        // The failure callback adds nothing. A failed or asynchronous result therefore surfaces as
        // an IndexOutOfBoundsException from shown.get(0), not as an assertion.
        List<ReportDetailListBean> shown = new ArrayList<>();
        SkinDetectionDataHandler.getInstance().getReportDetailListData(json, new SkinDetectionDataHandler.ReportDetailListCallback() {
            @Override
            public void onDetailListSuccess(ReportDetailListBean bean) {
                shown.add(bean);
            }

            @Override
            public void onDetailListFailed() {
            }
        });
        // With a single data point there is nothing to subtract, so the first detail's diff score
        // is expected to be 0.
        assertEquals(0, shown.get(0).getDetails().get(0).getDiffScore());
    }
}
