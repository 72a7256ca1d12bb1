/*
 * Sends one fixed request entity to the service over IPC and reports a failure to send through the
 * caller's callback. The entity is encoded into the request data along with a RequestHeader built
 * from the ApiClient. The callback and expected entity class are passed on with the request. Both
 * interface entry points take the same path.
 */
package com.huawei.hms.api.internal;

import android.os.Bundle;

import com.huawei.hms.api.HuaweiApiClientImpl;
import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.RequestHeader;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.transport.DatagramTransport;

public class IPCTransport implements DatagramTransport {
    private final String appId;

    private final com.huawei.hms.core.aidl.IMessageEntity messageEntity;

    private final Class<? extends com.huawei.hms.core.aidl.IMessageEntity> entityClass;

    public IPCTransport(String appId, com.huawei.hms.core.aidl.IMessageEntity messageEntity,
            Class<? extends com.huawei.hms.core.aidl.IMessageEntity> entityClass) {
        this.appId = appId;
        this.messageEntity = messageEntity;
        this.entityClass = entityClass;
    }

    @Override
    public final void a(ApiClient apiClient, DatagramTransport.a_2 callback) {
        // A non-zero result means the service call did not go through, so the callback gets that
        // code with a null entity. On 0 nothing is reported here.
        int request = this.sendRequest(apiClient, new f(entityClass, callback));
        if (request != 0) {
            callback.a(request, null);
        }
    }

    @Override
    public final void b(ApiClient apiClient, DatagramTransport.a_2 callback) {
        // Delegates to a, so both entry points send the request the same way.
        a(apiClient, callback);
    }

    private int sendRequest(ApiClient apiClient, com.huawei.hms.core.aidl.d messageReceiver) {
        com.huawei.hms.core.aidl.b_2 requestData = new com.huawei.hms.core.aidl.b_2(appId, g.a().b());
        com.huawei.hms.core.aidl.f requestHeadEncoder = com.huawei.hms.core.aidl.a_2.a(requestData.c());

        // The entity and, below, the header are each encoded into a fresh Bundle with the same
        // encoder.
        requestData.a(requestHeadEncoder.a(messageEntity, new Bundle()));
        RequestHeader header = new RequestHeader();
        header.setAppID(apiClient.getAppID());
        header.setPackageName(apiClient.getPackageName());
        header.setSdkVersion(20503305);
        // The session id is set only for HuaweiApiClientImpl; any other client's header goes
        // without one.
        if (apiClient instanceof HuaweiApiClientImpl) {
            header.setSessionId(apiClient.getSessionId());
        }

        requestData.b = requestHeadEncoder.a(header, new Bundle());
        // Any exception here is turned into the fixed error code, which a then hands to the
        // callback. That includes the cast failing for another ApiClient type.
        try {
            ((HuaweiApiClientImpl) apiClient).getService().a(requestData, messageReceiver);
            return 0;
        } catch (Exception e) {
            return 907135001;
        }
    }
}
