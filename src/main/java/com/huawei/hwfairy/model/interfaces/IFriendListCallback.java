package com.huawei.hwfairy.model.interfaces;

import java.util.List;

/**
 * 朋友圈 促销列表的外部回调函数
 */
public interface IFriendListCallback<T> {
    //获取到朋友圈列表信息
    void onGetPlanListDetail(List<T> beanList);

    //获取到朋友圈列表数量
    void onGetPlanListCount(int count);


}
