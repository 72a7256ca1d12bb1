/*
 * Bridges to a native library that returns an int status for an image frame buffer, using a model
 * read from a bundled asset. setDataModel reads the asset as text on a new thread and hands it to
 * native code. getCloseEyeStatus checks its arguments and then forwards the frame.
 */
package com.huawei.dg.closeeye;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public class JNI {
    private static final String DATA_NAME = "close_eye_svm.dat";
    private static final int BYTE_SIZE = 4096;

    public JNI() {
        System.loadLibrary("CloseEye");
    }

    private static native void SetOpenLogFlg(boolean enable);

    public native void nativeSetDataModel(String dataModel);

    public native int nativeGetCloseEyeStatus(byte[] pDataBuf, int dataWidth, int dataHeight, int frameIndex, String reserved);

    public void setLog(boolean enable) {
        SetOpenLogFlg(enable);
    }

    public static synchronized JNI getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns before the asset is read, and nothing here reports when the model reaches native
     * code; a missing asset or empty text skips nativeSetDataModel.
     */
    public void setDataModel(final Context context) {
        if (context == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream inputStream = context.getResources().getAssets().open(DATA_NAME)) {
                    String body = inputStream2String(inputStream);
                    if (!TextUtils.isEmpty(body)) {
                        nativeSetDataModel(body);
                    }
                } catch (IOException error) {
                    error.getMessage();
                }
            }
        }).start();
    }

    private String inputStream2String(InputStream is) throws IOException {
        StringBuffer stringBuffer = new StringBuffer(1);
        int len = 0;
        byte[] buf = new byte[BYTE_SIZE];
        // Reads in 4096-byte chunks until read returns -1; each chunk is decoded with the platform
        // default charset.
        while ((len = is.read(buf)) != -1) {
            String str = new String(buf, 0, len);
            stringBuffer.append(str);
        }
        return stringBuffer.toString();
    }

    public int getCloseEyeStatus(byte[] pDataBuf, int dataWidth, int dataHeight, int frameIndex, String reserved) {
        // A null buffer, or a null or empty reserved string, throws IllegalArgumentException;
        // sizes and frame index pass through as given.
        if (pDataBuf == null || TextUtils.isEmpty(reserved)) {
            throw new IllegalArgumentException();
        }
        return nativeGetCloseEyeStatus(pDataBuf, dataWidth, dataHeight, frameIndex, reserved);
    }

    private static class InstanceHolder {
        private static final JNI instance = new JNI();
    }
}
