package com.huawei.hwfairy.periodreport.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.fairyapi.view.FairyCircleImageView;

/**
 * The report pages' name for the round picture view: FairyCircleImageView does the cutting.
 */
public class CircleImageView extends FairyCircleImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
