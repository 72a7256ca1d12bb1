/*
 * Carries one status report (operation type, device identifier, version ID, client version and
 * description) as public fields, with no validation. The three log methods each write one string
 * field to the debug log.
 */
package com.huawei.hwfairy.update.info;

import com.huawei.hwfairy.util.LogUtil;

public class AppStatusReportInfo {
    /**
     * Starts at -1 and the strings at null until a caller assigns them.
     */
    public int OPERATE_TYPE =-1;
    public String IMEI = null;
    public String VERSION_ID = null;
    public String CLIENT_VERSION = null;
    public String DESC_INFO = null;

    public void appStatusReportVersion() {
        LogUtil.d("AppStatusReportInfo", "VERSION_ID:" + VERSION_ID);
    }

    public void appStatusReportClent() {
        LogUtil.d("AppStatusReportInfo", "CLIENT_VERSION:" + CLIENT_VERSION);
    }

    public void appStatusReportDesc() {
        LogUtil.d("AppStatusReportInfo", "DESC_INFO:" + DESC_INFO);
    }

    public void appStatusReportInit() {
    }

    public void appStatusReportInit1() {
    }

    public void appStatusReportInit2() {
    }

    public void appStatusReportInit3() {
    }

    public void appStatusReportInit4() {
    }
}
