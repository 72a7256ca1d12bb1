/*
 * Tests push and recipe deep links, and push-token upload, against a local back end started before
 * each test. Set-up gives the comment helper the app context and a Gson Retrofit for that server,
 * starts MessageUtil, stores a user id and closes every open screen. A test opens a screen first
 * when the app should count as running; left closed, the link screens forward to the launch screen
 * with extras that name the target. Each link is an ACTION_VIEW intent on an hwfairy URI, and
 * where a screen is forwarded to, the test builds it from the started intent.
 */
package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.huawei.dg.message.MessageUtil;
import com.huawei.fairyapi.base.FairyBaseActivity;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairyapi.FairyTestBackEnd;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.comment.activity.CommentArticleActivity;
import com.huawei.hwfairy.comment.activity.CommentOrPraiseActivity;
import com.huawei.hwfairy.model.network.ResponseStr;
import com.huawei.hwfairy.recipe.RecipeActivity;
import com.huawei.hwfairy.server.FairyServer;
import com.huawei.hwfairy.util.network.ResultJsonDeser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The push and recipe deep links: with the app open they open the screen they name, with the app
 * closed they go through the launch screen with the screen named in the extras. The push token the
 * push service sends after sign-in reaches the back end.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDeepLinkTest {
    private FairyServer server;

    @Before
    public void setUp() throws Exception {
        server = new FairyServer(0);
        server.start();
        // The comment helper gets the app context and a Retrofit for the local server. Its Gson
        // reads ResponseStr through ResultJsonDeser, so comment answers are parsed the way the app
        // parses them.
        CommentCommonUtil.getInstance().setContext(RuntimeEnvironment.getApplication());
        CommentCommonUtil.getInstance().setArticleCloudClient(new Retrofit.Builder().baseUrl(server.getAddress())
            .addConverterFactory(GsonConverterFactory.create(
                new GsonBuilder().registerTypeAdapter(ResponseStr.class, new ResultJsonDeser()).create()))
            .build());
        MessageUtil.getInstance().init(RuntimeEnvironment.getApplication());
        PreferenceHelper.getInstance().put(RuntimeEnvironment.getApplication(), "user_id", "reader-1");
        // Runs in set-up and in tear-down, so each test starts with an empty activity stack, which
        // the closed-app test asserts first.
        closeApp();
    }

    @After
    public void tearDown() {
        server.stop();
        closeApp();
    }

    /** The app's screens are closed, as when the user leaves the app. */
    private static void closeApp() {
        // Walks a copy of the stack, so popping screens never changes the collection being walked.
        for (FairyBaseActivity screen : new ArrayList<>(AppUtil2.getActivityStack())) {
            AppUtil2.popActivity(screen);
        }
    }

    /**
     * Polls up to 3000 times with a 30 ms sleep and a main-looper idle, about 90 seconds; it
     * returns quietly on timeout and leaves the failure to the next assertion.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }


    /**
     * A view intent on the given URI, shaped as a push or an outside link delivers it.
     */
    private static Intent link(String address) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(address));
    }

    /**
     * The next intent the given screen started, or null if it started none, as the recipe test
     * relies on.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void replyPushOpensTheCommentNoticesWithTheReply() throws Exception {
        // Posts a comment by reader-1 on article-5 straight to the back end, so reader-1 has a
        // comment that can be replied to.
        String mine = FairyTestBackEnd.post(server, "/microcommunityserver/comment/addComment",
            "{\"mediaId\":\"article-5\",\"content\":\"Nice tips\",\"userId\":\"reader-1\",\"userNickName\":\"Reader\"}");
        // The greedy pattern matches the whole answer and keeps only the quoted data value, for
        // example ...\"data\":\"c-9\"... gives c-9; an answer without that field is left
        // unchanged.
        String commentId = mine.replaceAll(".*\"data\":\"([^\"]+)\".*", "$1");
        // Another user replies to that comment, which gives reader-1 exactly one comment notice.
        FairyTestBackEnd.post(server, "/microcommunityserver/comment/addReply", "{\"repliedId\":\"" + commentId + "\",\"commentDataBean\":"
            + "{\"mediaId\":\"article-5\",\"content\":\"Thanks!\",\"userId\":\"writer-2\",\"userNickName\":\"Writer\"}}");

        // A screen is open before the link arrives, so the app counts as running and the link
        // opens its target directly.
        Robolectric.buildActivity(MessageActivity.class).setup();
        NotifyDetailActivity push = Robolectric.buildActivity(NotifyDetailActivity.class,
            link("hwfairy://notify/notify_comment_praise_notifies{\"type\":\"comment\"}")).setup().get();
        Intent started = next(push);
        assertEquals(CommentOrPraiseActivity.class.getName(), started.getComponent().getClassName());
        // The type comment maps to 0; the closed-app test shows praise mapping to 1.
        assertEquals(0, started.getIntExtra("comment_or_praise_type", -1));
        // The link screen only forwards, and it finishes once the target is started.
        assertTrue(push.isFinishing());

        CommentOrPraiseActivity notices = Robolectric.buildActivity(CommentOrPraiseActivity.class, started).setup().get();
        waitFor(() -> {
            RecyclerView list = notices.findViewById(R.id.msg_comment_list_recycler_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        });
        RecyclerView list = notices.findViewById(R.id.msg_comment_list_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        // Unspecified specs measure the list, and laying it out creates its first row, which the
        // checks read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The row shows the reply's author and text, not reader-1's own comment.
        assertEquals("Writer", ((TextView) list.getChildAt(0).findViewById(R.id.notify_user_nick_text_view)).getText());
        assertEquals("Thanks!", ((TextView) list.getChildAt(0).findViewById(R.id.notify_comment_text_view)).getText());
    }

    @Test
    public void articleLinkToARunningAppOpensTheArticle() {
        // Stores agr_signed as true in the encrypted preferences before the article link is
        // opened.
        com.huawei.dg.agreement.EncryptedPrefs.getInstance().putEncrypted("agr_signed", "true");
        Robolectric.buildActivity(MessageActivity.class).setup();
        // The JSON after the path carries the article's address, id and title. The id is forwarded
        // under key_intent_article_id, and the title is shown on the article page.
        Intent article = next(Robolectric.buildActivity(NotifyDetailActivity.class, link(
            "hwfairy://notify/notify_activity_detail_knowledge{\"articleUrl\":\"https://articles.example/knowledge/1003.html\","
                + "\"articleId\":\"1003\",\"articleTitle\":\"Sun care against spots\"}")).setup().get());
        assertEquals(CommentArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1003", article.getStringExtra("key_intent_article_id"));
        CommentArticleActivity page = Robolectric.buildActivity(CommentArticleActivity.class, article).setup().get();
        assertEquals("Sun care against spots", ((TextView) page.findViewById(R.id.tv_article_title)).getText().toString());
    }

    @Test
    public void pushTokenReachesTheBackEndAfterSignIn() throws Exception {
        // The user id comes from the sign-in for this machine; the user record is created under it
        // before the cloud is pointed at it.
        String userId = SignInHuaweiId.ofThisMachine().getOpenId();
        FairyTestBackEnd.post(server, "/microuserinfomgtserver/user/createFairyUserInfo", "{\"user_id\":\"" + userId
            + "\",\"user_nick_name\":\"Reader\",\"head_img\":\"\",\"birthday\":\"1995-03-02\",\"gender\":1,"
            + "\"skin_type\":1,\"skin_sensitivity\":1}");
        FairyTestBackEnd.pointCloudAt(server, RuntimeEnvironment.getApplication(), userId);
        // The request body is the user id as a JSON string.
        String ask = "\"" + userId + "\"";
        // Before sign-in, the token lookup answers resultCode 1, so a later 0 can only come from
        // the sign-in flow.
        assertTrue(FairyTestBackEnd.post(server, "/microuserinfomgtserver/user/getPushTokenByUserId", ask).contains("\"resultCode\":1"));

        Robolectric.buildActivity(HwLoginActivity.class).setup();
        String[] answer = {""};
        // A BooleanSupplier cannot throw checked exceptions, so a failed post is wrapped in an
        // unchecked one, which ends the wait and fails the test. The array keeps the last answer
        // for the assertion message.
        waitFor(() -> {
            try {
                answer[0] = FairyTestBackEnd.post(server, "/microuserinfomgtserver/user/getPushTokenByUserId", ask);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return answer[0].contains("\"resultCode\":0");
        });
        // The stored token must be exactly 64 lowercase hex characters.
        assertTrue(answer[0], answer[0].matches(".*\"data\":\"[0-9a-f]{64}\".*"));
    }

    @Test
    public void linksToAClosedAppGoThroughTheLaunchScreen() {
        // The stack is empty from set-up, so every link below finds the app closed.
        assertTrue(AppUtil2.isActivityStackEmpty());
        Intent praise = next(Robolectric.buildActivity(NotifyDetailActivity.class,
            link("hwfairy://notify/notify_comment_praise_notifies{\"type\":\"praise\"}")).setup().get());
        assertEquals(LaunchActivity.class.getName(), praise.getComponent().getClassName());
        // With the app closed, the praise link goes to the launch screen with a flag and type 1,
        // so the launch flow can reach the praise notices.
        assertTrue(praise.getBooleanExtra("comment_or_praise_notification", false));
        assertEquals(1, praise.getIntExtra("comment_or_praise_type", -1));

        Intent article = next(Robolectric.buildActivity(NotifyDetailActivity.class, link(
            "hwfairy://notify/notify_activity_detail_knowledge{\"articleUrl\":\"https://a.example/1\","
                + "\"articleId\":\"1001\",\"articleTitle\":\"Sun care\"}")).setup().get());
        assertTrue(article.getBooleanExtra("article_detail_knowledge_notification", false));
        // The article id moves into push_article_id for the launch screen.
        assertEquals("1001", article.getStringExtra("push_article_id"));

        Intent plan = next(Robolectric.buildActivity(NotifyDetailActivity.class,
            link("hwfairy://notify/notify_activity_skincareplan")).setup().get());
        // A link with no JSON part still sets its own flag.
        assertTrue(plan.getBooleanExtra("plan_notification", false));

        Intent recipe = next(Robolectric.buildActivity(RecipeActivity.class, link("hwfairy://recipe/mask")).setup().get());
        // The recipe link goes through the launch screen too when the app is closed.
        assertEquals(LaunchActivity.class.getName(), recipe.getComponent().getClassName());
    }

    @Test
    public void recipeLinkToARunningAppOnlySaysSo() {
        // A screen is open first, so the recipe screen sees the app as running.
        Robolectric.buildActivity(MessageActivity.class).setup();
        RecipeActivity recipe = Robolectric.buildActivity(RecipeActivity.class, link("hwfairy://recipe/mask")).setup().get();
        assertEquals(null, next(recipe));
        assertTrue(recipe.isFinishing());
        // The recipe screen starts nothing, finishes, and shows only this toast text.
        assertEquals("爱肌肤正在运行中", ShadowToast.getTextOfLatestToast());
    }
}
