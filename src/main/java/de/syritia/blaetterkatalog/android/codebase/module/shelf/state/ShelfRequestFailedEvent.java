/*
 * Carries the shelf whose load failed and the IOException behind it, as an immutable value with
 * structural equality.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.state;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

/**
 * Loading has failed
 */
public final class ShelfRequestFailedEvent {
    private final Shelf shelf;
    private final IOException exception;

    public ShelfRequestFailedEvent(Shelf shelf, IOException exception) {
        this.shelf = shelf;
        this.exception = exception;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ShelfRequestFailedEvent) {
                ShelfRequestFailedEvent other = (ShelfRequestFailedEvent) o;
                // Intrinsics.areEqual treats two nulls as equal. IOException keeps Throwable's
                // identity equality, so two events holding separate exception instances are never
                // equal.
                if (Intrinsics.areEqual(this.shelf, other.shelf) && Intrinsics.areEqual(this.exception, other.exception)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        Shelf shelf = this.shelf;
        // Null parts hash as 0, so with both null the result is 0 * 31 + 0 = 0.
        int result = (shelf != null ? shelf.hashCode() : 0) * 31;
        IOException exception = this.exception;
        return result + (exception != null ? exception.hashCode() : 0);
    }

    public String toString() {
        return "ShelfRequestFailedEvent(shelf=" + this.shelf + ", exception=" + this.exception + ")";
    }
}
