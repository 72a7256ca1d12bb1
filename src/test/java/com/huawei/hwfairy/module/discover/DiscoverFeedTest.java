package com.huawei.hwfairy.module.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.huawei.fairyapi.FairyTestBackEnd;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.article.bean.LocalArticleBean;
import com.huawei.hwfairy.comment.ArticleCloudDownLoader;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.article.bean.PagedArticleQueryInfo;
import com.huawei.hwfairy.server.FairyServer;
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

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The discover tab's article feed, paged from the cloud, as its presenter hands it to the tab, and
 * the articles a user collects, listed under my collections.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFeedTest {
    private FairyServer server;

    private List<LocalArticleBean> shown;

    private List<LocalArticleBean> shownMore;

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

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void collectedArticleIsListedUnderMyCollectionsUntilUncollected() throws Exception {
        CommentCommonUtil.getInstance().setUserId("reader-1");
        CommentCommonUtil.getInstance().setHadLogin(true);
        int[] answer = {-1};
        ArticleCloudDownLoader.getInstance().collectArticleById("reader-1", "1003", (code, data) -> answer[0] = code);
        waitFor(() -> answer[0] == 0);
        assertEquals(0, answer[0]);

        ActivityController<MyCollectArticleActivity> controller =
            Robolectric.buildActivity(MyCollectArticleActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        assertTrue(list.getAdapter().getItemCount() > 1);
        controller.pause().stop().destroy();

        answer[0] = -1;
        ArticleCloudDownLoader.getInstance().deleteCollectArticleById("reader-1", "1003", (code, data) -> answer[0] = code);
        waitFor(() -> answer[0] == 0);
        MyCollectArticleActivity again = Robolectric.buildActivity(MyCollectArticleActivity.class).setup().get();
        View empty = again.findViewById(R.id.no_collect_line_layout);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void labelListShowsTheArticlesOfThatLabel() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelArticleListActivity.class)
            .putExtra("tag_name_string", "sun");
        LabelArticleListActivity activity = Robolectric.buildActivity(LabelArticleListActivity.class, intent)
            .setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The one article labelled "sun", and the list's footer.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void firstPageIsShownAndThePageAfterTheLastEndsTheFeed() throws Exception {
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
                shownMore = localArticleBeans;
            }

            @Override
            public void showMoreArticleListFail() {
                noMore = true;
            }

            @Override
            public void showArticlePraised(int position, LocalArticleBean articleInfo) {
            }
        });
        presenter.loadArticleList(new PagedArticleQueryInfo.Builder().create());
        waitFor(() -> shown != null);
        assertNotNull(shown);
        assertEquals(6, shown.size());

        // The cloud holds one page: asking for page 2 ends the feed.
        presenter.loadMoreArticleList(new PagedArticleQueryInfo.Builder().setPage(2).create());
        waitFor(() -> noMore);
        assertTrue(noMore);
        assertEquals(null, shownMore);
        assertFalse(shown.isEmpty());
    }
}
