/* Stand-in for the HMS SDK's HUAWEI ID api (not served): a background sign-in of a connected client succeeds with this machine's account. */
package com.huawei.hms.support.api.hwid;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

public final class HuaweiId {
    public static final String SIGN_IN_API = "HuaweiID.API";
    public static final String HUAEWEIID_BASE_SCOPE = "https://www.huawei.com/auth/account/base.profile";
    public static final HuaweiIdApi HuaweiIdApi = new HuaweiIdApi();

    private HuaweiId() {
    }

    public static final class HuaweiIdApi {
        public PendingResult<SignInResult> signInBackend(HuaweiApiClient client) {
            SignInResult result = client.isConnected()
                    ? new SignInResult(new Status(0), SignInHuaweiId.ofThisMachine())
                    : new SignInResult(new Status(2002), null);
            return new PendingResult<>(result);
        }
    }
}
