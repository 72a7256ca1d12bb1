/*
 * Holds a fixed list of two URLs and, through a lazily created singleton, answers whether a URL
 * equals one of them exactly.
 */
package com.huawei.hwfairy.comment;

/** 常量 URL 白名单 */
public class ConstWhiteList {
    private static final String TAG = "ConstWhiteList";

    private static final String[] M_URL_LST = {
            "https://consumer.vendor.example/minisite/cloudservice/skincare/terms.htm?country=CN&language=zh_Hans_CN",
            "https://consumer.vendor.example/minisite/cloudservice/skincare/privacy-statement.htm?country=CN&language=zh_Hans_CN",
    };

    private static class ConstWhiteListHolder {
        private static final ConstWhiteList INSTANCE = new ConstWhiteList();
    }

    public static synchronized ConstWhiteList getInstance() {
        return ConstWhiteListHolder.INSTANCE;
    }

    public boolean isWhite(String url) {
        for (String white : M_URL_LST) {
            // Case-sensitive exact comparison, so any change in query parameters or their order
            // fails. A null url throws here.
            if (url.equals(white)) {
                return true;
            }
        }
        return false;
    }
}
