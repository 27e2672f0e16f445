/*
 * Draws a fixed dial: an arc that starts at 135 degrees and sweeps 270 clockwise, leaving a 90
 * degree gap at the bottom. Eleven ticks are spaced evenly along the arc, with both ends included.
 */
package com.sylelin.supercircleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain dial: a 270 degree arc open at the bottom, with a tick every 27 degrees.
 */
public class DashboardView extends View {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private static final int TICKS = 10;

    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setColor(0x99FFFFFF);
        tickPaint.setStrokeWidth(2 * density);
        tickPaint.setColor(0x99FFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke width is subtracted so the arc fits inside the view; for example, a 200 by
        // 300 view at density 2 gives a radius of 100 minus 6, which is 94.
        float radius = Math.min(cx, cy) - arcPaint.getStrokeWidth();
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        float tickLength = 8 * density;
        for (int i = 0; i <= TICKS; i++) {
            // i times 270 over 10 is computed in float because SWEEP_ANGLE is a float; i=5 gives
            // 135+135=270 degrees, the top of the dial.
            double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * i / TICKS);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            // Each tick runs 8dp inward from the arc along the radius.
            canvas.drawLine(cx + radius * cos, cy + radius * sin,
                    cx + (radius - tickLength) * cos, cy + (radius - tickLength) * sin, tickPaint);
        }
    }
}
