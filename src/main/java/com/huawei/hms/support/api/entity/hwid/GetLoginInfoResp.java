package com.huawei.hms.support.api.entity.hwid;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.a.a_2;

import java.security.SecureRandom;

/**
 * get login info Resp
 */
public class GetLoginInfoResp implements IMessageEntity {
    /**
     * data info
     */
    @a_2
    private Intent data;

    @a_2
    private int retCode;

    @a_2
    private PendingIntent pendingIntent;

    /**
     * GetLoginInfoResp
     */
    public GetLoginInfoResp() {
    }

    /**
     * set data info
     *
     * @param data data
     */
    public void setData(Intent data) {
        this.data = data;
    }

    /**
     * get data info
     *
     * @return data info
     */
    public Intent getData() {
        return this.data;
    }

    /**
     * set result code
     *
     * @param retCode resultcode
     */
    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    /**
     * get result code
     *
     * @return result code
     */
    public int getRetCode() {
        return retCode;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    /**
     * The PendingIntent is built only when data has a non-empty action. Otherwise the previous
     * value, possibly null, stays. The random request code keeps equal intents from matching an
     * existing PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of a match.
     */
    public void setPendingIntent(Context context) {
        if (data != null && !TextUtils.isEmpty(data.getAction())) {
            pendingIntent = PendingIntent.getActivity(context, new SecureRandom().nextInt(), data,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }
}
