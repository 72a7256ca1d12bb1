/*
 * Front end for the experience features: uploads user actions, loads and caches the user's level,
 * and binds a phone number, all through the service held by ParamsAndConstants. uploadAction sends
 * its result as a local broadcast carrying the JSON string, or an empty string on failure. The
 * level is cached in the EXP_UTIL SharedPreferences file, which needs the context that init
 * copies; until init runs after setCtx, writes are skipped and reads give 0.
 */
package com.huawei.dg.exp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 对外接口
 */
public class Util {
    public final static String TAG = Util.class.getSimpleName();


    //----发版包名----
    public final static String PACKAGE_NAME = "com.huawei.hwfairy";
    private final static String VERSION = "1.0.1.1";
    public static final String KEY_EXP_PREFERENCES_LEVEL = "key_exp_preferences";
    /**
     * init copies this from ParamsAndConstants; it stays null until then, which turns off the
     * level cache.
     */
    private Context context;

    public static Util getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final Util INSTANCE = new Util();
    }

    private Util() {

    }

    /**
     * 配置参数
     */
    public void init() {
        // Leaves context unchanged when none is set, so init must be called again after setCtx.
        if (!ParamsAndConstants.getInstance().isCtxValid()) {
            return;
        }
        context = ParamsAndConstants.getInstance().getCtx();
    }

    /**
     * 向服务器上传用户行为
     *
     * @param info 用户行为数据
     */
    public void uploadAction(final UserScoreActionInfo info) {
        // Receivers tell failure by an empty data extra; on success the extra holds the
        // ExperienceBean JSON. LocalBroadcastManager needs the context from init, and no broadcast
        // is sent when process returns early for lack of a service.
        ProcessProtocol.getInstance().process(info, new ICallBack() {
            @Override
            public void onResponse(int errCode, Object responseData) {
                if (errCode == ParamsAndConstants.ERROR_CODE_SUCCESS && null != responseData) {
                    Intent intent = new Intent(ParamsAndConstants.INTENT_BROADCAST_DATA);
                    intent.setPackage(PACKAGE_NAME);
                    intent.putExtra(ParamsAndConstants.KEY_BROADCAST_DATA, responseData.toString());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else {
                    Intent intent = new Intent(ParamsAndConstants.INTENT_BROADCAST_DATA);
                    intent.setPackage(PACKAGE_NAME);
                    intent.putExtra(ParamsAndConstants.KEY_BROADCAST_DATA, "");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * 从服务器加载用户经验等级数据
     *
     * @param userId 用户ID
     */
    public void initExperienceValue(String userId) {
        // Fetches only the level and stores it as the previous level; a failed call, a null body
        // or a parse error leaves the stored value unchanged.
        if (null == ParamsAndConstants.getInstance().getCloud()) {
            return;
        }
        ParamsAndConstants.getInstance().getCloud().queryUserScore(userId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    ResponseBody data = response.body();

                    if (data != null) {
                        JSONObject jo = new JSONObject(data.string());
                        JSONObject jo1 = (JSONObject) jo.get("data");
                        int level = jo1.getInt("level");
                        setPreviousExperienceLevel(level);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * 设置最新等级
     *
     * @param level 等级
     */
    public void setPreviousExperienceLevel(int level) {
        // apply writes asynchronously; nothing is written while init has not set context.
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("EXP_UTIL", Context.MODE_PRIVATE);
            preferences.edit().putInt(KEY_EXP_PREFERENCES_LEVEL, level).apply();
        }
    }

    /**
     * 获取最新等级
     *
     * @return 最新等级
     */
    public int getPreviousExperienceLevel() {
        // Returns 0 when context is unset or no level has been stored yet.
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("EXP_UTIL", Context.MODE_PRIVATE);
            return preferences.getInt(KEY_EXP_PREFERENCES_LEVEL, 0);
        }
        return 0;
    }

    /**
     * 绑定手机号（上服务器）
     */
    public void addUserPhoneNumber(String userId, String body, ICallBack callBack) {
        // Needs a service in ParamsAndConstants, since getCloud is used without a null check. Any
        // HTTP reply, whatever its status, reaches callBack as ERROR_CODE_SUCCESS with the raw
        // Retrofit Response; only a transport failure gives ERROR_CODE_FAILED.
        UserPhone userPhone = new UserPhone(userId, body);
        ParamsAndConstants.getInstance().getCloud().addUserPhoneNumber(userPhone).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (callBack != null) {
                    callBack.onResponse(ParamsAndConstants.ERROR_CODE_SUCCESS, response);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (callBack != null) {
                    callBack.onResponse(ParamsAndConstants.ERROR_CODE_FAILED, null);
                }
            }
        });
    }

    /**
     * 获取版本信息
     *
     * @return 版本标识信息
     */
    public String getVersion() {
        return VERSION;
    }
}
