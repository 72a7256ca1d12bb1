package com.huawei.dg.checkurl;

/**
 * Receives the two white url lists of WhiteUrlUtil.getNetWorkMsg as comma-joined strings.
 */
public interface IWhiteUrlBeanCallBack {
    void regularLst(String regularLst);

    void startWithLst(String startWithLst);
}
