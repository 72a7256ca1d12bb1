package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BlendModeColorFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairyapi.FairyTestBackEnd;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.bean.AcneBean;
import com.huawei.hwfairy.model.bean.SkinStatusDiffInfo;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.jni.GetTipsJNI;
import com.huawei.hwfairy.model.service.ImageDataProcessService;
import com.huawei.hwfairy.module.front.DailyTipActivity;
import com.huawei.hwfairy.server.RunningStandIn;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.domain.DomainConfigManager;
import com.huawei.hwfairy.view.fragment.AcneFragment;
import com.huawei.hwfairy.view.fragment.BlackheadFragment;
import com.huawei.hwfairy.view.fragment.ColorSpotsFragment;
import com.huawei.hwfairy.view.fragment.FineLineFragment;
import com.huawei.hwfairy.view.fragment.NasolabialFoldFragment;
import com.huawei.hwfairy.view.fragment.PandaEyeFragment;
import com.huawei.hwfairy.view.fragment.PoreFragment;
import com.huawei.hwfairy.view.fragment.RedZoneFragment;
import com.huawei.hwfairy.view.view.HomeCircleBar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

/**
 * Taking a test as the app joins its screens: the course opens the camera, the rear camera takes
 * its two pictures (torch, then flash), the analysis screen has the face matched and the pictures
 * analysed, and the summary and the result pages show the scores; the new face is the owner's, a
 * visitor's or a friend's. Robolectric's camera is the phone's camera; the native analysis and the
 * back end are the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SkinTestJobsTest.PhoneCamera.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SkinTestJobsTest {
    /** The JPEG the phone's camera gives: a face-coloured oval with some skin texture. */
    private static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                double dx = (x - 120) / 100.0;
                double dy = (y - 160) / 140.0;
                int value = dx * dx + dy * dy <= 1 ? 170 + (x * 7 + y * 13) % 16 : 40;
                image.setRGB(x, y, (Math.min(255, value + 30) << 16) | (value << 8) | (value - 30 < 0 ? 0 : value - 30));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /**
     * A signed-in user takes the pictures of a test; the face is new to the phone, so the app asks
     * who it is.
     */
    private VisitorActivity newFaceTaken() throws Exception {
        Intent visitor = awaitStarted(taken());
        assertEquals(VisitorActivity.class.getName(), visitor.getComponent().getClassName());
        return open(VisitorActivity.class, visitor);
    }

    /** A signed-in user takes the pictures of a test; the analysis screen waits while the face is matched. */
    private AnalysisActivity taken() throws Exception {
        phoneWithBackCamera();

        // The course, opened on the way to the camera, is read and starts the test.
        CourseActivity course = open(CourseActivity.class, new Intent(app, CourseActivity.class).putExtra("type", 2));
        course.findViewById(R.id.start_test).performClick();
        assertTrue(PreferenceHelper.getInstance().getBoolean(app, "had_read_test_course", false));
        assertTrue(course.isFinishing());
        Intent cameraIntent = shadowOf(course).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());

        CameraActivity camera = open(CameraActivity.class, cameraIntent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shadowOf(PhoneCamera.opened).isPreviewing());
        PhoneCamera.picture = picture();
        PhoneCamera.flashModes.clear();

        // The preview checks found the face steady and in light: the auto-take fires.
        camera.onToggle(false);
        Intent analysis = awaitStarted(camera);
        assertEquals(AnalysisActivity.class.getName(), analysis.getComponent().getClassName());
        takePhotoTime = analysis.getLongExtra("key_take_photo_time", 0L);
        assertEquals(CommonUtil2.getStoredTimestamp(), takePhotoTime);
        assertTrue(camera.isFinishing());
        // Two pictures were taken, the torch shot first, then the flash shot, and both were written.
        assertEquals(Arrays.asList(Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_ON), PhoneCamera.flashModes);
        assertTrue(new File(FileUtils.getExternalFilesDir(), takePhotoTime + "__Torch.ppm").length() > 0);
        assertTrue(new File(FileUtils.getExternalFilesDir(), takePhotoTime + "__Flash.ppm").length() > 0);
        // The face match of the pictures is started for the analysis screen.
        Intent match = shadowOf(app).getNextStartedService();
        while (match != null && !"com.huawei.skindetection.service.action.MATCH_FACE".equals(match.getAction())) {
            match = shadowOf(app).getNextStartedService();
        }
        assertNotNull(match);
        assertEquals(takePhotoTime, match.getLongExtra("key_take_photo_time", 0L));

        // The analysis screen waits while the service matches the face: a first face is new, so the
        // user is asked who it is.
        AnalysisActivity waiting = open(AnalysisActivity.class, analysis);
        Robolectric.buildService(ImageDataProcessService.class, match).create().startCommand(0, 1);
        return waiting;
    }

    /** A signed-in user's phone with its back camera. */
    private void phoneWithBackCamera() throws IOException {
        RunningStandIn.address();
        app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        // The care advice the launch screen opens at each start of the app.
        File advice = new File(app.getFilesDir(), "advice_file");
        Files.copy(app.getAssets().open("skin_advice.txt"), advice.toPath(), StandardCopyOption.REPLACE_EXISTING);
        GetTipsJNI.openTipsFile(advice.getAbsolutePath());
        // A phone whose face features come from the native library, which reads the pictures
        // themselves.
        ShadowBuild.setModel("HLK-AL00");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A signed-in user whose profile is on the phone.
        PreferenceHelper.getInstance().putString(app, "user_id", user);
        // The profile as the skin-type screen saves it: born 1990-05-20, a woman, tolerant mixed skin.
        SkinHistoryManager.getInstance().addUserInfo(new UserAccount("", 0, "", "", 0, 0, 0, "1990-05-20", 2, 4,
                user, "skin", "", System.currentTimeMillis(), 0, 0, 0, 0, 0, 0, 0, 0));
        PreferenceHelper.getInstance().putBoolean(app, "had_taken_pic", true);
        PreferenceHelper.getInstance().putBoolean(app, "is_front_camera", false);
        // The phone's back camera, as the device would report it.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** The screen that was left hands the pictures on to the analysis, which opens the summary. */
    private Intent analysedUntilSummary(Activity left) {
        Intent analysis = shadowOf(left).getNextStartedActivity();
        assertEquals(AnalysisActivity.class.getName(), analysis.getComponent().getClassName());
        AnalysisActivity analysing = open(AnalysisActivity.class, analysis);
        Intent analyse = shadowOf(app).getNextStartedService();
        assertEquals("com.huawei.skindetection.service.action.ANALYSIS_PIC_DATA", analyse.getAction());
        Robolectric.buildService(ImageDataProcessService.class, analyse).create().startCommand(0, 2);
        Intent summary = awaitStarted(analysing);
        assertEquals(SummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals(takePhotoTime, summary.getLongExtra("request_from_network_timestamps", 0L));
        return summary;
    }

    /** Clicks a view of a dialog the screen shows. */
    private static void clickInDialog(Activity screen, String tag, int id) {
        screen.getFragmentManager().executePendingTransactions();
        android.app.DialogFragment dialog = (android.app.DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
        dialog.getDialog().findViewById(id).performClick();
        idle();
    }


    @Test
    public void ownerTakesATestFromTheCourseToTheResultPages() throws Exception {
        VisitorActivity who = newFaceTaken();
        // The owner confirms the new face is theirs.
        who.findViewById(R.id.btn_host).performClick();
        assertEquals("0", PreferenceHelper.getInstance().getString(app, "user_subid", ""));
        Intent summary = analysedUntilSummary(who);
        assertEquals("0", summary.getStringExtra("sub_id"));
        // The summary shows the overall score of the test.
        JSONObject scores = new JSONObject(summary.getStringExtra("result_string"));
        int overallScore = scores.getJSONObject("comp_result").getInt("score");
        int poresScore = scores.getJSONObject("pores").getInt("score");
        assertTrue(overallScore > 0);
        SummaryActivity summaryScreen = open(SummaryActivity.class, summary);
        View overall = summaryScreen.findViewById(R.id.main_user_composite_score);
        for (int i = 0; i < 3000 && (int) ReflectionHelpers.getField(overall, "progress") == 0; i++) {
            idle();
        }
        assertEquals(overallScore, (int) ReflectionHelpers.getField(overall, "progress"));
        // The summary opens on its score header: the ring, the rank and the skin age show whole on
        // the page's first screen, each word of the header is as wide as its text, no ring without a score shows.
        ViewGroup column = summaryScreen.findViewById(R.id.integral_layout_container);
        for (int id : new int[] {R.id.main_user_composite_score, R.id.main_rank_desc_tv, R.id.main_user_skin_age_tv}) {
            View part = summaryScreen.findViewById(id);
            shown(part);
            Rect onPage = new Rect(0, 0, part.getWidth(), part.getHeight());
            column.offsetDescendantRectToMyCoords(part, onPage);
            assertTrue("below the first screen at " + onPage, onPage.bottom <= ((View) column.getParent()).getHeight());
        }
        ringsScoredAndHeaderWordsWhole(summaryScreen.getWindow().getDecorView(), false);
        noEmptyRow(column);
        assertTrue(((TextView) summaryScreen.findViewById(R.id.tv_pores_score)).getText().toString()
                .contains(String.valueOf(poresScore)));

        // The pore detail opens the result pages on the pore page, with its score.
        summaryScreen.findViewById(R.id.layout_pore_detail).performClick();
        Intent pages = shadowOf(summaryScreen).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), pages.getComponent().getClassName());
        ResultActivity result = open(ResultActivity.class, pages);
        ViewPager pager = result.findViewById(R.id.result_viewPager);
        assertEquals(0, pager.getCurrentItem());
        idle();
        assertEquals(String.valueOf(poresScore), ((TextView) result.findViewById(R.id.pore_score)).getText().toString());
        // The exit and the tabs show, with the pages below them.
        shown(result.findViewById(R.id.result_exit));
        View tabs = result.findViewById(R.id.tabLayout);
        shown(tabs);
        assertTrue(pager.getTop() >= tabs.getBottom() && pager.getHeight() > 0);

        // The photo of the pore page opens the image view.
        for (int i = 0; i < 1000 && shadowOf(result).peekNextStartedActivity() == null; i++) {
            result.findViewById(R.id.ori_small_pic).performClick();
            idle();
        }
        Intent image = shadowOf(result).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        ImageActivity imageScreen = open(ImageActivity.class, image);
        assertNotNull(((ImageView) imageScreen.findViewById(R.id.compare_img_view)).getDrawable());

        // Swiping through the pages shows each item, in the order of the tabs.
        assertEquals(ITEMS.length, pager.getAdapter().getCount());
        for (int page = 0; page < ITEMS.length; page++) {
            pager.setCurrentItem(page);
            idle();
            assertEquals(ITEMS[page], shownPage(result));
        }
        // The acne page's print advice reads "More" by its picture; a tap shows all of it and reads "Less".
        View acne = shownFragment(result).getView();
        assertEquals(app.getString(R.string.span_str), shown(acne.findViewById(R.id.acne_print_span_linear_layout)));
        acne.findViewById(R.id.acne_print_span_linear_layout).performClick();
        assertEquals(app.getString(R.string.pack_up_str), shown(acne.findViewById(R.id.acne_print_span_linear_layout)));
        assertEquals(1000, ((TextView) acne.findViewById(R.id.acne_print_advice)).getMaxLines());

        // The acne page's young/old entrance opens the young/old view of this test.
        result.findViewById(R.id.history_young_old_entrance).performClick();
        Intent youngOld = shadowOf(result).getNextStartedActivity();
        assertEquals(YoungOldActivity.class.getName(), youngOld.getComponent().getClassName());
        YoungOldActivity ageing = open(YoungOldActivity.class, youngOld);
        // The face shows once its pictures are loaded, with a height on the screen.
        View face = ageing.findViewById(R.id.young_old_user_img);
        for (int i = 0; i < 3000 && ReflectionHelpers.getField(face, "firstBitmap") == null; i++) {
            idle();
        }
        idle();
        assertNotNull(ReflectionHelpers.getField(face, "firstBitmap"));
        shown(face);
    }

    /** On the ELE-L29's tall screen (1080x2340 px), which sets the camera's activity_camera2. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void theCameraShowsItsChoicesAndEachDoesItsJob() throws IOException {
        phoneWithBackCamera();
        // A first rear test opens on its tip: two tips, a word of the voice prompts and OK.
        PreferenceHelper.getInstance().putBoolean(app, "had_taken_pic", false);
        CameraActivity camera = open(CameraActivity.class, new Intent(app, CameraActivity.class));
        assertEquals(Arrays.asList(app.getString(R.string.rear_dialog1), "picture", app.getString(R.string.rear_dialog2),
                "picture", app.getString(R.string.rear_dialog3), "OK"), tipShown(camera));
        clickInDialog(camera, "FrontConditionDialog", R.id.confirm);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The rear camera offers the detailed test and a bare-face or make-up test, by their words.
        assertEquals(app.getString(R.string.precise_activity), shown(camera.findViewById(R.id.course_precise)));
        assertEquals(app.getString(R.string.history_monitor_no_makeup_str), shown(camera.findViewById(R.id.suyan_select)));
        assertEquals(app.getString(R.string.history_monitor_makeup_str), shown(camera.findViewById(R.id.makeup_select)));
        assertEquals(app.getString(R.string.camera_daily_tip), shown(camera.findViewById(R.id.front_sign)));
        shown(camera.findViewById(R.id.front_tip));
        shown(camera.findViewById(R.id.camera_exit));
        shown(camera.findViewById(R.id.gif_show_control));
        camera.findViewById(R.id.makeup_select).performClick();
        assertEquals(1, CommonUtil2.getLevel());
        camera.findViewById(R.id.suyan_select).performClick();
        assertEquals(0, CommonUtil2.getLevel());
        camera.findViewById(R.id.course_precise).performClick();
        assertEquals(PreciseTestActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        camera.findViewById(R.id.front_sign).performClick();
        assertEquals(DailyTipActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        // A phone with a front camera opens on it and on its tip: three tips and OK.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        PreferenceHelper.getInstance().putBoolean(app, "is_front_camera", true);
        camera = open(CameraActivity.class, new Intent(app, CameraActivity.class));
        assertEquals(Arrays.asList(app.getString(R.string.front_dialog1), "picture", app.getString(R.string.front_dialog2),
                "picture", app.getString(R.string.front_dialog3), "picture", "OK"), tipShown(camera));
    }

    /**
     * The camera's focus ring, opened a second time: a focus that succeeded shows the focused ring
     * in the focus colour, one that failed the failed ring without it (both camera view twins).
     */
    @Test
    public void eachFocusResultShowsItsOwnRingWhenTheCameraOpensAgain() {
        Application phone = RuntimeEnvironment.getApplication();
        Integer focused = phone.getColor(R.color.exposure_ball_line);
        new com.huawei.android.cameraview.FocusIndicator(phone);
        new com.google.android.cameraview.FocusIndicator(phone);
        com.huawei.android.cameraview.FocusIndicator ring = new com.huawei.android.cameraview.FocusIndicator(phone);
        ring.onFocusResult(true);
        idle();
        ring.setFocusAlpha(1f);
        assertEquals(focused, ringTint(ring));
        ring.onFocusResult(false);
        idle();
        ring.setFocusAlpha(1f);
        assertNull(ringTint(ring));
        com.google.android.cameraview.FocusIndicator twin = new com.google.android.cameraview.FocusIndicator(phone);
        twin.onAutoFocus(true, true);
        idle();
        twin.setFocusAlpha(1f);
        assertEquals(focused, ringTint(twin));
        twin.onAutoFocus(false, true);
        idle();
        twin.setFocusAlpha(1f);
        assertNull(ringTint(twin));
    }

    /** The colour the shown focus ring is tinted with, or null if it is drawn in its own colour. */
    private static Integer ringTint(View ring) {
        final List<ColorFilter> tints = new ArrayList<>();
        ring.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawOval(RectF oval, Paint paint) {
                tints.add(paint.getColorFilter());
            }
        });
        assertFalse(tints.isEmpty());
        return tints.get(0) == null ? null : ((BlendModeColorFilter) tints.get(0)).getColor();
    }

    /** The words and pictures the camera's tip shows, row by row ("" for a row of neither). */
    private static List<String> tipShown(Activity camera) {
        camera.getFragmentManager().executePendingTransactions();
        return rowsShown(camera.getFragmentManager().findFragmentByTag("FrontConditionDialog").getView(), new ArrayList<String>());
    }

    private static List<String> rowsShown(View view, List<String> rows) {
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            rowsShown(((ViewGroup) view).getChildAt(i), rows);
        }
        if (view.isShown() && !(view instanceof ViewGroup)) {
            rows.add(view instanceof TextView ? ((TextView) view).getText().toString()
                    : ((ImageView) view).getDrawable() != null ? "picture" : "");
        }
        return rows;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void eachSummaryEntryOpensItsOwnPage() throws Exception {
        VisitorActivity who = newFaceTaken();
        who.findViewById(R.id.btn_host).performClick();
        SummaryActivity summary = open(SummaryActivity.class, analysedUntilSummary(who));
        View overall = summary.findViewById(R.id.main_user_composite_score);
        for (int i = 0; i < 3000 && (int) ReflectionHelpers.getField(overall, "progress") == 0; i++) {
            idle();
        }
        int[] entries = {R.id.layout_pore_detail, R.id.layout_blackhead_detail, R.id.layout_wrinkle_detail,
                R.id.layout_nasolabial_detail, R.id.layout_color_sports_detail, R.id.layout_red_zone_detail,
                R.id.layout_panda_eye_detail, R.id.acne_relative_layout};
        for (int item = 0; item < entries.length; item++) {
            assertFalse(shown(summary.findViewById(entries[item])).isEmpty());
            summary.findViewById(entries[item]).performClick();
            ResultActivity pages = open(ResultActivity.class, shadowOf(summary).getNextStartedActivity());
            idle();
            assertEquals(ITEMS[item], shownPage(pages));
            entrancesOpenTheirScreens(pages);
            pages.finish();
        }

        // The skin age's icon explains the skin age.
        shown(summary.findViewById(R.id.skin_age_icon));
        summary.findViewById(R.id.skin_age_icon).performClick();
        Intent skinAge = shadowOf(summary).getNextStartedActivity();
        assertEquals(SkinAgeDescActivity.class.getName(), skinAge.getComponent().getClassName());
        open(SkinAgeDescActivity.class, skinAge);

        // The summary's share, exit, young/old and history buttons show; young/old opens this
        // test's young/old view, history leaves the summary for the history list.
        shown(summary.findViewById(R.id.result_share));
        shown(summary.findViewById(R.id.result_exit));
        shown(summary.findViewById(R.id.old_young_entrance));
        summary.findViewById(R.id.old_young_entrance).performClick();
        assertEquals(YoungOldActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
        shown(summary.findViewById(R.id.result_history));
        summary.findViewById(R.id.result_history).performClick();
        assertEquals(com.huawei.fairy.history.activity.HistoryActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
        assertTrue(summary.isFinishing());
    }

    /** The result page the pager shows. */
    private static Class<?> shownPage(ResultActivity result) {
        return shownFragment(result).getClass();
    }

    private static Fragment shownFragment(ResultActivity result) {
        for (Fragment fragment : result.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint() && fragment.isResumed()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * The shown page's "more knowledge", explanation, photo compare and young/old entrances show,
     * with a size, and each opens its screen: the knowledge page, the explanation dialog, the "no
     * earlier test" notice (a first test has nothing to compare with) and the young/old view.
     */
    private static void entrancesOpenTheirScreens(ResultActivity pages) {
        View page = shownFragment(pages).getView();
        assertFalse(shown(page.findViewById(R.id.more_knowledge)).isEmpty());
        assertFalse(shown(page.findViewById(R.id.parameter_explain)).isEmpty());
        shown(page.findViewById(R.id.history_img_compare_entrance));
        shown(page.findViewById(R.id.history_young_old_entrance));
        // Each band label under the score names its band; each dark-circle icon that shows has a size.
        for (int id : new int[] {R.id.result_level_00, R.id.result_level_01, R.id.result_level_02, R.id.result_level_03,
                R.id.left_pigment, R.id.left_blood, R.id.left_structure, R.id.left_blood1, R.id.left_structure1,
                R.id.right_pigment, R.id.right_blood, R.id.right_structure, R.id.right_blood1, R.id.right_structure1}) {
            View view = page.findViewById(id);
            assertTrue(view + " shows empty", view == null || !view.isShown()
                    || view.getHeight() > 0 && !(view instanceof TextView && ((TextView) view).length() == 0));
        }
        // No word view of the page takes a row without words once the page's advice, written from the app's pool, is in.
        ThreadPoolExecutor pool = ReflectionHelpers.getField(SharedInstances.getLargeInstance(), "executor");
        for (int i = 0; i < 300 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            idle();
        }
        idle();
        noEmptyRow(page);
        page.findViewById(R.id.more_knowledge).performClick();
        assertEquals(KnowledgeActivity.class.getName(), shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.parameter_explain).performClick();
        page.findViewById(R.id.history_img_compare_entrance).performClick();
        pages.getFragmentManager().executePendingTransactions();
        assertNotNull(pages.getFragmentManager().findFragmentByTag("myDialogFragment"));
        assertNotNull(pages.getFragmentManager().findFragmentByTag("historyImgRemindDialog"));
        page.findViewById(R.id.history_young_old_entrance).performClick();
        assertEquals(YoungOldActivity.class.getName(), shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
    }

    /** No ring without a score shows; each word view the summary's header shows is as wide as its text. */
    private static void ringsScoredAndHeaderWordsWhole(View view, boolean inHeader) {
        inHeader |= view.getId() == R.id.summary_score_linear_layout;
        if (view instanceof HomeCircleBar && view.isShown()) {
            assertTrue("a ring without a score", (int) ReflectionHelpers.getField(view, "progress") > 0);
        }
        if (inHeader && view instanceof TextView && view.isShown()) {
            TextView words = (TextView) view;
            assertTrue(words.getText() + " in " + words.getWidth() + " px", words.getWidth() >= words.getTotalPaddingLeft()
                    + Layout.getDesiredWidth(words.getText(), words.getPaint()) + words.getTotalPaddingRight());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ringsScoredAndHeaderWordsWhole(((ViewGroup) view).getChildAt(i), inHeader);
        }
    }

    /** Each word view or picture that shows with a size has its words (or a background it draws) or its picture. */
    private static void noEmptyRow(View view) {
        if (view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view instanceof TextView) {
            assertTrue("an empty row: " + view, ((TextView) view).getText().length() > 0 || view.getBackground() != null);
        }
        if (view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view instanceof ImageView) {
            assertNotNull("an empty picture: " + view, ((ImageView) view).getDrawable());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            noEmptyRow(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The ring's centre icon and words are drawn inside the ring's view. */
    private static void ringDrawnWhole(View ring) {
        ring.draw(new Canvas(Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap icon, float left, float top, Paint paint) {
                assertTrue("the icon at " + left + "," + top + " cut by " + ring.getWidth() + "x" + ring.getHeight(), left >= 0
                        && top >= 0 && left + icon.getWidth() <= ring.getWidth() && top + icon.getHeight() <= ring.getHeight());
            }

            @Override
            public void drawText(String words, float x, float y, Paint paint) {
                assertTrue(words + " at " + y + " cut", y > 0 && y <= ring.getHeight());
            }
        });
    }

    /** The view shows, with a size; returns the words it or its children show. */
    private static String shown(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder words = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (child instanceof TextView) {
                words.append(((TextView) child).getText());
            }
        }
        return words.toString();
    }

    @Test
    public void visitorTakesATestWithTheSkinTypeTheyChoose() throws Exception {
        VisitorActivity who = newFaceTaken();
        // The face is a visitor's: they give their skin type (the first button, type 2, and
        // sensitivity 1) and are analysed as the visitor.
        assertTrue(who.findViewById(R.id.button2).getHeight() > 0);
        who.findViewById(R.id.button2).performClick();
        clickInDialog(who, "SkinTypeDialog", R.id.tv_type_01);
        clickInDialog(who, "SkinTypeDialog", R.id.tv_type_05);
        clickInDialog(who, "SkinTypeDialog", R.id.tv_dialog_sure);
        assertEquals(2, SkinHistoryManager.getInstance().getVisitorInfo().getSkinType());
        Intent summary = analysedUntilSummary(who);
        assertEquals("100", summary.getStringExtra("sub_id"));
        assertTrue(summary.getBooleanExtra("isVisitor", false));
        // A visitor's summary has no history to open.
        SummaryActivity summaryScreen = open(SummaryActivity.class, summary);
        assertEquals(View.GONE, summaryScreen.findViewById(R.id.result_history).getVisibility());
        // Nor suggested plans.
        assertFalse("the suggested plans show", summaryScreen.findViewById(R.id.plan_suitable_recycle_view).isShown());
    }

    @Test
    public void friendIsAddedTestedListedEditedAndDeleted() throws Exception {
        VisitorActivity who = newFaceTaken();
        // The face is a friend's: the user adds them as an account of their own.
        assertTrue(who.findViewById(R.id.textView7).getHeight() > 0);
        who.findViewById(R.id.textView7).performClick();
        Intent add = shadowOf(who).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), add.getComponent().getClassName());
        FriendInfoActivity info = open(FriendInfoActivity.class, add);
        idle();
        for (int shown : new int[] {R.id.layout_01, R.id.layout_02, R.id.layout_03, R.id.imageView3, R.id.imageView4}) {
            assertTrue(info.findViewById(shown).getHeight() > 0);
        }
        info.findViewById(R.id.layout_01).performClick();
        info.getFragmentManager().executePendingTransactions();
        android.app.DialogFragment nameDialog = (android.app.DialogFragment) info.getFragmentManager().findFragmentByTag("userNamDialogFragment");
        ((EditText) nameDialog.getDialog().findViewById(R.id.name_edit)).setText("Mia");
        clickInDialog(info, "userNamDialogFragment", R.id.confirm_name);
        info.findViewById(R.id.layout_03).performClick();
        clickInDialog(info, "SkinTypeDialog", R.id.tv_type_03);
        clickInDialog(info, "SkinTypeDialog", R.id.tv_type_06);
        clickInDialog(info, "SkinTypeDialog", R.id.tv_dialog_sure);
        // Her birthday, chosen in the date dialog, gives the analysis her age.
        info.findViewById(R.id.layout_02).performClick();
        idle();
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ((android.support.v4.app.DialogFragment)
                info.getSupportFragmentManager().findFragmentByTag("BaseActivity")).getDialog();
        date.updateDate(1990, 4, 12);
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        info.findViewById(R.id.button3).performClick();
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1990,
                shadowOf(info).peekNextStartedActivity().getIntExtra("ai_age", 0));
        Intent summary = analysedUntilSummary(info);
        assertEquals("1", summary.getStringExtra("sub_id"));
        assertTrue(who.isFinishing());

        // Once the cloud has her account, the friend is listed among the user's accounts.
        for (int i = 0; i < 3000 && SkinHistoryManager.getInstance().getSubUser("skin-taker", "1") == null; i++) {
            idle();
        }
        FriendListActivity list = open(FriendListActivity.class, new Intent(app, FriendListActivity.class));
        RecyclerView friends = list.findViewById(R.id.friend_list_recycle_view);
        idle();
        friends.measure(0, 0);
        friends.layout(0, 0, 1080, 1920);
        View mia = null;
        for (int i = 0; i < friends.getChildCount(); i++) {
            TextView name = friends.getChildAt(i).findViewById(R.id.tv_friend_name);
            if ("Mia".contentEquals(name.getText())) {
                mia = friends.getChildAt(i);
            }
        }
        assertNotNull(mia);

        // Her account is opened and renamed.
        mia.performClick();
        Intent account = shadowOf(list).getNextStartedActivity();
        assertEquals(FriendAccountActivity.class.getName(), account.getComponent().getClassName());
        FriendAccountActivity edit = open(FriendAccountActivity.class, account);
        assertEquals("Mia", ((TextView) edit.findViewById(R.id.tv_user_name)).getText().toString());
        // Her skin type reads back under the word on the button she was given (tv_type_03).
        edit.findViewById(R.id.layout_skin_type).performClick();
        SkinTypeActivity skinType = open(SkinTypeActivity.class, shadowOf(edit).getNextStartedActivity());
        assertEquals(app.getString(R.string.settings_skin_type_03),
            ((TextView) skinType.findViewById(R.id.skin_dry_oily)).getText().toString());
        edit.findViewById(R.id.layout_name).performClick();
        edit.getFragmentManager().executePendingTransactions();
        nameDialog = (android.app.DialogFragment) edit.getFragmentManager().findFragmentByTag("userNamDialogFragment");
        ((EditText) nameDialog.getDialog().findViewById(R.id.name_edit)).setText("Mia Rose");
        clickInDialog(edit, "userNamDialogFragment", R.id.confirm_name);
        assertEquals("Mia Rose", SkinHistoryManager.getInstance().getSubUser("skin-taker", "1").getUserNickName());

        // A long press deletes her, on the phone and in the cloud.
        mia.performLongClick();
        clickInDialog(list, "myDialogFragment", R.id.dialog_confirm);
        for (int i = 0; i < 1000 && SkinHistoryManager.getInstance().getSubUser("skin-taker", "1") != null; i++) {
            idle();
        }
        assertNull(SkinHistoryManager.getInstance().getSubUser("skin-taker", "1"));
    }

    /** A result without acne (score 0) that reaches the acne page before the page was first shown leaves the app running. */
    @Test
    public void aNoAcneResultBeforeTheAcnePageIsShownIsNoCrash() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        AcneFragment acne = AcneFragment.newInstance(null, 0L, "0", null, null);
        acne.setUserVisibleHint(false);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, acne).commitNow();
        acne.onItem(new AcneBean());
        idle();
        assertTrue(acne.isAdded());
        host.pause().stop().destroy();
    }

    @Test
    public void withTwoAndThreeUploadedTestsTheHomeTabSummaryAndHistoryPageCompare() throws Exception {
        // A user of their own (the phone's history and the back end outlive a test), who agreed
        // to sync test records.
        user = "compare-user";
        RunningStandIn.address();
        DomainConfigManager.getInstance().applyDomainConfig();
        SkinHistoryManager.getInstance().setSyncTestRecord(true);
        VisitorActivity who = newFaceTaken();
        who.findViewById(R.id.btn_host).performClick();
        SummaryActivity summary = open(SummaryActivity.class, analysedUntilSummary(who));
        long first = takePhotoTime;
        // The home screen's phone: signed in, its storage permission granted at the start.
        FairyTestBackEnd.signedInPhone(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        for (int tests = 2; tests <= 3; tests++) {
            // The earlier tests go up in the sync rounds; the owner's face is known, so the
            // analysis goes on to the summary, which compares the test with the first.
            syncRounds();
            summary.finish();
            summary = open(SummaryActivity.class, awaitStarted(taken()));
            assertComparedWithTheFirst(summary, first);
            summary.finish();
            MainActivity home = open(MainActivity.class, new Intent(app, MainActivity.class));
            assertComparedWithTheFirst(home, first);
            // The home tab's score card shows its ring whole and no empty row.
            ringDrawnWhole(home.findViewById(R.id.main_user_composite_score));
            noEmptyRow(home.findViewById(R.id.home_page_sum_score_linerLayout));
            // The home tab's item rows show; the pores row opens the test's pores page.
            View poresRow = home.findViewById(R.id.ll_pore);
            assertTrue(poresRow.isShown() && poresRow.getHeight() > 0);
            poresRow.performClick();
            assertEquals(ResultActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            home.finish();
            // The test's pores row in the history opens its page, with the first test's score.
            SubProjectActivity pores = open(SubProjectActivity.class, new Intent(app, SubProjectActivity.class)
                .putExtra("sub_project_type", 0).putExtra("request_from_network_timestamps", takePhotoTime).putExtra("sub_id", "0"));
            TextView before = pores.findViewById(R.id.result_some_days_before);
            for (int i = 0; i < 3000 && TextUtils.isEmpty(before.getText()); i++) {
                idle();
            }
            assertTrue(before.getText().toString().contains(app.getString(R.string.history_monitor_day_before_str)));
            // Its photo compare sets the first test's photo beside this one's.
            pores.findViewById(R.id.history_img_compare_entrance).performClick();
            HistoryImgCompareActivity photos = open(HistoryImgCompareActivity.class, shadowOf(pores).getNextStartedActivity());
            assertEquals(View.GONE, photos.findViewById(R.id.layout_history_img_lost).getVisibility());
            photos.findViewById(R.id.history_img_compare_zoom).performClick();
            Intent zoom = shadowOf(photos).getNextStartedActivity();
            assertTrue(zoom.getStringExtra("oldPath").endsWith("_" + first + "__Torch"));
            assertTrue(zoom.getStringExtra("nowPath").endsWith("_" + takePhotoTime + "__Torch"));
            photos.finish();
            pores.finish();
        }
    }

    /**
     * What each of the app's sync rounds does with the tests waiting for upload (a round fetches a
     * test's ranking, the next uploads it); asked for here, as Robolectric drops the next round at
     * the end of the test that started CloudDataManager.
     */
    private static void syncRounds() {
        for (int i = 0; i < 30 && !SkinHistoryManager.getInstance().getUploadDataList().isEmpty(); i++) {
            for (UploadDataBean waiting : SkinHistoryManager.getInstance().getUploadDataList()) {
                CloudDataManager.getInstance().syncOneCacheData(waiting, (code, answer) -> { });
            }
            idle();
        }
    }

    /** The screen's score card shows the back end's comparison of the latest test with the first. */
    private static void assertComparedWithTheFirst(Activity screen, long first) {
        TextView comment = screen.findViewById(R.id.more_than_single_item_desc);
        SkinStatusDiffInfo diff = null;
        for (int i = 0; i < 3000 && (diff == null || diff.getCurrExamResultDetail().getTimeStamp() != CommonUtil2.getStoredTimestamp()
                || !comment.getText().toString().equals(diff.getHomePageInfo().getHomePageComment())); i++) {
            idle();
            diff = BitmapUtil.getInstance().getDiffInfo();
        }
        assertEquals(diff.getHomePageInfo().getHomePageComment(), comment.getText().toString());
        assertEquals(CommonUtil2.getStoredTimestamp(), diff.getCurrExamResultDetail().getTimeStamp());
        assertEquals(first, diff.getHistoryExamResultDetail().getTimeStamp());
    }

    /** The result pages in the order of their tabs. */
    private static final Class<?>[] ITEMS = {PoreFragment.class, BlackheadFragment.class, FineLineFragment.class,
            NasolabialFoldFragment.class, ColorSpotsFragment.class, RedZoneFragment.class, PandaEyeFragment.class,
            AcneFragment.class};

    private final Map<Activity, ActivityController<?>> screens = new HashMap<>();
    private Application app;
    private long takePhotoTime;
    private String user = "skin-taker";

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        closeIfFinished();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.put(controller.get(), controller);
        return controller.get();
    }

    /** The screens a test leaves open are closed with it, as the system does once the task is left. */
    @After
    public void closeScreens() {
        for (Activity screen : screens.keySet()) {
            screen.finish();
        }
        closeIfFinished();
    }

    /** A finished screen is destroyed, as the system does once it has left. */
    private void closeIfFinished() {
        for (Iterator<Map.Entry<Activity, ActivityController<?>>> it = screens.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Activity, ActivityController<?>> screen = it.next();
            if (screen.getKey().isFinishing()) {
                screen.getValue().pause().stop().destroy();
                it.remove();
            }
        }
    }

    /** Runs the main looper, as the phone would, until the screen starts the next one. */
    private Intent awaitStarted(Activity activity) {
        for (int i = 0; i < 3000 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            idle();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        closeIfFinished();
        return next;
    }

    /** Robolectric's camera as the phone's camera device; it keeps the camera the app opened. */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        protected static Camera opened;
        static byte[] picture;
        static final List<String> flashModes = new ArrayList<>();

        @Implementation
        protected static Camera open(int cameraId) {
            opened = ShadowCamera.open(cameraId);
            // A phone's back camera with a flash that also lights as a torch.
            Camera.Parameters parameters = opened.getParameters();
            shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_ON,
                    Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_AUTO);
            opened.setParameters(parameters);
            return opened;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            flashModes.add(opened.getParameters().getFlashMode());
            jpeg.onPictureTaken(picture, opened);
        }
    }
}
