package com.huawei.fairypunchclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.huawei.fairyapi.FairyManager;
import com.huawei.fairyapi.base.FairyApplication;
import com.huawei.fairyapi.base.FairyBaseWebActivity;
import com.huawei.fairyapi.interfaces.StringCallback;
import com.huawei.fairyapi.interfaces.UrlLoadCallback;
import com.huawei.fairyapi.interfaces.WebActivityBridge;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairypunchclock.view.PunchClockWebActivity;
import com.huawei.hwfairy.server.FairyServer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The facial-mask plan's timer: once its 15 minutes are up the punch is reported to the back end,
 * the plan is no longer running and a notification leads to the plan's finish page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaskPlanTimerTest {
    private static final String USER = "plan-user";

    // one back end for the class: the library keeps the first Retrofit it is given
    private static FairyServer server;

    private Application app;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = new FairyServer(0);
            server.start();
        }
        app = RuntimeEnvironment.getApplication();
        FairyApplication.appContext = app;
        FairyManager.getInstance().init(new Retrofit.Builder().baseUrl(server.getAddress())
            .addConverterFactory(GsonConverterFactory.create()).build());
        FairyManager.getInstance().setConfig(new UserBridge());
        PlanManager.getInstance().setEnabled(true);
    }

    private ServiceController<PlanService> startTimer(int savedSeconds) {
        PreferenceHelper.getInstance().putInt(app, "key_facial_plan_progress", savedSeconds);
        PlanManager.getInstance().setMaskPlaning(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlanService.startTimer(activity, "{\"plan_id\":\"P03\",\"plan_flag\":1}", "P03");
        Intent started = shadowOf(activity).getNextStartedService();
        return Robolectric.buildService(PlanService.class, started).create().startCommand(0, 1);
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private int signedDays() throws Exception {
        Request request = new Request.Builder()
            .url(server.getAddress() + "/microuserinfomgtserver/SkinCarePlan/getSkinCarePlanByUserId")
            .post(RequestBody.create(MediaType.parse("text/plain"), USER)).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        JsonArray plans = new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("data");
        for (JsonElement plan : plans) {
            if ("P03".equals(plan.getAsJsonObject().get("plan_id").getAsString())) {
                return plan.getAsJsonObject().get("currmonth_sign_num").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void fifteenMinutesUpReportsThePunchAndPointsAtTheFinishPage() throws Exception {
        int signedBefore = signedDays();
        ServiceController<PlanService> service = startTimer(900);
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        service.destroy();
        assertFalse(PlanManager.getInstance().isMaskPlaning());
        assertEquals(signedBefore + 1, signedDays());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PunchClockWebActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("intent_key_plan_finish", false));
    }

    @Test
    public void beforeFifteenMinutesNothingIsReported() throws Exception {
        int signedBefore = signedDays();
        ServiceController<PlanService> service = startTimer(10);
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        service.destroy();
        assertTrue(PlanManager.getInstance().isMaskPlaning());
        assertEquals(signedBefore, signedDays());
    }

    /**
     * The signed-in user as the app's web bridge hands it to the library.
     */
    private static class UserBridge implements WebActivityBridge {
        @Override
        public String getOpenId() {
            return USER;
        }

        @Override
        public String getToken() {
            return "token";
        }

        @Override
        public String getUserName() {
            return USER;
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
