/*
 * Declares the view contract that WeatherPresenter drives: the view receives the current weather,
 * one summary notice, the hourly forecast list, or an error code with its message.
 */
package com.huawei.hwfairy.module.home.weather;

import com.huawei.mojiweather.bean.WeatherBean;
import com.huawei.mojiweather.bean.WeatherForecast24Hours;

import java.util.List;

/**
 * 天气回调接口定义。
 */
public interface WeatherCallbacks {

    /**
     * Weather View,管理UI界面及相关动作。
     */
    interface WeatherView {
        void showWeather(WeatherBean weatherBean);
        void showSummary(String notice);
        void showHourlyData(List<WeatherForecast24Hours.DataBean.HourlyBean> hourlyList);
        void showError(int errorCode, String errorMsg);
    }
}
