/*
 * Runs a FairyServer for each test, fetches the white lists from it through WhiteUrlUtil and opens
 * web screens to see whether they load their page or show the not_load view. setUp empties both
 * lists, so a screen opened before fetchWhiteLists sees none. fetchWhiteLists points the util's
 * Retrofit at the server, waits for the callback and stores both lists back into the util. For
 * signed-in pages, loadedForTheUser checks the loaded address and the openid and token headers,
 * and returns the "HWActivity" bridge so tests call it as the page's script would. tearDown stops
 * the server and empties the lists again, since WhiteUrlUtil is held through getInstance.
 */
package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.huawei.dg.checkurl.IWhiteUrlBeanCallBack;
import com.huawei.dg.checkurl.WhiteUrlUtil;
import com.huawei.dg.signin.EncryptedPrefs;
import com.huawei.fairyactivity.view.FairyActivityDetailsActivity;
import com.huawei.fairyactivity.view.FairyMyPrizeActivity;
import com.huawei.fairyapi.FairyTestBackEnd;
import com.huawei.fairyapi.WebViewBridge;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairypunchclock.view.PunchClockWebActivity;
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
 * Pages the app opens from the cloud's white lists: the forum page, shared by its address, an
 * article of the discover tab, and the back end's own pages (skin age, points, prizes, a plan's
 * page), loaded for the signed-in user with the page's bridge; the statements of the about page.
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteListedPagesTest {
    private FairyServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, whose address feeds the Retrofit in fetchWhiteLists and
        // the score request.
        server = new FairyServer(0);
        server.start();
        // Before the app has fetched the cloud's lists.
        WhiteUrlUtil.getInstance().setStartList("");
        WhiteUrlUtil.getInstance().setRegularList("");
    }

    @After
    public void tearDown() {
        server.stop();
        WhiteUrlUtil.getInstance().setStartList("");
        WhiteUrlUtil.getInstance().setRegularList("");
        // The property is cleared too, so no test leaves it set for the next.
        System.clearProperty("hwfairy.server");
    }

    /** The lists the app fetches at start. */
    private void fetchWhiteLists() throws InterruptedException {
        WhiteUrlUtil util = WhiteUrlUtil.getInstance();
        util.setMProtocol(new Retrofit.Builder().baseUrl(server.getAddress()).build());
        // lists[0] takes the regular list and lists[1] the start-with list; the array lets the
        // anonymous callback write them.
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
        // Only lists[1] is awaited, for up to 3000 passes 30 ms apart, idling the main looper each
        // time so the callback can run; if it never arrives, null is stored.
        for (int i = 0; i < 3000 && lists[1] == null; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        util.setRegularList(lists[0]);
        util.setStartList(lists[1]);
    }

    /** The user the sign-in left on the phone: its open id and access token. */
    private static void signedIn(String openId) {
        EncryptedPrefs.getInstance().putEncrypted("open_id", openId);
        // The token is built from the open id, e.g. "age-user" gives "token-age-user", and
        // loadedForTheUser compares it with the header.
        EncryptedPrefs.getInstance().putEncrypted("access_token", "token-" + openId);
    }

    /**
     * Depth first: the view itself if it is a WebView, else the first WebView among its children
     * in order, else null; a view that is not a ViewGroup ends the loop at once.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The web view of a web screen, or null where the error view took its place. */
    private static WebView pageOf(Activity screen) {
        // Idling first lets a screen that swaps in its error view after setup do so before the
        // search.
        shadowOf(Looper.getMainLooper()).idle();
        return findWebView(screen.getWindow().getDecorView());
    }

    /** The page was loaded with the signed-in user's headers; its bridge, as the page's script calls it. */
    private static WebViewBridge loadedForTheUser(WebView page, String url, String openId) {
        assertNotNull("the error view shows", page);
        // The shadow records the last loadUrl call together with the extra headers it was given,
        // which are read here.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals(openId, shadowOf(page).getLastAdditionalHttpHeaders().get("openid"));
        // The token header is compared with the decrypted stored token, not with the open id.
        assertEquals(EncryptedPrefs.getInstance().getDecrypted("access_token"),
            shadowOf(page).getLastAdditionalHttpHeaders().get("token"));
        // It is null if the page has no interface named HWActivity.
        return (WebViewBridge) shadowOf(page).getJavascriptInterface("HWActivity");
    }

    @Test
    public void forumOpensOnceTheWhiteListAdmitsItAndIsShared() throws Exception {
        ForumActivity refused = Robolectric.buildActivity(ForumActivity.class).setup().get();
        // With both lists still empty, the forum's address is refused and not_load shows.
        assertEquals(View.VISIBLE, refused.findViewById(R.id.not_load).getVisibility());

        fetchWhiteLists();

        ForumActivity forum = Robolectric.buildActivity(ForumActivity.class).setup().get();
        WebView page = forum.findViewById(R.id.webView);
        assertEquals(View.GONE, forum.findViewById(R.id.not_load).getVisibility());
        assertEquals("https://club.forum.example/forum-3792-1.html", shadowOf(page).getLastLoadedUrl());

        forum.findViewById(R.id.article_share).performClick();
        // Share starts a chooser that wraps the send intent in EXTRA_INTENT.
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
        // The lists are fetched after the intent is built but before the activity, so the article
        // is checked against them.
        fetchWhiteLists();
        CommentArticleActivity article = Robolectric.buildActivity(CommentArticleActivity.class, intent).setup().get();
        assertEquals(View.GONE, article.findViewById(R.id.not_load).getVisibility());
        assertEquals("https://articles.example/knowledge/1002.html",
            shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void skinAgePageOfTheSummaryOpensForTheSignedInUser() throws Exception {
        signedIn("age-user");
        fetchWhiteLists();
        WebView page = pageOf(Robolectric.buildActivity(SkinAgeDescActivity.class).setup().get());
        WebViewBridge bridge = loadedForTheUser(page,
            "https://gamma-north.example:18080/microskincareplansite/pages/skinAge/skinAge.html", "age-user");
        // 6: the user's open id.
        assertEquals("age-user", bridge.getNativeData2Html("", 6, ""));
    }

    @Test
    public void prizesOfTheMineTabOpenWhileACampaignOffTheListsIsRefused() throws Exception {
        signedIn("prize-user");
        PreferenceHelper.getInstance().put(RuntimeEnvironment.getApplication(), "display_name", "Prize User");
        fetchWhiteLists();
        WebView page = pageOf(Robolectric.buildActivity(FairyMyPrizeActivity.class).setup().get());
        WebViewBridge bridge = loadedForTheUser(page, "https://prize-north.example:18080/microactivitysite/pages/"
            + "myAwards/index.html?activityCode=newUserA005&isOver=0", "prize-user");
        // 12: the user's display name.
        assertEquals("Prize User", bridge.getNativeData2Html("", 12, ""));

        Intent campaign = new Intent(RuntimeEnvironment.getApplication(), FairyActivityDetailsActivity.class)
            .putExtra("activity_key_url", "https://campaigns.elsewhere.example/join.html")
            .putExtra("activity_key_activity_id", "9");
        // A null web view means the error view took its place, for an address outside the fetched
        // lists.
        assertNull(pageOf(Robolectric.buildActivity(FairyActivityDetailsActivity.class, campaign).setup().get()));
    }

    @Test
    public void pointsPageOfTheMineTabOpensAndGetsTheUsersPoints() throws Exception {
        // The app's clients on the stand-in, as at start; its sign-in keeps the user's open id.
        FairyTestBackEnd.pointCloudAt(server, RuntimeEnvironment.getApplication(), "points-user");
        // The sign-in stores the open id on its own thread.
        String openId = "";
        // Up to 400 passes 25 ms apart, about ten seconds, until the stored open id is no longer
        // empty; that id is then the one the headers must carry.
        for (int i = 0; i < 400 && openId.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            openId = EncryptedPrefs.getInstance().getDecrypted("open_id");
        }
        fetchWhiteLists();
        WebView page = pageOf(Robolectric.buildActivity(IntegralActivity.class).setup().get());
        WebViewBridge bridge = loadedForTheUser(page,
            "https://skincare-north.example:18080/microskincareplansite/pages/expValue/expvalue.html", openId);
        // The bridge sends the request to the server's score address and hands the answer to the
        // page's onScore function.
        bridge.asyncGetNetworkData2Html(server.getAddress() + "/microuserinfomgtserver/userscore/queryscore", "",
            "onScore");
        String called = null;
        // The page's last evaluated script is read for up to 2000 passes 25 ms apart, until the
        // answer has been handed to it.
        for (int i = 0; i < 2000 && called == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            called = shadowOf(page).getLastEvaluatedJavascript();
        }
        // The call must be to onScore and its text must contain the open id.
        assertTrue(called, called.startsWith("javascript:onScore(") && called.contains(openId));
    }

    @Test
    public void planPageOpensForTheSignedInUser() throws Exception {
        signedIn("plan-user");
        // The skin type as the skin type screens store it: dry (2), tolerant (2).
        PreferenceHelper.getInstance().put(RuntimeEnvironment.getApplication(), "user_skin_dry_oily", 2);
        PreferenceHelper.getInstance().put(RuntimeEnvironment.getApplication(), "user_skin_sen_tol", 2);
        fetchWhiteLists();
        // As a plan's card opens it: the plan as the back end serves it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PunchClockWebActivity.class)
            .putExtra("intent_key_plan_json", "{\"plan_id\":\"P02\",\"plan_flag\":0,\"title\":\"Clear pores month\","
                + "\"web_head_url\":\"https://plans.example/P02/head.html\"}")
            .putExtra("intent_join_type", 2);
        // The loaded address adds planId, skinType and joinStatus to the head page's address, and
        // skinType=2 follows the values stored above.
        WebView page = pageOf(Robolectric.buildActivity(PunchClockWebActivity.class, intent).setup().get());
        WebViewBridge bridge = loadedForTheUser(page,
            "https://plans.example/P02/head.html?planId=P02&skinType=2&joinStatus=0", "plan-user");
        assertEquals("plan-user", bridge.getNativeData2Html("", 6, ""));
    }

    @Test
    public void statementsOfTheAboutPageOpen() {
        // setupActivity builds the about screen and runs it to resume in one call.
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        about.findViewById(R.id.tv_policy).performClick();
        WebViewActivity statement = Robolectric.buildActivity(WebViewActivity.class,
            shadowOf(about).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, statement.findViewById(R.id.not_load).getVisibility());
        // The statement's address must end in a country parameter, whose value the assertion
        // leaves open.
        assertTrue(shadowOf((WebView) statement.findViewById(R.id.web_view)).getLastLoadedUrl()
            .startsWith("https://service.example/minisite/cloudservice/privacy-statement.htm?country="));
    }
}
