/*
 * Renders a line chart with a custom highlight. For each highlighted entry it draws a vertical
 * line down to the content bottom, an icon bitmap stretched over the same span, a bubble bitmap
 * above the point with bubbleText centered on it, and footerText near the bottom-left; a
 * horizontal line is added if enabled. drawHighlighted converts each Highlight into pixel
 * coordinates and hands them to drawHighlightLines. Both texts live in fields set through
 * setBubbleTexts, which the chart calls before invalidating.
 */
package com.huawei.hwfairy.module.home.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.CommonUtil2;

public class WeatherLineRenderer extends LineChartRenderer {
    /**
     * A single Path is reused for every highlight line and reset before each use, so segments from
     * earlier draws do not pile up.
     */
    private Path highlightPath = new Path();
    private Bitmap lineIconBitmap;
    private RectF iconRect;
    private Bitmap bubbleBitmap;
    private Paint textPaint;
    private String bubbleText;
    private String footerText;

    WeatherLineRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        lineIconBitmap = BitmapUtil.getInstance().getDrawableBitmap(R.drawable.icon_weather_line);
        iconRect = new RectF();
        bubbleBitmap = BitmapUtil.getInstance().getDrawableBitmap(R.drawable.weather_bubble_bg);
        textPaint = new Paint();
        // Paint text size is in pixels, so 28 is not scaled by screen density, unlike the dp
        // offsets used when drawing.
        textPaint.setTextSize(28);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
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
            // Entries outside the renderer's current x bounds are not drawn.
            if (!isInBoundsX(e, set)) {
                continue;
            }

            // Y is multiplied by the animation phase so the highlight tracks the line while it
            // animates in; at phase 0.5 a value of 30 is placed where 15 would be.
            MPPointD pix = mChart.getTransformer(set.getAxisDependency())
                    .getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());

            // Records the pixel position on the Highlight so later chart drawing can reuse the
            // same point.
            high.setDraw((float) pix.x, (float) pix.y);

            // draw the lines
            drawHighlightLines(c, (float) pix.x, (float) pix.y, set);
        }
    }

    @Override
    protected void drawHighlightLines(Canvas c, float x, float y, ILineScatterCandleRadarDataSet set) {
        mHighlightPaint.setColor(set.getHighLightColor());
        mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
        mHighlightPaint.setPathEffect(set.getDashPathEffectHighlight());

        if (set.isVerticalHighlightIndicatorEnabled()) {
            // create vertical path
            highlightPath.reset();
            highlightPath.moveTo(x, y);
            highlightPath.lineTo(x, mViewPortHandler.contentBottom());

            c.drawPath(highlightPath, mHighlightPaint);
            // The icon is centered on x at its own width and stretched vertically from the point
            // to the content bottom; a 20 px wide icon at x = 100 spans 90 to 110.
            float left = x - 0.5f * lineIconBitmap.getWidth();
            float right = x + 0.5f * lineIconBitmap.getWidth();
            float bottom = mViewPortHandler.contentBottom();
            iconRect.set(left, y, right, bottom);
            c.drawBitmap(lineIconBitmap, null, iconRect, null);

            int offset = dpToPx(CommonUtil2.getAppContext(), 10);
            // The bubble is centered on x and sits above the point, lowered by the 10 dp offset so
            // that its lower edge overlaps the point.
            c.drawBitmap(bubbleBitmap, x - 0.5f * bubbleBitmap.getWidth(), y - bubbleBitmap.getHeight() + offset, null);
            int temperatureWidth = measureTextWidth(bubbleText);
            // Centering uses the summed glyph widths: a text 60 px wide at x = 200 starts at 170,
            // with its baseline 2 dp above the point.
            c.drawText(bubbleText, x - 0.5f * temperatureWidth, y - dpToPx(CommonUtil2.getAppContext(), 2), textPaint);
            int left2 = dpToPx(CommonUtil2.getAppContext(), 25);
            int bottom2 = dpToPx(CommonUtil2.getAppContext(), 8);
            // The footer is measured from the canvas left edge rather than the content left, with
            // its baseline 8 dp above the content bottom.
            c.drawText(footerText, left2, mViewPortHandler.contentBottom() - bottom2, textPaint);
        }

        // draw horizontal highlight lines
        if (set.isHorizontalHighlightIndicatorEnabled()) {

            // create horizontal path
            highlightPath.reset();
            highlightPath.moveTo(mViewPortHandler.contentLeft(), y);
            highlightPath.lineTo(mViewPortHandler.contentRight(), y);

            c.drawPath(highlightPath, mHighlightPaint);
        }
    }

    void setBubbleTexts(String bubbleText, String labelText) {
        this.bubbleText = bubbleText;
        this.footerText = labelText;
    }

    /**
     * Adds each character's width rounded up, so the total can slightly exceed the Paint's own
     * measurement; widths 10.2 and 9.5 give 11 + 10 = 21. Null or empty text gives 0.
     */
    private int measureTextWidth(String text) {
        int length = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            textPaint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++)
                length += (int) Math.ceil(widths[j]);
        }
        return length;
    }

    private static int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }
}
