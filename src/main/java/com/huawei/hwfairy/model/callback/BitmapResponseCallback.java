/*
 * Callback that delivers a result code together with a Bitmap.
 */
package com.huawei.hwfairy.model.callback;

import android.graphics.Bitmap;

public interface BitmapResponseCallback {
    void onResponse(int resultCode, Bitmap bitmap);
}
