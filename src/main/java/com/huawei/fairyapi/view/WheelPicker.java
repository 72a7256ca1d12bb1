/*
 * Draws a vertical list of items, cyclic if set, as a wheel and lets the user drag it to pick one.
 * currentPosition is the item drawn at the center; scrollOffsetY shifts every row up by that many
 * pixels, and both a finger drag and the Scroller animation act only through it. A release or a
 * call to setCurrentPosition turns the offset into whole items, moves currentPosition, resets the
 * offset and reports the item to the listener. Setters that change sizes call requestLayout; the
 * other setters call invalidate.
 */
package com.huawei.fairyapi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of items. The selected item sits in the middle, halfVisibleItemCount items show
 * above and below it; a drag scrolls the wheel and it settles on the nearest item, which is then
 * reported to the OnWheelChangeListener.
 */
public class WheelPicker<T> extends View {
    /**
     * Never null, because setDataList swaps null for an empty list. The list is stored, not
     * copied, so after changing it elsewhere setDataList must run again to remeasure.
     */
    private List<T> dataList = new ArrayList<>();

    /**
     * Index of the centered item, kept within 0 to size - 1 whenever the list is not empty.
     */
    private int currentPosition;

    private int textColor = Color.GRAY;

    private int textSize = 40;

    private int selectedItemTextColor = Color.BLACK;

    private int selectedItemTextSize = 48;

    /**
     * Rows drawn on each side of the center; with 2 the wheel shows five rows.
     */
    private int halfVisibleItemCount = 2;

    private int itemWidthSpace = 32;

    private int itemHeightSpace = 16;

    /**
     * Measured along with the items, so width can be reserved for text wider than any current
     * item.
     */
    private String itemMaximumWidthText = "";

    private boolean isZoomInSelectedItem = true;

    private boolean isCyclic = true;

    private boolean isTextGradual = true;

    private boolean isShowCurtain = true;

    private int curtainColor = Color.WHITE;

    private boolean isShowCurtainBorder = true;

    private int curtainBorderColor = Color.LTGRAY;

    private int indicatorTextColor = Color.BLACK;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Scroller scroller;

    /**
     * Pixel shift of all rows; a positive value moves them up, bringing later items toward the
     * center. Reset to 0 whenever a position is committed.
     */
    private int scrollOffsetY;

    /**
     * Y of the last ACTION_DOWN; each move is measured from here, not from the previous move.
     */
    private float lastDownY;

