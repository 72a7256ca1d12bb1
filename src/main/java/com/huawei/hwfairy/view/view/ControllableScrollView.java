/*
 * A ScrollView whose measured width and height can each be capped by a dimension attribute, while
 * sizes the parent sets exactly are left untouched.
 */
package com.huawei.hwfairy.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.huawei.hwfairy.R;

public class ControllableScrollView extends ScrollView {

    /**
     * 控件的最大高度
     */
    private int maxHeight;
    private int maxWidth;

    public ControllableScrollView(Context context) {
        this(context, null);
    }

    public ControllableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControllableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Indexes 0 and 1 are the first and second entries of the styleable array. A missing
        // attribute yields 0, which this class treats as no cap.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ControllableScrollView);
        maxHeight = typedArray.getDimensionPixelSize(0, 0);
        maxWidth = typedArray.getDimensionPixelSize(1, 0);
        typedArray.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeightSpec = heightMeasureSpec;
        int newWidthSpec = widthMeasureSpec;

        // The cap is combined with the parent's spec: an exact size is kept, otherwise the
        // smaller of the parent's limit and the cap applies.
        if (maxHeight != 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Example: a parent spec of AT_MOST 1200 with a cap of 800 gives AT_MOST 800,
            // UNSPECIFIED also becomes AT_MOST 800, and EXACTLY 1200 is passed through unchanged.
            int limit = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? maxHeight : Math.min(MeasureSpec.getSize(heightMeasureSpec), maxHeight);
            newHeightSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
        }
        if (maxWidth != 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int limit = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? maxWidth : Math.min(MeasureSpec.getSize(widthMeasureSpec), maxWidth);
            newWidthSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
        }
        // The rewritten specs go to ScrollView's own measuring, so content taller or wider than
        // the capped size scrolls.
        super.onMeasure(newWidthSpec, newHeightSpec);

    }
}
