/*
 * Holds a fixed list of two allowed URLs in a singleton and reports whether a given URL is one of
 * them.
 */
package com.huawei.hwfairy.article;

public class ConstWhiteList {
    private static final String TAG = "ConstWhiteList";
    private static final String[] M_URL_LSTS = new String[]{
            "https://consumer.example/minisite/cloudservice/app/terms.htm?country=CN&language=zh_Hans_CN",
            "https://consumer.example/minisite/cloudservice/app/privacy-statement.htm?country=CN&language=zh_Hans_CN"};

    /**
     * 返回单例对象
     *
     * @return ConstWhiteList对象
     */
    public static synchronized ConstWhiteList getInstance() {
        return ConstWhiteList.ConstWhiteListInstanceHolder.instance;
    }

    public boolean isWhite(String url) {
        // Matching is exact string equality with the query included, so a URL with reordered
        // parameters or a trailing slash is not accepted.
        for (String m_url_lst : M_URL_LSTS) {
            if (url.equals(m_url_lst)) {
                return true;
            }
        }
        return false;
    }

    private static class ConstWhiteListInstanceHolder {
        private static final ConstWhiteList instance = new ConstWhiteList();
    }
}
