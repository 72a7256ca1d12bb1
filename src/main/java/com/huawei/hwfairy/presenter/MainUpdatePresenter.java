/*
 * Starts a data update through a DataUpdateLauncher, but only while a view is attached. The view
 * is kept as a WeakReference and is never called by this class, so it only gates checkUpdate.
 */
package com.huawei.hwfairy.presenter;

import com.huawei.hwfairy.model.analysis.DataUpdateLauncher;
import com.huawei.hwfairy.view.contract.TagCallback;

import java.lang.ref.WeakReference;

/**
 * view 已绑定时启动数据更新
 *
 */
public class MainUpdatePresenter {
    private static final String TAG = "f";

    private final DataUpdateLauncher model;

    private WeakReference<TagCallback> viewRef;

    public MainUpdatePresenter() {
        this.model = new DataUpdateLauncher();
    }

    public void attachView(TagCallback view) {
        if (view == null) {
            throw new NullPointerException("MainUpdateView can not be null");
        }
        viewRef = new WeakReference<TagCallback>(view);
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public void checkUpdate(){
        // If attachView was never called, or the view has been garbage-collected, checkUpdate does
        // nothing.
        if (!isViewAttached()) {
            return;
        }
        model.launchDataUpdate();
    }


}
