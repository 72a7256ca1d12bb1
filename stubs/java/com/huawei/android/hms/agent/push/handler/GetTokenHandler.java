/* Stand-in for the HMS Agent kit's push-token callback (not served). */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rtnCode);
}
