/*
 * Signs in through HuaweiApiClient and passes the resulting access token to a TokenCallback.
 * connect builds and starts a client. requestToken, or the connected callback inside refreshToken,
 * then runs fetchSignInResult on SkinDetectionManager's executor, because that method blocks. A
 * successful sign-in is saved with its time in EncryptedPrefs, and isTokenFresh reads that time so
 * refreshToken can skip signing in while the token is recent.
 */
package com.huawei.dg.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignInResult;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为帐号登录类
 */
public class HuaweiSignInManager {

    /**
     * Set only by connect, so requestToken needs connect to have been called first.
     */
    private HuaweiApiClient apiClient;

    public static final String SIGN_IN_TAG = "a";

    /**
     * 连接帐号api
     *
     * @param context
     * @param connectionCallbacks
     * @param connectionFailedListener
     */
    public void connect(Context context, HuaweiApiClient.ConnectionCallbacks connectionCallbacks, HuaweiApiClient.OnConnectionFailedListener connectionFailedListener) {
        // Requests the access token, open id and union id on top of the default sign-in; only the
        // first two are read later.
        HuaweiIdSignInOptions huaweiIdSignInOptions = new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN).
                requestAccessToken().
                requestOpenId().
                requestUnionId().
                build();

        apiClient = new HuaweiApiClient.Builder(context.getApplicationContext())
                .addApi(HuaweiId.SIGN_IN_API, huaweiIdSignInOptions)
                .addScope(HuaweiId.HUAEWEIID_BASE_SCOPE)
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(connectionFailedListener)
                .build();
        apiClient.connect(null);
    }

    /**
     * 请求token的呼叫函式
     *
     * @param context
     * @param callback
     */
    public void requestToken(final Context context, final TokenCallback callback) {
        // Returns without calling back while the client is not yet connected.
        if (!apiClient.isConnected()) {
            return;
        }
        SkinDetectionManager.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                fetchSignInResult(context, apiClient, 1, callback);
            }
        });
    }

    /**
     * 請求token的呼叫函式
     * @param context
     * @param apiClient
     * @param times
     * @param callback
     */
    private void fetchSignInResult(Context context, HuaweiApiClient apiClient, int times, TokenCallback callback) {
        // times counts the attempts left. Called with 1, a status of 907135004 leads to a second
        // attempt with 0; if that status repeats, the call with -1 returns here, so at most two
        // sign-in attempts are made.
        if (times < 0) {
            return;
        }
        // Blocks the calling thread for up to ten seconds; a null result or status ends the
        // attempt with no callback.
        SignInResult result = HuaweiId.HuaweiIdApi.signInBackend(apiClient).await(10L, TimeUnit.SECONDS);
        if (null == result) {
            return;
        }
        Status status = result.getStatus();
        if (null == status) {
            return;
        }
        if (status.getStatusCode() == 907135004) {
            fetchSignInResult(context, apiClient, times - 1, callback);
        } else {
            if (status.getStatusCode() == 0) {
                SignInHuaweiId signIdResult = result.getSignInHuaweiId();
                if (null != signIdResult) {
                    // The callback gets the token before it is saved, so it runs even when storage
                    // is skipped for lack of a context.
                    callback.getToken(signIdResult.getAccessToken());

                    EncryptedPrefs.getInstance().putEncrypted("access_token", signIdResult.getAccessToken());
                    EncryptedPrefs.getInstance().putEncrypted("open_id", signIdResult.getOpenId());
                    EncryptedPrefs.getInstance().putEncrypted("access_token_update_time", System.currentTimeMillis() + "");

                    // Only when a Crypto hook exists is it given the token and open id as a JSON
                    // object through process(0, ...).
                    if (SkinDetectionManager.getInstance().getCrypto() != null) {
                        JSONObject jObject = new JSONObject();
                        try {
                            jObject.put("access_token", signIdResult.getAccessToken());
                            jObject.put("open_id", signIdResult.getOpenId());
                            SkinDetectionManager.getInstance().getCrypto().process(0, jObject);
                        } catch (JSONException e) {
                            Log.e("HMS", e.getMessage());
                        }
                    }
                }
            } else {
                if (status.getStatusCode() == 2002) {
                    // For status 2002 the Intent carried by the result, if any, is started from
                    // the given context. Other status codes end without any callback.
                    Intent intent = result.getData();
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            }
        }
    }


    /**
     * 判断令牌`access_token`是否在有效期内
     *
     * @param context
     * @return
     */
    public boolean isTokenFresh(Context context) {
        String updateTime = EncryptedPrefs.getInstance().getDecrypted("access_token_update_time");
        long time = 0;
        if (!TextUtils.isEmpty(updateTime)) {
            time = Long.parseLong(updateTime);
        }
        long currentTime = System.currentTimeMillis();
        // Fresh means saved less than 359 minutes (21,540,000 ms) ago: a save at 1,000,000 checked
        // at 22,539,999 gives true, and at 22,540,000 gives false. With no saved time, time stays
        // 0 and the check fails.
        if (currentTime - time < 359 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 找回token的API
     *
     * @param isForce
     * @param callback
     */
    public void refreshToken(boolean isForce, final TokenCallback callback) {
        int tid = Process.myTid();
        Process.myPid();
        Process.getThreadPriority(tid);
        // Signs in again only when the token is stale or isForce is set; otherwise the callback is
        // not invoked.
        if (!isTokenFresh(SkinDetectionManager.getInstance().getContext()) || isForce) {
            connect(SkinDetectionManager.getInstance().getContext(), new HuaweiApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected() {
                    // The client is copied into a local before the task is queued, so the task
                    // uses and disconnects this connection's client even if a later connect
                    // replaces apiClient.
                    final HuaweiApiClient client = apiClient;
                    SkinDetectionManager.getInstance().getExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                fetchSignInResult(SkinDetectionManager.getInstance().getContext(), client, 1, callback);
                            } finally {
                                // Disconnects after the attempt, whether it returned or threw.
                                client.disconnect();
                            }
                        }
                    });
                }

                @Override
                public void onConnectionSuspended(int cause) {
                }
            }, new HuaweiApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult connectionResult) {
                }
            });
        }
    }
}
