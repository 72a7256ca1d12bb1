package com.huawei.dg.checkurl;

/**
 * One entry of a white url list.
 */
public class UrlBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
