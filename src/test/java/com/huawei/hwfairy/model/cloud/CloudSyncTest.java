/*
 * Runs CloudDataManager's upload, download, delete and count calls against the server whose
 * address RunningStandIn.address() gives, and checks the feedback library's ranking request,
 * SkinDetectionDataHandler's weekly report and the sign-in sync done by UpdateDataIntentService.
 * Each test works as a fresh user id taken from a static counter, so records and deletions from
 * earlier tests never show up in its answers. The answers arrive through a Handler on the main
 * looper, so answer() and the other polling loops idle that looper between short sleeps until a
 * result appears or about 5000 rounds have passed.
 */
package com.huawei.hwfairy.model.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.feedbacklibrary.info.RankingQueryInfo;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.service.UpdateDataIntentService;
import com.huawei.hwfairy.server.RunningStandIn;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.domain.DomainConfigManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Test records kept in step with the cloud through CloudDataManager, against the running
 * back-end stand-in: upload with its local upload mark, download, deletion by timestamp list, and
 * the report counts SkinDetectionDataHandler asks for.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CloudSyncTest {
    /**
     * JUnit builds a new instance for every test, so this count goes up once per test and also
     * offsets timestamps.
     */
    private static int users;

    private final String user = "cloud-user-" + (++users);

    @BeforeClass
    public static void startServer() throws IOException {
        // Called once for the class, before any test sends a request.
        RunningStandIn.address();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        TestSkinHistoryFacade.getInstance().setContext(app);
        // Answers are posted to the main looper, and they only run when a test idles it.
        TestSkinHistoryFacade.getInstance().setHandler(new Handler(Looper.getMainLooper()));
        PreferenceHelper.getInstance().putString(CommonUtil2.getAppContext(), "user_id", user);
        DomainConfigManager.getInstance().applyDomainConfig();
    }

    /**
     * Passes in a callback that stores the code and object, then idles the main looper every 10 ms
     * for at most 5000 rounds, which is roughly 50 seconds. The assert makes a missing answer fail
     * here rather than fail later with a null.
     */
    private static Object[] answer(Consumer<ObjectResponseCallback> call) throws InterruptedException {
        AtomicReference<Object[]> result = new AtomicReference<>();
        call.accept((code, object) -> result.set(new Object[] {code, object}));
        for (int i = 0; i < 5000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(result.get() != null);
        return result.get();
    }

    private UploadDataBean record(long timestamp, int compositeScore) {
        UploadDataBean record = new UploadDataBean();
        UploadDataBean.CompositeBean composite = record.new CompositeBean();
        composite.setUserId(user);
        composite.setSubID("0");
        composite.setTimeStamp(timestamp);
        composite.setCompositeScore(compositeScore);
        // A ranked record, as the first sync (handleSyncToCloudWithoutRank) leaves it.
        composite.setSkinRanking(30);
        UploadDataBean.DetailBean detail = record.new DetailBean();
        detail.setUserId(user);
        detail.setSubId("0");
        detail.setTimeStamp(timestamp);
        detail.setCompositeScore(compositeScore);
        record.setComposite(composite);
        record.setDetail(detail);
        return record;
    }

    /**
     * A record waits for upload while its timestamp is still in SkinHistoryManager's upload list.
     */
    private boolean waitsForUpload(long timestamp) {
        for (UploadDataBean waiting : SkinHistoryManager.getInstance().getUploadDataList()) {
            if (waiting.getComposite().getTimeStamp() == timestamp) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void recordIsUploadedMarkedDownloadedAndDeletedByTimestampList() throws Exception {
        // Adding the user count keeps each test's timestamp distinct.
        long timestamp = 1_710_000_000_000L + users;
        CloudDataManager cloud = CloudDataManager.getInstance();
        assertEquals(user, SkinHistoryManager.getInstance().getCurrentUserId());
        // Passing false keeps the record in the upload list, as the next assert shows, and
        // syncOneCacheData is what takes it out again.
        SkinHistoryManager.getInstance().saveUploadData(record(timestamp, 84), false);
        assertTrue(waitsForUpload(timestamp));

        // A code of 0 means the upload succeeded.
        assertEquals(0, answer(callback -> cloud.syncOneCacheData(record(timestamp, 84), callback))[0]);
        // Uploaded records no longer wait for the next sync.
        assertTrue(!waitsForUpload(timestamp));

        Object[] downloaded = answer(callback -> cloud.getCloudDetailExamResultById(timestamp, callback));
        assertEquals(0, downloaded[0]);
        SkinExamCallbackInfo info = (SkinExamCallbackInfo) downloaded[1];
        assertEquals(timestamp, info.getTimestamp());
        // The downloaded data holds the composite score 84 that was uploaded.
        assertTrue(info.getData().contains("84"));

        assertEquals(0, answer(callback -> cloud.deleteHistoryExam(Arrays.asList(timestamp), callback))[0]);
        // The cloud keeps the deleted timestamps for the user's other devices.
        Object[] deleted = answer(callback -> cloud.updateAllDeletedExamInfoFormCloud(callback));
        assertEquals(0, deleted[0]);
        // The user is new to this test, so the deleted list holds this one timestamp and nothing
        // else.
        assertEquals(Arrays.asList(timestamp), deleted[1]);
        // An empty timestamp list is refused without a request.
        assertEquals(100, answer(callback -> cloud.deleteHistoryExam(Arrays.<Long>asList(), callback))[0]);
    }

    @Test
    public void theFeedbackLibrarysSyncGetsARankingForAnUnrankedRecord() throws Exception {
        // The library's sync asks this for a record without a rank, then stores the answer.
        RankingQueryInfo query = new RankingQueryInfo("1990-05-01", 70, 70, 84, 1, 70, 70, 70, user, 70, 70, 70);
        // The library's CloudDataManager takes its own callback type, and callback::onResponse
        // adapts the ObjectResponseCallback that answer() expects.
        Object[] ranking = answer(callback -> com.huawei.feedbacklibrary.cloud.CloudDataManager
            .getInstance(RuntimeEnvironment.getApplication()).getRanking(query, callback::onResponse));
        assertEquals(0, ranking[0]);
        assertTrue(ranking[1] instanceof SkinExamRankInfo);
    }

    @Test
    public void reportCountsComeFromTheUploadedRecords() throws Exception {
        CloudDataManager cloud = CloudDataManager.getInstance();
        long start = 1_720_000_000_000L;
        // Three records go up one hour apart, with scores 70, 71 and 72.
        for (int i = 0; i < 3; i++) {
            UploadDataBean record = record(start + i * 3_600_000L, 70 + i);
            assertEquals(0, answer(callback -> cloud.syncOneCacheData(record, callback))[0]);
        }
        // The window runs from start to start plus 86,400,000 ms, which is one day, so it holds
        // all three records at 0, 1 and 2 hours and exam_count is 3.
        Object[] count = answer(callback -> cloud.getExamCountByTime("0", start, start + 86_400_000L, callback));
        assertEquals(0, count[0]);
        assertEquals(3, ((JSONObject) count[1]).getInt("exam_count"));

        // The week's report, as SkinDetectionDataHandler fetches it for the report screen.
        AtomicReference<String> report = new AtomicReference<>();
        SkinDetectionDataHandler.getInstance().getReportDetailData(start, "0", 1,
                new SkinDetectionDataHandler.ReportDetailCallback() {
                    @Override
                    public void onGetReportDetailSuccess(String result) {
                        report.set(result);
                    }

                    @Override
                    public void onGetReportDetailFailed() {
                        report.set("failed");
                    }
                });
        // This callback type does not fit answer(), so the same idle-and-sleep loop waits here,
        // and the failure path stores "failed" so the loop ends either way.
        for (int i = 0; i < 5000 && report.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The report diagram has one entry for each of the three uploaded records.
        assertEquals(3, new JSONObject(report.get()).getJSONObject("userDataDiagram").getJSONArray("data").length());
    }

    /**
     * A null history counts as empty, and the timestamps are sorted in ascending order so they can
     * be compared with ordered lists.
     */
    private List<Long> localHistory() {
        List<Long> timestamps = new ArrayList<>();
        List<CompositeBean> records = SkinHistoryManager.getInstance().getAllHistoryData(user, "0");
        for (CompositeBean record : records == null ? Collections.<CompositeBean>emptyList() : records) {
            timestamps.add(record.getTimeStamp());
        }
        Collections.sort(timestamps);
        return timestamps;
    }

    /** The sync a sign-in starts (HwLoginActivity), run until the local history shows the expected records. */
    private void syncFromCloudUntil(Supplier<Boolean> done) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // In Robolectric this only records the started intent, so the next lines take that intent
        // and run the service's handleIntent on the test thread.
        UpdateDataIntentService.startSync(app, user);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(UpdateDataIntentService.class, started).create().handleIntent();
        // Nothing is asserted here if the condition never comes true, so callers check the history
        // themselves afterwards.
        for (int i = 0; i < 5000 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void signInSyncBringsCloudRecordsHomeAndDropsThoseDeletedElsewhere() throws Exception {
        CloudDataManager cloud = CloudDataManager.getInstance();
        // The second record is one hour after the first, so the sorted history lists first, then
        // second.
        long first = 1_730_000_000_000L + users;
        long second = first + 3_600_000L;
        // Taken on another phone: in the cloud, not yet in this phone's history.
        assertEquals(0, answer(callback -> cloud.syncOneCacheData(record(first, 66), callback))[0]);
        assertEquals(0, answer(callback -> cloud.syncOneCacheData(record(second, 88), callback))[0]);
        // Uploading directly leaves this phone's local history empty until a sync runs.
        assertEquals(Arrays.<Long>asList(), localHistory());

        syncFromCloudUntil(() -> localHistory().size() == 2);
        assertEquals(Arrays.asList(first, second), localHistory());

        // Deleted on the other phone: the next sync drops it here too.
        assertEquals(0, answer(callback -> cloud.deleteHistoryExam(Arrays.asList(first), callback))[0]);
        // After first is deleted in the cloud, the sync drops it from the local history and leaves
        // only second.
        syncFromCloudUntil(() -> localHistory().size() == 1);
        assertEquals(Arrays.asList(second), localHistory());
    }
}
