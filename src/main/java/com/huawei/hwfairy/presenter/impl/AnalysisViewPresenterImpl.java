/*
 * Relays image-analysis broadcasts to an attached analysis view on the Handler's thread.
 * attachView holds the view weakly, builds a Handler with a callback, then registers a receiver
 * for six broadcast actions. The receiver turns four of those actions into numbered messages, and
 * the callback calls the matching view method. detachView undoes this in reverse: it unregisters
 * the receiver, drops queued messages and clears the view, so nothing queued is delivered after
 * detach. cancelPictureAnalysis forwards straight to the image-processing service.
 */
package com.huawei.hwfairy.presenter.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hwfairy.model.service.ImageDataProcessService;
import com.huawei.hwfairy.presenter.interfaces.IAnalysisViewPresenter;
import com.huawei.hwfairy.util.BroadcastManagerUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.view.interfaces.IAnalysisView;

import java.lang.ref.WeakReference;

public class AnalysisViewPresenterImpl implements IAnalysisViewPresenter {
    private static final String TAG = AnalysisViewPresenterImpl.class.getSimpleName();
    /**
     * Weak, so this presenter does not keep the view alive; null before attachView and after
     * detachView.
     */
    private WeakReference<IAnalysisView> mView;
    private Handler mHandler;
    private HandlerCallback mHandlerCallback;
    private ImageProcessReceiver mBroadcastReceiver;

    /**
     * The what codes the receiver sets and the callback switches on; they must stay distinct.
     */
    private static final int MSG_PICTURE_PROCESS_DONE = 1;
    private static final int MSG_DETECT_NEW_FACE = 2;
    private static final int MSG_PICTURE_PROCESS_MODULES = 3;
    private static final int MSG_FACE_MATCHING = 4;

    @Override
    public void attachView(IAnalysisView baseView) {
        if (baseView == null) {
            throw new NullPointerException("IAnalysisView can not be null");
        }
        mView = new WeakReference<>(baseView);
        createHandler();
        registerReceiver();
    }

    @Override
    public void detachView() {
        unregisterReceiver();
        destroyHandler();
        if (mView != null) {
            mView.clear();
            mView = null;
        }
    }

    @Override
    public boolean isViewActive() {
        return mView != null && mView.get() != null;
    }

    @Override
    public IAnalysisView getView() {
        return mView.get();
    }

    private void registerReceiver() {
        // Six actions are registered but only four produce a message code. The receiver is reused
        // if it already exists, and it is registered on the application context.
        IntentFilter intentFilter = new IntentFilter("action_picture_process_done");
        intentFilter.addAction("action_picture_process_modules");
        intentFilter.addAction("action_face_matching");
        intentFilter.addAction("action_detect_new_face");
        intentFilter.addAction("action_red_image_process_done");
        intentFilter.addAction("action_blackhead_image_process_done");
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new ImageProcessReceiver();
        }
        BroadcastManagerUtil.registerReceiver(CommonUtil2.getAppContext(), mBroadcastReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        if (mBroadcastReceiver != null) {
            BroadcastManagerUtil.unregisterReceiver(CommonUtil2.getAppContext(), mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @Override
    public void cancelPictureAnalysis() {
        ImageDataProcessService.stopPicAnalysis();
    }

    private void skinProcessModules(int currentModules) {
        // Forwards the module number only while a view is attached.
        Log.e(TAG, "skinProcessModules currentModules = " + currentModules);
        if (isViewActive()) {
            getView().onAnalysisModules(currentModules);
        }
    }

    private void createHandler() {
        // Idempotent: calling again reuses the existing callback and handler.
        if (mHandlerCallback == null) {
            mHandlerCallback = new HandlerCallback();
        }
        if (mHandler == null) {
            mHandler = new Handler(mHandlerCallback);
        }
    }

    private void destroyHandler() {
        if (mHandler != null) {
            // A null token removes every pending message and callback of this handler.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mHandlerCallback != null) {
            mHandlerCallback = null;
        }
    }

    private class ImageProcessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e(TAG, "onReceive");
            // Broadcasts are dropped when no view is attached, and nothing is queued.
            if (intent == null || !isViewActive()) {
                LogUtil.e(TAG, "onReceive" + " intent = null");
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            LogUtil.e(TAG, "onReceive: " + action);
            // Obtained with mHandler as target. For the red and blackhead actions, what stays 0,
            // and the callback's default branch logs it.
            Message message = Message.obtain(mHandler);
            switch (action) {
                case "action_picture_process_done":
                    String result = intent.getStringExtra("result_string");
                    int err_code = intent.getIntExtra("error_code", 0);
                    message.what = MSG_PICTURE_PROCESS_DONE;
                    // The result string and code are added to the broadcast's own data bundle, or
                    // to a fresh one if absent. Example: result "x" with code 2 gives a bundle
                    // holding both.
                    Bundle bundle = intent.getBundleExtra("data");
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putString("result_string", result);
                    bundle.putInt("error_code", err_code);
                    message.setData(bundle);
                    break;
                case "action_picture_process_modules":
                    // The module number travels in the extra named error_code, defaulting to 0.
                    // Example: 3 becomes arg1 3, then onAnalysisModules(3).
                    int process = intent.getIntExtra("error_code", 0);
                    message.what = MSG_PICTURE_PROCESS_MODULES;
                    message.arg1 = process;
                    break;
                case "action_detect_new_face":
                    Bundle faceBundle = intent.getBundleExtra("data");
                    message.what = MSG_DETECT_NEW_FACE;
                    // The bundle may be null; Message.getData then creates an empty Bundle, so the
                    // view gets an empty Bundle rather than null.
                    message.setData(faceBundle);
                    break;
                case "action_face_matching":
                    message.what = MSG_FACE_MATCHING;
                    message.setData(intent.getBundleExtra("data"));
                    break;
                case "action_red_image_process_done":
                    break;
                case "action_blackhead_image_process_done":
                    break;
                default:
                    break;
            }
            // mHandler is null after detachView, so a late broadcast is dropped here.
            if (mHandler != null) {
                mHandler.sendMessage(message);
            }
        }
    }

    private class HandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.i(TAG, "handleMessage msg.what = " + msg.what);
            switch (msg.what) {
                case MSG_PICTURE_PROCESS_DONE:
                    Bundle bundle = msg.getData();
                    getView().pictureAnalysisDone(bundle);
                    break;
                case MSG_DETECT_NEW_FACE:
                    Bundle faceBundle = msg.getData();
                    getView().detectedNewFace(faceBundle);
                    break;
                case MSG_PICTURE_PROCESS_MODULES:
                    int process = msg.arg1;
                    skinProcessModules(process);
                    break;
                case MSG_FACE_MATCHING:
                    Bundle faceMatching = msg.getData();
                    getView().faceMatching(faceMatching);
                    break;
                default:
                    LogUtil.d(TAG, "default");
                    break;
            }
            // Returning true marks every message as handled, including unknown codes.
            return true;
        }
    }
}
