/*
 * Connects a report-list view to ReportListModelImpl. Requests go to the model, and the model's
 * results come back here as its callback. They are passed on to the view only while a weakly held,
 * still live view is attached.
 */
package com.huawei.hwfairy.periodreport.impl;

import com.huawei.hwfairy.model.interfaces.IReportListCallback;
import com.huawei.hwfairy.periodreport.bean.ReportListBean;
import com.huawei.hwfairy.view.interfaces.IReportListView;

import java.lang.ref.WeakReference;
import java.util.List;

public class ReportListPresenterImpl implements IReportListCallback<ReportListBean>
        , IReportListPresenter<IReportListView<ReportListBean>> {
    private static final String TAG = "ReportListPresenterImpl";
    private WeakReference<IReportListView<ReportListBean>> mView;
    private ReportListModelImpl model;

    public ReportListPresenterImpl() {
        // The presenter itself is the model's callback, so every model result enters through the
        // two methods below.
        model = new ReportListModelImpl(this);
    }

    @Override
    public void getReportList(long firstTime, int type) {
        // The model is null after detachView, so this must not be called once detached.
        model.getReportList(firstTime, type);
    }

    @Override
    public void onGetReportListSuccess(List<ReportListBean> t) {
        // Results that arrive after detach, or after the view has been garbage collected, are
        // silently dropped.
        if (isViewActive()) {
            getView().onGetReportListSuccess(t);
        }
    }

    @Override
    public void onGetReportListFailed() {
        if (isViewActive()) {
            getView().onGetReportListFailed();
        }
    }

    @Override
    public void attachView(IReportListView<ReportListBean> iGetInfoView) {
        if (iGetInfoView == null) {
            throw new NullPointerException("IAnalysisView can not be null");
        }
        mView = new WeakReference<>(iGetInfoView);
    }

    @Override
    public void detachView() {
        if (mView != null) {
            mView.clear();
            mView = null;
        }
        if (model != null) {
            model = null;
        }
    }

    @Override
    public IReportListView<ReportListBean> getView() {
        // Returns null once the view has been collected, and throws if no view was ever attached,
        // so callers check isViewActive first.
        return mView.get();
    }

    @Override
    public boolean isViewActive() {
        return mView != null && mView.get() != null;
    }
}
