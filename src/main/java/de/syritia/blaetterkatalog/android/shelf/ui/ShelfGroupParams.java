/*
 * Checks at construction that group, shelf, shelfId and groupId are all non-null, and throws
 * through Kotlin's Intrinsics otherwise. The constructor assigns none of them, so an instance
 * holds no values.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import kotlin.jvm.internal.Intrinsics;

public final class ShelfGroupParams {
  public ShelfGroupParams(ElementContainer group, Shelf shelf, String shelfId,
                   String groupId) {
    Intrinsics.checkParameterIsNotNull(group, "group");
    Intrinsics.checkParameterIsNotNull(shelf, "shelf");
    Intrinsics.checkParameterIsNotNull(shelfId, "shelfId");
    Intrinsics.checkParameterIsNotNull(groupId, "groupId");
  }
}
