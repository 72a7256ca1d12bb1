/*
 * Starts a FairyServer once for the class, builds a Retrofit client for its address whose
 * callbacks run on the main looper, and uploads two score records that fall inside a week starting
 * ten days ago. The test puts that client, the user id and network access into the
 * PeriodReportShower singleton, opens ReportDetailActivity for that week, and pumps the main
 * looper, first until the report pages get an adapter and then, after the share click, until an
 * activity is started. It then checks the started screen, its report type, and the size and shape
 * of the picture written to the external cache.
 */
package com.huawei.hwfairy.periodreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.google.gson.GsonBuilder;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.hwfairy.model.network.CloudClient;
import com.huawei.hwfairy.model.network.ResponseStr;
import com.huawei.hwfairy.periodreport.activity.ReportDetailActivity;
import com.huawei.hwfairy.periodreport.util.PeriodCommonUtil;
import com.huawei.hwfairy.server.FairyServer;
import com.huawei.hwfairy.util.network.ResultJsonDeser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Calendar;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A weekly report's share button draws the report's four parts into one picture and opens the
 * share screen with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportShareTest {
    /**
     * Each upload is stored under this id, and the activity reads the same id from
     * PeriodReportShower, so the report only finds these records if the two match.
     */
    private static final String USER = "share-user";

    /**
     * Shared by the class setup, every upload and the teardown; its address is read back from
     * getAddress() rather than fixed here.
     */
    private static FairyServer server;

    private static Retrofit retrofit;

    private static long weekStart;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new FairyServer(0);
        server.start();
        // The callback executor posts each asynchronous Retrofit callback to the main looper, so
        // those callbacks run only while the test idles that looper, which is why both waits below
        // call idle().
        retrofit = new Retrofit.Builder().baseUrl(server.getAddress())
                .addConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder().registerTypeAdapter(ResponseStr.class, new ResultJsonDeser()).create()))
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
        // Local time ten days before now; both uploads are offset from it by one hour and by two
        // days, so they fall inside the week that starts here.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -10);
        weekStart = calendar.getTimeInMillis();
        sync(weekStart + 3600_000L, 62, 70, 55, 60);
        sync(weekStart + 2 * 24 * 3600_000L, 74, 66, 63, 71);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Sends one record synchronously, so it is stored before the activity is built; the composite
     * scores and the detail carry the same timestamp.
     */
    private static void sync(long timestamp, int composite, int pores, int spots, int wrinkles) throws Exception {
        UploadDataBean record = new UploadDataBean();
        // CompositeBean and DetailBean are inner classes, so each is created through the record
        // instance it belongs to.
        UploadDataBean.CompositeBean scores = record.new CompositeBean();
        scores.setTimeStamp(timestamp);
        scores.setCompositeScore(composite);
        scores.setPoresScore(pores);
        scores.setSpotScore(spots);
        scores.setWrinkleScore(wrinkles);
        record.setComposite(scores);
        // as every upload of the app, with its exam detail
        UploadDataBean.DetailBean detail = record.new DetailBean();
        detail.setTimeStamp(timestamp);
        record.setDetail(detail);
        // execute() blocks on the calling thread and bypasses the callback executor, so no looper
        // idling is needed here.
        retrofit.create(CloudClient.class).synSkinExamSubResult(USER, "0", record).execute();
    }

    @Test
    public void shareButtonWritesTheReportPictureAndOpensTheShareScreen() throws Exception {
        // These are set before the activity is built, so its creation already sees the client, the
        // user and network access.
        PeriodReportShower.getInstance().setPeriodCloudClient(retrofit);
        PeriodReportShower.getInstance().setUserId(USER);
        PeriodReportShower.getInstance().setNetAccessValid(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("start_time", weekStart);
        intent.putExtra("keyStr", "beta");
        // setup() takes the activity through create, start and resume.
        ReportDetailActivity activity = Robolectric.buildActivity(ReportDetailActivity.class, intent).setup().get();

        ViewPager pages = activity.findViewById(R.id.report_detail_view_pager);
        // At most 3000 rounds of about 20 ms each, roughly a minute; if the adapter never appears
        // the loop just ends and the click goes ahead.
        for (int i = 0; i < 3000 && pages.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        activity.findViewById(R.id.report_share).performClick();
        Intent shared = null;
        // getNextStartedActivity consumes each started intent, so the loop stops at the first one
        // the share click starts.
        for (int i = 0; i < 3000 && shared == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(shared);
        assertEquals("com.huawei.hwfairy.sharelib.PreviewActivity", shared.getComponent().getClassName());
        assertEquals("weekly_report", shared.getStringExtra("report_type"));
        File picture = new File(PeriodCommonUtil.getExternalCacheDir(), "temp_share_pic.jpg");
        assertTrue(picture.length() > 0);
        // a card of the report, 360dp wide
        android.graphics.Bitmap card = BitmapFactory.decodeFile(picture.getPath());
        // The picture is 360dp wide in pixels, e.g. 540 at density 1.5, and it must be taller than
        // it is wide.
        assertEquals(Math.round(360 * activity.getResources().getDisplayMetrics().density), card.getWidth());
        assertTrue(card.getHeight() > card.getWidth());
    }
}
