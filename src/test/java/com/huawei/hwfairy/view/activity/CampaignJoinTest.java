/*
 * Drives a campaign banner page under Robolectric. A test back end is connected for one user, and
 * BannerActivity is opened with a campaign id and an asset URL. The test checks that the web view
 * loaded that URL, then calls the bridge's join method directly, as page script would. It waits
 * for the success toast, then reads the join status back through CloudActivityManager and expects
 * 1. Both waits go through idleUntil because the replies may come after the call returns.
 */
package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.huawei.fairyapi.FairyTestBackEnd;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.util.CloudActivityManager;
import com.huawei.hwfairy.view.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A campaign's banner page: its page loads with the campaign's address, and the page's join button
 * reaches the app through the web bridge, which signs the user up with the back end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CampaignJoinTest {
    /**
     * Polls the condition up to 3000 times, running pending main-looper tasks and sleeping 20 ms
     * between checks. It gives up after about a minute without failing itself, so a timeout shows
     * up as the assertion that follows.
     */
    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void thePagesJoinButtonSignsTheUserUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The back end is connected before the activity is built, so the join call below reaches
        // it as this user.
        FairyTestBackEnd.connectCloud(app, "campaign-user");
        Intent intent = new Intent(app, BannerActivity.class);
        intent.putExtra("key_intent_banner_id", "S01");
        intent.putExtra("key_intent_banner_url", "file:///android_asset/campaign/S01.html");
        BannerActivity page = Robolectric.buildActivity(BannerActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webView);
        assertEquals("file:///android_asset/campaign/S01.html", shadowOf(web).getLastLoadedUrl());

        // Fetched by the name the page registered it under; the cast fails if another object is
        // registered under that name.
        BannerActivity.JsBridge bridge = (BannerActivity.JsBridge) shadowOf(web).getJavascriptInterface("hwfairy");
        bridge.joinActivity();
        // The toast may be posted only after the back end answers, so the looper is run until one
        // exists.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.apply_join_successful), ShadowToast.getTextOfLatestToast());

        AtomicReference<Object> status = new AtomicReference<>();
        // The status is read from the back end rather than from the page, so a toast alone would
        // not make the test pass.
        CloudActivityManager.getInstance().fetchUserJoinStatus("S01", new ObjectResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                status.set(object);
            }
        });
        // The callback may run on another thread, hence the AtomicReference and polling until it
        // is set.
        idleUntil(() -> status.get() != null);
        assertEquals(1, status.get());
    }
}
