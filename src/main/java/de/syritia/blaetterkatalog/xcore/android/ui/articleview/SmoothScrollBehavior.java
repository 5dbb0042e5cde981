/*
 * Extends the app bar's default behaviour for flings that come from one scroll view, identified by
 * its id. A downward fling that would carry that view past its top expands the bar with animation
 * and consumes the fling. An upward fling collapses the bar and then also lets the default
 * handling run. Flings from any other view get only the default handling.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * App bar behaviour for the article: a fling down in the article's scroll view that reaches its
 * top opens the app bar (with the header picture) in the same motion, a fling up closes it.
 */
public class SmoothScrollBehavior extends AppBarLayout.Behavior {
    private final int scrollViewId;

    public SmoothScrollBehavior(int scrollViewId) {
        this.scrollViewId = scrollViewId;
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child,
                                 @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        if (target.getId() == scrollViewId && target instanceof NestedScrollView) {
            // Negative velocity means moving toward the top, and a tenth of it estimates the
            // travel; e.g. at scrollY 200, a velocity of -3000 gives 200 - 300 = -100, so the bar
            // expands.
            if (velocityY < 0 && target.getScrollY() + velocityY / 10 <= 0) {
                child.setExpanded(true, true);
                return true;
            }
            if (velocityY > 0) {
                child.setExpanded(false, true);
            }
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}
