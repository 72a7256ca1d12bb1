package com.huawei.dg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.huawei.dg.facefeature.Util;
import com.huawei.dg.facefeature.entity.FaceFeatureResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The checks a preview frame passes before the skin picture is taken (face features, light,
 * position, closed eyes), fed with NV21 frames as the camera gives them: a sharp, lit, centred
 * face passes, a faceless, blurred, dark or distant one is refused with its prompt code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PictureQualityCheckTest {
    private static final int WIDTH = 240;
    private static final int HEIGHT = 320;

    /**
     * A portrait NV21 frame: a backdrop of the given luma and, unless radius is 0, a face ellipse
     * of the given luma, skin texture if sharp, dark pupils if the eyes are open.
     */
    private static byte[] frame(int backdrop, int skin, int radiusX, boolean sharp, boolean eyesOpen) {
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        int radiusY = radiusX * 11 / 8;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                double dx = (x - WIDTH / 2.0) / Math.max(radiusX, 1);
                double dy = (y - HEIGHT / 2.0) / Math.max(radiusY, 1);
                int texture = sharp ? ((x * 7 + y * 13) % 16 - 8) * 2 : 0;
                int luma = radiusX > 0 && dx * dx + dy * dy <= 1 ? skin + texture : backdrop + texture / 4;
                nv21[y * WIDTH + x] = (byte) luma;
            }
        }
        if (eyesOpen) {
            int top = HEIGHT / 2 - radiusY;
            for (int eye = 0; eye < 2; eye++) {
                int cx = WIDTH / 2 - radiusX + radiusX * 2 * (eye == 0 ? 30 : 70) / 100;
                int cy = top + radiusY * 2 * 40 / 100;
                for (int y = cy - 4; y <= cy + 4; y++) {
                    for (int x = cx - 12; x <= cx + 12; x++) {
                        nv21[y * WIDTH + x] = (byte) (Math.abs(x - cx) < 5 ? 20 : 235);
                    }
                }
            }
        }
        for (int i = WIDTH * HEIGHT; i < nv21.length; i++) {
            nv21[i] = (byte) 128;
        }
        return nv21;
    }

    private static FaceFeatureResult features(byte[] frame) {
        return Util.getInstance().getFaceAndFeatureResultByJson(frame, WIDTH, HEIGHT, 0);
    }

    /** The feature points as FaceHelper hands them to the checks. */
    private static String points(FaceFeatureResult result) {
        return new Gson().toJson(result.getShowPtArr());
    }

    private static int illumination(byte[] frame, String points) {
        return com.huawei.dg.illumination.Util.getInstance()
                .getIlluminationIntensityStatus(frame, WIDTH, HEIGHT, null, points, 1);
    }

    private static int posture(String points) {
        return com.huawei.dg.transturn.Util.getInstance().getTransTurnStatusByJson(points, HEIGHT, WIDTH, 1);
    }

    @Test
    public void sharpLitCentredFaceWithClosedEyesPasses() {
        byte[] frame = frame(40, 170, 80, true, false);
        FaceFeatureResult result = features(frame);
        assertEquals(0, result.getErrCode());
        assertEquals(71, result.getShowPtArr().length);
        String points = points(result);
        assertEquals(0, illumination(frame, points));
        assertEquals(0, posture(points));
        assertEquals(0, com.huawei.dg.closeeye.JNI.getInstance().getCloseEyeStatus(frame, WIDTH, HEIGHT, 1, points));
    }

    @Test
    public void facelessAndBlurredFramesGiveNoFeatures() {
        assertNotEquals(0, features(frame(128, 0, 0, true, false)).getErrCode());
        assertNotEquals(0, features(frame(40, 170, 80, false, false)).getErrCode());
    }

    @Test
    public void darkDistantOrOpenEyedFaceIsRefusedWithItsPrompt() {
        byte[] dark = frame(5, 45, 80, true, false);
        FaceFeatureResult darkResult = features(dark);
        assertEquals(0, darkResult.getErrCode());
        assertEquals(83951874, illumination(dark, points(darkResult)));

        FaceFeatureResult distant = features(frame(40, 170, 40, true, false));
        assertEquals(0, distant.getErrCode());
        assertEquals(83952130, posture(points(distant)));

        byte[] eyesOpen = frame(40, 170, 80, true, true);
        String points = points(features(eyesOpen));
        assertEquals(83952385, com.huawei.dg.closeeye.JNI.getInstance().getCloseEyeStatus(eyesOpen, WIDTH, HEIGHT, 1, points));
    }
}
