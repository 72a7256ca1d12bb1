/*
 * Listens for image-processing broadcasts while a view is attached and turns each one into a
 * Handler message, so the view is called on the handler's thread and not inside the receiver.
 * attachView builds the handler and registers the receiver. detachView unregisters the receiver,
 * drops queued messages and releases the view. A broadcast action becomes a message code (1 done,
 * 2 new face, 3 current module, 4 face matching). handleMessage maps that code to restoreState,
 * saveState, onStatus or onInitialize on the view.
 */
package com.huawei.hwfairy.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.model.service.ImageDataProcessService;
import com.huawei.hwfairy.util.BroadcastManagerUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.view.contract.StateCallback;

import java.lang.ref.WeakReference;

/**
 * 接收图片处理广播并通知 view
 */
public class AnalysisPresenter {
    private static final String TAG = "b";

    /**
     * Created lazily in registerReceiver and set back to null when it is unregistered, so a second
     * detachView skips unregistering.
     */
    private ResultReceiver receiver;

    /**
     * Built in initHandler without an explicit Looper, so it runs callbacks on the thread that
     * called attachView. That thread must have a Looper.
     */
    private Handler handler;

    private MessageCallback messageCallback;

    private WeakReference<StateCallback> viewRef;

    public AnalysisPresenter() {
    }

    public void attachView(StateCallback view) {
        if (view == null) {
            throw new NullPointerException("AnalysisView can not be null");
        }
        viewRef = new WeakReference<StateCallback>(view);
        // The handler is built before the receiver is registered, so a broadcast that arrives
        // right after registration finds a non-null handler to post to.
        initHandler();
        registerReceiver();
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public void detachView() {
        // Unregisters first so no new broadcasts can enqueue messages. releaseHandler then
        // discards the ones already queued, and only after that is the view released.
        unregisterReceiver();
        releaseHandler();
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public StateCallback getView() {
        return viewRef.get();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter("action_picture_process_done");
        intentFilter.addAction("action_picture_process_modules");
        intentFilter.addAction("action_face_matching");
        intentFilter.addAction("action_detect_new_face");
        intentFilter.addAction("action_red_image_process_done");
        intentFilter.addAction("action_blackhead_image_process_done");
        // If attachView runs twice without a detach, the existing receiver instance is registered
        // again.
        if ( receiver == null ) {
            this.receiver = new ResultReceiver();
        }
        // Registered against the application context and not the view, so the registration
        // outlives the view until detachView removes it.
        BroadcastManagerUtil.registerReceiver(CommonUtil2.getAppContext(), receiver, intentFilter);
    }

    private void unregisterReceiver() {
        if ( receiver == null ) {
            return;
        }
        BroadcastManagerUtil.unregisterReceiver(CommonUtil2.getAppContext(), this.receiver);
        receiver = null ;
    }


    public void stopImageProcessing() {
        ImageDataProcessService.stopPicAnalysis();
    }

    /**
     * 把当前处理模块通知给 view
     *
     * @param currentModules 当前处理模块
     */
    private void notifySkinModules(int currentModules) {
        Logger.debug(TAG, "skinProcessModules currentModules = " + currentModules);
        if (isViewAttached()) {
            getView().onStatus(currentModules);
        }
    }

    private void initHandler() {
        if (messageCallback == null) {
            messageCallback = new MessageCallback();
        }
        if (handler == null) {
            handler = new Handler(messageCallback);
        }
    }

    private void releaseHandler() {
        if (handler != null) {
            // Passing null removes every pending message and runnable for this handler, so results
            // queued before the detach never reach handleMessage.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (messageCallback != null) {
            messageCallback = null;
        }
    }

    private class MessageCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            Logger.info(TAG, "handleMessage msg.what = " + msg.what);
            // Codes come from ResultReceiver. A message whose what was never set keeps 0 and falls
            // to the default branch.
            switch (msg.what) {
                // 图片处理完成
                case 1:
                    Bundle resultBundle = msg.getData();
                    // The bundle holds the broadcast's "data" extras plus result_string and
                    // error_code, which the receiver added.
                    AnalysisPresenter.this.getView().restoreState(resultBundle);
                    break;
                // 检测到新的人脸
                case 2:
                    Bundle dataBundle = msg.getData();
                    AnalysisPresenter.this.getView().saveState(dataBundle);
                    break;
                // 当前处理模块
                case 3:
                    int currentModules = msg.arg1;
                    notifySkinModules(currentModules);
                    break;
                // 人脸匹配
                case 4:
                    Bundle bundle = msg.getData();
                    AnalysisPresenter.this.getView().onInitialize(bundle);
                    break;
                default:
                    Logger.warn(TAG, "default");
                    break;
            }
            // Returning true marks the message as handled, so the Handler's own handleMessage is
            // not called.
            return true;
        }
    }


    private class ResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(TAG, "onReceive");
            // While no view is attached, broadcasts are ignored and nothing is queued.
            if (intent == null || !isViewAttached()) {
                Logger.debug(TAG, "onReceive intent = null");
                return;
            }

            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            Logger.debug(TAG, "onReceive: " + action);
            // Takes a pooled message that targets the handler. After detachView the handler is
            // null, so the message is built but never sent.
            Message message = Message.obtain(handler);
            switch (action) {
                case "action_picture_process_done":
                    String result = intent.getStringExtra("result_string");
                    message.what = 1;
                    Bundle bundle = intent.getBundleExtra("data");
                    // A missing "data" bundle is replaced by an empty one so that result_string
                    // and error_code can still be added. error_code defaults to 0.
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    int errorCode = intent.getIntExtra("error_code", 0);
                    bundle.putString("result_string", result);
                    bundle.putInt("error_code", errorCode);
                    message.setData(bundle);
                    break;
                case "action_picture_process_modules":
                    // The module number is read from the int extra "error_code", defaulting to 0,
                    // and travels in arg1 rather than in a Bundle.
                    int currentModules = intent.getIntExtra("error_code", 0);
                    message.what = 3;
                    message.arg1 = currentModules;
                    break;
                case "action_detect_new_face":
                    // If the extra is absent, setData receives null. Message.getData then lazily
                    // supplies an empty Bundle, so saveState never sees null.
                    Bundle data = intent.getBundleExtra("data");
                    message.what = 2;
                    message.setData(data);
                    break;
                case "action_face_matching":
                    message.what = 4;
                    message.setData(intent.getBundleExtra("data"));
                    break;
                case "action_blackhead_image_process_done":
                // These two actions set no what, so their message is sent with what 0 and
                // handleMessage logs it in its default branch.
                case "action_red_image_process_done":
                    break;
                default:
                    Logger.warn("switch", "default");
                    break;
            }
            if (handler != null) {
                handler.sendMessage(message);
            }

        }
    }


}
