/*
 * Carries one merged weather snapshot from WeatherCloudClient to the OnWeatherDataCallback
 * listener. For ultraviolet, humidity, felt temperature and air quality it holds a value, the
 * LvlMgt band for that value and the band's label; setWeatherData fills each trio together so they
 * agree. The remaining fields are display text. It is a plain mutable holder with no checks, and
 * unset fields keep Java's zero or null.
 */
package com.huawei.mojiweather.bean;

/**
 * Demo测试实体对象
 */
public class WeatherBean {
    /**
     * Display text: the client stores the first hourly temperature with "°C" appended, while
     * tempValue holds the same reading as a number.
     */
    private String currTemp;//实时温度
    private String condition;//天气状况
    /**
     * Icon codes are copied unchanged from the first hourly forecast entry.
     */
    private String iconDay;//白天天气图标
    private String iconNight;//夜晚天气图标
    /**
     * Band 1 to 5, from LvlMgt.getUVLvl applied to uvValue.
     */
    private int uvLevel;//USE-UV：紫外线等级
    private int uvValue;//USE-UV：紫外线数值
    private String uvLevelDesc;//USE-UV：等级描述信息
    /*ARE-Humidity：相对湿度等级*/
    private int humidityLevel;
    /**
     * Integer humidity from the first hourly entry; humidityLevel is its band, 1 to 3.
     */
    private int humidityValue;
    private String humidityLevelDesc;
    /*TIT-comfortTemp：舒适度温度等级*/
    private int tempLevel;
    /**
     * tempLevel is 1 to 8, from getTempLevelByValue on this value.
     */
    private int tempValue;
    private String tempLevelDesc;
    /*AQI(Air Quality Index):空气质量等级*/
    private int airLevel;
    /**
     * Air quality index parsed from the air-quality response; airLevel is its band, 1 to 6.
     */
    private int airValue;
    private String airLevelDesc;

    /*近24小时气温范围*/
    private String tempRange;
    /**
     * Built as the city's secondary name, a space, then its name. tempRange above holds the lowest
     * and highest hourly temperature as "min/max°C", for example "18/25°C".
     */
    private String location;

    public String getIconDay() {
        return iconDay;
    }

    public void setIconDay(String iconDay) {
        this.iconDay = iconDay;
    }

    public String getIconNight() {
        return iconNight;
    }

    public void setIconNight(String iconNight) {
        this.iconNight = iconNight;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getCurrTemp() {
        return currTemp;
    }

    public void setCurrTemp(String currTemp) {
        this.currTemp = currTemp;
    }

    public int getUvLevel() {
        return uvLevel;
    }

    public void setUvLevel(int uvLevel) {
        this.uvLevel = uvLevel;
    }

    public int getUvValue() {
        return uvValue;
    }

    public void setUvValue(int uvValue) {
        this.uvValue = uvValue;
    }

    public String getUvLevelDesc() {
        return uvLevelDesc;
    }

    public void setUvLevelDesc(String uvLevelDesc) {
        this.uvLevelDesc = uvLevelDesc;
    }

    public int getHumidityLevel() {
        return humidityLevel;
    }

    public void setHumidityLevel(int humidityLevel) {
        this.humidityLevel = humidityLevel;
    }

    public int getHumidityValue() {
        return humidityValue;
    }

    public void setHumidityValue(int humidityValue) {
        this.humidityValue = humidityValue;
    }

    public String getHumidityLevelDesc() {
        return humidityLevelDesc;
    }

    public void setHumidityLevelDesc(String humidityLevelDesc) {
        this.humidityLevelDesc = humidityLevelDesc;
    }

    public int getTempLevel() {
        return tempLevel;
    }

    public void setTempLevel(int tempLevel) {
        this.tempLevel = tempLevel;
    }

    public int getTempValue() {
        return tempValue;
    }

    public void setTempValue(int tempValue) {
        this.tempValue = tempValue;
    }

    public String getTempLevelDesc() {
        return tempLevelDesc;
    }

    public void setTempLevelDesc(String tempLevelDesc) {
        this.tempLevelDesc = tempLevelDesc;
    }

    public int getAirLevel() {
        return airLevel;
    }

    public void setAirLevel(int airLevel) {
        this.airLevel = airLevel;
    }

    public int getAirValue() {
        return airValue;
    }

    public void setAirValue(int airValue) {
        this.airValue = airValue;
    }

    public String getAirLevelDesc() {
        return airLevelDesc;
    }

    public void setAirLevelDesc(String airLevelDesc) {
        this.airLevelDesc = airLevelDesc;
    }

    public String getTempRange() {
        return tempRange;
    }

    public void setTempRange(String tempRange) {
        this.tempRange = tempRange;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
