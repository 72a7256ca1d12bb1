/*
 * Passes config queries and the log switch straight to the shared JNI instance, so a null or empty
 * config still throws IllegalArgumentException.
 */
package com.huawei.dg.camerafocus;

public class Util {
    public static synchronized Util getInstance() {
        return Util.InstanceHolder.instance;
    }

    public String getCameraFacus(String configInfo) {
        return JNI.getInstance().getCameraFacus(configInfo);
    }

    public void setLog(boolean enable) {
        JNI.getInstance().setLog(enable);
    }

    private static class InstanceHolder {
        private static final Util instance = new Util();
    }
}
