/*
 * Keeps the user's agreement choice in encrypted preferences and syncs it with a remote agreement
 * service. submitAgreement saves the choice, marks it pending and uploads it. A background
 * HandlerThread runs uploadPendingAgreement at once and then every ten seconds, and runs
 * fetchSignInfo every ten seconds from ten seconds after creation. The agr_need_upload flag is
 * shared under a lock between the caller's thread and the handler thread. It decides whether the
 * retry uploads and whether the sign-state query runs, and only a service errorCode of 0 or 1010
 * clears it.
 */
package com.huawei.dg.agreement;

import org.apache.commons.lang3.StringEscapeUtils;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgreementManager {
    /**
     * Created on the first getInstance call; creating it starts the background polling.
     */
    private static AgreementManager instance;
    /**
     * Guards reads and writes of agr_need_upload, which the handler thread and the thread calling
     * submitAgreement both touch.
     */
    private final Object lock = new Object();
    private AgreementHandler handler;

    private AgreementManager(Context context) {
        HandlerThread handlerThread = new HandlerThread("AgreementManager");
        handlerThread.start();
        handler = new AgreementHandler(this, handlerThread.getLooper());
        //先处理待上报协议
        handler.sendEmptyMessage(0);
        //再查询更新协议
        handler.sendEmptyMessageDelayed(1, 1000 * 10);
    }

    /**
     * The first call builds the manager and starts polling; SkinDetectionConfig's context should
     * be set by then, because EncryptedPrefs returns empty strings and drops writes while it is
     * null.
     */
    public static AgreementManager getInstance() {
        if (instance == null) {
            instance = new AgreementManager(SkinDetectionConfig.getInstance().getContext());
        }
        return instance;
    }


    /**
     * Retries an upload saved by submitAgreement, using the country and language stored at submit
     * time. No callback is passed, so the outcome shows only in the pending flag.
     */
    private void uploadPendingAgreement() {
        // In debug mode nothing is uploaded and the pending flag is left unchanged.
        if (SkinDetectionConfig.getInstance().isDebug()) {
            return;
        }
        String flag = EncryptedPrefs.getInstance().getDecrypted("agr_result");
        boolean result;
        // Any stored value other than empty or exactly "false" counts as accepted, e.g. "true"
        // gives result true.
        if (TextUtils.isEmpty(flag) || "false".equals(flag)) {
            result = false;
        } else {
            result = true;
        }
        String country = EncryptedPrefs.getInstance().getDecrypted("agr_country");
        String language = EncryptedPrefs.getInstance().getDecrypted("agr_language");

        if (isNeedUpload()) {
            uploadAgreement(result, getAgreementIds(), country, language, null);
        }
    }

    private List<Integer> getAgreementIds() {
        // A new list holding the same two ids is built on each call and used for both upload and
        // query.
        List<Integer> agreementIds = new ArrayList<>();
        agreementIds.add(10026);
        agreementIds.add(138);
        return agreementIds;
    }

    /**
     * 提交协议
     *
     * @param result
     * @param country
     * @param language
     * @param callback
     */
    public void submitAgreement(final boolean result, final String country, final String language,
                         AgreementCallback callback) {
        // Saving and marking the upload pending before the network call lets the handler retry
        // every ten seconds with the saved values when the upload is skipped (empty token) or
        // fails (service or transport error).
        saveLocalAgreement(result, country, language);
        setNeedUpload(true);
        uploadAgreement(result, getAgreementIds(), country, language, callback);

    }

    /**
     * Returns before any request, and without calling back, while the token is empty, e.g. before
     * setToken. The reply is mapped to caller codes: errorCode 0 gives 0, errorCode 1010 gives
     * 101, and both clear the pending flag. Any other errorCode, or a non-zero transport code,
     * gives 100 and leaves the flag set.
     */
    private void uploadAgreement(final boolean result, List<Integer> agreementIds,
                                 final String country, final String language,
                                 final AgreementCallback callback) {
        if (TextUtils.isEmpty(SkinDetectionConfig.getInstance().getToken())) {
            Log.i("AgreementManager", "token empty");
            return;
        }
        // The hwfairy.server setting names a local stand-in of the agreement service.
        String path = System.getProperty("hwfairy.server", "https://agreements.example") + "/agreementservice/user";
        // If the system property is set, it replaces the base URL; upload and query use the same
        // path suffix.
        PrivacyAccessClient.getInstance().sendSignRequest(path, SkinDetectionConfig.getInstance().getToken(),
                result, agreementIds, country, language, new AgreementCallback() {
                    @Override
                    public void onResult(int code, Object jsonObject) {
                        if (code == 0) {
                            JSONObject resultObject = (JSONObject) jsonObject;
                            try {
                                int errorCode = resultObject.getInt("errorCode");
                                if (errorCode == 0) {
                                    setNeedUpload(false);
                                    if (callback != null) {
                                        callback.onResult(0, null);
                                    }
                                } else if (1010 == errorCode) {
                                    setNeedUpload(false);
                                    if (callback != null) {
                                        callback.onResult(101, null);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onResult(100, null);
                                    }
                                }
                            } catch (JSONException e) {
                                // A reply without an integer errorCode ends here: the pending flag
                                // is unchanged and the caller's callback is not invoked.
                                Log.e("AgreementManager", e.getMessage());
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(100, null);
                            }
                        }

                    }
                });

    }


    /**
     * Only the exact string "true" counts; an empty value, from a missing key or a missing
     * context, gives false.
     */
    private boolean parseFlag(String flag) {
        return "true".equals(flag);
    }

    /**
     * 持久化上报结果
     *
     * @param result
     * @param country
     * @param language
     */
    private void saveLocalAgreement(final boolean result, final String country, final String language) {
        // agr_result and agr_signed get the same value. Uploads and the query read agr_result, and
        // isAgreementSigned reads agr_signed.
        EncryptedPrefs.getInstance().putEncrypted("agr_result", toFlagString(result));
        EncryptedPrefs.getInstance().putEncrypted("agr_country", country);
        EncryptedPrefs.getInstance().putEncrypted("agr_language", language);
        EncryptedPrefs.getInstance().putEncrypted("agr_signed", toFlagString(result));
    }

    private void setNeedUpload(boolean needUpload) {
        synchronized (lock) {
            // Stored as "true" or "false" so that isNeedUpload can read it back with parseFlag.
            EncryptedPrefs.getInstance().putEncrypted("agr_need_upload", toFlagString(needUpload));
        }
    }

    private boolean isNeedUpload() {

        synchronized (lock) {
            return parseFlag(EncryptedPrefs.getInstance().getDecrypted("agr_need_upload"));
        }
    }

    /**
     * 查询新增协议
     */
    private void fetchSignInfo() {
        if (SkinDetectionConfig.getInstance().isDebug()) {
            return;
        }

        if (isNeedUpload()) {
            //有待上报结果，不主动提示，直接返回
            Log.i("AgreementManager", "local has need,return");
            return;
        }

        // The default locale's country, e.g. "CN", is both sent in the query and compared
        // case-insensitively with each returned entry.
        final String country = Locale.getDefault().getCountry();
        // The hwfairy.server setting names a local stand-in of the agreement service.
        String path = System.getProperty("hwfairy.server", "https://agreements.example") + "/agreementservice/user";
        PrivacyAccessClient.getInstance().sendQueryRequest(path, SkinDetectionConfig.getInstance().getToken(),
                getAgreementIds(), country,
                new AgreementCallback() {
                    @Override
                    public void onResult(int code, Object jsonObject) {
                        if (code == 0) {
                            JSONObject resp = (JSONObject) jsonObject;
                            try {
                                int errorCode = resp.getInt("errorCode");
                                if (errorCode == 0) {
                                    // When errorCode is 0 a signInfo array is expected; if it is
                                    // missing, the JSONException is only logged.
                                    JSONArray signArray = resp.getJSONArray("signInfo");
                                    for (int i = 0; i < signArray.length(); i++) {
                                        JSONObject signObject = signArray.getJSONObject(i);

                                        SignInfo signInfo = new Gson().fromJson(StringEscapeUtils.unescapeJson(StringEscapeUtils.escapeJson(signObject.toString())), SignInfo.class);
                                        // Trace: locale country "CN", an entry with country "cn"
                                        // and needSign true, and a stored agr_result of "true"
                                        // lead to one crypto.process(0, null) call, after which
                                        // the loop ends. Entries for other countries are ignored.
                                        if (country.equalsIgnoreCase(signInfo.getCountry())) {
                                            String flag = EncryptedPrefs.getInstance().getDecrypted("agr_result");
                                            // Here "FALSE" in any letter case counts as not
                                            // signed, while uploadPendingAgreement accepts only
                                            // lowercase "false".
                                            boolean signed = !TextUtils.isEmpty(flag) && !flag.equalsIgnoreCase("false");
                                            if (signInfo.getNeedSign() && signed) {
                                                // Without a configured Crypto nothing is signalled,
                                                // but the method still returns at this entry.
                                                if (SkinDetectionConfig.getInstance().getCrypto() != null) {
                                                    SkinDetectionConfig.getInstance().getCrypto().process(0, null);
                                                }
                                                return;
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                Log.e("AgreementManager", e.getMessage());
                            }
                        }
                    }
                });
    }


    /**
     * 是否已签署
     *
     * @return
     */
    public boolean isAgreementSigned() {
        // Is true only after a submit with result true, whether or not that upload succeeded.
        return "true".equals(EncryptedPrefs.getInstance().getDecrypted("agr_signed"));
    }

    private String toFlagString(boolean result) {
        return result ? "true" : "false";
    }

    /**
     * handler
     */
    private class AgreementHandler extends Handler {
        WeakReference<AgreementManager> ownerRef;

        private AgreementHandler(AgreementManager manager, Looper looper) {
            super(looper);
            ownerRef = new WeakReference<>(manager);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case reposts its own message before doing its work, so the next cycle is
            // scheduled even when the work returns early. Other message codes are ignored.
            switch (msg.what) {
                case 0:
                    sendEmptyMessageDelayed(0, 1000 * 10);
                    uploadPendingAgreement();
                    break;
                case 1:
                    sendEmptyMessageDelayed(1, 1000 * 10);
                    fetchSignInfo();
                    break;
                default:
                    break;
            }
        }
    }
}
