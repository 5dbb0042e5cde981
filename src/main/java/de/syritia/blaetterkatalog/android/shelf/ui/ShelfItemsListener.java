/*
 * Callback interface for changes to shelf items. Each of the five methods receives the Element
 * that was added, removed, changed, moved or updated.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

public interface ShelfItemsListener {
  void onItemsAdded(Element element);
  void onItemsRemoved(Element element);
  void onItemsChanged(Element element);
  void onItemMoved(Element element);
  void onItemsUpdated(Element element);
}
