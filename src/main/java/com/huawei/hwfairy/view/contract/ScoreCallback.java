/*
 * Listener for score results: a score image, a ScoreBean with an int level, a result object, and
 * two boolean checks. Two of the calls also carry isOpenPlan.
 */
package com.huawei.hwfairy.view.contract;

import android.graphics.Bitmap;

import com.huawei.hwfairy.model.bean.ScoreBean;

public interface ScoreCallback {
    void onImage(Bitmap scoreImage, boolean isOpenPlan);
    void onScore(ScoreBean scoreBean, int level);
    void onResult(Object data, boolean isOpenPlan);
    void onSaved(boolean isSavable);
    void onChecked(boolean hasNoPlan);
}
