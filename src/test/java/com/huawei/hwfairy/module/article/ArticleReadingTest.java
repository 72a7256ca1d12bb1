/*
 * Checks, against a local back-end server started for each test as user "reader-3", that the
 * article screen raises an article's read count on the server only when the article stayed open
 * about three seconds. It also checks that an article whose address is on another host shows a
 * could-not-load message instead. readNumber asks the server directly over HTTP, so counts come
 * from the server and not from the screen. Teardown stops the server and clears the hwfairy.server
 * property.
 */
package com.huawei.hwfairy.module.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.fairyapi.FairyTestBackEnd;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.server.FairyServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * An article opened from the older list counts as read only when it stayed open three seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleReadingTest {
    private FairyServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, so its address must come from getAddress and
        // never be fixed.
        server = new FairyServer(0);
        server.start();
        FairyTestBackEnd.pointCloudAt(server, RuntimeEnvironment.getApplication(), "reader-3");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("hwfairy.server");
    }

    /**
     * Posts the bare JSON string "1003" to the knowledge lookup and reads data.readnumber from the
     * reply. The "\\A" delimiter makes Scanner return the whole body as one token.
     */
    private int readNumber() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getAddress()
            + "/microuserinfomgtserver/knowledge/getKnowledgeInfoById").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write("\"1003\"".getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next()).getJSONObject("data").getInt("readnumber");
        }
    }

    /** Opens the article and closes it after the given time on the clock. */
    private static void read(long millis) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class)
            .putExtra("key_intent_article_id", "1003")
            .putExtra("key_intent_article_url", "https://articles.example/knowledge/1003.html");
        ActivityController<ArticleActivity> article = Robolectric.buildActivity(ArticleActivity.class, intent).setup();
        // Real time passes while the article is open, then the main looper runs whatever was
        // posted meanwhile, before the screen goes through pause, stop and destroy.
        Thread.sleep(millis);
        ShadowLooper.idleMainLooper();
        article.pause().stop().destroy();
    }

    private void waitForReads(int count) throws Exception {
        // Polls at most 3000 times, 30 ms apart, about 90 seconds in all. On timeout it returns
        // silently, so the caller's assertion reports the failure.
        for (int i = 0; i < 3000 && readNumber() < count; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void readingCountsOnlyAfterThreeSeconds() throws Exception {
        // Counts are taken relative to the server's starting value, so the test does not depend on
        // what that value is.
        int before = readNumber();
        read(3100);
        waitForReads(before + 1);
        assertEquals(before + 1, readNumber());

        // Closed at once: not a read. The read after it is counted alone.
        read(0);
        read(3100);
        waitForReads(before + 2);
        // waitForReads returns as soon as the count reaches before + 2. The extra 300 ms gives any
        // later count from the zero-length visit time to arrive before the final check.
        Thread.sleep(300);
        assertEquals(before + 2, readNumber());
    }

    @Test
    public void articleOffTheWhiteListsSaysThePageCouldNotBeLoaded() {
        // Only an address on another host is passed, with no article id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class)
            .putExtra("key_intent_article_url", "https://articles.elsewhere.example/1003.html");
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        ViewGroup notLoad = article.findViewById(R.id.not_load);
        // The message is expected to be not_load's first child, which is cast to TextView below.
        assertTrue("the refused article's not_load holds no words", notLoad.getChildCount() > 0);
        TextView words = (TextView) notLoad.getChildAt(0);
        assertEquals("The page could not be loaded", words.getText().toString());
        assertTrue(words.isShown());
    }
}
