/*
 * Reads the sub-user list from SkinHistoryManager and reports it to the ListCallback given at
 * construction, either as a count or as the list itself.
 */
package com.huawei.hwfairy.model.analysis;

import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.callback.ListCallback;

import java.util.List;

public class SubUserInfoPresenter {

    private ListCallback<SubUserInfoBean> callback;

    public SubUserInfoPresenter(ListCallback<SubUserInfoBean> callback) {
        this.callback = callback;
    }

    public void reportSubUserCount() {
        List<SubUserInfoBean> subUserInfoList = SkinHistoryManager.getInstance().getSubUserList();
        // The count is passed through onError; a null list reports 0.
        callback.onError(subUserInfoList == null ? 0 : subUserInfoList.size());
    }

    public void reportSubUserList() {
        List<SubUserInfoBean> subUserInfoList = SkinHistoryManager.getInstance().getSubUserList();
        // The list is passed exactly as returned, including null.
        callback.onSuccess(subUserInfoList);
    }
}
