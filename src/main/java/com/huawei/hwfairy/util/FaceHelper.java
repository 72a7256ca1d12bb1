/*
 * Face landmark detection, face attribute reading and face comparison, each routed either to the
 * bundled native libraries (Util, FaceRecognizer) or to the vision service reached through
 * VisionBase. initService must run before the service path works: its callback sets
 * serviceConnected, which landmark, age and comparison requests on that path check first. Most
 * work runs on SharedInstances.getLargeInstance(), so callbacks usually arrive on a worker thread;
 * some branches answer at once on the caller's thread, and age and service comparison while
 * disconnected do not answer at all. The static faceDetectEnabled flag is set by callers and by
 * each landmark result, and it decides which path the next detectFace call takes.
 */
package com.huawei.hwfairy.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.huawei.dg.facefeature.Util;
import com.huawei.dg.facefeature.entity.FaceFeatureResult;
import com.huawei.dg.facerecognition.FaceRecognizer;
import com.huawei.fairy.history.bean.AIInfoBean;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hiai.vision.common.ConnectionCallback;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.face.FaceAttributesDetector;
import com.huawei.hiai.vision.face.FaceComparator;
import com.huawei.hiai.vision.face.FaceLandMarkDetector;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.face.FaceAttributesInfo;
import com.huawei.hiai.vision.visionkit.face.FaceCompareResult;
import com.huawei.hiai.vision.visionkit.face.FaceLandmark;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸检测接口类
 */
public class FaceHelper {
    /**
     * One Frame reused by landmark and age detection; both touch it only inside
     * synchronized(FaceHelper.this), since setBitmap replaces what it holds.
     */
    private Frame frame;
    /**
     * Created on the first landmark request and kept for later ones.
     */
    private FaceLandMarkDetector landmarkDetector;
    /**
     * Written by setFaceDetectEnabled, the disconnect callback and updateDetectState; detectFace
     * reads it, and false sends detection to the native library.
     */
    private static boolean faceDetectEnabled;
    /**
     * True between the service's connect and disconnect callbacks; it starts false, so service
     * requests take their failure branch until initService has connected.
     */
    private static boolean serviceConnected;

    private FaceHelper() {
    }

    /**
     * InstanceHolder creates the instance the first time this is called.
     */
    public static synchronized FaceHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 设置是否允许人脸识别
     *
     * @param enabled 是否允许
     */
    public static void setFaceDetectEnabled(boolean enabled) {
        faceDetectEnabled = enabled;
    }

    public void initService() {
        // Connection is asynchronous: serviceConnected turns true only when onServiceConnect
        // fires, so requests made right after this call still see false.
        VisionBase.init(CommonUtil2.getAppContext(), new ConnectionCallback() {
            @Override
            public void onServiceConnect() {
                serviceConnected = true;
            }

            @Override
            public void onServiceDisconnect() {
                serviceConnected = false;
                // A disconnect also turns off service detection, so later detectFace calls use the
                // native path until something enables it again.
                faceDetectEnabled = false;
            }
        });
    }

    public void destroyService() {
        // serviceConnected is not reset here; only onServiceDisconnect clears it.
        VisionBase.destroy();
    }

    /**
     * 人脸检测
     *
     * @param frameData    图像数据
     * @param bitmap       bitmap图像数据
     * @param measureType  检测类型
     * @param callback     检测回调，返回特征点
     */
    public void detectFace(FrameData frameData, Bitmap bitmap, int measureType, FeatureCallback callback) {
        // Native path when the first CommonUtil2 device check is true or detection is off;
        // frameData is read only there and bitmap only on the landmark path.
        if (CommonUtil2.isFotonationDevice() || !faceDetectEnabled) {
            // measureType 3 passes the frame bytes with their length and the type; any other type
            // passes width, height and rotation with the bytes instead.
            if (measureType == 3) {
                detectFaceByJpg(frameData,measureType,callback);
            }else {
                detectFaceByJson(frameData,callback);
            }
        } else {
            detectLandmarks(bitmap, callback);
        }
    }

