/*
 * Supplies the weather view with the current conditions, a summary notice and the hourly forecast.
 * Data comes from static fields on the application when both are filled; otherwise the cached
 * coordinates are sent to the cloud client on a shared executor. Results and errors are posted to
 * the shared handler before they reach the view, and the application fields are filled only on
 * success. updateSummary picks a single notice by a fixed priority.
 */
package com.huawei.hwfairy.module.home.weather;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.view.application.SkinDetectionApplication;
import com.huawei.mojiweather.Cache;
import com.huawei.mojiweather.bean.WeatherBean;
import com.huawei.mojiweather.bean.WeatherForecast24Hours;
import com.huawei.mojiweather.http.WeatherCloudClient;

import java.util.List;

/**
 * Presenter和View持有的是相互的接口引用,通过接口调用彼此的具体实现
 * 代理，其作用为获取数据，处理业务逻辑，通知View更新
 */
public class WeatherPresenter {

    private static final String TAG = "WeatherPresenterImpl";
    /**
     * Set once in the constructor; both paths call showWeather, then showSummary through
     * updateSummary, then showHourlyData.
     */
    private WeatherCallbacks.WeatherView view;

    public WeatherPresenter(WeatherCallbacks.WeatherView view) {
        this.view = view;
    }

    public void loadWeather() {
        // 内存中是否有缓存的天气数据
        if (SkinDetectionApplication.currentWeather == null || SkinDetectionApplication.hourlyForecasts == null) {
            Logger.d(TAG, "没有缓存天气数据,从接口拿...");
            fetchWeather();
        } else {
            Logger.d(TAG, "有缓存天气数据,从缓存拿...");
            view.showWeather(SkinDetectionApplication.currentWeather);
            updateSummary(SkinDetectionApplication.currentWeather);
            view.showHourlyData(SkinDetectionApplication.hourlyForecasts);
        }
    }

    /**
     * 从接口拿数据
     */
    private void fetchWeather() {
        // Coordinates are read on the calling thread, and the request itself runs on the large shared executor.
        final String latitude = Cache.getInstance().get("location_latitude", CommonUtil2.getAppContext());
        final String longitude = Cache.getInstance().get("location_longitude", CommonUtil2.getAppContext());
        Logger.d(TAG, "纬度是:" + latitude);
        Logger.d(TAG, "经度是:" + longitude);
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The callback's thread is not fixed here (the log records its name), so both
                // branches repost their work to the handler.
                WeatherCloudClient.getWeatherForecast24Hours(latitude, longitude, new WeatherCloudClient.OnWeatherDataCallback() {
                    @Override
                    public void onWeatherDataReady(WeatherBean weatherBean, List<WeatherForecast24Hours.DataBean.HourlyBean> hourlyBeans) {
                        Logger.d(TAG, "onWeatherDataReady回调了,线程名:" + Thread.currentThread().getName());
                        CommonUtil2.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The view is updated before the cache is written, and both happen
                                // inside one posted runnable on the handler's thread.
                                view.showWeather(weatherBean);
                                updateSummary(weatherBean);
                                view.showHourlyData(hourlyBeans);
                                // 缓存数据
                                SkinDetectionApplication.currentWeather = weatherBean;
                                SkinDetectionApplication.hourlyForecasts = hourlyBeans;
                            }
                        });

                    }

                    @Override
                    public void onWeatherDataFail(final int code, final String msg) {
                        CommonUtil2.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The client's code and message reach the view unchanged.
                                view.showError(code, msg);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 更新 Summary
     */
    public void updateSummary(@NonNull WeatherBean currentWeather) {
        // 紫外线等级
        String firstNotice = "";
        // 温度
        String secondNotice = "";
        // 湿度等级
        String thirdNotice = "";
        // 空气质量
        String fourthNotice = "";
        // 最终提示
        String resultNotice = "";
        // Priority: UV level 3 or more, then air level above 2, then any humidity level other than
        // 2, otherwise temperature. For example, UV level 2 with air level 3 gives the air-quality
        // notice.
        if (currentWeather.getUvLevel() >= 3) { //UltraViolet
            firstNotice = WeatherUtil.getFirstIndexText(currentWeather.getUvValue());
            resultNotice = firstNotice;
        } else if (currentWeather.getAirLevel() > 2) { // 空气质量
            fourthNotice = WeatherUtil.getFourthIndexText(currentWeather.getAirValue());
            resultNotice = fourthNotice;
        } else if (currentWeather.getHumidityLevel() != 2) {
            thirdNotice = WeatherUtil.getThirdIndexText(currentWeather.getHumidityValue());
            resultNotice = thirdNotice;
        } else if (currentWeather.getTempLevel() == 4 || currentWeather.getTempLevel() == 5) {
            secondNotice = WeatherUtil.getSecondIndexText(currentWeather.getTempValue());
            resultNotice = secondNotice;
        } else {
            secondNotice = WeatherUtil.getSecondIndexText(currentWeather.getTempValue());
            resultNotice = secondNotice;
        }
        // An empty notice from WeatherUtil is replaced by the load-failed string, so the view
        // never receives an empty summary.
        if (TextUtils.isEmpty(resultNotice)) {
            resultNotice = CommonUtil2.getAppContext().getString(R.string.weather_forecast_load_failed);
        }
        view.showSummary(resultNotice);
    }
}
