/*
 * Presents one skin-analysis result. A model builds the result either from a given JSON string or
 * from the network, then reports back through the callback methods, which forward data, ranking
 * scores, images and errors to a weakly held view. Attaching clears cached data in the
 * SkinDetectionDataHandler singleton. Detaching stops the image-analysis service and resets
 * analysis for the last requested timestamp. The timestamp field links these calls: each load
 * stores it so that detach can reset that record.
 */
package com.huawei.hwfairy.presenter.impl;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.hwfairy.model.impl.ResultViewModelImpl;
import com.huawei.hwfairy.model.interfaces.IResultDataCallback;
import com.huawei.hwfairy.model.service.ImageDataProcessService;
import com.huawei.hwfairy.presenter.interfaces.ISubProjectResultPresenter;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.view.interfaces.IResultView;

import java.lang.ref.WeakReference;

public class ResultViewPresenterImpl implements ISubProjectResultPresenter<IResultView>, IResultDataCallback<Object> {
    private final static String TAG = ResultViewPresenterImpl.class.getSimpleName();

    private WeakReference<IResultView> mView;
    private ResultViewModelImpl model;
    /**
     * Timestamp of the most recent load request; it is zero before any load and after detachView.
     */
    private long timestamp;

    public ResultViewPresenterImpl() {
        model = new ResultViewModelImpl();
    }

    @Override
    public void attachView(IResultView baseView) {
        if (baseView == null) {
            throw new NullPointerException("IResultView can not be null");
        }
        mView = new WeakReference<>(baseView);
        // Each attach starts from a cleared handler: cached bean and rank info are set to null,
        // and analysis is reset with 0 because no load has stored a timestamp yet.
        SkinDetectionDataHandler.getInstance().setCacheDataBean(null);
        SkinDetectionDataHandler.getInstance().setRankInfo(null);
        SkinDetectionDataHandler.getInstance().resetAnalysis(0);
    }

    @Override
    public boolean isViewActive() {
        return mView != null && mView.get() != null;
    }

    @Override
    public void detachView() {
        // Analysis is stopped and reset before the fields are cleared, because resetAnalysis needs
        // the timestamp that is zeroed at the end. For example, after a load with timestamp 1500
        // the reset receives 1500, and a second detach would pass 0.
        ImageDataProcessService.stopPicAnalysis();
        SkinDetectionDataHandler.getInstance().resetAnalysis(timestamp);

        if (mView != null) {
            mView.clear();
            mView = null;
        }
        if (model != null) {
            model = null;
        }
        timestamp = 0;
    }

    @Override
    public IResultView getView() {
        return mView.get();
    }

    @Override
    public void parseResultJsonString(String result, long timestamp, boolean isDownloadImgFromServer, String databaseName, Bundle args) {
        // The timestamp is stored before the model call, so detachView can reset analysis for this
        // record even if no result ever arrives.
        this.timestamp = timestamp;
        // The presenter passes itself as callback, so results return through onSuccess, onFailure,
        // onGetRankingSuccess and the image methods. The model is null after detachView, so loads
        // belong between attach and detach.
        model.getDataBean(result, timestamp, this,databaseName,args);
    }

    @Override
    public void getResultFromNetwork(long timestamp, String subDataBaseName) {
        this.timestamp = timestamp;
        model.getDataBeanFromNetwork(timestamp, this,subDataBaseName);
    }

    @Override
    public void convert2SubProjectData(UploadDataBean uploadDataBean) {
        LogUtil.i(TAG, "convert2SubProjectData(UploadDataBean uploadDataBean)");
    }

    @Override
    public void onSuccess(Object bean, boolean fromDB) {
        if (isViewActive()) {
            getView().refreshUI(bean, fromDB);
        }
    }

    @Override
    public void onFailure(boolean isRanking) {
        if (isViewActive()) {
            getView().onError(isRanking);
        }
    }

    /**
     * The fourteen values come as score and ranking pairs for composite, pore, black, wrinkle,
     * red, spot and brown, and they are forwarded in the same order.
     */
    @Override
    public void onGetRankingSuccess(int comp_score, int comp_ranking, int pore_score, int pore_ranking, int black_score, int black_ranking,
                                    int wrinkle_score, int wrinkle_ranking, int red_score, int red_ranking, int spot_score, int spot_ranking,
                                    int brown_score, int brown_ranking) {
        if (isViewActive()) {
            getView().onGetRankingSuccess(comp_score, comp_ranking, pore_score, pore_ranking, black_score, black_ranking,
                    wrinkle_score, wrinkle_ranking, red_score, red_ranking, spot_score, spot_ranking, brown_score, brown_ranking);
        }
    }

    @Override
    public void onImageDownloadSuccess(Bitmap bitmap, boolean isImg2) {
        if (isViewActive()) {
            getView().onImageDownloadSuccess(bitmap, isImg2);
        }
    }

    @Override
    public void onImageDownloadFailure(boolean isImg2) {
        if (isViewActive()) {
            getView().onImageDownloadFailure(isImg2);
        }
    }
}
