/*
 * Holds the result codes and failure payload of the url list fetch, plus one static client that
 * WhiteUrlUtil.setMProtocol sets and WhiteUrlAccessClient reads.
 */
package com.huawei.dg.checkurl;

import com.huawei.dg.checkurl.network.IWhiteUrlCloudClient;

public class WhiteUrlContent {
    public static final int ERROR_CODE_SUCCESS = 0;
    public static final int ERROR_CODE_FAILED = 100;
    public static final String DEFAULT_CLOUD_OBJECT = "default_cloud_callback_object";
    /**
     * Static and null until set; while it is null, each fetch reports ERROR_CODE_FAILED at once.
     */
    private static IWhiteUrlCloudClient mProtocol;

    private WhiteUrlContent() {
    }

    public static synchronized WhiteUrlContent getInstance() {
        return WhiteUrlContent.InstanceHolder.instance;
    }

    public static IWhiteUrlCloudClient getmProtocol() {
        return mProtocol;
    }

    public static void setmProtocol(IWhiteUrlCloudClient iWhiteUrlCloudClient) {
        mProtocol = iWhiteUrlCloudClient;
    }

    private static class InstanceHolder {
        private static final WhiteUrlContent instance = new WhiteUrlContent();
    }
}
