/*
 * Parses the launch-dialog JSON and finds the entry whose title equals a model prefix chosen by
 * the device type code, plus a space and a localized string. It stores that entry's picture object
 * id and bucket name in preferences, then marks the data as fetched. parseLaunchDialogData picks
 * the title, and savePictureInfo does the matching and writing.
 */
package com.huawei.hwfairy.util;

import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析启动弹框数据，保存机型认证图片信息
 */
public class LaunchDialogDataUtil {
    private static final String TAG = "LaunchDialogDataUtil";

    private LaunchDialogDataUtil() {
    }

    public static LaunchDialogDataUtil getInstance() {
        return LaunchDialogUtilHolder.INSTANCE;
    }

    /**
     * 解析启动弹框数据，按机型保存认证图片信息
     *
     * @param result 服务端返回的 JSON 字符串
     */
    public void parseLaunchDialogData(String result) {
        try {
            // A malformed string or a missing "list" array throws a JSONException, caught below,
            // so nothing is stored and the fetched flag stays unset.
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            int type = CommonUtil2.getDeviceType();
            // Type code 0 returns before the flag at the end is written, so for it neither the
            // picture keys nor the fetched flag change.
            if (type == 0) {
                Logger.info(TAG, "parseData: phone type support");
                return;
            }
            // Server titles must equal the prefix, one space and this string in the app's current
            // locale exactly, or nothing matches.
            String authCertify = CommonUtil2.getAppContext().getString(R.string.authority_certify);
            Logger.debug(TAG, "权威认证1  " + type);
            if (type == 1) {
                savePictureInfo(jsonArray, "P20 " + authCertify);
            } else if (type == 2) {
                savePictureInfo(jsonArray, "NOVA3 " + authCertify);
            } else if (type == 3) {
                savePictureInfo(jsonArray, "Mate20 " + authCertify);
            } else if (type == 4) {
                savePictureInfo(jsonArray, "Magic2 " + authCertify);
            } else if (type == 5) {
                savePictureInfo(jsonArray, "NOVA4 " + authCertify);
            } else if (type == 9) {
                savePictureInfo(jsonArray, "Nova5 " + authCertify);
            } else if (type == 7) {
                // Type 7 saves only when isAuthenticDevice is true. Codes not listed here, such as
                // 6 or 8, save nothing but still reach the flag below.
                Logger.debug(TAG, "权威认证1");
                if (CommonUtil2.isAuthenticDevice()) {
                    Logger.debug(TAG, "权威认证1  2");
                    savePictureInfo(jsonArray, "Honor20 " + authCertify);
                }
            }
            // Written for every type other than 0 once parsing succeeds, even when no title
            // matched and nothing was saved.
            PreferenceHelper.getInstance().putBoolean(CommonUtil2.getAppContext(), "had_get_launch_dialog_info", true);
        } catch (JSONException e) {
            Logger.debug(TAG, e.getMessage());
        }
    }

    /**
     * 保存标题匹配项的图片信息
     */
    private void savePictureInfo(JSONArray jsonArray, String compareTitle) {
        try {
            // Only the first entry whose title matches is stored. With no match, both stored keys
            // keep their earlier values.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getString throws if an entry lacks one of these fields, which abandons the rest
                // of the list. If the id was already written when the bucket lookup fails, only
                // the id is updated.
                if (jsonObject.getString("title").equals(compareTitle)) {
                    PreferenceHelper.getInstance().putString(CommonUtil2.getAppContext(),
                        "phone_certification_picture_id", jsonObject.getString("picture_objectid"));
                    PreferenceHelper.getInstance().putString(CommonUtil2.getAppContext(),
                        "phone_certification_bucket_name", jsonObject.getString("bucketname"));
                    return;
                }
            }
        } catch (JSONException e) {
            Logger.debug(TAG, e.getMessage());
        }
    }

    /**
     * The instance is built when getInstance first loads this holder, so JVM class initialization
     * ensures a single construction.
     */
    private static class LaunchDialogUtilHolder {
        private static final LaunchDialogDataUtil INSTANCE = new LaunchDialogDataUtil();
    }
}
