/*
 * Shows one page dot as an image that switches between an empty and a filled circle drawable; both
 * drawables are loaded once when the dot is built, and setSelected picks which one is shown.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.views.viewpager;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

import de.syritia.blaetterkatalog.android.codebase.app.R;

/**
 * Dot which is displayed on ViewPagerIndicator.
 */
public class PagerDotView extends AppCompatImageView {

    private Drawable emptyDrawable;
    private Drawable filledDrawable;

    public PagerDotView(Context context) {
        super(context);
        loadDrawables();
    }

    private void loadDrawables() {
        @DrawableRes int emptyRes = R.drawable.view_pager_circle_empty;
        emptyDrawable = AppCompatResources.getDrawable(getContext(), emptyRes);
        @DrawableRes int filledRes = R.drawable.view_pager_circle_filled;
        filledDrawable = AppCompatResources.getDrawable(getContext(), filledRes);

        // Every dot starts out in the empty state.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        // Scale type and bounds are set again on each switch, so either drawable is centred and
        // fitted inside the dot.
        setImageDrawable(selected ? filledDrawable : emptyDrawable);
        setScaleType(ScaleType.CENTER_INSIDE);
        setAdjustViewBounds(true);
        invalidate();
    }
}
