/*
 * Three Robolectric tests of share buttons: each checks the intent that the click starts, and two
 * of them also open that intent as PreviewActivity. The summary tests point the app at the shared
 * FairyServer through RunningStandIn.address() and applyDomainConfig, create the signed-in user's
 * account there with a blocking Retrofit call, open SummaryActivity with the JSON in RESULT, wait
 * until the pores score shows, and then click share. The campaign test loads a page from the app's
 * assets in BannerActivity. The PhoneWebView shadow is installed through @Config, so every WebView
 * in these tests gets its bounds from View's own setFrame.
 */
package com.huawei.hwfairy.sharelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.network.CloudClient;
import com.huawei.hwfairy.model.network.ResponseStr;
import com.huawei.hwfairy.server.RunningStandIn;
import com.huawei.hwfairy.util.domain.DomainConfigManager;
import com.huawei.hwfairy.util.network.ResultJsonDeser;
import com.huawei.hwfairy.view.activity.BannerActivity;
import com.huawei.hwfairy.view.activity.SummaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.time.Duration;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sharing: the summary of a test and a campaign's page draw their picture where the share
 * preview reads it, and the preview shows it scaled to the screen; a summary turned with the
 * phone shows its result once and still shares.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SharePreviewTest.PhoneWebView.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SharePreviewTest {
    /** A test's result as the analysis screen hands it to the summary. */
    private static final String RESULT = "{\"comp_result\":{\"score\":77,\"age\":25,\"make_up\":0},"
        + item("pores", 71) + item("black_head", 72) + item("red", 73) + item("spot", 74) + item("nasolabial_fold", 76)
        + item("panda_eye", 68) + item("acne", 79) + item("brown", 70)
        + "\"wrinkle\":{\"score\":75,\"score_show\":75,\"score_eye_show\":75,\"score_forehead_show\":75}}";

    /**
     * Each entry ends with a comma, so entries can be chained inside RESULT; e.g. item("pores",
     * 71) gives "pores":{"score":71,"score_show":71}, and the wrinkle entry that closes the object
     * carries no trailing comma.
     */
    private static String item(String name, int score) {
        return "\"" + name + "\":{\"score\":" + score + ",\"score_show\":" + score + "},";
    }

    /** The phone's WebView takes the frame its layout gives it (Robolectric's leaves it to an absent engine). */
    @Implements(WebView.class)
    public static class PhoneWebView extends ShadowWebView {
        /**
         * Robolectric injects the WebView this shadow belongs to.
         */
        @RealObject
        private WebView real;

        /**
         * Replaces ShadowWebView's setFrame, so the WebView takes the left, top, right and bottom
         * its layout passes, and getWidth and getHeight follow the layout.
         */
        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            // The reflector calls View.setFrame directly on the real object, bypassing this
            // shadow, so the call does not loop back into this method.
            return reflector(ViewFrame.class, real).setFrame(left, top, right, bottom);
        }
    }

    @ForType(View.class)
    interface ViewFrame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }

    /**
     * Moves the main looper's clock ahead 100 ms and runs the tasks that are due, then sleeps 20
     * ms so work on background threads can move on between rounds.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    /** The preview shows the saved picture at 294/360 of the screen's width. */
    private static void preview(Intent intent) {
        // The intent must name PreviewActivity, or the activity built next would not be the
        // preview.
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        ImageView shown = preview.findViewById(R.id.share_pic);
        // Multiplying before dividing keeps integer precision, e.g. a 480 px wide screen gives 480
        // * 294 / 360 = 392.
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels * 294 / 360;
        // This cast requires the ImageView to hold a BitmapDrawable; any other drawable fails the
        // test with a ClassCastException.
        assertEquals(width, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void summarysShareDrawsTheScoresCardThePreviewShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Native libraries are then looked up in the JVM's own library path.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        // Called first so the hwfairy.server setting is current before the domain config is
        // applied.
        String backEnd = RunningStandIn.address();
        DomainConfigManager.getInstance().applyDomainConfig();
        // a signed-in user, whose account the sign-in made at the back end
        PreferenceHelper.getInstance().putString(app, "user_id", "sharer");
        UserAccount account = new UserAccount();
        account.setUser_id("sharer");
        account.setUser_nick_name("Mia");
        // Has no callback executor; execute() blocks, so the account exists at the back end before
        // the summary opens.
        new Retrofit.Builder().baseUrl(backEnd).addConverterFactory(GsonConverterFactory.create(
                new GsonBuilder().registerTypeAdapter(ResponseStr.class, new ResultJsonDeser()).create()))
            .build().create(CloudClient.class).createUserAccount(account).execute();

        Intent intent = new Intent(app, SummaryActivity.class).putExtra("result_string", RESULT).putExtra("sub_id", "0")
            .putExtra("request_from_network_timestamps", System.currentTimeMillis()).putExtra("type", 1)
            .putExtra("page_enter", "analysis_enter");
        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class, intent).setup().get();
        TextView pores = summary.findViewById(R.id.tv_pores_score);
        // At most 1000 rounds, each moving the looper clock 100 ms; contains() is used because the
        // score text may hold more than the number.
        for (int i = 0; i < 1000 && !pores.getText().toString().contains("71"); i++) {
            idle();
        }
        assertTrue(pores.getText().toString().contains("71"));

        summary.findViewById(R.id.result_share).performClick();
        Intent shared = null;
        // Up to 2000 idle rounds; the shadow of the summary reports the first activity it started
        // after the click.
        for (int i = 0; i < 2000 && shared == null; i++) {
            idle();
            shared = shadowOf(summary).getNextStartedActivity();
        }
        assertNotNull(shared);
        assertEquals("skin_report", shared.getStringExtra("report_type"));
        // the card of the scores, 360dp wide
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the dimensions are read into outWidth and outHeight; no bitmap is decoded.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(app.getExternalCacheDir(), "temp_share_pic.jpg").getPath(), size);
        // 360dp in pixels, e.g. 720 at density 2.
        assertEquals(Math.round(360 * app.getResources().getDisplayMetrics().density), size.outWidth);

        preview(shared);
    }

    @Test
    public void aTurnedSummaryShowsOneResultAndStillShares() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        String backEnd = RunningStandIn.address();
        DomainConfigManager.getInstance().applyDomainConfig();
        PreferenceHelper.getInstance().putString(app, "user_id", "turner");
        UserAccount account = new UserAccount();
        account.setUser_id("turner");
        new Retrofit.Builder().baseUrl(backEnd).addConverterFactory(GsonConverterFactory.create(
                new GsonBuilder().registerTypeAdapter(ResponseStr.class, new ResultJsonDeser()).create()))
            .build().create(CloudClient.class).createUserAccount(account).execute();

        Intent intent = new Intent(app, SummaryActivity.class).putExtra("result_string", RESULT).putExtra("sub_id", "0")
            .putExtra("request_from_network_timestamps", System.currentTimeMillis()).putExtra("type", 1)
            .putExtra("page_enter", "analysis_enter");
        // the phone is turned while the summary shows
        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class, intent).setup().recreate().get();
        // After recreate() the fragment manager must hold exactly one fragment, so the result is
        // not shown twice.
        assertEquals(1, summary.getSupportFragmentManager().getFragments().size());
        TextView pores = summary.findViewById(R.id.tv_pores_score);
        // Here the share goes ahead even if the score never appears; only the started intent is
        // checked.
        for (int i = 0; i < 1000 && !pores.getText().toString().contains("71"); i++) {
            idle();
        }
        summary.findViewById(R.id.result_share).performClick();
        Intent shared = null;
        for (int i = 0; i < 2000 && shared == null; i++) {
            idle();
            shared = shadowOf(summary).getNextStartedActivity();
        }
        assertNotNull(shared);
        assertEquals("skin_report", shared.getStringExtra("report_type"));
    }

    @Test
    public void campaignPagesShareWritesThePictureThePreviewShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The page is loaded from the app's assets, so no server is involved.
        Intent intent = new Intent(app, BannerActivity.class).putExtra("key_intent_banner_id", "S01")
            .putExtra("key_intent_banner_url", "file:///android_asset/campaign/S01.html");
        BannerActivity page = Robolectric.buildActivity(BannerActivity.class, intent).setup().get();
        // There is a single idle and no polling: the share activity must already be started when
        // performClick returns, or shared is null and the next line throws.
        idle();
        page.findViewById(R.id.article_share).performClick();
        Intent shared = shadowOf(page).getNextStartedActivity();
        assertEquals("banner", shared.getStringExtra("report_type"));
        // written where the preview reads it
        assertTrue(new File(app.getExternalCacheDir(), "temp_share_pic.jpg").length() > 0);
        // The same picture file is then read by the preview and shown at the scaled width.
        preview(shared);
    }
}
