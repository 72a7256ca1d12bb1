/*
 * Saves a user account to the database and loads user info back.
 */
package com.huawei.hwfairy.model.interfaces;

import com.huawei.hwfairy.model.network.UserAccount;

public interface IUserInfoSaveModel {
    void saveUserInfo2DB(UserAccount userAccount);

    void getUserInfoFromDB();
}
