/*
 * Generic friend-list callbacks: a count code, a detail list of T, and failure.
 */
package com.huawei.hwfairy.view.interfaces;

import java.util.List;

public interface IFriendView<T> {

    void onGetFriendListCount(int code);

    void onGetFriendListDetail(List<T> list);

    void onGetFriendFailed();
}
