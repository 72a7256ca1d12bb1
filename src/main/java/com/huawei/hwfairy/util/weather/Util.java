/*
 * Gets weather data through a chain of asynchronous steps and exposes cached readings for display.
 * The update methods work in a fixed order: obtain a location key if LocationKeyUtil holds none
 * (0), then fetch current conditions, then the one-day forecast, and in updateCurrAndForcast also
 * the twelve-hour forecast. Each step starts only when the previous one reports error code 0. The
 * caller's callback is passed only to the last step, so a nonzero code anywhere earlier ends the
 * chain and never reaches it. The getters read whatever the four util singletons last stored, and
 * the UV and forecast lookups scan the twelve-hour lists by time.
 */
package com.huawei.hwfairy.util.weather;

import com.huawei.mojiweather.LvlMgt;
import java.util.ArrayList;

public class Util {
    public final static String TAG = "8989";
    /**
     * Lazy holder idiom: INSTANCE is built when SingletonHolder is first loaded, on the first
     * getInstance call, and JVM class initialisation makes that creation thread-safe.
     */
    public static Util getInstance(){
        return Util.SingletonHolder.INSTANCE;
    }
    private static class SingletonHolder {
        private static final Util INSTANCE = new Util();
    }
    
    /**
     * Refreshes current conditions and the one-day forecast, fetching the location key first when
     * none is held; the caller's callback gets only the one-day forecast response.
     */
    public void updateCurr(final ICallBack callBack){
        //is there a location key
        int locationKey = LocationKeyUtil.getInstance().getLocationKey();
        if(locationKey==0){
            LocationKeyUtil.getInstance().updateLocationKey(new ICallBack() {
                @Override
                public void onRsp(int error_code, Object object) {
                    switch(error_code){
                        case 0:{
                            // Reads the key from LocationKeyUtil again because the captured local
                            // is still 0 on this path.
                            CurrConditionUtil.getInstance().updateCurrentCondition(LocationKeyUtil.getInstance().getLocationKey(), new ICallBack() {
                                @Override
                                public void onRsp(int error_code, Object object) {
                                    switch(error_code){
                                        case 0:{
                                            OneDayForcastUtil.getInstance().updateOneDayForcast(LocationKeyUtil.getInstance().getLocationKey(), callBack);
                                            break;
                                        }
                                    }
                                }
                            });
                            break;
                        }
                    }
                }
            });
        }else {
            CurrConditionUtil.getInstance().updateCurrentCondition(locationKey, new ICallBack() {
                @Override
                public void onRsp(int error_code, Object object) {
                    switch (error_code) {
                        case 0: {
                            OneDayForcastUtil.getInstance().updateOneDayForcast(LocationKeyUtil.getInstance().getLocationKey(), callBack);
                            break;
                        }
                    }
                }
            });
        }
    }
    
    /**
     * With no location key this does nothing: no key is fetched and the callback is never handed
     * on.
     */
    public void update12HourForcast(final ICallBack callBack){
        int locationKey = LocationKeyUtil.getInstance().getLocationKey();
        if(locationKey!=0) TwelveHourForcastUtil.getInstance().update12HourForcast(locationKey, callBack);
    }

    /**
     * Same chain as updateCurr plus a final twelve-hour step, and only that step receives the
     * caller's callback.
     */
    public void updateCurrAndForcast(final ICallBack callBack){
        int locationKey = LocationKeyUtil.getInstance().getLocationKey();
        if(locationKey==0){
            LocationKeyUtil.getInstance().updateLocationKey(new ICallBack() {
                @Override
                public void onRsp(int error_code, Object object) {
                    switch(error_code){
                        case 0:{
                            CurrConditionUtil.getInstance().updateCurrentCondition(LocationKeyUtil.getInstance().getLocationKey(), new ICallBack() {
                                @Override
                                public void onRsp(int error_code, Object object) {
                                    switch(error_code){
                                        case 0:{
                                            OneDayForcastUtil.getInstance().updateOneDayForcast(LocationKeyUtil.getInstance().getLocationKey(), new ICallBack() {
                                                @Override
                                                public void onRsp(int error_code, Object object) {
                                                    switch(error_code){
                                                        case 0:{
                                                            // Reached only after the key, current-condition and
                                                            // one-day steps all reported 0.
                                                            TwelveHourForcastUtil.getInstance().update12HourForcast(LocationKeyUtil.getInstance().getLocationKey(), callBack);
                                                            break;
                                                        }
                                                    }
                                                }
                                            });
                                            break;
                                        }
                                    }
                                }
                            });
                            break;
                        }
                    }
                }
            });
        }else {
            CurrConditionUtil.getInstance().updateCurrentCondition(locationKey, new ICallBack() {
                @Override
                public void onRsp(int error_code, Object object) {
                    switch(error_code){
                        case 0:{
                            OneDayForcastUtil.getInstance().updateOneDayForcast(LocationKeyUtil.getInstance().getLocationKey(), new ICallBack() {
                                @Override
                                public void onRsp(int error_code, Object object) {
                                    switch(error_code){
                                        case 0:{
                                            TwelveHourForcastUtil.getInstance().update12HourForcast(LocationKeyUtil.getInstance().getLocationKey(), callBack);
                                            break;
                                        }
                                    }
                                }
                            });
                            break;
                        }
                    }
                }
            });
        }
    }

