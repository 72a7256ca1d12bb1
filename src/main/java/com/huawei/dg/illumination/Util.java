package com.huawei.dg.illumination;

/**
 * Every method forwards to the illumination JNI singleton, so the first call of any of them loads
 * the native library.
 */
public class Util {
    /**
     * single instance
     */
    public static synchronized Util getInstance() {
        return IlluminationUtilHolder.INSTANCE;
    }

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
    public int getIlluminationIntensityStatus(final byte[] rgbaData, final int width, final int height,
            final String mdProfileContent, final String foProfileContent, final int originFlg) {
        // Unlike the glasses facade, this does not catch IllegalArgumentException. Null rgbaData
        // or an empty foProfileContent reaches the caller as an exception.
        return JNI.getInstance().getIlluminationIntensityStatus(rgbaData, width, height, mdProfileContent,
                foProfileContent, originFlg);
    }

    /**
     * @return illuminate
     */
    public float getIllum() {
        return JNI.getInstance().getGetIllum();
    }

    /**
     * @param boolValue true or false
     */
    public void setLog(boolean boolValue) {
        JNI.getInstance().setLog(boolValue);
    }

    private static class IlluminationUtilHolder {
        private static final Util INSTANCE = new Util();
    }
}
