/*
 * Draws a line chart of integer values. drawTrendLine spaces the points evenly across the width,
 * maps each value onto a fixed band from 50 to 100, strokes the line and fills a gradient area
 * under it. drawLabels and drawPoints then mark only key points, which are the first, the last and
 * the indices set through setMaxPosition and setMinPosition. onDraw must call drawTrendLine first,
 * because the other two read the x and y lists it rebuilds on every draw. None of the setters
 * redraws, and a new line colour reaches the line and gradient only at the next size change.
 */
package com.huawei.hwfairy.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hwfairy.R;
import com.huawei.fairyapi.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 皮肤趋势折线图自定义View
 */
public class SkinTrendView extends View {

    /**
     * Replaced by reference in setDataList; a null or empty list draws nothing.
     */
    private List<Integer> dataList = new ArrayList<>(); // 数据列表
    private List<Float> xPositions = new ArrayList<>(); // 数据点x坐标列表
    private List<Float> yPositions = new ArrayList<>(); // 对应的y坐标列表
    private float chartWidth; // 图表宽度
    private float chartHeight; // 图表高度
    private Paint linePaint; // 折线画笔
    private Paint fillPaint; // 填充画笔
    private Paint labelPaint; // 标签画笔
    private Paint pointPaint; // 数据点画笔

    private Path linePath; // 折线路径
    private Path fillPath; // 填充路径
    /**
     * Both positions default to 0, so when unset they coincide with the first point.
     */
    private int maxPosition; // 最大值所在位置
    private int minPosition; // 最小值所在位置
    private int lineColor = Color.parseColor("#FFB574EF"); // 折线、数据点边框和填充的颜色

    public void setDataList(List<Integer> dataList) {
        this.dataList = dataList;
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
    }

