package com.huawei.dg.device;

import android.content.Context;
import android.provider.Settings;

/**
 * The id of this device: its Android id ("" when the system gives none).
 */
public class DeviceIdUtil {
    private static class InstanceHolder {
        private static final DeviceIdUtil INSTANCE = new DeviceIdUtil();
    }

    private DeviceIdUtil() {
    }

    public static DeviceIdUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
