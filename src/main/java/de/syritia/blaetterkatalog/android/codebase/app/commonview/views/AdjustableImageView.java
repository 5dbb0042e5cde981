package de.syritia.blaetterkatalog.android.codebase.app.commonview.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Imageview that adjusts it's height to reflect the source image aspect ratio
 *
 */
public class AdjustableImageView extends AppCompatImageView {

    public interface OnMeasuredListener {
        void onMeasured(int width, int height);
    }

    private OnMeasuredListener measuredListener;
    /**
     * Copy of the value given to setAdjustViewBounds, read by onMeasure.
     */
    boolean adjustBounds;

    public AdjustableImageView(Context context) {
        super(context);
    }

    public AdjustableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rounds up, e.g. ceilDiv(7, 2) is 4.
     */
    private int ceilDiv(int x, int y) {
        return (int) Math.ceil(x / (double) y);
    }

    private void applyMeasuredSize(int width, int height) {
        // The listener only hears about sizes from the adjusted path, and it hears before they are
        // applied.
        if (measuredListener != null) {
            measuredListener.onMeasured(width, height);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        boolean fitsExactly = widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY;
        // Standard measuring is used when there is no drawable, bounds adjustment is off, or both
        // sizes are fixed.
        if (getDrawable() == null || !adjustBounds || fitsExactly) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int intrinsicWidth = getDrawable().getIntrinsicWidth();
            int intrinsicHeight = getDrawable().getIntrinsicHeight();
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);

            // Each side is scaled from the other at the drawable's ratio, then clamped to the spec
            // size; an unspecified height is not clamped and the full width is used.
            // Example: a 200x100 drawable in a 300x300 spec gives 600 and 150, measured as
            // 300x150.
            int tempWidth = ceilDiv(heightSize * intrinsicWidth, intrinsicHeight);
            int tempHeight = ceilDiv(widthSize * intrinsicHeight, intrinsicWidth);

            boolean heightUnspecified = heightMode == MeasureSpec.UNSPECIFIED;
            applyMeasuredSize(
                    heightUnspecified ? widthSize : Math.min(tempWidth, widthSize),
                    heightUnspecified ? tempHeight : Math.min(tempHeight, heightSize)
            );
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustBounds) {
        this.adjustBounds = adjustBounds;
        super.setAdjustViewBounds(adjustBounds);
    }

    public void setMeasuredListener(OnMeasuredListener measuredListener) {
        this.measuredListener = measuredListener;
    }
}
