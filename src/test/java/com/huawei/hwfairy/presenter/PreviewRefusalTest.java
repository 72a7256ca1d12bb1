package com.huawei.hwfairy.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;

import com.huawei.hwfairy.presenter.impl.PreviewAndPictureAnalysisPresenterImpl;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.FaceHelper;
import com.huawei.hwfairy.view.contract.CaptureCallback;
import com.huawei.hwfairy.view.interfaces.ICameraView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Preview frames of the front camera as CameraActivity hands them to its TestPresenter: a frame
 * with a sharp face is taken for the test, a faceless or blurred frame is refused. The phone is one
 * whose face features come from the native library (an HLK model), which reads the frame itself.
 * TestPresenter holds its view weakly, as CameraActivity, its real view, is held by the system; the
 * test holds its view in a field, or a garbage collection between two frames would detach it and
 * every frame and answer after it would be dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewRefusalTest {
    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;

    private final BlockingQueue<Boolean> faceFound = new LinkedBlockingQueue<>();
    private final BlockingQueue<Boolean> positionOk = new LinkedBlockingQueue<>();
    private TestPresenter presenter;
    private CaptureCallback view;
    private ICameraView olderView;

    @Before
    public void openFrontCamera() {
        // The installer's part: the app loads its native libraries from nativeLibraryDir.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        ShadowBuild.setModel("HLK-AL00");
        FaceHelper.getInstance().initService();
        BitmapUtil.setEnabled(true);
        presenter = new TestPresenter();
        view = new CaptureCallback() {
            @Override
            public void onFlag(boolean isFlagOpen) {
                faceFound.add(isFlagOpen);
            }

            @Override
            public void onToggle(boolean isEnabled) {
                positionOk.add(isEnabled);
            }

            @Override
            public void onImageReady(Uri uri, int step, long time) {
            }

            @Override
            public void onStep(int step) {
            }

            @Override
            public void onError(int errorCode) {
            }

            @Override
            public void onFaceBounds(Rect faceBounds, Point imageSize) {
            }

            @Override
            public void onReset() {
            }
        };
        presenter.attachView(view);
        presenter.startTest();
        presenter.selectTest(1);
    }

    @After
    public void closeCamera() {
        presenter.stopTest();
    }

    /**
     * A landscape NV21 frame as the camera gives it: a backdrop and, unless faceless, a face
     * ellipse that stands upright once the frame is turned to portrait; skin texture if sharp.
     */
    private static byte[] frame(boolean face, boolean sharp) {
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                double dx = (x - WIDTH / 2.0) / 110;
                double dy = (y - HEIGHT / 2.0) / 80;
                int texture = sharp ? ((x * 7 + y * 13) % 16 - 8) * 2 : 0;
                boolean inFace = face && dx * dx + dy * dy <= 1;
                nv21[y * WIDTH + x] = (byte) (inFace ? 170 + texture : 40 + texture / 4);
            }
        }
        for (int i = WIDTH * HEIGHT; i < nv21.length; i++) {
            nv21[i] = (byte) 128;
        }
        return nv21;
    }

    /** Streams the frame as the camera does until the preview answers whether it holds a face. */
    private boolean showFrame(byte[] frame) throws InterruptedException {
        Rect bounds = new Rect(0, 0, WIDTH, HEIGHT);
        for (int i = 0; i < 600; i++) {
            presenter.processPreview(frame, bounds);
            shadowOf(Looper.getMainLooper()).idle();
            Boolean found = faceFound.poll(100, TimeUnit.MILLISECONDS);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no answer to the frame");
    }

    @Test
    public void facelessAndBlurredFramesAreRefusedAndASharpFaceIsTaken() throws InterruptedException {
        assertEquals(false, showFrame(frame(false, true)));
        assertEquals(false, showFrame(frame(true, false)));
        assertTrue(showFrame(frame(true, true)));
        assertEquals(Boolean.TRUE, positionOk.poll(20, TimeUnit.SECONDS));
    }

    /**
     * The older camera screen's presenter: a picture pair taken before any preview frame was judged
     * fit (a quick take by hand) still reaches the view and starts the face match.
     */
    @Test
    public void picturesTakenBeforeAnyFitPreviewReachTheViewAndTheFaceMatch() throws IOException {
        final List<Long> taken = new ArrayList<>();
        olderView = new ICameraView() {
            @Override
            public void autoTakePhoto() {
            }

            @Override
            public void onFaceDetect(boolean detected) {
            }

            @Override
            public void setFocusArea(Rect nose, Point pore) {
            }

            @Override
            public void takePhotoCallback(Uri uri, int data, long capTime) {
                taken.add(capTime);
            }

            @Override
            public void executeNextPhotoTake(int faceCount) {
            }

            @Override
            public void takePicture() {
            }
        };
        PreviewAndPictureAnalysisPresenterImpl older = new PreviewAndPictureAnalysisPresenterImpl();
        older.attachView(olderView);
        older.onStartCamera();
        older.onCameraOpened(Camera.CameraInfo.CAMERA_FACING_BACK);
        older.takePhoto();
        BufferedImage face = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                face.setRGB(x, y, 0xd0a080 + (x * 7 + y * 13) % 16);
            }
        }
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        ImageIO.write(face, "jpg", picture);
        older.onPictureTaken(picture.toByteArray(), new Rect(0, 0, WIDTH, HEIGHT));
        older.onPictureTaken(picture.toByteArray(), new Rect(0, 0, WIDTH, HEIGHT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList(CommonUtil2.getStoredTimestamp()), taken);
        Intent match = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (match != null && !"com.huawei.skindetection.service.action.MATCH_FACE".equals(match.getAction())) {
            match = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(CommonUtil2.getStoredTimestamp(), match.getLongExtra("key_take_photo_time", 0L));
        older.onStopCamera();
    }
}
