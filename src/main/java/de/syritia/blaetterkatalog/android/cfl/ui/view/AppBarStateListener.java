/*
 * Turns the app bar's continuous vertical offset into three states and reports each change once to
 * the abstract onStateChanged. An offset of 0 means expanded. An offset whose magnitude reaches
 * the total scroll range means collapsed, and anything in between is idle.
 */
package de.syritia.blaetterkatalog.android.cfl.ui.view;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {
    public enum ScrollState {
      EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Starts as IDLE, so a first offset in the middle range reports nothing, while a first offset
     * of 0 reports EXPANDED.
     */
    private ScrollState state = ScrollState.IDLE;

    public abstract void onStateChanged(AppBarLayout appBarLayout, ScrollState state);

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
      if (verticalOffset == 0) {
        if (state != ScrollState.EXPANDED) {
          onStateChanged(appBarLayout, ScrollState.EXPANDED);
        }
        state = ScrollState.EXPANDED;
      } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
        if (state != ScrollState.COLLAPSED) {
          onStateChanged(appBarLayout, ScrollState.COLLAPSED);
        }
        state = ScrollState.COLLAPSED;
      } else {
        if (state != ScrollState.IDLE) {
          onStateChanged(appBarLayout, ScrollState.IDLE);
        }
        state = ScrollState.IDLE;
      }
    }
}
