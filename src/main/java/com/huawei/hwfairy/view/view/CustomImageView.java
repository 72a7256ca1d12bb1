/*
 * Draws a delete icon over the top-right corner of the image after the normal image is drawn. The
 * icon is decoded in the field initializer, which runs before the constructor body, and the
 * constructor then passes it through BitmapUtil.scaleBitmap with 12 dp converted to pixels.
 */
package com.huawei.hwfairy.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.fairyapi.util.DensityUtil;

public class CustomImageView extends AppCompatImageView {

    private Bitmap closeIcon = BitmapFactory.decodeResource(getResources(),R.drawable.img_delete);
    private Paint paint;
    public CustomImageView(Context context) {
        this(context,null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        closeIcon = BitmapUtil.getInstance().scaleBitmap(closeIcon, DensityUtil.dip2px(getContext(), 12.0F));
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The icon's centre sits on the view's top-right corner, so half of it lies outside the
        // view's bounds on each axis.
        canvas.drawBitmap(closeIcon,getWidth() - closeIcon.getWidth()/2,-closeIcon.getHeight()/2,paint);


    }
}
