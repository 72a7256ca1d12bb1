/*
 * Keeps the user's agreement decision in preferences and sends it to an agreement service,
 * retrying while an upload flag stays set. A single instance, created on the first getInstance
 * call, starts a HandlerThread whose handler re-posts two messages forever. One message resends
 * the cached decision every 120 seconds when the flag is set. The other asks the service for sign
 * history every 60 seconds and broadcasts a resign action when the locale's country needs a new
 * sign. setUserSignInfo saves the decision, raises the flag, then uploads.
 */
package com.huawei.hwfairy.agree;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.huawei.hwfairy.model.interfaces.IBaseResponseCallback;
import com.huawei.hwfairy.util.BroadcastManagerUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.PreferenceUtil;
import com.huawei.hwfairy.view.base.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgreementManager {

    /**
     * Agreement type ids sent with every sign and query, privacy first (see getTypeList).
     */
    private static final int TYPE_USER_AGR = 138;
    private static final int TYPE_PRIVACY = 10026;
    /**
     * Periods in milliseconds: 120 s between cached-sign retries and 60 s between resign checks.
     */
    private static final int MSG_UPLOAD_SIGN_CACHAE_DELAY = 120 * 1000;
    private static final int MSG_AGR_RESIGN_SEND_DELAY = 60 * 1000;
    private static final String TEST_QUERY_URL = "https://203.0.113.25:22443/agreementservice/common/user/getVersion";
    private static final String TEST_SIGN_URL = "https://203.0.113.25:22443/agreementservice/user";
    // The hwfairy.server setting names a local stand-in of the agreement service.
    private static final String SIGN_URL =
            System.getProperty("hwfairy.server", "https://agreement.example") + "/agreementservice/user";
    /**
     * Created lazily by getInstance, so the first call also starts both periodic tasks.
     */
    private static AgreementManager mInstance;
    private static final int MSG_UPLOAD_SIGN_CACHAE = 0;
    private static final int MSG_AGR_RESIGN = 1;

    private static final String TAG = "AgreementManager";
    /**
     * Preference keys for the stored result, country and language, the pending-upload flag, and
     * the signed result read by getIfFirstUserSign.
     */
    private String AGR_RESULT = "agr_result";
    private String AGR_COUNTRY = "agr_country";
    private String AGR_LANGUAGE = "agr_language";
    private String AGR_NEED_UPLOAD = "agr_need_upload";
    private String AGR_SIGNED = "agr_signed";
    /**
     * Guards the pending-upload flag, which is read on the handler thread and written by
     * setUserSignInfo and by response callbacks.
     */
    private final Object mObject = new Object();

    private AgrMgrHandler mAgrMgrHandler;

    private AgreementManager(Context context) {
        HandlerThread handlerThread = new HandlerThread("AgreementManager");
        handlerThread.start();
        mAgrMgrHandler = new AgrMgrHandler(this, handlerThread.getLooper());
        // The upload message runs at once; the first resign check waits 60 s.
        mAgrMgrHandler.sendEmptyMessage(MSG_UPLOAD_SIGN_CACHAE);
        mAgrMgrHandler.sendEmptyMessageDelayed(MSG_AGR_RESIGN, MSG_AGR_RESIGN_SEND_DELAY);
    }

    public static AgreementManager getInstance() {
        if (mInstance == null) {
            mInstance = new AgreementManager(BaseApplication.getContext());
        }
        return mInstance;
    }

    /**
     * The stored result defaults to true and country and language to empty when nothing was saved.
     * The callback is null because no caller waits on a retry.
     */
    private void uploadSignCache() {
        //check local info
        boolean isAgree = PreferenceUtil.instance().getValue(BaseApplication.getContext(), AGR_RESULT, true);
        String country = PreferenceUtil.instance().getValue(BaseApplication.getContext(), AGR_COUNTRY, "");
        String language = PreferenceUtil.instance().getValue(BaseApplication.getContext(), AGR_LANGUAGE, "");

        //check upload flag
        if (getLocalUpFlag()) {//upload
            signInfoToCloud(isAgree, getTypeList(), country, language, null);
        }
    }

    private List<Integer> getTypeList() {
        List<Integer> types = new ArrayList<Integer>();
        types.add(TYPE_PRIVACY);
        types.add(TYPE_USER_AGR);
        return types;
    }

    public void setUserSignInfo(boolean result, String country, String language, IBaseResponseCallback callback) {
        LogUtil.i(TAG, "setUserAgrResult :" + result);
        //save to local
        saveLocalSignInfo(result, country, language);

        //set local cache upload flag, so the cached sign info is uploaded later if this upload fails
        setLocalUpFlag(true);

        //upload to cloud
        signInfoToCloud(result, getTypeList(), country, language, callback);
    }

    /**
     * Sends the request with the stored access token, which is empty if none is saved. Transport
     * code 0 with errorCode 0 clears the flag and reports 0. ErrorCode 1010 clears the flag and
     * reports 101. Any other errorCode, or a non-zero transport code, reports 100 and leaves the
     * flag set, so the periodic upload retries. A JSONException is only logged, with no callback
     * and no change to the flag.
     */
    private void signInfoToCloud(boolean result, List<Integer> types, String country, String language, IBaseResponseCallback callback) {
        LogUtil.i(TAG, "sign info :" + result + ",cou:" + country + ",lan:" + language);
        String access_token = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "access_token", "");
        PrivacyAccessClient.getInstance().signUserAgree(SIGN_URL, access_token,
                result, types, country, language, new IBaseResponseCallback() {
                    @Override
                    public void onResponse(int cd, Object st) {
                        LogUtil.i(TAG, "sign agr ret err:" + cd);
                        if (cd == 0) {
                            JSONObject object = (JSONObject) st;
                            try {
                                int errCode = object.getInt("errorCode");
                                if (errCode == 0) {
                                    setLocalUpFlag(false);
                                    if (callback != null) {
                                        callback.onResponse(0, null);
                                    }
                                } else if (1010 == errCode) {
                                    LogUtil.i(TAG, "Agreement Of The Country Not Versioned");
                                    setLocalUpFlag(false);
                                    if (callback != null) {
                                        callback.onResponse(101, null);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onResponse(100, null);
                                    }
                                }
                            } catch (JSONException e) {
                                LogUtil.e(TAG, "sign  er:" + e.getMessage());
                            }
                        } else {
                            if (callback != null) {
                                callback.onResponse(100, null);
                            }
                        }
                    }
                });
    }

    /**
     * AGR_SIGNED stores the result itself, so a refusal writes false.
     */
    private void saveLocalSignInfo(boolean result, String country, String language) {
        LogUtil.i(TAG, "save local isAgr :" + result + ",cou:" + country + ",lan:" + language);
        PreferenceUtil.instance().putValue(BaseApplication.getContext(), AGR_RESULT, result);
        PreferenceUtil.instance().putValue(BaseApplication.getContext(), AGR_COUNTRY, country);
        PreferenceUtil.instance().putValue(BaseApplication.getContext(), AGR_LANGUAGE, language);
        //merely set first sign is done
        PreferenceUtil.instance().putValue(BaseApplication.getContext(), AGR_SIGNED, result);

    }

    private void setLocalUpFlag(boolean flag) {
        synchronized (mObject) {
            PreferenceUtil.instance().putValue(BaseApplication.getContext(), AGR_NEED_UPLOAD, flag);
        }
    }

    private boolean getLocalUpFlag() {
        synchronized (mObject) {
            return PreferenceUtil.instance().getValue(BaseApplication.getContext(), AGR_NEED_UPLOAD, false);
        }
    }


    /**
     * Skips the query while a local decision is still waiting for upload. Each returned entry
     * whose country matches the locale's country, ignoring case, and whose needSign is true sends
     * one action_agreement_resign broadcast, so two matching entries give two broadcasts, and the
     * check repeats every 60 s.
     */
    private void handleIfNeedReSign() {
        if (getLocalUpFlag()) {
            LogUtil.i(TAG, "local has need,return");
            return;
        }
        final String country = Locale.getDefault().getCountry();
        String access_token = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "access_token", "");
        PrivacyAccessClient.getInstance().querySignHistory(SIGN_URL, access_token,
                getTypeList(), country, new IBaseResponseCallback() {
                    @Override
                    public void onResponse(int cd, Object st) {
                        LogUtil.i(TAG, "qurey agr ret err:" + cd);
                        if (cd == 0) {
                            JSONObject obj = (JSONObject) st;
                            try {
                                if (obj.getInt("errorCode") == 0) {//get list
                                    JSONArray arr = obj.getJSONArray("signInfo");
                                    for (int i = 0; i < arr.length(); i++) {
                                        JSONObject item = arr.getJSONObject(i);
                                        Gson gson = new Gson();
                                        // Each entry is parsed from its JSON text into
                                        // SignInfoBean with Gson.
                                        SignInfoBean signInfoBean = gson.fromJson(item.toString(), SignInfoBean.class);
                                        if (country.equalsIgnoreCase(signInfoBean.getCountry())) {
                                            if (signInfoBean.getNeedSign()) {
                                                LogUtil.i(TAG, "version:" + signInfoBean.getLatestVersion());
                                                Intent intent = new Intent();
                                                intent.setAction("action_agreement_resign");
                                                BroadcastManagerUtil.sendBroadcast(BaseApplication.getContext(), intent);
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                LogUtil.e(TAG, "query sign  er:" + e.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * True only after a true decision was saved; false by default and after a false decision.
     */
    public boolean getIfFirstUserSign() {
        return PreferenceUtil.instance().getValue(BaseApplication.getContext(), AGR_SIGNED, false);
    }

    /**
     * Runs on the manager's HandlerThread and calls the enclosing manager's methods directly.
     */
    private class AgrMgrHandler extends Handler {
        WeakReference<AgreementManager> mAgrMgr;

        private AgrMgrHandler(AgreementManager instence, Looper looper) {
            super(looper);
            mAgrMgr = new WeakReference<>(instence);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPLOAD_SIGN_CACHAE:
                    // Re-posting before the work keeps the cycle going whether or not the flag
                    // calls for an upload.
                    sendEmptyMessageDelayed(MSG_UPLOAD_SIGN_CACHAE, MSG_UPLOAD_SIGN_CACHAE_DELAY);
                    uploadSignCache();
                    break;
                case MSG_AGR_RESIGN:
                    // The resign check reschedules itself in the same way.
                    sendEmptyMessageDelayed(MSG_AGR_RESIGN, MSG_AGR_RESIGN_SEND_DELAY);
                    handleIfNeedReSign();
                    break;
                default:
                    break;
            }
        }
    }

}
