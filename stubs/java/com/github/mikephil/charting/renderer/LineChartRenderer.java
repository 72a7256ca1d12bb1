/*
 * Stand-in for the chart library MPAndroidChart (v3 API), which is not served: only the members
 * the app calls, holding the data for real and drawing it plainly.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws each line data set as straight segments, with its fill, circles and values. */
public class LineChartRenderer extends DataRenderer {
    protected LineDataProvider mChart;
    private final Path linePath = new Path();
    private final Path highlightPath = new Path();

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        int saveId = c.save();
        c.clipRect(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop() - dp(8),
                mViewPortHandler.contentRight(), mViewPortHandler.contentBottom() + dp(8));
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() > 0) {
                drawDataSet(c, set);
            }
        }
        c.restoreToCount(saveId);
    }

    private void drawDataSet(Canvas c, ILineDataSet set) {
        Transformer transformer = mChart.getTransformer(set.getAxisDependency());
        int count = Math.max(1, (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX()));
        float[] xs = new float[count];
        float[] ys = new float[count];
        // Every mode is drawn as straight segments here; the library draws stepped and bezier
        // modes as such.
        linePath.reset();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            MPPointD p = transformer.getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            xs[i] = (float) p.x;
            ys[i] = (float) p.y;
            if (i == 0) {
                linePath.moveTo(xs[i], ys[i]);
            } else {
                linePath.lineTo(xs[i], ys[i]);
            }
        }
        if (set.isDrawFilledEnabled()) {
            // With no fill formatter the area is filled to the content bottom; the library always
            // has one, a default formatter, to pick the fill line.
            float fillY = mViewPortHandler.contentBottom();
            if (set.getFillFormatter() != null) {
                fillY = (float) transformer.getPixelForValues(0f, set.getFillFormatter().getFillLinePosition(set, mChart)).y;
            }
            Path fillPath = new Path(linePath);
            fillPath.lineTo(xs[count - 1], fillY);
            fillPath.lineTo(xs[0], fillY);
            fillPath.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int saveId = c.save();
                c.clipPath(fillPath);
                drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                        (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
                drawable.draw(c);
                c.restoreToCount(saveId);
            } else {
                mRenderPaint.setStyle(Paint.Style.FILL);
                // The fill colour is drawn at its own alpha, where the library applies the set's
                // fill alpha, which defaults to 85.
                mRenderPaint.setColor(set.getFillColor());
                c.drawPath(fillPath, mRenderPaint);
            }
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setColor(set.getColor());
        mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
        c.drawPath(linePath, mRenderPaint);
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            if (set.isDrawCirclesEnabled()) {
                mRenderPaint.setColor(set.getCircleColor());
                c.drawCircle(xs[i], ys[i], dp(set.getCircleRadius()), mRenderPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mRenderPaint.setColor(set.getCircleHoleColor());
                    // The hole is half the circle radius here; the library keeps a separate hole
                    // radius.
                    c.drawCircle(xs[i], ys[i], dp(set.getCircleRadius()) / 2f, mRenderPaint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                mValuePaint.setTextSize(set.getValueTextSize());
                // Fixed one-decimal format, where the library uses the set's value formatter.
                c.drawText(Utils.formatNumber(set.getEntryForIndex(i).getY(), 1, true), xs[i], ys[i] - dp(6), mValuePaint);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData lineData = mChart.getLineData();
        for (Highlight high : indices) {
            ILineDataSet set = lineData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Entry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) {
                continue;
            }
            MPPointD pix = mChart.getTransformer(set.getAxisDependency())
                    .getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            high.setDraw((float) pix.x, (float) pix.y);
            drawHighlightLines(c, (float) pix.x, (float) pix.y, set);
        }
    }

    protected void drawHighlightLines(Canvas c, float x, float y, ILineScatterCandleRadarDataSet set) {
        mHighlightPaint.setColor(set.getHighLightColor());
        mHighlightPaint.setStrokeWidth(dp(set.getHighlightLineWidth()));
        mHighlightPaint.setPathEffect(set.getDashPathEffectHighlight());
        if (set.isVerticalHighlightIndicatorEnabled()) {
            highlightPath.reset();
            highlightPath.moveTo(x, mViewPortHandler.contentTop());
            highlightPath.lineTo(x, mViewPortHandler.contentBottom());
            c.drawPath(highlightPath, mHighlightPaint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            highlightPath.reset();
            highlightPath.moveTo(mViewPortHandler.contentLeft(), y);
            highlightPath.lineTo(mViewPortHandler.contentRight(), y);
            c.drawPath(highlightPath, mHighlightPaint);
        }
    }
}
