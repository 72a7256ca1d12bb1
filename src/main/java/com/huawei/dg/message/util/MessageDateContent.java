/*
 * Holds the message module's shared constants, the static Retrofit interface that network requests
 * read, and a helper that styles an activity's status bar. Because the interface is static, one
 * setmProtocol call is seen through every getInstance result and by code that calls getmProtocol
 * directly.
 */
package com.huawei.dg.message.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.huawei.dg.message.R;
import com.huawei.dg.message.network.MessageCloudClient;

/**
 * Message Date Content
 * */
public class MessageDateContent {
    /** USER_MESSAGE_TABLE_NAME */
    public static final String USER_MESSAGE_TABLE_NAME = "user_message_table";
    /** TYPE_SET_RED */
    public static final int TYPE_SET_RED = 0x10000101;
    /** TYPE_MESSAGE_DETAIL */
    public static final int TYPE_MESSAGE_DETAIL = 0x2e000101;
    /** TYPE_MESSAGE_TYPE */
    public static final int TYPE_MESSAGE_TYPE = 0x11000101;
    /** MESSAGE_ID */
    public static final String MESSAGE_ID = "message_id";
    /** MESSAGE_STATUS */
    public static final String MESSAGE_STATUS = "message_status";
    /** DEFAULT_CLOUD_OBJECT */
    public static final String DEFAULT_CLOUD_OBJECT = "default_cloud_callback_object";
    /** ERROR_CODE_FAILED */
    public static final int ERROR_CODE_FAILED = 100;
    /** ERROR_CODE_SUCCESS */
    public static final int ERROR_CODE_SUCCESS = 0;

    /**
     * Static, so it is shared process-wide and stays null until setmProtocol is called;
     * MessageAccessClient skips requests while it is null.
     */
    private static MessageCloudClient mProtocol;

    /**
     * getInstance
     * @return MessageDateContent
     * */
    public static synchronized MessageDateContent getInstance() {
        return DateContentHolder.INSTANCE;
    }

    /**
     * DateContentHolder
     * */
    private static class DateContentHolder {
        private static final MessageDateContent INSTANCE = new MessageDateContent();
    }

    private MessageDateContent() {

    }

    /**
     * getmProtocol
     * @return MessageCloudClient
     * */
    public static MessageCloudClient getmProtocol() {
        return mProtocol;
    }

    /**
     * setmProtocol
     * @param mProtocol    mProtocol
     * */
    public static void setmProtocol(MessageCloudClient mProtocol) {
        MessageDateContent.mProtocol = mProtocol;
    }

    /**
     * setStatusBarDark
     * @param context Activity
     * */
    public static void setStatusBarDark(Activity context) {
        setStatusBarDark(context, R.color.emui_gray_1);
    }

    /**
     * setStatusBarDark
     * @param context Activity
     * @param color int
     * */
    public static void setStatusBarDark(Activity context, int color) {
        // The light-status-bar flag and Activity.getColor need API 23; on older releases the bar
        // keeps its default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set, so any other system UI flags on
            // the decor view are cleared and only the dark status-bar icons flag remains.
            context.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            context.getWindow().setStatusBarColor(context.getColor(color));
        }
    }
}
