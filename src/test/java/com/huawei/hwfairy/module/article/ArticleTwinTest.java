/*
 * Drives two article list screens against a local back-end server as user "reader-2". One is this
 * package's ArticleListActivity, where praise and collect taps on the first row change its counts.
 * The other is the same-named screen in the view package, which must show the same six-article
 * page. After the collect, a fresh MyCollectArticleActivity is built to show that the collect
 * reached the server's collections. Helpers poll the main looper until a condition holds, and they
 * force a layout pass so RecyclerView rows exist to read.
 */
package com.huawei.hwfairy.module.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.huawei.fairyapi.FairyTestBackEnd;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.server.FairyServer;
import com.huawei.hwfairy.view.activity.MyCollectArticleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * The older article list screens: the page of articles, a praise counted once, and a collect that
 * lands under my collections.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTwinTest {
    private FairyServer server;

    @Before
    public void setUp() throws Exception {
        server = new FairyServer(0);
        server.start();
        FairyTestBackEnd.pointCloudAt(server, RuntimeEnvironment.getApplication(), "reader-2");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("hwfairy.server");
    }

    /**
     * Tries at most 3000 times, 30 ms apart, and returns without failing on timeout, so the
     * assertion that follows reports it.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Measures and lays the list out at a fixed 1080 by 4000 pixels, because under Robolectric
     * rows appear only after a layout pass. Calling it before each read makes rebound row data
     * visible.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Reads the text of the given view in the first laid-out row, adapter position 0 on a list
     * that starts at the top.
     */
    private static String text(RecyclerView list, int id) {
        return ((TextView) laidOut(list).getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void articleIsPraisedOnceAndCollectedIntoMyCollections() throws Exception {
        ArticleListActivity screen = Robolectric.buildActivity(ArticleListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_activity);
        // Waits for the page to arrive, then expects exactly six rows.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(6, list.getAdapter().getItemCount());

        int praised = Integer.parseInt(text(list, R.id.tv_article_praise));
        // The first tap uses the row as it stands. The second lays the list out again first, so it
        // hits the row as rebound after the first tap, and it still must count only once.
        list.getChildAt(0).findViewById(R.id.tv_article_praise).performClick();
        // A second tap on the next frame does not count again.
        laidOut(list).getChildAt(0).findViewById(R.id.tv_article_praise).performClick();
        // Runs the posted work before the count is read back.
        ShadowLooper.idleMainLooper();
        assertEquals(String.valueOf(praised + 1), text(list, R.id.tv_article_praise));

        int collected = Integer.parseInt(text(list, R.id.tv_article_collect));
        list.getChildAt(0).findViewById(R.id.tv_article_collect).performClick();
        // This is checked before the looper is idled, so the collect count must change at once on
        // the tap.
        assertEquals(String.valueOf(collected + 1), text(list, R.id.tv_article_collect));
        ShadowLooper.idleMainLooper();

        MyCollectArticleActivity mine = Robolectric.buildActivity(MyCollectArticleActivity.class).setup().get();
        RecyclerView collections = mine.findViewById(R.id.recyclerView);
        // The adapter can still be null before the screen's data arrives. More than one item means
        // the footer plus at least one article.
        waitFor(() -> collections.getAdapter() != null && collections.getAdapter().getItemCount() > 1);
        // The collected article and the list's footer.
        assertEquals(2, collections.getAdapter().getItemCount());
    }

    @Test
    public void olderListShowsThePageThroughItsRequestManager() throws Exception {
        // Fully qualified, because a class with the same simple name sits in this test's package.
        com.huawei.hwfairy.view.activity.ArticleListActivity screen =
            Robolectric.buildActivity(com.huawei.hwfairy.view.activity.ArticleListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_activity);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(text(list, R.id.tv_article_title).length() > 0);
    }
}
