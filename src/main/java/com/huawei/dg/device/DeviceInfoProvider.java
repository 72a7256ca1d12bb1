package com.huawei.dg.device;

import com.huawei.fairyapi.base.FairyApplication;
import com.huawei.hwfairy.util.PreferenceUtil;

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

    /**
     * The id this device is known by to the cloud: the same value DeviceIdUtil gives.
     */
    public String getUniqueId() {
        return DeviceIdUtil.getInstance().getDeviceId(FairyApplication.appContext);
    }

    public String getDeviceId() {
        return getUniqueId();
    }

    /**
     * The signed-in account's display name, as the sign-in stored it.
     */
    public String getUserName() {
        return PreferenceUtil.instance().getValue(FairyApplication.appContext, "display_name", "");
    }
}
