/*
 * Periodically flushes the local table. The first getInstance call starts a background
 * HandlerThread and posts an upload message. Each handled message schedules the next one a minute
 * later and then sends every stored row. A row is deleted by its key only when its request reports
 * success, so failed rows are retried on the next tick.
 */
package com.huawei.dg.bi;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

public class TimingUpload {
    private static final String TAG = "TimingUpload";
    private static final int MSG_UPLOAD = 100;
    /**
     * 60,000 ms, the interval between flushes.
     */
    private static final int MSG_UPLOAD_DELAY = 1000 * 60;

    private static class InstanceHolder {
        private static final TimingUpload INSTANCE = new TimingUpload();
    }

    public static TimingUpload getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Bound to the HandlerThread's looper, so handleMessage and the table read run on that
     * background thread rather than the main thread.
     */
    private class UploadHandler extends Handler {

        WeakReference<TimingUpload> ownerRef;

        private UploadHandler(TimingUpload owner, Looper looper) {
            super(looper);
            ownerRef = new WeakReference<TimingUpload>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgWhat = msg.what;
            switch (msgWhat) {
                case MSG_UPLOAD:
                    // Reschedule first so the upload repeats every minute
                    sendEmptyMessageDelayed(MSG_UPLOAD, MSG_UPLOAD_DELAY);
                    upload();
                    break;
                default:
                    break;
            }
        }
    }

    private void upload() {
        // These checks run on every tick but come after the rescheduling, so the loop keeps
        // running and resumes sending once the flags allow it.
        if (ParamsAndConstants.getInstance().isApplicationExit()) {
            return;
        }
        if(!ParamsAndConstants.getInstance().isSynBiData()){
            return;
        }
        List<UploadData> lst_data = TabHelper.getInstance().getAllData();
        if (null != lst_data && !lst_data.isEmpty()) {
            // Each row is sent as its own request. All of them are enqueued at once and complete
            // independently.
            for (final UploadData data : lst_data) {
                ProcessProtocol.getInstance().process(data, new ICallBack() {
                    @Override
                    public void onResponse(int error_code) {
                        if (error_code == ParamsAndConstants.ERROR_CODE_SUCCESS) {
                            TabHelper.getInstance().deleteOneData(data.getKeyId());
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs once, during the holder's class initialisation. Nothing here quits the thread, so the
     * loop lasts for the life of the process.
     */
    private TimingUpload() {
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        UploadHandler handler = new UploadHandler(TimingUpload.this, handlerThread.getLooper());
        handler.sendEmptyMessage(MSG_UPLOAD);
    }
}
