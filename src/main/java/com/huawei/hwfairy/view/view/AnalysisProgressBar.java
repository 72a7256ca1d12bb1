package com.huawei.hwfairy.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal bar of a score or of the points within a level: setMax is the span, setProgress the
 * part reached.
 */
public class AnalysisProgressBar extends ProgressBar {
    public AnalysisProgressBar(Context context) {
        this(context, null);
    }

    public AnalysisProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
