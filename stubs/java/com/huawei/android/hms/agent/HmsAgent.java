/*
 * Stand-in for the HMS Agent kit (HmsAgent), which is not served: the phone's HUAWEI ID service
 * is not here. It connects at once and signs in the account of this machine's user
 * (SignInHuaweiId.ofThisMachine), so the app's own sign-in code runs on. The push service is not
 * rebuilt either: once signed in, Push.getToken broadcasts a token derived from the device (a
 * SHA-256 of its Android id, model and package) to the app's push receiver, and Push.deliver
 * broadcasts a push message to it, as the push service does (see PushReceiver for the extras).
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.huawei.hms.support.api.push.PushReceiver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HmsAgent {
    private static boolean signedIn;
    private static Context appContext;

    private HmsAgent() {
    }

    public static boolean init(Activity activity) {
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
        return activity != null;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(0);
    }

    public static final class Hwid {
        private Hwid() {
        }

        public static void signIn(boolean forceLogin, SignInHandler handler) {
            signedIn = true;
            handler.onResult(0, SignInHuaweiId.ofThisMachine());
        }

        public static void signOut(SignOutHandler handler) {
            signedIn = false;
            handler.onResult(0, new SignOutResult());
        }
    }

    public static final class Push {
        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            handler.onResult(signedIn ? 0 : -1);
            if (signedIn && appContext != null) {
                appContext.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN).setPackage(appContext.getPackageName())
                    .putExtra("device_token", deviceToken(appContext)));
            }
        }

        public static void deliver(Context context, byte[] message) {
            context.sendBroadcast(new Intent(PushReceiver.ACTION_PUSH_MESSAGE).setPackage(context.getPackageName())
                .putExtra("msg_data", message).putExtra("device_token", deviceToken(context)));
        }

        private static byte[] deviceToken(Context context) {
            String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + Build.MODEL + context.getPackageName();
            return sha256(device).getBytes(StandardCharsets.UTF_8);
        }

        private static String sha256(String text) {
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
