/*
 * Kotlin-style one-argument predicate that keeps or drops a shelf element according to bits of a
 * filter mask; invoke boxes the result of matches.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FilterPredicate extends Lambda<Boolean> implements Function1<Element, Boolean> {
    final int mask;

    FilterPredicate(int mask) {
        super(1);
        this.mask = mask;
    }

    // Each set bit of the mask (1, 2, 8) adds a condition the element has to meet.
    public final boolean matches(Element element) {
        boolean matchesAll = true;
        // Bit 1 drops elements that are neither containers nor offline-available, bit 2 drops
        // non-containers that are offline, and bit 8 drops containers. Other bits, such as 4, add
        // no condition. Example: mask 3 keeps only containers.
        if ((mask & 1) == 1 && !element.isContainer() && !element.isOfflineAvailable()) {
            matchesAll = false;
        }

        if (matchesAll && (mask & 2) == 2) {
            matchesAll = (element.isContainer() || !element.isOfflineAvailable());
        }

        if (matchesAll && (mask & 8) == 8) {
            matchesAll = !element.isContainer();
        }

        return matchesAll;
    }

    @Override
    public Boolean invoke(Element element) {
        return this.matches(element);
    }
}
