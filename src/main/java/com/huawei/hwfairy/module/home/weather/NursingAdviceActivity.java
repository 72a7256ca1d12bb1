/*
 * Runs a weather-based care advice screen. onCreate logs an open event, binds views, and asks
 * WeatherPresenter to load weather unless cached coordinates are missing. Results arrive through
 * the WeatherView callbacks: showWeather fills the header, and showHourlyData adds the hourly
 * chart fragment and derives the strong-UV time window. Night, judged by the device clock, picks
 * the night weather icon and keeps the rest advice in place of the UV window. A preference flag
 * keeps a two-step guide reappearing until both dialogs are clicked, and the three indicator icons
 * switch selectedTab and refresh the chart.
 */
package com.huawei.hwfairy.module.home.weather;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.ToastUtil2;
import com.huawei.hwfairy.util.TrackConstants;
import com.huawei.hwfairy.view.dialog.GuideImageDialog;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.mojiweather.Cache;
import com.huawei.mojiweather.bean.WeatherBean;
import com.huawei.mojiweather.bean.WeatherForecast24Hours;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NursingAdviceActivity extends BaseActivity implements View.OnClickListener, WeatherCallbacks.WeatherView {


    /**
     * Bound in initViews to tv_temp_range, and bindWeather writes the temperature range into it;
     * several fields below likewise hold views whose ids differ from the field names.
     */
    private TextView temperatureText;
    private TextView temperatureRangeText;
    private TextView statusText;
    private TextView airQualityText;
    private TextView airQualityText2;
    private TextView addressText;

    private ImageView temperatureImage;
    private ScrollView scrollView;
    private TextView timeText;
    private ImageView humidityIcon;
    private ImageView uvIcon;
    private ImageView temperatureIcon;
    private TextView humidityText;
    private TextView uvText;
    private TextView temperatureAdviceText;

    //当前选中的指标 0表示湿度，1表示紫外线，2表示温度
    public int selectedTab = 1;
    /**
     * Set by showHourlyData to the chart it adds; null until hourly data arrives, which is why
     * onClick checks it before refreshing.
     */
    private WeatherChartFragment fragment;

    private WeatherPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nursing_advice_night);
        AppUtil2.applyDefaultStatusBarColor(this);

        // Value 1 marks opening this screen; onDestroy sends 0 for the same event type.
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_MAIN_NURSING_ADVICE, 1);

        presenter = new WeatherPresenter(this);

        initViews();
        updateTimeAdvice();
        // The flag is written only after the second guide is clicked, so leaving during the first
        // guide shows it again next time.
        boolean hadShown = PreferenceHelper.getInstance().getBoolean(this,
                "had_weather_nursingadviceactivity", false);
        if (!hadShown) {
            showFirstGuide();
        }
    }

    /**
     * Guide 8 is shown first; clicking it dismisses this dialog and opens guide 9 through
     * onFirstGuideDismissed.
     */
    private void showFirstGuide() {
        final GuideImageDialog welfareGuildDialog = GuideImageDialog
                .newInstance(8,
                        true);
        welfareGuildDialog.setOnDialogClickListener(s -> onFirstGuideDismissed(welfareGuildDialog, s));
        welfareGuildDialog.show(getFragmentManager(), "welfareGuild");
        // Not cancelable, so a back press or an outside touch cannot skip the guide.
        welfareGuildDialog.setCancelable(false);
    }

    private void onFirstGuideDismissed(GuideImageDialog welfareGuildDialog, String s) {
        welfareGuildDialog.dismiss();
        showSecondGuide();
    }

    private void showSecondGuide() {
        final GuideImageDialog welfareGuildDialog = GuideImageDialog
                .newInstance(9,
                        true);
        welfareGuildDialog.setOnDialogClickListener(s -> onSecondGuideDismissed(welfareGuildDialog, s));
        welfareGuildDialog.show(getFragmentManager(), "welfareGuild");
        welfareGuildDialog.setCancelable(false);
    }

    /**
     * The only place the seen flag is saved, so the guide counts as seen only after both dialogs
     * were clicked.
     */
    private void onSecondGuideDismissed(GuideImageDialog welfareGuildDialog, String s) {
        PreferenceHelper.getInstance().putBoolean(this,
                "had_weather_nursingadviceactivity", true);
        welfareGuildDialog.dismiss();
    }

    /**
     * Must run before updateTimeAdvice and before any WeatherView callback, since those write to
     * the views assigned here.
     */
    private void initViews() {
        //header
        ImageView backImg = (ImageView) findViewById(R.id.iv_include_back);
        backImg.setOnClickListener(this::onBackClicked);

        TextView leftText = (TextView) findViewById(R.id.tv_include_title);
        leftText.setText(getString(R.string.nursing_advice_title));

        //center
        temperatureImage = (ImageView) findViewById(R.id.iv_weather);
        temperatureText = (TextView) findViewById(R.id.tv_temp_range);
        temperatureRangeText = (TextView) findViewById(R.id.tv_weather_desc);
        statusText = (TextView) findViewById(R.id.tv_air_quality);
        airQualityText = (TextView) findViewById(R.id.tv_air);
        airQualityText2 = (TextView) findViewById(R.id.tv_location);
        // Bound to tv_protect_time; within this class it is only recolored by applyNightTheme,
        // never given text.
        addressText = (TextView) findViewById(R.id.tv_protect_time);

        timeText = (TextView) findViewById(R.id.tv_time_range);
        humidityText = (TextView) findViewById(R.id.tv_humidity);
        uvText = (TextView) findViewById(R.id.tv_uv);
        temperatureAdviceText = (TextView) findViewById(R.id.tv_temperature);

        humidityIcon = (ImageView) findViewById(R.id.iv_humidity);
        uvIcon = (ImageView) findViewById(R.id.iv_uv);
        temperatureIcon = (ImageView) findViewById(R.id.iv_temperature);

        humidityIcon.setOnClickListener(this);
        uvIcon.setOnClickListener(this);
        temperatureIcon.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Sets the rest advice at night; by day timeText keeps its layout text until showHourlyData
     * writes the UV result. Weather loads only when both cached coordinates exist.
     */
    private void updateTimeAdvice() {

        if (isNightTime()) {
            timeText.setText(getString(R.string.advice_night_have_rest));
        }

        if (hasNoLocation()) {
            return;
        }
        presenter.loadWeather();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_MAIN_NURSING_ADVICE, 0);
    }

    /**
     * The icon code comes from the night or day field according to the current hour, then
     * BitmapUtil maps it to a drawable.
     */
    private void bindWeather(WeatherBean weatherBean) {
        int iconResource = BitmapUtil.getIconResource(
                isNightTime() ? weatherBean.getIconNight() : weatherBean
                        .getIconDay());
        temperatureImage.setImageResource(iconResource);
        temperatureRangeText.setText(weatherBean.getCondition());
        temperatureText.setText(weatherBean.getTempRange());
        airQualityText2.setText(weatherBean.getLocation());
        statusText.setText(MessageFormat.format("{0}", weatherBean.getAirValue()));
    }

    @Override
    public void showWeather(WeatherBean weatherBean) {
        bindWeather(weatherBean);
    }

    @Override
    public void showError(int code, String message) {
    }

    @Override
    public void showSummary(String summary) {
    }

    @Override
    public void showHourlyData(List<WeatherForecast24Hours.DataBean.HourlyBean> data) {
        if (data == null) {
            return;
        }
        //首尾各补一个点，供图表绘制
        WeatherForecast24Hours.DataBean.HourlyBean firstIndex = data.get(0);
        WeatherForecast24Hours.DataBean.HourlyBean lastIndex = data.get(data.size() - 1);
        ArrayList<WeatherForecast24Hours.DataBean.HourlyBean> list = new ArrayList<>(data);
        list.add(0, firstIndex);
        list.add(lastIndex);
        // Each call adds another fragment to R.id.fl, and fragment keeps only the newest one.
        fragment = WeatherChartFragment.newInstance(list);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fl, fragment);
        ft.commit();
        // list2 keeps the hours before the first "0", i.e. up to midnight: hours 21, 22, 23, 0, 1
        // give 21, 22, 23, and a list starting at "0" gives an empty list2.
        List<WeatherForecast24Hours.DataBean.HourlyBean> list2 = new ArrayList<>();
        for (WeatherForecast24Hours.DataBean.HourlyBean hourlyBean : data) {
            Logger.d("NursingAdviceActivity", hourlyBean.getHour());
            if (TextUtils.equals("0", hourlyBean.getHour())) {
                break;
            }
            list2.add(hourlyBean);
        }
        try {
            String uviStartTime = "";
            // The forward scan takes the first hour with UV index 5 or more as the start; the
            // backward scan below takes the last such hour as the end.
            for (WeatherForecast24Hours.DataBean.HourlyBean hourlyBean : list2) {
                if (Integer.parseInt(hourlyBean.getUvi()) >= 5) {
                    uviStartTime = hourlyBean.getHour();
                    break;
                }
            }
            String uviEndTime = "";
            for (int i = list2.size() - 1; i >= 0; i--) {
                if (Integer.parseInt(list2.get(i).getUvi()) >= 5) {
                    uviEndTime = list2.get(i).getHour();
                    break;
                }
            }
            // Both are empty together, because any hour reaching 5 is found by both scans; then
            // the weak UV text is shown, but only by day.
            if (TextUtils.isEmpty(uviStartTime) && TextUtils.isEmpty(uviEndTime)) {
                if (!isNightTime()) {
                    timeText.setText(getString(R.string.weak_uvi));
                }
                return;
            }
            String timeDurationShow;
            // e.g. UV 3, 5, 6, 5, 2 at hours 10 to 14 give start 11 and end 13, shown as
            // "11:00-13:00"; a single qualifying hour 12 shows "12:00".
            if (TextUtils.equals(uviStartTime, uviEndTime)) {
                timeDurationShow = uviStartTime + ":00";
            } else {
                timeDurationShow = uviStartTime + ":00-" + uviEndTime + ":00";
            }
            if (!isNightTime()) {
                timeText.setText(timeDurationShow);
            }
        } catch (NumberFormatException e) {
            Logger.d("NursingAdviceActivity", e.getMessage());
        }
    }

    /**
     * Returns true, after a short toast asking for location, when either cached coordinate is null
     * or empty; otherwise false.
     */
    private boolean hasNoLocation() {
        String latitude1 = Cache.getInstance().get("location_latitude", this);
        String longitude1 = Cache.getInstance().get("location_longitude", this);
        if (TextUtils.isEmpty(latitude1) || TextUtils.isEmpty(longitude1)) {
            ToastUtil2.showShortToast(getString(R.string.app_advice_gps_and_wlan));
            return true;
        }
        return false;
    }

    /**
     * Night runs from 18:00 to 05:59 by the device's local hour: 17:59 counts as day, 18:00 and
     * 05:59 as night, 06:00 as day. Each call reads the clock anew.
     */
    public static boolean isNightTime() {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        boolean isNight = currentHour >= 18 || currentHour < 6;
        return isNight;
    }

    @Override
    public void onClick(View v) {
        // Clicking the tab already selected returns before the refresh; otherwise the chosen icon
        // gets its checked drawable and 15 sp text, the other two unchecked drawables and 12 sp.
        switch (v.getId()) {
            case R.id.iv_humidity:
                if (selectedTab == 0) return;
                selectedTab = 0;
                humidityIcon.setBackgroundResource(R.drawable.icon_humidity_checked);
                uvIcon.setBackgroundResource(R.drawable.icon_uv_unchecked);
                temperatureIcon.setBackgroundResource(R.drawable.icon_temperature_unchecked);
                humidityText.setTextSize(15);
                uvText.setTextSize(12);
                temperatureAdviceText.setTextSize(12);
                break;
            case R.id.iv_uv:
                if (selectedTab == 1) return;
                selectedTab = 1;
                humidityIcon.setBackgroundResource(R.drawable.icon_humidity_unchecked);
                uvIcon.setBackgroundResource(R.drawable.icon_uv_checked);
                temperatureIcon.setBackgroundResource(R.drawable.icon_temperature_unchecked);
                humidityText.setTextSize(12);
                uvText.setTextSize(15);
                temperatureAdviceText.setTextSize(12);
                break;
            case R.id.iv_temperature:
                if (selectedTab == 2) return;
                selectedTab = 2;
                humidityIcon.setBackgroundResource(R.drawable.icon_humidity_unchecked);
                uvIcon.setBackgroundResource(R.drawable.icon_uv_unchecked);
                temperatureIcon.setBackgroundResource(R.drawable.icon_temperature_checked);
                humidityText.setTextSize(12);
                uvText.setTextSize(12);
                temperatureAdviceText.setTextSize(15);
                break;
        }
        // No chart exists before showHourlyData runs, so tab switches then only change the icons
        // and text sizes.
        if (fragment != null) {
            fragment.refresh();
        }
    }

    /**
     * Night mode puts white text on the color_night background; day mode uses the dark weather
     * color on white, with addressText in gray.
     */
    public void applyNightTheme(boolean isNightTime) {
        scrollView.setBackgroundColor(isNightTime ? getColor(R.color.color_night) : Color.WHITE);
        temperatureText.setTextColor(isNightTime ? Color.WHITE : getColor(R.color.color_weather_black));
        temperatureRangeText.setTextColor(isNightTime ? Color.WHITE : getColor(R.color.color_weather_black));
        airQualityText.setTextColor(isNightTime ? Color.WHITE : getColor(R.color.color_weather_black));
        statusText.setTextColor(isNightTime ? Color.WHITE : getColor(R.color.color_weather_black));
        airQualityText2.setTextColor(isNightTime ? Color.WHITE : getColor(R.color.color_weather_black));
        addressText.setTextColor(isNightTime ? Color.WHITE : getColor(R.color.color_weather_gray));
        humidityText.setTextColor(isNightTime ? Color.WHITE : getColor(R.color.color_weather_black));
        uvText.setTextColor(isNightTime ? Color.WHITE : getColor(R.color.color_weather_black));
        temperatureAdviceText.setTextColor(isNightTime ? Color.WHITE : getColor(R.color.color_weather_black));
    }

}