    public String getCityName(){
        return LocationKeyUtil.getInstance().getLocationCityName();
    }

    public String getDistrictName(){
        return LocationKeyUtil.getInstance().getLocationDisrictName();
    }
    
    public float getTemperature(){
        return CurrConditionUtil.getInstance().getTemperature();    
    }
    
    public float getMinTemperature(){
        return OneDayForcastUtil.getInstance().getMinTemperature();
    }
    
    public float getMaxTemperature(){
        return OneDayForcastUtil.getInstance().getMaxTemperature();
    }
    public String getAirQualityDesc(){
        // The int air-quality value from the one-day forecast is mapped to text by LvlMgt.
        int AirQuality=OneDayForcastUtil.getInstance().getAirQuality();
        return LvlMgt.getInstance().getAirQualityDesc(AirQuality);
    }
    public float getAirQualityValue(){
        return OneDayForcastUtil.getInstance().getAirQuality();    
    }
    /**
     * Widens the int air quality to float before LvlMgt maps it to a level.
     */
    public int getAirQualityLevel(){
        float val = getAirQualityValue();
        return LvlMgt.getInstance().getAirQualityLvl(val);
    }
    
    /**
     * Returns the time of the first twelve-hour UV entry with level 3 or above, or 0 if the list
     * is null or no entry reaches 3; e.g. levels [1,2,3,4,2] give the time at index 2.
     */
    public int getUVStartAttentionTime() {
        int val = 0;
        ArrayList<WeatherValue> tempUVArrayList = TwelveHourForcastUtil.getInstance().getUVLst();
        if(tempUVArrayList != null) {
            int i = 0;
            // first entry whose UV level is 3 or higher
            while(i < tempUVArrayList.size() && tempUVArrayList.get(i).getLvl() < 3) {
                i++;
            }
            // i equal to size means the scan found no entry at level 3 or above.
            if(i != tempUVArrayList.size()) val = tempUVArrayList.get(i).getTime();
        }
        return val;
    }
    
    /**
     * Mirror of the start search, scanning backwards: levels [1,2,3,4,2] give the time at index 3,
     * so start and end bound the span needing attention.
     */
    public int getUVEndAttentionTime() {
        int val = 0;
        ArrayList<WeatherValue> tempUVArrayList = TwelveHourForcastUtil.getInstance().getUVLst();
        if(tempUVArrayList != null) {
            int i = tempUVArrayList.size() - 1;
            // last entry whose UV level is 3 or higher
            while(i >= 0 && tempUVArrayList.get(i).getLvl() < 3) {
                i--;
            }
            if(i >= 0) val = tempUVArrayList.get(i).getTime();
        }
        return val;
    }
    
    /**
     * Rounds timeUTC to the nearest multiple of 3600, with half-way rounding up: 5400 becomes 7200
     * and 5399 becomes 3600. A rounded time before the first entry returns that first entry.
     * Otherwise the method returns the entry with exactly that time, or null if none matches or
     * the list is null or empty.
     */
    public WeatherValue getForcastTemperature(int timeUTC){
        timeUTC += 1800;
        timeUTC -= timeUTC%3600;
        ArrayList<WeatherValue> temperatureLst = TwelveHourForcastUtil.getInstance().getTemperatureLst();
        int i = 0;
        WeatherValue retValue = null;
        if(temperatureLst==null || temperatureLst.isEmpty()) return null;
        else if(timeUTC<temperatureLst.get(i).getTime()){
            return temperatureLst.get(i);
        }
        // Linear scan for an exact time match; a time between entries or after the last one yields
        // null.
        while(i<temperatureLst.size()&&temperatureLst.get(i).getTime()!=timeUTC){
            i++;
        }
        if(i == temperatureLst.size()) retValue = null;
        else retValue = temperatureLst.get(i);
        return retValue;
    }

    /**
     * Same rounding and lookup as getForcastTemperature, over the humidity list.
     */
    public WeatherValue getForcastHumidity(int timeUTC){
        timeUTC += 1800;
        timeUTC -= timeUTC%3600;
        ArrayList<WeatherValue> humidityLst = TwelveHourForcastUtil.getInstance().getHumidityLst();
        int i = 0;
        WeatherValue retValue = null;
        if(humidityLst==null || humidityLst.isEmpty()) return null;
        else if(timeUTC<humidityLst.get(i).getTime()){
            return humidityLst.get(i);
        }
        while(i<humidityLst.size()&&humidityLst.get(i).getTime()!=timeUTC){
            i++;
        }
        if(i == humidityLst.size()) retValue = null;
        else retValue = humidityLst.get(i);
        return retValue;
    }

    /**
     * Same rounding and lookup as getForcastTemperature, over the UV list.
     */
    public WeatherValue getForcastUV(int timeUTC){
        timeUTC += 1800;
        timeUTC -= timeUTC%3600;
        ArrayList<WeatherValue> uvLst = TwelveHourForcastUtil.getInstance().getUVLst();
        int i = 0;
        WeatherValue retValue = null;
        if(uvLst==null || uvLst.isEmpty()) return null;
        else if(timeUTC<uvLst.get(i).getTime()){
            return uvLst.get(i);
        }
        while(i<uvLst.size()&&uvLst.get(i).getTime()!=timeUTC){
            i++;
        }
        if(i == uvLst.size()) retValue = null;
        else retValue = uvLst.get(i);
        return retValue;
    }
}
