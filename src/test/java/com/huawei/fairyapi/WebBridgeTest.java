/*
 * Runs three Robolectric tests that open a web page inside the app's detail or plan activity and
 * use the WebViewBridge it registers as "HWActivity". Each test first writes the values the bridge
 * reads (preferences, the encrypted open id, the start white list), then builds the activity,
 * finds its WebView by walking the view tree, and calls the bridge directly as the page's script
 * would. The score test also starts a FairyServer and names it through the hwfairy.server system
 * property, which it undoes in a finally block.
 */
package com.huawei.fairyapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.dg.checkurl.WhiteUrlUtil;
import com.huawei.dg.signin.EncryptedPrefs;
import com.huawei.fairyactivity.view.FairyActivityDetailsActivity;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairypunchclock.view.PunchClockWebActivity;
import com.huawei.hwfairy.server.FairyServer;
import com.huawei.hwfairy.util.network.CloudAccessClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A page shown in a FairyBaseWebActivity asks the JavaScript bridge for the user's data and gets
 * what the app holds.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    /**
     * Depth-first search that returns the first WebView met in child order, or null when the tree
     * holds none; callers use the result without a null check, so a layout without a WebView fails
     * the test with a NullPointerException.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pageGetsTheUsersDataThroughTheBridge() {
        Application app = RuntimeEnvironment.getApplication();
        // The bridge answers from these stored values, so they must be written before the activity
        // is built.
        PreferenceHelper.getInstance().put(app, "user_id", "web-user");
        PreferenceHelper.getInstance().put(app, "display_name", "Web User");
        PreferenceHelper.getInstance().put(app, "user_sex", 2);
        EncryptedPrefs.getInstance().putEncrypted("open_id", "web-user");
        // The page's address is on the white list the app fetched.
        WhiteUrlUtil.getInstance().setStartList("https://page.example/,");
        Intent intent = new Intent(app, FairyActivityDetailsActivity.class)
                .putExtra("activity_key_url", "https://page.example/activity.html")
                .putExtra("activity_key_activity_id", "1");
        FairyActivityDetailsActivity page = Robolectric.buildActivity(FairyActivityDetailsActivity.class, intent)
                .setup().get();
        WebView webView = findWebView(page.getWindow().getDecorView());
        // Runs the tasks the activity posted during setup, so the check below sees the URL the
        // WebView was given.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("https://page.example/activity.html", shadowOf(webView).getLastLoadedUrl().split("\\?")[0]);
        WebViewBridge bridge = (WebViewBridge) shadowOf(webView).getJavascriptInterface("HWActivity");

        // 6: the user's open id, 7: the level the app gives the page, 12: the display name.
        assertEquals("web-user", bridge.getNativeData2Html("", 6, ""));
        assertEquals("2", bridge.getNativeData2Html("", 7, ""));
        assertEquals("Web User", bridge.getNativeData2Html("", 12, ""));
        bridge.setNativeData2Html("page_key", "kept");
        // The one-argument getter reads back what setNativeData2Html stored under the same key.
        assertEquals("kept", bridge.getNativeData2Html("page_key"));
    }

    @Test
    public void planPageGetsTheSkinTypeTheUserSet() {
        Application app = RuntimeEnvironment.getApplication();
        // As the skin type screen stores it: dry (2), sensitive (1).
        PreferenceHelper.getInstance().put(app, "user_skin_dry_oily", 2);
        PreferenceHelper.getInstance().put(app, "user_skin_sen_tol", 1);
        WhiteUrlUtil.getInstance().setStartList("https://plans.example/,");
        Intent intent = new Intent(app, PunchClockWebActivity.class).putExtra("intent_key_plan_json",
                "{\"plan_id\":\"P1\",\"plan_flag\":0,\"title\":\"Early sleep\","
                        + "\"web_head_url\":\"https://plans.example/P1/head.html\"}");
        // The plan JSON is the only extra the page gets; its web_head_url lies under the
        // white-listed prefix set above.
        PunchClockWebActivity page = Robolectric.buildActivity(PunchClockWebActivity.class, intent).setup().get();
        WebView webView = findWebView(page.getWindow().getDecorView());
        WebViewBridge bridge = (WebViewBridge) shadowOf(webView).getJavascriptInterface("HWActivity");

        // 5: the skin type text the plan page shows.
        assertEquals(app.getString(R.string.visitor_str_11) + app.getString(R.string.skin_type_sensitive_type),
                bridge.getNativeData2Html("", 5, ""));
    }

    @Test
    public void pageGetsTheUsersScoreThroughTheBridge() throws Exception {
        FairyServer server = new FairyServer(0);
        server.start();
        System.setProperty("hwfairy.server", server.getAddress());
        try {
            Application app = RuntimeEnvironment.getApplication();
            EncryptedPrefs.getInstance().putEncrypted("open_id", "score-user");
            // The cloud client, as the app sets it up, hands the bridge's requester its Retrofit.
            CloudAccessClient.getInstance();
            WhiteUrlUtil.getInstance().setStartList("https://page.example/,");
            Intent intent = new Intent(app, FairyActivityDetailsActivity.class)
                    .putExtra("activity_key_url", "https://page.example/score.html")
                    .putExtra("activity_key_activity_id", "2");
            FairyActivityDetailsActivity page = Robolectric.buildActivity(FairyActivityDetailsActivity.class, intent)
                    .setup().get();
            WebView webView = findWebView(page.getWindow().getDecorView());
            WebViewBridge bridge = (WebViewBridge) shadowOf(webView).getJavascriptInterface("HWActivity");

            // The answer arrives asynchronously and reaches the page as evaluated JavaScript
            // naming the given callback, so the result is polled for below rather than returned.
            bridge.asyncGetNetworkData2Html(server.getAddress() + "/microuserinfomgtserver/userscore/queryscore",
                    "", "onScore");
            String called = null;
            // Up to 2000 rounds of idling the main looper and sleeping 25 ms, about 50 seconds at
            // most, stopping as soon as the WebView has evaluated any script.
            for (int i = 0; i < 2000 && called == null; i++) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                called = shadowOf(webView).getLastEvaluatedJavascript();
                if (called == null) {
                    Thread.sleep(25);
                }
            }
            // The page's callback gets the stand-in's score answer for the user.
            assertTrue(called, called.startsWith("javascript:onScore("));
            assertTrue(called, called.contains("xpvalue"));
        } finally {
            // Stopping the server and clearing the property here keeps them from reaching other
            // tests even when an assertion above fails.
            server.stop();
            System.clearProperty("hwfairy.server");
        }
    }
}
