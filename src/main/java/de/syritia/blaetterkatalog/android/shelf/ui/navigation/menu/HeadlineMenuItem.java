/*
 * Headline row of a navigation menu that shows its parent's title and does nothing when selected.
 * Its view exists only between bindView and unbindView: bindView stores the inflated row and
 * writes the parent title into it, and unbindView drops the reference. The item starts in SHELF
 * and reset returns it there; setState may switch it. isEnabled is true for both values of
 * ItemState and false only if null is set. The activity hooks are empty, and compareTo orders
 * items by getSortOrder, with -99 placing the headline before higher orders.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.view.View;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

class HeadlineMenuItem implements NavigationMenuItem {

  private final NavigationItem parent;
  /**
   * Only read by isEnabled; constructor and reset both set SHELF.
   */
  private ItemState state;
  /**
   * Non-null only after bindView and before unbindView, so getView returns null outside that
   * window.
   */
  private View headlineView;

  /**
   * Private so that instances are made through the static create method.
   */
  private HeadlineMenuItem(NavigationItem parent) {
    this.state = ItemState.SHELF;
    this.parent = parent;
  }

  static HeadlineMenuItem create(NavigationItem parent) {
    return new HeadlineMenuItem(parent);
  }

  @Override
  public View getView() {
    return headlineView;
  }

  @Override
  public String getTitle() {
    return parent.getTitle();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.drawer_menu_navigation_headline;
  }

  @Override
  public void clearActivity() {
  }

  @Override
  public void reset() {
    state = ItemState.SHELF;
  }

  @Override
  public void bindView(View view) {
    this.headlineView = view;
    // Expects the row inflated from getLayoutResId to contain the headline text view; if it is
    // absent, findViewById returns null and setText throws.
    TextView textView = headlineView.findViewById(R.id.drawer_menu_navigation_headline_text);
    // The title is read once at bind time, so a later change of the parent's title appears only
    // after the row is bound again.
    textView.setText(getTitle());
  }

  @Override
  public void unbindView() {
    headlineView = null;
  }

  @Override
  public boolean isVisible() {
    return true;
  }

  @Override
  public boolean isEnabled() {
    // With SHELF and NEWSFEED as the only enum values, this is false only when setState(null) was
    // called.
    return state == ItemState.SHELF || state == ItemState.NEWSFEED;
  }

  @Override
  public void onSelected() {
  }

  @Override
  public NavigationItem getParent() {
    return parent;
  }

  @Override
  public int getSortOrder() {
    // Sort order -99 places the headline before items with higher orders, such as
    // TargetGroupSelectionItem at 0 and FaqMenuItem at 10.
    return -99;
  }

  @Override
  public void setState(ItemState state) {
    this.state = state;
  }

  @Override
  public boolean isExpandable() {
    return false;
  }

  @Override
  public boolean isContentItem() {
    return false;
  }

  @Override
  public int compareTo(NavigationMenuItem other) {
    // A null other makes this item compare greater; otherwise it is an ascending comparison of
    // sort orders, e.g. -99 against 10 gives -1, so the headline sorts first.
    return other == null
        ? 1
        : Integer.valueOf(this.getSortOrder()).compareTo(other.getSortOrder());
  }

  @Override
  public void setActivity(ShelfActivity activity) {
  }
}
