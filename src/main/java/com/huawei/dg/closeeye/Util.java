/*
 * Front for the shared JNI instance: init starts the asynchronous model load, and
 * getCloseEyeStatus turns the argument check's IllegalArgumentException into a 0 result.
 */
package com.huawei.dg.closeeye;

import android.content.Context;

public class Util {
    public static synchronized Util getInstance() {
        return Util.InstanceHolder.instance;
    }

    public void init(Context context) {
        this.setModelData(context);
    }

    private void setModelData(Context context) {
        JNI.getInstance().setDataModel(context);
    }

    public int getCloseEyeStatus(byte[] pDataBuf, int dataWidth, int dataHeight, int frameIndex, String reserved) {
        try {
            int status = JNI.getInstance().getCloseEyeStatus(pDataBuf, dataWidth, dataHeight, frameIndex, reserved);
            return status;
        } catch (IllegalArgumentException e) {
            // A null buffer or an empty reserved string ends here, so callers get 0 rather than an
            // exception.
            return 0;
        }
    }

    public void setLog(boolean enable) {
        JNI.getInstance().setLog(enable);
    }

    private static class InstanceHolder {
        private static final Util instance = new Util();
    }
}
