/*
 * Singleton that exposes the upload service held by ParamsAndConstants. The service is read once,
 * when getInstance is first called, so a protocol set after that never reaches getCloud.
 */
package com.huawei.dg.bi;

public class ConnectServer {
    public static final String TAG = "ConnectServer";

    private IProtocol m_cloud = null;

    private static class InstanceHolder {
        private static final ConnectServer INSTANCE = new ConnectServer();
    }

    private ConnectServer() {
        if(ParamsAndConstants.getInstance().getMprotocol() == null){
            return;
        }
        m_cloud = ParamsAndConstants.getInstance().getMprotocol();
    }

    public static ConnectServer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public IProtocol getCloud() {
        return m_cloud;
    }
}
