/*
 * Lays out children left to right and starts a new row when the next child, margins included,
 * would pass the right padding. onMeasure and onLayout apply the same wrap test: onMeasure adds up
 * row heights plus lineSpacing to size itself, and onLayout places each child and records how many
 * children each row got in lineNumList. The layout-params overrides give children
 * MarginLayoutParams so their margins are counted. showData rebuilds the children as one inflated
 * TextView per string, each passing its text to the OnTextClickListener set by
 * setTextOnClickListener.
 */
package com.huawei.hwfairy.module.discover;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hwfairy.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Filled by each onLayout pass with one entry per row, the number of visible children placed
     * on it, including the final row.
     */
    List<Integer> lineNumList = new ArrayList<>(DEFAULT_CAPACITY);

    private OnTextClickListener mOnClickListener;
    private static final int DEFAULT_CAPACITY = 10;
    private int lineSpacing = 0;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        // Reads the first attribute of the FlowLayout styleable as a pixel size, 0 when unset, and
        // uses it as the vertical gap between rows.
        lineSpacing = ta.getDimensionPixelSize(0, 0);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // paddingTop doubles as the running top of the current row and grows by the row height
        // plus lineSpacing on each wrap.
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // The width is taken from the spec whatever its mode and is also the width reported.
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        //记录每一行的宽度width、高度height，不断更新
        int lineStartWidth = paddingLeft + paddingRight;
        // Each row starts already charged with both paddings, so children fit within selfWidth
        // minus left and right padding.
        int lineWidth = lineStartWidth;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                //测量子view的宽和高
                int childWidth;
                int childHeight;
                LayoutParams childLayoutParams = childView.getLayoutParams();
                if (childLayoutParams instanceof MarginLayoutParams) {
                    // measureChildWithMargins already subtracts this view's own padding
                    measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    // A child's space on the row is its measured size plus its margins; children
                    // without MarginLayoutParams count no margins.
                    MarginLayoutParams lp = (MarginLayoutParams) childLayoutParams;
                    childWidth = lp.leftMargin + lp.rightMargin;
                    childHeight = lp.topMargin + lp.bottomMargin;
                } else {
                    measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                    childWidth = 0;
                    childHeight = 0;
                }

                childWidth += childView.getMeasuredWidth();
                childHeight += childView.getMeasuredHeight();

                //因为是流式布局，需要换行，因此需要换行的条件，就是当子view的总宽度加上lineWidth大于ViewGroup可测量的宽度
                if (lineWidth + childWidth > selfWidth) {
                    //换行：把上一行的行高和行间距累加到已用高度
                    paddingTop += lineHeight + lineSpacing;
                    //因为需要换行，将行宽重新定义
                    lineWidth = lineStartWidth;
                    //重新定义新行的行高
                    lineHeight = 0;
                }
                //行高取该行childView高度的最大值
                if (childHeight > lineHeight) {
                    lineHeight = childHeight;
                }

                // Example: width 300, no padding, lineSpacing 8, three children 120 wide and 40
                // high: the row reaches 120, then 240; the third would make 360, so it wraps with
                // top 48, and the final height is 48 + 40 = 88.
                lineWidth += childWidth;
            }
        }

        //高度为EXACTLY时使用给定高度，否则使用计算出的内容高度
        setMeasuredDimension(selfWidth, selfHeightMode != MeasureSpec.EXACTLY ? paddingTop + lineHeight + paddingBottom : selfHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();

        //记录当前viewgroup宽度，用于换行
        int viewGroupWidth = r - l;
        int childCount = getChildCount();
        // Uses the same start width and wrap test as onMeasure, but against the laid-out width r -
        // l.
        int lineWidth = paddingLeft + paddingRight;
        int lineHeight = 0;
        int left = paddingLeft;
        int top = paddingTop;
        // Cleared each pass so the counts describe only the latest layout.
        lineNumList.clear();
        int lineNum = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                //子view的宽高，在这个方法中，已经是获得了测量好的结果
                int measuredWidth = childView.getMeasuredWidth();
                int measuredHeight = childView.getMeasuredHeight();
                int childWidth = measuredWidth;
                int childHeight = measuredHeight;
                //计算上下左右，需要帶上margin的值
                int measuredLeft;
                int measuredTop;
                int measuredRight;
                int measuredBottom;

                LayoutParams childLayoutParams = childView.getLayoutParams();
                boolean hasMargins = childLayoutParams instanceof MarginLayoutParams;
                if (hasMargins) {
                    MarginLayoutParams params = (MarginLayoutParams) childLayoutParams;
                    childWidth += params.leftMargin + params.rightMargin;
                    childHeight += params.topMargin + params.bottomMargin;
                    // The child's box sits inside its margins, while childWidth and childHeight
                    // include them for advancing along the row.
                    measuredLeft = left + params.leftMargin;
                    measuredTop = top + params.topMargin;
                    measuredRight = left + params.leftMargin + measuredWidth;
                    measuredBottom = top + params.topMargin + measuredHeight;
                } else {
                    measuredLeft = left;
                    measuredTop = top;
                    measuredRight = left + measuredWidth;
                    measuredBottom = top + measuredHeight;
                }

                // 这个判斷是用来判斷需不需要換行
                if (lineWidth + childWidth > viewGroupWidth) {
                    //换行后需要按新行的起点重新计算该childview的位置
                    lineNumList.add(lineNum);
                    lineNum = 0;
                    // On a wrap the row count is saved, top moves down by the finished row's
                    // height plus lineSpacing, and the child's box is recomputed from the new
                    // row's start.
                    top += lineHeight + lineSpacing;
                    left = paddingLeft;
                    if (hasMargins) {
                        MarginLayoutParams params = (MarginLayoutParams) childLayoutParams;
                        measuredLeft = left + params.leftMargin;
                        measuredTop = top + params.topMargin;
                        measuredRight = left + params.leftMargin + measuredWidth;
                        measuredBottom = top + params.topMargin + measuredHeight;
                    } else {
                        measuredLeft = left;
                        measuredTop = top;
                        measuredRight = left + measuredWidth;
                        measuredBottom = top + measuredHeight;
                    }

                    lineWidth = paddingLeft + paddingRight;
                    lineHeight = 0;
                }
                childView.layout(measuredLeft, measuredTop, measuredRight, measuredBottom);
                lineNum++;
                if (childHeight > lineHeight) {
                    lineHeight = childHeight;
                }

                // left advances by the full width including margins, so the next child's left
                // margin begins after this one's right margin.
                left += childWidth;
                lineWidth += childWidth;
            }
        }
        // The last row is never closed by a wrap, so its count is added after the loop.
        lineNumList.add(lineNum);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Converting incoming params to MarginLayoutParams keeps the instanceof checks in
        // onMeasure and onLayout true for children added with plain params.
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Margins declared in XML for children are read into MarginLayoutParams.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get the default size wrapped in MarginLayoutParams with
        // zero margins.
        LayoutParams lp = super.generateDefaultLayoutParams();
        //默认的布局参数，子view会使用这个这个布局参数，那么我们可以在这里对layoutparams进行扩展
        MarginLayoutParams lp1 = new MarginLayoutParams(lp);
        return lp1;
    }

    /**
     * 实现委托，通过接口的方式，将触发事件和对应处理进行转交
     */
    public interface OnTextClickListener {
        void onClick(String str);
    }

    /**
     * @param context context
     * @param data    data
     *
     */
    public void showData(final Context context, List<String> data) {
        // Old items are removed first, so a null or empty list leaves the layout empty.
        removeAllViews();
        if (data == null || data.size() <= 0) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            // Inflated with this layout as parent but not attached, so its params come from
            // generateLayoutParams; addView then attaches it.
            TextView itemTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.sug_flow_item_search, this, false);
            final String text = data.get(i);
            itemTextView.setText(text);
            itemTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set before or after
                    // showData.
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(text);
                    }
                }
            });
            addView(itemTextView);
        }
    }

    /**
     * add TextClick Listener
     *
     * @param onClickListener onClickListener
     *
     */
    public void setTextOnClickListener(OnTextClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
