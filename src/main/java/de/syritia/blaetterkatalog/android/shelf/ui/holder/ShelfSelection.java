/*
 * Immutable pairing of a shelf with an optional catalog group selected on it. The catalog may be
 * null while the shelf is annotated non-null, and both are returned exactly as given.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.holder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementGroup;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;

public final class ShelfSelection {

    private final ElementGroup catalog;
    private final Shelf shelf;

    public ShelfSelection(@Nullable ElementGroup catalog, @NonNull Shelf shelf) {
        this.catalog = catalog;
        this.shelf = shelf;
    }

    public @Nullable ElementGroup getCatalog() {
        return catalog;
    }

    public @NonNull Shelf getShelf() {
        return shelf;
    }

}
