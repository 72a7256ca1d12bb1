/*
 * Clips the image view's drawing to a circle centered in the view, with a radius of half the
 * shorter side.
 */
package com.huawei.fairyapi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that shows its picture cut to the largest circle that fits, as the round head
 * pictures do.
 */
public class FairyCircleImageView extends AppCompatImageView {
    /**
     * Kept as a field and reset on each draw, so no Path is allocated per frame, while the circle
     * still follows any size change.
     */
    private final Path clipPath = new Path();

    public FairyCircleImageView(Context context) {
        super(context);
    }

    public FairyCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FairyCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // A 200 by 120 view gives center (100, 60) and radius 60; padding is not taken into
        // account.
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore bracket the clip so that it applies only to this image and not to
        // anything the canvas draws afterwards.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
