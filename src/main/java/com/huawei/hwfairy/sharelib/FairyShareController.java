/*
 * Holds, for the whole process, the user id, user name and context that the share code reads, and
 * launches the share preview screen. The nested holder class creates the single instance the first
 * time getInstance is called. Call setContext before gotoShareActivity; without a context,
 * gotoShareActivity returns without launching anything.
 */
package com.huawei.hwfairy.sharelib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class FairyShareController {

    public static final String TEMP_SHARE_PIC_NAME = "temp_share_pic.jpg";

    private static class SingletonHolder {
        private static final FairyShareController INSTANCE = new FairyShareController();
    }

    public static FairyShareController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private String userId;
    private String userName;
    private Context context;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void gotoShareActivity(String packageName, String type, String reportId) {
        Intent intent = new Intent();
        // The intent targets the preview activity by explicit package and class name, and
        // PreviewActivity reads the report_type and report_id extras in parseIntent.
        intent.setClassName(packageName, "com.huawei.hwfairy.sharelib.PreviewActivity");
        intent.setComponent(new ComponentName(packageName, "com.huawei.hwfairy.sharelib.PreviewActivity"));
        intent.putExtra("report_type", type);
        intent.putExtra("report_id", reportId);
        // The context is the application's, so the share screen opens in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context != null) {
            context.startActivity(intent);
        }
    }
}
