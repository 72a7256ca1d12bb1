/*
 * Exercises the discover tab against a local back-end server as "reader-1": searching, opening and
 * collecting articles, hot tags, and the paging and praise logic of the presenter and the label
 * manager. Screen tests build a signed-in MainActivity with had_discover set, switch to the
 * discover tab, and step the main looper in frame-sized chunks until lists fill. Presenter tests
 * skip the screen and give ArticlePresenterImpl a recording view whose callbacks store into shown,
 * shownMore and noMore, which the tests then poll. JUnit builds a new instance for each test, so
 * those fields start as null and false every time.
 */
package com.huawei.hwfairy.module.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.fairyapi.FairyTestBackEnd;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.article.bean.LocalArticleBean;
import com.huawei.hwfairy.comment.ArticleCloudDownLoader;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.article.bean.PagedArticleQueryInfo;
import com.huawei.hwfairy.comment.activity.CommentArticleActivity;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.server.FairyServer;
import com.huawei.hwfairy.view.activity.MainActivity;
import com.huawei.hwfairy.view.activity.MyCollectArticleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The discover tab's article feed, paged from the cloud, as its presenter hands it to the tab, and
 * the articles a user collects, listed under my collections.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFeedTest {
    private FairyServer server;

    /**
     * The first page last handed to a recording view. It stays null until the presenter calls
     * showArticleList.
     */
    private List<LocalArticleBean> shown;

    /**
     * The further page last handed over. It stays null when the page after the last fails.
     */
    private List<LocalArticleBean> shownMore;

    /**
     * Set by the load-more failure callback of either a recording view or the label listener.
     */
    private boolean noMore;

    @Before
    public void setUp() throws Exception {
        server = new FairyServer(0);
        server.start();
        FairyTestBackEnd.pointCloudAt(server, RuntimeEnvironment.getApplication(), "reader-1");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("hwfairy.server");
    }

    /**
     * Tries at most 3000 times, 30 ms apart, and does not fail on timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Frames come at the display's pace until the condition holds, as on a phone. */
    private static void framesUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 300 rounds. Each round sleeps 50 ms of real time so background requests can
        // answer, then advances the looper clock 100 ms so delayed posts run. A condition that
        // never holds runs all rounds, about 15 s of real time and 30 s of looper time.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The signed-in user's main screen on its discover tab, its guide tapped away and its feed shown. */
    private static MainActivity discoverTab() throws InterruptedException {
        Application application = RuntimeEnvironment.getApplication();
        // Signs in and sets had_discover before the screen is built, so both are in place when
        // MainActivity reads them.
        FairyTestBackEnd.signedInPhone(application);
        PreferenceHelper.getInstance().putValue(application, "had_discover", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition never holds, so startup work gets the full 300 frames before the tab is
        // tapped.
        framesUntil(() -> false);
        main.findViewById(R.id.layout_tab_menu_discover).performClick();
        // More than one child means the feed's top row plus at least one article; callers read the
        // first article at adapter position 1.
        framesUntil(() -> main.findViewById(R.id.recyclerView) != null
            && ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildCount() > 1);
        return main;
    }

    private static TextView title(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers wait for enough children first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title_text_view);
    }

    /** The user's account on the back end, as the first-run form creates it. */
    private void createAccount() throws Exception {
        // Posts the current user id from SkinHistoryManager with a nick name and birthday. Any
        // reply other than 200 fails the test here.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getAddress()
            + "/microuserinfomgtserver/user/createFairyUserInfo").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"user_id\":\"" + SkinHistoryManager.getInstance().getCurrentUserId()
                + "\",\"user_nick_name\":\"Reader\",\"birthday\":\"1995-06-01\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    /**
     * Returns "" while the results list or its first holder does not exist yet, so it can be
     * polled before any results arrive.
     */
    private static String firstResult(SearchArticleActivity activity) {
        RecyclerView results = activity.findViewById(R.id.search_recycler_view);
        RecyclerView.ViewHolder first = results == null ? null : results.findViewHolderForAdapterPosition(0);
        return first == null ? "" : ((TextView) first.itemView.findViewById(R.id.article_desc_text_view)).getText().toString();
    }

    @Test
    public void searchesWithOtherWordsListOtherArticles() throws Exception {
        MainActivity main = discoverTab();
        main.findViewById(R.id.discover_line_layout).performClick();
        // The tap only records the intent, which is popped here and used to build the search
        // screen by hand.
        Intent search = shadowOf(main).getNextStartedActivity();
        SearchArticleActivity activity = Robolectric.buildActivity(SearchArticleActivity.class, search).setup().get();
        EditText input = activity.findViewById(R.id.search_edit_text);
        String[] found = new String[2];
        String[] words = {"sun", "pores"};
        for (int i = 0; i < 2; i++) {
            String word = words[i];
            input.setText(word);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The first result is lower-cased before the check, so "Sun care against spots"
            // matches the word "sun".
            framesUntil(() -> firstResult(activity).toLowerCase().contains(word));
            found[i] = firstResult(activity);
        }
        assertEquals("Sun care against spots", found[0]);
        assertTrue(found[1], found[1].startsWith("How pores change"));

        // A word no article has: the page says so.
        input.setText("zebra");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        framesUntil(() -> activity.findViewById(R.id.article_list_line_layout).isShown());
        assertTrue(activity.findViewById(R.id.article_list_line_layout).getHeight() > 0);
        assertNotNull(shownText(activity.findViewById(R.id.article_list_line_layout), activity.getString(R.string.search_no_article)));
    }

    /** The view under root that is shown with the text, or null. */
    private static View shownText(View root, String text) {
        // findViewsWithText with FIND_VIEWS_WITH_TEXT finds views whose text contains the given
        // text, ignoring case. Only the first match's visibility decides the result.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() || !found.get(0).isShown() ? null : found.get(0);
    }

    /** The article's page, where the user collects it. */
    private static void collectOnItsPage(Intent intent) throws InterruptedException {
        CommentArticleActivity page = Robolectric.buildActivity(CommentArticleActivity.class, intent).setup().get();
        TextView state = page.findViewById(R.id.collect_num_desc_text_view);
        page.findViewById(R.id.collect_linear_layout).performClick();
        // Waits until the state label reads the had-collect string.
        framesUntil(() -> page.getString(R.string.article_had_collect).equals(state.getText().toString()));
        assertEquals(page.getString(R.string.article_had_collect), state.getText().toString());
        // the title (none is passed) stands in the pictures' title row, not as an empty band under it
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) page.findViewById(R.id.tv_article_title).getParent()).getOrientation());
    }

    private static Intent nextArticle(android.app.Activity from) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it pops. Each round pops one started
        // intent, and any intent for another screen is passed over.
        Intent[] article = {null};
        framesUntil(() -> (article[0] = shadowOf(from).getNextStartedActivity()) != null && article[0].getComponent() != null
            && CommentArticleActivity.class.getName().equals(article[0].getComponent().getClassName()));
        return article[0];
    }

    @Test
    public void articleOpensFromTheFeedAndCollectedOnesAreListedAndOpenUnderMyCollectionsUntilUncollected() throws Exception {
        // Creates the user on the server before the screen is built and the articles are
        // collected.
        createAccount();
        MainActivity main = discoverTab();
        RecyclerView feed = main.findViewById(R.id.recyclerView);
        // the feed's first article, the newest
        assertEquals("Evening routine for an even skin tone", title(feed, 1).getText().toString());
        // Position 1 is the first article. Its tap must start the comment article screen for id
        // 1006.
        feed.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent fromFeed = nextArticle(main);
        assertEquals("1006", fromFeed.getStringExtra("key_intent_article_id"));
        collectOnItsPage(fromFeed);
        // The second article is opened directly by id, with a praised number of 0, without going
        // through the feed.
        collectOnItsPage(new Intent(RuntimeEnvironment.getApplication(), CommentArticleActivity.class)
            .putExtra("key_intent_article_id", "1003").putExtra("key_intent_praised_number", 0));

        MyCollectArticleActivity collections = Robolectric.buildActivity(MyCollectArticleActivity.class).setup().get();
        RecyclerView list = collections.findViewById(R.id.recyclerView);
        // The two articles on screen, and the list's footer.
        framesUntil(() -> list.getChildCount() == 2);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(title(list, 0).isShown() && title(list, 1).isShown());
        // 1003 was collected second but is listed first.
        assertEquals("Sun care against spots", title(list, 0).getText().toString());
        assertEquals("Evening routine for an even skin tone", title(list, 1).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("1003", nextArticle(collections).getStringExtra("key_intent_article_id"));

        int[] answer = {-1};
        // Removes both collects in one call with comma-joined ids, then waits for the callback
        // code 0. A fresh collections screen must then show its empty layout.
        ArticleCloudDownLoader.getInstance().deleteCollectArticleById("reader-1", "1003,1006", (code, data) -> answer[0] = code);
        framesUntil(() -> answer[0] == 0);
        MyCollectArticleActivity again = Robolectric.buildActivity(MyCollectArticleActivity.class).setup().get();
        View empty = again.findViewById(R.id.no_collect_line_layout);
        framesUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertNotNull(shownText(empty, again.getString(R.string.collect_no_article)));
    }

    @Test
    public void hotTagOpensTheListOfItsLabel() throws Exception {
        MainActivity main = discoverTab();
        main.findViewById(R.id.anti_sun_linear_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The anti-sun tag passes its label to the list screen under tag_name_string.
        assertEquals("sun", intent.getStringExtra("tag_name_string"));
        LabelArticleListActivity activity = Robolectric.buildActivity(LabelArticleListActivity.class, intent)
            .setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The one article labelled "sun", and the list's footer, on screen.
        framesUntil(() -> list.getChildCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Sun care against spots", title(list, 0).getText().toString());
        assertTrue(title(list, 0).isShown());
    }

    /** A feed view that keeps what the presenter hands it. */
    private ArticleContract.View recordingView() {
        // Only the list callbacks record anything. The hint, comment-state and praise callbacks do
        // nothing.
        return new ArticleContract.View() {
            @Override
            public void showTheSearchTextHint(List<String> hotTags) {
            }

            @Override
            public void setTheCommentState() {
            }

            @Override
            public void showArticleList(List<LocalArticleBean> localArticleBeans) {
                shown = localArticleBeans;
            }

            @Override
            public void showMoreArticleList(List<LocalArticleBean> localArticleBeans) {
                shownMore = localArticleBeans;
            }

            @Override
            public void showMoreArticleListFail() {
                noMore = true;
            }

            @Override
            public void showArticlePraised(int position, LocalArticleBean articleInfo) {
            }
        };
    }

    @Test
    public void firstPageIsShownAndThePageAfterTheLastEndsTheFeed() throws Exception {
        ArticlePresenterImpl presenter = new ArticlePresenterImpl(recordingView());
        // A builder with no settings asks for the first page, which must hold six articles.
        presenter.loadArticleList(new PagedArticleQueryInfo.Builder().create());
        waitFor(() -> shown != null);
        assertNotNull(shown);
        assertEquals(6, shown.size());

        // The cloud holds one page: asking for page 2 ends the feed.
        presenter.loadMoreArticleList(new PagedArticleQueryInfo.Builder().setPage(2).create());
        waitFor(() -> noMore);
        assertTrue(noMore);
        // The failed page leaves shownMore null and the first page that was already shown
        // untouched.
        assertEquals(null, shownMore);
        assertFalse(shown.isEmpty());
    }

    @Test
    public void aPageAskedForWhileTheFirstPagesPicturesAreStillComingIsAddedBelowIt() throws Exception {
        ArticlePresenterImpl presenter = new ArticlePresenterImpl(recordingView());
        // The user scrolls to the end before the first page's pictures have come.
        presenter.loadArticleList(new PagedArticleQueryInfo.Builder().setSize(2).create());
        // Issued straight after the first request, without waiting for it. Page 2 of size 2 must
        // arrive as its own list with different articles, and must not replace the first page.
        presenter.loadMoreArticleList(new PagedArticleQueryInfo.Builder().setSize(2).setPage(2).create());
        waitFor(() -> shown != null && shownMore != null);
        assertNotNull(shown);
        assertNotNull(shownMore);
        assertEquals(2, shown.size());
        assertEquals(2, shownMore.size());
        assertFalse(shown.get(0).getId().equals(shownMore.get(0).getId()));

        List<ArticleSearchShowEntity> labelled = new ArrayList<>();
        List<ArticleSearchShowEntity> labelledMore = new ArrayList<>();
        LabelSearchArticleManager manager = new LabelSearchArticleManager();
        // The callbacks append rather than replace, so a page delivered twice would show in the
        // sizes checked below.
        manager.setResponseListener(new LabelSearchArticleManager.LabelResponseListener() {
            @Override
            public void showArticleList(List<ArticleSearchShowEntity> showList) {
                labelled.addAll(showList);
            }

            @Override
            public void showMoreArticleList(List<ArticleSearchShowEntity> showList) {
                labelledMore.addAll(showList);
            }

            @Override
            public void showSearchFail() {
            }

            @Override
            public void showLoadMoreSearchFail() {
                noMore = true;
            }
        });
        String userId = SkinHistoryManager.getInstance().getCurrentUserId();
        // The same on the list of a label: the user scrolls to the end of the "sun" list, whose
        // further page is empty, before its pictures have come.
        manager.getArticlesByLabels(userId, new LabelSearchParas("sun", 1));
        manager.getMoreArticlesByLabels(userId, new LabelSearchParas("sun", 2));
        // Waits until both the first "sun" page and the failure of its further page have arrived.
        waitFor(() -> noMore && !labelled.isEmpty());
        assertEquals(1, labelled.size());
        assertTrue(labelledMore.isEmpty());
    }

    @Test
    public void aSecondArticleCanBePraisedAfterTheFirst() throws Exception {
        // Holds the positions passed to showArticlePraised, in the order they were reported.
        List<Integer> praised = new ArrayList<>();
        ArticlePresenterImpl presenter = new ArticlePresenterImpl(new ArticleContract.View() {
            @Override
            public void showTheSearchTextHint(List<String> hotTags) {
            }

            @Override
            public void setTheCommentState() {
            }

            @Override
            public void showArticleList(List<LocalArticleBean> localArticleBeans) {
                shown = localArticleBeans;
            }

            @Override
            public void showMoreArticleList(List<LocalArticleBean> localArticleBeans) {
            }

            @Override
            public void showMoreArticleListFail() {
            }

            @Override
            public void showArticlePraised(int position, LocalArticleBean articleInfo) {
                praised.add(position);
            }
        });
        presenter.loadArticleList(new PagedArticleQueryInfo.Builder().create());
        waitFor(() -> shown != null);
        // The two praises are issued back to back. Both must be reported at once and in order, and
        // the second article must be marked praised.
        presenter.praiseArticle(shown, 0);
        presenter.praiseArticle(shown, 1);
        assertEquals(Arrays.asList(0, 1), praised);
        assertTrue(shown.get(1).isPraised());
    }
}
