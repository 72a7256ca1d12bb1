package com.huawei.feedbacklibrary.utils;

import android.content.Context;

/**
 * Holds what the app hands the feedback library at start: its context and the server base URL.
 */
public class FeedbackUtil {
    private static final FeedbackUtil INSTANCE = new FeedbackUtil();

    private Context context;
    private String baseUrl;

    private FeedbackUtil() {
    }

    public static FeedbackUtil getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
