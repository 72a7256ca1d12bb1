/*
 * Sends stored tracking events to the cloud on a background thread, once at start and again every
 * minute. getInstance builds the single instance, whose constructor starts a HandlerThread and
 * posts the first upload at once. Each pass reads every row through TrackManager and sends each
 * event on its own through CloudAccessClient. The event is deleted from the table only when its
 * callback reports ERROR_CODE_SUCCESS, so events that fail stay stored and are sent again on the
 * next pass.
 */
package com.huawei.hwfairy.track;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.huawei.hwfairy.util.network.CloudAccessClient;

import java.lang.ref.WeakReference;
import java.util.List;

public class BIReportUtil {

    private static final int MSG_UPLOAD = 100;
    private static final String TAG = "BIReportUtil";
    /**
     * Delay in milliseconds between upload passes: 60 * 1000 = 60000, one minute.
     */
    private static final int MSG_UPLOAD_DELAY = 60 * 1000;
    private static BIReportUtil mInstance = null;

    private BIReportHandler mBIReportHandler;

    /**
     * Lazy creation with no lock. The first call starts the upload loop, which TrackUtil.init
     * does.
     */
    public static BIReportUtil getInstance() {
        if (mInstance == null) {
            mInstance = new BIReportUtil();
        }
        return mInstance;
    }

    private BIReportUtil() {
        // The thread is started here and never quit, so uploads keep running for the life of the
        // process.
        HandlerThread handlerThread = new HandlerThread(BIReportUtil.class.getSimpleName());
        handlerThread.start();
        mBIReportHandler = new BIReportHandler(this, handlerThread.getLooper());
        // The first pass runs as soon as the looper handles this message, without waiting the
        // one-minute delay.
        mBIReportHandler.sendEmptyMessage(MSG_UPLOAD);
    }

    private class BIReportHandler extends Handler {
        WeakReference<BIReportUtil> mBIReportUtil;

        private BIReportHandler(BIReportUtil biReportUtil, Looper looper) {
            super(looper);
            mBIReportUtil = new WeakReference<>(biReportUtil);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPLOAD:
                    // The next pass is queued before this upload runs, so the one-minute cycle
                    // goes on whether the list is empty or the uploads fail.
                    sendEmptyMessageDelayed(MSG_UPLOAD, MSG_UPLOAD_DELAY);
                    uploadBIToCloud();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the handler thread. A send error only skips that event's delete, and the row is
     * retried on the next pass.
     */
    private void uploadBIToCloud() {
        List<EventBean> eventBeanList = TrackManager.getInstance().getEventList();
        if (eventBeanList != null && eventBeanList.size() != 0) {
            Log.i(TAG, "uploadBIToCloud,list size = " + eventBeanList.size());
            for (final EventBean eventBean : eventBeanList) {
                CloudAccessClient.getInstance().trackRecordToCloud(eventBean, new ICallBack() {
                    @Override
                    public void onResponse(int errorCode, Object data) {
                        if (errorCode == TrackConstants.ERROR_CODE_SUCCESS) {
                            TrackManager.getInstance().deleteEvent(eventBean);
                        }
                    }
                });
            }
        } else {
            Log.e(TAG, " list empty");
        }
    }
}
