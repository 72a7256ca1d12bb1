/*
 * Drives WelfareFragment inside a bare FragmentActivity and checks what its banner and forum entry
 * start. Each test sets the "had_welfare" preference before the fragment is committed. Where pages
 * come over the network, the test polls the main looper until the banner holds two pages. It then
 * measures and lays out the banner's ViewPager by hand so a page view exists to click. Started
 * intents are read back from the host's shadow, and the forum activity is built from that intent
 * so its WebView can be inspected.
 */
package com.huawei.hwfairy.module.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.huawei.dg.banner.Banner;
import com.huawei.dg.checkurl.WhiteUrlUtil;
import com.huawei.fairyactivity.view.FairyActivityDetailsActivity;
import com.huawei.fairyapi.FairyTestBackEnd;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.view.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The welfare tab's banners: the running campaigns marked for the carousel turn into its pages,
 * and a tap on a page opens that campaign; a forum entry, shown with its word, opens its forum page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WelfareBannerTest {
    @Test
    public void carouselCampaignsBecomeBannerPagesThatOpenTheCampaign() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Connected before the fragment is committed, since the later banner count of 2 and the
        // campaign id "S01" depend on what this account's campaigns hold.
        FairyTestBackEnd.connectCloud(app, "welfare-user");
        // the welfare guide was seen before
        PreferenceHelper.getInstance().putBoolean(app, "had_welfare", true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's views are in the activity
        // before findViewById on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WelfareFragment()).commitNow();

        Banner banner = host.findViewById(R.id.banner);
        // Polls up to 3000 rounds of 20 ms, about a minute, and stops as soon as two pages exist.
        // Idling the main looper runs whatever the loading has posted to it. On a timeout the
        // assertion below reports the real count.
        for (int i = 0; i < 3000 && banner.getCount() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(2, banner.getCount());

        // The ViewPager is taken to be the banner's first child; anything else throws
        // ClassCastException here.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // ViewPager adds its page views while it measures, so without this measure and layout
        // getChildAt(0) would find no page to click.
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 400);
        pages.getChildAt(0).performClick();
        // Returns, and consumes, the oldest intent the host started, or null if it started none.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(FairyActivityDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("S01", opened.getStringExtra("activity_key_activity_id"));
    }

    @Test
    public void forumEntryOpensItsPageAndRunsTheDatelineScriptInIt() {
        Application app = RuntimeEnvironment.getApplication();
        // No cloud connection here, because only the forum entry is exercised and it does not wait
        // on campaign data.
        PreferenceHelper.getInstance().putBoolean(app, "had_welfare", true);
        // the white list the main screen fetched names the forum
        WhiteUrlUtil.getInstance().setStartList("https://bbs.example/,");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WelfareFragment()).commitNow();
        View entry = host.findViewById(R.id.iv_skin_communication);
        // the entry shows its word where it is pressed
        ArrayList<View> word = new ArrayList<>();
        ((View) entry.getParent()).findViewsWithText(word, "Skin talk", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, word.size());
        entry.performClick();
        // Robolectric only records a started activity, so the test builds it from the recorded
        // intent to run its setup and page load.
        TalkAboutActivity forum = Robolectric.buildActivity(TalkAboutActivity.class,
            shadowOf(host).getNextStartedActivity()).setup().get();
        WebView page = forum.findViewById(R.id.webView);
        // The shadow keeps the argument of the last loadUrl call. No page is actually fetched.
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("https://bbs.example/forum-3792-8444-1.html", url);

        // Once the page has loaded, a script runs in it; the browser does not leave for an address.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:"));
    }

    @Test
    public void bannerPageTappedAfterARefreshWithoutCarouselCampaignsOpensNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FairyTestBackEnd.connectCloud(app, "welfare-user");
        PreferenceHelper.getInstance().putBoolean(app, "had_welfare", true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Kept in a variable so the test can call showBanners on this same instance later.
        WelfareFragment welfare = new WelfareFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, welfare).commitNow();
        Banner banner = host.findViewById(R.id.banner);
        for (int i = 0; i < 3000 && banner.getCount() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A refresh finds no campaign marked for the carousel; the banner keeps its pages.
        welfare.showBanners(new ArrayList<>(), new ArrayList<>());

        ViewPager pages = (ViewPager) banner.getChildAt(0);
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 400);
        pages.getChildAt(0).performClick();
        // Nothing was started earlier in this test, so a null here means the tap itself started no
        // activity.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
