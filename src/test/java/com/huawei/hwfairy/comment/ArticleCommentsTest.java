/*
 * Drives the comment module's activities under Robolectric against a local FairyServer that is
 * started on a free port before each test and stopped after it. setUp resets Glide, then hands
 * CommentCommonUtil a Retrofit client for that server, with ResultJsonDeser registered for
 * ResponseStr, and a logged-in user. Tests click through the screens and poll with waitFor, which
 * idles the main looper between short sleeps until the network answers have been handled. Some
 * tests seed data first through posted, which posts straight to the server. RecyclerViews are
 * measured and laid out by hand with laidOut so their rows exist to inspect, and reflection reads
 * the reports the server has stored.
 */
package com.huawei.hwfairy.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.huawei.dg.message.MessageUtil;
import com.huawei.fairyapi.FairyTestBackEnd;
import com.huawei.hwfairy.comment.activity.CommentArticleActivity;
import com.huawei.hwfairy.comment.activity.CommentListActivity;
import com.huawei.hwfairy.comment.activity.CommentOrPraiseActivity;
import com.huawei.hwfairy.comment.activity.ReportCommentActivity;
import com.huawei.hwfairy.comment.bean.CommentParas;
import com.huawei.hwfairy.comment.bean.CommentResponseEntity;
import com.huawei.hwfairy.comment.bean.ReportCommentPara;
import com.huawei.hwfairy.model.network.ResponseStr;
import com.huawei.hwfairy.server.FairyServer;
import com.huawei.hwfairy.util.network.ResultJsonDeser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * An article and its comments: praising and collecting the article, the comment list, adding a
 * comment (an empty one is refused) and praising a comment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArticleCommentsTest {
    private FairyServer server;

    @Before
    public void setUp() throws Exception {
        // a fresh Glide, as in a new process, so no earlier test's load of the same avatar is waited on
        Glide.tearDown();
        // Port 0 lets the system pick a free port, so each test runs its own server.
        server = new FairyServer(0);
        server.start();
        // What CloudAccessClient.setConfig hands the comment module.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(server.getAddress())
            .addConverterFactory(GsonConverterFactory.create(
                new GsonBuilder().registerTypeAdapter(ResponseStr.class, new ResultJsonDeser()).create()))
            .build();
        // The activities share these singletons; setting them in every setUp keeps each test
        // pointed at its own server and user.
        CommentCommonUtil.getInstance().setContext(RuntimeEnvironment.getApplication());
        CommentCommonUtil.getInstance().setArticleCloudClient(retrofit);
        // The user is logged in as reader-1 with the nickname Reader, and the report and notice
        // tests rely on that id.
        CommentCommonUtil.getInstance().setHadLogin(true);
        CommentCommonUtil.getInstance().setUserId("reader-1");
        CommentCommonUtil.getInstance().setUserNickName("Reader");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs up to 3000 rounds of 30 ms, about 90 s, and returns without failing, so the caller's
     * assert is what reports a timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void articleBarsShowTheirWordsAndArePraisedCollectedAndCommentedOn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentArticleActivity.class)
            .putExtra("key_intent_article_id", "1001")
            .putExtra("key_intent_article_url", "https://articles.example/knowledge/1001.html")
            .putExtra("key_intent_article_title", "Gentle cleansing for oily skin")
            .putExtra("key_intent_praised_number", 0);
        CommentArticleActivity activity = Robolectric.buildActivity(CommentArticleActivity.class, intent).setup().get();
        TextView praises = activity.findViewById(R.id.support_text_view);
        // The page has loaded, so the comment bar is set up too: the three bars show their words.
        WebView page = activity.findViewById(R.id.webView);
        // The shadow WebView loads nothing, so the client's onPageFinished is called with the last
        // loaded URL to let the page set up its bars.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        View comment = activity.findViewById(R.id.comment_linear_layout);
        // The test waits until the comment bar has a click listener, the sign that set-up is done.
        waitFor(comment::hasOnClickListeners);
        // words joins a bar's TextViews with spaces, so the praise bar reads its label, a space
        // and the count 0 passed in the intent.
        assertEquals(activity.getString(R.string.message_praise_str) + " 0", words(R.id.support_linear_layout, activity));
        assertEquals(activity.getString(R.string.article_collect), words(R.id.collect_linear_layout, activity));
        assertEquals(activity.getString(R.string.comment_str), words(R.id.comment_linear_layout, activity));
        comment.performClick();
        // The next started activity is the comment list that the bar opens.
        assertEquals(CommentListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.support_linear_layout).performClick();
        // The count goes from 0 to 1 once the server has answered the praise.
        waitFor(() -> "1".equals(praises.getText().toString()));
        assertEquals("1", praises.getText().toString());
        assertTrue(CommentCommonUtil.getInstance().getTheArticleInfo("1001").isPraised());

        activity.findViewById(R.id.collect_linear_layout).performClick();
        // Collecting is confirmed by its toast, and the article info cached in CommentCommonUtil
        // then shows the new state.
        waitFor(() -> activity.getString(R.string.collect_success_str).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.collect_success_str), ShadowToast.getTextOfLatestToast());
        assertTrue(CommentCommonUtil.getInstance().getTheArticleInfo("1001").isCollected());

        // A second click turns collecting off again, confirmed by the cancel toast.
        activity.findViewById(R.id.collect_linear_layout).performClick();
        waitFor(() -> activity.getString(R.string.cancel_collect_success_str).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CommentCommonUtil.getInstance().getTheArticleInfo("1001").isCollected());
    }

    @Test
    public void copyrightPictureShowsTheStatementClosedWithItsButton() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentArticleActivity.class)
            .putExtra("key_intent_article_id", "1003")
            .putExtra("key_intent_article_url", "https://articles.example/knowledge/1003.html");
        CommentArticleActivity activity = Robolectric.buildActivity(CommentArticleActivity.class, intent).setup().get();
        activity.findViewById(R.id.article_cc).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(CopyrightDialog.TAG_COPYRIGHT_DIALOG);
        // The statement is taken to be the dialog view's first child.
        TextView statement = (TextView) ((ViewGroup) dialog.getView()).getChildAt(0);
        TextView sure = dialog.getView().findViewById(R.id.tv_dialog_sure);
        assertEquals(activity.getString(R.string.copyright_dialog_statement), statement.getText().toString());
        assertEquals(activity.getString(R.string.confirm_str), sure.getText().toString());
        assertTrue(statement.getHeight() > 0 && sure.getHeight() > 0);
        sure.performClick();
        ShadowLooper.idleMainLooper();
        // The dialog no longer being added shows that the button dismissed it.
        assertFalse(dialog.isAdded());
    }

    /** The words a bar shows, once it is laid out with a height. */
    private static String words(int id, Activity activity) {
        // The bar must be shown and have a height before it is read, so a hidden bar fails here.
        ViewGroup bar = activity.findViewById(id);
        assertTrue(bar.isShown() && bar.getHeight() > 0);
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView) {
                // Each TextView child adds a space and then its text; the final trim drops the
                // leading space, so a bar with one child gives just that child's text.
                words.append(' ').append(((TextView) bar.getChildAt(i)).getText());
            }
        }
        return words.toString().trim();
    }

    /** The pop-up a tap on a comment brings up, and the view of it named. */
    private static View onPopUp(int id) {
        // This is the latest popup window the application saw, so a tap on a comment row must have
        // shown it just before.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static TextView commentText(RecyclerView list, int position) {
        // praiseCount is called here only for its layout side effect, so that a view holder exists
        // for the position read next.
        praiseCount(list);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.comment_desc_text_view);
    }

    @Test
    public void commentsAreAddedFromTheArticlePageRepliedToAndDeletedWhileAnEmptyOneIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentArticleActivity.class)
            .putExtra("key_intent_article_id", "1002")
            .putExtra("key_intent_article_url", "https://articles.example/knowledge/1002.html")
            .putExtra("key_intent_praised_number", 0);
        CommentArticleActivity article = Robolectric.buildActivity(CommentArticleActivity.class, intent).setup().get();
        // The browser's part: the page has loaded.
        WebView page = article.findViewById(R.id.webView);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        View entry = article.findViewById(R.id.comment_linear_layout);
        waitFor(entry::hasOnClickListeners);
        entry.performClick();
        Intent comments = shadowOf(article).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());

        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, comments).setup().get();
        RecyclerView list = activity.findViewById(R.id.comment_list_recyclerView);
        EditText input = activity.findViewById(R.id.input_edit_text);
        // Text that is only whitespace counts as empty and is refused with a toast.
        input.setText("   ");
        activity.findViewById(R.id.send_linear_layout).performClick();
        assertEquals(activity.getString(R.string.input_should_not_vacant), ShadowToast.getTextOfLatestToast());
        for (String text : new String[] {"Helpful, thanks", "Tried it for a week"}) {
            input.setText(text);
            activity.findViewById(R.id.send_linear_layout).performClick();
            // Each send waits until the newest comment, at position 0, shows the text just sent,
            // so the second send starts only after the first has arrived.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1
                && text.equals(commentText(list, 0).getText().toString()));
        }
        // The two comments, newest first, and the list's footer.
        assertEquals(3, list.getAdapter().getItemCount());
        // With the newest first, the first comment sent is now at position 1.
        assertEquals("Helpful, thanks", commentText(list, 1).getText().toString());

        // Tapping the older comment brings up the pop-up, and choosing reply makes the next send a
        // reply to that comment.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        onPopUp(R.id.reply_to_comment).performClick();
        input.setText("Same here");
        activity.findViewById(R.id.send_linear_layout).performClick();
        waitFor(() -> activity.getString(R.string.reply_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.reply_success), ShadowToast.getTextOfLatestToast());

        // The newest comment, written by the signed-in user, is deleted through the pop-up's
        // report-or-delete item and then its confirm button.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        onPopUp(R.id.report_or_delete_comment).performClick();
        onPopUp(R.id.delete_comment_sure).performClick();
        // The wait lasts until both the toast has shown and the refreshed list no longer has the
        // deleted text on top.
        waitFor(() -> activity.getString(R.string.delete_success_notify_str).equals(ShadowToast.getTextOfLatestToast())
            && !"Tried it for a week".equals(commentText(list, 0).getText().toString()));
        // After the delete, the older comment is back at position 0.
        assertEquals("Helpful, thanks", commentText(list, 0).getText().toString());
    }

    @Test
    public void commentIsReportedOnceAReasonIsChosen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
            .putExtra(CommentListActivity.ARTICLE_ID_STRING, "article-9");
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        ((EditText) list.findViewById(R.id.input_edit_text)).setText("Buy cheap creams here");
        list.findViewById(R.id.send_linear_layout).performClick();
        waitFor(() -> list.getString(R.string.comment_article_success).equals(ShadowToast.getTextOfLatestToast()));
        // A one-element array lets the lambda store the id, because a lambda can capture only
        // effectively final locals.
        String[] commentId = {null};
        // The downloader is asked for article-9's comments directly, and the first comment's id is
        // taken for the report screen.
        ArticleCloudDownLoader.getInstance().getAllCommentsByArticleId("reader-1", new CommentParas("article-9", 1),
            (code, data) -> commentId[0] = ((CommentResponseEntity.DataBean) data).getList().get(0)
                .getCommentDataBean().getCommentId());
        waitFor(() -> commentId[0] != null);

        Intent report = new Intent(RuntimeEnvironment.getApplication(), ReportCommentActivity.class)
            .putExtra(ReportCommentActivity.ID_STRING_INTENT, commentId[0])
            .putExtra(ReportCommentActivity.MEDIA_ID_STR, "article-9");
        ReportCommentActivity activity = Robolectric.buildActivity(ReportCommentActivity.class, report).setup().get();
        TextView send = activity.findViewById(R.id.sure_report_btn);
        assertEquals(activity.getString(R.string.report_send_str), send.getText().toString());
        assertTrue(send.getHeight() > 0);
        // Send starts disabled and becomes enabled once a reason is chosen.
        assertFalse(send.isEnabled());
        assertTrue(activity.findViewById(R.id.report_back_image).getHeight() > 0);
        activity.findViewById(R.id.report_reason_01).performClick();
        assertTrue(send.isEnabled());
        send.performClick();
        waitFor(() -> activity.getString(R.string.report_comment_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.report_comment_success), ShadowToast.getTextOfLatestToast());
        // The report the stand-in keeps carries the chosen reason.
        Field reports = FairyServer.class.getDeclaredField("reports");
        reports.setAccessible(true);
        assertEquals("Advertising", ((List<JsonObject>) reports.get(server)).get(0).get("reason").getAsString());
    }

    @Test
    public void aReportWhosePictureIsGoneIsAnsweredAsFailed() throws Exception {
        // posted returns the new comment's id, taken from the server answer's data field.
        String commentId = posted("addComment", "{\"mediaId\":\"article-6\",\"content\":\"Buy cheap creams here\","
            + "\"userId\":\"writer-2\",\"userNickName\":\"Writer\"}", server);
        // -1 marks that no answer has come yet, so waitFor can tell when the callback has run.
        int[] answer = {-1};
        // The picture path points at no file, and the callback is expected to receive
        // ERROR_CODE_FAILED.
        ArticleCloudDownLoader.getInstance().reportBadComment(new ReportCommentPara.Builder().setId(commentId).create(),
            Collections.singletonMap("picture", "/no/such/picture.jpg"), (code, data) -> answer[0] = code);
        waitFor(() -> answer[0] != -1);
        assertEquals(ArticleCloudDownLoader.ERROR_CODE_FAILED, answer[0]);
    }

    private static TextView praiseCount(RecyclerView list) {
        // Lays the list out first so its first child row exists, then returns that row's praise
        // count view.
        return laidOut(list).getChildAt(0).findViewById(R.id.praise_text_view);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Forces a measure and layout at a fixed 1080 × 1920 pixels, so child rows are created and
        // positioned on demand.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void anArticleWithNoCommentsSaysSo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
            .putExtra(CommentListActivity.ARTICLE_ID_STRING, "article-4");
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        ViewGroup notice = activity.findViewById(R.id.no_comments_relative_layout);
        // Loading is over once the notice is shown and the progress bar is not.
        waitFor(() -> notice.isShown() && !activity.findViewById(R.id.comment_list_progress_bar).isShown());
        // The notice's first child must be laid out with a height, and its text must be the
        // no-comments string.
        assertTrue("no notice shows", notice.isShown() && notice.getChildCount() > 0 && notice.getChildAt(0).getHeight() > 0);
        assertEquals(activity.getString(R.string.comment_list_no_comments), ((TextView) notice.getChildAt(0)).getText().toString());
    }

    @Test
    public void theInputIsWritableAfterTheCommentsFailToLoad() throws Exception {
        // No network: nothing answers on port 1.
        CommentCommonUtil.getInstance().setArticleCloudClient(new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
            .addConverterFactory(GsonConverterFactory.create()).build());
        // Nothing listens on loopback port 1, so the load fails; the test then waits for the
        // progress bar to go and checks that the input can still take focus.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
            .putExtra(CommentListActivity.ARTICLE_ID_STRING, "article-3");
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        waitFor(() -> !activity.findViewById(R.id.comment_list_progress_bar).isShown());
        assertTrue(activity.findViewById(R.id.input_edit_text).isFocusable());
    }

    @Test
    public void praiseOfACommentCountsUpAndBackDown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
            .putExtra(CommentListActivity.ARTICLE_ID_STRING, "article-8");
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.comment_list_recyclerView);
        ((EditText) activity.findViewById(R.id.input_edit_text)).setText("Worth reading");
        activity.findViewById(R.id.send_linear_layout).performClick();
        // More than one item means the new comment is in the list along with the footer.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);

        // The first row is the only comment, and clicking its praise bar twice turns the like on
        // and off again.
        list.getChildAt(0).findViewById(R.id.praise_linear_layout).performClick();
        waitFor(() -> "1".equals(praiseCount(list).getText().toString()));
        assertEquals("1", praiseCount(list).getText().toString());

        list.getChildAt(0).findViewById(R.id.praise_linear_layout).performClick();
        // A count of 0 is shown as empty text and not as 0.
        waitFor(() -> praiseCount(list).getText().length() == 0);
        assertEquals("", praiseCount(list).getText().toString());
    }

    /**
     * Searches depth-first for a ProgressBar that isShown, so a bar inside a hidden parent does
     * not count.
     */
    private static boolean showsSpinner(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsSpinner(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return view instanceof ProgressBar && view.isShown();
    }

    private static String posted(String path, String json, FairyServer server) throws Exception {
        // The regex replaces the whole answer with the string value of "data"; because the leading
        // .* is greedy, the last such field wins, and an answer without a string data field comes
        // back unchanged.
        return FairyTestBackEnd.post(server, "/microcommunityserver/comment/" + path, json).replaceAll(".*\"data\":\"([^\"]+)\".*", "$1");
    }

    @Test
    public void aCommentAndItsReplyShowTheirLikes() throws Exception {
        // A comment by writer-2 and a reply to it by writer-3 are stored on the server before the
        // list opens, so the list shows the comment row and then the reply row.
        String commentId = posted("addComment", "{\"mediaId\":\"article-7\",\"content\":\"Nice tips\",\"userId\":\"writer-2\","
            + "\"userNickName\":\"Writer\"}", server);
        posted("addReply", "{\"repliedId\":\"" + commentId + "\",\"commentDataBean\":{\"mediaId\":\"article-7\","
            + "\"content\":\"Agreed\",\"userId\":\"writer-3\",\"userNickName\":\"Other\",\"repliedUserNickName\":\"Writer\"}}", server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
            .putExtra(CommentListActivity.ARTICLE_ID_STRING, "article-7");
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.comment_list_recyclerView);
        // More than two items means the comment, the reply and the footer.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        laidOut(list);
        ViewGroup commentLike = list.getChildAt(0).findViewById(R.id.praise_linear_layout);
        ViewGroup replyLike = list.getChildAt(1).findViewById(R.id.sub_praise_linear_layout);
        for (int row = 0; row < 2; row++) {
            // Once its picture is in, a row's avatar is a small circle, not one as wide as the screen.
            ImageView avatar = list.getChildAt(row).findViewById(R.id.comment_list_circle_image);
            // Each row waits for its avatar's drawable and is then laid out again, so the size
            // reflects the loaded picture.
            waitFor(() -> avatar.getDrawable() != null);
            laidOut(list);
            // A quarter of the screen width is the limit used for a small avatar.
            assertTrue(avatar.getHeight() > 0 && avatar.getHeight() < activity.getResources().getDisplayMetrics().widthPixels / 4);
        }
        // A row is as tall as what its holder shows (avatar and name, words, time, like), with no spinner.
        int[][] shown = {{R.id.item_divider_line, R.id.comment_desc_text_view, R.id.comment_time_desc_text_view, R.id.praise_linear_layout},
            {R.id.reply_desc_text_view, R.id.reply_time_desc_text_view, R.id.sub_praise_linear_layout}};
        for (int row = 0; row < 2; row++) {
            View item = list.getChildAt(row);
            assertFalse(showsSpinner(item));
            // Adds the avatar's parent height to the heights of the listed views; the row must be
            // no taller than this sum, so nothing else, such as a spinner, takes up space.
            int height = ((View) item.findViewById(R.id.comment_list_circle_image).getParent()).getHeight();
            for (int id : shown[row]) {
                height += item.findViewById(id).getHeight();
            }
            assertTrue(item.getHeight() <= height);
        }
        for (ViewGroup like : new ViewGroup[] {commentLike, replyLike}) {
            assertTrue(like.getHeight() > 0);
            // The like bar's first child shows the praise label.
            assertEquals(activity.getString(R.string.message_praise_str), ((TextView) like.getChildAt(0)).getText().toString());
        }
        replyLike.performClick();
        // The reply row shows its count in its own praise_text_view, read after a fresh layout.
        Supplier<String> replyLikes = () -> ((TextView) laidOut(list).getChildAt(1).findViewById(R.id.praise_text_view)).getText().toString();
        waitFor(() -> "1".equals(replyLikes.get()));
        assertEquals("1", replyLikes.get());
    }

    /** A finger drawn up the list, from its lower part to its upper part, then lifted. */
    private static void dragUp(View list) {
        // Sends eleven events 20 ms apart: a down, nine moves and an up. y is height × (10 −
        // step/2) / 12 with integer step/2, so it moves from 10/12 of the height at step 0 to 5/12
        // at step 10, in half steps.
        long start = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20, action, x, list.getHeight() * (10 - step / 2) / 12f, 0));
        }
        // Two seconds of main-looper time let the scroll, and any loading the drag set off, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void aDragToTheEndShowsTheLastRowWholeAboveTheInputBar() throws Exception {
        // Twelve comments and a footer are more than the first load shows, so reaching the end of
        // the list takes dragging.
        for (int i = 1; i <= 12; i++) {
            posted("addComment", "{\"mediaId\":\"article-5\",\"content\":\"Tip " + i + "\",\"userId\":\"writer-2\",\"userNickName\":\"Writer\"}", server);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
            .putExtra(CommentListActivity.ARTICLE_ID_STRING, "article-5");
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.comment_list_recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 10);
        String noMore = activity.getString(R.string.the_comment_bottom_str);
        Supplier<View> lastRow = () -> list.getChildAt(list.getChildCount() - 1);
        // The text is empty when the last laid-out row has no bottom_text_view, that is, when it
        // is not the footer.
        Supplier<String> endWords = () -> lastRow.get().findViewById(R.id.bottom_text_view) == null ? ""
            : ((TextView) lastRow.get().findViewById(R.id.bottom_text_view)).getText().toString();
        // At most ten drags are made, stopping as soon as the last row shows the no-more text.
        for (int drag = 0; drag < 10 && !noMore.equals(endWords.get()); drag++) {
            dragUp(list);
            // After each drag the test waits for more than 12 items, meaning the twelve comments
            // and the footer.
            waitFor(() -> list.getAdapter().getItemCount() > 12);
        }
        // The footer row says so, and all of it lies above the input bar.
        assertEquals(noMore, endWords.get());
        int[] row = new int[2];
        int[] bar = new int[2];
        lastRow.get().getLocationInWindow(row);
        ((View) activity.findViewById(R.id.input_edit_text).getParent()).getLocationInWindow(bar);
        // Compares window coordinates: the row's bottom, its top plus its height, must not pass
        // the top of the input bar's parent, and the message shows both values.
        assertTrue(row[1] + lastRow.get().getHeight() + " <= " + bar[1], row[1] + lastRow.get().getHeight() <= bar[1]);
    }

    @Test
    public void commentAndLikeNoticesAreDeletedWithTheirDeleteButtons() throws Exception {
        // The message module is set up with the application before its notice screen opens.
        MessageUtil.getInstance().init(RuntimeEnvironment.getApplication());
        String commentId = posted("addComment", "{\"mediaId\":\"article-6\",\"content\":\"Nice tips\",\"userId\":\"reader-1\","
            + "\"userNickName\":\"Reader\"}", server);
        posted("addReply", "{\"repliedId\":\"" + commentId + "\",\"commentDataBean\":{\"mediaId\":\"article-6\","
            + "\"content\":\"Thanks!\",\"userId\":\"writer-2\",\"userNickName\":\"Writer\",\"repliedUserNickName\":\"Reader\"}}", server);
        // A reply and a praise by writer-2 on reader-1's comment give reader-1 one comment notice
        // and one like notice.
        posted("praiseComment", "{\"id\":\"" + commentId + "\",\"userId\":\"writer-2\",\"userNickName\":\"Writer\"}", server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentOrPraiseActivity.class)
            .putExtra("userId", "reader-1").putExtra("hadLogin", true);
        CommentOrPraiseActivity page = Robolectric.buildActivity(CommentOrPraiseActivity.class, intent).setup().get();
        // Each row lists, for one tab, the tab view, its list, the row check box, the delete
        // button, the tab's expected word and the select-all view.
        int[][] pages = {{R.id.comment_text_view, R.id.msg_comment_list_recycler_view, R.id.delete_check_box, R.id.delete_text_view,
                R.string.comment_str, R.id.select_all_text_view},
            {R.id.praise_text_view, R.id.msg_praise_list_recycler_view, R.id.praise_delete_check_box, R.id.praise_delete_text_view,
                R.string.message_entry_likes, R.id.praise_select_all_text_view}};
        for (int[] notices : pages) {
            // A page loads its notices once its tab, shown with its word, is chosen.
            TextView tab = page.findViewById(notices[0]);
            assertEquals(page.getString(notices[4]), tab.getText().toString());
            assertTrue(tab.getHeight() > 0);
            tab.performClick();
            // The list may not exist until its tab is chosen, so it is checked for null before its
            // single notice is counted.
            waitFor(() -> page.findViewById(notices[1]) != null
                && ((RecyclerView) page.findViewById(notices[1])).getAdapter().getItemCount() == 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView list = page.findViewById(notices[1]);
            // A long press puts the list into delete mode, which brings up the check boxes and the
            // delete bar.
            list.getChildAt(0).performLongClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A notice's avatar is a small picture, not the screen's width; the delete bar reads "Select all".
            assertTrue(list.getChildAt(0).findViewById(R.id.notify_head_img).getWidth() < list.getWidth() / 2);
            assertEquals(page.getString(R.string.select_all_str), ((TextView) page.findViewById(notices[5])).getText().toString());
            ((CheckBox) list.getChildAt(0).findViewById(notices[2])).setChecked(true);
            TextView delete = page.findViewById(notices[3]);
            assertEquals(page.getString(R.string.delete_comment), delete.getText().toString());
            assertTrue(delete.getHeight() > 0);
            delete.performClick();
            // Deleting the one checked notice empties the adapter at once, without any wait.
            assertEquals(0, list.getAdapter().getItemCount());
        }
    }
}
