/*
 * Samples the accelerometer, magnetometer, gyroscope and light sensor on a background
 * HandlerThread and hands the samples out as JSON. Sensor events overwrite the latest-value
 * arrays. A COLLECT_DATA message reposts itself every 10 ms and copies those values, with one
 * shared timestamp, into the current SensorBuffer. collectSensorData switches which of the two
 * buffers receives samples and drains the one just filled into a JSONObject keyed by sensor name.
 * mLock guards the value arrays and the buffer switch, because callers may use collectSensorData
 * and clearSensorData from other threads.
 */
package com.huawei.dg.motion;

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

public class SensorDataProvider extends Handler implements SensorEventListener {
    public static final String ACCELEROMETER = "accelerometer";
    public static final String MAGNETOMETER = "magnetometer";
    public static final String GYRO = "gyro";
    public static final String LIGHT = "light";
    public static final String X = "x";
    public static final String Y = "y";
    public static final String Z = "z";
    public static final String VALUE = "value";
    public static final String TIME = "time";
    /**
     * Delay in milliseconds between sampling ticks, which gives roughly 100 samples per second for
     * each sensor.
     */
    private static final int SENSOR_SAMPLING_PERIOD = 10;
    private static final int JSON_OBJECT_POOL_SIZE = 1000;
    /**
     * Smallest float count a sample array must hold; light readings still pass because
     * mLightValues keeps three slots.
     */
    private static final int FLOAT_BUF_SIZE = 3;
    private static final int COLLECT_DATA = 1;
    private static final String TAG = SensorDataProvider.class.getSimpleName();
    private static SensorDataProvider mInstance;
    // sensor values
    float[] mAccelerometerValues = new float[3];
    /**
     * Latest reading per sensor, replaced by onSensorChanged and read on every tick; until a
     * sensor reports, its array keeps its initial zeros and those are sampled.
     */
    float[] mGyroSensorValues = new float[3];
    float[] mMagnetometerValues = new float[3];
    float[] mLightValues = new float[3];
    /**
     * Guards the value arrays and mCurrentBuffer between the sensor thread and callers of
     * collectSensorData or clearSensorData.
     */
    final Object mLock = new Object();
    SensorBuffer mThisBuffer = new SensorBuffer();
    SensorBuffer mThatBuffer = new SensorBuffer();
    /**
     * Double buffer: ticks append to mCurrentBuffer while collectSensorData drains the other one,
     * so draining does not hold up sampling.
     */
    SensorBuffer mCurrentBuffer = mThisBuffer;
    private boolean isSensorStarted = false;
    private HandlerThread mSensorThread = null;
    private JsonObjectPool mJSONPool = new JsonObjectPool(JSON_OBJECT_POOL_SIZE);
    private SensorManager mSensorManager;
    private Sensor mAccelerometer = null;
    private Sensor mMagnetometer = null;
    private Sensor mGyroMeter = null;
    private Sensor mLight = null;
    /**
     * True only when at least one sensor registered successfully; handleMessage stops reposting
     * its tick once this is false.
     */
    private boolean mIsDataCollectionOn = false;

    /**
     * Uses the calling thread's looper, so sensor callbacks and sampling ticks run on that thread.
     */
    private SensorDataProvider(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        init();
    }

    /**
     * Binds the handler to the given thread's looper and keeps the thread so that clear can quit
     * it.
     */
    private SensorDataProvider(Context context, HandlerThread looper) {
        super(looper.getLooper());
        mSensorThread = looper;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        init();
    }

    /**
     * Creates the provider once, together with a started background-priority HandlerThread; later
     * calls return the same object whatever context they pass.
     */
    public static synchronized SensorDataProvider getInstance(Context context) {
        if (mInstance == null) {
            HandlerThread sensorDataProviderThread = new HandlerThread("SensorDataProviderThread", Process.THREAD_PRIORITY_BACKGROUND);
            sensorDataProviderThread.start();
            mInstance = new SensorDataProvider(context, sensorDataProviderThread);
        }
        return mInstance;
    }

    /**
     * Only drops the static reference and leaves sensors and the thread running; clear is what
     * stops them.
     */
    public static void clearInstance() {
        mInstance = null;
    }

