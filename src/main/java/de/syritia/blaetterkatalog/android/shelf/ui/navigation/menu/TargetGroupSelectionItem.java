/*
 * Drawer content item that embeds a CountryFragment in its row instead of showing a title.
 * bindView runs when the pager builds the row: it stores the view, makes a new fragment and, when
 * an activity is set, commits that fragment into R.id.empty_layout. unbindView drops both
 * references. The item state, which is SHELF at start and after reset(), decides together with the
 * target group count whether the item is enabled. It is a content item but not expandable, so a
 * tap calls onSelected, which does nothing.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import de.syritia.blaetterkatalog.android.codebase.app.language.CountryFragment;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

/**
 * Drawer content item that shows the country selection fragment inside its view.
 */
public class TargetGroupSelectionItem implements NavigationMenuItem {

  protected android.view.View view;
  private final NavigationItem parent;
  private final Localizer catalog;
  private ShelfActivity activity;
  private ItemState state;
  private CountryFragment targetGroupFragment;

  public TargetGroupSelectionItem(
      TargetGroupMenuItem parent,
      Localizer catalog) {
    // The state starts as SHELF, one of the two states in which isEnabled can return true.
    this.state = ItemState.SHELF;
    this.parent = parent;
    this.catalog = catalog;
  }

  @Override
  public android.view.View getView() {
    return view;
  }

  @Override
  public String getTitle() {
    // Returns null, so this item shows no title text.
    return null;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.drawer_menu_empty_item;
  }

  @Override
  public void clearActivity() {
    // Clearing the activity leaves the current fragment reference in place; it only affects later
    // binds.
    activity = null;
  }

  @Override
  public void reset() {
    this.state = ItemState.SHELF;
  }

  @Override
  public void bindView(android.view.View view) {
    this.view = view;
    // Each bind makes a new fragment; if no activity is set, it is created but never added.
    targetGroupFragment = CountryFragment.newInstance(false);
    if (getActivity() != null) {
      FragmentTransaction transaction = getActivity()
              .getSupportFragmentManager()
              .beginTransaction();
      // Replaces whatever is in empty_layout under the tag "target_group_selection", so the bound
      // view must contain that container.
      transaction.replace(
          R.id.empty_layout, targetGroupFragment, "target_group_selection");
      // commit() schedules the transaction rather than running it at once, so the fragment is
      // attached after bindView returns.
      transaction.commit();
    }
  }

  public FragmentActivity getActivity() {
    return activity;
  }

  @Override
  public void unbindView() {
    // Only the references are dropped; MenuPagerAdapter's preparePage calls this when the item's
    // page is removed.
    targetGroupFragment = null;
    view = null;
  }

  @Override
  public boolean isVisible() {
    return true;
  }

  @Override
  public boolean isEnabled() {
    // Shown as enabled only when there are at least two target groups; a missing config or list
    // disables it.
    return (state == ItemState.SHELF || state == ItemState.NEWSFEED)
        && catalog.getTargetGroupManager() != null
        && catalog.getTargetGroupManager().getGroupsOfCurrentCatalog() != null
        && catalog.getTargetGroupManager().getGroupsOfCurrentCatalog().size() > 1;
  }

  @Override
  public void onSelected() {}

  @Override
  public NavigationItem getParent() {
    return parent;
  }

  @Override
  public int getSortOrder() {
    // Sort value 0 orders this item before any item with a positive value in compareTo.
    return 0;
  }

  @Override
  public void setState(ItemState state) {
    // Any state other than SHELF or NEWSFEED makes isEnabled false, whatever the group count.
    this.state = state;
  }

  @Override
  public boolean isExpandable() {
    return false;
  }

  @Override
  public boolean isContentItem() {
    return true;
  }

  @Override
  public int compareTo(NavigationMenuItem other) {
    // Unlike HeadlineMenuItem, a null other here throws NullPointerException.
    return (Integer.valueOf(this.getSortOrder())).compareTo(other.getSortOrder());
  }

  @Override
  public void setActivity(ShelfActivity activity) {
    // bindView adds the fragment only when an activity is set, so this call must come before the
    // row is bound.
    this.activity = activity;
  }
}
