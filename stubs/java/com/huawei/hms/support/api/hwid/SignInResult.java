/* Stand-in for the HMS SDK's background sign-in result (not served). */
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.support.api.client.Status;

public class SignInResult {
    private final Status status;
    private final SignInHuaweiId signInHuaweiId;

    public SignInResult(Status status, SignInHuaweiId signInHuaweiId) {
        this.status = status;
        this.signInHuaweiId = signInHuaweiId;
    }

    public Status getStatus() {
        return status;
    }

    public SignInHuaweiId getSignInHuaweiId() {
        return signInHuaweiId;
    }

    public Intent getData() {
        return null;
    }
}
