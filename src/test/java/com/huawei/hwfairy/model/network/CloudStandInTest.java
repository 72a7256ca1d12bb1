package com.huawei.hwfairy.model.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.periodreport.net.NspQueryInfo;
import com.huawei.hwfairy.server.RunningStandIn;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.domain.DomainConfigManager;
import com.huawei.hwfairy.util.network.CloudFileAccessClient;
import com.huawei.hwfairy.util.network.FairyHmsPushReceiver;
import com.huawei.hwfairy.util.network.WeatherAccessClient;
import com.huawei.hwfairy.util.weather.Protocol;
import com.huawei.hwfairy.view.activity.SecondLoginActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The app's own network clients with the hwfairy.server setting pointing at the back-end stand-in:
 * the domain choice, the retry that ends in the second login, the file client, the push token and
 * the weather city search (the other endpoints are reached by the screens' tests).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CloudStandInTest {
    private static String address;

    @BeforeClass
    public static void startServer() throws IOException {
        address = RunningStandIn.address();
    }

    /**
     * The app's Retrofit, built by DomainConfigManager on the setting's base URL.
     */
    private static Retrofit retrofit() {
        return DomainConfigManager.getInstance().getRetrofit();
    }

    private static CloudClient cloud() {
        // Builds a CloudClient proxy over the app's current Retrofit, so the calls use its base
        // URL and OkHttp client.
        return retrofit().create(CloudClient.class);
    }

    /**
     * Callbacks arrive on the main looper, so it is run until the condition holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Allows up to 5000 rounds, each draining queued main-looper work and then sleeping 10 ms,
        // which gives background network threads at least 50 seconds.
        for (int i = 0; i < 5000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks one last time, so a condition that never held fails the test instead of letting
        // it pass silently.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Logs a user in as the app records it, and wires the app's clients to the setting's server.
     */
    private static void logIn(String userId) {
        PreferenceHelper.getInstance().putString(CommonUtil2.getAppContext(), "user_id", userId);
        DomainConfigManager.getInstance().applyDomainConfig();
    }

    /**
     * Runs a call that reports through an ObjectResponseCallback and returns the pair it delivers
     * as an array of code then object, so callers read the result code at index 0.
     */
    private static Object[] answer(java.util.function.Consumer<ObjectResponseCallback> call) throws InterruptedException {
        AtomicReference<Object[]> result = new AtomicReference<>();
        call.accept((code, object) -> result.set(new Object[] {code, object}));
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void domainListIsFetchedAndItsReachableDomainChosen() throws Exception {
        logIn("user-d");
        Context context = CommonUtil2.getAppContext();
        PreferenceHelper preferences = PreferenceHelper.getInstance();
        // the first refresh stores the cloud's domain list, the next one probes it
        DomainConfigManager.getInstance().refreshDomainConfig();
        // The stored list keeps its placeholder until the first refresh has written the cloud's
        // answer.
        await(() -> !"default_domain_list".equals(preferences.getString(context, "domain_detail_list", "default_domain_list")));
        DomainConfigManager.getInstance().refreshDomainConfig();
        await(() -> !"default_domain_config".equals(
            preferences.getString(context, "highest_domain_config", "default_domain_config")));
        // The chosen domain is stored as JSON and read back into a DomainNameInfo so its URL can
        // be compared.
        DomainNameInfo chosen = new Gson().fromJson(
            preferences.getString(context, "highest_domain_config", ""), DomainNameInfo.class);
        assertEquals(address, chosen.getUrl());
        // Retrofit's base URL carries a trailing slash on top of the chosen address.
        assertEquals(address + "/", DomainConfigManager.getInstance().getRetrofit().baseUrl().toString());
    }

    @Test
    public void failingRequestIsRetriedThenSecondLoginOpens() throws IOException {
        // Resets the shown flag so this test can open the second login even if an earlier test
        // already did.
        DomainConfigManager.getInstance().setSecondLoginShown(false);
        Response<okhttp3.ResponseBody> missing = cloud().downloadFileFromNsp(address + "/nsp/none/missing.png").execute();
        assertEquals(404, missing.code());
        // Reads the most recently started activity intent, which here must be the second login
        // opened after the 404.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SecondLoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aRequestThatSucceedsOnItsLastRetryOpensNoSecondLogin() throws IOException {
        DomainConfigManager.getInstance().setSecondLoginShown(false);
        AtomicInteger calls = new AtomicInteger();
        // Port 0 lets the system pick a free local port.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // refuses the first three tries, answers the fourth
        busy.createContext("/", exchange -> {
            // The counter gives 503 for calls 1 to 3 and 200 for call 4, and -1 sends no body.
            exchange.sendResponseHeaders(calls.incrementAndGet() < 4 ? 503 : 200, -1);
            exchange.close();
        });
        busy.start();
        try {
            // Uses the app's own OkHttp client so its retry handling applies, and the fourth try
            // returning 200 shows three failures were retried.
            OkHttpClient client = (OkHttpClient) retrofit().callFactory();
            okhttp3.Response answer = client.newCall(new Request.Builder()
                .url("http://127.0.0.1:" + busy.getAddress().getPort() + "/busy").build()).execute();
            assertEquals(200, answer.code());
            answer.close();
        } finally {
            busy.stop(0);
        }
        // Null means no activity was started, so retrying to success does not open the second
        // login.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void fileIsUploadedToItsBucketAndDownloadedBack() throws Exception {
        logIn("user-n");
        File picture = File.createTempFile("exam", ".jpg");
        Files.write(picture.toPath(), "exam picture bytes".getBytes(StandardCharsets.UTF_8));
        // Code 0 is success; the file is stored under bucket "fairy-3" with the new name
        // "exam-1.jpg", not under the temp file's name.
        assertEquals(0, answer(callback -> CloudFileAccessClient.getInstance()
            .uploadFileToCloudRenamed(picture, "exam-1.jpg", "fairy-3", callback))[0]);

        File copy = File.createTempFile("copy", ".jpg");
        // Downloads by the same bucket and name, so matching bytes show the upload stored the
        // content under that pair.
        assertEquals(0, answer(callback -> CloudFileAccessClient.getInstance()
            .downloadFileFromNsp(copy, new NspQueryInfo("fairy-3", "exam-1.jpg"), callback))[0]);
        assertEquals("exam picture bytes", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void pushTokenIsStoredPerUser() throws Exception {
        logIn("user-t");
        CloudDataManager cloud = CloudDataManager.getInstance();
        // Code 100 is returned before any token is stored for the user.
        assertEquals(100, answer(callback -> cloud.getPushTokenByUserId("user-t", callback))[0]);
        // the push service hands a new token to the app's receiver, which uploads it for the user
        new FairyHmsPushReceiver().onToken(CommonUtil2.getAppContext(), "token-1");
        // The receiver uploads in the background, so the test polls up to 1000 times at 20 ms
        // until the lookup returns 0.
        for (int i = 0; i < 1000 && (int) answer(callback -> cloud.getPushTokenByUserId("user-t", callback))[0] != 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, answer(callback -> cloud.getPushTokenByUserId("user-t", callback))[0]);
        // A different user still gets 100, so the token was stored for the signed-in user only.
        assertEquals(100, answer(callback -> cloud.getPushTokenByUserId("user-u", callback))[0]);
    }

    @Test
    public void weatherCitySearchAnswersTheNearestCity() throws Exception {
        AtomicReference<Object> found = new AtomicReference<>();
        // The callback stores the result, which is a JSON array of cities with the nearest one
        // first.
        Protocol.getInstance().updateLocationKeyByLatLng(31.2f, 121.5f, "key", (code, object) -> found.set(object));
        await(() -> found.get() != null);
        JSONObject city = ((JSONArray) found.get()).getJSONObject(0);
        assertEquals("106577", city.getString("Key"));

        AtomicReference<Object> located = new AtomicReference<>();
        // A second, separate client resolves a location key from coordinates, and its result is a
        // single JSON object.
        WeatherAccessClient.getInstance().getGeoLocationByLatAndLon(39.9, 116.4, (code, object) -> located.set(object));
        await(() -> located.get() != null);
        assertEquals(101924, ((JSONObject) located.get()).getInt("locationKey"));
    }
}
