/*
 * Decodes a raw resource with the platform Movie class. When it has frames, onDraw draws it frame
 * by frame, scaled to fit and looping on wall-clock time; otherwise the view falls back to plain
 * ImageView drawing of the same resource. A null movie selects the fallback.
 */
package com.huawei.hwfairy.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF resource in a loop. A resource that is no GIF is shown as a plain image.
 */
public class GifView extends ImageView {
    private Movie movie;
    private long movieStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifResource(Context context, int resId) {
        loadGif(context, resId);
    }

    public void loadGif(Context context, int resId) {
        movie = null;
        try (InputStream in = context.getResources().openRawResource(resId)) {
            movie = Movie.decodeStream(in);
        } catch (IOException e) {
            movie = null;
        }
        // A failed decode and a zero duration both fall back to setImageResource. Zero duration
        // would also make the modulo in onDraw divide by zero.
        if (movie == null || movie.duration() == 0) {
            movie = null;
            setImageResource(resId);
        } else {
            setImageDrawable(null);
            // Zero marks the start as unset, so the first drawn frame begins the loop at time 0.
            movieStart = 0;
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = System.currentTimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // Position within the loop: with a start at 1000 ms and a 400 ms GIF, a draw at 1900 ms
        // shows time 900 % 400 = 100.
        movie.setTime((int) ((now - movieStart) % movie.duration()));
        // The smaller ratio keeps the whole frame inside the view without stretching.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Schedules the next frame only while visible, which stops the loop when hidden.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
