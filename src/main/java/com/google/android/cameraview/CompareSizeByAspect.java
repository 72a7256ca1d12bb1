/*
 * Orders Android camera output sizes so that those whose width/height ratio lies within 0.01 of a
 * target aspect ratio rank above every size that does not, with area deciding the order inside
 * each group. An ascending sort therefore ends with the matching sizes, and the largest matching
 * size is last.
 */
package com.google.android.cameraview;

import com.huawei.android.cameraview.AspectRatio;

import java.util.Comparator;

public class CompareSizeByAspect implements Comparator<android.util.Size> {

    /**
     * Target ratio, read through toFloat on every comparison and matched with a tolerance of 0.01.
     */
    private final AspectRatio mAspectRatio;

    public CompareSizeByAspect(AspectRatio mAspectRatio) {
        this.mAspectRatio = mAspectRatio;
    }

    @Override
    public int compare(android.util.Size lhs, android.util.Size rhs) {
        // Sizes matching the expected aspect ratio sort above the others; ties are ordered by area
        if (Math.abs(lhs.getWidth() * 1.0f / lhs.getHeight() -
                mAspectRatio.toFloat()) < 0.01 &&
                Math.abs(rhs.getWidth() * 1.0f / rhs.getHeight() -
                        mAspectRatio.toFloat()) < 0.01) {
            // Widening to long before multiplying keeps areas such as 4000 x 3000 from overflowing
            // int, and signum reduces the difference to -1, 0 or 1.
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                    (long) rhs.getWidth() * rhs.getHeight());
        } else if (Math.abs(lhs.getWidth() * 1.0f / lhs.getHeight() -
                mAspectRatio.toFloat()) < 0.01) {
            // lhs is expected size
            return 1;
        } else if (Math.abs(rhs.getWidth() * 1.0f / rhs.getHeight() -
                mAspectRatio.toFloat()) < 0.01) {
            // rhs is expected size
            return -1;
        } else {
            // Neither size matches, so plain area decides.
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                    (long) rhs.getWidth() * rhs.getHeight());
        }
    }
};
