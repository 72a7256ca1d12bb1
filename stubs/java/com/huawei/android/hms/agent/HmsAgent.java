/*
 * Stand-in for the HMS Agent kit (HmsAgent), which is not served: the phone's HUAWEI ID service
 * is not here. It connects at once and signs in the account of this machine's user
 * (SignInHuaweiId.ofThisMachine), so the app's own sign-in code runs on.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignOutResult;

public final class HmsAgent {
    private static boolean signedIn;

    private HmsAgent() {
    }

    public static boolean init(Activity activity) {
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
        }
    }
}
