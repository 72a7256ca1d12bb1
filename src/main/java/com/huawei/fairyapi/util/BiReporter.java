/*
 * Lazily created singleton in front of the BI reporting classes Util and ParamsAndConstants, both
 * fetched once in the private constructor. init stores the context and starts Util, and
 * initProtocol gives ParamsAndConstants an IProtocol built by Retrofit. setUserInfo stores the
 * user fields, and upload hands each event to Util.
 */
package com.huawei.fairyapi.util;

import android.content.Context;

import com.huawei.dg.bi.IProtocol;
import com.huawei.dg.bi.ParamsAndConstants;
import com.huawei.dg.bi.Util;

import retrofit2.Retrofit;

public class BiReporter {
    private static final String TAG = "b";

    private final Util util;
    private final ParamsAndConstants params;

    private BiReporter() {
        util = Util.getInstance();
        params = ParamsAndConstants.getInstance();
    }

    public static BiReporter getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Context context){
        params.setCtx(context);
        // Order matters here: the context is stored before Util is initialized.
        util.init();
    }

    public void initProtocol(Retrofit retrofit){
        IProtocol protocol = retrofit.create(IProtocol.class);
        params.setMprotocol(protocol);
    }

    public void setUserInfo(String userId, String mac, boolean isSynBiData){
        params.setUserId(userId);
        params.setMac(mac);
        params.setSynBiData(isSynBiData);
    }

    public void upload(int eventCode, int type, String content, String screenCode){
        util.upload(eventCode, type, content, screenCode);
    }

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call through class initialization, which the JVM makes
         * thread-safe.
         */
        private static final BiReporter instance = new BiReporter();
    }
}
