/*
 * Relays composite skin-analysis results from ResultModel to a ScoreCallback view held weakly, and
 * records the id of the analysis last requested. attachView also resets shared state in the
 * SkinHistoryManager singleton. detachView stops picture analysis in ImageDataProcessService,
 * resets the image count, drops the view and the model, and zeroes analysisId. Because detachView
 * sets the model to null, request methods must be called before detachView.
 */
package com.huawei.hwfairy.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.bean.ScoreBean;
import com.huawei.hwfairy.model.callback.LoadCallback;
import com.huawei.hwfairy.model.service.ImageDataProcessService;

import java.lang.ref.WeakReference;

public class ResultPresenter implements LoadCallback<Object> {
    private static final String TAG = "m";
    private WeakReference<com.huawei.hwfairy.view.contract.ScoreCallback> view;
    private com.huawei.hwfairy.model.analysis.ResultModel model;
    /**
     * Set by both request methods and reset to 0 by detachView.
     */
    private long analysisId;

    public ResultPresenter() {
        model = new com.huawei.hwfairy.model.analysis.ResultModel();
    }

    public void attachView(com.huawei.hwfairy.view.contract.ScoreCallback view) {
        if (null == view) {
            throw new NullPointerException("ResultView can not be null");
        }
        this.view = new WeakReference<>(view);
        // Resets shared singleton state on every attach, before any request, so the next load
        // starts with no rank info and a reset image count.
        SkinHistoryManager.getInstance().setRankInfo(null);
        SkinHistoryManager.getInstance().resetImageCount();
    }

    public boolean isViewAttached() {
        return null != view && null != view.get();
    }

    public void detachView() {
        // Runs even when no view was attached, so analysis is always stopped and the count reset
        // on detach.
        ImageDataProcessService.stopPicAnalysis();
        SkinHistoryManager.getInstance().resetImageCount();
        if (null != view) {
            view.clear();
            view = null;
        }
        if (model != null) {
            model = null;
        }
        analysisId = 0L;
    }

    public com.huawei.hwfairy.view.contract.ScoreCallback getView() {
        return view.get();
    }

    public void requestResult(String originalData, long analysisId, boolean mock, String date,
                              Bundle bundle) {
        // The id is recorded before loading starts, then this presenter is passed to loadComposite
        // as callback.
        this.analysisId = analysisId;
        model.loadComposite(originalData, analysisId, this, date, bundle);
    }

    public void requestResultById(long id, String date) {
        // Takes the same path as requestResult but loads by id through loadFromCache.
        analysisId = id;
        model.loadFromCache(id, this, date);
    }

    @Override
    public void onDataLoaded(Object data, boolean result) {
        // Logs the attach state on every delivery, including deliveries that are then dropped.
        Logger.d(TAG, "isViewActive  " + isViewAttached());
        if (isViewAttached()) {
            getView().onResult(data, result);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, boolean fix) {
        if (isViewAttached()) {
            getView().onImage(bitmap, fix);
        }
    }

    @Override
    public void onScoreLoaded(ScoreBean bean, int groupId) {
        if (isViewAttached()) {
            getView().onScore(bean, groupId);
        }
    }

    @Override
    public void onLoading(boolean success) {
        if (isViewAttached()) {
            getView().onSaved(success);
        }
    }

    @Override
    public void onFinished(boolean finished) {
        if (isViewAttached()) {
            getView().onChecked(finished);
        }
    }
}
