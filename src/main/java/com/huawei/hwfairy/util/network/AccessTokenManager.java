/*
 * Obtains a Huawei ID access token through HMS and caches it in preferences. hmsConnect builds and
 * connects the HuaweiApiClient held in mClient. signInHms then runs a blocking backend sign-in on
 * a pooled thread, which stores the token, open id and write time under fixed keys.
 * isAccessTokenUpToDate reads that time back to judge freshness. signInHms uses the client that
 * hmsConnect creates, so hmsConnect must be called first.
 */
package com.huawei.hwfairy.util.network;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.fairy.history.factory.ThreadPoolProxyFactory;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.PreferenceUtil;

import java.util.concurrent.TimeUnit;

public class AccessTokenManager {
    private HuaweiApiClient mClient;
    public static final String TAG = AccessTokenManager.class.getSimpleName();

    public void hmsConnect(final Context context, HuaweiApiClient.ConnectionCallbacks connectionCallbacks, HuaweiApiClient.OnConnectionFailedListener connectionFailedListener) {
        HuaweiIdSignInOptions mSignInoptions = new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN)
                .build();
        // Disconnects any earlier client before replacing it, so repeated calls keep only one
        // client in mClient.
        if (mClient != null) {
            mClient.disconnect();
        }
        // The client is built on the application context, so it is not tied to the caller's
        // Activity. The outcome of connect() reaches the caller only through the two listeners
        // passed in.
        mClient = new HuaweiApiClient.Builder(context.getApplicationContext())
                .addApi(HuaweiId.SIGN_IN_API, mSignInoptions)
                .addScope(HuaweiId.HUAEWEIID_BASE_SCOPE)
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(connectionFailedListener).build();
        mClient.connect();
    }

    /**
     * Starts a sign-in only when the client is already connected, and otherwise just logs. The
     * attempt can block for up to 10 seconds in await, so it runs on a pool thread instead of the
     * caller's thread. mClient is null until hmsConnect has run.
     */
    public void signInHms(final Context context) {
        if (!mClient.isConnected()) {
            LogUtil.e(TAG, "signInHms() mClient is not connected.");
        } else {
            ThreadPoolProxyFactory.createNormalThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    signInBackend(context, mClient, 1);
                }
            });
        }

    }

    /**
     * Sends one backend sign-in per call and recurses only on status 907135004, lowering
     * retryTimes each time. Starting from signInHms with 1, the first attempt runs; a 907135004
     * recurses with 0 for a second attempt, and another recurses with -1, which fails the check
     * and stops. Status 0 stores the token, status 2002 launches the Intent carried by the result,
     * and every other outcome is only logged.
     */
    private void signInBackend(Context context, HuaweiApiClient mClient, int retryTimes) {
        LogUtil.e(TAG, "signInBackend() enter.");

        if (retryTimes >= 0) {
            PendingResult<SignInResult> signInBackendResult = HuaweiId.HuaweiIdApi.signInBackend(mClient);
            SignInResult signResult = signInBackendResult.await(10, TimeUnit.SECONDS);
            if (signResult != null) {
                Status status = signResult.getStatus();
                if (status != null) {
                    if (status.getStatusCode() == 907135004) {
                        LogUtil.e(TAG, "signInBackend() status code: ", status.getStatusCode());
                        retryTimes -= 1;
                        signInBackend(context, mClient, retryTimes);
                    } else if (status.getStatusCode() == 0) {
                        SignInHuaweiId signInHuaweiId = signResult.getSignInHuaweiId();

                        if (signInHuaweiId != null) {
                            LogUtil.e(TAG, "signInBackend() signInHuaweiId returned: " + signInHuaweiId.toString());

                            PreferenceUtil.instance().putValue(context.getApplicationContext(), "access_token", signInHuaweiId.getAccessToken());
                            PreferenceUtil.instance().putValue(context.getApplicationContext(), "open_id", signInHuaweiId.getOpenId());
                            // isAccessTokenUpToDate compares against this millisecond write time.
                            PreferenceUtil.instance().putValue(context.getApplicationContext(), "access_token_update_time", System.currentTimeMillis());
                        } else {
                            LogUtil.e(TAG, "signInBackend() signInHuaweiId is null");
                        }
                    } else if (status.getStatusCode() == 2002) {
                        Intent intent = signResult.getData();
                        LogUtil.e(TAG, "signInBackend() signInHuaweiId not authenticated.");
                        if (intent != null) {
                            context.startActivity(intent);
                        } else {
                            LogUtil.e(TAG, "signInBackend() signInHuaweiId intent is null.");
                        }
                    } else {
                        LogUtil.e(TAG, "signInBackend() status error: " + status.getStatusCode());
                    }
                } else {
                    LogUtil.e(TAG, "signInBackend() status is null. ");
                }
            } else {
                LogUtil.e(TAG, "signInBackend() signInResult is null. ");
            }
        }
    }

    /**
     * The difference is in milliseconds, so 21540000 is 359 minutes: a token saved 300 minutes ago
     * passes and one saved 360 minutes ago does not. When nothing was stored, the default 0L makes
     * the age the whole epoch time, so the result is false.
     */
    public boolean isAccessTokenUpToDate(Context context) {
        long updateTime = PreferenceUtil.instance().getValue(context.getApplicationContext(), "access_token_update_time", 0L);
        if (System.currentTimeMillis() - updateTime < 21540000L) {
            return true;
        } else {
            return false;
        }
    }
}
