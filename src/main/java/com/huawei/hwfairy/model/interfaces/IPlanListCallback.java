package com.huawei.hwfairy.model.interfaces;

import java.util.List;

/**
 * 定义提供给model 获取到促销列表的外部回调函数
 */
public interface IPlanListCallback<T> {
    //获取到促销列表信息
    void onGetPlanListDetail(List<T> beanList);

    //获取到促销列表数量
    void onGetPlanListCount(int count);


}
