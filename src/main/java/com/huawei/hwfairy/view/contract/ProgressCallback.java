/*
 * Generic listener for one item, a bitmap with a readiness flag, two boolean states, and an index
 * with its range.
 */
package com.huawei.hwfairy.view.contract;

import android.graphics.Bitmap;

public interface ProgressCallback<T> {
    void onItem(T item);
    void onBitmap(Bitmap bitmap, boolean isReady);
    void onFlag(boolean isFlagOpen);
    void onEnabled(boolean isEnabled);
    void onRange(int index, int range);
}
