/*
 * Singleton that configures the com.huawei.dg.bi tracking library and forwards events to it.
 * initTracker fills ParamsAndConstants with the app context, the stored user id, the device unique
 * id and the history facade's sync-consent flag, then calls Util.init. initProtocol installs the
 * IProtocol that the given Retrofit builds. trackEvent, trackEventWithExtra and uploadTrackData
 * all end in Util.upload, with empty strings passed for an extra value or date that is not given.
 */
package com.huawei.hwfairy.util;

import com.huawei.dg.bi.IProtocol;
import com.huawei.dg.bi.ParamsAndConstants;
import com.huawei.dg.bi.Util;
import com.huawei.dg.device.DeviceInfoProvider;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;

import retrofit2.Retrofit;

public class BiTrackUtil {

    private BiTrackUtil() {
    }

    public static BiTrackUtil getInstance() {
        return Holder.INSTANCE;
    }

    public void initTracker() {
        Logger.debug("BiTrackUtil", "getContext()  " + CommonUtil2.getAppContext());
        Logger.debug("BiTrackUtil", "getUserId()  " + getUserId());
        Logger.debug("BiTrackUtil", "getUniqueId  " + DeviceInfoProvider.getInstance().getUniqueId());
        ParamsAndConstants.getInstance().setCtx(CommonUtil2.getAppContext());
        ParamsAndConstants.getInstance().setUserId(getUserId());
        ParamsAndConstants.getInstance().setMac(DeviceInfoProvider.getInstance().getUniqueId());
        // The consent flag is copied once here, so a later change only takes effect if initTracker
        // runs again.
        ParamsAndConstants.getInstance().setSynBiData(TestSkinHistoryFacade.getInstance().isAgreeSynSynBiData());
        Util.getInstance().init();
    }

    public void initProtocol(Retrofit retrofit) {
        IProtocol iProtocol = retrofit.create(IProtocol.class);
        ParamsAndConstants.getInstance().setMprotocol(iProtocol);
    }

    public void trackEvent(int keymap, int valueMap) {
        Logger.debug("BiTrackUtil", "type  " + keymap);
        trackEventWithExtra(keymap, valueMap, "");
    }

    public void uploadTrackData(int keyMap, int valueMap, String value, String date) {
        Util.getInstance().upload(keyMap, valueMap, value, date);
    }

    public void trackEventWithExtra(int keymap, int valueMap, String value) {
        uploadTrackData(keymap, valueMap, value, "");
    }


    private String getUserId() {
        return PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "user_id", "user_id");
    }

    /**
     * The holder class is initialised on the first getInstance call, and the JVM makes that
     * creation happen once across threads.
     */
    private static class Holder {
        private static final BiTrackUtil INSTANCE = new BiTrackUtil();
    }
}
