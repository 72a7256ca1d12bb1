/*
 * Mutable holder for one weather reading: a time, a numeric value, an integer level and a text
 * description, all defaulting to 0 or "". Util matches the time against hour-rounded values,
 * compares the UV level against 3 and reads the float value.
 */
package com.huawei.hwfairy.util.weather;

public class WeatherValue{

    private int m_utc_time = 0;
    private float m_val = 0;
    private int m_lvl = 0;
    private String m_desc = "";

    public WeatherValue(){}
    public WeatherValue(int timeUTC){
        setTime(timeUTC);
    }
    public void setTime(int timeUTC){
        m_utc_time = timeUTC;
    }
    public int getTime(){
        return m_utc_time;
    }
    public void setVal(float value){
        m_val = value;
    }
    public float getVal(){
        return m_val;
    }
    public void setLvl(int lvl){
        m_lvl = lvl;
    }
    public int getLvl(){
        return m_lvl;
    }
    public void setDesc(String desc){
        m_desc = desc;
    }
    public String getDesc(){
        return m_desc;
    }

    @Override
    public String toString() {
        return "WeatherValue{" +
                "m_utc_time=" + m_utc_time +
                ", m_val=" + m_val +
                ", m_lvl=" + m_lvl +
                ", m_desc='" + m_desc + '\'' +
                '}';
    }
}
