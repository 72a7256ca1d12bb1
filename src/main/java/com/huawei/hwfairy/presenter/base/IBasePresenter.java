package com.huawei.hwfairy.presenter.base;

/**
 * 所有P层接口类的基类
 * 定义P层Presenter的公共行为
 *
 * @param <V> P层中的view对象
 */
public interface IBasePresenter<V> {
    /**
     * 将view交给指定的P层处理
     *
     * @param view 绑定的view对象
     */
    void attachView(V view);

    /**
     * 判断是否有View与当前P层绑定
     *
     * @return true：有  false：没有
     */
    boolean isViewActive();

    /**
     * 页面销毁回调，用于释放绑定在P层的view对象
     */

    void detachView();

    /**
     * 获取绑定的View对象
     *
     * @return View对象
     */
    V getView();
}
