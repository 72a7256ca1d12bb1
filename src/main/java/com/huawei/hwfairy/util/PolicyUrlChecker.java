/*
 * Singleton that tells whether a link begins with one of two fixed policy page addresses.
 */
package com.huawei.hwfairy.util;

/**
 * 用户协议链接检查工具
 */
public class PolicyUrlChecker {
    private static final String[] policyUrls = {
        "https://service.example/minisite/cloudservice/terms.htm",
        "https://service.example/minisite/cloudservice/privacy-statement.htm"
    };

    private PolicyUrlChecker() {
    }

    public static PolicyUrlChecker getInstance() {
        return PolicyHolder.instance;
    }

    /**
     * 判断链接是否为用户协议地址
     *
     * @param url 要检查的链接
     * @return 是否为用户协议地址
     */
    public boolean isPolicyUrl(String url) {
        for (String policyUrl : policyUrls) {
            // Prefix match, so a policy address followed by a query or fragment still matches; a
            // null url throws NullPointerException.
            if (url.startsWith(policyUrl)) {
                return true;
            }
        }
        return false;
    }

    private static class PolicyHolder {
        private static final PolicyUrlChecker instance = new PolicyUrlChecker();
    }
}
