/*
 * Samples four device sensors (accelerometer, magnetometer, gyroscope and light) and collects the
 * readings as JSON on a dedicated background HandlerThread. onSensorChanged only stores the latest
 * value for each sensor. A self-repeating message fires roughly every 10 ms and copies those
 * latest values, all with one shared timestamp, into whichever of two buffers is active.
 * swapBuffers points new samples at the other buffer and returns the previous buffer's readings as
 * JSON, emptying it in the process. lock is shared by the sensor callback, the sampling tick and
 * the swap.
 */
package com.huawei.hwfairy.view.manager.device.a;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.huawei.fairyapi.util.Logger;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects sensor readings on a background thread into two alternating JSON buffers.
 *
 */
public class SensorDataProvider extends Handler implements SensorEventListener {
    /**
     * Log tag used by this class and by its nested buffer class.
     */
    private static final String TAG = "a";

    /**
     * Created on the first getInstance call; later calls ignore the context they are given.
     */
    private static SensorDataProvider instance;

    /**
     * 传感器数据锁
     */
    final Object lock = new Object();

    /**
     *  缓存区A
     */
    SensorBuffer bufferA = new SensorBuffer();

    /**
     * 缓存区B
     */
    SensorBuffer bufferB = new SensorBuffer();

    /**
     * 激活数据缓存区 对于bufferA和bufferB 同一时刻只会有其中一个被用于接收传感器数据
     */
    SensorBuffer activeBuffer = bufferA;

    /**
     * 加速度传感器
     */
    float[] accelValues = new float[3];

    /**
     * 陀螺仪
     */
    float[] gyroValues = new float[3];

    /**
     * 磁力传感器
     */
    float[] magValues = new float[3];

    /**
     * 光线传感器
     */
    float[] lightValues = new float[3];

    /**
     * Stops a second start from registering the listeners again until stop resets it.
     */
    private boolean started = false;
    /**
     * Owns the looper that runs both handleMessage and the sensor callbacks.
     */
    private HandlerThread thread = null;
    /**
     * Allocated with 1000 slots.
     */
    private SampleBuffer sampleBuffer = new SampleBuffer(1000);
    private Sensor accelSensor = null;
    private Sensor magSensor = null;
    private Sensor gyroSensor = null;
    private Sensor lightSensor = null;
    /**
     * True when at least one sensor registered; the sampling tick only records values and re-arms
     * itself while this holds.
     */
    private boolean active = false;
    private SensorManager sensorManager;

    private SensorDataProvider(Context context, HandlerThread thread) {
        // getLooper needs a started thread, which is why getInstance starts it before calling this
        // constructor.
        super(thread.getLooper());
        this.thread = thread;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.initSensors();
    }

