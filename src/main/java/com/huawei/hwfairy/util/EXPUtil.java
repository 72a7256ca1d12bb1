/*
 * Process-wide singleton that passes app state to the experience library. init stores the app
 * context, the current user id from saved preferences and the display name in the shared
 * ParamsAndConstants, and then calls Util.init, so those values are set before Util initialises.
 * setProtocol turns a Retrofit instance into an IProtocol and stores it in the same shared object.
 * The other methods only forward to Util.
 */
package com.huawei.hwfairy.util;

import com.huawei.dg.exp.ICallBack;
import com.huawei.dg.exp.IProtocol;
import com.huawei.dg.exp.ParamsAndConstants;
import com.huawei.dg.exp.UserScoreActionInfo;
import com.huawei.dg.exp.Util;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;

import retrofit2.Retrofit;

public class EXPUtil {

    public static EXPUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded, and the instance built, on the first getInstance call; JVM class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder{
        private static final EXPUtil INSTANCE = new EXPUtil();
    }

    private EXPUtil() {}

    public void init() {
        ParamsAndConstants.getInstance().setCtx(CommonUtil2.getAppContext());
        ParamsAndConstants.getInstance().setUserId(SkinDetectionDataHandler.getInstance().getCurrentUserIDFromSP());
        ParamsAndConstants.getInstance().setUserName(getUserName());
        Util.getInstance().init();
    }

    private String getUserName(){
       return PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "display_name", "display_name");
    }

    public void uploadAction(UserScoreActionInfo userScoreActionInfo){
        Util.getInstance().uploadAction(userScoreActionInfo);
    }

    public void setProtocol(Retrofit retrofitProtocol){
        // Retrofit builds an implementation of the IProtocol interface at runtime; this replaces
        // whatever protocol was stored before.
        IProtocol protocol = retrofitProtocol.create(IProtocol.class);
        ParamsAndConstants.getInstance().setProtocol(protocol);
    }

    public void initExperienceLevel(String userId){
        Util.getInstance().initExperienceValue(userId);
    }

    public void addUserPhoneNumber(String userId, String userPhoneNumber, ICallBack iCallBack) {
        Util.getInstance().addUserPhoneNumber(userId, userPhoneNumber, iCallBack);
    }
}
