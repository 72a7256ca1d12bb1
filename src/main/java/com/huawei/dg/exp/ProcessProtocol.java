/*
 * Sends a user action to the score service and turns the reply into an ExperienceBean JSON string
 * for the caller. process posts the action and parses the reply's data object into ServiceData,
 * then queries the user's level; that query also stores the level through Util. getExperienceBean
 * combines the two results, choosing a level label and a display type from the level tables in
 * ParamsAndConstants. Each reply reaches the caller's ICallBack as ERROR_CODE_SUCCESS with JSON or
 * ERROR_CODE_FAILED with null.
 */
package com.huawei.dg.exp;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.huawei.hwfairy.model.bean.ExperienceBean;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 通信后端的处理模块
 */
public class ProcessProtocol {
    public static final String TAG = ProcessProtocol.class.getSimpleName();


    public static ProcessProtocol getInstance() {
        return ProcessProtocol.InstanceHolder.INSTANCE;
    }

    /**
     * 1 上传对应的行为
     * 2 查询用户当前经验等级
     *
     * @param info     具体的行为数据
     * @param callBack 回调
     */
    public void process(final UserScoreActionInfo info, final ICallBack callBack) {

        // Without a service, returns without calling callBack; callBack must not be null, as the
        // other paths call it without a check.
        if (null == ParamsAndConstants.getInstance().getCloud()) {
            return;
        }

        // Runs two requests in sequence: the increase, then a level query. The query runs even if
        // the increase response could not be parsed. A null serviceData then gives a null bean,
        // which is reported as a failure.
        ParamsAndConstants.getInstance().getCloud().increaseUserScore(info).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                final ServiceData serviceData = parseResponse(response);
                getExperienceLevel(info.userId, new ICallBack() {
                    @Override
                    public void onResponse(int errCode, Object responseData) {
                        try {
                            if (errCode == ParamsAndConstants.ERROR_CODE_SUCCESS) {
                                // getExperienceLevel passes the level boxed as an Integer, so this
                                // cast unboxes it.
                                int currentLevel = (int) responseData;
                                ExperienceBean bean = getExperienceBean(currentLevel, serviceData);
                                if (bean == null) {
                                    callBack.onResponse(ParamsAndConstants.ERROR_CODE_FAILED, null);
                                    return;
                                }
                                Gson gson = new Gson();
                                String json = gson.toJson(bean);
                                callBack.onResponse(errCode, json);
                            } else {
                                callBack.onResponse(errCode, null);
                            }
                        } catch (Exception e) {
                            // Exceptions here, such as a level outside 1 to 10 in
                            // getExperienceBean, are only logged, so callBack is not called on
                            // this path.
                            Log.e(TAG, e.getMessage());
                        }
                    }
                });
            }

            // A transport failure of the increase call skips the level query entirely.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onResponse(ParamsAndConstants.ERROR_CODE_FAILED, null);
            }
        });
    }

    /**
     * Copies the rule name and experience values from serviceData and adds the level label;
     * currentLevel must be 1 to 10, since both table lookups use currentLevel - 1.
     */
    private ExperienceBean getExperienceBean(int currentLevel, ServiceData serviceData) {
        if (serviceData != null) {
            ExperienceBean bean = new ExperienceBean();
            bean.setActionCode(serviceData.getRuleName());
            bean.setExperienceValue(serviceData.getXpCurrent());
            bean.setXpTotal(serviceData.getXpTotal());
            int type = getRuleType(currentLevel, serviceData.getXpTotal(), serviceData.getXpCurrent());
            bean.setType(type);
            String levelDesc = ParamsAndConstants.SKIN_LEVEL_DESCRIPTION[currentLevel - 1];
            bean.setCurrentLevel(levelDesc);
            return bean;
        }
        return null;
    }

    /**
     * 获取展现样式
     */
    private int getRuleType(int currentLevel, int xpTotal, int xpCurrent) {
        // Example: currentLevel 3 gives threshold SKIN_LEVEL_VALUES[2] = 120; xpTotal 100 and
        // xpCurrent 10 leave 90, below 120, so SHOW_TYPE_03, while xpTotal 500 leaves 490 and
        // gives SHOW_TYPE_01.
        if (xpTotal - xpCurrent < ParamsAndConstants.SKIN_LEVEL_VALUES[currentLevel - 1]) {
            return ParamsAndConstants.SHOW_TYPE_03;
        }
        return ParamsAndConstants.SHOW_TYPE_01;
    }

    private int getRuleType(int level) {
        int previousLevel = Util.getInstance().getPreviousExperienceLevel();
        if (level > previousLevel) {
            return ParamsAndConstants.SHOW_TYPE_02;
        }
        return ParamsAndConstants.SHOW_TYPE_01;
    }

    /**
     * Reads data.level from the reply and saves it as the previous level before calling back with
     * it as an Integer. A null body, which Retrofit gives for non-2xx replies, or any parse error
     * yields ERROR_CODE_FAILED with null.
     */
    private void getExperienceLevel(String userId, final ICallBack callBack) {
        ParamsAndConstants.getInstance().getCloud().queryUserScore(userId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    ResponseBody data = response.body();
                    if (data != null) {
                        JSONObject jo = new JSONObject(data.string());
                        // A missing or non-object "data" throws here. The exception is
                        // logged and reported to callBack as a failure.
                        JSONObject service = (JSONObject) jo.get("data");
                        int level = service.getInt("level");
                        Util.getInstance().setPreviousExperienceLevel(level);
                        callBack.onResponse(ParamsAndConstants.ERROR_CODE_SUCCESS, level);
                    } else {
                        callBack.onResponse(ParamsAndConstants.ERROR_CODE_FAILED, null);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                    callBack.onResponse(ParamsAndConstants.ERROR_CODE_FAILED, null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                callBack.onResponse(ParamsAndConstants.ERROR_CODE_FAILED, null);
            }
        });
    }

    /**
     * Returns null when the body is null, when data is missing or not an object, or when Gson
     * cannot map it; errors are only logged.
     */
    private ServiceData parseResponse(Response<ResponseBody> response) {
        ServiceData serviceData = null;
        try {
            ResponseBody data = response.body();
            if (data != null) {
                JSONObject jo = new JSONObject(data.string());
                JSONObject resBody = (JSONObject) jo.get("data");
                Gson gson = new Gson();
                serviceData = gson.fromJson(resBody.toString(), ServiceData.class);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());

            e.printStackTrace();
        }
        return serviceData;
    }

    /**
     * Created once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final ProcessProtocol INSTANCE = new ProcessProtocol();
    }
}