    /**
     * Each lookup may return null when the device lacks that sensor, and start skips null sensors.
     */
    private void init() {
        mAccelerometer = initSensor(Sensor.TYPE_ACCELEROMETER);
        mMagnetometer = initSensor(Sensor.TYPE_MAGNETIC_FIELD);
        mGyroMeter = initSensor(Sensor.TYPE_GYROSCOPE);
        mLight = initSensor(Sensor.TYPE_LIGHT);
    }

    private Sensor initSensor(int type) {
        return mSensorManager.getDefaultSensor(type);
    }

    /**
     * Registers each available sensor with this handler, so events arrive on the sensor thread,
     * and posts the first tick. A repeated call while started does nothing but return the earlier
     * result. Example: if only the accelerometer and light sensor exist and both register, the
     * result is true; if none registers, the result is false and the first tick does not repost.
     */
    public boolean start() {
        if (!isSensorStarted) {
            boolean mAcce = false;
            if (mAccelerometer != null) {
                mAcce = mSensorManager
                    .registerListener(this, mAccelerometer,
                        SensorManager.SENSOR_DELAY_FASTEST, this);
            }
            boolean mMag = false;
            if (mMagnetometer != null) {
                mMag = mSensorManager
                    .registerListener(this, mMagnetometer,
                        SensorManager.SENSOR_DELAY_FASTEST, this);
            }
            boolean mGyro = false;
            if (mGyroMeter != null) {
                mGyro = mSensorManager
                    .registerListener(this, mGyroMeter,
                        SensorManager.SENSOR_DELAY_FASTEST, this);
            }
            boolean mLig = false;
            if (mLight != null) {
                mLig = mSensorManager
                    .registerListener(this, mLight,
                        SensorManager.SENSOR_DELAY_FASTEST, this);
            }
            sendEmptyMessageDelayed(COLLECT_DATA, SENSOR_SAMPLING_PERIOD);
            mIsDataCollectionOn = mAcce || mMag || mGyro || mLig;
            isSensorStarted = true;
        }
        return mIsDataCollectionOn;
    }

    /**
     * Resets isSensorStarted, drops pending ticks and unregisters every listener, so a later start
     * registers again from scratch.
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
     * Tears the provider down for good, so it must not be started again afterwards. quitSafely
     * lets messages that are already due run and drops delayed ones.
     */
    public void clear() {
        stop();
        mJSONPool.recycle();
        mJSONPool = null;
        if (mSensorThread != null) {
            mSensorThread.quitSafely();
            mSensorThread = null;
        }
        mSensorManager = null;
    }

    /**
     * Runs on the sensor thread. Three-axis readings replace their arrays with copies, swapped
     * under mLock, so a tick always sees one whole reading. Light copies only its first value into
     * the existing three-slot array, which keeps appendSample's length check passing.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (mLock) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    mAccelerometerValues = event.values.clone();
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    mGyroSensorValues = event.values.clone();
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    mMagnetometerValues = event.values.clone();
                    break;
                case Sensor.TYPE_LIGHT:
                    mLightValues[0] = event.values[0];
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Accuracy changes are ignored, and samples carry no accuracy.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Switches the target buffer under mLock and then drains the previous buffer outside the lock;
     * ticks and clearSensorData only touch the new target. The result maps each sensor name to its
     * sample array. A sensor with no samples since the last call has no key, because org.json's
     * put with a null value removes the key.
     */
    public synchronized JSONObject collectSensorData() {
        SensorBuffer reading = mCurrentBuffer;
        synchronized (mLock) {
            if (mCurrentBuffer == mThisBuffer) {
                mCurrentBuffer = mThatBuffer;
            } else if (mCurrentBuffer == mThatBuffer) {
                mCurrentBuffer = mThisBuffer;
            }
        }
        return reading.drainToJson();
    }

    /**
     * Discards only the buffer being filled; the other buffer was emptied the last time it was
     * drained.
     */
    public void clearSensorData() {
        synchronized (mLock) {
            mCurrentBuffer.clearBuffer();
        }
    }

