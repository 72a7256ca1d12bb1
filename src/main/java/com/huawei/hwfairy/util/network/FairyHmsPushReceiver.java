/*
 * Receives push service callbacks, and every override logs and then hands off to the PushReceiver
 * base behavior. Only onToken does more: when a non-empty token arrives and a user id is stored in
 * preferences, it uploads the pair through CloudDataManager and logs the outcome in an async
 * callback. The other hooks decode message bytes as UTF-8 only for logging.
 */
package com.huawei.hwfairy.util.network;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hms.support.api.push.PushReceiver;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.util.CommonUtil2;

import java.nio.charset.StandardCharsets;

public class FairyHmsPushReceiver extends PushReceiver {
    private static final String    TAG = FairyHmsPushReceiver.class.getSimpleName();
    @Override
    public void onToken(Context context, final String finalToken) {
        Logger.debug(TAG, "onToken: token received");
        super.onToken(context, finalToken);
        // An empty or null token is not uploaded, but the base class has already been notified
        // above.
        if (TextUtils.isEmpty(finalToken)) {
            return;
        }
        // The key itself is passed as the fallback, so getting "user_id" back means no user id is
        // stored and there is nobody to attach the token to.
        final String userId = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "user_id",
                "user_id");
        if (userId.equals("user_id")) {
            return;
        }
        CloudDataManager.getInstance().uploadHmsPushToken(userId, finalToken, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object responseStr) {
                // Error code 0 is success; any other code is only logged, with no retry.
                if (errorCode == 0) {
                    Logger.debug(TAG, "uploadHmsPushToken-onResponse: successful, error_code: " + errorCode + ", userId: " + userId);
                } else {
                    Logger.debug(TAG, "uploadHmsPushToken-onResponse: failure, error_code: " + errorCode);
                }
            }
        });
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        Logger.debug(TAG, "onPushState: token: " + pushState);
        super.onPushState(context, pushState);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle bundle) {
        Logger.debug(TAG, "onEvent: event: " + event + ", Bundle: " + bundle.toString());
        super.onEvent(context, event, bundle);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] data, Bundle bundle) {
        String messageText = new String(data, StandardCharsets.UTF_8);
        Logger.debug(TAG, "onPushMsg: Message: " + messageText + ", Bundle: " + bundle.toString());
        return super.onPushMsg(context, data, bundle);
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
        String messageText = new String(msg, StandardCharsets.UTF_8);
        Logger.debug(TAG, "onPushMsg: Message: " + messageText);
        super.onPushMsg(context, msg, token);
    }

}
