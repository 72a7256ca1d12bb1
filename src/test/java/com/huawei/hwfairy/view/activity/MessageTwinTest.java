/*
 * Tests the older message screens against a local HTTP server that answers every path with one
 * fixed JSON body of three system notices and an empty helper list. Set-up starts MessageUtil,
 * stores a user id and points MessageUtil's Retrofit at the server's bound port. The first test
 * follows the intents each screen starts: type screen, then the system list, then the first row's
 * detail, checking titles, counts and text on each. The second test checks that the link page
 * loads an app asset address and refuses an unknown host.
 */
package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.huawei.dg.message.MessageUtil;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;

/**
 * The older message screens: the types with their newest titles, a type's list and a message's
 * detail, on the message centre's cloud answer.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTwinTest {
    private HttpServer cloud;

    @Before
    public void setUp() throws Exception {
        MessageUtil.getInstance().init(RuntimeEnvironment.getApplication());
        PreferenceHelper.getInstance().put(RuntimeEnvironment.getApplication(), "user_id", "reader-1");
        // The cloud's message lists: three system notices an hour apart, no helper messages.
        JSONArray system = new JSONArray();
        // Times are made relative to now: sendTime is now minus (3 - i) hours, so Notice 0 is
        // three hours old, Notice 1 two, and Notice 2 one, which makes Notice 2 the newest.
        long now = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            system.put(new JSONObject().put("id", UUID.randomUUID().toString()).put("title", "Notice " + i)
                .put("content", "Text " + i).put("sendTime", now - (3 - i) * 3600_000L));
        }
        String body = new JSONObject().put("resultCode", 0)
            .put("data", new JSONObject().put("system", system).put("helper", new JSONArray())).toString();
        // Port 0 lets the system pick a free port; the real port is read back from the bound
        // address when Retrofit's base URL is built.
        cloud = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" matches every request path, so every call the message screens make gets
        // this same body.
        cloud.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent up front, so the response is sent with a fixed length
            // rather than chunked.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        cloud.start();
        // MessageUtil is given a Retrofit with a Gson converter whose base URL is the local
        // server, so the screens' calls reach the fixed body above.
        MessageUtil.getInstance().setmProtocol(new Retrofit.Builder()
            .baseUrl("http://127.0.0.1:" + cloud.getAddress().getPort())
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .build());
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        cloud.stop(0);
    }

    /**
     * Polls up to 3000 times with a 30 ms sleep and a main-looper idle, about 90 seconds. It
     * returns quietly on timeout, so the assertion that follows reports the failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void typesListAndDetailShowTheCloudsMessages() throws Exception {
        MessageTypeActivity types = Robolectric.buildActivity(MessageTypeActivity.class,
            new Intent().putExtra("sysMsg", "...").putExtra("helpMsg", "...")).setup().get();
        TextView systemTitle = types.findViewById(R.id.type1_text);
        // The type title is filled only after the cloud answer, so this waits for the newest
        // notice (Notice 2, one hour old) rather than reading the title straight away.
        waitFor(() -> "Notice 2".contentEquals(systemTitle.getText()));
        assertEquals("Notice 2", systemTitle.getText().toString());
        // The helper list in the body is empty, so the second type shows its fixed empty-type text
        // instead of a title.
        assertEquals("暂无消息", ((TextView) types.findViewById(R.id.type2_text)).getText().toString());

        types.findViewById(R.id.message_type1).performClick();
        // The tap only starts the list screen; the test builds that screen itself from the started
        // intent so the picked type travels with it.
        Intent listIntent = shadowOf(types).getNextStartedActivity();
        MessageListActivity listScreen = Robolectric.buildActivity(MessageListActivity.class, listIntent).setup().get();
        RecyclerView list = listScreen.findViewById(R.id.message_list);
        // Three rows means all three system notices from the body reached the adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, listScreen.findViewById(R.id.loading).getVisibility());
        // A RecyclerView makes no child views until it is measured and laid out, so without this
        // getChildAt(0) below would return null; exact 1080 by 1920 specs give it a full screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // The detail asserts Notice 2 and Text 2, so the first row is the newest notice and the
        // list runs newest first.
        list.getChildAt(0).performClick();
        Intent detailIntent = shadowOf(listScreen).getNextStartedActivity();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, detailIntent).setup().get();
        assertEquals("Notice 2", ((TextView) detail.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("Text 2", ((TextView) detail.findViewById(R.id.cont_tv)).getText().toString());
    }

    @Test
    public void linkPageLoadsOnlyAnAllowedAddress() {
        // An address inside the app's own assets, which the page should load.
        Intent allowed = new Intent(RuntimeEnvironment.getApplication(), MessageWebActivity.class)
            .putExtra("url", "file:///android_asset/message.html");
        MessageWebActivity page = Robolectric.buildActivity(MessageWebActivity.class, allowed).setup().get();
        assertEquals("file:///android_asset/message.html",
            shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The not-load notice stays hidden when the address is loaded.
        assertEquals(View.GONE, page.findViewById(R.id.not_load).getVisibility());

        // An address on an unknown host: the web view is hidden and the not-load notice shown in
        // its place.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), MessageWebActivity.class)
            .putExtra("url", "https://unknown.example/offer");
        MessageWebActivity refused = Robolectric.buildActivity(MessageWebActivity.class, unknown).setup().get();
        assertEquals(View.GONE, refused.findViewById(R.id.webView).getVisibility());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.not_load).getVisibility());
    }
}
