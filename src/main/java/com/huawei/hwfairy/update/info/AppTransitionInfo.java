/*
 * Gathers device and package details into one Serializable object of public fields that all start
 * as null. These cover fingerprint, device name, firmware, identifiers, language, OS,
 * customization versions, package name, version code and name, signature and HOTA_VERSION. Callers
 * fill the fields directly. The log methods each write one or several fields to the debug log and
 * leave the object unchanged.
 */
package com.huawei.hwfairy.update.info;

import com.huawei.hwfairy.util.LogUtil;

import java.io.Serializable;

public class AppTransitionInfo implements Serializable {
    /**
     * Fixed at 1, so instances serialized earlier fail to deserialize if this value changes.
     */
    private static final long serialVersionUID = 1L;
    public String FINGERPRINT = null;
    public String DEVICE_NAME = null;
    public String FIRMWARE_VERSION = null;
    public String IMEI = null;
    public String IMSI = null;
    public String LANGUAGE = null;
    public String OS = null;
    public String CUSTOM_C_VERSION = null;
    public String CUSTOM_D_VERSION = null;
    public String PACKAGE_NAME = null;
    public String PACKAGE_VERSION_CODE = null;
    public String PACKAGE_VERSION_NAME = null;
    public String SIGNATRUE = null;
    public String HOTA_VERSION = null;

    public void AppTransitionFirmware() {
        LogUtil.d("AppTransitionInfo", "FIRMWARE_VERSION: " + FIRMWARE_VERSION);
    }

    public void AppTransitionLanguage() {
        LogUtil.d("AppTransitionInfo", "LANGUAGE: " + LANGUAGE);
    }

    public void AppTransitionOs() {
        LogUtil.d("AppTransitionInfo", "OS: " + OS);
    }

    public void AppTransitionVersion() {
        // Both customization versions go into one log line; a null value appears as the text null.
        LogUtil.d("AppTransitionInfo", "OCUSTOM_C_VERSIONS: " + CUSTOM_C_VERSION + "CUSTOM_D_VERSION: " + CUSTOM_D_VERSION);
    }

    public void AppTransitionPackage() {
        // The three package fields are logged together in one call, so they appear as a single log
        // entry.
        LogUtil.d("AppTransitionInfo", "PACKAGE_NAME: " + PACKAGE_NAME + "PACKAGE_VERSION_CODE: " + PACKAGE_VERSION_CODE + "PACKAGE_VERSION_NAME: " + PACKAGE_VERSION_NAME);
    }

    public void AppTransitionHota() {
        LogUtil.d("AppTransitionInfo", "HOTA_VERSION: " + HOTA_VERSION);
    }

    public void AppTransitionInit() {
    }

    public void AppTransitionInit1() {
    }

    public void AppTransitionInit2() {
    }
}
