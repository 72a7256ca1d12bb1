/* Stand-in for the HMS Agent kit's connect callback (not served). */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
