package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.huawei.dg.checkurl.IWhiteUrlBeanCallBack;
import com.huawei.dg.checkurl.WhiteUrlUtil;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.comment.activity.CommentArticleActivity;
import com.huawei.hwfairy.server.FairyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import retrofit2.Retrofit;

/**
 * Pages the app opens from the cloud's white lists: the forum page, shared by its address, and an
 * article of the discover tab.
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteListedPagesTest {
    private FairyServer server;

    @Before
    public void setUp() throws Exception {
        server = new FairyServer(0);
        server.start();
        // Before the app has fetched the cloud's lists.
        WhiteUrlUtil.getInstance().setStartList("");
    }

    @After
    public void tearDown() {
        server.stop();
        WhiteUrlUtil.getInstance().setStartList("");
    }

    /** The lists the app fetches at start. */
    private void fetchWhiteLists() throws InterruptedException {
        WhiteUrlUtil util = WhiteUrlUtil.getInstance();
        util.setMProtocol(new Retrofit.Builder().baseUrl(server.getAddress()).build());
        final String[] lists = new String[2];
        util.getNetWorkMsg(new IWhiteUrlBeanCallBack() {
            @Override
            public void regularLst(String regularLst) {
                lists[0] = regularLst;
            }

            @Override
            public void startWithLst(String startWithLst) {
                lists[1] = startWithLst;
            }
        });
        for (int i = 0; i < 300 && lists[1] == null; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        util.setStartList(lists[1]);
    }

    @Test
    public void forumOpensOnceTheWhiteListAdmitsItAndIsShared() throws Exception {
        ForumActivity refused = Robolectric.buildActivity(ForumActivity.class).setup().get();
        assertEquals(View.VISIBLE, refused.findViewById(R.id.not_load).getVisibility());

        fetchWhiteLists();

        ForumActivity forum = Robolectric.buildActivity(ForumActivity.class).setup().get();
        WebView page = forum.findViewById(R.id.webView);
        assertEquals(View.GONE, forum.findViewById(R.id.not_load).getVisibility());
        assertEquals("https://club.forum.example/forum-3792-1.html", shadowOf(page).getLastLoadedUrl());

        forum.findViewById(R.id.article_share).performClick();
        Intent chooser = shadowOf(forum).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://club.forum.example/forum-3792-1.html", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void articleOfTheFeedOpensOnceTheWhiteListAdmitsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentArticleActivity.class)
            .putExtra("key_intent_article_id", "1002")
            .putExtra("key_intent_article_url", "https://articles.example/knowledge/1002.html");
        fetchWhiteLists();
        CommentArticleActivity article = Robolectric.buildActivity(CommentArticleActivity.class, intent).setup().get();
        assertEquals(View.GONE, article.findViewById(R.id.not_load).getVisibility());
        assertEquals("https://articles.example/knowledge/1002.html",
            shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
