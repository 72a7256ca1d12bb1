/*
 * Reads the user's profile from shared preferences and the head image from the app's external
 * files directory on the shared worker, packs both into a UserInfoBean and passes it to the
 * UserInfoCallback given at construction. applyAccount registers an account with
 * SkinHistoryManager and then signals onStart on the same callback.
 */
package com.huawei.hwfairy.model.analysis;

import android.graphics.Bitmap;

import com.huawei.fairy.history.bean.UserInfoBean;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.callback.UserInfoCallback;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.CommonUtil2;

import java.io.File;

public class UserInfoModel {

    private UserInfoCallback userInfoView;

    public UserInfoModel(UserInfoCallback userInfoView) {
        this.userInfoView = userInfoView;
    }

    public void applyAccount(UserAccount account){
        SkinHistoryManager.getInstance().addUserInfo(account);
        userInfoView.onStart();
    }

    public void loadUserInfo() {
        // The callback fires on the worker thread, not on the caller's. The Future returned by
        // submit is not kept.
        SharedInstances.getLargeInstance().submit(new Runnable() {
            @Override
            public void run() {
                String userImgName = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "user_head_img_key", "");
                Bitmap userImgBitmap = BitmapUtil.decodeFileHalf(FileUtils.getExternalFilesDir()
                        .getPath() + File.separator + userImgName);

                // Every preference read has a default, so the bean is always filled: "skin" for
                // the name and 0 for sex, skin type and sensitivity.
                String userCustomName = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "display_name", "skin");

                int sex = PreferenceHelper.getInstance().getInt(CommonUtil2.getAppContext(), "user_sex", 0);

                // When no birthday is stored, a fixed default string is used, so the parsing below
                // always has input.
                String birthday = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "user_birthday","1993-05-20");
                // birthday is stored as yyyy-MM-dd
                int year = Integer.parseInt(birthday.substring(0, 4));
                // Fixed positions are read: characters 0 to 3 give the year, 5 to 6 the month and
                // 8 to 9 the day. A shorter or non-numeric value throws from substring or parseInt
                // inside run.
                int month = Integer.parseInt(birthday.substring(5, 7));
                int day = Integer.parseInt(birthday.substring(8, 10));

                int skinType = PreferenceHelper.getInstance().getInt(CommonUtil2.getAppContext(), "user_skin_dry_oily", 0);

                int skinTolerant = PreferenceHelper.getInstance().getInt(CommonUtil2.getAppContext(), "user_skin_sen_tol", 0);

                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setHeadImgPath(userImgName);
                userInfoBean.setHeadBitmap(userImgBitmap);
                userInfoBean.setDisplayName(userCustomName);
                userInfoBean.setSex(sex);
                userInfoBean.setBirthdayStr(birthday);
                userInfoBean.setBirthdayYear(year);
                userInfoBean.setBirthdayMonth(month);
                userInfoBean.setBirthdayDay(day);
                userInfoBean.setSkinType(skinType);
                userInfoBean.setSkinSensitivity(skinTolerant);

                // The bean keeps both the raw birthday string and its parsed parts.
                userInfoView.onUserInfoLoaded(userInfoBean);

            }
        });
    }
}
