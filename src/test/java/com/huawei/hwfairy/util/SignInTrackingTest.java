package com.huawei.hwfairy.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.hwfairy.server.FairyServer;
import com.huawei.hwfairy.util.network.CloudAccessClient;
import com.huawei.hwfairy.view.activity.HwLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * BI tracking as the app joins it: the cloud client hands its Retrofit to the tracker, the sign-in
 * and the screens after it set the tracker up for the new user, and their events reach the
 * stand-in's log point.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTrackingTest {
    private FairyServer server;

    @Before
    public void setUp() throws Exception {
        server = new FairyServer(0);
        server.start();
        System.setProperty("hwfairy.server", server.getAddress());
        CloudAccessClient.getInstance().setConfig(new Retrofit.Builder().baseUrl(server.getAddress())
                .addConverterFactory(GsonConverterFactory.create()).build());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("hwfairy.server");
    }

    /** Posts one log point of its own; the stand-in answers with the number it holds. */
    private int logPointCount() throws Exception {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{\"type\":1}");
        Request request = new Request.Builder().url(server.getAddress() + "/microsystemomserver/LogPoint/trackBIInfo")
                .post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String answer = response.body().string();
            return Integer.parseInt(answer.replaceAll(".*\"count\":(\\d+).*", "$1"));
        }
    }

    @Test
    public void signInEventsReachTheLogPoint() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "7c1d2e3f4a5b6c7d");

        Robolectric.buildActivity(HwLoginActivity.class).setup();
        // The sign-in's events (account action, BI consent) and the main screen's, beside the probes.
        boolean arrived = false;
        for (int round = 1; round <= 100 && !arrived; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            arrived = logPointCount() >= round + 2;
            if (!arrived) {
                Thread.sleep(50);
            }
        }
        assertTrue(arrived);
    }
}
