/*
 * Reads the locally held sub-user list from the shared data handler and reports either its size or
 * the list itself to the callback given at construction.
 */
package com.huawei.hwfairy.model.impl;

import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.SubUserInfoBean;
import com.huawei.hwfairy.model.interfaces.IFriendListCallback;

import java.util.List;

/**
 * 已加用户列表Model层
 * 主要逻辑：本地查询已加用户个数及列表
 */

public class FriendListModelImpl {

    private IFriendListCallback<SubUserInfoBean> mCallback;

    public FriendListModelImpl(IFriendListCallback<SubUserInfoBean> callback){
        mCallback = callback;
    }

    /**
     * 本地查询已加用户个数
     */
    public void getFriendListCount() {
        List<SubUserInfoBean> list = SkinDetectionDataHandler.getInstance().getSubUserInfoList();
        // A null list is reported as a count of 0, so the callback always receives a number.
        mCallback.onGetPlanListCount(list == null ? 0 : list.size());
    }

    /**
     * 本地查询已加用户列表
     */
    public void getFriendListDetail() {
        List<SubUserInfoBean> userInfoBeanList = SkinDetectionDataHandler.getInstance().getSubUserInfoList();
        // Unlike the count path, the list is passed on as returned, so the callback may receive
        // null.
        mCallback.onGetPlanListDetail(userInfoBeanList);
    }
}
