/*
 * Checks a cloud service for newer content and posts the outcome to a Handler. The constructor
 * used picks one of two modes: an advice-file lookup by app version, or an APK version check
 * answered through a callback. The outcome is encoded in Message.what: 0 for failure, 1 for an
 * answered APK check, and 2 for an answered advice lookup. In APK mode, Message.obj carries a
 * NewVersionInfo only when that version is newer than the installed one. A static cancel flag,
 * shared by every instance, stops the message from being posted if it is set before the result
 * arrives.
 */
package com.huawei.hwfairy.update.thread;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.interfaces.IBaseResponseCallback;
import com.huawei.hwfairy.update.HwSelfUpdateUtility;
import com.huawei.hwfairy.update.info.NewVersionInfo;
import com.huawei.hwfairy.util.CommonUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.network.CloudAccessClient;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckNewVersionThread implements Runnable {

    private static final String FILELISTNAME = "filelist.xml";
    private static final String PACKAGENAME = "com.huawei.hwfairy";
    private static final String TAG = "CheckNewVersionThread";
    /**
     * Static, so setting it suppresses results from every running check; nothing here clears it,
     * so a caller must reset it before starting a new check.
     */
    private static boolean cancelCheckFlag = false;
    private String appVersion;
    private Context mContext;
    private PackageInfo mPackageInfo = null;
    private Handler mHandler;
    private String mIMEI = "";
    private String packageName;
    /**
     * run() unboxes this Boolean, so passing null to the first constructor would throw a
     * NullPointerException there.
     */
    private Boolean isAppCheck;/* 标记迭代更新包检测 */


    public CheckNewVersionThread(Context context, String packageName, Handler handler, Boolean isApp) {
        mContext = context;
        this.packageName = packageName;
        mHandler = handler;
        this.isAppCheck = isApp;
    }
    /**
     * Advice-lookup mode; packageName is left null.
     */
    public CheckNewVersionThread(Context context, String app_version, Handler handler) {
        mContext = context;
        this.appVersion=app_version;
        mHandler = handler;
        this.isAppCheck = false;
    }


    @Override
    public void run() {
        // In advice mode, a null or empty appVersion sends no message at all, so the Handler hears
        // nothing.
        if(!isAppCheck) {
            if(!TextUtils.isEmpty(appVersion)){
                Message msg = new Message();
                // Runs synchronously on this thread, so run() blocks until the cloud call returns.
                JSONObject jsonObect = CloudAccessClient.getInstance().getAdviceFileInfoByAppVersion("user_id",appVersion);
                if (jsonObect == null) {
                    msg.what = 0;
                } else {
                    try {
                        // what becomes 2 for any non-null response; a missing resultCode only
                        // prints a stack trace.
                        jsonObect.getInt("resultCode");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    msg.what = 2;
                }
                msg.obj = null;
                if (!isCancelCheckFlag())
                    mHandler.sendMessage(msg);
            }

        } else{
            Log.e(TAG, "checkAppNewVersionService run()");
            // The result comes back in a callback, so run() may return before any message is sent;
            // the cancel flag is checked only at send time.
            CloudDataManager.getInstance().checkNewApkVersion(new IBaseResponseCallback() {
                @Override
                public void onResponse(int err_code, Object objectData) {
                    Log.e(TAG,"checkAppNewVersionService run() onResponse err_code = "+err_code);
                    Message msg = new Message();
                    if(err_code == 0){
                        msg.what = 1;
                        // When err_code is 0, this assumes objectData is a NewVersionInfo; any
                        // other type throws ClassCastException.
                        NewVersionInfo newVersionInfo = (NewVersionInfo) objectData;
                        String newVersionStr =  newVersionInfo.getVERSION();
                        LogUtil.i(TAG,"checkAppNewVersionService run() onResponse newVersionStr = " + newVersionStr);
                        String oldVersionStr =  CommonUtil.getAppVersionName();
                        boolean bool = CommonUtil.isNewerVersion(oldVersionStr, newVersionStr);
                        // what stays 1 whether or not the version is newer; only obj, null or not,
                        // tells the Handler if an update exists.
                        if(bool){
                            msg.obj = newVersionInfo;
                            HwSelfUpdateUtility.setNewVersionInfo(null);
                            // The newer version is also stored in HwSelfUpdateUtility, so other
                            // code can read it after the message is handled.
                            HwSelfUpdateUtility.setNewVersionInfo(newVersionInfo);
                        }else {
                            msg.obj = null;
                        }

                    }else {
                        msg.what = 0;
                    }
                    if (!isCancelCheckFlag())
                        mHandler.sendMessage(msg);
                }
            });
        }
    }

    public static boolean isCancelCheckFlag() {
        return cancelCheckFlag;
    }

    public static void setCancelCheckFlag(boolean cancelCheckFlag) {
        CheckNewVersionThread.cancelCheckFlag = cancelCheckFlag;
    }

    public void setPackageInfo(PackageInfo pi) {
        mPackageInfo = pi;
    }

    public void setIMEI(String strIMEI) {
        mIMEI = strIMEI;
    }
}
