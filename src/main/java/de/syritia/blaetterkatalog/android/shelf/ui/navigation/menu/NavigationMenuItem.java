package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.view.View;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

/**
 * Drawer entry contract; items are ordered by compareTo, which the shown implementations base on
 * getSortOrder.
 */
public interface NavigationMenuItem extends Comparable<NavigationMenuItem> {
  View getView();

  String getTitle();

  int getLayoutResId();

  void clearActivity();

  void reset();

  void bindView(View view);

  void unbindView();

  boolean isVisible();

  boolean isEnabled();

  void onSelected();

  NavigationItem getParent();

  int getSortOrder();

  void setState(ItemState state);

  boolean isExpandable();

  boolean isContentItem();

  void setActivity(ShelfActivity activity);

  /**
   * Drawer context an item is shown in; items decide enabled state from it.
   */
  enum ItemState {
    SHELF,
    NEWSFEED
  }
}
