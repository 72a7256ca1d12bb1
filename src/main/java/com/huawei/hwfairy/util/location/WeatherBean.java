/*
 * Holds the weather figures collected by GetWeatherTask: value and humidity come from the
 * current-conditions response, and all other fields come from the first daily forecast. The
 * getters and setters do no checks. Unset int fields read as 0 and unset String and Double fields
 * as null, which is what a caller sees after a failed or partial parse.
 */
package com.huawei.hwfairy.util.location;

/**
 * The weather information bean
 */

public class WeatherBean {
    /**
     * Current temperature, taken from Temperature.Metric.Value as an int.
     */
    private int value;
    /**
     * Forecast daily maximum and minimum, read from the Temperature object of the first daily
     * forecast.
     */
    private int maxValue;
    private int minValue;

    private int humidity;
    /**
     * The airQuality pair comes from AirAndPollen entry 0 and the airUV pair from entry 5, each
     * stored as its Value and Category.
     */
    private int airQualityValue;
    private String airQualityStr;
    private int airUVValue;
    private String airUVStr;
    /**
     * Boxed, so it stays null until set. The forecast stores Day.Wind.Speed.Value here and the
     * speed's Unit in windStr.
     */
    private Double windValue;
    private String windStr;
    private String weather;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public int getAirQualityValue() {
        return airQualityValue;
    }

    public void setAirQualityValue(int airQualityValue) {
        this.airQualityValue = airQualityValue;
    }

    public String getAirQualityStr() {
        return airQualityStr;
    }

    public void setAirQualityStr(String airQualityStr) {
        this.airQualityStr = airQualityStr;
    }

    public int getAirUVValue() {
        return airUVValue;
    }

    public void setAirUVValue(int airUVValue) {
        this.airUVValue = airUVValue;
    }

    public String getAirUVStr() {
        return airUVStr;
    }

    public void setAirUVStr(String airUVStr) {
        this.airUVStr = airUVStr;
    }

    public Double getWindValue() {
        return windValue;
    }

    public void setWindValue(Double windValue) {
        this.windValue = windValue;
    }

    public String getWindStr() {
        return windStr;
    }

    public void setWindStr(String windStr) {
        this.windStr = windStr;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    @Override
    public String toString() {
        return "WeatherBean{" +
                "value=" + value +
                ", maxValue=" + maxValue +
                ", minValue=" + minValue +
                ", humidity=" + humidity +
                ", airQualityValue=" + airQualityValue +
                ", airQualityStr='" + airQualityStr + '\'' +
                ", airUVValue=" + airUVValue +
                ", airUVStr='" + airUVStr + '\'' +
                ", windValue=" + windValue +
                ", windStr='" + windStr + '\'' +
                ", weather='" + weather + '\'' +
                '}';
    }
}
