package com.huawei.dg.illumination;

import android.text.TextUtils;

/**
 * The native library loads in the constructor, so it loads when the holder creates INSTANCE on the
 * first getInstance call. Further loadLibrary calls for the same name in the same class loader
 * have no effect.
 */
public class JNI {
    public JNI() {
        System.loadLibrary("Illumination");
    }

    /**
     * single instance
     */
    public static synchronized JNI getInstance() {
        return IlluminationJNIHolder.INSTANCE;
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
     * get illumination interface
     * @param rgbaData byte array
     * @param width data width
     * @param height data height
     * @param mdProfileContent md
     * @param foProfileContent fo
     * @param originFlg origin flag
     * @return illuminate value
     */
    public int getIlluminationIntensityStatus(byte[] rgbaData, int width, int height, String mdProfileContent,
            String foProfileContent, int originFlg) {
        // Only rgbaData and foProfileContent are checked. mdProfileContent may be null or empty
        // and goes to native code unchanged.
        if (rgbaData == null || TextUtils.isEmpty(foProfileContent)) {
            throw new IllegalArgumentException();
        }
        return nativeGetIlluminationIntensityStatus(rgbaData, width, height, mdProfileContent, foProfileContent,
                originFlg);
    }

    /**
     * native call of get illumination interface
     * @param rgbaData byte array
     * @param width data width
     * @param height data height
     * @param mdProfileContent md
     * @param foProfileContent fo
     * @param originFlg origin flag
     * @return illuminate value
     */
    private native int nativeGetIlluminationIntensityStatus(byte[] rgbaData, int width, int height,
            String mdProfileContent, String foProfileContent, int originFlg);

    /**
     * @return illuminate
     */
    public float getGetIllum() {
        // Takes no input; the value comes from native state alone.
        return GetIllum();
    }

    /**
     * @return illuminate
     */
    private native float GetIllum();

    private static class IlluminationJNIHolder {
        private static final JNI INSTANCE = new JNI();
    }
}
