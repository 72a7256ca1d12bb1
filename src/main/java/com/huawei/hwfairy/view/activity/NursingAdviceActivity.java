/*
 * Shows a skin-care screen that pairs current weather readings (UV, humidity, temperature, air
 * quality) with care advice personalised from the user's stored profile. On creation it picks a
 * day or night layout, binds the views, fills labels from cached city and temperature range, and
 * then asks UvDataManager to fetch fresh data. When that request succeeds, loadUvData reads the
 * values for a timestamp in epoch seconds and sends each metric through a bind method and a
 * matching style method, which share one mapping from level to badge background and progress
 * drawable. Touching the UV circle reruns loadUvData for a predicted hour. Pulling to refresh
 * repeats the whole load.
 */
package com.huawei.hwfairy.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.dg.weather.DataCallback;
import com.huawei.dg.weather.UvDataManager;
import com.huawei.dg.weather.UvIndexData;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.module.weather.WeatherCache;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.DateUtils;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.util.TrackConstants;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.view.UvCircleView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own swipe-refresh listener (onRefresh) and as the UV circle's touch listener
 * (onTimeSelected), so both entry points end up calling loadUvData.
 */
public class NursingAdviceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, UvCircleView.TouchListener {
    /**
     * Header views. loadData fills them from the cache or from placeholders, and loadUvData
     * overwrites them once data is available.
     */
    private TextView tvTime;
    private TextView tvTimeRange;
    private TextView tvTimeLabel;
    private TextView tvTempRange;
    private TextView tvTemperature;
    private TextView tvLocation;
    private UvCircleView uvCircle;
    private TextView tvDayNight;

    /**
     * Each metric row uses four views: a numeric value, a level badge, a progress bar whose max is
     * set per metric, and an advice text.
     */
    private TextView tvUvValue;
    private TextView tvUvLevel;
    private ProgressBar pbUv;
    private TextView tvUvAdvice;
    private TextView tvHumidityValue;
    private TextView tvHumidityLevel;
    private ProgressBar pbHumidity;
    private TextView tvHumidityAdvice;
    private TextView tvTempValue;
    private TextView tvTempLevel;
    private ProgressBar pbTemp;
    private TextView tvTempAdvice;
    private TextView tvQualityValue;
    private TextView tvQualityLevel;
    private ProgressBar pbQuality;
    private TextView tvQualityAdvice;

    /**
     * This view is disabled, dimmed to 30% alpha and given an empty click handler in initViews, so
     * taps on it do nothing.
     */
    private TextView tvAdvice;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Kept so that loadData can recolour the scroll background at night.
     */
    private ScrollView nursingScroll;

    private int selectedTimestamp; // 选中时间对应的时间戳，单位：秒

