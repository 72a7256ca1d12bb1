/*
 * Samples the accelerometer, magnetometer, gyroscope and light sensor into timestamped JSON
 * batches. The sensor callback only stores the latest reading of each sensor. A self-reposting
 * message every 10 ms copies all four latest readings, under one timestamp, into the active
 * Buffer. collectSensorData swaps in the other Buffer and returns the filled one as a JSONObject
 * keyed by sensor name. The expected call order is getInstance, then start, then collectSensorData
 * as often as needed, then stop or clear.
 */
package com.huawei.hwfairy.view.manager.device.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the Handler and the sensor listener, so sensor events and sampling ticks are
 * delivered to the same looper.
 */
public class SensorDataProvider extends Handler implements SensorEventListener {

    private static final String TAG = SensorDataProvider.class.getSimpleName();

    // accelerometer
    private static final String ACCELEROMETER = "accelerometer";
    private static final String ACCELEROMETER_PARAM = "a";
    /**
     * Field names in each three-axis sample, e.g. {x:0.1, y:9.8, z:0.2, time:...}.
     */
    private static final String X = "x";
    private static final String Y = "y";
    private static final String Z = "z";
    private static final String TIME = "time";

    // magnetometer
    private static final String MAGNETOMETER = "magnetometer";
    private static final String MAGNETOMETER_PARAM = "m";

    // gyro
    private static final String GYRO = "gyro";
    private static final String GYRO_PARAM = "w";

    // light
    private static final String LIGHT = "light";
    private static final String LIGHT_PARAM = "l";
    /**
     * Field name for the single reading in a light sample.
     */
    private static final String VALUE = "value";

    /**
     * Message code for the periodic sampling tick that handleMessage processes.
     */
    private static final int COLLECT_DATA = 1;
    private static final long SENSOR_ = 1L;
    /**
     * Delay in milliseconds between ticks, so each sensor gets at most about 100 samples per
     * second while collection is on.
     */
    private static final int SENSOR_SAMPLING_PERIOD = 10; //10ms
    private static SensorDataProvider mInstance = null;
    private static final int JSON_OBJECT_POOL_SIZE = 1000;
    /**
     * Keeps start from registering the listeners twice; stop resets it.
     */
    private boolean isSensorStarted = false;
    /**
     * Guards the latest-value arrays and mCurrentBuffer, which are shared by the sensor callback,
     * the tick and collectSensorData.
     */
    final Object mLock = new Object();
    // buffer for swapping
    Buffer mThisBuffer = new Buffer();
    Buffer mThatBuffer = new Buffer();

    Buffer mCurrentBuffer = mThisBuffer;
    /**
     * Latest reading per sensor, all zeros at first, so a tick that runs before the first event
     * records zero values.
     */
    float[] mAccelerometerValues = new float[3];
    float[] mGyroSensorValues = new float[3];  // axis_x,axis_y,axis_z
    float[] mMagnetometerValues = new float[3];
    /**
     * Only element 0 is ever updated; the length of 3 lets it pass the length check in
     * Buffer.addData.
     */
    float[] mLightValues = new float[3];
    private HandlerThread mSensorThread = null;
    private SensorManager mSensorManager;
    private JSONPool mJSONPool = new JSONPool(JSON_OBJECT_POOL_SIZE);
    private Sensor mAccelerometer = null;
    private Sensor mMagnetometer = null;
    private Sensor mGyroMeter = null;
    private Sensor mLight = null;
    /**
     * True only if at least one listener registered; once it is false, the tick stops reposting
     * itself.
     */
    private boolean mIsDataCollectionOn = false;

    /**
     * The no-looper Handler constructor binds to the calling thread's looper and records no owned
     * thread, so clear has nothing to quit.
     */
    private SensorDataProvider(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        init();
    }

    /**
     * Binds the handler to the given thread's looper and keeps the thread so clear can quit it.
     */
    private SensorDataProvider(Context context, HandlerThread aThread) {
        super(aThread.getLooper());
        mSensorThread = aThread;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        init();
    }

    /**
     * Starts a background-priority HandlerThread once and builds the instance on it; later calls
     * return the same instance and ignore their context.
     */
    public static SensorDataProvider getInstance(Context aContext) {
        if (null == mInstance) {
            HandlerThread lSensorThread = new HandlerThread(
                    "SensorDataProviderThread", Process.THREAD_PRIORITY_BACKGROUND);
            lSensorThread.start();
            mInstance = new SensorDataProvider(aContext, lSensorThread);
        }
        return mInstance;
    }

    /**
     * Only drops the reference; listeners and the thread keep running unless stop or clear was
     * called on the old instance.
     */
    public static void clearInstance() {
        mInstance = null;
    }

