/*
 * Runs skin analysis of captured photos as a started Android service. Static helpers send action
 * intents, onStartCommand dispatches them, and the heavy work runs on shared thread pools and
 * native analyzers. For the rear camera, the code extracts feature points from the flash image,
 * picks the clearer of the torch and flash pictures, and matches the face against stored host
 * templates to choose a sub-user. It then merges five native analysis passes into one result,
 * which is history-adjusted, saved, broadcast and optionally synced to the cloud. For the front
 * camera, the photo is checked against one stored template, and a single native pass is reshaped
 * and broadcast. Stages hand off through a main-thread Handler keyed by message codes 0 to 4,
 * while pool threads share the per-run fields under a ReentrantLock or a synchronized method.
 */
package com.huawei.hwfairy.model.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.dg.file.FileSink;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.AIInfoBean;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.GetHistoryImgBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.bean.UserInfoBean;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.EventBusUtil;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.bean.HistoryBean;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.jni.HistorMonitor;
import com.huawei.hwfairy.model.jni.SkinFrontCamera;
import com.huawei.hwfairy.model.jni.SkinProcessJNI;
import com.huawei.hwfairy.model.observer.BitmapNotifier;
import com.huawei.hwfairy.model.observer.ScoreNotifier;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.BroadcastManagerUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.FaceHelper;
import com.huawei.hwfairy.util.SaveFileTask;
import com.huawei.hwfairy.view.application.SkinDetectionApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageDataProcessService extends Service {
    private static final String TAG = ImageDataProcessService.class.getSimpleName();
    /**
     * Taken from the intent of the latest ANALYSIS_PIC_DATA request; when true, parseResultJson
     * broadcasts the raw result and skips the history merge, the database save and the cloud sync.
     */
    private boolean isVisitor;
    /**
     * Set by the first failing native pass of a run, so later pass results are ignored and only
     * one failure is reported; cleared when a new run starts.
     */
    private boolean hasError = false;
    /**
     * Weighted sum of the per-category score_show values from the rear-camera passes; it is zeroed
     * for each incoming intent, not in runScoreAnalysis, and truncated to an int for comp_result.
     */
    private float score = 0;
    /**
     * Number of native passes of the current run that returned err_code 0; the merge or
     * picture-saving step fires when it reaches 5, matching the five passes started by
     * runScoreAnalysis.
     */
    private int completedCount;
    /**
     * Static, so stopPicAnalysis can raise it from outside the service before the stop intent is
     * even handled; the combine and parse steps check it and drop their results, and starting a
     * new run clears it.
     */
    private static boolean analysisStopped;
    /**
     * Category results from the rear-camera passes; each is filled by whichever of the five passes
     * returns that key, and they are read together once all five have completed.
     */
    private JSONObject nasolabialFoldJson;
    private JSONObject acneJson;
    private JSONObject wrinkleJson;
    private JSONObject poresJson;
    private JSONObject redJson;
    private JSONObject spotJson;
    private JSONObject blackHeadJson;
    private JSONObject pandaEyeJson;
    private JSONObject compResultJson;
    /**
     * Top-level image info arrays from the native result; copied into the final JSON and also
     * serialized into the history monitor input, where buildHistoryMonitor calls toString on both.
     */
    private JSONArray img1Info;
    private JSONArray img2Info;
    private boolean isFrontCamera;
    /**
     * Category results from the single front-camera pass, renamed to shorter keys before
     * broadcasting.
     */
    private JSONObject skinFinenessJson;
    private JSONObject vitalityWrinkleJson;
    private JSONObject vitalityPandaEyeJson;
    private JSONObject uniformityJson;
    private JSONObject toleranceJson;
    /**
     * Picture clarity codes and focus measures, kept as strings here and parsed back to numbers
     * with getInt and getDouble in parseResultJson.
     */
    private String picClarityErrCodeFlash;
    private String picClarityErrCodeTorch;
    private String picFmFlash;
    private String picFmTorch;
    /**
     * Created in onCreate, which runs before any onStartCommand; it serializes the combine steps,
     * so the shared fields and the completion count are updated by one pool thread at a time.
     */
    private ReentrantLock lock;
    /**
     * Kept as a field so the callback can pass itself to matchAgainstHostTemplate when it moves on
     * to the next template file.
     */
    private MatchCallback faceMatchCallback;
    /**
     * Reference picture for the front-camera check; loadTemplateBitmap fills it on a pool thread,
     * and checkPicQuality decodes it itself if it is still null.
     */
    private Bitmap templateBitmap;
    private HandlerCallback callback;
    /**
     * Created lazily in onStartCommand, so it is bound to the main thread's looper and all
     * HandlerCallback stages run there; set to null on destroy so later senders drop their
     * messages.
     */
    private Handler handler;
    /**
     * Index into the template file array currently being compared; reset to 0 by runFaceMatch and
     * advanced in the match callback.
     */
    private int picIndex = 0;
    /**
     * Chosen by selectPicByClarity as the torch or flash flag value; buildFitPicName compares it
     * against the same generateAddition values to pick the file name, and any other value
     * (including the initial 0) yields null.
     */
    int picType;


    /**
     * Starts the rear-camera scoring path for photos already captured; handleAnalysisPictureData
     * reads the visitor flag, take time and sub id from these extras.
     */
    public static void startPicDataAnalysis(Context context, boolean isVisitor, String subId, int magFlag, int picFormat, long takePhotoTime, int activityType) {
        Intent intent = new Intent(context, ImageDataProcessService.class);
        intent.setAction("com.huawei.skindetection.service.action.ANALYSIS_PIC_DATA");
        intent.putExtra("com.huawei.skindetection.service.extra.IS_VISITOR", isVisitor);
        intent.putExtra("com.huawei.skindetection.service.extra.LIGHT", magFlag);
        intent.putExtra("com.huawei.skindetection.service.extra.CAMERA_FACE", picFormat);
        intent.putExtra("key_take_photo_time", takePhotoTime);
        intent.putExtra("sub_id", subId);
        intent.putExtra("key_activity_type", activityType);
        context.startService(intent);
    }


    /**
     * Starts analysis of a downloaded record; the run goes through countAnalysisResult, which
     * caches and notifies result pictures instead of building a merged JSON result.
     */
    public static void startDownloadPicAnalysis(Context context, long takePhotoTime, String userId) {
        Logger.d(TAG, "alpha startAnalysisDownloadPicture ....");
        Intent intent = new Intent(context, ImageDataProcessService.class);
        intent.setAction("com.huawei.skindetection.service.action.ANALYSIS_DOWNLOAD_PIC");
        intent.putExtra("user_id", userId);
        intent.putExtra("key_take_photo_time", takePhotoTime);
        context.startService(intent);
    }

    /**
     * Starts the face-match stage, which branches on the stored front-camera preference and
     * eventually triggers scoring through a Handler message.
     */
    public static void startFaceMatch(Context context, long takePhotoTime, int activityType) {
        Intent intent = new Intent(context, ImageDataProcessService.class);
        intent.setAction("com.huawei.skindetection.service.action.MATCH_FACE");
        intent.putExtra("key_take_photo_time", takePhotoTime);
        intent.putExtra("key_activity_type", activityType);
        intent.putExtra("key_activity_type", activityType);
        context.startService(intent);
    }

    /**
     * Sets the static flag before sending the intent, so pool threads that finish in between
     * already see the stop and skip their merge; the intent then ends the service.
     */
    public static void stopPicAnalysis() {
        analysisStopped = true;
        Context context = CommonUtil2.getAppContext();
        Intent intent = new Intent(context, ImageDataProcessService.class);
        intent.setAction("com.huawei.skindetection.service.action.STOP_PIC_ANALYSIS");
        context.startService(intent);
    }


    /**
     * Started-only service: binding is not supported, so clients must use the static start
     * helpers.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Each start intent is handled synchronously on the calling thread, and the handler is created
     * here so it exists before any stage posts a message. START_NOT_STICKY means an interrupted
     * run is not restarted with a null intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initHandler();
        handleIntent(intent);
        return START_NOT_STICKY;
    }


    /**
     * Dispatches on the intent action; an unknown action or a null intent does nothing except zero
     * the score.
     */
    protected void handleIntent(Intent intent) {
        Logger.d(TAG, "alpha onHandleIntent() ENTER");
        if (intent != null) {
            final String action = intent.getAction();
            // The weighted score is cleared here for every action, including STOP and MATCH_FACE;
            // the scoring run that a match later triggers accumulates on top of this zero.
            score = 0;
            if ("com.huawei.skindetection.service.action.ANALYSIS_PIC_DATA".equals(action)) {
                handleAnalysisPictureData(intent);
            } else if ("com.huawei.skindetection.service.action.STOP_PIC_ANALYSIS".equals(action)) {
                stopAnalysis();
            } else if ("com.huawei.skindetection.service.action.ANALYSIS_DOWNLOAD_PIC".equals(action)) {
                handleDownloadPic(intent);
            } else if ("com.huawei.skindetection.service.action.MATCH_FACE".equals(action)) {
                Logger.d(TAG, "HiAi算法  开始分析  开始  " + System.currentTimeMillis());
                // The current time is used when the extra is missing, so file names and records
                // still get a timestamp.
                long takePhotoTime = intent.getLongExtra("key_take_photo_time", System.currentTimeMillis());
                // The stored preference, not the intent, decides the camera path; FaceMatchTask
                // reads this field again later to choose its branch.
                isFrontCamera = PreferenceHelper.getInstance().getBoolean(CommonUtil2.getAppContext(), "is_front_camera", false);
                // The three front steps are only started in sequence here; age detection, template
                // loading and feature extraction complete through callbacks or pool tasks, and
                // nothing here waits for one before the next.
                if (isFrontCamera) {
                    analyzeFrontFace();
                    loadTemplateBitmap();
                    analyzeFrontFeature(takePhotoTime);
                } else {
                    // Rear path: feature extraction, then age detection, then the clarity choice,
                    // then face matching, each started from the previous step's callback.
                    analyzeFlashFeature(takePhotoTime);
                }
            }
        }
    }

    /**
     * Resets the counters itself as well, because downloads go straight to runScoreAnalysis with
     * isFront true so the five results are only counted, not merged.
     */
    private void handleDownloadPic(Intent intent) {
        completedCount = 0;
        hasError = false;
        long takePhotoTime = intent.getLongExtra("key_take_photo_time", System.currentTimeMillis());
        String userId = intent.getStringExtra("user_id");
        runScoreAnalysis(userId, null, takePhotoTime, true);
    }


    /**
     * Called once all five download-analysis passes succeed; fetches the result pictures of these
     * eight types from the native buffer and caches each one.
     */
    private void saveResultPictures(long takePhotoTime, String userId) {
        saveResultPicture(userId, takePhotoTime, 5, true);
        saveResultPicture(userId, takePhotoTime, 4, true);
        saveResultPicture(userId, takePhotoTime, 2, true);
        saveResultPicture(userId, takePhotoTime, 1, true);
        saveResultPicture(userId, takePhotoTime, 0, true);
        saveResultPicture(userId, takePhotoTime, 8, true);
        saveResultPicture(userId, takePhotoTime, 9, true);
        saveResultPicture(userId, takePhotoTime, 10, true);
    }

    /**
     * Fetches one rendered result picture from the native side, decodes it and caches it under the
     * name built from user id, take time and type. A native IllegalArgumentException or an
     * undecodable buffer skips that picture silently, without affecting the others.
     */
    private void saveResultPicture(String userId, long takePhotoTime, int type, boolean isDownload) {
        String result_pic_path = CommonUtil2.buildPicFileName(userId, takePhotoTime, type);
        Logger.d(TAG, "result_pic_path  " + result_pic_path);
        byte[] bytes = null;
        try {
            bytes = SkinProcessJNI.fetchPicBuf(type);
            Logger.d(TAG, "result_pic_path  " + bytes.length);

        } catch (IllegalArgumentException ex) {
            Logger.d(TAG, ex.getMessage());
            return;
        }
        Bitmap bitmap = BitmapUtil.decodeBytes(bytes);
        if (bitmap == null) {
            return;
        }
        // The cache key is the generated picture file name, so a later lookup by the same user,
        // time and type finds this bitmap.
        SkinDetectionApplication.initSkinKeys().putImage(result_pic_path, bitmap);
        // Every caller in this class passes true, so each cached picture is also pushed to the
        // score notifier with its type.
        if (isDownload) {
            ScoreNotifier.getInstance().notifyBitmapValue(bitmap, type);
        }

    }


    /**
     * Finishes a rear-camera run from the merged JSON. It builds and stores the pending upload and
     * composite beans, caches result pictures and broadcasts the result. For non-visitors it first
     * adjusts the scores with the history monitor, then saves to the database and syncs on a pool
     * thread. Any missing or non-numeric top-level field read here throws JSONException, which is
     * only logged, so nothing is broadcast for that run.
     */
    private void parseResultJson(final JSONObject object, final long takePhotoTime, final String subId) {
        try {
            if (!analysisStopped) {
                JSONObject analysisObject = object.getJSONObject("analysis");
                Logger.logMessages(TAG, "parseResultJson(JSONObject object) subId = " + subId);
                Logger.logMessages(TAG, "parseResultJson(JSONObject object)  = " + object);

                UploadDataBean uploadDataBean = new UploadDataBean();
                // The upload bean is filled from the full object, including the top-level fields,
                // before the history merge; applyScoresToDetail later overwrites its scores in
                // place.
                uploadDataBean.parseAnalysisResultJson(object, subId, takePhotoTime);
                uploadDataBean.getDetail().setMakeup(CommonUtil2.getLevel());

                final SkinHistoryManager skinHistoryManager = SkinHistoryManager.getInstance();
                // Stored on the manager so mergeHistoryMonitor, through applyScoresToDetail, and
                // saveData2Db2 work on this same pending bean.
                skinHistoryManager.setPendingUploadData(uploadDataBean);

                // The local composite bean is derived from the upload detail and then enriched
                // with values that live only in the top-level JSON or in BitmapUtil state.
                final CompositeBean compositeBean = skinHistoryManager.convertDetailToComposite(uploadDataBean.getDetail());
                compositeBean.setUniformIllu(BitmapUtil.getInstance().getRatio());
                compositeBean.setPitchValue(BitmapUtil.getInstance().getAlphaRatio());
                // These values arrive as strings from combineBackResult; getDouble and getInt
                // convert numeric strings, and a missing key throws JSONException.
                compositeBean.setPicFmFlash((float) object.getDouble("pic_fm_flash"));
                compositeBean.setPicFmTorch((float) object.getDouble("pic_fm_torch"));
                compositeBean.setPicClarityErrCodeFlash(object.getInt("pic_clarity_err_code_flash"));
                compositeBean.setPicClarityErrCodeTorch(object.getInt("pic_clarity_err_code_torch"));
                compositeBean.setMakeUps(CommonUtil2.getLevel());
                compositeBean.setLocalPicFlg(1);
                skinHistoryManager.setCompositeBean(compositeBean);
                // Picture caching runs on a pool thread and uses the analysis object before the
                // history merge; only the presence of each category key matters there, not the
                // scores.
                getResultPictures(analysisObject, takePhotoTime);

                final Bundle dataBundle = new Bundle();
                dataBundle.putLong("key_take_photo_time", takePhotoTime);
                dataBundle.putString("sub_id", subId);

                Logger.d(TAG, "HiAi算法  处理算法分析结果  结束  " + System.currentTimeMillis());
                Logger.d(TAG, "分析结束");

                // An empty or null sub id leaves the stored preference unchanged.
                if (!TextUtils.isEmpty(subId)) {
                    PreferenceHelper.getInstance().putString(CommonUtil2.getAppContext(), "young_old_pic_sub_user_id", subId);
                }

                Logger.d(TAG, "isVisitor " + isVisitor);
                // Visitors get the unmerged analysis and nothing is stored or synced for them.
                if (isVisitor) {
                    broadcastProcessResult("action_picture_process_done", analysisObject.toString().trim(), 0, dataBundle);
                    return;
                }

                Logger.d(TAG, "HiAi算法  历史监控  开始  " + System.currentTimeMillis());
                // Combines the current record with the stored history of the same user and sub id;
                // a null or empty result leaves the scores as computed.
                String historyMonitor = buildHistoryMonitor(compositeBean);
                // Must run before the save below is queued: besides patching the JSON, it writes
                // the adjusted scores into the pending upload bean and the stored composite bean
                // that saveData2Db2 persists.
                JSONObject newResultObject = mergeHistoryMonitor(analysisObject, historyMonitor);
                final String historyJson = newResultObject.toString().trim();
                Logger.d(TAG, "HiAi算法  历史监控  结束  " + System.currentTimeMillis());
                Logger.d(TAG, "HiAi算法  开始分析  结束  " + System.currentTimeMillis());

                // First broadcast of the result; if the cloud sync below completes, the same
                // result and bundle are broadcast again.
                broadcastProcessResult("action_picture_process_done", historyJson, 0, dataBundle);

                // Database save and cloud sync run off the caller's thread; the lock held by
                // combineBackResult is released before they run.
                SharedInstances.getLargeInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        saveData2Db2();
                        // Cloud sync happens only when the user has agreed to record syncing; the
                        // record is reread by user id, take time and sub id.
                        if (SkinHistoryManager.getInstance().isSyncTestRecordAgreed()) {
                            final String userId = SkinHistoryManager.getInstance().getCurrentUserId();
                            final UploadDataBean uploadDataBean = SkinHistoryManager.getInstance().getMonitorUploadData(userId, takePhotoTime, subId);
                            if (uploadDataBean == null) {
                                Logger.logMessages(TAG, "parseResultJson: uploadDataBean == null");
                                return;
                            }
                            CloudDataManager.getInstance().handleSyncToCloudWithoutRank(uploadDataBean, new ObjectResponseCallback() {
                                @Override
                                public void onResponse(int resultCode, Object obj) {
                                    // A code of 100 with the string "success" leads to the second
                                    // sync of the cached database record; any other outcome is
                                    // only logged or ignored.
                                    if (resultCode == 100) {
                                        if ("success".equals(obj)) {
                                            final UploadDataBean uploadDataBean = SkinHistoryManager.getInstance().getUploadDataFromDb2(userId, takePhotoTime, subId);
                                            CloudDataManager.getInstance().syncOneCacheData(uploadDataBean, new ObjectResponseCallback() {
                                                @Override
                                                public void onResponse(int code, Object obj) {
                                                    // Both outcomes rebroadcast the same result, so
                                                    // listeners get a second notification whether or not
                                                    // the cache upload succeeded.
                                                    if (code == 0) {
                                                        broadcastProcessResult("action_picture_process_done", historyJson, 0, dataBundle);
                                                    } else {
                                                        Logger.logMessages(TAG, "parseResultJson: upload data failed");
                                                        broadcastProcessResult("action_picture_process_done", historyJson, 0, dataBundle);
                                                    }
                                                }
                                            });
                                        } else {
                                            Logger.logMessages(TAG, "parseResultJson: get ranking failed");
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            }
        } catch (JSONException e) {
            Logger.d(TAG, e.getMessage());
        }
    }

    /**
     * Broadcasts the analysis part of an already merged front-camera result without any history or
     * storage work. The id is placed under the sub_id key of the bundle, the same key that
     * parseResultJson uses for the sub id.
     */
    private void parseDownloadResult(JSONObject object, long takePhotoTime, String userId) {
        try {
            if (!analysisStopped) {
                JSONObject analysisObject = object.getJSONObject("analysis");
                final Bundle dataBundle = new Bundle();
                dataBundle.putLong("key_take_photo_time", takePhotoTime);
                dataBundle.putString("sub_id", userId);
                Logger.d(TAG, "HiAi算法  处理算法结果  结束  " + System.currentTimeMillis());
                Logger.d(TAG, "HiAi算法  开始分析  结束  " + System.currentTimeMillis());
                // The broadcast carries error code 0, since only successful results reach this
                // method.
                broadcastProcessResult("action_picture_process_done", analysisObject.toString().trim(), 0, dataBundle);
            }
        } catch (JSONException e) {
            Logger.d(TAG, e.getMessage());
        }
    }

    /**
     * A non-empty sub id means the user is already known, so HistoryTask loads that user's history
     * and reaches scoring through a Handler message; otherwise scoring starts directly with the
     * empty sub id.
     */
    private void handleAnalysisPictureData(Intent intent) {
        Logger.d(TAG, "handleActionAnalysisPictureData() ENTER");
        this.isVisitor = intent.getBooleanExtra("com.huawei.skindetection.service.extra.IS_VISITOR", false);
        // Unlike the other handlers, the default take time here is 0 rather than the current time.
        long takePhotoTime = intent.getLongExtra("key_take_photo_time", (long) 0);
        String subId = intent.getStringExtra("sub_id");
        if (!TextUtils.isEmpty(subId)) {
            HistoryTask historyTask = new HistoryTask(takePhotoTime, subId);
            SharedInstances.getSmallInstance().execute(historyTask);
        } else {
            runScoreAnalysis(null, subId, takePhotoTime, false);
        }

    }

    /**
     * Starts one scoring run as five native passes, each with its own flag set, on the shared
     * large pool. The results may arrive in any order and are counted or merged by
     * countAnalysisResult or combineBackResult until five have succeeded. The isFront flag selects
     * downloaded-record handling (true), not the front camera.
     */
    private void runScoreAnalysis(final String userId, final String subId, final long takePhotoTime, final boolean isFront) {
        Logger.d(TAG, "HiAi算法  算法分析各项得分  开始  " + System.currentTimeMillis());
        completedCount = 0;
        hasError = false;
        // Clearing the static stop flag here means a new run undoes an earlier stop request.
        ImageDataProcessService.analysisStopped = false;
        // Each encodeFlags9 call sets a different subset of the nine positions, so each pass
        // computes its own group of categories.
        runAdditionAnalysis(userId, subId, takePhotoTime, isFront,
                CommonUtil2.encodeFlags9(0, 0, 0, 1, 0, 1, 0, 0, 0));

        runAdditionAnalysis(userId, subId, takePhotoTime, isFront,
                CommonUtil2.encodeFlags9(0, 0, 0, 0, 0, 0, 0, 1, 1));

        runAdditionAnalysis(userId, subId, takePhotoTime, isFront,
                CommonUtil2.encodeFlags9(1, 1, 0, 0, 0, 0, 0, 0, 0));

        runAdditionAnalysis(userId, subId, takePhotoTime, isFront,
                CommonUtil2.encodeFlags9(0, 0, 1, 0, 0, 0, 1, 0, 0));

        runAdditionAnalysis(userId, subId, takePhotoTime, isFront,
                CommonUtil2.encodeFlags9(0, 0, 0, 0, 1, 0, 0, 0, 0));
    }

    private void runAdditionAnalysis(final String userId, final String subId, final long takePhotoTime,
                                     final boolean isFront, final int flags) {
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                String picAnalysisResult;
                try {
                    // The native pass is given only the flags; a native IllegalArgumentException
                    // is turned into an err_code of -1, so the failure goes through the same error
                    // path as a native error code.
                    picAnalysisResult = SkinProcessJNI.analyzePic(flags, null).trim();
                } catch (IllegalArgumentException e) {
                    Logger.d(TAG, e.getMessage());
                    picAnalysisResult = "{\"err_code\":-1}";
                }
                Logger.logMessages(TAG, "addition picAnalysisResult = " + picAnalysisResult);
                // The flag routes results to counting only (downloaded record) or to the full
                // merge (new rear-camera photo); the merge receives subId under its userId
                // parameter.
                if (isFront) {
                    countAnalysisResult(userId, takePhotoTime, picAnalysisResult);
                }
                else {
                    combineBackResult(picAnalysisResult, false, takePhotoTime, subId);
                }
            }
        });
    }

    /**
     * Runs the single front-camera native pass with all five flags set and hands its JSON to
     * combineFrontResult. The completion counter is not used on this path.
     */
    private void runFrontFeatureAnalysis(final String userId, final String subId, final long takePhotoTime) {
        hasError = false;
        analysisStopped = false;

        Logger.d(TAG, "HiAi算法  算法分析  开始  " + System.currentTimeMillis());
        // encodeFlags5 with every position set requests all five front categories in one call.
        final int flags = CommonUtil2.encodeFlags5(1, 1, 1, 1, 1);
        Logger.d(TAG, "addition1  " + Integer.toBinaryString(flags));
        Logger.d(TAG, "addition1 fineness 开始 " + System.currentTimeMillis());
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                String picAnalysisResult;
                try {
                    // As in the rear passes, a native IllegalArgumentException becomes err_code
                    // -1, so the failure is broadcast by combineFrontResult.
                    picAnalysisResult = SkinFrontCamera.analyzePic(flags, null).trim();
                } catch (IllegalArgumentException e) {
                    Logger.d(TAG, e.getMessage());
                    picAnalysisResult = "{\"err_code\":-1}";
                }
                combineFrontResult(picAnalysisResult, true, takePhotoTime, subId);
            }
        });
    }

    /**
     * Counts successful passes of a downloaded-record run; synchronized because the five passes
     * report from pool threads. On the fifth success the result pictures are cached and the bitmap
     * notifier gets code 0. The first failure notifies code 100 and blocks all later results.
     * Unparsable JSON is only logged and neither counts nor fails, so such a run never reaches
     * five.
     */
    private synchronized void countAnalysisResult(final String userId, final long takePhotoTime, final String result) {
        if (this.hasError) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            int errCode = jsonObject.getInt("err_code");
            if (errCode == 0) {
                completedCount += 1;
                if (5 == completedCount) {
                    saveResultPictures(takePhotoTime, userId);
                    BitmapNotifier.getInstance().notifyBitmap(null, 0);
                }

            } else {
                this.hasError = true;
                BitmapNotifier.getInstance().notifyBitmap(null, 100);
            }
        } catch (JSONException e) {
            Logger.d(TAG, e.getMessage());
        }

    }

    private void combineFrontResult(String picAnalysisResult, boolean isFront, long takePhotoTime, String userId) {
        Logger.logMessages(TAG, "sendProcessDone() combineResultStringByFront");
        // Taken before the try so the finally block unlocks only a lock this thread holds.
        lock.lock();
        Logger.d(TAG, "HiAi算法  算法分析  结束  " + System.currentTimeMillis());
        Logger.d(TAG, "HiAi算法  处理算法结果  开始  " + System.currentTimeMillis());

        try {
            // A stop or an earlier error ends the method early, and the finally block still
            // releases the lock.
            if (this.analysisStopped) {
                return;
            }
            if (this.hasError) {
                return;
            }
            Logger.logMessages(TAG, "sendProcessDone()  analysis_data_from_so", "combineResultString: result = " + picAnalysisResult);
            JSONObject object = new JSONObject(picAnalysisResult);
            int errCode = object.getInt("err_code");
            // On success, each present category is copied into its field; a missing or null key
            // keeps the field's previous value.
            if (errCode == 0) {

                JSONObject analysisObject = object.getJSONObject("analysis");
                if (analysisObject.has("skin_fineness") && !analysisObject.isNull("skin_fineness")) {
                    skinFinenessJson = analysisObject.getJSONObject("skin_fineness");
                }

                if (analysisObject.has("skin_vitality_wrinkle") && !analysisObject.isNull("skin_vitality_wrinkle")) {
                    vitalityWrinkleJson = analysisObject.getJSONObject("skin_vitality_wrinkle");
                }

                if (analysisObject.has("skin_vitality_panda_eye") && !analysisObject.isNull("skin_vitality_panda_eye")) {
                    vitalityPandaEyeJson = analysisObject.getJSONObject("skin_vitality_panda_eye");
                    Logger.d(TAG, "combineResultString vitalityPandaFoldJson = " + vitalityPandaEyeJson.toString());
                }

                if (analysisObject.has("skin_uniformity") && !analysisObject.isNull("skin_uniformity")) {
                    uniformityJson = analysisObject.getJSONObject("skin_uniformity");
                    Logger.d(TAG, "combineResultString uniformityJson = " + uniformityJson.toString());
                }

                if (analysisObject.has("skin_tolerance") && !analysisObject.isNull("skin_tolerance")) {
                    toleranceJson = analysisObject.getJSONObject("skin_tolerance");
                    Logger.d(TAG, "combineResultString toleranceJson = " + toleranceJson.toString());
                }

                // Keys are renamed to the shorter names listeners expect, for example
                // skin_fineness becomes fineness; Android's JSONObject.put with a null value
                // removes the key, so an absent category is left out.
                JSONObject newAnalysisObject = new JSONObject();
                newAnalysisObject.put("fineness", skinFinenessJson);
                newAnalysisObject.put("vitality_wrinkle", vitalityWrinkleJson);
                newAnalysisObject.put("vitality_panda_eye", vitalityPandaEyeJson);
                newAnalysisObject.put("uniformity", uniformityJson);
                newAnalysisObject.put("tolerance", toleranceJson);

                JSONObject lastObject = new JSONObject();
                lastObject.put("analysis", newAnalysisObject);
                String picAnalysisResult2 = lastObject.toString();
                Logger.d(TAG, "combineResultString picAnalysisResult = " + picAnalysisResult2);

                // The take time and the sub id taken from the message bundle are passed through to
                // the broadcast bundle.
                parseDownloadResult(lastObject, takePhotoTime, userId);

            } else {
                // Marks the run failed and broadcasts an empty result with the native error code.
                this.hasError = true;
                broadcastProcessResult("action_picture_process_done", "", errCode, null);
            }

        } catch (JSONException e) {
            Logger.d(TAG, e.getMessage());
        } finally {
            lock.unlock();
        }
    }

    /**
     * Merges the five rear-camera passes under the lock. Each success adds its categories to the
     * shared fields and to the weighted score. The fifth success builds the final JSON and calls
     * parseResultJson while still holding the lock. The first failure sets hasError and broadcasts
     * its code, so the other passes of that run are dropped.
     */
    private void combineBackResult(final String picAnalysisResult, final boolean isFront,
                                   final long takePhotoTime, final String userId) {
        // Notice: combine result after all analysis has be done.
        lock.lock();
        try {
            if (this.analysisStopped) {
                return;
            }
            if (this.hasError) {
                return;
            }

            Logger.logObjects("analysis_data_from_so", "combineResultString: result = " + picAnalysisResult);
            JSONObject object = new JSONObject(picAnalysisResult);
            int errCode = object.getInt("err_code");
            if (errCode == 0) {
                // A pass counts toward completion even if it returned no known categories.
                completedCount += 1;
                JSONObject analysisObject = object.getJSONObject("analysis");

                if (analysisObject.has("pores") && !analysisObject.isNull("pores")) {
                    poresJson = analysisObject.getJSONObject("pores");
                    int scoreShow = poresJson.getInt("score_show");
                    // Weights per category: pores 0.2, wrinkle 0.25, nasolabial fold 0.01, panda
                    // eye 0.01, black head 0.1, red 0.2, spot 0.25, acne 0.01. For example, pores
                    // score_show 80 adds 16 and spot score_show 60 adds 15.
                    this.score += scoreShow * 0.2f;
                }

                if (analysisObject.has("wrinkle") && !analysisObject.isNull("wrinkle")) {
                    wrinkleJson = analysisObject.getJSONObject("wrinkle");
                    int scoreShow = wrinkleJson.getInt("score_show");
                    this.score += scoreShow * 0.25f;
                }


                if (analysisObject.has("nasolabial_fold") && !analysisObject.isNull("nasolabial_fold")) {
                    nasolabialFoldJson = analysisObject.getJSONObject("nasolabial_fold");
                    Logger.d(TAG, "combineResultString nasolabialFoldJson = " + nasolabialFoldJson.toString());
                    int scoreShow = nasolabialFoldJson.getInt("score_show");
                    this.score += scoreShow * 0.01f;
                }

                if (analysisObject.has("panda_eye") && !analysisObject.isNull("panda_eye")) {
                    pandaEyeJson = analysisObject.getJSONObject("panda_eye");
                    Logger.d(TAG, "combineResultString pandaEyeJson = " + pandaEyeJson.toString());
                    int scoreShow = pandaEyeJson.getInt("score_show");
                    this.score += scoreShow * 0.01f;

                }

                if (object.has("img1_info") && !object.isNull("img1_info")) {
                    img1Info = object.getJSONArray("img1_info");
                }

                // Any comp_result from a pass is replaced when the fifth pass completes, where a
                // new object is built from the accumulated score.
                if (analysisObject.has("comp_result") && !analysisObject.isNull("comp_result")) {
                    compResultJson = analysisObject.getJSONObject("comp_result");
                }

                if (analysisObject.has("black_head") && !analysisObject.isNull("black_head")) {
                    blackHeadJson = analysisObject.getJSONObject("black_head");
                    int scoreShow = blackHeadJson.getInt("score_show");
                    this.score += scoreShow * 0.1f;
                }

                if (analysisObject.has("red") && !analysisObject.isNull("red")) {
                    redJson = analysisObject.getJSONObject("red");
                    int scoreShow = redJson.getInt("score_show");
                    this.score += scoreShow * 0.2f;
                }

                if (analysisObject.has("spot") && !analysisObject.isNull("spot")) {
                    spotJson = analysisObject.getJSONObject("spot");
                    int scoreShow = spotJson.getInt("score_show");
                    this.score += scoreShow * 0.25f;

                }

                if (analysisObject.has("acne") && !analysisObject.isNull("acne")) {
                    acneJson = analysisObject.getJSONObject("acne");
                    Logger.logMessages(TAG, "combineResultString acneJson: " + acneJson.toString());
                    int scoreShow = acneJson.getInt("score_show");
                    this.score += scoreShow * 0.01f;
                }

                // These top-level fields are taken from whichever pass includes them; getString
                // turns numeric values into their text form.
                if (object.has("img2_info") && !object.isNull("img2_info")) {
                    img2Info = object.getJSONArray("img2_info");
                }

                if (object.has("pic_clarity_err_code_flash") && !object.isNull("pic_clarity_err_code_flash")) {
                    picClarityErrCodeFlash = object.getString("pic_clarity_err_code_flash");
                }

                if (object.has("pic_clarity_err_code_torch") && !object.isNull("pic_clarity_err_code_torch")) {
                    picClarityErrCodeTorch = object.getString("pic_clarity_err_code_torch");
                }

                if (object.has("pic_fm_flash") && !object.isNull("pic_fm_flash")) {
                    picFmFlash = object.getString("pic_fm_flash");
                }

                if (object.has("pic_fm_torch") && !object.isNull("pic_fm_torch")) {
                    picFmTorch = object.getString("pic_fm_torch");
                }

                // Only the fifth success finalises; since the whole method runs under the lock,
                // exactly one thread sees the count reach 5.
                if (5 == this.completedCount) {
                    Logger.d(TAG, "HiAi算法  算法分析各项得分  结束  " + System.currentTimeMillis());
                    Logger.d(TAG, "HiAi算法  处理算法分析结果  开始  " + System.currentTimeMillis());
                    // The extra future-preview pictures are fetched on a pool thread and only when
                    // the native query with this flag set returns 0.
                    SharedInstances.getLargeInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            int addition = CommonUtil2.encodeFlags9(1, 1, 1, 1, 1, 0, 0, 1, 1);
                            if (SkinProcessJNI.queryForeseeingFuture(addition) == 0) {
                                saveExtraResultPictures(takePhotoTime);
                            }
                        }
                    });

                    compResultJson = new JSONObject();
                    // The float sum is truncated, so 79.9 becomes 79.
                    compResultJson.put("score", (int) this.score);
                    // A nonzero age from earlier face detection is used as is; 0 triggers the
                    // native fallback below.
                    int aiAge = SkinHistoryManager.getInstance().getAiInfo().getAiAge();
                    if (aiAge == 0) {
                        int age = 0;
                        // The userId parameter carries the sub id here, so the profile is looked
                        // up by sub id; without a profile the native call gets an age of 0.
                        UserInfoBean userInfoBean = TestSkinHistoryFacade.getInstance().getUserInfoBySubID(userId, TAG + "/combineResultString");
                        if (userInfoBean != null) {
                            age = userInfoBean.getAge();
                        }
                        // The computed age is stored back on the shared AI info, so later callers
                        // in this run see the nonzero value.
                        aiAge = SkinProcessJNI.querySkinAlg(age, aiAge);
                        SkinHistoryManager.getInstance().getAiInfo().setAiAge(aiAge);

                        Logger.d(TAG, "securityGetSkinAlg  " + aiAge);

                    }

                    compResultJson.put("age", aiAge);
                    compResultJson.put("make_up", CommonUtil2.getLevel());

                    // Categories whose field is null are dropped by put, so the result lists only
                    // the categories that some pass produced.
                    JSONObject aObject = new JSONObject();
                    aObject.put("comp_result", compResultJson);
                    aObject.put("spot", spotJson);
                    aObject.put("red", redJson);
                    aObject.put("black_head", blackHeadJson);
                    aObject.put("wrinkle", wrinkleJson);
                    aObject.put("pores", poresJson);
                    aObject.put("nasolabial_fold", nasolabialFoldJson);
                    aObject.put("panda_eye", pandaEyeJson);
                    aObject.put("acne", acneJson);

                    // The top-level fields sit beside the analysis object because parseResultJson
                    // reads them from the top level.
                    JSONObject lastObject = new JSONObject();
                    lastObject.put("analysis", aObject);
                    lastObject.put("img1_info", img1Info);
                    lastObject.put("img2_info", img2Info);
                    lastObject.put("pic_clarity_err_code_flash", picClarityErrCodeFlash);
                    lastObject.put("pic_clarity_err_code_torch", picClarityErrCodeTorch);
                    lastObject.put("pic_fm_flash", picFmFlash);
                    lastObject.put("pic_fm_torch", picFmTorch);
                    String picAnalysisResult2 = lastObject.toString();
                    Logger.d(TAG, "combineResultString picAnalysisResult = " + picAnalysisResult2);

                    // Runs while the lock is still held, so the shared fields cannot change during
                    // parsing and the history merge.
                    parseResultJson(lastObject, takePhotoTime, userId);
                }
            } else {
                // The result string is null here, unlike the empty string used for front-camera
                // errors.
                this.hasError = true;
                broadcastProcessResult("action_picture_process_done", null, errCode, null);
            }
        } catch (JSONException e) {
            // A malformed pass result or a missing score_show is only logged; it neither counts
            // nor fails the run, so the run may never reach five.
            Logger.d(TAG, e.getMessage());
        } finally {
            lock.unlock();
        }
    }


    /**
     * Persists the pending upload bean and the composite bean prepared by parseResultJson, with
     * the history-adjusted scores, then posts an event so listeners can refresh.
     */
    private void saveData2Db2() {
        Logger.logMessages(TAG, "saveData2Db()");
        final SkinHistoryManager skinHistoryManager = SkinHistoryManager.getInstance();
        // Relies on parseResultJson having stored both beans first; this method runs on the pool
        // task queued after that.
        skinHistoryManager.saveUploadData(skinHistoryManager.getPendingUploadData(), false);

        final CompositeBean compositeBean = skinHistoryManager.getCompositeBean();
        Logger.logObjects(TAG, "compositeBean : historyMonitor " + compositeBean);
        skinHistoryManager.saveHistoryData(compositeBean);
        EventBusUtil.postEvent("key_insert_skin_data_success");
    }


    /**
     * Caches the result pictures for one rear-camera record on a pool thread. Types 6 and 7 are
     * always fetched, and each other type only when its category key is present and not null in
     * the given analysis object.
     */
    private void getResultPictures(final JSONObject object, final long takePhotoTime) {
        Logger.d(TAG, "getResultPictures   " + object.toString());
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The current user id, not the sub id, is used to build the picture names.
                final String userId = SkinHistoryManager.getInstance().getCurrentUserId();
                saveResultPicture(userId, takePhotoTime, 6, true);
                saveResultPicture(userId, takePhotoTime, 7, true);

                if (object.has("pores") && !object.isNull("pores")) {
                    saveResultPicture(userId, takePhotoTime, 0, true);
                }

                if (object.has("black_head") && !object.isNull("black_head")) {
                    saveResultPicture(userId, takePhotoTime, 1, true);
                }
                if (object.has("red") && !object.isNull("red")) {
                    saveResultPicture(userId, takePhotoTime, 2, true);
                }

                if (object.has("wrinkle") && !object.isNull("wrinkle")) {
                    saveResultPicture(userId, takePhotoTime, 4, true);
                }

                if (object.has("spot") && !object.isNull("spot")) {
                    saveResultPicture(userId, takePhotoTime, 5, true);
                }

                if (object.has("nasolabial_fold") && !object.isNull("nasolabial_fold")) {
                    saveResultPicture(userId, takePhotoTime, 8, true);
                }

                if (object.has("panda_eye") && !object.isNull("panda_eye")) {
                    saveResultPicture(userId, takePhotoTime, 9, true);
                }

                if (object.has("acne") && !object.isNull("acne")) {
                    saveResultPicture(userId, takePhotoTime, 10, true);
                }

                // Type 3 depends on a brown key, which combineBackResult never puts into the
                // analysis object it builds.
                if (object.has("brown") && !object.isNull("brown")) {
                    saveResultPicture(userId, takePhotoTime, 3, true);
                }
            }
        });
    }

    /**
     * Fetches the future-preview result pictures on a pool thread; called only when the native
     * query in combineBackResult returned 0.
     */
    private void saveExtraResultPictures(final long takePhotoTime) {
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String userId = SkinHistoryManager.getInstance().getCurrentUserId();

                // The type codes are fetched in groups of three; each is cached and notified on
                // its own, and a failing type is skipped without affecting the others.
                saveResultPicture(userId, takePhotoTime, 50, true);
                saveResultPicture(userId, takePhotoTime, 51, true);
                saveResultPicture(userId, takePhotoTime, 80, true);

                saveResultPicture(userId, takePhotoTime, 52, true);
                saveResultPicture(userId, takePhotoTime, 53, true);
                saveResultPicture(userId, takePhotoTime, 81, true);

                saveResultPicture(userId, takePhotoTime, 55, true);
                saveResultPicture(userId, takePhotoTime, 54, true);
                saveResultPicture(userId, takePhotoTime, 82, true);

                saveResultPicture(userId, takePhotoTime, 57, true);
                saveResultPicture(userId, takePhotoTime, 56, true);
                saveResultPicture(userId, takePhotoTime, 84, true);

                saveResultPicture(userId, takePhotoTime, 59, true);
                saveResultPicture(userId, takePhotoTime, 58, true);
                saveResultPicture(userId, takePhotoTime, 85, true);

                saveResultPicture(userId, takePhotoTime, 61, true);
                saveResultPicture(userId, takePhotoTime, 60, true);
                saveResultPicture(userId, takePhotoTime, 86, true);

                saveResultPicture(userId, takePhotoTime, 63, true);
                saveResultPicture(userId, takePhotoTime, 62, true);
                saveResultPicture(userId, takePhotoTime, 87, true);

                saveResultPicture(userId, takePhotoTime, 65, true);
                saveResultPicture(userId, takePhotoTime, 64, true);
                saveResultPicture(userId, takePhotoTime, 88, true);

            }
        });
    }


    /**
     * Only stops the service; the static flag set by stopPicAnalysis is what makes running pool
     * tasks discard their results.
     */
    private void stopAnalysis() {
        this.endService();
    }

    private void endService() {
        Logger.d(TAG, "stopPictureAnalysis() ENTER");
        this.stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The lock must exist before onStartCommand runs any stage that reaches combineFrontResult
        // or combineBackResult.
        this.lock = new ReentrantLock();
        Logger.d(TAG, "onCreate() ENTER");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy() ENTER");
        // Pending stage messages are removed and the handler is cleared; pool tasks still running
        // afterwards find a null handler and send nothing.
        releaseHandler();
    }

    /**
     * Every outcome of this service reaches listeners through this method; the result string may
     * be null or empty, and the bundle may be null on errors.
     */
    private void broadcastProcessResult(final String action, String result, final int errCode, final Bundle data) {
        Logger.d(TAG, "sendProcessDone() enter action = " + action + ", err_code = " + errCode);
        Intent intent = new Intent(action);
        intent.putExtra("result_string", result);
        intent.putExtra("error_code", errCode);
        intent.putExtra("data", data);
        BroadcastManagerUtil.sendBroadcast(CommonUtil2.getAppContext(), intent);
    }


    /**
     * Rear-camera entry into the face-match stage. Feature points come from the cached NV21 bytes
     * and bitmap of the flash shot. Age detection then runs on the same bitmap, and its callback
     * applies the points and selects the clearer picture.
     */
    private void analyzeFlashFeature(final long takePhotoTime) {
        Logger.d(TAG, "HiAi算法  获取flash图的特征点  开始  " + System.currentTimeMillis());
        BiTrackUtil.getInstance().trackEvent(671088898, 2);
        // Callbacks nest: feature extraction, then age detection, then the native feature
        // application, so the clarity query in selectPicByClarity runs only after the points have
        // been applied.
        extractFeaturePoints(BitmapUtil.getCachedBytes2(), BitmapUtil.getCachedBitmap3(), new ResultCallback() {
            @Override
            public void onResult(final String result) {
                FaceHelper.getInstance().detectAge(BitmapUtil.getCachedBitmap3(), new FaceHelper.AgeCallback() {
                    @Override
                    public void onAgeResult(AIInfoBean aiInfo) {
                        // The feature text is written to a debug file only while the app is
                        // active; the write runs on a pool thread through writeFeatureFile.
                        if (CommonUtil2.isAppActive(CommonUtil2.getAppContext())) {
                            String fileName = FileUtils.getExternalFilesDir() + "/" + takePhotoTime + "__Flash.txt";
                            writeFeatureFile(result, fileName);
                        }

                        // Stored as the flash-specific AI info; selectPicByClarity later copies
                        // either this or the torch info into the main AI info.
                        SkinHistoryManager.getInstance().setFlashAiInfo(aiInfo);
                        int addition = CommonUtil2.generateAddition(0, 0, 0, 0, 0, 0, 1, 0);
                        SkinProcessJNI.applyFeaturePoint(result, addition);

                        Logger.d(TAG, "HiAi算法  获取flash图的特征点  结束  " + System.currentTimeMillis());
                        selectPicByClarity(takePhotoTime);


                    }
                });


            }
        });
    }

    /**
     * Front-camera feature step: extracts points from the cached front bytes and bitmap, applies
     * them to the front native analyzer, then queues FaceMatchTask, which checks quality because
     * isFrontCamera is true.
     */
    private void analyzeFrontFeature(final long takePhotoTime) {
        Logger.d(TAG, "HiAi算法  获取前置照片特征点  开始  " + System.currentTimeMillis());
        BiTrackUtil.getInstance().trackEvent(671088898, 1);
        requestFeatureExtraction(BitmapUtil.getCachedBytes3(), BitmapUtil.getCachedBitmap4(), new ResultCallback() {
            @Override
            public void onResult(String result) {
                if (CommonUtil2.isAppActive(CommonUtil2.getAppContext())) {
                    String fileName = FileUtils.getExternalFilesDir() + "/" + takePhotoTime + "__front.txt";
                    writeFeatureFile(result, fileName);
                }
                // The points must be applied before the match task runs, since checkPicQuality
                // reads the native quality result.
                SkinFrontCamera.applyFeaturePoint(result);
                Logger.logObjects(TAG, "getPicFeaturePoint " + result);
                postFaceMatch(takePhotoTime);

                Logger.d(TAG, "HiAi算法  获取前置照片特征点  结束  " + System.currentTimeMillis());
            }
        });
    }


    /**
     * Detects the age on the front bitmap and stores it as the main AI info; an
     * IllegalArgumentException from storing it ends the run with an empty result and error -1.
     */
    private void analyzeFrontFace() {
        Logger.d(TAG, "HiAi算法  获取前置照片的肤龄  开始  " + System.currentTimeMillis());

        FaceHelper.getInstance().detectAge(BitmapUtil.getCachedBitmap4(), new FaceHelper.AgeCallback() {
            @Override
            public void onAgeResult(AIInfoBean agesInfo) {
                try {

                    SkinHistoryManager.getInstance().setAiInfo(agesInfo);


                    Logger.d(TAG, "HiAi算法  获取前置照片的肤龄  结束  " + System.currentTimeMillis());

                } catch (IllegalArgumentException e) {
                    Logger.d(TAG, e.getMessage());
                    broadcastProcessResult("action_picture_process_done", "", -1, null);
                }
            }
        });
    }


    /**
     * Writes text to a file on the large pool without waiting; the false flag is passed through to
     * SaveFileTask as given.
     */
    private void writeFeatureFile(String result, String fileName) {
        FileSink sink = new FileSink(fileName);
        SaveFileTask task = new SaveFileTask(sink, result, false);
        SharedInstances.getLargeInstance().execute(task);
    }

    /**
     * Receives the JSON text produced by requestFeatureExtraction.
     */
    public interface ResultCallback {
        public void onResult(String result);
    }

    private void extractFeaturePoints(final byte[] nv21, final Bitmap mImage, final ResultCallback callback) {
        requestFeatureExtraction(nv21, mImage, callback);
    }

    /**
     * Asks the face helper for feature points on one frame and wraps them as JSON text for the
     * native analyzers. The frame data holds the NV21 bytes with three zero values, and 3 is
     * passed to detectFace.
     */
    private void requestFeatureExtraction(final byte[] nv21, final Bitmap mImage, final ResultCallback callback) {
        FaceHelper.FrameData frameData = new FaceHelper.FrameData(nv21, 0, 0, 0);

        FaceHelper.getInstance().detectFace(frameData, mImage, 3, new FaceHelper.FeatureCallback() {
            @Override
            public void onFeatures(String features, int quality, float pitch) {
                // The features string is inserted raw, so it must already be JSON text; for
                // quality 5, pitch 0.5 and features [1,2] the result is
                // {"feature_len":5,"pic_resize_small":0.5,"feature":[1,2]}.
                String featurens = "{" + "\"feature_len\":" + quality + ",\"pic_resize_small\":" + pitch + ",\"feature\":" + features + "}";
                Logger.d(TAG, "getPicFeaturePoint result  " + featurens);
                callback.onResult(featurens);
            }
        });
    }


    /**
     * Chooses between the torch and flash pictures from the native quality code. Codes 0 and 1
     * pick the torch picture and its AI info, code 2 picks the flash picture and its AI info, and
     * each pick continues to face matching. Any other code sets skin index B to 3 and broadcasts
     * that code as an error.
     */
    private void selectPicByClarity(final long takePhotoTime) {
        int errCode = SkinProcessJNI.getPicQualityFeature(0);
        Logger.d(TAG, "两张图片都不清晰  " + errCode);
        switch (errCode) {
            case 0:
            case 1:
                // picType and cached bitmap 1 must be set before postFaceMatch, since runFaceMatch
                // names the kept file from picType and compares templates against cached bitmap 1.
                picType = CommonUtil2.generateAddition(0, 0, 0, 0, 0, 1, 0, 0);
                BitmapUtil.setCachedBitmap1(BitmapUtil.getCachedBitmap2());
                SkinHistoryManager.getInstance().setAiInfo(SkinHistoryManager.getInstance().getTorchAiInfo());
                postFaceMatch(takePhotoTime);
                break;
            case 2:
                picType = CommonUtil2.generateAddition(0, 0, 0, 0, 0, 0, 1, 0);
                BitmapUtil.setCachedBitmap1(BitmapUtil.getCachedBitmap3());
                SkinHistoryManager.getInstance().setAiInfo(SkinHistoryManager.getInstance().getFlashAiInfo());
                postFaceMatch(takePhotoTime);
                break;
            default:
                Logger.d(TAG, "两张图片都不清晰");
                CommonUtil2.setSkinIndexB(3);
                broadcastProcessResult("action_picture_process_done", "", errCode, null);
                break;
        }

    }


    /**
     * Runs the match step on the large pool rather than on the callback's thread.
     */
    private void postFaceMatch(long takePhotoTime) {
        SharedInstances.getLargeInstance().execute(new FaceMatchTask(takePhotoTime));
    }

    private class FaceMatchTask implements Runnable {
        long takePhotoTime;

        FaceMatchTask(long takePhotoTime) {
            this.takePhotoTime = takePhotoTime;
        }

        @Override
        public void run() {
            // The branch uses the field set when the MATCH_FACE intent was handled.
            if (isFrontCamera) {
                checkPicQuality(takePhotoTime);
            } else {
                runFaceMatch(takePhotoTime);
            }
        }
    }

    /**
     * Idempotent: repeated start intents reuse the same callback and handler, so messages queued
     * by an earlier intent are still delivered.
     */
    private void initHandler() {
        if (callback == null) {
            callback = new HandlerCallback();
        }
        if (handler == null) {
            handler = new Handler(callback);
        }
    }

    /**
     * Clears queued messages first, so no stage starts after the service is destroyed.
     */
    public void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (callback != null) {
            callback = null;
        }
    }


    /**
     * Runs on the main thread and maps message codes to stages: 0 starts rear scoring, 1 starts
     * the front pass, 2 caches result pictures from a JSON object in msg.obj, 3 broadcasts a
     * new-face event, 4 broadcasts the error code given here.
     */
    private class HandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            Logger.logMessages(TAG, "handleMessage msg.what = " + msg.what);
            Bundle dataBundle = msg.getData();
            switch (msg.what) {
                case 0:
                    // The face helper service is released before scoring, since face detection and
                    // comparison are finished by this stage.
                    FaceHelper.getInstance().destroyService();
                    final long takePhotoTime = dataBundle.getLong("key_take_photo_time");
                    final String subId = dataBundle.getString("sub_id");
                    // Only messages from a successful template match carry the flag as true;
                    // HistoryTask messages leave it unset, so no face-matching broadcast is sent
                    // for them.
                    if (dataBundle.getBoolean("action_face_matching", false)) {
                        broadcastProcessResult("action_face_matching", null, 0, dataBundle);
                    }
                    // Always the rear merge path (isFront false), with a null user id.
                    runScoreAnalysis(null, subId, takePhotoTime, false);
                    Logger.d(TAG, "handleMessage: =======");

                    break;
                case 1:
                    FaceHelper.getInstance().destroyService();
                    final long front = dataBundle.getLong("key_take_photo_time");
                    final String userId = dataBundle.getString("sub_id");
                    // The sub id is always "0" here, because sendFaceMatchMessage writes that
                    // value.
                    runFrontFeatureAnalysis(null, userId, front);
                    Logger.d(TAG, "handleMessage: =======");
                    break;

                case 2:
                    // The pool task calls getResultPictures, which queues its own pool task in
                    // turn.
                    final JSONObject object = (JSONObject) msg.obj;
                    final long time = dataBundle.getLong("key_take_photo_time");
                    SharedInstances.getLargeInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            Logger.logMessages(TAG, "HandlerCallback handleMessage(final Message msg) MSG_GET_RESULT_PICTURES");
                            getResultPictures(object, time);
                        }
                    });

                    break;
                // The bundle carries the fit picture name, age, gender and new sub id from
                // handleNoHostImage, so listeners can register the unknown face.
                case 3:
                    broadcastProcessResult("action_detect_new_face", null, 0, dataBundle);
                    break;

                case 4:
                    broadcastProcessResult("action_picture_process_done", null, 84017411, dataBundle);
                    break;
                default:
                    Logger.logObjects(TAG, "default");
                    break;

            }
            // Returning true marks every message as handled, including unknown codes.
            return true;
        }
    }

    /**
     * 相似度匹配
     */
    private void runFaceMatch(final long takePhotoTime) {
        // Compares the chosen picture against each stored template file in turn until one matches.
        // A match sends code 0 with the derived sub id, no match sends code 3 with a new sub id,
        // and a null picture name sends code 4. For three templates with no match, the callback
        // advances picIndex to 1, then 2, then 3, which equals the length and ends the search.
        picIndex = 0;
        // Also deletes the original images that are not kept for the chosen type, before any
        // matching starts.
        final String fitPicName = buildFitPicName(picType, takePhotoTime);
        final SkinHistoryManager skinHistoryManager = SkinHistoryManager.getInstance();

        Logger.d(TAG, "人脸识别  fitPicName  " + fitPicName);
        final Message message = Message.obtain();
        // One message and bundle are shared by whichever outcome handler finally runs.
        if (fitPicName != null) {
            final Bundle bundle = new Bundle();

            bundle.putLong("key_take_photo_time", takePhotoTime);
            final String userId = skinHistoryManager.getCurrentUserId();


            final File[] templateFiles = skinHistoryManager.getTemplateFiles();
            Logger.d(TAG, "开始人脸对比  " + templateFiles.length);
            // With no template files, the face is treated as new right away.
            if (templateFiles.length > 0) {
                faceMatchCallback = new MatchCallback() {
                    @Override
                    public void onMatchResult(final String fullUserId) {
                        // Incremented before the check, so picIndex points at the next file to
                        // try.
                        picIndex++;
                        if (!TextUtils.isEmpty(fullUserId)) {
                            Logger.d(TAG, "人脸识别  存在机主图  " + fullUserId);
                            handleMatchedFace(message, bundle, takePhotoTime, fullUserId);

                        } else {
                            Logger.d(TAG, "人脸识别  picIndex  " + picIndex);
                            // Templates are tried one at a time; the next comparison starts only
                            // from the previous one's callback.
                            if (picIndex < templateFiles.length) {

                                matchAgainstHostTemplate(templateFiles[picIndex], userId, faceMatchCallback);

                            } else {
                                Logger.d(TAG, "人脸识别  没有机主图");
                                handleNoHostImage(message, bundle, fitPicName);

                            }
                        }
                    }
                };
                matchAgainstHostTemplate(templateFiles[picIndex], userId, faceMatchCallback);
            } else {
                handleNoHostImage(message, bundle, fitPicName);
            }
        } else {
            // Reached when picType matched neither the torch nor the flash flag; the original
            // images are deleted and listeners get the code 4 error.
            message.what = 4;
            skinHistoryManager.deleteOriginalImages(takePhotoTime);
            if (handler != null) {
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Derives the sub id from the matched template name and sends the scoring message. Original
     * images are deleted first. A sub id of "0" also increments the stored host-template counter.
     */
    private void handleMatchedFace(final Message message, final Bundle bundle, final long takePhotoTime, final String fullUserId) {
        final SkinHistoryManager skinHistoryManager = SkinHistoryManager.getInstance();
        final String userId = skinHistoryManager.getCurrentUserId();
        skinHistoryManager.deleteOriginalImages(takePhotoTime);
        message.what = 0;
        // The template name begins with the user id, so removing that prefix leaves the sub id;
        // for user id "u1" and template name "u10" the sub id is "0".
        String subId = fullUserId.substring(userId.length());

        Logger.d(TAG, "matchFace() userId = " + userId + ", sub_id = " + subId);
        if (subId.equals("0")) {
            // The counter read with default 0 is stored back plus one, so the first host match
            // stores 1.
            int hostTemplateIndex = PreferenceHelper.getInstance().getInt(this, "num_host_skin", 0);
            Logger.d(TAG, "num_host_skin  " + hostTemplateIndex);
            PreferenceHelper.getInstance().putInt(this, "num_host_skin", hostTemplateIndex + 1);
        }
        CommonUtil2.saveUserSubId(subId);
        bundle.putString("sub_id", subId);
        bundle.putBoolean("action_face_matching", true);
        message.setData(bundle);
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * Prepares the new-face message with the fit picture name, age and gender. If a host template
     * already exists, the sub id is one more than the stored last sub id for this user; for a
     * stored value of 2 it becomes "3". Otherwise the face becomes the host with sub id "0".
     */
    private void handleNoHostImage(Message message, final Bundle bundle, String fitPicName) {
        Logger.d(TAG, "  没有机主图");
        final SkinHistoryManager skinHistoryManager = SkinHistoryManager.getInstance();
        final String userId = skinHistoryManager.getCurrentUserId();
        boolean isSavedHostTemplate = skinHistoryManager.hasHostTemplateImage(userId);
        Logger.d(TAG, "matchFace() hasHostTemplateImage = " + isSavedHostTemplate);
        AIInfoBean aiInfoBean = SkinHistoryManager.getInstance().getAiInfo();
        // Code 3 broadcasts a new-face event instead of starting scoring.
        message.what = 3;
        bundle.putString("key_fit_pic_name", fitPicName);
        bundle.putBoolean("action_face_matching", false);
        bundle.putInt("age", aiInfoBean.getAiAge());
        bundle.putInt("gender", aiInfoBean.getAiGender());
        if (isSavedHostTemplate) {
            // The stored key is the user id followed by "sub_id".
            int last_sub_id = PreferenceHelper.getInstance().getInt(getApplicationContext(), userId + "sub_id", 0);
            int sub_id_int = last_sub_id + 1;
            String newSubId = String.valueOf(sub_id_int);
            CommonUtil2.saveUserSubId(newSubId);
            message.obj = newSubId;
            bundle.putString("sub_id", newSubId);
        } else {
            CommonUtil2.saveUserSubId("0");
            message.obj = "0";
            bundle.putString("sub_id", "0");
        }
        message.setData(bundle);
        if (handler != null) {
            handler.sendMessage(message);
        }
    }


    /**
     * Compares one template file with cached bitmap 1 and reports the template name on a match, or
     * null otherwise. Missing files, unreadable paths and paths that do not contain the given id
     * are reported as null without comparing.
     */
    private void matchAgainstHostTemplate(final File file, final String modeId, final MatchCallback matchCallback) {
        if (file != null && file.exists()) {
            String path = null;
            try {
                path = file.getCanonicalPath();
            } catch (IOException e) {
                Logger.d(TAG, e.getMessage());
            }
            if (path != null) {
                String matchModeId = null;
                // Only templates of the current user, by path, are compared; others report null,
                // so the search moves on.
                if (path.contains(modeId)) {
                    Logger.d(TAG, "HiAi算法  去本地拿基准图  开始  " + System.currentTimeMillis());
                    Bitmap bitmap1 = BitmapFactory.decodeFile(path);
                    // The template is halved in size before comparison; the cached picture is
                    // passed as it is.
                    Bitmap scaledBitmap1 = FaceHelper.getInstance().scaleBitmap(bitmap1, 0.5f);
                    Bitmap bitmap2 = BitmapUtil.getCachedBitmap1();
                    Logger.d(TAG, "HiAi算法  去本地拿基准图  结束  " + System.currentTimeMillis());
                    final String finalPath = path;
                    FaceHelper.getInstance().compareFaces(scaledBitmap1, bitmap2, new FaceHelper.BoolCallback() {
                        @Override
                        public void onResult(boolean result) {
                            String modelId = null;
                            if (result) {
                                // The name is the text after the last separator with the last four
                                // characters removed, so "/dir/AB3.xyz" gives "AB3".
                                modelId = finalPath.substring(finalPath.lastIndexOf(File.separator) + 1, finalPath.length() - 4);
                                Logger.logMessages(TAG, "getMatchFileName() substring = " + modelId);
                                matchCallback.onMatchResult(modelId);
                            } else {
                                matchCallback.onMatchResult(modelId);
                            }
                        }

                    });

                } else {
                    matchCallback.onMatchResult(matchModeId);
                }
            } else {
                matchCallback.onMatchResult(null);
            }
        } else {
            matchCallback.onMatchResult(null);
        }


    }

    /**
     * Decodes the front-camera template on a pool thread, so the bitmap may still be null when
     * checkPicQuality runs; that method covers this by decoding the file itself.
     */
    private void loadTemplateBitmap() {

        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The same path is rebuilt in checkPicQuality, which writes the file when it is
                // missing or when the faces differ.
                String templatePath = FileUtils.getExternalFilesDir() + "/Template/" + FileUtils.getFileName("standard") + ".ppm";

                File file = new File(templatePath);
                if (file.exists()) {
                    Logger.d(TAG, "HiAi算法  拿取本地基准图  开始  " + System.currentTimeMillis());
                    templateBitmap = BitmapFactory.decodeFile(templatePath);
                    Logger.d(TAG, "HiAi算法  拿取本地基准图  结束  " + System.currentTimeMillis());
                } else {
                    templateBitmap = null;
                }

            }
        });


    }

    /**
     * Front-camera quality and identity check. A quality code of 0 leads to a comparison of the
     * photo with the stored template. A different face, or no template at all, makes the photo the
     * new template and clears the stored front history. The native analyzer gets the history to
     * use, then the code 1 message starts the front pass. A nonzero code ends the run with an
     * error broadcast.
     */
    private void checkPicQuality(final long takePhotoTime) {
        Logger.d(TAG, "HiAi算法  照片质量检测  开始  " + System.currentTimeMillis());
        final String templatePath = FileUtils.getExternalFilesDir() + "/Template/" + FileUtils.getFileName("standard") + ".ppm";
        int errorCode = SkinFrontCamera.getPicQualityFeature();

        if (errorCode == 0) {

            Logger.d(TAG, "HiAi算法  照片质量检测  结束  " + System.currentTimeMillis());

            // Covers the case where loadTemplateBitmap has not finished or never ran; the file is
            // decoded here instead.
            if (templateBitmap == null && new File(templatePath).exists()) {
                templateBitmap = BitmapFactory.decodeFile(templatePath);
            }
            if (templateBitmap != null) {
                Bitmap picBitmap = BitmapUtil.getCachedBitmap1();
                FaceHelper.getInstance().compareFaces(templateBitmap, picBitmap, new FaceHelper.BoolCallback() {
                    @Override
                    public void onResult(boolean result) {
                        String frontHistory = "";
                        Logger.d("CameraUtil", "isSamePeople  " + result);
                        // A different face resets the stored history and overwrites the template
                        // file with the current picture, so the next check compares against this
                        // person.
                        if (!result) {

                            PreferenceHelper.getInstance().putString(CommonUtil2.getAppContext(), "front_history_record", "");
                            byte[] bytes = BitmapUtil.bitmapToBytes(BitmapUtil.getCachedBitmap1());
                            BitmapUtil.saveBytes(templatePath, bytes);
                        } else {
                            frontHistory = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "front_history_record", "");
                        }
                        Logger.d(TAG, "frontHistory  " + frontHistory);
                        // The native side gets the stored history for the same person, or an empty
                        // string after a reset.
                        SkinFrontCamera.saveHistory(frontHistory);

                        sendFaceMatchMessage(takePhotoTime);

                    }
                });
            } else {

                byte[] bytes = BitmapUtil.bitmapToBytes(BitmapUtil.getCachedBitmap1());
                BitmapUtil.saveBytes(templatePath, bytes);
                PreferenceHelper.getInstance().putString(CommonUtil2.getAppContext(), "front_history_record", "");
                SkinFrontCamera.saveHistory("");
                sendFaceMatchMessage(takePhotoTime);


            }
        } else {
            Logger.d(TAG, "特征点获取失败: =======");
            // The reported code comes from a second call to the native quality query.
            broadcastProcessResult("action_picture_process_done", "", SkinFrontCamera.getPicQualityFeature(), null);
        }
    }


    /**
     * Deletes the original images and sends code 1 with sub id "0", which starts the front-camera
     * pass.
     */
    private void sendFaceMatchMessage(long takePhotoTime) {
        SkinHistoryManager.getInstance().deleteOriginalImages(takePhotoTime);
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putLong("key_take_photo_time", takePhotoTime);
        message.what = 1;
        bundle.putString("sub_id", "0");
        bundle.putBoolean("action_face_matching", true);
        message.setData(bundle);
        if (handler != null) {
            handler.sendMessage(message);
        }
    }


    /**
     * Maps picType to the name of the original picture that is kept and deletes the other
     * original. The torch flag gives "<time>__Torch.ppm" (time 123 gives "123__Torch.ppm"), the
     * flash flag gives "<time>__Flash.ppm", and any other value deletes all originals and returns
     * null.
     */
    private String buildFitPicName(int picType, long takePhotoTime) {
        SkinHistoryManager skinHistoryManager = SkinHistoryManager.getInstance();
        if (picType == CommonUtil2.generateAddition(0, 0, 0, 0, 0, 1, 0, 0)) {
            skinHistoryManager.deleteOriginalImage(takePhotoTime, false);
            return takePhotoTime + "__Torch.ppm";
        }
        if (picType == CommonUtil2.generateAddition(0, 0, 0, 0, 0, 0, 1, 0)) {
            skinHistoryManager.deleteOriginalImage(takePhotoTime, true);
            return takePhotoTime + "__Flash.ppm";
        }
        skinHistoryManager.deleteOriginalImages(takePhotoTime);
        return null;
    }


    /**
     * Builds the history monitor input: the current record first, then each stored record of the
     * same user and sub id that has image-1 info. The list is serialized with Gson and passed to
     * the native monitor, whose JSON text is returned. A null bean returns null, which
     * mergeHistoryMonitor treats as no change.
     */
    private String buildHistoryMonitor(CompositeBean compositeBean) {
        if (compositeBean == null) {
            return null;
        }
        List<HistoryBean> historyBeanList = new ArrayList<HistoryBean>(10);
        GetHistoryImgBean historyImgBean = new GetHistoryImgBean();
        historyImgBean.setImg1Info(img1Info.toString());
        historyImgBean.setImg2Info(img2Info.toString());
        String userId = compositeBean.getUserId();
        // The background image id is the file name of the type 6 result picture for this record's
        // user and timestamp.
        historyImgBean.setPandaImgBgId(FileUtils.getFileName(CommonUtil2.buildPicFileName(userId, compositeBean.getTimeStamp(), 6)));
        HistoryBean current = new HistoryBean();
        current.setValue(compositeBean, historyImgBean);
        Logger.logMessages(TAG, "getHistoryMonitor : current age " + current.getSkinAge());
        // The current record is always the first element, ahead of the stored history.
        historyBeanList.add(current);
        String userSubID = compositeBean.getUserSubID();
        List<CompositeBean> compositeBeanList = SkinHistoryManager.getInstance().getAllHistoryData(userId, userSubID);
        Logger.logObjects(TAG, "getHistoryMonitor : compositeBeanList == null ? " + (compositeBeanList == null));
        if (compositeBeanList != null) {
            Logger.logObjects(TAG, "getHistoryMonitor : compositeBean.size() = " + compositeBeanList.size());
            for (CompositeBean compositeBeans : compositeBeanList) {
                HistoryBean history = buildHistoryBean(userId, userSubID, compositeBeans);
                Logger.logMessages(TAG, "getHistoryMonitor : age " + history.getSkinAge());
                Logger.logMessages(TAG, "getHistoryMonitor : length "
                        + (history.getImg1Info() == null ? 0 : history.getImg1Info().length));

                // Stored records without image-1 info are skipped, so they do not reach the native
                // monitor.
                if (history.getImg1Info() == null || history.getImg1Info().length == 0) {
                    continue;
                }
                historyBeanList.add(history);
            }
        }
        Gson gson = new Gson();
        String beanListString = gson.toJson(historyBeanList);
        Logger.d(TAG, "historyBeanList  " + historyBeanList.size());
        if (CommonUtil2.isAppActive(CommonUtil2.getAppContext())) {
            String fileName = FileUtils.getExternalFilesDir() + "/getHistoryMonitor.txt";
            writeFeatureFile(beanListString, fileName);
        }
        // The native monitor receives the whole list as one JSON string and returns its result as
        // JSON text.
        String result = HistorMonitor.getHistoryMonitor(beanListString);
        return result;
    }

    /**
     * Pairs one stored record with its stored image info, looked up by user, timestamp and sub id.
     */
    private HistoryBean buildHistoryBean(String userId, String userSubID, CompositeBean compositeBeans) {
        GetHistoryImgBean historyImgBean2 = SkinHistoryManager.getInstance().getHistoryImg(userId, compositeBeans.getTimeStamp(), userSubID);
        HistoryBean history = new HistoryBean();
        history.setValue(compositeBeans, historyImgBean2);
        return history;
    }


    /**
     * Receives the matched template name, or null or empty when there is no match.
     */
    public interface MatchCallback {
        public void onMatchResult(String fitUserName);
    }

    /**
     * Replaces the scores in the analysis object with the history-adjusted ones and writes the
     * same values into the pending beans. The object is changed in place and returned. An empty
     * monitor result or a nonzero err_code returns it unchanged, while a missing score key throws
     * JSONException up to parseResultJson.
     */
    private JSONObject mergeHistoryMonitor(JSONObject oldObject, String historyMonitor) throws JSONException {
        Logger.d(TAG, "getNewJsonWithHistoryMonitor : historyMonitor " + historyMonitor);
        if (TextUtils.isEmpty(historyMonitor)) {
            return oldObject;
        }

        JSONObject historyObject = new JSONObject(historyMonitor);
        // getJSONObject throws when the key is missing, so an absent composite_result aborts
        // parseResultJson through its JSONException handler.
        JSONObject compositeResultObject = historyObject.getJSONObject("composite_result");

        if (compositeResultObject == null || compositeResultObject.getInt("err_code") != 0) {
            return oldObject;
        }
        int poresScore = compositeResultObject.getInt("pores_score_show");
        int wrinklesScore = compositeResultObject.getInt("wrinkle_score_show");
        int nasolabialFoldScore = compositeResultObject.getInt("nasolabial_score_show");
        int panDaEyeScore = compositeResultObject.getInt("panda_score_show");
        int redScore = compositeResultObject.getInt("red_score_show");
        int blackheadScore = compositeResultObject.getInt("black_head_score_show");
        int pigmentScore = compositeResultObject.getInt("spot_score_show");
        int acneScore = compositeResultObject.getInt("acne_score_show");
        int skinAge = compositeResultObject.getInt("skin_age_show");
        Logger.d(TAG, "AIInfoBean2 info:" + skinAge);
        int compositeScore = compositeResultObject.getInt("comp_result");

        // Only categories present in the current result are updated; the monitor's values for
        // absent categories are still applied to the beans below.
        if (oldObject.has("pores") && !oldObject.isNull("pores")) {
            JSONObject pores = oldObject.getJSONObject("pores");
            pores.put("score_show", poresScore);
        }
        if (oldObject.has("wrinkle") && !oldObject.isNull("wrinkle")) {
            JSONObject wrinkle = oldObject.getJSONObject("wrinkle");
            wrinkle.put("score_show", wrinklesScore);
        }
        if (oldObject.has("nasolabial_fold") && !oldObject.isNull("nasolabial_fold")) {
            JSONObject nasolabialFold = oldObject.getJSONObject("nasolabial_fold");
            nasolabialFold.put("score_show", nasolabialFoldScore);
        }
        if (oldObject.has("panda_eye") && !oldObject.isNull("panda_eye")) {
            JSONObject pandaEye = oldObject.getJSONObject("panda_eye");
            pandaEye.put("score_show", panDaEyeScore);
        }
        if (oldObject.has("black_head") && !oldObject.isNull("black_head")) {
            JSONObject blackHead = oldObject.getJSONObject("black_head");
            blackHead.put("score_show", blackheadScore);
        }
        if (oldObject.has("red") && !oldObject.isNull("red")) {
            JSONObject red = oldObject.getJSONObject("red");
            red.put("score_show", redScore);
        }
        if (oldObject.has("spot") && !oldObject.isNull("spot")) {
            JSONObject spot = oldObject.getJSONObject("spot");
            spot.put("score_show", pigmentScore);
        }
        if (oldObject.has("acne") && !oldObject.isNull("acne")) {
            JSONObject acne = oldObject.getJSONObject("acne");
            acne.put("score_show", acneScore);
        }
        // The composite result gets both the adjusted score and the monitor's skin age, replacing
        // the values built in combineBackResult.
        if (oldObject.has("comp_result") && !oldObject.isNull("comp_result")) {
            JSONObject compositeResult = oldObject.getJSONObject("comp_result");
            compositeResult.put("score", compositeScore);
            compositeResult.put("age", skinAge);
        }

        // Keeps the stored beans consistent with the broadcast JSON, since saveData2Db2 persists
        // these beans afterwards.
        applyScoresToDetail(poresScore, wrinklesScore, nasolabialFoldScore, panDaEyeScore, redScore, blackheadScore,
                pigmentScore, compositeScore, acneScore, skinAge);
        return oldObject;
    }

    /**
     * Writes the ten adjusted values into three places: the upload detail, the upload composite
     * and the local composite bean. All three are the instances parseResultJson stored on the
     * manager.
     */
    private void applyScoresToDetail(int poresScore, int wrinklesScore, int nasolabialFoldScore, int panDaEyeScore,
                                     int redScore, int blackheadScore, int pigmentScore,
                                     int compositeScore, int acneScore, int skinAge) {
        final SkinHistoryManager skinHistoryManager = SkinHistoryManager.getInstance();
        final UploadDataBean uploadDataBean = skinHistoryManager.getPendingUploadData();
        UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
        detailBean.setPoresScoreShow(poresScore);
        detailBean.setBlackHeadScoreShow(blackheadScore);
        detailBean.setRedScoreShow(redScore);
        detailBean.setSpotScoreShow(pigmentScore);
        detailBean.setWrinkleScoreShow(wrinklesScore);
        detailBean.setPandaScoreShow(panDaEyeScore);
        detailBean.setNasolabialFoldScoreShow(nasolabialFoldScore);
        detailBean.setCompositeScore(compositeScore);
        detailBean.setAcneScoreShow(acneScore);
        detailBean.setSkinAge(skinAge);
        UploadDataBean.CompositeBean compositeBean = uploadDataBean.getComposite();
        compositeBean.setPoresScore(poresScore);
        compositeBean.setBlackHeadScore(blackheadScore);
        compositeBean.setRedScore(redScore);
        compositeBean.setSpotScore(pigmentScore);
        compositeBean.setWrinkleScore(wrinklesScore);
        compositeBean.setPandaScore(panDaEyeScore);
        compositeBean.setNasolabialFoldScore(nasolabialFoldScore);
        compositeBean.setCompositeScore(compositeScore);
        compositeBean.setAcneScore(acneScore);
        compositeBean.setSkinAge(skinAge);
        // The local bean's black-head setter is spelled setBlackheadScore, unlike the upload
        // beans' setters.
        CompositeBean compositeBeanLocal = skinHistoryManager.getCompositeBean();
        compositeBeanLocal.setBlackheadScore(blackheadScore);
        compositeBeanLocal.setNasolabialFoldScore(nasolabialFoldScore);
        compositeBeanLocal.setPandaScore(panDaEyeScore);
        compositeBeanLocal.setPoresScore(poresScore);
        compositeBeanLocal.setRedScore(redScore);
        compositeBeanLocal.setWrinkleScore(wrinklesScore);
        compositeBeanLocal.setSpotScore(pigmentScore);
        compositeBeanLocal.setCompositeScore(compositeScore);
        compositeBeanLocal.setAcneScore(acneScore);
        compositeBeanLocal.setSkinAge(skinAge);
    }

    /**
     * Pool task for a known sub id: it reads that user's stored analysis JSON, which is only
     * logged, and sends code 0 to start rear scoring.
     */
    private class HistoryTask implements Runnable {
        long takePhotoTime;
        String subId;

        HistoryTask(long takePhotoTime, String subId) {
            this.takePhotoTime = takePhotoTime;
            this.subId = subId;
        }

        @Override
        public void run() {
            SkinHistoryManager skinHistoryManager = SkinHistoryManager.getInstance();
            String currentUserId = skinHistoryManager.getCurrentUserId();
            String analysisJson = skinHistoryManager.getHistoryAnalysisJson(currentUserId, subId);
            Logger.d(TAG, "HistoryTask() json = " + analysisJson);
            // A destroyed service has no handler, so the message is dropped and no scoring starts.
            if (ImageDataProcessService.this.handler != null) {
                Message message = Message.obtain(ImageDataProcessService.this.handler);
                message.what = 0;
                Bundle dataBundle = new Bundle();
                dataBundle.putLong("key_take_photo_time", takePhotoTime);
                dataBundle.putString("sub_id", subId);
                message.setData(dataBundle);
                ImageDataProcessService.this.handler.sendMessage(message);
            }
        }
    }
}
