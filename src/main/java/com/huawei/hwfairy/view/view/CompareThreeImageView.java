/*
 * Paints up to three bitmaps stacked under one shared matrix, with no gesture handling. Each
 * layout resets the matrix to a vertical offset that centers the first bitmap's height within the
 * measured height, and onDraw applies that offset to all three layers. setBitmaps stores the
 * originals, and setAlphaNums rebuilds the display copies from them with separate alpha values
 * before a redraw.
 */
package com.huawei.hwfairy.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.util.BitmapUtil;

public class CompareThreeImageView extends AppCompatImageView {

    private Paint paint;
    private Bitmap firstBitmap;
    private Bitmap secondBitmap;
    private Bitmap thirdBitmap;
    /**
     * These are the bitmaps actually drawn: the originals after setBitmaps, or alpha-adjusted
     * copies after setAlphaNums.
     */
    private Bitmap displayFirst;
    private Bitmap displaySecond;
    private Bitmap displayThird;

    public CompareThreeImageView(Context context) {
        this(context, null);
    }

    public CompareThreeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Matrix imageMatrix = new Matrix();

    public CompareThreeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();

    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }

    public void setBitmaps(Bitmap firstBitmap, Bitmap secondBitmap, Bitmap thirdBitmap) {
        this.firstBitmap = firstBitmap;
        this.secondBitmap = secondBitmap;
        this.thirdBitmap = thirdBitmap;
        displayFirst = firstBitmap;
        displaySecond = secondBitmap;
        displayThird = thirdBitmap;

        requestLayout();
        invalidate();
    }

    /**
     * Each layer's alpha is applied to its original bitmap, so the result depends only on the
     * latest values passed in. Layers whose original is null are left unchanged.
     */
    public void setAlphaNums(int youngAlphas, int oldAlphas, int futureAlphas) {
        Logger.info("CompareThreeImageView", "setAlphaNum: young old enter");
        if (firstBitmap != null) {
            displayFirst = BitmapUtil.getInstance().applyAlpha(firstBitmap, youngAlphas);
        }

        if (secondBitmap != null) {
            displaySecond = BitmapUtil.getInstance().applyAlpha(secondBitmap, oldAlphas);
        }
        if (thirdBitmap != null) {
            displayThird = BitmapUtil.getInstance().applyAlpha(thirdBitmap, futureAlphas);
        }
        postInvalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int measuredHeight = getMeasuredHeight();
        Log.i("CompareThreeImageView", "onMeasure: measure height size = " + measuredHeight);

        // The matrix is reset on every layout so offsets do not accumulate. Both branches shift by
        // (measuredHeight - bitmapHeight) / 2: a height of 1000 gives +100 for an 800 px bitmap
        // and -100 for a 1200 px one. There is no horizontal offset and no scaling.
        if (displayFirst != null) {
            Log.i("CompareThreeImageView", "onMeasure: bitmap height = " + displayFirst.getHeight());
            if (displayFirst.getHeight() < measuredHeight) {
                imageMatrix.reset();
                imageMatrix.postTranslate(0, (measuredHeight - displayFirst.getHeight()) / 2f);
                setImageMatrix(imageMatrix);
            } else {
                imageMatrix.reset();
                imageMatrix.postTranslate(0, -(displayFirst.getHeight() - measuredHeight) / 2f);
                setImageMatrix(imageMatrix);
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Layers are drawn first to third with the same matrix, so the third is on top. A layer is
        // skipped when its original is null.
        if (firstBitmap != null) {
            canvas.drawBitmap(displayFirst, imageMatrix, paint);

        }
        if (secondBitmap != null) {
            canvas.drawBitmap(displaySecond, imageMatrix, paint);

        }

        if (thirdBitmap != null) {
            canvas.drawBitmap(displayThird, imageMatrix, paint);
        }
    }
}
