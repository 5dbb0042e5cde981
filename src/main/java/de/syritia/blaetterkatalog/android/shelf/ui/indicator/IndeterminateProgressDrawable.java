/*
 * Draws a three-quarter arc and turns it by re-posting itself on the host view. start() posts the
 * first run(), and each run() advances the start angle, invalidates both the drawable and the host
 * view, and posts the next run while the running flag is set. stop() clears the flag and removes
 * the pending callback, which ends the loop. The paint holds stroke width, color, alpha and color
 * filter for every frame.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;

import de.syritia.blaetterkatalog.android.codebase.app.util.Density;

/**
 * Indeterminate progress for an indicator view: an arc of three quarters of a circle in the given
 * tint and stroke width (dp) that turns while the drawable runs; the host view is redrawn each
 * frame.
 */
public class IndeterminateProgressDrawable extends Drawable implements Animatable, Runnable {

    /**
     * At 6 degrees every 16 ms, a full turn takes 60 frames, about 0.96 s.
     */
    private static final long FRAME_DELAY_MS = 16;
    private static final float DEGREES_PER_FRAME = 6f;

    private final View hostView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private float startAngle;
    private boolean running;

    public IndeterminateProgressDrawable(Context context, View hostView, int strokeWidthDp, int color) {
        this.hostView = hostView;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(Density.dpToPx(strokeWidthDp, context));
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        // Insetting by half the stroke keeps the stroke inside the bounds. For bounds of 100 by 60
        // px and an 8 px stroke, the inset is 4 and the size is 52, so the arc's square spans 26
        // px each way from the center.
        float inset = paint.getStrokeWidth() / 2f;
        float size = Math.min(getBounds().width(), getBounds().height()) - 2 * inset;
        arcBounds.set(getBounds().exactCenterX() - size / 2f, getBounds().exactCenterY() - size / 2f,
                getBounds().exactCenterX() + size / 2f, getBounds().exactCenterY() + size / 2f);
        canvas.drawArc(arcBounds, startAngle, 270f, false, paint);
    }

    @Override
    public void run() {
        if (running) {
            // The modulo keeps the angle between 0 and just under 360.
            startAngle = (startAngle + DEGREES_PER_FRAME) % 360f;
            invalidateSelf();
            hostView.invalidate();
            hostView.postDelayed(this, FRAME_DELAY_MS);
        }
    }

    @Override
    public void start() {
        // The guard keeps a second start() from posting a second callback chain, which would
        // double the turning speed.
        if (!running) {
            running = true;
            hostView.postDelayed(this, FRAME_DELAY_MS);
        }
    }

    @Override
    public void stop() {
        running = false;
        hostView.removeCallbacks(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
