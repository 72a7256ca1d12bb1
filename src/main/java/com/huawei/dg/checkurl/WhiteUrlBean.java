package com.huawei.dg.checkurl;

import java.util.List;

/**
 * The "data" object of getAllOperationWhiteUrl: regular expressions and prefixes of allowed urls.
 */
public class WhiteUrlBean {
    private List<UrlBean> mregularLst;

    private List<UrlBean> mstartWithLst;

    public List<UrlBean> getMregularLst() {
        return mregularLst;
    }

    public List<UrlBean> getMstartWithLst() {
        return mstartWithLst;
    }
}