    /**
     * getDefaultSensor returns null for a sensor type the device lacks, and start skips those.
     */
    private void init() {

        mAccelerometer = initSensor(Sensor.TYPE_ACCELEROMETER);
        mMagnetometer = initSensor(Sensor.TYPE_MAGNETIC_FIELD);
        mGyroMeter = initSensor(Sensor.TYPE_GYROSCOPE);
        mLight = initSensor(Sensor.TYPE_LIGHT);
    }

    private Sensor initSensor(int aType) {
        Sensor lSensor = mSensorManager.getDefaultSensor(aType);
        return lSensor;
    }

    /**
     * Registers each present sensor at the fastest rate, with events delivered on this handler's
     * thread. It returns true if any registration succeeded; a repeat call while started changes
     * nothing and returns the earlier result.
     */
    public boolean start() {
        boolean lAccelStarted = false;
        boolean lMagStarted = false;
        boolean lGyroStarted = false;
        boolean lLightStarted = false;
        if (false == isSensorStarted) {
            if (null != mAccelerometer) {
                lAccelStarted = mSensorManager.registerListener(this, mAccelerometer,
                        SensorManager.SENSOR_DELAY_FASTEST, this);
            }

            if (null != mMagnetometer) {
                lMagStarted = mSensorManager.registerListener(this, mMagnetometer,
                        SensorManager.SENSOR_DELAY_FASTEST, this);
            }

            if (null != mGyroMeter) {
                lGyroStarted = mSensorManager.registerListener(this, mGyroMeter,
                        SensorManager.SENSOR_DELAY_FASTEST, this);
            }

            if (null != mLight) {
                lLightStarted = mSensorManager.registerListener(this, mLight,
                        SensorManager.SENSOR_DELAY_FASTEST, this);
            }

            // Scheduled even when no sensor registered; handleMessage then finds
            // mIsDataCollectionOn false and does not repost.
            sendEmptyMessageDelayed(COLLECT_DATA, SENSOR_SAMPLING_PERIOD);

            mIsDataCollectionOn = (lAccelStarted || lMagStarted || lGyroStarted || lLightStarted)
                    ? true : false;
            isSensorStarted = true;
        }
        return mIsDataCollectionOn;
    }

    /**
     * Samples already buffered stay in place until collectSensorData drains them, and start may be
     * called again afterwards.
     */
    public void stop() {
        mIsDataCollectionOn = false;
        isSensorStarted = false;
        removeMessages(COLLECT_DATA);
        unregisterSensors();
    }

    private void unregisterSensors() {
        mSensorManager.unregisterListener(this);
    }

