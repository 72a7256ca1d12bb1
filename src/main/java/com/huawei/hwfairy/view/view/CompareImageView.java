/*
 * Displays up to three bitmaps stacked under one shared Matrix, so they pan and zoom together, and
 * uses the first bitmap as the drawable that sets all geometry. On the first global layout with a
 * measurable image, the matrix is translated to center the image and the fit ratio becomes the
 * zoom floor. After that, pinches scale between that floor and 4x, double taps animate toward 2x
 * or back to the floor, and drags move the image only along axes where it overflows the view.
 * After every matrix change, a border pass either centers the image or closes gaps at its edges
 * before setImageMatrix is called. The alpha setters rebuild the display bitmaps from the stored
 * originals and then request a redraw.
 */
package com.huawei.hwfairy.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.util.BitmapUtil;

/**
 * The view acts as its own touch, scale and layout listener, so all three callbacks read and write
 * the same fields below.
 */
public class CompareImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * These are the source bitmaps as passed to setBitmaps. The alpha setters always build the
     * display copies from these, so each alpha change starts from the unmodified source.
     */
    private Bitmap firstBitmap;
    private Bitmap secondBitmap;
    private Bitmap thirdBitmap;
    /**
     * This single transform is shared by onDraw, the touch and scale handlers and ZoomAnimator.
     * Every change is post-multiplied onto it and then pushed with setImageMatrix.
     */
    Matrix imageMatrix;
    /**
     * Scratch buffer that getScale refills on every call.
     */
    float[] matrixValues;
    ScaleGestureDetector scaleDetector = null;
    private Paint paint;
    //是否需要缩放，即调用onGlobalLayout的时候
    boolean needsInitialFit = true;
    //是否允许双击缩放
    private boolean doubleTapEnabled = true;
    //图片缩放的最小的初始值
    private float initScale = 1f;
    //双击放大的目标比例
    private float midScale = 2.0f;
    //是否正在执行动画
    private boolean animating;
    //手势监听器
    private GestureDetector gestureDetector;

    /**
     * These are what onDraw paints: either the originals or alpha-adjusted copies built by the
     * alpha setters.
     */
    private Bitmap displayFirst;
    private Bitmap displaySecond;
    private Bitmap displayThird;
    private OnSingleTapListener singleTapListener;
    //上次拖动点的数量
    private int lastPointerCount;
    //上次手指X
    private float lastFocusX;
    //上次手指Y
    private float lastFocusY;
    //移动的最小值
    private int touchSlop;
    //是否允许移动图象
    private boolean dragStarted;
    //是否竖直溢出
    private boolean verticalOverflow;
    //是否水平溢出
    private boolean horizontalOverflow;

    public void setCallBack(OnSingleTapListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }

    public CompareImageView(Context context) {
        this(context, null);
    }

    public CompareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompareImageView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageMatrix = new Matrix();
        matrixValues = new float[9];
        Logger.info("CompareImageView", "MyImageView: ");
        initPaint();
        // The MATRIX scale type is needed so the ImageView applies the matrix given to
        // setImageMatrix.
        this.setScaleType(ImageView.ScaleType.MATRIX);

        scaleDetector = new ScaleGestureDetector(context, this);
        this.setOnTouchListener(this);

        // Platform touch slop in pixels, used by isBeyondTouchSlop to tell a drag from finger
        // jitter.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When double tap is disabled, returning false leaves the event unconsumed, so
                // onTouch goes on to the scale and drag handling.
                if (!doubleTapEnabled) {
                    return false;
                }
                // A running ZoomAnimator owns the matrix until it clears animating, so further
                // double taps are consumed without starting a second animator.
                if (animating) {
                    return true;
                }
                float x = e.getX();
                float y = e.getY();

                // Below 2x the image zooms in to midScale, and at or above it the image zooms back
                // out to initScale, both centered on the tap point. The 16 ms delay is roughly one
                // frame at 60 fps.
                if (getScale() < midScale) {
                    animating = true;
                    postDelayed(new ZoomAnimator(midScale, x, y), 16);
                    Logger.info("CompareImageView", "onDoubleTap: mMidScale = " + midScale);
                } else {
                    animating = true;
                    postDelayed(new ZoomAnimator(initScale, x, y), 16);
                    Logger.info("CompareImageView", "onDoubleTap: mInitScale = " + initScale);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only after the detector has ruled out a double tap, so a double tap
                // does not also report a single tap.
                if (CompareImageView.this.singleTapListener != null) {
                    singleTapListener.onSingleTap(true);
                }
                return true;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while the view is attached and is removed on detach, so
        // layout callbacks stop once the view leaves the window.
        this.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Tap and double-tap handling take priority. When the gesture detector consumes an event,
        // neither the scale detector nor the drag logic sees it.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        scaleDetector.onTouchEvent(event);

        // The focus point is the mean of all pointer positions, so one- and two-finger drags both
        // move the image by the centroid's motion.
        float x = 0;
        float y = 0;

        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;

        // A finger landing or lifting makes the centroid jump: one finger at (100,100) plus a
        // second at (300,100) moves it to (200,100). Re-seeding the last focus and restarting the
        // slop check keeps that jump from becoming a 100 px pan.
        if (lastPointerCount != pointerCount) {
            dragStarted = false;
            lastFocusX = x;
            lastFocusY = y;
        }
        lastPointerCount = pointerCount;
        RectF rectF = getMatrixRectF();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When the image is larger than the view on either axis, ancestors are asked not
                // to intercept, so they do not take over this gesture.
                if (rectF.width() > getWidth() || rectF.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (rectF.width() > getWidth() || rectF.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                float dx = x - lastFocusX;
                float dy = y - lastFocusY;

                // Because lastFocus is updated on every move, panning starts only when a single
                // move step exceeds the slop. Once started, it stays on until the pointer count
                // changes.
                if (!dragStarted) {
                    dragStarted = isBeyondTouchSlop(dx, dy);
                    Logger.debug("CompareImageView", "移动3---->" + pointerCount);
                }

                // Motion on an axis where the image is smaller than the view is dropped, and that
                // axis's overflow flag is cleared. As a result, fixBorderTranslation leaves that
                // axis alone and the image keeps its position there.
                if (dragStarted && getDrawable() != null) {
                    verticalOverflow = true;
                    horizontalOverflow = true;
                    if (rectF.width() < getWidth()) {
                        dx = 0;
                        horizontalOverflow = false;
                    }

                    if (rectF.height() < getHeight()) {
                        dy = 0;
                        verticalOverflow = false;
                    }
                    imageMatrix.postTranslate(dx, dy);
                    fixBorderTranslation();
                    setImageMatrix(imageMatrix);
                }

                lastFocusX = x;
                lastFocusY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Resetting the count makes the first event of the next gesture re-seed the focus
                // point.
                lastPointerCount = 0;
                break;
            default:
                Logger.info("default", "default");
                break;
        }

        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Zoom is applied only when it moves toward the allowed range [initScale, 4], that is,
        // when pinching out below the cap or pinching in above the floor.
        float scale = getScale();
        Logger.debug("CompareImageView", "matrix scale---->" + scale);
        float scaleFactor = detector.getScaleFactor();
        Logger.debug("CompareImageView", "scaleFactor---->" + scaleFactor);

        if (getDrawable() == null) {
            return true;
        }

        if ((scale < 4f && scaleFactor > 1f) || (scale > initScale && scaleFactor < 1f)) {
            // The factor is clamped so the result lands on the bound. For example, scale 3.5 with
            // factor 1.2 would give 4.2, so the factor becomes 4 / 3.5 ≈ 1.143 and the result is
            // exactly 4.
            if (scaleFactor * scale < initScale) {
                scaleFactor = initScale / scale;
                Logger.debug("CompareImageView", "进来了1" + scaleFactor);
            }

            if (scaleFactor * scale > 4f) {
                scaleFactor = 4f / scale;
                Logger.debug("CompareImageView", "进来了2---->" + scaleFactor);
            }
            Logger.debug("CompareImageView", "scaleFactor2---->" + scaleFactor);
            // Scaling about the gesture focus keeps the point between the fingers fixed on screen.
            // fixTranslation then closes any edge gaps or recenters a smaller axis.
            imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            fixTranslation();
            setImageMatrix(imageMatrix);
        }

        return true;

    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true is required for the detector to go on delivering onScale for this
        // gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public void onGlobalLayout() {
        Logger.info("CompareImageView", "onGlobalLayout: ");
        // Global layout fires on every layout pass. The flag limits the fit to the first pass that
        // has both a view size and an image, and nothing in this class sets it back to true.
        if (!needsInitialFit) {
            return;
        }
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        Logger.info("CompareImageView", "onGlobalLayout: width = " + viewWidth);
        Logger.info("CompareImageView", "onGlobalLayout: height = " + viewHeight);
        int imgWidth = d.getIntrinsicWidth();
        int imgHeight = d.getIntrinsicHeight();
        Logger.info("CompareImageView", "onGlobalLayout: imgWidth = " + imgWidth);
        Logger.info("CompareImageView", "onGlobalLayout: imgHeight = " + imgHeight);
        // Returning before the flag is cleared lets a later layout pass retry the fit when the
        // image has no usable width yet.
        if (imgWidth <= 0) {
            return;
        }
        needsInitialFit = false;

        float scale = 1.0f;
        // Example: a 2000x1000 image in a 1000x1500 view overflows only in width, so scale = 1000
        // / 2000 = 0.5. When both sides overflow, the smaller ratio is taken so the whole image
        // fits; otherwise the scale stays 1.
        if (imgWidth > viewWidth && imgHeight <= viewHeight) {
            Logger.info("CompareImageView", "onGlobalLayout: 11111");
            scale = viewWidth * 1.0f / imgWidth;
        }
        if (imgHeight > viewHeight && imgWidth <= viewWidth) {
            Logger.info("CompareImageView", "onGlobalLayout: 22222");
            scale = viewHeight * 1.0f / imgHeight;
        }
        if (imgWidth > viewWidth && imgHeight > viewHeight) {
            Logger.info("CompareImageView", "onGlobalLayout: 3333");
            scale = Math.min(viewWidth * 1.0f / imgWidth, viewHeight * 1.0f / imgHeight);
        }
        // The ratio becomes the zoom floor for pinch and double tap. The matrix below is
        // translated but, with a postScale factor of 1, not scaled.
        initScale = scale;

        Logger.info("CompareImageView", "onGlobalLayout: scale = " + scale);
        // Integer halves of the size difference center the image. For the example above, (1000 -
        // 2000) / 2 = -500 and (1500 - 1000) / 2 = 250.
        imageMatrix.postTranslate((viewWidth - imgWidth) / 2, (viewHeight - imgHeight) / 2);
        imageMatrix.postScale(1, 1, getWidth() / 2, getHeight() / 2);
        setImageMatrix(imageMatrix);
    }

    /**
     * 获得当前缩放比,获取拿到当前矩阵的缩放数值
     */
    public float getScale() {
        // Every scale applied in this class is uniform and there is no rotation, so the X scale
        // entry equals the current zoom.
        imageMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * 双击缩放动画
     */
    private class ZoomAnimator implements Runnable {

        /**
         * Per-frame step factors that zoom in or out by 7% each time the animator runs.
         */
        private float ZOOM_IN_FACTOR = 1.07f;
        private float ZOOM_OUT_FACTOR = 0.93f;

        /**
         * 缩放中心
         */
        private float focusX;
        private float focusY;

        /**
         * 缩放的目标比例
         */
        private float targetScale;
        /**
         * 缩放的比例
         */
        private float stepFactor;

        /**
         * @param targetScale 目标比例
         * @param focusX      手指x
         * @param focusY      手指y
         */
        public ZoomAnimator(float targetScale, float focusX, float focusY) {
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;
            //放大进入的
            if (getScale() < targetScale) {
                stepFactor = ZOOM_IN_FACTOR;
            }
            //缩小进入的
            if (getScale() > targetScale) {
                stepFactor = ZOOM_OUT_FACTOR;
            }
        }

        @Override
        public void run() {
            // Each frame multiplies the zoom by the step around the tap point and fixes the
            // borders before showing the result.
            imageMatrix.postScale(stepFactor, stepFactor, focusX, focusY);//每次按步长缩放
            fixTranslation();
            setImageMatrix(imageMatrix);
            float currentScale = getScale();
            // The animator keeps stepping every 16 ms until the zoom reaches or passes the target.
            // For example, going from 1.0 toward 2.0 takes 11 steps, ending at 1.07^11 ≈ 2.105.
            if ((stepFactor > 1.0f && (currentScale < targetScale))
                    || (stepFactor < 1.0f && (currentScale > targetScale))) {
                postDelayed(this, 16);
            } else {//已达到目标比例时精确修正到目标比例
                // The overshoot is undone with one final factor, e.g. 2.0 / 2.105 ≈ 0.950, landing
                // exactly on the target. animating is cleared only here, which allows double taps
                // to start a new animation again.
                float scale = targetScale / currentScale;
                imageMatrix.postScale(scale, scale, focusX, focusY);
                fixTranslation();
                setImageMatrix(imageMatrix);
                animating = false;
            }
        }
    }

    /**
     * 根据矩阵调整图片居中显示,这个是可以根据矩阵获取图片的边界值
     */
    private void fixTranslation() {
        // This works on the mapped image bounds. On an axis where the image is at least as large
        // as the view, a gap at either edge is closed by shifting that edge flush; on an axis
        // where the image is smaller, it is centered.
        RectF rectF = getMatrixRectF();
        float x = 0, y = 0;
        //获取ImageView的宽高
        int width = getWidth();
        int height = getHeight();

        //rect的实时的宽高比ImageView大
        if (rectF.width() >= width) {
            //当图片的左侧大于零的时候，那么就需要向左移动，反之则向右移动
            if (rectF.left > 0) {
                x = -rectF.left;
                Logger.debug("CompareImageView", "宽有问题1---->" + rectF.width() + "--" + rectF.left + "--" + width);
            }
            //当图片的右侧小于宽的时候
            if (rectF.right < width) {
                x = width - rectF.right;
                Logger.debug("CompareImageView", "宽有问题2---->" + rectF.width() + "--" + rectF.left + "--" + width);
            }
        }

        if (rectF.height() >= height) {
            //图片偏下
            if (rectF.top > 0) {
                y = -rectF.top;
            }
            //图片偏上
            if (rectF.bottom < height) {
                y = height - rectF.bottom;
            }
        }
        // Example: with view width 1000 and an image spanning 100..700 (width 600), x = 500 - 700
        // + 300 = 100, which moves the image to 200..800, centered.
        if (rectF.width() < width) {
            //当宽度小于控件宽度的时候直接移动到中间
            x = width * 0.5f - rectF.right + 0.5f * rectF.width();
            Logger.debug("CompareImageView", "宽有问题3---->" + rectF.width() + "--" + rectF.right + "结果" + x);
        }
        if (rectF.height() < height) {
            //当高度小于控件高度的时候直接移动到中间
            y = height * 0.5f - rectF.bottom + 0.5f * rectF.height();
            Logger.debug("CompareImageView", "高有问题4---->" + rectF.height() + "--" + rectF.bottom + "结果" + y);
        }
        // Both axes are corrected with one translation.
        imageMatrix.postTranslate(x, y);
    }

    /**
     * 获得图片放大缩小以后的宽高，赋值
     */

    private RectF getMatrixRectF() {
        Matrix matrix = imageMatrix;
        // A new rectangle is returned on each call, and it stays empty when there is no drawable.
        // Since getDrawable wraps firstBitmap, every bounds check here uses the first bitmap's
        // size.
        RectF rectF = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            //矩阵乘宽高获取RectF。
            rectF.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rectF);
        }
        return rectF;
    }

    /**
     * 判断是否大于最小移动值
     */
    private boolean isBeyondTouchSlop(float dx, float dy) {
        // This is the Euclidean distance compared strictly against the slop; for example, dx 3 and
        // dy 4 give 5.
        return Math.sqrt((dx * dx) + (dy * dy)) > touchSlop;
    }

    /**
     * 根据情况来修复边界
     */
    private void fixBorderTranslation() {
        // Unlike fixTranslation, this never centers. It only closes edge gaps, and only on axes
        // that onTouch marked as overflowing during the current move.
        RectF rectF = getMatrixRectF();
        float dx = 0;
        float dy = 0;
        int width = getWidth();
        int height = getHeight();
        if (rectF.top > 0 && verticalOverflow) {
            dy = -rectF.top;
            Logger.debug("CompareImageView", "上面留白距离---->" + rectF.top);
        }
        if (rectF.bottom < height && verticalOverflow) {
            dy = height - rectF.bottom;
            Logger.debug("CompareImageView", "下面留白距离---->" + rectF.bottom);
        }
        if (rectF.left > 0 && horizontalOverflow) {
            dx = -rectF.left;
            Logger.debug("CompareImageView", "左边留白距离---->" + rectF.left);
        }
        if (rectF.right < width && horizontalOverflow) {
            dx = width - rectF.right;
            Logger.debug("CompareImageView", "右边留白距离---->" + rectF.right);
        }
        imageMatrix.postTranslate(dx, dy);
    }


    private void initPaint() {
        // Filtering and dithering smooth the bitmaps when the matrix scales them.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }

    /**
     * The display copies are reset to the originals, which drops any earlier alpha.
     * needsInitialFit is not reset, so new bitmaps keep the current matrix.
     */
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.info("CompareImageView", "onDraw: enter");
        // The layers are drawn in order with the same matrix, so the third ends up on top. Each
        // layer is skipped when its original is null, although the display copy is what gets
        // drawn.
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

    @Override
    public Drawable getDrawable() {
        // Each call wraps firstBitmap in a new BitmapDrawable, so all geometry in this class
        // follows the first bitmap's size.
        return new BitmapDrawable(getResources(), firstBitmap);
    }

    /**
     * Only the second layer is faded, while the first and third go back to their originals.
     * postInvalidate allows this to be called off the UI thread.
     */
    public void setAlphaNum(int alphaNum) {
        Logger.info("CompareImageView", "setAlphaNum: enter");
        if (firstBitmap != null) {
            displayFirst = firstBitmap;
        }
        if (secondBitmap != null) {
            displaySecond = BitmapUtil.getInstance().applyAlpha(secondBitmap, alphaNum);
        }
        if (thirdBitmap != null) {
            displayThird = thirdBitmap;
        }
        postInvalidate();
    }

    public void setYoungOldAlphas(int youngAlphas, int oldAlphas, int maxAlphas) {
        Logger.info("CompareImageView", "setAlphaNum: young old enter");
        // Recycled bitmaps are skipped, so that layer keeps its previous display bitmap.
        if (firstBitmap != null && !firstBitmap.isRecycled()) {
            displayFirst = BitmapUtil.getInstance().applyAlpha(firstBitmap, youngAlphas);
        }
        if (secondBitmap != null && !secondBitmap.isRecycled()) {
            displaySecond = BitmapUtil.getInstance().applyAlpha(secondBitmap, oldAlphas);
        }
        if (thirdBitmap != null && !thirdBitmap.isRecycled()) {
            displayThird = BitmapUtil.getInstance().applyAlpha(thirdBitmap, maxAlphas);
        }
        postInvalidate();
    }

    public interface OnSingleTapListener {
        void onSingleTap(boolean isClick);
    }

}
