package com.huawei.dg.glasses;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Singleton wrapper around the native "Glasses" library. The static block loads the library when
 * this class is first initialized, so a missing library fails on first use of the class.
 */
public class JNI {
    private static final int BYTE_SIZE = 4096;

    static {
        System.loadLibrary("Glasses");
    }

    private static final String DATA_NAME = "glasses_svm.dat";

    /**
     * single instance
     */
    public static synchronized JNI getInstance() {
        return GlassesJNIHolder.INSTANCE;
    }

    /**
     * @param boolValue true or false
     */
    public void setLog(boolean boolValue) {
        SetOpenLogFlg(boolValue);
    }

    /**
     * native call
     * @param boolValue true or false
     */
    private static native void SetOpenLogFlg(boolean boolValue);

    /**
     * set data model, read from the assets on a background thread
     * @param context Android Context
     */
    public void setDataModel(final Context context) {
        if (context == null) {
            return;
        }

        // Each call starts a new thread and returns at once, so getGlassesStatus may run before
        // the model reaches native code. An empty asset is never passed on, and an IOException
        // leaves the model unset.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = context.getResources().getAssets().open(DATA_NAME)) {
                    String modelStr = inputStream2String(in);
                    if (!TextUtils.isEmpty(modelStr)) {
                        nativeSetDataModel(modelStr);
                    }
                } catch (IOException e) {
                    e.getMessage();
                }
            }
        }).start();
    }

    /**
     * read the data model to string
     * @param in InputStream type
     * @return String - data model string
     * @throws IOException
     */
    private String inputStream2String(InputStream in) throws IOException {
        // Reads until read returns -1. Each chunk of up to 4096 bytes is decoded on its own with
        // the platform default charset.
        StringBuffer out = new StringBuffer();
        byte[] b = new byte[BYTE_SIZE];
        for (int n = -1; (n = in.read(b)) != -1; ) {
            out.append(new String(b, 0, n));
        }
        return out.toString();
    }

    /**
     * native call
     * @param modelStr svm data model string
     */
    private native void nativeSetDataModel(String modelStr);

    /**
     * @param imageData byte array
     * @param width int
     * @param height int
     * @param facedetectflg int
     * @param prefix model prefix string
     * @return int, glasses status
     * @throws IllegalArgumentException if imageData is null or prefix is empty
     */
    public int getGlassesStatus(byte[] imageData, int width, int height, int facedetectflg, String prefix) {
        // Null image data or an empty prefix is refused before native code is reached. Width,
        // height and the flag are passed through unchecked.
        if (imageData == null || TextUtils.isEmpty(prefix)) {
            throw new IllegalArgumentException();
        }
        return nativeGetGlassStatus(imageData, width, height, facedetectflg, prefix);
    }

    /**
     * native call
     * @param imageData byte array
     * @param width int
     * @param height int
     * @param facedetectflg int
     * @param prefix model prefix string
     * @return int, glasses status
     */
    private native int nativeGetGlassStatus(byte[] imageData, int width, int height, int facedetectflg, String prefix);

    /**
     * The holder class is initialized on the first getInstance call, and the JVM runs that
     * initialization once, so only one instance exists.
     */
    private static class GlassesJNIHolder {
        private static final JNI INSTANCE = new JNI();
    }
}
