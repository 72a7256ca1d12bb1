/* Stand-in for the HMS Agent kit's sign-in callback (not served). */
package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public interface SignInHandler {
    void onResult(int rtnCode, SignInHuaweiId signInHuaweiId);
}
