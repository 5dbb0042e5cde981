/*
 * Filters a shelf's elements with a bit mask. The mask comes from the caller when shouldFilter
 * accepts it, and otherwise from the filter stored in settings. filterElements builds a
 * FilterPredicate and keeps the elements it matches. applyFilter always runs with the stored
 * filter, because it passes mask 0.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;
import timber.log.Timber;

public final class ShelfFilter {


    /**
     * Settings key of the selected filter, which is stored as a decimal string.
     */
    private static final String SETTINGS_FILTER_ID = "SELECTED_FILTER";
    /**
     * All four bits 1, 2, 4 and 8; shouldFilter does not accept a larger mask as given.
     */
    public static final int FILTER_ALL = 15;
    /**
     * Bit 4 adds no condition in FilterPredicate. shouldFilter accepts it only when the localizer
     * has content with a specials path.
     */
    public static final int FILTER_SPECIALS = 4;
    private final Settings settings;
    private final Localizer localizer;

    static {
        new Companion(null);
    }


    public ShelfFilter(Settings settings, Localizer localizer) {
        this.settings = settings;
        this.localizer = localizer;
    }


    public final int getSelectedFilter() {
        String selectedFilter = this.settings.getString(SETTINGS_FILTER_ID, "0");
        // A missing value reads as 0; a non-numeric value makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(selectedFilter);
    }

    public final boolean isFilterEnabled() {
        // Compared ignoring case, so TRUE also enables it; a missing property reads as false.
        return StringsKt.equals(this.settings.getProperty("filter.enabled", "false"), "true", true);
    }


    private final FilterPredicate createPredicate(int mask) {
        return new FilterPredicate(mask);
    }


    public final void applyFilter(ElementContainer container) {
        if (container != null) {
            List<Element> elements = container.getElements();
            List<Element> nonNullElements = elements != null ? elements : CollectionsKt.<Element>emptyList();
            // Defaults 2 forces the mask to 0, so the elements are always filtered with the stored
            // filter. A null element list becomes empty.
            container.setElements(filterElementsWithDefaults(this, nonNullElements, 0, 2, null));
        }
    }

    public final boolean matchesMask(int mask) {
        // True only when every bit of mask is set in the selected filter. Example: a selected 5
        // with mask 4 gives 5 & 4 = 4, true; with mask 2 it gives 0, false.
        return isFilterEnabled() && (getSelectedFilter() & mask) == mask;
    }

    // When bit 2 of defaults is set, the mask falls back to 0.
    public static  List filterElementsWithDefaults(ShelfFilter filter, List elements, int mask, int defaults, Object marker) {
        if (((defaults & 2) != 0)) {
            mask = 0;
        }

        return filter.filterElements(elements, mask);
    }

    public final List<Element> filterElements(List<? extends Element> elements, int mask) {
        List result;
        Collection filtered;
        // A mask that shouldFilter rejects is replaced by the stored filter, so filtering still
        // happens. A stored 0 keeps every element, and both branches return a new list.
        if (shouldFilter(mask)) {
            FilterPredicate predicate = this.createPredicate(mask);
            filtered = (Collection)(new ArrayList());

            for (Element element : (List<? extends Element>) elements) {
                if (predicate.matches(element)) {
                    filtered.add(element);
                }
            }

            result = (List)filtered;
        } else {
            FilterPredicate predicate = this.createPredicate(this.getSelectedFilter());
            filtered = (Collection)(new ArrayList());

            for (Element element : (List<? extends Element>) elements) {
                if (predicate.matches(element)) {
                    filtered.add(element);
                }
            }

            result = (List)filtered;
        }

        return result;
    }

    public final boolean shouldFilter(int filterMask) {
        Timber.i("Current filterMask %d FilterAll Mask %d", filterMask, FILTER_ALL);
        // Example: 0 and 16 fall back to the stored filter, 3 is used, and 4 is used only when
        // hasNamedContent is true. A negative mask passes every check and is used.
        if (filterMask == 0) {
            return false;
        } else if (filterMask > FILTER_ALL) {
            return false;
        } else if (filterMask == FILTER_SPECIALS) {
            Boolean shouldFilter = ShelfHelper.hasNamedContent(localizer);
            return shouldFilter;
        } else {
            return true;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
