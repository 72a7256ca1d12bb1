/*
 * Specializes IBaseView to UserInfoBean and adds no methods of its own.
 */
package com.huawei.hwfairy.view.interfaces;

import com.huawei.hwfairy.model.bean.UserInfoBean;
import com.huawei.hwfairy.view.base.IBaseView;

public interface IUserInfoView extends IBaseView<UserInfoBean>{

}
