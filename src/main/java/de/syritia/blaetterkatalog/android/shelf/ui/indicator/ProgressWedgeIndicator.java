/*
 * Draws a circular progress indicator in one colour: a thin outline circle, a thicker arc sweeping
 * clockwise from the top, and a small filled square in the centre. setProgress animates from the
 * current fraction to the new one over one second. Each animation frame stores the fraction, turns
 * it into a sweep angle and redraws. onMeasure computes the three rectangles that onDraw paints,
 * and initPaints creates the paints and rectangles in every constructor.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.indicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import de.syritia.blaetterkatalog.android.codebase.app.util.Density;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class ProgressWedgeIndicator extends View {

  private RectF arcBounds;
  private RectF circleBounds;
  private RectF centerBounds;
  private Paint arcPaint;
  private Paint circlePaint;
  private Paint fillPaint;
  private float progressStrokeWidth;
  private float circleStrokeWidth;
  /**
   * Progress as a fraction where 1 is a full circle; sweepAngle is always this value times 360.
   */
  private float currentProgress = 0f;
  private float sweepAngle = 0;
  /**
   * At most one animation runs, because setProgress cancels the previous one before starting
   * another.
   */
  private ValueAnimator animator;

  public ProgressWedgeIndicator(Context context) {
    super(context);
    initPaints();
  }

  public ProgressWedgeIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints();
  }

  public ProgressWedgeIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaints();
  }

  private void cancelAnimation() {
    if (animator != null) {
      animator.cancel();
      animator = null;
    }
  }

  /**
   * With the decelerate interpolator the arc moves quickly at first and slows as it nears the
   * target.
   */
  private void animateProgress(float start, float end) {

    animator = new ValueAnimator()
        .setDuration(1000);
    animator.setFloatValues(start, end);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        // Frame values arrive boxed as Float because float values were set on the animator.
        applyProgress((Float) animation.getAnimatedValue());
      }
    });
    animator.setInterpolator(new DecelerateInterpolator());
    animator.start();
  }

  private void applyProgress(float progress) {
    this.currentProgress = progress;
    // For example, 0.25 gives a 90 degree sweep, drawn from the top clockwise to the right side.
    sweepAngle = progress * 360f;
    invalidate();
  }

  @Override
  protected void onDetachedFromWindow() {
    // Cancelling stops further update callbacks from invalidating a view that is no longer
    // attached.
    cancelAnimation();
    super.onDetachedFromWindow();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    canvas.drawCircle(circleBounds.centerX(), circleBounds.centerY(), circleBounds.width() / 2f, circlePaint);
    // useCenter is false, so an open arc is drawn rather than a pie slice.
    canvas.drawArc(arcBounds, -90f, sweepAngle, false, arcPaint);
    canvas.drawRect(centerBounds, fillPaint);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int wMode = MeasureSpec.getMode(widthMeasureSpec);
    int wSize = MeasureSpec.getSize(widthMeasureSpec);
    int hMode = MeasureSpec.getMode(heightMeasureSpec);
    int hSize = MeasureSpec.getSize(heightMeasureSpec);

    int wUsed = wSize;
    int hUsed = hSize;
    // Without an exact size each side asks for 100 px, capped by an AT_MOST limit: AT_MOST 80
    // gives 80, and UNSPECIFIED gives 100.
    if (wMode != MeasureSpec.EXACTLY) {
      if (wMode == MeasureSpec.AT_MOST) {
        wUsed = Math.min(100, wUsed);
      } else {
        wUsed = 100;
      }
    }

    if (hMode != MeasureSpec.EXACTLY) {
      if (hMode == MeasureSpec.AT_MOST) {
        hUsed = Math.min(100, hUsed);
      } else {
        hUsed = 100;
      }
    }


    // Half stroke widths inset the shapes, because strokes are centred on their bounds and would
    // otherwise be clipped at the view edges.
    float strokeWidthCircle = circleStrokeWidth / 2f;
    float strokeWidthProgress = progressStrokeWidth / 2f;

    int maxRight = (wUsed - getPaddingRight() - (int) (strokeWidthCircle));
    int maxBottom = (hUsed - getPaddingBottom() - (int) (strokeWidthProgress / 2));



    circleBounds.set(
        getPaddingLeft() + strokeWidthCircle,
        getPaddingTop() + strokeWidthCircle,
        maxRight,
        maxBottom
    );

    // The arc rectangle is the circle rectangle shrunk by half the progress stroke, so the thick
    // arc lies inside the outline.
    arcBounds.set(
        circleBounds.left + strokeWidthProgress,
        circleBounds.top + strokeWidthProgress,
        circleBounds.right - strokeWidthProgress,
        circleBounds.bottom - strokeWidthProgress
    );

    timber.log.Timber.v("maxBounds %s", circleBounds);
    timber.log.Timber.v("arcBounds %s", arcBounds);
    timber.log.Timber.v("strokeWidthCircle %s - strokeWidthProgress %s", circleStrokeWidth, progressStrokeWidth);

    // The centre square's half side is one eighth of the arc width minus one stroke width. For
    // example, a 96 px arc with an 8 px stroke gives 11 px, so the square is 22 px.
    float size1Eighth = (arcBounds.width() - progressStrokeWidth) / 8f;
    centerBounds.set(
        arcBounds.centerX() - size1Eighth,
        arcBounds.centerY() - size1Eighth,
        arcBounds.centerX() + size1Eighth,
        arcBounds.centerY() + size1Eighth
    );

    setMeasuredDimension(wUsed, hUsed);
  }

  /**
   * Sets the color of the progress indicator.
   *
   * @param color The color to be used.
   */
  public void setColor(int color) {
    arcPaint.setColor(color);
    circlePaint.setColor(color);
    fillPaint.setColor(color);
    requestLayout();
  }

  public void setProgress(float progress) {
    cancelAnimation();
    // Targets below 0.1 are raised to 0.1, so a small wedge shows even at zero progress. The
    // animation starts from the fraction reached so far, even when the previous animation was cut
    // off part way.
    animateProgress(currentProgress, Math.max(progress, .1f));
  }

  private void initPaints() {
    // The arc stroke is 4 dp and the outline stroke 1 dp, both converted to pixels with the
    // display metrics.
    progressStrokeWidth = Density.dpToPx(4f, getResources().getDisplayMetrics());
    circleStrokeWidth = Density.dpToPx(1f, getResources().getDisplayMetrics());

    arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    arcPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
    arcPaint.setStyle(Paint.Style.STROKE);
    arcPaint.setStrokeWidth(progressStrokeWidth);

    circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
    circlePaint.setStyle(Paint.Style.STROKE);
    circlePaint.setStrokeWidth(circleStrokeWidth);

    fillPaint = new Paint();
    fillPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
    fillPaint.setStyle(Paint.Style.FILL);

    // The rectangles are allocated once and reset in onMeasure, so onDraw creates no objects.
    arcBounds = new RectF();
    circleBounds = new RectF();
    centerBounds = new RectF();
  }

}
