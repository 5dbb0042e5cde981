/*
 * Contract for one row of the shelf navigation menu, covering view binding (getLayoutResId,
 * bindView, getView, unbindView), activity attachment, state, visibility, expandability and
 * ordering. Items compare against each other, normally by sort order. The five default methods
 * each forward one-to-one to an abstract method and add no behaviour of their own.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.view.View;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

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

  /** ShelfActivity's name for setActivity. */
  default void attach(ShelfActivity activity) {
    setActivity(activity);
  }

  /** ShelfActivity's name for clearActivity. */
  default void detach() {
    clearActivity();
  }

  /** ShelfActivity's name for unbindView. */
  default void release() {
    unbindView();
  }

  /** ShelfActivity's name for reset. */
  default void reload() {
    reset();
  }

  /** ShelfActivity's name for setState. */
  default void updateState(ItemState state) {
    setState(state);
  }

  /**
   * Values an item receives through setState or updateState; HeadlineMenuItem counts both as
   * enabled.
   */
  enum ItemState {
    SHELF,
    NEWSFEED
  }
}
