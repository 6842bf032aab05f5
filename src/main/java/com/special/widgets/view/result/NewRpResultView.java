/*
 * Draws a two-step animated result. show stores the params and runs an 800 ms animator that drives
 * circle from 0 to 1. When it ends, the circle listener is told and a 1000 ms animator drives
 * wave. Each frame stores the fraction and invalidates. onDraw then draws the wave fill, the arc,
 * a check mark once circle reaches 1, the main text, and the button text once wave reaches 1.
 */
package com.special.widgets.view.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.core.widget.result.model.ResultPageParams;

/**
 * A feature's closing view: a progress circle fills, then a wave rises under the main text. The
 * listeners are told at the end of each animation.
 */
public class NewRpResultView extends View {
    public interface OnProgressCircleListener {
        void onProgressCircleFinish();
    }

    public interface OnWaveFinishListener {
        void onWaveFinish();
    }

    /**
     * Durations of the two steps, so the full show takes about 1.8 seconds.
     */
    private static final long CIRCLE_MS = 800;
    private static final long WAVE_MS = 1000;

    private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF oval = new RectF();
    /**
     * Null until show runs; onDraw draws nothing while it is null.
     */
    private ResultPageParams params;
    /**
     * Fractions from 0 to 1 written by the animators: circle is the arc's share of a full turn,
     * wave is how far the fill has risen.
     */
    private float circle;
    private float wave;
    private OnProgressCircleListener circleListener;
    private OnWaveFinishListener waveListener;

    public NewRpResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        stroke.setStyle(Paint.Style.STROKE);
        // Stroke width and text size are in dp, scaled by screen density; e.g. at density 2 the
        // stroke is 8 px and the text 36 px.
        stroke.setStrokeWidth(4 * density);
        stroke.setColor(Color.WHITE);
        fill.setColor(Color.argb(70, 255, 255, 255));
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(18 * density);
    }

    public void setOnProgressCircleListener(OnProgressCircleListener listener) {
        circleListener = listener;
    }

    public void setOnWaveFinishListener(OnWaveFinishListener listener) {
        waveListener = listener;
    }

    public void show(ResultPageParams params) {
        this.params = params;
        setVisibility(VISIBLE);
        animate(CIRCLE_MS, true);
    }

    /**
     * One helper serves both steps; isCircle picks which field gets the fraction and what happens
     * at the end.
     */
    private void animate(long duration, final boolean isCircle) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (isCircle) {
                    circle = value;
                } else {
                    wave = value;
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isCircle) {
                    if (circleListener != null) {
                        circleListener.onProgressCircleFinish();
                    }
                    // The wave starts only after the circle animator has ended and its listener
                    // has run.
                    animate(WAVE_MS, false);
                } else if (waveListener != null) {
                    waveListener.onWaveFinish();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (params == null) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        float cx = w / 2;
        float cy = h / 3;
        // The circle is centred a third of the way down, with a radius of a sixth of the shorter
        // side; e.g. on 600x900 px it sits at (300, 300) with r 100.
        float r = Math.min(w, h) / 6;
        // the wave rises from the bottom to the circle's middle
        float top = h - (h - cy) * wave;
        path.reset();
        path.moveTo(0, h);
        // Samples the wave every 8 px: the sine spans two full periods across the width, shifts
        // phase as wave grows, and has amplitude r/6.
        for (int x = 0; x <= w; x += 8) {
            path.lineTo(x, top + (float) Math.sin(x / w * 4 * Math.PI + wave * 6) * r / 6);
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, fill);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // Starts at the top (-90 degrees) and sweeps clockwise by circle times 360 degrees.
        canvas.drawArc(oval, -90, 360 * circle, false, stroke);
        if (circle >= 1f) {
            path.reset();
            // A check mark of three points inside the circle, drawn with the same white stroke.
            path.moveTo(cx - r / 2, cy);
            path.lineTo(cx - r / 8, cy + r / 3);
            path.lineTo(cx + r / 2, cy - r / 3);
            canvas.drawPath(path, stroke);
        }
        if (params.textPrimary != null) {
            // Placed two text heights below the circle's bottom edge.
            canvas.drawText(params.textPrimary, cx, cy + r + text.getTextSize() * 2, text);
        }
        if (params.buttonText != null && wave >= 1f) {
            canvas.drawText(params.buttonText, cx, h - text.getTextSize() * 2, text);
        }
    }
}