    /**
     * Each tick appends one sample per sensor with a shared timestamp and then reposts itself, so
     * a sensor without new events repeats its last value. Example: over 50 ms of sampling, each of
     * the four arrays gains about five entries.
     */
    @Override
    public void handleMessage(Message message) {
        if (message.what == COLLECT_DATA) {
            if (mIsDataCollectionOn) {
                long time = System.currentTimeMillis();

                synchronized (mLock) {
                    mCurrentBuffer.appendSample(Sensor.TYPE_ACCELEROMETER, mAccelerometerValues, time);
                    mCurrentBuffer.appendSample(Sensor.TYPE_MAGNETIC_FIELD, mMagnetometerValues, time);
                    mCurrentBuffer.appendSample(Sensor.TYPE_GYROSCOPE, mGyroSensorValues, time);
                    mCurrentBuffer.appendSample(Sensor.TYPE_LIGHT, mLightValues, time);
                }
                sendEmptyMessageDelayed(COLLECT_DATA, SENSOR_SAMPLING_PERIOD);
            }
        }
    }

    /**
     * Maps a sensor name to a JSONArray of sample objects; it has no locking of its own.
     */
    class SensorBuffer {
        HashMap<String, org.json.JSONArray> samples;

        SensorBuffer() {
            samples = new HashMap<String, JSONArray>();
        }

        /**
         * Dispatches by sensor type; it skips arrays shorter than three floats and ignores unknown
         * types.
         */
        private void appendSample(int type, float[] values, long timestamp) {
            if ((values == null) || (values.length < FLOAT_BUF_SIZE)) {
                return;
            }

            switch (type) {
                case Sensor.TYPE_ACCELEROMETER:
                    appendSample(ACCELEROMETER, values, timestamp);
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    appendSample(MAGNETOMETER, values, timestamp);
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    appendSample(GYRO, values, timestamp);
                    break;
                case Sensor.TYPE_LIGHT:
                    appendLightSample(LIGHT, values, timestamp);
                    break;
                default:
                    break;
            }
        }

        /**
         * Creates the sensor's array on first use and then appends an object with x, y, z and
         * time; the floats pass through org.json's double overload. A JSONException, which
         * org.json throws for NaN or infinite values, is printed, and the partly filled object is
         * still appended.
         */
        private JSONArray appendSample(String typeName, float[] values,
                                       long timestamp) {
            JSONArray jsonArray = samples.get(typeName);
            if (jsonArray == null) {
                jsonArray = new JSONArray();
                samples.put(typeName, jsonArray);
            }
            JSONObject obj = new JSONObject();
            try {
                obj.put(X, values[0]);
                obj.put(Y, values[1]);
                obj.put(Z, values[2]);
                obj.put(TIME, timestamp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(obj);
            return jsonArray;
        }

        /**
         * Same as the three-axis version but stores only the first float under value, for example
         * value 12.5 with its time.
         */
        private JSONArray appendLightSample(String typeName, float[] values,
                                            long timestamp) {
            JSONArray jsonArray = samples.get(typeName);
            if (jsonArray == null) {
                jsonArray = new JSONArray();
                samples.put(typeName, jsonArray);
            }
            JSONObject obj = new JSONObject();
            try {
                obj.put(VALUE, values[0]);
                obj.put(TIME, timestamp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(obj);
            return jsonArray;
        }

        private void clearBuffer() {
            samples.clear();
        }

        /**
         * Builds the snapshot and empties the buffer, so after the next switch the buffer fills
         * from nothing.
         */
        private JSONObject drainToJson() {
            JSONObject reading = new JSONObject();
            try {
                reading.put(ACCELEROMETER, samples.get(ACCELEROMETER));
                reading.put(MAGNETOMETER, samples.get(MAGNETOMETER));
                reading.put(GYRO, samples.get(GYRO));
                reading.put(LIGHT, samples.get(LIGHT));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            samples.clear();
            return reading;
        }
    }

    /**
     * Fixed array of JSONObject slots sized at construction; the only method here is recycle,
     * which clear calls.
     */
    static class JsonObjectPool {
        private JSONObject[] pool;
        private int size = 0;
        private int capacity;

        private JsonObjectPool(int capacity) {
            this.capacity = capacity;
            pool = new JSONObject[capacity];
        }

        /**
         * Nulls each slot, drops the array and sets capacity to zero, so the pool can hold nothing
         * afterwards.
         */
        private void recycle() {
            for (int i = 0; i < capacity; i++) {
                pool[i] = null;
            }
            pool = null;
            size = 0;
            capacity = 0;
        }

    }
}
