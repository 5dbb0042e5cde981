/*
 * RecyclerView decoration that puts a fixed gap before items along the scroll axis of a
 * LinearLayoutManager: a top offset in vertical lists and a left offset in horizontal ones. The
 * first item only gets this gap with includeFirst. With includeLast, the last item also gets a
 * trailing bottom or right gap.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

  private final int spacing;
  private final boolean includeFirst;
  private final boolean includeLast;

  public SpaceItemDecoration(int spacing) {
    this(spacing, false, false);
  }

  private int getItemCount(RecyclerView recyclerView) {
    // Assumes an adapter is set. getItemOffsets only calls this when includeLast is true.
    return recyclerView.getAdapter().getItemCount();

  }

  private int getOrientation(RecyclerView recyclerView) {
    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
      LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
      return layoutManager.getOrientation();
    } else {
      // Any other layout manager, including none at all, throws instead of guessing an axis.
      // Subclasses such as GridLayoutManager pass the instanceof check.
      throw new IllegalStateException("SpaceItemDecoration can only be used with a LinearLayoutManager.");
    }
  }

  public SpaceItemDecoration(int spacing, boolean includeFirst, boolean includeLast) {
    this.spacing = spacing;
    this.includeFirst = includeFirst;
    this.includeLast = includeLast;
  }

  @Override
  public void getItemOffsets(Rect outOffsets, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outOffsets, view, parent, state);

    // A zero or negative spacing leaves the offsets as the base class set them.
    if (spacing <= 0) return;

    // Every item from position 1 onward gets the leading gap; position 0 only gets it with
    // includeFirst. Example: a vertical list with spacing 8, three items and includeLast gives top
    // offsets 0, 8 and 8, plus a bottom offset of 8 on the third item.
    if ((includeFirst && parent.getChildLayoutPosition(view) < 1) || parent.getChildLayoutPosition(view) >= 1) {

      if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
        outOffsets.top = spacing;
      } else {
        outOffsets.left = spacing;
      }
    }

    // The last item is found by comparing its adapter position with the adapter's item count minus
    // one.
    if (includeLast && (parent.getChildAdapterPosition(view) == (getItemCount(parent) - 1))) {

      if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
        outOffsets.bottom = spacing;
      } else {
        outOffsets.right = spacing;
      }

    }
  }

}