    private OnWheelChangeListener<T> onWheelChangeListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        // Keeps the current position if it still exists and otherwise jumps to 0, without telling
        // the listener; requestLayout is needed because the width depends on the item texts.
        if (currentPosition >= this.dataList.size()) {
            currentPosition = 0;
        }
        requestLayout();
        invalidate();
    }

    public List<T> getDataList() {
        return dataList;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Selects the item at position (taken modulo the list size when the wheel is cyclic) and
     * reports it; smoothScroll only changes how the wheel gets there.
     */
    public void setCurrentPosition(int position, boolean smoothScroll) {
        if (dataList.isEmpty()) {
            return;
        }
        // A cyclic wheel wraps (with 5 items, -1 becomes 4 and 7 becomes 2); a non-cyclic one
        // clamps (7 becomes 4).
        int target = isCyclic ? Math.floorMod(position, dataList.size())
            : Math.max(0, Math.min(position, dataList.size() - 1));
        // Signed pixel distance between the old and the new centered item, e.g. (3 - 1) * 80 = 160
        // with the default sizes.
        int distance = (target - currentPosition) * getItemHeight();
        // Stops a running animation first so that its offsets cannot mix with the new one.
        scroller.forceFinished(true);
        if (smoothScroll && distance != 0) {
            // Animates scrollOffsetY from -distance back to 0 over 250 ms; at the start the old
            // item sits at the center again, so the wheel appears to roll to the new one.
            scroller.startScroll(0, -distance, 0, distance, 250);
        }
        currentPosition = target;
        // Cleared here; during an animation computeScroll sets it from the Scroller again on the
        // next frame.
        scrollOffsetY = 0;
        invalidate();
        // Reports on every call, even when the target equals the old position.
        if (onWheelChangeListener != null) {
            onWheelChangeListener.onWheelSelected(dataList.get(currentPosition), currentPosition);
        }
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        requestLayout();
    }

    public void setSelectedItemTextColor(@ColorInt int selectedItemTextColor) {
        this.selectedItemTextColor = selectedItemTextColor;
        invalidate();
    }

    public void setSelectedItemTextSize(int selectedItemTextSize) {
        this.selectedItemTextSize = selectedItemTextSize;
        requestLayout();
    }

    public void setHalfVisibleItemCount(int halfVisibleItemCount) {
        this.halfVisibleItemCount = halfVisibleItemCount;
        requestLayout();
    }

    public void setItemWidthSpace(int itemWidthSpace) {
        this.itemWidthSpace = itemWidthSpace;
        requestLayout();
    }

    public void setItemHeightSpace(int itemHeightSpace) {
        this.itemHeightSpace = itemHeightSpace;
        requestLayout();
    }

    public void setItemMaximumWidthText(String itemMaximumWidthText) {
        this.itemMaximumWidthText = itemMaximumWidthText;
        requestLayout();
    }

    public void setZoomInSelectedItem(boolean zoomInSelectedItem) {
        isZoomInSelectedItem = zoomInSelectedItem;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        invalidate();
    }

    public void setTextGradual(boolean textGradual) {
        isTextGradual = textGradual;
        invalidate();
    }

    public void setShowCurtain(boolean showCurtain) {
        isShowCurtain = showCurtain;
        invalidate();
    }

    public void setCurtainColor(@ColorInt int curtainColor) {
        this.curtainColor = curtainColor;
        invalidate();
    }

    public void setShowCurtainBorder(boolean showCurtainBorder) {
        isShowCurtainBorder = showCurtainBorder;
        invalidate();
    }

    public void setCurtainBorderColor(@ColorInt int curtainBorderColor) {
        this.curtainBorderColor = curtainBorderColor;
        invalidate();
    }

    public void setIndicatorTextColor(@ColorInt int indicatorTextColor) {
        this.indicatorTextColor = indicatorTextColor;
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener<T> onWheelChangeListener) {
        this.onWheelChangeListener = onWheelChangeListener;
    }

    /**
     * Row height is the larger text size plus spacing above and below: the defaults give max(40,
     * 48) + 16 * 2 = 80 px.
     */
    private int getItemHeight() {
        return Math.max(textSize, selectedItemTextSize) + itemHeightSpace * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured at the larger size so that the zoomed selected item always fits.
        paint.setTextSize(Math.max(textSize, selectedItemTextSize));
        float maxWidth = paint.measureText(itemMaximumWidthText);
        for (T item : dataList) {
            maxWidth = Math.max(maxWidth, paint.measureText(String.valueOf(item)));
        }
        int width = (int) maxWidth + itemWidthSpace * 2 + getPaddingLeft() + getPaddingRight();
        // One row per visible item: 2 * 2 + 1 = 5 rows of 80 px, 400 px plus padding by default;
        // resolveSize then fits both sizes to the parent's spec.
        int height = getItemHeight() * (halfVisibleItemCount * 2 + 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        int centerY = getHeight() / 2;
        // A band one row tall around the vertical center, marking where the selected item sits.
        Rect curtain = new Rect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
        // Curtain and border are drawn before the text so that the items appear on top of them.
        if (isShowCurtain) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(curtainColor);
            canvas.drawRect(curtain, paint);
        }
        if (isShowCurtainBorder) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(curtainBorderColor);
            canvas.drawLine(0, curtain.top, getWidth(), curtain.top, paint);
            canvas.drawLine(0, curtain.bottom, getWidth(), curtain.bottom, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        // With no items the curtain still shows; only the text is skipped.
        if (dataList.isEmpty()) {
            return;
        }
        // One extra row beyond each visible side, so a row slides in from the edge while dragging
        // instead of appearing suddenly.
        for (int offset = -halfVisibleItemCount - 1; offset <= halfVisibleItemCount + 1; offset++) {
            int index = currentPosition + offset;
            // A cyclic wheel wraps the index; a non-cyclic one leaves the places before the first
            // and after the last item empty.
            if (isCyclic) {
                index = Math.floorMod(index, dataList.size());
            } else if (index < 0 || index >= dataList.size()) {
                continue;
            }
            // Row center: offset rows away from the middle, lifted by the drag or animation
            // offset.
            float y = centerY + offset * itemHeight - scrollOffsetY;
            boolean selected = offset == 0;
            // setColor also resets alpha to the color's own, so the fading of the previous row
            // never carries over.
            paint.setColor(selected ? selectedItemTextColor : textColor);
            paint.setTextSize(selected && isZoomInSelectedItem ? selectedItemTextSize : textSize);
            if (isTextGradual && !selected) {
                // Fades with distance from the center: with halfVisibleItemCount 2, rows 1, 2 and
                // 3 away get alpha 170, 85 and 40, the last raised from 0 to the floor of 40.
                paint.setAlpha(Math.max(40, 255 - 255 * Math.abs(offset) / (halfVisibleItemCount + 1)));
            }
            // drawText takes a baseline, so lowering it by a third of the text size roughly
            // centers the glyphs on y.
            canvas.drawText(String.valueOf(dataList.get(index)), getWidth() / 2f, y + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any running animation so that the finger takes over.
                scroller.forceFinished(true);
                lastDownY = event.getY();
                // Returning true on down is needed to receive the move and up events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Total drag since the down point; moving the finger up gives a positive offset
                // and brings later items toward the center.
                scrollOffsetY = (int) (lastDownY - event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounds the drag to whole rows: 130 px at 80 px per row is 1.625, so the wheel
                // moves 2 items, and this jump is not animated.
                int moved = Math.round((float) scrollOffsetY / getItemHeight());
                scrollOffsetY = 0;
                setCurrentPosition(currentPosition + moved, false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing; as long as the Scroller runs, this copies its
        // current offset and asks for another frame.
        if (scroller.computeScrollOffset()) {
            scrollOffsetY = scroller.getCurrY();
            invalidate();
        }
    }

    /**
     * Told the item the wheel settles on.
     */
    public interface OnWheelChangeListener<T> {
        void onWheelSelected(T item, int position);
    }
}