    // 初始化方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Day or night is checked only once here, so the layout stays as chosen even if the
        // activity is still open when the hour crosses 6 or 18. The colours and drawables applied
        // later call isNightTime again each time.
        if(!isNightTime()){
            setContentView(R.layout.activity_nursing_advice);
        }else {
            setContentView(R.layout.activity_nursing_advice_night);
        }
        AppUtil2.applyDefaultStatusBarColor(this);
        // Sends 1 on create, paired with the 0 sent from onDestroy.
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_MAIN_NURSING_ADVICE, 1);

        // Must run before loadData, which writes into these fields and would throw a
        // NullPointerException if they were unset.
        initViews(); // 初始化视图控件
        loadData();
    }

    // 初始化视图控件
    private void initViews() {
        nursingScroll = findViewById(R.id.scroll_nursing);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sweepLayout);
        // The spinner shows at once and stays until the UV request callback clears it.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(this);

        ImageView ivBack = (ImageView) findViewById(R.id.iv_include_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NursingAdviceActivity.this.finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_include_title);
        tvTitle.setText(getString(R.string.nursing_advice_title));

        tvAdvice = findViewById(R.id.tv_advice);
        tvAdvice.setEnabled(false);
        tvAdvice.setAlpha(0.3f);
        tvAdvice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvTime = findViewById(R.id.tv_time);
        tvTimeRange = findViewById(R.id.tv_time_range);
        // Both loadData and loadUvData rewrite this label's text, so it is kept as a field rather
        // than a local.
        tvTimeLabel = findViewById(R.id.textView20);
        tvTempRange = findViewById(R.id.tv_temp_range);
        tvTemperature = findViewById(R.id.tv_temperature);
        tvLocation = findViewById(R.id.tv_location);
        uvCircle = findViewById(R.id.uv_circle);
        uvCircle.setTouchListener(this);
        tvDayNight = findViewById(R.id.tv_day_night);

        tvUvValue = findViewById(R.id.tv_uv_value);
        tvUvLevel = findViewById(R.id.tv_uv_level);
        pbUv = findViewById(R.id.pb_uv);
        tvUvAdvice = findViewById(R.id.tv_uv_advice);

        tvHumidityValue = findViewById(R.id.tv_humidity_value);
        tvHumidityLevel = findViewById(R.id.tv_humidity_level);
        pbHumidity = findViewById(R.id.pb_humidity);
        tvHumidityAdvice = findViewById(R.id.tv_humidity_advice);

        tvTempValue = findViewById(R.id.tv_temp_value);
        tvTempLevel = findViewById(R.id.tv_temp_level);
        pbTemp = findViewById(R.id.pb_temp);
        tvTempAdvice = findViewById(R.id.tv_temp_advice);

        tvQualityValue = findViewById(R.id.tv_quality_value);
        tvQualityLevel = findViewById(R.id.tv_quality_level);
        pbQuality = findViewById(R.id.pb_quality);
        tvQualityAdvice = findViewById(R.id.tv_quality_advice);
    }

    // 加载城市信息，气温范围，UV数据
    private void loadData() {
        // The labels are reset on every load. Without this, the single-time-point label that
        // loadUvData may set would persist across refreshes.
        if(isNightTime()) {
            nursingScroll.setBackgroundColor(getResources().getColor(R.color.color_uv_14));
            tvDayNight.setText("夜间");
            tvTimeLabel.setText("当前时间");
            tvTimeRange.setText("晚间适合休息");
        }else {
            tvDayNight.setText("白天");
            tvTimeLabel.setText("需要重点防护时间段");
            tvTimeRange.setText("上午8：00-下午4：00");
        }

        // The time shown comes from formatTime, which uses the 24-hour HH:mm pattern in the
        // default time zone.
        String time = "当前时间: " + formatTime(System.currentTimeMillis());
        tvTime.setText(time);

        // Cached values are shown first, so a repeat visit shows the last known city and range
        // before the network answers. A literal fallback is used when the cache is empty.
        String cityAndRegion = WeatherCache.getCity(this);
        if (!TextUtils.isEmpty(cityAndRegion)) {
            tvLocation.setText(cityAndRegion);
        } else {
            tvLocation.setText("深圳 龙岗区");
        }

        String temRange = WeatherCache.getTempRange(this);
        if (!TextUtils.isEmpty(temRange)) {
            tvTempRange.setText(temRange);
        } else {
            tvTempRange.setText("0/0 ℃");
        }

        // Placeholder only. The real current temperature is written by loadUvData when it is
        // called with isFormatTemp true.
        tvTemperature.setText("0 ℃");

        UvDataManager.getInstance().requestData(getApplicationContext(), new DataCallback() {
            @Override
            public void onResult(int type, Object result) {
                // A type of 0 is handled as success. In that case pull-to-refresh is switched off
                // and the current data is loaded. Any other type leaves refresh enabled so the
                // user can pull to retry.
                if (type == 0) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(false);
                    // 加载当前时间数据
                    int currentTime = (int) (System.currentTimeMillis() / 1000);
                    loadUvData(currentTime, true);
                } else {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(true);
                }
            }
        });
    }

    // 根据给定的时间戳加载UV指数数据
    private void loadUvData(int prefDayTime, boolean isFormatTemp) {
        try {
            UvIndexData uvIndexData = UvDataManager.getInstance().getUvData(prefDayTime);
            UvIndexData humidityData = UvDataManager.getInstance().getHumidityData(prefDayTime);
            UvIndexData temperatureData = UvDataManager.getInstance().getTemperatureData(prefDayTime);
            if(uvIndexData == null || humidityData == null || temperatureData == null) {
                return;
            }
            int uvLevel = uvIndexData.getLevel();
            // A reading of 0 forces level 0 whatever level the data reports, so the circle and bar
            // show no UV. bindUvIndex applies the same rule separately.
            if (uvIndexData.getValue() == 0) {
                uvLevel = 0;
            }

            uvCircle.setUvLevel(uvLevel);
            bindUvIndex(uvIndexData);
            bindHumidity(humidityData);
            bindTemperature(temperatureData);
            String quality = UvDataManager.getInstance().getAirQualityText();
            float aqi = UvDataManager.getInstance().getAirQualityValue();
            int qual = UvDataManager.getInstance().getAirQualityLevel();
            bindQuality(quality, aqi, qual);

            // Each value is truncated to int before advice is chosen. For example, a UV of 6.8 is
            // looked up as 6.
            bindAdvice((int) uvIndexData.getValue(), (int) humidityData.getValue(), (int) temperatureData.getValue(), (int) aqi);

            // Only the load for the current time updates the large temperature. Predicted hours
            // picked on the circle pass false, so that reading stays on the current value.
            if (isFormatTemp) {
                String temperatureText = temperatureData.getValue() + "°";
                tvTemperature.setText(temperatureText);
            }

            String temRange = UvDataManager.getInstance().getTempRangeStart() + "/" + UvDataManager.getInstance().getTempRangeEnd() + "°";
            tvTempRange.setText(temRange);
            // Saving the range and the city here is what feeds the cached values that loadData
            // shows on the next open.
            WeatherCache.saveTempRange(this, temRange);

            String cityAndRegion = UvDataManager.getInstance().getCity() + " " + UvDataManager.getInstance().getDistrict();
            tvLocation.setText(cityAndRegion);
            WeatherCache.saveCity(this, cityAndRegion);

            int beginUv = UvDataManager.getInstance().getUvBeginTime();
            int endUv = UvDataManager.getInstance().getUvEndTime();
            String begin = formatSecondsAsTime((long) beginUv);
            String end = formatSecondsAsTime((long) endUv);
            // At night the protection-window text set by loadData is kept, so the UV window is
            // formatted but never shown.
            if(isNightTime()) {
                return;
            }
            // A begin time of 0 means no window, and a fixed weak-UV message is shown. If begin
            // equals end, the label switches to the single-point wording and only one time is
            // shown. Otherwise the text is "begin-end", for example "10:00-15:00".
            if(beginUv == 0) {
                tvTimeRange.setText("紫外线较弱");
            }else if(beginUv == endUv){
                tvTimeLabel.setText("需要重点防护时间点");
                tvTimeRange.setText(begin);
            }else {
                String timeRange = begin + "-" + end;
                tvTimeRange.setText(timeRange);
            }


        } catch (Exception e) {
            // Any exception ends the update wherever it happened. Views bound before the failure
            // keep their new values, and the later ones keep their old values.
            LogUtil.d("UVCircleView", e.getMessage());
        }
    }

    private void bindUvIndex(UvIndexData uvIndexData) {
        if (uvIndexData != null) {
            tvUvValue.setText(String.valueOf((int) uvIndexData.getValue()));
            tvUvLevel.setText(uvIndexData.getLevelText());
            // A value of 0 overrides the reported level. For example, value 0 with level 3 gives
            // progress 0, which falls to the default style.
            int level = uvIndexData.getValue() == 0 ? 0 : uvIndexData.getLevel();
            pbUv.setProgress(level);
            // Progress is set before the max. That is harmless here, because the default max of
            // 100 is above any level 0–5, so the progress is not clamped.
            pbUv.setMax(5);
            updateUvLevelStyle(level);
        }
    }

    /**
     * Level styles follow one pairing: shape_uv_text_bg3 with drawable 3, bg2 with 2, and bg with
     * 1. UV levels 1–2 use set 3, level 3 uses set 2, and levels 4–5 use set 1. Level 0 and any
     * other value also use set 3.
     */
    private void updateUvLevelStyle(int progress) {
        switch (progress) {
            case 1:
            case 2: {
                tvUvLevel.setBackgroundResource(R.drawable.shape_uv_text_bg3);
                Drawable drawable = getProgressDrawable(3);
                pbUv.setProgressDrawable(drawable);
                break;
            }
            case 3: {
                tvUvLevel.setBackgroundResource(R.drawable.shape_uv_text_bg2);
                Drawable drawable = getProgressDrawable(2);
                pbUv.setProgressDrawable(drawable);
                break;
            }
            case 4:
            case 5: {
                tvUvLevel.setBackgroundResource(R.drawable.shape_uv_text_bg);
                Drawable drawable = getProgressDrawable(1);
                pbUv.setProgressDrawable(drawable);
                break;
            }
            default: {
                tvUvLevel.setBackgroundResource(R.drawable.shape_uv_text_bg3);
                Drawable drawable = getProgressDrawable(3);
                pbUv.setProgressDrawable(drawable);
                break;
            }
        }
    }

    private void bindHumidity(UvIndexData humidity) {
        if (humidity != null) {
            // The cast applies before the "%" is appended, so 65.7 shows as "65%". String.valueOf
            // then only wraps a string that already exists.
            tvHumidityValue.setText(String.valueOf((int) humidity.getValue() + "%"));
            tvHumidityLevel.setText(humidity.getLevelText());
            pbHumidity.setProgress(humidity.getLevel());
            pbHumidity.setMax(3);
            updateHumidityStyle(humidity.getLevel());
        }
    }

    /**
     * The humidity mapping is not monotonic: level 1 uses set 1, level 2 uses set 3, level 3 uses
     * set 2, and any other level uses set 1.
     */
    private void updateHumidityStyle(int progress) {
        switch (progress) {
            case 1: {
                tvHumidityLevel.setBackgroundResource(R.drawable.shape_uv_text_bg);
                Drawable drawable = getProgressDrawable(1);
                pbHumidity.setProgressDrawable(drawable);
                break;
            }
            case 2: {
                tvHumidityLevel.setBackgroundResource(R.drawable.shape_uv_text_bg3);
                Drawable drawable = getProgressDrawable(3);
                pbHumidity.setProgressDrawable(drawable);
                break;
            }
            case 3: {
                tvHumidityLevel.setBackgroundResource(R.drawable.shape_uv_text_bg2);
                Drawable drawable = getProgressDrawable(2);
                pbHumidity.setProgressDrawable(drawable);
                break;
            }
            default: {
                tvHumidityLevel.setBackgroundResource(R.drawable.shape_uv_text_bg);
                Drawable drawable = getProgressDrawable(1);
                pbHumidity.setProgressDrawable(drawable);
                break;
            }
        }
    }

    private void bindTemperature(UvIndexData temperature) {
        if (temperature != null) {
            // Unlike the UV and humidity values, this one is not cast to int, so any fractional
            // part appears in the text.
            tvTempValue.setText(String.valueOf(temperature.getValue() + "°"));
            tvTempLevel.setText(temperature.getLevelText());
            // This background is always replaced by updateTempStyle a few lines later. The line
            // only matters if a maintainer removes that call.
            tvTempLevel.setBackgroundResource(R.drawable.shape_uv_text_bg3);
            pbTemp.setProgress(temperature.getLevel());
            pbTemp.setMax(8);
            updateTempStyle(temperature.getLevel()); // 根据进度更新样式
        } else {
            tvTempValue.setText("0°");
            tvTempLevel.setText("寒冷");
            tvTempLevel.setBackgroundResource(R.drawable.shape_uv_text_bg); // 使用默认背景
            pbTemp.setProgress(3); // 默认进度
            pbTemp.setMax(8);
            updateTempStyle(3); // 更新样式
        }
    }

    /**
     * The temperature mapping is symmetric around the middle of the 1–8 scale. The extremes (1, 2,
     * 7, 8) use set 1, levels 3 and 6 use set 2, and the middle levels 4–5 use set 3, as does any
     * value outside 1–8.
     */
    private void updateTempStyle(int progress) {
        switch (progress) {
            case 1:
            case 2:
            case 7:
            case 8: {
                tvTempLevel.setBackgroundResource(R.drawable.shape_uv_text_bg);
                Drawable drawable = getProgressDrawable(1);
                pbTemp.setProgressDrawable(drawable);
                break;
            }
            case 3:
            case 6: {
                tvTempLevel.setBackgroundResource(R.drawable.shape_uv_text_bg2);
                Drawable drawable = getProgressDrawable(2);
                pbTemp.setProgressDrawable(drawable);
                break;
            }
            case 4:
            case 5: {
                tvTempLevel.setBackgroundResource(R.drawable.shape_uv_text_bg3);
                Drawable drawable = getProgressDrawable(3);
                pbTemp.setProgressDrawable(drawable);
                break;
            }
            default: {
                tvTempLevel.setBackgroundResource(R.drawable.shape_uv_text_bg3);
                Drawable drawable = getProgressDrawable(3);
                pbTemp.setProgressDrawable(drawable);
                break;
            }
        }
    }

    private void bindQuality(String quality, float aqi, int qual) {
        // The AQI is truncated for display, so 57.9 shows as 57. bindAdvice receives the same
        // truncated value.
        tvQualityValue.setText(String.valueOf((int) aqi));
        tvQualityLevel.setText(quality);
        tvQualityLevel.setBackgroundResource(R.drawable.shape_uv_text_bg3);
        pbQuality.setProgress(qual);
        pbQuality.setMax(6);
        updateQualityStyle(qual);
    }

    /**
     * Air quality uses a 1–6 scale: levels 1–2 use set 3, levels 3–4 use set 2, and levels 5–6 use
     * set 1. Any other level, including 0, uses set 3.
     */
    private void updateQualityStyle(int progress) {
        switch (progress) {
            case 1:
            case 2: {
                tvQualityLevel.setBackgroundResource(R.drawable.shape_uv_text_bg3);
                Drawable drawable = getProgressDrawable(3);
                pbQuality.setProgressDrawable(drawable);
                break;
            }
            case 3:
            case 4: {
                tvQualityLevel.setBackgroundResource(R.drawable.shape_uv_text_bg2);
                Drawable drawable = getProgressDrawable(2);
                pbQuality.setProgressDrawable(drawable);
                break;
            }
            case 5:
            case 6: {
                tvQualityLevel.setBackgroundResource(R.drawable.shape_uv_text_bg);
                Drawable drawable = getProgressDrawable(1);
                pbQuality.setProgressDrawable(drawable);
                break;
            }
            default: {
                tvQualityLevel.setBackgroundResource(R.drawable.shape_uv_text_bg3);
                Drawable drawable = getProgressDrawable(3);
                pbQuality.setProgressDrawable(drawable);
                break;
            }
        }
    }

    /**
     * Maps a style index of 1–3 to a progress layer, choosing the night variant when isNightTime
     * is true at call time. Any other index falls back to index 1. A fresh drawable is loaded on
     * each call, so bars never share a drawable instance.
     */
    private Drawable getProgressDrawable(int progress) {
        switch (progress) {
            case 1:
                if(isNightTime()) {
                    return getResources().getDrawable(R.drawable.progress_layer_night, null);
                }else {
                    return getResources().getDrawable(R.drawable.progress_layer, null);
                }
            case 2:
                if(isNightTime()) {
                    return getResources().getDrawable(R.drawable.progress_layer_night_2, null);
                }else {
                    return getResources().getDrawable(R.drawable.progress_layer2, null);
                }
            case 3:
                if(isNightTime()) {
                    return getResources().getDrawable(R.drawable.progress_layer_night_3, null);
                }else {
                    return getResources().getDrawable(R.drawable.progress_layer3, null);
                }
            default:
                if(isNightTime()) {
                    return getResources().getDrawable(R.drawable.progress_layer_night, null);
                }else {
                    return getResources().getDrawable(R.drawable.progress_layer, null);
                }
        }
    }

    private boolean isNightTime() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Night runs from 18:00 to 05:59 in the device's default time zone. For example, hour 5
        // counts as night and hour 6 as day.
        return hour >= 18 || hour < 6;
    }

    private void bindAdvice(int uvValue, int hum, int temVal, int aqi) {
        // Profile values default to 0 when unset. An unset birthday falls back to a fixed default,
        // so age is always computed from some date.
        int sensitization = PreferenceHelper.getInstance().getInt(CommonUtil2.getAppContext(), "user_skin_sen_tol", 0);
        int topicalSkinPropertyType = PreferenceHelper.getInstance().getInt(CommonUtil2.getAppContext(), "user_skin_dry_oily", 0);
        int sex = PreferenceHelper.getInstance().getInt(CommonUtil2.getAppContext(), "user_sex", 0);
        String brith = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "user_birthday", "1993-05-20");
        int age = DateUtils.getAge(brith);

        // Each metric's call passes its own category code first, followed by that metric's
        // truncated value and the same four profile values.
        String uvAdvice = SkinDetectionDataHandler.getInstance().getAdvice(9, uvValue, sex, age, topicalSkinPropertyType, sensitization);
        String humAdvice = SkinDetectionDataHandler.getInstance().getAdvice(11, hum, sex, age, topicalSkinPropertyType, sensitization);
        String temAdvice = SkinDetectionDataHandler.getInstance().getAdvice(10, temVal, sex, age, topicalSkinPropertyType, sensitization);
        String aqiAdvice = SkinDetectionDataHandler.getInstance().getAdvice(12, aqi, sex, age, topicalSkinPropertyType, sensitization);

        // LinkMovementMethod is needed for clickable spans in the formatted advice to respond to
        // taps. The highlight colour controls how a tapped span looks.
        tvUvAdvice.setMovementMethod(LinkMovementMethod.getInstance());//设置TextView视图能点击
        tvUvAdvice.setHighlightColor(getResources().getColor(R.color.textWhite)); //设置点击后的高亮颜色
        tvUvAdvice.setText(CommonUtil2.formatSumAdvice(this, uvAdvice, "sum_page"));
        tvHumidityAdvice.setMovementMethod(LinkMovementMethod.getInstance());//设置TextView视图能点击
        tvHumidityAdvice.setHighlightColor(getResources().getColor(R.color.textWhite));
        tvHumidityAdvice.setText(CommonUtil2.formatSumAdvice(this, humAdvice, "sum_page"));
        tvTempAdvice.setMovementMethod(LinkMovementMethod.getInstance());//设置TextView视图能点击
        tvTempAdvice.setHighlightColor(getResources().getColor(R.color.textWhite));
        tvTempAdvice.setText(CommonUtil2.formatSumAdvice(this, temAdvice, "sum_page"));
        tvQualityAdvice.setMovementMethod(LinkMovementMethod.getInstance());//设置TextView视图能点击
        tvQualityAdvice.setHighlightColor(getResources().getColor(R.color.textWhite));
        tvQualityAdvice.setText(CommonUtil2.formatSumAdvice(this, aqiAdvice, "sum_page"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_MAIN_NURSING_ADVICE, 0);
    }

    @Override
    public void onRefresh() {
        // Reissues the full request. The spinner is hidden straight away rather than waiting for
        // the callback, which also hides it when the result arrives.
        loadData();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onTimeSelected(int minuteOfDay, int offsetHour, String timeText, boolean isHourTime) {
        // formatPredictTime splits minuteOfDay into hour and minute, and only its minute part goes
        // into computeTimestamp.
        tvTime.setText(formatPredictTime(timeText, minuteOfDay));
        // Example: offsetHour 0 with minuteOfDay 880 (14:40) gives minute 40, so computeTimestamp
        // adds one hour and the data for now + 3600 s is loaded.
        selectedTimestamp = computeTimestamp(offsetHour, minuteOfDay % 60);
        // Passes false so the large current-temperature text is left alone while a predicted hour
        // is being shown.
        loadUvData(selectedTimestamp, false);
    }

    /**
     * 当前时间加上给定小时数后的时间戳（秒），小时为0且分钟不少于30时多加一小时
     */
    private int computeTimestamp(int hour, int minute) {
        int addHour;
        // Rounds to the next hour only when no offset is given. For example, hour 0 with minute 45
        // gives now + 3600, while hour 3 with minute 45 gives now + 10800 with no extra hour.
        if (minute >= 30 && hour == 0) {
            addHour = hour + 1;
        } else {
            addHour = hour;
        }

        long now = System.currentTimeMillis();
        // Dividing by 1000 and casting to int gives the same epoch-second unit used by loadData
        // and getUvData.
        int seconds = (int) (now / 1000);
        return seconds + (addHour * 3600);
    }

    /**
     * 格式化预测时间
     */
    private String formatPredictTime(String timeText, int minute) {
        // Here minute means minute of day. For example, 880 gives hour 14 and min 40.
        int hour = minute / 60;
        int min = minute % 60;
        // At night, afternoon and evening hours are shifted down by 12. In the example, 14 becomes
        // 2, and the rounding below then makes it 3.
        if (isNightTime() && hour >= 12) {
            hour = hour - 12;
        }
        // Half past or later rounds up to the next whole hour. The minutes are dropped from the
        // result, which always ends in ":00".
        if (min >= 30) {
            hour += 1;
        }
        // The result is a label prefix, then timeText, then a zero-padded hour, for example "...
        // 03 : 00". Hours of 10 or more are printed unpadded.
        return "预测 " + timeText + " " + (hour < 10 ? ("0" + hour) : hour) + " : 00";
    }

    /**
     * Treats its argument as epoch seconds. Because time is a long, multiplying by 1000 cannot
     * overflow int range.
     */
    private String formatSecondsAsTime(long time) {
        return formatTime(1000 * time);
    }

    public String formatTime(long time) {
        // A new formatter is created on each call, so no SimpleDateFormat instance is shared
        // between calls.
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
    }
}