    /**
     * Tears the instance down: mSensorManager and the pool end up null, so this instance must not
     * be started again. quitSafely still lets messages that are already due run before the looper
     * exits.
     */
    public void clear() {
        stop();

        mJSONPool.releasePool();
        mJSONPool = null;

        if (null != mSensorThread) {
            mSensorThread.quitSafely();
            mSensorThread = null;
        }

        mSensorManager = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Holding mLock keeps the arrays from changing while a tick copies all four of them.
        synchronized (mLock) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // clone gives the field its own copy of event.values.
                    mAccelerometerValues = event.values.clone();
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    mMagnetometerValues = event.values.clone();
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    mGyroSensorValues = event.values.clone();
                    break;
                case Sensor.TYPE_LIGHT:
                    // Writes in place, keeping only the first light value.
                    mLightValues[0] = event.values[0];
                default:
                    break;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Swaps buffers under mLock, then sweeps the old one outside the lock while ticks fill the
     * other. Being synchronized, a second call cannot swap back to a buffer that is still being
     * swept. Example: called 50 ms after the previous call, the result holds about five samples
     * per sensor.
     */
    public synchronized JSONObject collectSensorData() {
        Buffer lCurrBuffer = mCurrentBuffer;
        // Switch active collection buffer.
        synchronized (mLock) {
            if (mCurrentBuffer == mThisBuffer) {
                mCurrentBuffer = mThatBuffer;
            } else if (mCurrentBuffer == mThatBuffer) {
                mCurrentBuffer = mThisBuffer;
            }
        }

        return lCurrBuffer.sweepData();
    }

    @Override
    public void handleMessage(Message msg) {

        // Each tick stamps all four sensors with one time so their entries line up, then reposts
        // itself; without the repost, sampling would stop after one tick.
        switch (msg.what) {
            case COLLECT_DATA: {
                if (mIsDataCollectionOn) {
                    long time = System.currentTimeMillis();
                    synchronized (mLock) {
                        mCurrentBuffer.addData(Sensor.TYPE_ACCELEROMETER, mAccelerometerValues, time);
                        mCurrentBuffer.addData(Sensor.TYPE_MAGNETIC_FIELD, mMagnetometerValues, time);
                        mCurrentBuffer.addData(Sensor.TYPE_GYROSCOPE, mGyroSensorValues, time);
                        mCurrentBuffer.addData(Sensor.TYPE_LIGHT, mLightValues, time);
                    }
                    sendEmptyMessageDelayed(COLLECT_DATA, SENSOR_SAMPLING_PERIOD);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Maps each sensor name to a JSONArray of sample objects; ticks fill it and sweepData empties
     * it.
     */
    class Buffer {

        HashMap<String, JSONArray> mScanData;

        Buffer() {
            mScanData = new HashMap<String, JSONArray>();
        }

        private void addData(int eventType, float[] data, long time) {
            String type;

            // Guards the data[2] read in writeInsSensor.
            if (data == null || data.length < 3) {
                return;
            }

            switch (eventType) {
                case Sensor.TYPE_ACCELEROMETER: {
                    type = ACCELEROMETER;
                    writeInsSensor(type, data, time);
                    break;
                }
                case Sensor.TYPE_MAGNETIC_FIELD: {
                    type = MAGNETOMETER;
                    writeInsSensor(type, data, time);
                    break;
                }
                case Sensor.TYPE_GYROSCOPE: {
                    type = GYRO;
                    writeInsSensor(type, data, time);
                    break;
                }
                case Sensor.TYPE_LIGHT:
                    type = LIGHT;
                    writeVirtualSensor(type,data,time);
                    break;
                default:
                    break;
            }
        }

        /**
         * Creates the sensor's array on its first sample after each sweep, then appends {x, y, z,
         * time}.
         */
        private JSONArray writeInsSensor(String type, float[] data, long time) {
            JSONArray lSensorData = mScanData.get(type);
            if (lSensorData == null) {
                lSensorData = new JSONArray();
                mScanData.put(type, lSensorData);
            }

            JSONObject scanData = new JSONObject();
            try {
                scanData.put(X, data[0]);
                scanData.put(Y, data[1]);
                scanData.put(Z, data[2]);
                scanData.put(TIME, time);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            lSensorData.put(scanData);

            return lSensorData;
        }

        private JSONArray writeVirtualSensor(String type, float[] data, long time) {
            JSONArray lSensorData = mScanData.get(type);
            if (lSensorData == null) {
                lSensorData = new JSONArray();
                mScanData.put(type, lSensorData);
            }

            JSONObject scanData = new JSONObject();
            try {
                scanData.put(VALUE, data[0]);
                scanData.put(TIME, time);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            lSensorData.put(scanData);

            return lSensorData;
        }

        /**
         * A missing array is null, and put with a null value removes the key, so a sensor with no
         * samples is absent from the result. Clearing the map makes later ticks create fresh
         * arrays, so the returned arrays are not written again.
         */
        private JSONObject sweepData() {
            JSONObject lJSONData = new JSONObject();
            try {
                lJSONData.put(ACCELEROMETER, mScanData.get(ACCELEROMETER));
                lJSONData.put(MAGNETOMETER, mScanData.get(MAGNETOMETER));
                lJSONData.put(GYRO, mScanData.get(GYRO));
                lJSONData.put(LIGHT,mScanData.get(LIGHT));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mScanData.clear();

            return lJSONData;
        }
    }

    /**
     * Fixed ring of reusable JSONObjects, handed out in slot order.
     */
    static class JSONPool {
        private JSONObject[] mPool;
        private int mPoolSize;
        private int mCurrentSize = 0;

        private JSONPool(int maxPoolSize) {
            mPoolSize = maxPoolSize;
            mPool = new JSONObject[mPoolSize];
        }

        /**
         * get the instance of JSONObject from pool.
         */
        private JSONObject acquire() {
            // Slots are created on first use, and the index wraps to 0 after the last slot, so the
            // 1001st call returns the same object as the first.
            if (mCurrentSize < mPoolSize) {
                if (null == mPool[mCurrentSize]) {
                    mPool[mCurrentSize] = new JSONObject();
                }
            }

            JSONObject instance = mPool[mCurrentSize];

            mCurrentSize++;

            if (mCurrentSize == mPoolSize) {
                mCurrentSize = 0;
            }

            return instance;
        }

        /**
         * Nulls every slot and zeroes both sizes, leaving the pool empty.
         */
        private void releasePool() {
            for (int i = 0; i < mPoolSize; i++) {
                mPool[i] = null;
            }

            mPool = null;

            mCurrentSize = 0;
            mPoolSize = 0;
        }
    }
}
