/*
 * Saves the account to the database and reads the user profile back from preferences for display.
 * Saving runs on the caller's thread and reports onComplete as soon as addUserInfo2DB returns.
 * Loading runs on a ThreadPoolProxyFactory pool thread: it reads the head image name, display
 * name, sex, birthday and two skin settings from preferences, decodes the head image from the
 * cache directory, splits the birthday into numbers, and passes a filled UserInfoBean to refreshUI
 * on that worker thread.
 */
package com.huawei.hwfairy.model.impl;

import android.graphics.Bitmap;

import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.UserInfoBean;
import com.huawei.fairy.history.factory.ThreadPoolProxyFactory;
import com.huawei.hwfairy.model.interfaces.IUserInfoSaveCallback;
import com.huawei.hwfairy.model.interfaces.IUserInfoSaveModel;
import com.huawei.hwfairy.model.network.UserAccount;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.fairy.history.utils.FileUtil;
import com.huawei.fairy.history.utils.ImageUtil;
import com.huawei.hwfairy.util.PreferenceUtil;

import java.io.File;

public class UserInfoSaveModelImpl implements IUserInfoSaveModel {

    private static final String TAG = "UserInfoSaveModelImpl";
    /**
     * Set once in the constructor and used by both methods with no null check, so a null callback
     * makes them throw.
     */
    private IUserInfoSaveCallback mCallBack;

    public UserInfoSaveModelImpl(IUserInfoSaveCallback callBack) {
        mCallBack = callBack;
    }

    @Override
    public void saveUserInfo2DB(UserAccount userAccount) {
        SkinDetectionDataHandler.getInstance().addUserInfo2DB(userAccount);
        mCallBack.onComplete();
    }

    @Override
    public void getUserInfoFromDB() {
        ThreadPoolProxyFactory.createNormalThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                // The stored value is a file name joined onto the cache directory path below; with
                // the empty default the path ends in the separator.
                String mHeadImgPath = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_head_img_key", "");
                Bitmap headBitmap = ImageUtil.decodeBitmapFromFile(FileUtil.getCacheFilePath().getPath() + File.separator + mHeadImgPath);
                String mDisplayName = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "display_name", "skin");
                int mUserSex = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_sex", 0);
                // The birthday string is split by fixed positions in yyyy-MM-dd form; with the
                // default "1993-05-20" this gives year 1993, month 5 (from "05") and day 20. A
                // stored value that is shorter or not numeric at those positions makes substring
                // or parseInt throw on the pool thread, and refreshUI is then not called.
                String mBirthdayStr = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_birthday", "1993-05-20");
                int birthdayYear = Integer.parseInt(mBirthdayStr.substring(0, 4));
                int birthdayMonth = Integer.parseInt(mBirthdayStr.substring(5, 7));
                int birthdayDay = Integer.parseInt(mBirthdayStr.substring(8, 10));
                // Both skin settings default to 0 when unset and are copied to the bean unchanged.
                int isDryOrOily = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_skin_dry_oily", 0);
                int isSenOrTol = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_skin_sen_tol", 0);

                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setHeadImgPath(mHeadImgPath);
                userInfoBean.setHeadBitmap(headBitmap);
                userInfoBean.setDisplayName(mDisplayName);
                userInfoBean.setSex(mUserSex);
                userInfoBean.setBirthdayStr(mBirthdayStr);
                userInfoBean.setBirthdayYear(birthdayYear);
                userInfoBean.setBirthdayMonth(birthdayMonth);
                userInfoBean.setBirthdayDay(birthdayDay);
                userInfoBean.setSkinType(isDryOrOily);
                userInfoBean.setSkinSensitivity(isSenOrTol);
                mCallBack.refreshUI(userInfoBean);
            }
        });
    }
}
