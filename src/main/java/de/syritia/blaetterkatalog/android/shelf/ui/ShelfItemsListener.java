package de.syritia.blaetterkatalog.android.shelf.ui;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element2;

/**
 * Callbacks for changes to shelf items; each change passes one element.
 */
public interface ShelfItemsListener {
  void onItemsAdded(Element2 element);
  void onItemsRemoved(Element2 element);
  void onItemsChanged(Element2 element);
  void onItemMoved(Element2 element);
  void onItemsUpdated(Element2 element);
}
