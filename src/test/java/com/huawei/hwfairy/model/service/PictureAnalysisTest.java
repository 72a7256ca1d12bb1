/*
 * Feeds two generated pictures to the native skin analysis and starts the picture-processing
 * service. It then polls the history store until a scored record for the photo time appears. Setup
 * does the app's start-up work: it sets the native library path and the cipher key and IV, wires
 * the history facade to the main looper, and stores the user id in both preference stores. The
 * test compares the record's scores with its stored upload detail, and checks that a rougher
 * texture gets a lower pores score.
 */
package com.huawei.hwfairy.model.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.dg.crypto.AesCipher;
import com.huawei.dg.keyfactory.KeyProvider;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.util.PreferenceUtil;
import com.huawei.hwfairy.model.jni.SkinProcessJNI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * A taken picture pair analysed by ImageDataProcessService with the native skin analysis, stored
 * as a test record with its item scores, and read back from the history database.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureAnalysisTest {
    /**
     * Counts instances across the run; it gives each test its own user id and also offsets the
     * photo time.
     */
    private static int users;

    private final String user = "analysis-user-" + (++users);

    private Application app;

    @Before
    public void setUp() {
        // Robolectric's application stands in for the phone's app in setup and in the service
        // started later.
        app = RuntimeEnvironment.getApplication();
        // Where the installer puts the app's native libraries on a phone.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        // What the app's BaseApplication does at start.
        AesCipher.getInstance().setKey(KeyProvider.getInstance().getKey(1));
        // The cipher needs both its key and IV set before history records are written or read.
        AesCipher.getInstance().setIv(KeyProvider.getInstance().getKey(2));
        TestSkinHistoryFacade.getInstance().setContext(app);
        // The facade posts its results to the main looper, which the polling loop idles on every
        // round.
        TestSkinHistoryFacade.getInstance().setHandler(new Handler(Looper.getMainLooper()));
        PreferenceHelper.getInstance().putString(app, "user_id", user);
        // Both preference stores get the user id, so code reading either one sees the same
        // signed-in user.
        PreferenceUtil.instance().putValue(app, "user_id", user);
    }

    /** A face-sized JPEG whose texture grows with the given roughness. */
    private static byte[] photo(int roughness, int seed) throws IOException {
        // The image is 240 by 320 pixels, and its brightness repeats in diagonal bands from 170 to
        // 209.
        BufferedImage image = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        java.util.Random random = new java.util.Random(seed);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int base = 170 + (x + y) % 40;
                int noise = random.nextInt(roughness + 1);
                // Noise runs from 0 to roughness and is centred by subtracting roughness / 2, so 4
                // gives -2..+2 and 120 gives -60..+60, capped at 255.
                int value = Math.min(255, base + noise - roughness / 2);
                // Red is 30 above and blue 30 below the grey value, clamped to 0..255, which gives
                // a skin-like tint.
                image.setRGB(x, y, (Math.min(255, value + 30) << 16) | (value << 8) | Math.max(0, value - 30));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private CompositeBean analyse(int roughness, long takePhotoTime) throws Exception {
        // The camera hands the torch and the flash shot to the native analysis.
        byte[] torch = photo(roughness, 1);
        // Different seeds make the two shots differ while sharing the same texture level.
        byte[] flash = photo(roughness, 2);
        SkinProcessJNI.submitPicture(torch, torch.length, 1);
        SkinProcessJNI.submitPicture(flash, flash.length, 2);

        // The start call only records an intent, which is why the next line pulls it out and runs
        // the service by hand.
        ImageDataProcessService.startPicDataAnalysis(app, false, "0", 0, 0, takePhotoTime, 0);
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        // Robolectric does not run started services on its own, so the service is built and given
        // the start command here.
        Robolectric.buildService(ImageDataProcessService.class, started).create().startCommand(0, 1);

        SkinHistoryManager manager = SkinHistoryManager.getInstance();
        // Polls for up to 2000 rounds of 50 ms, about 100 seconds, while the analysis runs off the
        // main thread.
        for (int i = 0; i < 2000; i++) {
            ShadowLooper.idleMainLooper();
            CompositeBean stored = manager.getHistoryDataByTime(user, "0", takePhotoTime);
            // A stored record with a composite score of 0 is not finished yet, so the loop keeps
            // waiting.
            if (stored != null && stored.getCompositeScore() > 0) {
                return stored;
            }
            Thread.sleep(50);
        }
        // Returning null makes the caller's assertNotNull fail when no analysis finishes in time.
        return null;
    }

    @Test
    public void picturePairIsAnalysedStoredAndReadBack() throws Exception {
        // Adding the instance count keeps photo times apart from records left by earlier tests in
        // the same database.
        long takePhotoTime = 1_700_000_000_000L + users;
        CompositeBean smooth = analyse(4, takePhotoTime);
        assertNotNull(smooth);
        // Item scores are only required to fall between 40 and 99, not to equal a set value.
        assertTrue(smooth.getPoresScore() >= 40 && smooth.getPoresScore() <= 99);
        assertTrue(smooth.getSpotScore() >= 40 && smooth.getSpotScore() <= 99);

        // The stored detail of the same test carries the same item scores.
        UploadDataBean detail = SkinHistoryManager.getInstance().getUploadDataFromDb2(user, takePhotoTime, "0");
        assertNotNull(detail);
        assertEquals(smooth.getPoresScore(), detail.getDetail().getPoresScoreShow());
        assertEquals(smooth.getCompositeScore(), detail.getComposite().getCompositeScore());

        // A rougher skin texture scores lower.
        CompositeBean rough = analyse(120, takePhotoTime + 60_000L);
        assertNotNull(rough);
        assertTrue(rough.getPoresScore() < smooth.getPoresScore());
    }
}
