package com.huawei.dg.glasses;

import android.content.Context;

/**
 * Facade over the glasses JNI singleton. init must get a non-null Context before status calls make
 * sense, and even then the model loads asynchronously.
 */
public class Util {
    /**
     * single instance
     */
    public static synchronized Util getInstance() {
        return GlassesUtilHolder.INSTANCE;
    }

    /**
     * load the model data with the context
     * @param context Android Context
     */
    private void setModelData(Context context) {
        JNI.getInstance().setDataModel(context);
    }

    /**
     * @param context Android Context
     */
    public void init(Context context) {
        setModelData(context);
    }

    /**
     * @param imageData byte array
     * @param width int
     * @param height int
     * @param facedetectflg int
     * @param prefix model prefix string
     * @return int, glasses status, 0 on invalid arguments
     */
    public int getGlassesStatus(byte[] imageData, int width, int height, int facedetectflg, String prefix) {
        // A returned 0 can come from this argument check or from the native call itself.
        try {
            return JNI.getInstance().getGlassesStatus(imageData, width, height, facedetectflg, prefix);
        } catch (IllegalArgumentException ex) {
            return 0;
        }
    }

    /**
     * @param boolValue true or false
     */
    public void setLog(boolean boolValue) {
        JNI.getInstance().setLog(boolValue);
    }

    private static class GlassesUtilHolder {
        private static final Util INSTANCE = new Util();
    }
}
