/*
 * Writes photo files for two fake tests and walks the history comparison screens. These are
 * SubProjectActivity's compare entrance, HistoryImgCompareActivity with its overlaid photos and
 * slider, the zoom and image screens, and the rows for two other item types. The second half
 * drives YoungOldActivity, which finds its pictures by the same file naming; layers() reads them
 * back from its compare view's private bitmap fields. BitmapUtil is a singleton that carries the
 * diff info and bitmaps between screens, so its setters must run before the screens that read them
 * start. Several tests poll the main looper with short sleeps because pictures may appear only
 * after setup returns.
 */
package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.bean.SkinStatusDiffInfo;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.CommonUtil2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * From a history item's detail: two historical photos of the same item side by side, and zoomed.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryPhotoCompareTest {
    private static final String USER = "compare-user";

    /**
     * Writes a 300×400 PNG of one solid colour under the file name the app builds for this user,
     * time and picture type 6. Each test's photo can then be told apart by its colour.
     */
    private static void savePhoto(long timestamp, int color) throws Exception {
        String name = FileUtils.getFileName(CommonUtil2.buildPicFileName(USER, timestamp, 6));
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        // Saved in the app's external files dir, where the screens look. try-with-resources closes
        // the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.getExternalFilesDir(), name))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void twoPhotosAreComparedAndZoomed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper.getInstance().putString(app, "user_id", USER);
        long before = 1_700_000_000_000L;
        // 9 × 24 × 3600 × 1000 = 777,600,000 ms, the nine days also given as skin_exam_days below.
        long now = before + 9L * 24 * 3600 * 1000;
        savePhoto(before, Color.BLUE);
        savePhoto(now, Color.RED);
        // A history row opens its item's detail: with no earlier test to compare, it says so.
        Intent row = new Intent(app, SubProjectActivity.class).putExtra("sub_project_type", 0)
                .putExtra("request_from_network_timestamps", now).putExtra("sub_id", "0");
        SubProjectActivity detail = Robolectric.buildActivity(SubProjectActivity.class, row).setup().get();
        detail.findViewById(R.id.history_img_compare_entrance).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no diff info set yet, the compare entrance shows this reminder dialog instead of
        // opening the compare screen.
        assertNotNull(detail.getFragmentManager().findFragmentByTag("historyImgRemindDialog"));
        // The diff of two tests as the server sends it and the home tab keeps it.
        BitmapUtil.getInstance().setDiffInfo(new Gson().fromJson("{\"homePageInfo\":{\"skin_exam_days\":9},"
                + "\"detailCommentMap\":{\"pores\":\"fewer pores\"},"
                + "\"historyExamResultDetail\":{\"time_stamp\":" + before + "},"
                + "\"currExamResultDetail\":{\"time_stamp\":" + now + "}}", SkinStatusDiffInfo.class));
        // A new detail page is built after the diff info is set, and its entrance now starts the
        // compare screen.
        detail = Robolectric.buildActivity(SubProjectActivity.class, row).setup().get();
        detail.findViewById(R.id.history_img_compare_entrance).performClick();

        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals("pores", intent.getStringExtra("type"));
        HistoryImgCompareActivity compare = Robolectric.buildActivity(HistoryImgCompareActivity.class, intent).setup().get();
        // The lost-photo notice stays hidden because both files exist.
        assertEquals(View.GONE, compare.findViewById(R.id.layout_history_img_lost).getVisibility());
        Bitmap shownBefore = ((BitmapDrawable) ((ImageView) compare.findViewById(R.id.history_before_img)).getDrawable()).getBitmap();
        Bitmap shownNow = ((BitmapDrawable) ((ImageView) compare.findViewById(R.id.history_curr_img)).getDrawable()).getBitmap();
        // Both photos are drawn at the same size so a column means the same place in each.
        assertEquals(shownBefore.getWidth(), shownNow.getWidth());
        // the earlier photo lies over the current one, and moving the slider to its middle shows half of it
        View beforeView = compare.findViewById(R.id.history_before_img);
        View nowView = compare.findViewById(R.id.history_curr_img);
        // Same left and top, so the before view lies exactly over the current one.
        assertEquals(nowView.getLeft(), beforeView.getLeft());
        assertEquals(nowView.getTop(), beforeView.getTop());
        // Runs posted work due within 300 ms before the slider moves.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ((SeekBar) compare.findViewById(R.id.history_img_compare_seek_bar)).setProgress(50);
        // At progress 50 the before bitmap is cropped to half the width. With integer division, a
        // width of 301 would give 150.
        Bitmap half = ((BitmapDrawable) ((ImageView) beforeView).getDrawable()).getBitmap();
        assertEquals(shownNow.getWidth() / 2, half.getWidth());
        ImageView icon = compare.findViewById(R.id.history_img_compare_seekBar_icon);
        // The slider icon must be shown, laid out with a nonzero height, and given a drawable.
        assertTrue(icon.isShown() && icon.getHeight() > 0 && icon.getDrawable() != null);

        compare.findViewById(R.id.history_img_compare_zoom).performClick();
        Intent zoomIntent = shadowOf(compare).getNextStartedActivity();
        assertNotNull(zoomIntent);
        // The older test's photo is the "before" one.
        assertTrue(zoomIntent.getStringExtra("oldPath").endsWith(FileUtils.getFileName(CommonUtil2.buildPicFileName(USER, before, 6))));
        assertTrue(zoomIntent.getStringExtra("nowPath").endsWith(FileUtils.getFileName(CommonUtil2.buildPicFileName(USER, now, 6))));
        // The zoom screen is built from the intent the compare screen sent.
        HistoryCompareZoomActivity zoom = Robolectric.buildActivity(HistoryCompareZoomActivity.class, zoomIntent).setup().get();
        assertTrue(((ImageView) zoom.findViewById(R.id.history_curr_img)).getDrawable() instanceof BitmapDrawable);
        // An item page's photo hands the pair to the image screen, which shows it in its free height.
        BitmapUtil.getInstance().setProcessedBitmap(shownNow);
        BitmapUtil.getInstance().setSourceBitmap(shownBefore);
        // The image screen reads the pair from BitmapUtil, so both setters run before it is built.
        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, new Intent(app, ImageActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the image screen's photo is 0 px tall", image.findViewById(R.id.compare_img_view).getHeight() > 0);

        // The acne page's compare: its count and marks rows each show their own picture.
        detail = Robolectric.buildActivity(SubProjectActivity.class, new Intent(row).putExtra("sub_project_type", 10)).setup().get();
        detail.findViewById(R.id.history_img_compare_entrance).performClick();
        // Started with the intent the acne detail page sent.
        compare = Robolectric.buildActivity(HistoryImgCompareActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        Drawable acne = ((TextView) compare.findViewById(R.id.history_img_item_name_01)).getCompoundDrawables()[0];
        Drawable marks = ((TextView) compare.findViewById(R.id.history_img_item_name_02)).getCompoundDrawables()[0];
        // Both row icons must have bounds, or they would draw nothing.
        assertTrue(acne.getBounds().width() > 0 && marks.getBounds().width() > 0);
        // Compares the top-left pixel of each row's icon bitmap; equal pixels suggest the same
        // picture in both rows.
        assertNotEquals(((BitmapDrawable) acne).getBitmap().getPixel(0, 0), ((BitmapDrawable) marks).getBitmap().getPixel(0, 0));
        assertTrue(compare.findViewById(R.id.history_img_item_name_02).isShown());

        // The red zone's compare has its one score row only.
        detail = Robolectric.buildActivity(SubProjectActivity.class, new Intent(row).putExtra("sub_project_type", 2)).setup().get();
        detail.findViewById(R.id.history_img_compare_entrance).performClick();
        compare = Robolectric.buildActivity(HistoryImgCompareActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(compare.findViewById(R.id.history_img_item_name_01).isShown());
        // Each id belongs to the second row, and none may be shown for this item.
        for (int id : new int[] {R.id.history_img_item_name_02, R.id.history_img_item_data_before_02,
                R.id.history_img_item_data_after_02, R.id.history_img_item_data_trend_02,
                R.id.history_img_days_before_02}) {
            assertFalse("the red compare shows a second row", compare.findViewById(id).isShown());
        }
    }

    /**
     * A separate user, so these file names never match those saved for USER.
     */
    private static final String AGEING_USER = "young-old-user";

    /** The young/old screen of the test at timestamp, opened on one item's pictures. */
    private static Intent youngOld(long timestamp, String type, String result) {
        Application app = RuntimeEnvironment.getApplication();
        // Stores the user id as a side effect, so the screen builds file names for AGEING_USER.
        PreferenceHelper.getInstance().putString(app, "user_id", AGEING_USER);
        return new Intent(app, YoungOldActivity.class).putExtra("type", type).putExtra("result", result)
                .putExtra("data", "{\"time_stamp\":" + timestamp + ",\"user_subid\":\"0\"}");
    }

    /** A picture of the young/old screen, told apart from the others by its height. */
    private static void saveAgeingPhoto(long timestamp, int type, int height) throws Exception {
        String name = FileUtils.getFileName(CommonUtil2.buildPicFileName(AGEING_USER, timestamp, type));
        // A width of 100 means layers() reports the saved height unchanged.
        Bitmap photo = Bitmap.createBitmap(100, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.getExternalFilesDir(), name))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The heights of the compare view's original, old and young layers at 100 px wide, as they stand. */
    private static String layers(View face) {
        StringBuilder heights = new StringBuilder();
        for (String layer : new String[] {"firstBitmap", "secondBitmap", "thirdBitmap"}) {
            Bitmap bitmap = ReflectionHelpers.getField(face, layer);
            // Scales each layer to 100 px wide: a 200×360 bitmap gives 360 × 100 / 200 = 180.
            // Unloaded layers read as none.
            heights.append(bitmap == null ? "none" : Math.round(bitmap.getHeight() * 100f / bitmap.getWidth())).append(' ');
        }
        return heights.toString().trim();
    }

    @Test
    public void theImageViewerGetsTheIconOfTheItemShown() {
        YoungOldActivity ageing = Robolectric.buildActivity(YoungOldActivity.class,
                youngOld(1_700_100_000_000L, "acne", null)).setup().get();
        // Clicking the picture opens the viewer. Its icon extra must be the acne mipmap, the item
        // the screen opened on.
        ageing.findViewById(R.id.young_old_user_img).performClick();
        Intent viewer = shadowOf(ageing).getNextStartedActivity();
        assertEquals(R.mipmap.young_old_acne, viewer.getIntExtra("item_icon_resource_id", 0));
    }

    @Test
    public void afterAFailedPictureTheNextItemShowsItsOwnThreePictures() throws Exception {
        long timestamp = 1_700_200_000_000L;
        // pores and blackheads: original and young, their old pictures missing
        saveAgeingPhoto(timestamp, 80, 110);
        saveAgeingPhoto(timestamp, 50, 120);
        saveAgeingPhoto(timestamp, 81, 130);
        saveAgeingPhoto(timestamp, 52, 140);
        // red zone: original, young and old
        saveAgeingPhoto(timestamp, 82, 160);
        saveAgeingPhoto(timestamp, 54, 170);
        saveAgeingPhoto(timestamp, 55, 180);
        YoungOldActivity ageing = Robolectric.buildActivity(YoungOldActivity.class,
                youngOld(timestamp, "pores", null)).setup().get();
        // Waits up to about 10 s for the first item's original and young pictures before other
        // items are picked.
        for (int i = 0; i < 500 && (ReflectionHelpers.getField(ageing, "originalBitmap") == null
                || ReflectionHelpers.getField(ageing, "youngBitmap") == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The user picks blackheads and, before they show, the red zone.
        ageing.findViewById(R.id.young_old_item_blackhead).performClick();
        ageing.findViewById(R.id.young_old_item_red_zone).performClick();
        View face = ageing.findViewById(R.id.young_old_user_img);
        // the red zone's original, old and young pictures
        String red = "160 180 170";
        for (int i = 0; i < 500 && !red.equals(layers(face)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(red, layers(face));
    }

    @Test
    public void leavingWhileThePicturesAreMadeEndsTheWaitForThem() {
        ActivityController<YoungOldActivity> controller = Robolectric.buildActivity(YoungOldActivity.class,
                youngOld(1_700_300_000_000L, "pores", "{\"pores\":{}}")).setup();
        // The handler is private, so it is read by reflection. With a result given, setup leaves a
        // message 0 queued on it.
        Handler polling = ReflectionHelpers.getField(controller.get(), "handler");
        assertTrue(polling.hasMessages(0));
        controller.pause().stop().destroy();
        // Destroying the activity must remove that queued message.
        assertFalse(polling.hasMessages(0));
    }

    @Test
    public void anItemPickedWhileThePicturesAreMadeIsShownOnceTheyAre() throws Exception {
        long timestamp = 1_700_400_000_000L;
        YoungOldActivity ageing = Robolectric.buildActivity(YoungOldActivity.class,
                youngOld(timestamp, "pores", "{\"pores\":{}}")).setup().get();
        // The red zone is picked before any of its files exist; they are saved afterwards.
        ageing.findViewById(R.id.young_old_item_red_zone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        saveAgeingPhoto(timestamp, 82, 160);
        saveAgeingPhoto(timestamp, 54, 170);
        saveAgeingPhoto(timestamp, 55, 180);
        View face = ageing.findViewById(R.id.young_old_user_img);
        for (int i = 0; i < 500 && !"160 180 170".equals(layers(face)); i++) {
            // Advances the clock 100 ms per round so the screen's delayed polls fire and find the
            // new files.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals("160 180 170", layers(face));
    }
}