    public static SensorDataProvider getInstance(Context context) {

        if (instance == null) {
            HandlerThread thread = new HandlerThread("SensorDataProviderThread", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();

            instance = new SensorDataProvider(context, thread);
        }

        return instance;
    }

    /**
     * Sets the sensor field variables
     */
    private void initSensors() {
        // getDefaultSensor returns null when the device has no sensor of that type; start skips
        // any sensor that is null.
        this.accelSensor = getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.magSensor = getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        this.gyroSensor = getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        this.lightSensor = getDefaultSensor(Sensor.TYPE_LIGHT);
    }

    private Sensor getDefaultSensor(int type) {
        return this.sensorManager.getDefaultSensor(type);
    }

    public boolean start() {

        if (!this.started) {
            // Passing this as the Handler makes sensor callbacks arrive on the same background
            // thread as handleMessage.
            boolean accelReg = this.accelSensor != null
                    ? this.sensorManager.registerListener(this, this.accelSensor, SensorManager.SENSOR_DELAY_FASTEST, this)
                    : false;

            boolean magReg = this.magSensor != null
                    ? this.sensorManager.registerListener(this, this.magSensor, SensorManager.SENSOR_DELAY_FASTEST, this)
                    : false;

            boolean gyroReg = this.gyroSensor != null
                    ? this.sensorManager.registerListener(this, this.gyroSensor, SensorManager.SENSOR_DELAY_FASTEST, this)
                    : false;

            boolean lightReg = this.lightSensor != null
                    ? this.sensorManager.registerListener(this, this.lightSensor, SensorManager.SENSOR_DELAY_FASTEST, this)
                    : false;

            // The first sampling tick is scheduled here, and each later tick is scheduled by the
            // one before it.
            this.sendEmptyMessageDelayed(1, 10);
            this.active = accelReg || magReg || gyroReg || lightReg;
            this.started = true;
        }

        // A repeated call while already started returns the result from the first registration.
        return this.active;
    }

    public void stop() {
        this.active = false;
        this.started = false;
        // Cancels any pending tick. Data already in the buffers stays there until the next
        // swapBuffers.
        this.removeMessages(1);
        this.unregisterAll();
    }

    private void unregisterAll() {
        this.sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // not needed
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        synchronized (this.lock) {

            switch (event.sensor.getType()) {

                case Sensor.TYPE_ACCELEROMETER:
                    // A copy is stored rather than the event's own array.
                    this.accelValues = event.values.clone();
                    break;

                case Sensor.TYPE_MAGNETIC_FIELD:
                    this.magValues = event.values.clone();
                    break;

                case Sensor.TYPE_GYROSCOPE:
                    this.gyroValues = event.values.clone();
                    break;

                case Sensor.TYPE_LIGHT:
                    // Only element 0 is written. The array keeps length 3 from its initialiser, so
                    // appendSample's length check does not drop light readings.
                    this.lightValues[0] = event.values[0];
                    break;

                default:
                    Logger.warn("default","default");
                    break;
            }
        }
    }

    /**
     * Buffers alternate between calls: the first call returns A's readings and makes B active, and
     * the next returns B's and makes A active again.
     */
    public synchronized JSONObject swapBuffers() {

        // Retrieve a reference to the active buffer
        SensorBuffer previouslyActiveBuffer = this.activeBuffer;

        // Switch buffers under the lock shared with handleMessage()
        synchronized (this.lock) {

            // Change the active buffer to the other non-active one
            if (this.activeBuffer == this.bufferA) {
                this.activeBuffer = this.bufferB;

            } else if (this.activeBuffer == this.bufferB) {
                this.activeBuffer = this.bufferA;

            }
        }

        // The drain happens outside lock because, after the flip, the sampling tick writes only to
        // the other buffer.
        return previouslyActiveBuffer.drainToJson();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1:

                if (this.active) {

                    // One timestamp is shared by all four readings taken in the same tick.
                    long now = System.currentTimeMillis();

                    // Holding lock stops swapBuffers from flipping buffers partway through, so all
                    // four readings of a tick land in the same buffer.
                    synchronized (this.lock) {
                        this.activeBuffer.appendSample(Sensor.TYPE_ACCELEROMETER, this.accelValues, now);
                        this.activeBuffer.appendSample(Sensor.TYPE_MAGNETIC_FIELD, this.magValues, now);
                        this.activeBuffer.appendSample(Sensor.TYPE_GYROSCOPE, this.gyroValues, now);
                        this.activeBuffer.appendSample(Sensor.TYPE_LIGHT, this.lightValues, now);
                    }

                    // The next tick is queued 10 ms after this one finishes, giving at most about
                    // 100 entries per second in each sensor's array.
                    this.sendEmptyMessageDelayed(1, 10);
                }
                break;

            default:
                Logger.warn("default","default");
                break;
        }
    }

    /**
     * Fixed array of JSON slots sized by capacity, with count starting at 0.
     */
    static class SampleBuffer {

        private int capacity;
        private int count = 0;
        private JSONObject[] samples;

        private SampleBuffer(int capacity) {
            this.capacity = capacity;
            this.samples = new JSONObject[capacity];
        }
    }

