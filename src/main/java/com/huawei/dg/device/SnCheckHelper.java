package com.huawei.dg.device;

import android.content.Context;

/**
 * The device check value stored at sign-in; MainActivity compares it with DeviceIdUtil's id to
 * see whether the account was signed in on this device.
 */
public class SnCheckHelper {
    private static class InstanceHolder {
        private static final SnCheckHelper INSTANCE = new SnCheckHelper();
    }

    private SnCheckHelper() {
    }

    public static SnCheckHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public String getSnCheckValue(Context context) {
        return DeviceIdUtil.getInstance().getDeviceId(context);
    }
}
