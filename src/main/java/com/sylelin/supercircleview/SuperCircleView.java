/*
 * Draws a faint full ring with segmentCount rounded arcs over it, starting at the top and running
 * clockwise. Each arc is shortened by a 6 degree gap split across its two ends, and
 * setSegmentCount triggers a redraw.
 */
package com.sylelin.supercircleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring drawn as a number of equal segments with small gaps between them.
 */
public class SuperCircleView extends View {

    private static final float GAP_ANGLE = 6f;

    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private int segmentCount;

    public SuperCircleView(Context context) {
        this(context, null);
    }

    public SuperCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float ringWidth = 10 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(0x33FFFFFF);
        segmentPaint.setStyle(Paint.Style.STROKE);
        segmentPaint.setStrokeWidth(ringWidth);
        segmentPaint.setStrokeCap(Paint.Cap.ROUND);
        segmentPaint.setColor(0xFFFFD54F);
    }

    public void setSegmentCount(int n) {
        segmentCount = n;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke is inset on every side so the thick ring is not clipped by the view's
        // edge.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(oval, ringPaint);
        // A count of zero or less draws only the ring, which also avoids dividing by zero.
        if (segmentCount <= 0) {
            return;
        }
        float sweep = 360f / segmentCount;
        for (int i = 0; i < segmentCount; i++) {
            // -90 puts the first segment at the top; with 4 segments the sweep is 90, so the first
            // arc starts at -87 and spans 84 degrees.
            canvas.drawArc(oval, -90 + i * sweep + GAP_ANGLE / 2, sweep - GAP_ANGLE, false, segmentPaint);
        }
    }
}
