package com.huawei.hwfairy.update;

import android.os.Handler;

/**
 * Carries the Handler that a version check reports to.
 */
public class UpdateConfig
{
    private final Handler handler;

    public UpdateConfig(Handler handler)
    {
        this.handler = handler;
    }

    public Handler getHandler()
    {
        return handler;
    }
}
