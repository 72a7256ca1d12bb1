/*
 * Gives one lazily created singleton for the sensor provider and for native motion analysis. init
 * must run with a context before start or collectData, since both use the provider it obtains.
 * Collected JSON can go to getState for native classification, parsed by Gson into a MotionResult.
 * It can also go to getAmbientIntensity for the latest light level or to toSaveStr for
 * comma-separated text.
 */
package com.huawei.dg.motion;

import static com.huawei.dg.motion.SensorDataProvider.ACCELEROMETER;
import static com.huawei.dg.motion.SensorDataProvider.GYRO;
import static com.huawei.dg.motion.SensorDataProvider.LIGHT;
import static com.huawei.dg.motion.SensorDataProvider.MAGNETOMETER;
import static com.huawei.dg.motion.SensorDataProvider.TIME;
import static com.huawei.dg.motion.SensorDataProvider.VALUE;
import static com.huawei.dg.motion.SensorDataProvider.X;
import static com.huawei.dg.motion.SensorDataProvider.Y;
import static com.huawei.dg.motion.SensorDataProvider.Z;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.huawei.dg.motion.entity.MotionResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    private static final String TAG = SensorDataProvider.class.getSimpleName();
    private SensorDataProvider mSensorDataProvider = null;
    private boolean mIsStart = false;

    public static synchronized Util getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context) {
        mSensorDataProvider = SensorDataProvider.getInstance(context);
    }

    public void start() {
        mIsStart = true;
        if (mSensorDataProvider != null) {
            mSensorDataProvider.start();
        }
    }

    /**
     * The context is not used; mSensorDataProvider is used without a null check, so init has to
     * come first.
     */
    public JSONObject collectData(Context context) {
        return mSensorDataProvider.collectSensorData();
    }

    public void clear() {
        if (mSensorDataProvider != null) {
            mSensorDataProvider.clearSensorData();
        }
    }

    public void stop() {
        mIsStart = false;
        if (mSensorDataProvider != null) {
            mSensorDataProvider.stop();
        }
    }

    /**
     * Gson parses the native result text into a MotionResult; empty data or a non-positive size
     * makes getStatus throw IllegalArgumentException.
     */
    public MotionResult getState(String data, int size) {
        String result = JNI.getInstance().getStatus(data, size);
        MotionResult motionResult = new Gson().fromJson(result, MotionResult.class);
        return motionResult;
    }

    /**
     * Returns the last light value, which is the newest sample, or 0.0 if there is none. Example:
     * values 10.0 then 12.5 give 12.5, and a snapshot without a light key gives 0.0.
     */
    public double getAmbientIntensity(JSONObject data) {
        ArrayList<Double> light = new ArrayList<>();
        parseLightSensorJsonData(data, light);
        double ambient = 0.0;
        if (light.size() != 0) {
            ambient = light.get(light.size() - 1);
        }
        return ambient;
    }

    /**
     * A missing key or a malformed entry ends parsing with a logged JSONException and keeps the
     * values read so far; add at index i appends, because i equals the list size.
     */
    private void parseLightSensorJsonData(JSONObject data, ArrayList<Double> light) {
        try {
            JSONArray lightValues = data.getJSONArray(LIGHT);
            int size = lightValues.length();
            for (int i = 0; i < size; i++) {
                JSONObject object = lightValues.getJSONObject(i);
                double value = object.getDouble(VALUE);
                light.add(i, value);
            }

        } catch (JSONException e) {
            Log.e(TAG, "parseLightSensorJsonData: " + e.getMessage());
        }
    }

    /**
     * Sends the whole snapshot as one JSON string with size fixed at 1, which passes the size
     * check in getStatus.
     */
    public MotionResult getState(JSONObject data) {
        String sensorValue = data.toString();
        String result = JNI.getInstance().getStatus(sensorValue, 1);
        MotionResult motionResult = new Gson().fromJson(result, MotionResult.class);
        return motionResult;
    }

    /**
     * Returns null for null data, a missing key or a JSONException. Three-axis keys give one
     * x,y,z,time line per sample, so x 1.0, y 2.0, z 3.0, time 5 becomes 1.0,2.0,3.0,5 plus a
     * newline; any other key that is present, such as light, gives an empty string.
     */
    public String toSaveStr(JSONObject data, String key) {
        String temp = "";
        if (data == null) {
            return null;
        }
        if (!data.has(key)) {
            return null;
        }
        try {
            if (ACCELEROMETER.equals(key) || GYRO.equals(key) || MAGNETOMETER.equals(key)) {
                JSONArray line = data.getJSONArray(key);
                for (int i = 0; i < line.length(); i++) {
                    JSONObject value = line.getJSONObject(i);
                    temp = temp + value.get(X);
                    temp = temp + ",";
                    temp = temp + value.get(Y);
                    temp = temp + ",";
                    temp = temp + value.get(Z);
                    temp = temp + ",";
                    temp = temp + value.get(TIME);
                    temp = temp + "\n";
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return temp;
    }

    public void setLog(boolean isOpen){
        JNI.getInstance().setLog(isOpen);
    }

    private static class InstanceHolder {
        private static final Util instance = new Util();
    }
}
