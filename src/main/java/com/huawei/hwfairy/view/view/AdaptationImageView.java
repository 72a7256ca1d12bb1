/*
 * Measures an ImageView at its full available width and sets the height from the drawable's aspect
 * ratio; with no drawable it measures like a plain ImageView.
 */
package com.huawei.hwfairy.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片自适应宽高的ImageView
 */
@SuppressLint("AppCompatCustomView")
public class AdaptationImageView extends ImageView {

    public AdaptationImageView(Context context) {
        this(context, null);
    }

    public AdaptationImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptationImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // The width is the spec size whatever the spec mode, so the image always takes the
            // offered width.
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            //图片的高和宽的比例来调整整个图片的高度
            float tempImage = (float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            // Rounding up keeps a fractional height from being cut short: 1000 px wide with a
            // 300x200 drawable gives 666.67, so 667.
            int height = (int) Math.ceil(tempImage);
            setMeasuredDimension(width, height);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
