/*
 * A ViewPager whose touch handling can be switched off at runtime; while swiping is disabled, both
 * touch hooks return false without reaching ViewPager, so a drag neither starts nor continues a
 * page change.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.views.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager with disableable swipe functionality.
 */
public class SwipeDisablingViewPager extends ViewPager {

    private boolean swipeEnabled = true;

    public SwipeDisablingViewPager(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public SwipeDisablingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here leaves the touch events to the child views instead of letting the
        // pager take them over.
        return isSwipeEnabled() && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSwipeEnabled() && super.onTouchEvent(event);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
