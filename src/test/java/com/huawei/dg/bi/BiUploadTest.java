/*
 * Exercises BI event upload against a FairyServer that setUp starts for each test. setUp points
 * the shared ParamsAndConstants singleton at the Robolectric application, a fixed user and device,
 * with sync on, and empties the event table so each test counts only its own rows. Each test
 * routes the IProtocol to the server's address, or to that address after the server is stopped,
 * uploads one event and calls settle before reading the table. One test goes through BiTrackUtil
 * as the app does, then asks the server over HTTP what it recorded.
 */
package com.huawei.dg.bi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.server.FairyServer;
import com.huawei.hwfairy.util.BiTrackUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * BI events: reported at once to the stand-in's log point, kept in the event table when they
 * cannot be sent.
 */
@RunWith(RobolectricTestRunner.class)
public class BiUploadTest {
    /**
     * Replaced in eventThatCannotBeSentIsKept after that test stops it, so when that test
     * completes, tearDown stops a server that is running.
     */
    private FairyServer server;

    @Before
    public void setUp() throws Exception {
        server = new FairyServer(0);
        server.start();
        ParamsAndConstants params = ParamsAndConstants.getInstance();
        params.setCtx(RuntimeEnvironment.getApplication());
        params.setUserId("bi-user");
        params.setMac("bi-device");
        params.setSynBiData(true);
        // The table is opened before it is cleared; clearing keeps rows written by an earlier test
        // out of the sizes asserted below.
        TabHelper.getInstance().createDb(params.getCtx());
        TabHelper.getInstance().delTable();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds an IProtocol for the given base URL with Gson conversion and installs it as the
     * protocol held by ParamsAndConstants.
     */
    private static void useServer(String address) {
        ParamsAndConstants.getInstance().setMprotocol(
                new Retrofit.Builder().baseUrl(address).addConverterFactory(GsonConverterFactory.create()).build()
                        .create(IProtocol.class));
    }

    /**
     * Gives asynchronous upload work about one second: 50 rounds of a 20 ms sleep, each followed
     * by running the tasks queued on Robolectric's main looper.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void eventReachesTheLogPoint() throws Exception {
        // As the app does: the tracker set up for the signed-in user, its protocol on the cloud.
        // The phone's Android ID, which the tracker sends as the device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "bi-device");
        // Saved under user_id with the same value as the params user from setUp.
        PreferenceHelper.getInstance().put(RuntimeEnvironment.getApplication(), "user_id", "bi-user");
        BiTrackUtil.getInstance().initTracker();
        BiTrackUtil.getInstance().initProtocol(new Retrofit.Builder().baseUrl(server.getAddress())
                .addConverterFactory(GsonConverterFactory.create()).build());
        BiTrackUtil.getInstance().trackEvent(16777728, 1);
        settle();
        // The stand-in answers each log point with the number it holds.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{\"type\":1}");
        // A post of type 1 to the same log point path returns the server's JSON answer, whose
        // count is matched as text rather than parsed.
        Request request = new Request.Builder().url(server.getAddress() + "/microsystemomserver/LogPoint/trackBIInfo")
                .post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String answer = response.body().string();
            assertTrue(answer.contains("\"count\":2"));
        }
        // After a send that succeeded, nothing is expected to be left in the local table.
        List<UploadData> stored = TabHelper.getInstance().getAllData();
        assertEquals(0, stored.size());
    }

    @Test
    public void eventThatCannotBeSentIsKept() throws Exception {
        // Stopping the server first leaves its address with nothing answering, so the upload that
        // follows cannot succeed.
        server.stop();
        useServer(server.getAddress());
        Util.getInstance().upload(16777728, 1);
        settle();
        List<UploadData> stored = TabHelper.getInstance().getAllData();
        // The kept row carries the event type passed to upload and the user id set in setUp.
        assertEquals(1, stored.size());
        assertEquals(16777728, stored.get(0).getType());
        assertEquals("bi-user", stored.get(0).getUserId());
        // A fresh server is started so that tearDown has a running one to stop.
        server = new FairyServer(0);
        server.start();
    }

    @Test
    public void eventsStayLocalWithoutSyncConsent() throws Exception {
        // The server is running here, so the kept row follows from the sync flag being off, not
        // from a failed send.
        useServer(server.getAddress());
        ParamsAndConstants.getInstance().setSynBiData(false);
        Util.getInstance().upload(16777728, 1);
        // No settle is called, so the row must already be in the table when upload returns.
        assertEquals(1, TabHelper.getInstance().getAllData().size());
    }
}
