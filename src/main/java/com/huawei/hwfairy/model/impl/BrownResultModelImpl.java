/*
 * Loads the brown detail of a skin test through SkinDetectionDataHandler with sub-project id 6 and
 * forwards the handler's data reply to the stored ISubProjectResultDataCallback. Downloaded
 * results are handed to the handler from a pool thread. Network requests use the handler's
 * in-memory cache when it holds a bean and otherwise fetch through the handler.
 */
package com.huawei.hwfairy.model.impl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.BrownBean;
import com.huawei.hwfairy.model.bean.DownDataBean;
import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.fairy.history.factory.ThreadPoolProxyFactory;
import com.huawei.hwfairy.model.interfaces.ISubProjectModel;
import com.huawei.hwfairy.model.interfaces.ISubProjectResultDataCallback;

/**
 * 棕色Model实现类
 */
public class BrownResultModelImpl implements ISubProjectModel<BrownBean>,SkinDetectionDataHandler.DetailDataCallback {
    private static final String TAG = BrownResultModelImpl.class.getSimpleName();

    private SkinDetectionDataHandler dataHandler;

    /**
     * Shared by all replies; each request method stores its callback before the handler can reply.
     */
    private ISubProjectResultDataCallback<BrownBean> callback;


    public BrownResultModelImpl() {
        dataHandler = SkinDetectionDataHandler.getInstance();
    }

    @Override
    public void getDataBean(final String result, final long timestamp, final ISubProjectResultDataCallback<BrownBean> callback, boolean isFromDown, final String userSubID, Bundle data) {
        if (!TextUtils.isEmpty(result)) {
            this.callback = callback;
            if (isFromDown) {
                // Here the download handling runs on a pool thread, unlike the blackhead and
                // composite models, which call the handler on the caller's thread.
                ThreadPoolProxyFactory.createNormalThreadPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        DownDataBean downDataBean = new DownDataBean();
                        dataHandler.getDetailDataWithoutImg(userSubID, result, downDataBean, 6, BrownResultModelImpl.this);
                    }
                });
            } else {
                ThreadPoolProxyFactory.createNormalThreadPool().submit(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    }

    /**
     * Runs entirely on the caller's thread. On a cache miss the callback is stored first, so that
     * onDataSuccess has a target.
     */
    @Override
    public void getDataBeanFromNetwork(long timestamp, final ISubProjectResultDataCallback<BrownBean> callback, String userSubID) {
        UploadDataBean cacheDataBean = dataHandler.getCacheDataBean();
        if(cacheDataBean!=null){
            convert2SubProjectData(cacheDataBean,callback);
        }else{
            this.callback = callback;
            dataHandler.getDetailFromNetWork(userSubID,timestamp, 6,this);
        }

    }

    @Override
    public void convert2SubProjectData(UploadDataBean mUploadDataBean, ISubProjectResultDataCallback<BrownBean> callback) {
        this.callback = callback;
    }

    /**
     * The bean is the only reply sent; no ranking call follows.
     */
    @Override//detail下载功能和从db取值功能回调
    public void onDataSuccess(Object object, boolean fromDB) {
        callback.onSuccess((BrownBean) object);
    }

    @Override
    public void onDataFailure() {

    }

    @Override
    public void onImageSuccess(Bitmap bitmap, boolean isResultImg) {

    }

    @Override
    public void onImageFailure(boolean isResultImg) {

    }
}
