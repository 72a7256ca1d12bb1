/*
 * Singleton front for the BI event-tracking library. init copies the context, user id, MAC address
 * and BI-sync consent flag into ParamsAndConstants and then starts Util. setProtocol gives that
 * library an IProtocol built by the caller's Retrofit instance. Every setEvent overload ends in
 * the four-argument form, so Util.upload always receives two text columns, with missing ones
 * filled by empty strings.
 */
package com.huawei.hwfairy.periodreport.util;

import com.huawei.dg.bi.IProtocol;
import com.huawei.dg.bi.ParamsAndConstants;
import com.huawei.dg.bi.Util;
import com.huawei.dg.device.DeviceInfoProvider;
import com.huawei.hwfairy.periodreport.PeriodReportShower;

import retrofit2.Retrofit;

public class BITrackUtil {

    private static final String TAG = "BITrackUtil";


    private BITrackUtil() {}

    private static class BITrackUtilHolder {
        private final static BITrackUtil instance = new BITrackUtil();
    }

    public static BITrackUtil getInstance() {
        return BITrackUtilHolder.instance;
    }

    /*
     * 初始化埋点工具
     */
    public void init() {
        // The values are copied once, so a later change of user or consent in PeriodReportShower
        // is not seen here until init runs again.
        ParamsAndConstants.getInstance().setCtx(PeriodCommonUtil.getContext());
        ParamsAndConstants.getInstance().setUserId(getUserId());
        ParamsAndConstants.getInstance().setMac(DeviceInfoProvider.getInstance().getMac());
        ParamsAndConstants.getInstance().setSynBiData(PeriodReportShower.getInstance().isAgreeSynSynBiData());
        Util.getInstance().init();
    }

    /**
     * 设置protocol
     */
    public void setProtocol(Retrofit retrofit) {
        // The protocol's endpoints resolve against whatever base URL and converters the passed
        // Retrofit instance was built with.
        IProtocol protocol = retrofit.create(IProtocol.class);
        ParamsAndConstants.getInstance().setMprotocol(protocol);
    }

    /**
     * 无附加字段
     */
    public void setEvent(int event, int type) {
        // Goes through the three-argument form, so both columns end up as empty strings.
        setEvent(event, type, "");
    }

    public void setEvent(int event, int type, String column1, String column2) {
        Util.getInstance().upload(event, type, column1, column2);
    }

    /**
     * 有附加字段
     */
    public void setEvent(int event, int type, String column1) {
        setEvent(event, type, column1, "");
    }

    /*
     * 删除数据库
     */
    public void delDatabase() {
        Util.getInstance().delDatabase();
    }

    private String getUserId() {
        return PeriodReportShower.getInstance().getUserId();
    }

}