    private void detectFaceByJson(final FrameData frameData,
         final FeatureCallback callback) {
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                FaceFeatureResult faceResult =
                    Util.getInstance().getFaceAndFeatureResultByJson(frameData.getData(), frameData.getWidth(),
                        frameData.getHeight(), frameData.getRotation());
                Gson gson = new Gson();
                int pointCount = 0;
                // pointCount stays 0 unless errCode is 0, but whatever getShowPtArr returns is
                // still serialized and sent, so callers can use pointCount to tell a failure
                // apart.
                if (faceResult.getErrCode() == 0) {
                    pointCount = faceResult.getShowPtArr().length;
                }
                String feature = gson.toJson(faceResult.getShowPtArr());
                Logger.error("CameraUtil", " faceResult  " + feature);
                Logger.error("CameraUtil", " faceResult ErrCode  " + faceResult.getErrCode());
                // The native paths pass 1f as the third value; the landmark path passes 0.5f.
                callback.onFeatures(feature,pointCount,1f);
            }
        });
    }

    private void detectFaceByJpg(final FrameData frameData,final int measureType,
        final FeatureCallback callback) {
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                FaceFeatureResult faceResult =
                    Util.getInstance().getFaceFeatureResultByJsonJpg(frameData.getData(), frameData.getData().length,
                        measureType,null);
                Gson gson = new Gson();
                int pointCount = 0;
                if (faceResult.getErrCode() == 0) {
                    pointCount = faceResult.getShowPtArr().length;
                }
                String feature = gson.toJson(faceResult.getShowPtArr());
                Logger.error("CameraUtil", " faceResult  " + feature);
                Logger.error("CameraUtil", " faceResult ErrCode  " + faceResult.getErrCode());
                callback.onFeatures(feature,pointCount,1f);
            }
        });
    }

    /**
     * HiAi算法  人脸特征点检测
     */
    private void detectLandmarks(final Bitmap bitmap, final FeatureCallback callback) {
        Logger.error("CameraUtil", "HiAi算法  特征点检测  开始  " + System.currentTimeMillis());
        // Checked on the caller's thread; when false, the else branch answers at once on that
        // thread with an empty feature and zero points.
        if (serviceConnected) {
            SharedInstances.getLargeInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (landmarkDetector == null) {
                        landmarkDetector = new FaceLandMarkDetector(CommonUtil2.getAppContext());
                    }
                    JSONObject json;
                    // The lock is shared with detectAge because both reuse the single frame;
                    // holding it across detectLandMark keeps the bitmap from being replaced while
                    // detection runs.
                    synchronized (FaceHelper.this) {
                        if (frame == null){
                            frame = new Frame();
                        }
                        frame.setBitmap(bitmap);
                        json = landmarkDetector.detectLandMark(frame, null);
                    }
                    Logger.error("CameraUtil", "JSONObject  " + json);
                    try {
                        // A missing resultCode is only logged, and the conversion below still
                        // runs.
                        int resultCode = json.getInt("resultCode");
                        // Feeds each result back into faceDetectEnabled, which picks the path of
                        // the next detectFace call.
                        updateDetectState(resultCode);
                    } catch (JSONException e) {
                        Logger.error("CameraUtil", "解析失败");
                    }
                    final List<FaceLandmark> info = landmarkDetector.convertResult(json);
                    int pointCount = 0;
                    String feature = "";
                    String out = "";
                    if (info != null) {
                        // Float positions are truncated to ints, so 12.9 becomes 12; Gson writes
                        // each Point as an object with x and y fields.
                        Point[] points = new Point[info.size()];
                        out = out + "";
                        Logger.error("CameraUtil", "info   " + info.size());
                        int i = 0;
                        for (FaceLandmark faceLandmark : info) {
                            int x = (int) faceLandmark.getPositionF().x;
                            int y = (int) faceLandmark.getPositionF().y;
                            points[i] = new Point(x, y);
                            i++;
                        }
                        // When convertResult returns null, feature stays empty and pointCount
                        // stays 0, the same answer as the disconnected case.
                        pointCount = points.length;
                        feature = out + new Gson().toJson(points);
                        Logger.error("CameraUtil", "feature  " + feature);
                    }
                    Logger.error("CameraUtil", "HiAi算法  特征点检测  结束  " + System.currentTimeMillis());
                    callback.onFeatures(feature,pointCount,0.5f);
                }
            });
        } else {
            Log.i("CameraUtil", "onServiceDisconnect");
            Logger.error("CameraUtil", "HiAi算法  特征点检测  失败  " + System.currentTimeMillis());
            callback.onFeatures("",0,0.5f);
        }
    }

    /**
     * resultCode -1 disables and 0 enables; any other code enables only while
     * CommonUtil2.type12Count is below 3, so code 5 with a count of 2 enables and with a count of
     * 3 disables.
     */
    private void updateDetectState(int resultCode) {
        Logger.error("CameraUtil", "resultCode  " + resultCode);
        Logger.error("CameraUtil", "sFaceTimes  " + CommonUtil2.type12Count);
        if (resultCode == -1) {
            faceDetectEnabled = false;
        } else if (resultCode == 0 || CommonUtil2.type12Count < 3) {
            faceDetectEnabled = true;
        } else {
            faceDetectEnabled = false;
        }
    }

    /**
     * AI年龄获取
     */
    public void detectAge(final Bitmap bitmap, final AgeCallback callback) {
        Logger.error("CameraUtil", "HiAi算法  AI年龄获取  开始  " + System.currentTimeMillis());
        // CommonUtil2.isHlkDevice() devices get an AIInfoBean of 0, 0, 0 at once on the caller's
        // thread, without any detection.
        if (CommonUtil2.isHlkDevice()) {
            callback.onAgeResult(new AIInfoBean(0, 0, 0));
        } else if (serviceConnected) {
            Logger.info("CameraUtil", "onServiceConnect ");
            SharedInstances.getLargeInstance().execute(new Runnable() {
                @Override
                public void run() {
                    AIInfoBean aiInfoBean;
                    // A new FaceAttributesDetector is built per call, and the lock is held for the
                    // whole detection because the shared frame is in use.
                    synchronized (FaceHelper.this) {
                        if (frame == null){
                            frame = new Frame();
                        }
                        frame.setBitmap(bitmap);
                        Logger.debug("CameraUtil", "bitmap " + bitmap.getWidth() + bitmap.getHeight());
                        FaceAttributesDetector detector = new FaceAttributesDetector(CommonUtil2.getAppContext());
                        JSONObject json = detector.detectFaceAttributes(frame, null);
                        final FaceAttributesInfo info = detector.convertResult(json);
                        aiInfoBean = toAIInfoBean(info);
                    }
                    Logger.error("CameraUtil", "HiAi算法  AI年龄获取  结束  " + System.currentTimeMillis());
                    callback.onAgeResult(aiInfoBean);
                }
            });
        } else {
            // In this branch onAgeResult is not called, so a caller waiting on it gets no answer.
            Logger.error("CameraUtil", "HiAi算法  AI年龄获取  失败  " + System.currentTimeMillis());
            Logger.info("CameraUtil", "onServiceDisconnect");
        }
    }

    /**
     * age is truncated to int; gender is 1 only for the exact string male and 0 for anything else
     * or empty; emotion stays 0 and the detected emotion is only logged. A null info gives 0, 0,
     * 0.
     */
    private AIInfoBean toAIInfoBean(FaceAttributesInfo info) {
        int age = 0;
        int gender = 0;
        int emotion = 0;
        if (info != null) {
            Logger.error("CameraUtil", " info:" + info.getAge());
            Logger.error("CameraUtil", " info:" + info.getSex());
            Logger.error("CameraUtil", " info:" + info.getEmotion());
            Logger.error("CameraUtil", "AIInfoBean2 info:" + info.getAge());
            age = (int) info.getAge();
            if (TextUtils.isEmpty(info.getSex())) {
                gender = 0;
            } else {
                if (info.getSex().equals("male")) {
                    gender = 1;
                } else {
                    gender = 0;
                }
            }
        } else {
            Logger.error("CameraUtil", "info: NULL");
        }
        return new AIInfoBean(age, gender, emotion);
    }

    /**
     * The CommonUtil2.isHlkDevice() branch compares on the caller's thread and answers before
     * returning; the other branch answers later on a worker thread, or not at all while
     * disconnected.
     */
    public void compareFaces(final Bitmap bmp1, final Bitmap bmp2, final BoolCallback callback) {
        if (CommonUtil2.isHlkDevice()) {
            compareByNative(bmp1,bmp2,callback);
        }else {
            compareByHiAi(bmp1,bmp2,callback);
        }

    }

    private void compareByNative (final Bitmap bmp1, final Bitmap bmp2, final BoolCallback callback) {
        byte[] data1 = BitmapUtil.bitmapToBytes(bmp1);
        byte[] data2 = BitmapUtil.bitmapToBytes(bmp2);
        int getCompareResult =
            FaceRecognizer.getInstance().getFaceRecognition(data1, data1.length, data2, data2.length);
        Logger.error("CameraUtil", "getCompareResult  " + getCompareResult);
        // Only a return value of exactly 1 counts as the same face; every other value gives false.
        boolean same = getCompareResult == 1;
        callback.onResult(same);
    }
    private void compareByHiAi(final Bitmap bmp1, final Bitmap bmp2, final BoolCallback callback) {
        Logger.error("CameraUtil", "HiAi算法  人脸识别  开始  " + System.currentTimeMillis());
        if (serviceConnected) {
            Logger.info("CameraUtil", "onServiceConnect ");
            SharedInstances.getLargeInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Each call builds its own comparator and frames, so it does not take the lock
                    // around the shared frame.
                    FaceComparator comparator = new FaceComparator(CommonUtil2.getAppContext());
                    Frame frame1 = new Frame();
                    frame1.setBitmap(bmp1);
                    Frame frame2 = new Frame();
                    frame2.setBitmap(bmp2);
                    JSONObject json = comparator.faceCompare(frame1, frame2, null);
                    Logger.debug("CameraUtil", "Compare end !!!!  json: " + json.toString());
                    FaceCompareResult result = comparator.convertResult(json);
                    Logger.debug("CameraUtil", "convertResult end !!!! ");
                    // A null result or a score below 0.6 gives false; a score of exactly 0.6
                    // counts as a match.
                    boolean same = result != null && result.getSocre() >= 0.6;
                    Logger.error("CameraUtil", "HiAi算法  人脸识别  结束  " + System.currentTimeMillis());
                    callback.onResult(same);
                }
            });
        } else {
            Logger.error("CameraUtil", "HiAi算法  人脸识别  失败  " + System.currentTimeMillis());
            Logger.info("CameraUtil", "onServiceDisconnect");
        }
    }

    /**
     * Runs the face comparison once on the two sample images, which makes the HiAI service fetch
     * its face model, and records the model as downloaded when the comparison answers.
     */
    public void loadSampleImages(Bitmap boyBitmap, Bitmap girlBitmap, final BoolCallback callback) {
        compareFaces(boyBitmap, girlBitmap, new BoolCallback() {
            @Override
            public void onResult(boolean value) {
                // The flag is written whatever the comparison answered, but only when the callback
                // fires, so on the service path a disconnected service never sets it.
                PreferenceHelper.getInstance().putBoolean(CommonUtil2.getAppContext(), "model_downloaded", true);
                callback.onResult(value);
            }
        });
    }

    /**
     * 图片缩放
     *
     * @param bitmap Bitmap
     * @param scale  缩放倍率
     * @return Bitmap
     */
    public Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        // Both axes scale by the same factor with filtering on; scale 0.5 turns a 640x480 bitmap
        // into 320x240.
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 人脸特征点回调
     */
    public interface FeatureCallback {
        /**
         * 人脸特征点回调
         *
         * @param feature 特征点
         * @param pointCount 特征点个数
         * @param scaleX 比例值
         */
        void onFeatures(String feature, int pointCount, float scaleX);
    }

    /**
     * Keeps the caller's byte array itself, not a copy, so changing it before a queued detection
     * runs changes what is analysed.
     */
    public static class FrameData {
        private byte[] data;
        private int width, height, rotation;

        public FrameData(byte[] data, int width, int height, int rotation) {
            this.data = data;
            this.width = width;
            this.height = height;
            this.rotation = rotation;
        }

        public byte[] getData() {
            return this.data;
        }

        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }

        public int getRotation() {
            return this.rotation;
        }
    }

    /**
     * AI年龄获取
     */
    public interface AgeCallback {
        /**
         * 年龄回调
         *
         * @param info 年龄情绪信息
         */
        void onAgeResult(AIInfoBean info);
    }

    /**
     * 人脸识别
     */
    public interface BoolCallback {
        /**
         * 识别结果回调
         *
         * @param same 是否相同
         */
        void onResult(boolean same);
    }

    /**
     * The JVM initialises this holder, and so creates the instance, once, on first access to
     * getInstance.
     */
    private static class InstanceHolder {
        private static final FaceHelper instance = new FaceHelper();
    }
}
