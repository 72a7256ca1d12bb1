/*
 * Forwards requests for a report list to a model built with this presenter as its callback, and
 * passes the model's success or failure on to a view held only weakly. Results that arrive when no
 * view is attached, or after the view has been collected, are dropped. detachView clears the view
 * and also drops the model, so list requests must be made between construction and detach.
 */
package com.huawei.hwfairy.presenter.impl;

import com.huawei.hwfairy.periodreport.bean.ReportListBean;
import com.huawei.hwfairy.model.impl.ReportListModelImpl;
import com.huawei.hwfairy.model.interfaces.IReportListCallback;
import com.huawei.hwfairy.presenter.interfaces.IReportListPresenter;
import com.huawei.hwfairy.view.interfaces.IReportListView;

import java.lang.ref.WeakReference;
import java.util.List;

public class ReportListPresenterImpl implements IReportListPresenter<IReportListView<ReportListBean>>, IReportListCallback<ReportListBean> {

    private final static String TAG = "ReportListPresenterImpl";

    /**
     * The reference is weak, so the presenter never keeps the view alive; once the view is
     * collected, isViewActive turns false.
     */
    private WeakReference<IReportListView<ReportListBean>> mView;
    private ReportListModelImpl model;

    public ReportListPresenterImpl() {
        // Passing this makes the presenter the model's callback, so results come back through
        // onGetReportListSuccess and onGetReportListFailed.
        model = new ReportListModelImpl(this);
    }

    @Override
    public void getReportList(String subID, long timestamp,int isNewPage) {
        model.getReportList(subID,timestamp,isNewPage);
    }

    @Override
    public void onGetReportListSuccess(List<ReportListBean> data) {
        if (isViewActive()) {
            getView().onGetReportListSuccess(data);
        }
    }

    @Override
    public void onGetReportListFailed() {
        if (isViewActive()) {
            getView().onGetReportListFailed();
        }
    }

    @Override
    public void attachView(IReportListView<ReportListBean> baseView) {
        if (baseView == null) {
            throw new NullPointerException("IAnalysisView can not be null");
        }
        mView = new WeakReference<>(baseView);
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
        // This dereferences mView without a check, so callers test isViewActive first, as both
        // callbacks do.
        return mView.get();
    }

    @Override
    public boolean isViewActive() {
        return mView != null && mView.get() != null;
    }
}
