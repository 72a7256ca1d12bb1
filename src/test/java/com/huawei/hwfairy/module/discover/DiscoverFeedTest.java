package com.huawei.hwfairy.module.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.article.bean.LocalArticleBean;
import com.huawei.hwfairy.article.bean.PagedArticleQueryInfo;
import com.huawei.hwfairy.model.network.ResponseStr;
import com.huawei.hwfairy.server.FairyServer;
import com.huawei.hwfairy.util.network.CloudAccessClient;
import com.huawei.hwfairy.util.network.ResultJsonDeser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The discover tab's article feed, paged from the cloud, as its presenter hands it to the tab.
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
        System.setProperty("hwfairy.server", server.getAddress());
        // The Retrofit the app builds for its back end; on a phone it answers on the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        CloudAccessClient.getInstance().setConfig(new Retrofit.Builder().baseUrl(server.getAddress())
            .addConverterFactory(GsonConverterFactory.create(
                new GsonBuilder().registerTypeAdapter(ResponseStr.class, new ResultJsonDeser()).create()))
            .callbackExecutor(main::post).build());
        PreferenceHelper.getInstance().put(RuntimeEnvironment.getApplication(), "user_id", "reader-1");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("hwfairy.server");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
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
