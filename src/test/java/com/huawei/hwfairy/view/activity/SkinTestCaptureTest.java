package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.CommonUtil2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Taking a test: the course screen opens the camera, the rear camera takes its two pictures (torch,
 * then flash) and hands the capture on to the analysis screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SkinTestCaptureTest.PhoneCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinTestCaptureTest {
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

    @Test
    public void courseOpensCameraWhichTakesTorchAndFlashPicturesAndHandsOnToAnalysis() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PreferenceHelper.getInstance().putBoolean(app, "had_taken_pic", true);
        PreferenceHelper.getInstance().putBoolean(app, "is_front_camera", false);
        // The phone's back camera, as the device would report it.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);

        // The course, opened on the way to the camera, is read and starts the test.
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class,
                new Intent(app, CourseActivity.class).putExtra("type", 2)).setup().get();
        course.findViewById(R.id.start_test).performClick();
        assertTrue(PreferenceHelper.getInstance().getBoolean(app, "had_read_test_course", false));
        assertTrue(course.isFinishing());
        Intent cameraIntent = shadowOf(course).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());

        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup();
        CameraActivity camera = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shadowOf(PhoneCamera.opened).isPreviewing());
        PhoneCamera.picture = picture();

        // The preview checks found the face steady and in light: the auto-take fires.
        camera.onToggle(false);
        for (int i = 0; i < 50 && shadowOf(camera).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Intent analysis = shadowOf(camera).getNextStartedActivity();
        assertNotNull(analysis);
        assertEquals(AnalysisActivity.class.getName(), analysis.getComponent().getClassName());
        long takePhotoTime = analysis.getLongExtra("key_take_photo_time", 0L);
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
        controller.pause().stop().destroy();
    }

    /** Robolectric's camera as the phone's camera device; it keeps the camera the app opened. */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        static Camera opened;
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
