/*
 * Turns download messages posted to an Android Handler into calls on three abstract callbacks that
 * subclasses implement. The constructor builds a Handler around an inner Handler.Callback, and
 * getHandler passes that Handler to producers. Producers post Message objects whose what code
 * picks the callback and whose obj may carry a DownloadProgress. Callbacks run on the thread whose
 * Looper the Handler was bound to, and release detaches everything once updates are no longer
 * wanted.
 */
package com.huawei.hwfairy.update;

import android.os.Handler;
import android.os.Message;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.update.bean.DownloadProgress;

public abstract class DownloadProgressHandler
{
    private Handler handler;
    private MessageCallback callback;

    public DownloadProgressHandler()
    {
        // new Handler(Callback) binds to the calling thread's Looper, so this object must be built
        // on a thread that has one, or the Handler constructor throws.
        this.initHandler();
    }

    private void initHandler()
    {
        if(callback == null)
            this.callback = new MessageCallback();
        if(handler == null)
            this.handler = new Handler(this.callback);
    }

    public void release()
    {
        if(this.handler != null)
        {
            // A null token removes every pending message and callback, so no queued update reaches
            // a subclass after release; afterwards getHandler returns null.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        if(this.callback != null)
            this.callback = null;
    }

    public abstract void onStatusChanged(int status);
    public abstract void onProgress(DownloadProgress progress);
    public abstract void onSuccess(DownloadProgress progress);

    public Handler getHandler()
    {
        return handler;
    }

    private class MessageCallback implements Handler.Callback
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            // Codes 7 and 8 carry a DownloadProgress in obj. Codes 1 to 6 and 9 are passed on as
            // the status code itself, and any other code is only logged.
            switch(msg.what)
            {
                case 7:
                    Logger.debug("NewVersionDownloadHandler", "DOWNLOAD_IN_PROGRESS");
                    // A null obj is passed through to the callback, while an obj of another type
                    // throws ClassCastException here.
                    DownloadProgress obj = (DownloadProgress)(msg.obj);
                    onProgress(obj);
                    break;

                case 8:
                    Logger.debug("NewVersionDownloadHandler", "DOWNLOAD_SUCCESS");
                    obj = (DownloadProgress)(msg.obj);
                    onSuccess(obj);
                    break;

                case 1:
                    Logger.debug("NewVersionDownloadHandler", "DOWNLOAD_FAILED_VERIFY_MD5_FAILED");
                    onStatusChanged(msg.what);
                    break;

                case 2:
                    Logger.debug("NewVersionDownloadHandler", "DOWNLOAD_FAILED_URL_ERROR");
                    onStatusChanged(msg.what);
                    break;

                case 3:
                    Logger.debug("NewVersionDownloadHandler", "DOWNLOAD_FAILED_CONNECT_ERROR");
                    onStatusChanged(msg.what);
                    break;

                case 4:
                    Logger.debug("NewVersionDownloadHandler", "DOWNLOAD_FAILED_FILESYSTEM_ERROR");
                    onStatusChanged(msg.what);
                    break;

                case 5:
                    Logger.debug("NewVersionDownloadHandler", "DOWNLOAD_FAILED_IO_ERROR");
                    onStatusChanged(msg.what);
                    break;

                case 6:
                    Logger.debug("NewVersionDownloadHandler", "DOWNLOAD_FAILED_UNKNOWN_ERROR");
                    onStatusChanged(msg.what);
                    break;

                case 9:
                    Logger.debug("NewVersionDownloadHandler", "DOWNLOAD_CANCEL");
                    onStatusChanged(msg.what);
                    break;

                default:
                    Logger.debug("NewVersionDownloadHandler", "default");
            }
            // Returning true marks the message as handled, so the Handler's own handleMessage is
            // not called.
            return true;
        }

    }
}
