/*
 * Presenter base that builds its model once through createModel and holds a view between
 * attachView and detachView, which isViewAttached reports.
 */
package com.huawei.hwfairy.module.base;

public abstract class BasePresenter<V extends BaseView, M extends BaseModel> {

    protected V view;
    protected M model;

    public BasePresenter() {
        // This runs before subclass field initializers, so createModel must not read subclass
        // fields.
        model = createModel();
    }

    public abstract M createModel();

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

}
