package com.huawei.dg.device;

/**
 * Device identity for event reports.
 */
public class DeviceInfoProvider {
    /**
     * Android hides the hardware address from apps since version 6 and reports this value instead.
     */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    private static class InstanceHolder {
        private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();
    }

    private DeviceInfoProvider() {
    }

    public static DeviceInfoProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public String getMac() {
        return HIDDEN_MAC;
    }
}
