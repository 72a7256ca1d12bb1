package com.huawei.dg.message;

/**
 * Callback that receives the answer to MessageUtil.setUrl: whether the URL may be loaded.
 */
public interface ILoadUrlCallBack {
    void isLoadUrl(boolean isLoadUrl, String url);
}