    public void setMinPosition(int minPosition) {
        this.minPosition = minPosition;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public SkinTrendView(Context context) {
        this(context, null);
    }

    public SkinTrendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinTrendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化画笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dpToPx(2));

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(getResources().getColor(R.color.emui_gray_8));
        labelPaint.setTextSize(dpToPx(12));

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);

        linePath = new Path();
        fillPath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 计算图表尺寸（留出边距）
        chartWidth = getMeasuredWidth() - 2 * dpToPx(8);
        // The plot band is a fixed 44 dp tall whatever the view height, with an 8 dp margin on
        // each side of the width.
        chartHeight = dpToPx(60) - dpToPx(16); // 总高度减去上下边距

        // 设置填充画笔的渐变色
        LinearGradient gradient = new LinearGradient(
                chartWidth / 2, 0,
                chartWidth / 2, chartHeight,
                withAlpha(0.3f), withAlpha(0.1f),
                Shader.TileMode.CLAMP
        );
        // The gradient runs from 30% alpha of lineColor at the top to 10% at chartHeight and is
        // clamped beyond that.
        fillPaint.setShader(gradient);
        linePaint.setColor(lineColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTrendLine(canvas);
        drawLabels(canvas);
        drawPoints(canvas);
    }

    private void drawTrendLine(Canvas canvas) {
        // 每次绘制前清空上一次的坐标和路径
        xPositions.clear();
        yPositions.clear();
        linePath.reset();
        fillPath.reset();
        if (dataList == null || dataList.size() <= 0) {
            return;
        }

        // Value 50 maps to the band's bottom (chartHeight + 16 dp) and 100 to its top (16 dp); 75
        // lands at 44 − 22 + 16 = 38 dp.
        float minValue = 50;
        float rangeY = 50.0f; // 数值跨度

        for (int i = 0; i < dataList.size(); i++) {
            // With five values each step is chartWidth / 4; Math.max(1, …) keeps a single value
            // from dividing by zero and puts it at 8 dp.
            int value = dataList.get(i);
            // 计算x坐标（均匀分布）
            float x = i * chartWidth / Math.max(1, dataList.size() - 1) + dpToPx(8);

            // 计算y坐标（基于数据值）
            float y;
            y = chartHeight - (value - minValue) * chartHeight / rangeY + dpToPx(16);

            // 保存位置信息用于后续绘制
            xPositions.add(x);
            // Every value, including 0, gets a position, so a zero at a key index is still
            // labelled and marked, though the path skips it.
            yPositions.add(y);

            // 构建折线路径
            if (value != 0) {
                if (linePath.isEmpty()) {
                    // 第一个点，移动到起始位置
                    linePath.moveTo(x, y);
                    fillPath.moveTo(x, y);
                } else {
                    // 后续点，连线
                    linePath.lineTo(x, y);
                    fillPath.lineTo(x, y);
                }
            }

        }
        // 闭合填充路径（移动到右下角，再到左下角，最后到左上角）
        fillPath.lineTo(chartWidth + dpToPx(8), chartHeight + dpToPx(16));
        fillPath.lineTo(dpToPx(8), chartHeight + dpToPx(16));
        // The contour ends at the top-left corner and is left open, and filling joins it back to
        // the first data point.
        fillPath.lineTo(dpToPx(8), 0);
        // 绘制折线
        canvas.drawPath(linePath, linePaint);
        // 绘制填充区域
        canvas.drawPath(fillPath, fillPaint);
    }

    private void drawPoints(Canvas canvas) {
        // 绘制数据点
        for (int i = 0; i < xPositions.size(); i++) {
            // White fill and then a 1.5 dp coloured ring make a hollow 3 dp dot; the shared paint
            // is reset on every pass.
            if (isKeyPoint(i)) {
                // 绘制点
                // 先绘制白色填充
                pointPaint.setColor(Color.WHITE);
                pointPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(xPositions.get(i), yPositions.get(i), dpToPx(3), pointPaint);


                // 再绘制彩色边框
                pointPaint.setStyle(Paint.Style.STROKE);
                pointPaint.setStrokeWidth(dpToPx(1.5f));
                pointPaint.setColor(lineColor);
                canvas.drawCircle(xPositions.get(i), yPositions.get(i), dpToPx(3), pointPaint);
            }

        }
    }

    private void drawLabels(Canvas canvas) {
        // 绘制数据点数值标签
        boolean needSpecialProcessing = false;// 标记是否已处理过重叠（重叠时放到点下方，只处理一次）
        // Only the first overlapping middle label is moved below its point; later overlaps are
        // drawn above as usual.
        for (int i = 0; i < xPositions.size(); i++) {
            if (isKeyPoint(i)) {
                String label = String.valueOf(dataList.get(i));
                Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
                // Centres the label horizontally on its point.
                float labelX = xPositions.get(i) - labelPaint.measureText(label) / 2;
                float labelY = yPositions.get(i) + fontMetrics.ascent + fontMetrics.descent - dpToPx(6);
                if (i != 0 && i != dataList.size() - 1 && !needSpecialProcessing) {
                    // Reduces to the gap to the previous point minus the label width: points 20 dp
                    // apart with a 30 dp label give −10, so the label goes 15 dp below.
                    float distance = labelX - (xPositions.get(i - 1) + labelPaint.measureText(label) / 2);
                    if (distance <= 0) {
                        // 标签与前一个点重叠，放在点的下方
                        needSpecialProcessing = true;
                        canvas.drawText(label, labelX, yPositions.get(i) + dpToPx(15), labelPaint);
                    }else {
                        // 正常绘制
                        canvas.drawText(label, labelX, labelY, labelPaint);
                    }
                } else {
                    // 正常绘制
                    canvas.drawText(label, labelX, labelY, labelPaint);
                }
            }

        }
    }

    /**
     * 辅助方法：dp转px
     */
    private int dpToPx(float dp) {
        return DensityUtil.dpToPx(getContext(), dp);
    }

    public int withAlpha(float alpha) {
        alpha = Math.min(1, Math.max(0, alpha));
        // 0.3 gives 76, shifted into the top byte and added to lineColor's RGB; for alpha 128 and
        // above the int is negative but the ARGB bits are still right.
        int intAlpha = (int) (alpha * 255);//a占了int高八位
        return (intAlpha << 24) + (lineColor & 0x00FFFFFF);
    }

    /**
     * 判断是否是首尾点或最大值、最小值点
     *
     * @param index 当前点的索引
     * @return true表示需要标注，false表示普通点
     */
    private boolean isKeyPoint(int index) {
        return index == 0
                || index == dataList.size() - 1
                || index == maxPosition
                || index == minPosition;
    }
}