    /**
     * Inner class keyed by sensor name ("accelerometer", "magnetometer", "gyro" or "light"); each
     * key holds a JSONArray of timestamped readings.
     */
    class SensorBuffer {

        /**
         * 按传感器名称存放的读数
         */
        HashMap<String, JSONArray> readingsByType = new HashMap<>(10);

        /**
         * 添加测量数据
         */
        private void appendSample(int sensorType, float values[], long time) {

            // Readings that are null or hold fewer than three values are dropped for every sensor
            // type, light included.
            if (values == null || values.length < 3) {
                return;
            }

            switch (sensorType) {

                case Sensor.TYPE_ACCELEROMETER:
                    this.appendVector("accelerometer", values, time);
                    break;

                case Sensor.TYPE_MAGNETIC_FIELD:
                    this.appendVector("magnetometer", values, time);
                    break;

                case Sensor.TYPE_GYROSCOPE:
                    this.appendVector("gyro", values, time);
                    break;

                case Sensor.TYPE_LIGHT:
                    this.appendScalar("light", values, time);
                    break;

                default:
                    Logger.warn("default","default");
                    break;
            }
        }

        /**
         * append the given values to the appropriate in-progress vector
         *
         * @param key    The sensor name. Either "accelerometer", "magnetometer", or "gyro"
         * @param values The new values which are to be appended
         * @param time   millisecond epoch timestamp
         * @return The JSONArray in which the data was placed
         */
        private JSONArray appendVector(String key, float[] values, long time) {

            // The array for a key is created on its first reading after a drain, because
            // drainToJson clears the map.
            JSONArray sensorDataArray = this.readingsByType.get(key);

            if (sensorDataArray == null) {

                sensorDataArray = new JSONArray();
                this.readingsByType.put(key, sensorDataArray);
            }

            JSONObject datapoint = new JSONObject();

            // org.json rejects NaN or infinite numbers with JSONException. The datapoint is still
            // appended, holding only the fields put before the failure.
            try {
                datapoint.put("x", values[0]);
                datapoint.put("y", values[1]);
                datapoint.put("z", values[2]);
                datapoint.put("time", time);

            } catch (JSONException e) {
                Logger.debug(TAG, e.getMessage());
            }

            sensorDataArray.put(datapoint);

            return sensorDataArray;
        }

        /**
         * append the given values to the appropriate in-progress scalar
         *
         * @param key    The sensor name. Either "light"
         * @param values The new values which are to be appended
         * @param time   millisecond epoch timestamp
         * @return The JSONArray in which the data was placed
         */
        private JSONArray appendScalar(String key, float[] values, long time) {

            JSONArray sensorDataArray = this.readingsByType.get(key);

            if (sensorDataArray == null) {

                sensorDataArray = new JSONArray();
                this.readingsByType.put(key, sensorDataArray);
            }

            JSONObject datapoint = new JSONObject();

            try {
                datapoint.put("value", values[0]);
                datapoint.put("time", time);

            } catch (JSONException e) {
                Logger.debug(TAG, e.getMessage());
            }

            sensorDataArray.put(datapoint);

            return sensorDataArray;
        }

        /**
         * Compiles all of the sensor data into a JSON blob and empties the internal cache
         *
         * @return The JSONObject containing the compiled sensor data
         */
        private JSONObject drainToJson() {

            JSONObject jsonData = new JSONObject();

            try {
                // Putting a null value removes the key, so a sensor with no readings since the
                // last drain is absent from the result.
                jsonData.put("accelerometer", this.readingsByType.get("accelerometer"));
                jsonData.put("magnetometer", this.readingsByType.get("magnetometer"));
                jsonData.put("gyro", this.readingsByType.get("gyro"));
                jsonData.put("light", this.readingsByType.get("light"));

            } catch (JSONException e) {
                Logger.debug(TAG, e.getMessage());
            }

            // Clearing the map drops only its references; the arrays now live on in the returned
            // object alone.
            this.readingsByType.clear();

            return jsonData;

        }
    }
}
