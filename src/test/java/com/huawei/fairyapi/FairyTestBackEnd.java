package com.huawei.fairyapi;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.fairyapi.base.FairyApplication;
import com.huawei.fairyapi.base.FairyBaseWebActivity;
import com.huawei.fairyapi.interfaces.StringCallback;
import com.huawei.fairyapi.interfaces.UrlLoadCallback;
import com.huawei.fairyapi.interfaces.WebActivityBridge;
import com.huawei.dg.agreement.SkinDetectionConfig;
import com.huawei.dg.signin.SkinDetectionManager;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.dg.device.DeviceIdUtil;
import com.huawei.hwfairy.server.FairyServer;
import com.huawei.hwfairy.util.domain.DomainConfigManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Executor;

import org.robolectric.shadows.ShadowChoreographer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The library's back end in the tests: one FairyServer for the run (FairyManager keeps the first
 * Retrofit it is given) and the signed-in user as the app hands it to the library.
 */
public final class FairyTestBackEnd {
    private static FairyServer server;

    // on a phone Retrofit answers on the main thread; on the JVM it would answer on OkHttp's
    private static final Executor MAIN = command -> new Handler(Looper.getMainLooper()).post(command);

    private FairyTestBackEnd() {
    }

    /**
     * A Retrofit on the stand-in as the app's clients use it.
     */
    public static Retrofit retrofit() {
        return new Retrofit.Builder().baseUrl(server.getAddress()).callbackExecutor(MAIN)
            .addConverterFactory(GsonConverterFactory.create()).build();
    }

    public static String address() {
        return server.getAddress();
    }

    public static void connect(Application app, String userId) throws IOException {
        if (server == null) {
            server = new FairyServer(0);
            server.start();
        }
        FairyApplication.appContext = app;
        // signed in: the login stores the user id
        PreferenceHelper.getInstance().putString(app, "user_id", userId);
        FairyManager.getInstance().init(new Retrofit.Builder().baseUrl(server.getAddress()).callbackExecutor(MAIN)
            .addConverterFactory(GsonConverterFactory.create()).build());
        FairyManager.getInstance().setConfig(new UserBridge(userId));
    }

    /**
     * The app's own cloud client on the same back end, with the Retrofit DomainConfigManager
     * builds (Gson reading the envelope through ResultJsonDeser).
     */
    public static void connectCloud(Application app, String userId) throws IOException {
        connect(app, userId);
        // what the application does at start for the sign-in module
        SkinDetectionManager.getInstance().setContext(app);
        SkinDetectionConfig.getInstance().setContext(app);
        pointCloudAt(server, app, userId);
    }

    /**
     * The app's cloud client on the given stand-in: the hwfairy.server setting names it, and
     * DomainConfigManager builds the client's Retrofit on it as the application does at start.
     * The given user is signed in.
     */
    public static void pointCloudAt(FairyServer server, Application app, String userId) {
        System.setProperty("hwfairy.server", server.getAddress());
        DomainConfigManager.getInstance().applyDomainConfig();
        PreferenceHelper.getInstance().putString(app, "user_id", userId);
    }

    /**
     * The phone of a user who signed in and filled the first-run form before: frames come at the
     * display's pace (an endless spinner does not keep the main looper busy), the native libraries
     * lie where the installer puts them.
     */
    public static void signedInPhone(Application app) {
        ShadowChoreographer.setPaused(true);
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        prefs.putBoolean(app, "had_login_hua_wei_account", true);
        prefs.putBoolean(app, "had_input_user_info", true);
        prefs.putString(app, "login_hua_wei_account_sn_check", DeviceIdUtil.getInstance().getDeviceId(app));
    }

    /**
     * Posts JSON to a path of the given stand-in, as an operator or another user would, and
     * returns its answer.
     */
    public static String post(FairyServer server, String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getAddress() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /**
     * The signed-in user as the app's web bridge hands it to the library.
     */
    private static class UserBridge implements WebActivityBridge {
        private final String userId;

        UserBridge(String userId) {
            this.userId = userId;
        }

        @Override
        public String getOpenId() {
            return userId;
        }

        @Override
        public String getToken() {
            return "token";
        }

        @Override
        public String getUserName() {
            return userId;
        }

        @Override
        public boolean isVip() {
            return false;
        }

        @Override
        public int getUserLevel() {
            return 1;
        }

        @Override
        public int getUserType() {
            return 0;
        }

        @Override
        public int getUserId() {
            return 0;
        }

        @Override
        public int getSkinType() {
            return 0;
        }

        @Override
        public int getSensitiveType() {
            return 0;
        }

        @Override
        public void attachActivity(FairyBaseWebActivity activity) {
        }

        @Override
        public void requestData(String url, UrlLoadCallback callback) {
            callback.onUrlLoaded(true, url);
        }

        @Override
        public String handleWebRequest(String msg, int type, StringCallback stringCallback) {
            return "";
        }
    }
}
