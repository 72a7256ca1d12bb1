/*
 * An image view that draws a small delete icon over its top-right corner, on top of its normal
 * image. Each instance decodes the icon once, resizes it in the constructor to 12 dp in pixels,
 * and draws it in onDraw with an anti-aliased paint.
 */
package com.huawei.hwfairy.comment.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.huawei.hwfairy.comment.R;
import com.huawei.hwfairy.comment.util.ArticleLocalUtil;

public class CustomImageView extends AppCompatImageView {
    private static final int NUM_12 = 12;

    private static final int NUM_2 = 2;

    private Paint paint;

    private Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_delete);

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int spValue = ArticleLocalUtil.dp2px(getContext(), NUM_12);
        // Replaces the decoded icon with the bitmap getNewBitmap returns for the 12 dp pixel size;
        // onDraw offsets the icon by this bitmap's width and height.
        bitmap = ArticleLocalUtil.getNewBitmap(bitmap, spValue);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 先画图片；再画叉叉
        canvas.drawBitmap(bitmap, this.getWidth() - bitmap.getWidth() / NUM_2, -bitmap.getHeight() / NUM_2, paint);
    }
}
