/*
 * Resolves the latitude and longitude stored in preferences into a location key plus district and
 * city names, and caches all three. The other weather helpers take such a key as input and send no
 * request while it is 0. A successful parse replaces all three values and hands the key to the
 * callback. A parse error reports ERR_DATA, while request failures reported by Protocol are
 * silently dropped.
 */
package com.huawei.hwfairy.util.weather;

import android.location.Location;
import android.util.Log;

import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationKeyUtil {

    private int m_location_key = 0;
    private String m_location_district_name = "";
    private String m_location_city_name = "";

    // 构造函数
    public LocationKeyUtil() {

    }

    /*
    提供单例对外接口
     */
    public static LocationKeyUtil getInstance() {
        return LocationKeyUtil.SingletonHolder.INSTANCE;
    }

    /*
    获取Location
     */
    private Location getLocation() {

        Location location = null;

        return location;
    }

    public void updateLocationKey(final ICallBack callBack) {
        // When nothing is saved, the defaults 22.66 and 114.06 are used, which Protocol formats as
        // "22.66,114.06".
        float latitude = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(),"location_latitude", 22.66F);
        float longitude = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(),"location_longitude", 114.06F);
        // Logs the coordinates at info level on every update.
        Log.i("LocationKeyUtil","纬度："+latitude+"  经度: "+longitude);
        Protocol.getInstance().updateLocationKeyByLatLng(latitude, longitude, ParamsAndConstants.API_KEY_PURCHASED, new ICallBack() {
            @Override
            public void onRsp(int err_code, Object obj) {
                switch(err_code) {
                    case ParamsAndConstants.ERROR_CODE_SUCCESS: {
                        try {
                            // Only the first search result is used; an empty array throws here and
                            // is reported as ERR_DATA.
                            JSONArray json_arr = (JSONArray)obj;
                            JSONObject json_obj = json_arr.getJSONObject(0);
                            // All fields are read first and stored together, so a missing
                            // ParentCity or name leaves the previous values untouched.
                            int location_key = json_obj.getInt("Key");
                            String district_name = json_obj.getString("LocalizedName");
                            JSONObject json_obj_city = json_obj.getJSONObject("ParentCity");
                            String city_name = json_obj_city.getString("LocalizedName");
                            m_location_key = location_key;
                            m_location_district_name = district_name;
                            m_location_city_name = city_name;
                            if (callBack != null) {
                                // The callback receives the new key as a boxed Integer in obj, not
                                // the JSON.
                                callBack.onRsp(ParamsAndConstants.ERROR_CODE_SUCCESS, m_location_key);
                            }
                        }
                        catch (JSONException e) {
                            if (callBack != null) {
                                callBack.onRsp(ParamsAndConstants.ERROR_CODE_ERR_DATA, null);
                            }
                        }
                    }
                    break;
                    // FAILED and ERR_DATA results from Protocol end here without calling callBack,
                    // unlike the parse error above.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Returns 0 until the first successful update.
     */
    public int getLocationKey() {
        return m_location_key;
    }

    public String getLocationDisrictName() {
        return m_location_district_name;
    }

    public String getLocationCityName() {
        return m_location_city_name;
    }

    /*
    保证单例安全
     */
    private static class SingletonHolder {
        private static final LocationKeyUtil INSTANCE = new LocationKeyUtil();
    }

}
