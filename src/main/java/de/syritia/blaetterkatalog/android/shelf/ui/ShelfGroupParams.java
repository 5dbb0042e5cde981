package de.syritia.blaetterkatalog.android.shelf.ui;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import i.z.d.i_2;

public final class ShelfGroupParams {
  /**
   * Only checks that all arguments are non-null; none of them are stored.
   */
  public ShelfGroupParams(ElementContainer group, Shelf shelf, String shelfId,
                   String groupId) {
    i_2.d(group, "group");
    i_2.d(shelf, "shelf");
    i_2.d(shelfId, "shelfId");
    i_2.d(groupId, "groupId");
  }
}
