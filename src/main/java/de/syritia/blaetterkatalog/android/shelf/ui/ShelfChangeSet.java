/*
 * Compares two wrapped shelf elements, one before and one after an update, and collects each
 * difference as a tag mapped to the new value. The first constructor does all the work: it checks
 * the enabled flag and the sub-element count, then decides whether the element was added, removed
 * or altered. Only in the altered case does it run the track methods, each of which passes a value
 * and an "unchanged" flag to putChange. For catalogs it also compares the first product and the
 * first relation. Callers then read the result by tag through hasChange and getValue, and can fold
 * several sets together with mergeChanges.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementGroup;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Product;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Relation;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ShelfChangeSet {

    /** The change tag of each known attribute, for an attribute that only the current element has. */
    private static final Map<String, String> ADDED_ATTRIBUTE_CHANGES = new HashMap<String, String>();

    static {
        // These seven keys are the only attributes tracked; any other attribute key is ignored by
        // both passes of trackAttributes.
        ADDED_ATTRIBUTE_CHANGES.put("cat_url", "ATTRIBUTE_CATURL_CHANGED");
        ADDED_ATTRIBUTE_CHANGES.put("cover_url", "ATTRIBUTE_COVERURL_CHANGED");
        ADDED_ATTRIBUTE_CHANGES.put("description", "ATTRIBUTE_DESCRIPTION_CHANGED");
        ADDED_ATTRIBUTE_CHANGES.put("preview_url", "ATTRIBUTE_PREVIEWURL_CHANGED");
        ADDED_ATTRIBUTE_CHANGES.put("search_url", "ATTRIBUTE_SEARCHURL_CHANGED");
        ADDED_ATTRIBUTE_CHANGES.put("public", "ATTRIBUTE_PUBLIC_CHANGED");
        ADDED_ATTRIBUTE_CHANGES.put("version", "ATTRIBUTE_VERSION_CHANGED");
    }

    /**
     * Maps each tag to its new value. The shown methods only ever put into this map, so a merged
     * set keeps every tag from both sides.
     */
    private Map<String, Object> changes = new HashMap<String, Object>();

    /**
     * If either wrapper is null, nothing is recorded and hasChanges() returns false.
     */
    public ShelfChangeSet(ElementWrapper previous, ElementWrapper current) {
        if(previous != null && current != null) {
            // The current enabled value is recorded only when it differs from the previous one.
            if(!previous.getEnabled().equals(current.getEnabled())) {
                this.changes.put("FLAG_SHOW_NOF_SUB_ELEMENTS", current.getEnabled());
            }

            // The sub-element count is recorded for every group element whether or not it changed,
            // so a set built from a group always holds this tag and hasChanges() is true for it.
            if(current.getElement() instanceof ElementGroup) {
                this.changes.put("ELEMENT_NOF_SUB_ELEMENTS", ((ElementGroup)current.getElement()).getNumberOfSubElements());
            }

            // When the element appears, the tag holds the new element; when it disappears, the tag
            // holds null. When both are null, nothing more is recorded.
            if(previous.getElement() == null && current.getElement() != null) {
                this.changes.put("ADDED_OR_REMOVED", current.getElement());
            } else if(previous.getElement() != null && current.getElement() == null) {
                this.changes.put("ADDED_OR_REMOVED", (Object)null);
            } else if(previous.getElement() != null && current.getElement() != null && !previous.getElement().equalsAllFields(current.getElement())) {
                // Field-by-field tracking runs only when equalsAllFields reports a difference.
                // Each track method records its tag only if its own field differs, so one update
                // can yield several tags.
                this.trackName(previous, current);
                this.trackAttributes(previous, current);
                this.trackSortOrder(previous, current);
                this.trackDownloadStatus(previous, current);
                this.trackDownloadId(previous, current);
                this.trackFavorite(previous, current);
                this.trackUpdateAvailable(previous, current);
                this.trackOrphaned(previous, current);
                this.trackPurchased(previous, current);
                this.trackDownloadVersion(previous, current);
                this.trackLastOpenedPage(previous, current);
                this.trackValidFrom(previous, current);
                this.trackValidTo(previous, current);
                this.trackLockedFrom(previous, current);
                // Products and relations are compared only when both elements are catalogs; a
                // catalog replaced by another element type skips them.
                if(previous.getElement() instanceof ElementCatalog && current.getElement() instanceof ElementCatalog) {
                    this.trackProducts((ElementCatalog)previous.getElement(), (ElementCatalog)current.getElement());
                    this.trackRelations((ElementCatalog)previous.getElement(), (ElementCatalog)current.getElement());
                }
            }

        }
    }

    /**
     * The new set shares the other set's map instead of copying it, so a later mergeChanges on
     * either object is seen by both.
     */
    public ShelfChangeSet(ShelfChangeSet other) {
        this.changes = other.changes;
    }

    public boolean hasChanges() {
        return !this.changes.isEmpty();
    }

    /**
     * This tests key presence, so a tag recorded with a null value still counts as a change.
     */
    public boolean hasChange(String tag) {
        return this.changes.containsKey(tag);
    }

    /**
     * Returns null both for an absent tag and for a tag recorded as null, such as a removed
     * element or cleared product. Callers that need to tell these apart must call hasChange first.
     */
    public Object getValue(String tag) {
        return this.hasChange(tag) ? this.changes.get(tag) : null;
    }

    public void mergeChanges(ShelfChangeSet other) {
        // Every tag of other is put into this map, so for a tag both sets hold, other's value
        // wins. Example: this has NAME_CHANGED mapped to "A"; other has NAME_CHANGED mapped to "B"
        // and ISFAVORITE_CHANGED mapped to true. Afterwards this holds "B" and true.
        Iterator iterator = other.changes.keySet().iterator();

        while(iterator.hasNext()) {
            String tag = (String)iterator.next();
            this.changes.put(tag, other.changes.get(tag));
        }

    }

    void trackDownloadStatus(ElementWrapper previous, ElementWrapper current) {
        // Uses the null-safe valuesEqual, so a status going from null to a value counts as a
        // change, while null to null does not.
        this.putChange("DOWNLOADSTATUS_CHANGED", current.getElement().getDownloadStatus(), this.valuesEqual(previous.getElement().getDownloadStatus(),
                current.getElement().getDownloadStatus()));
    }

    void trackDownloadVersion(ElementWrapper previous, ElementWrapper current) {
        this.putChange("DOWNLOADVERSION_CHANGED", current.getElement().getDownloadedVersion(), this.valuesEqual(previous.getElement().getDownloadedVersion(),
                current.getElement().getDownloadedVersion()));
    }

    /**
     * The primitive booleans are compared directly and the tag stores the boxed value. Example:
     * favorite was true and is now false, so unchanged is false and ISFAVORITE_CHANGED maps to
     * Boolean.FALSE.
     */
    void trackFavorite(ElementWrapper previous, ElementWrapper current) {
        this.putChange("ISFAVORITE_CHANGED", Boolean.valueOf(current.getElement().isFavorite()),
                previous.getElement().isFavorite() == current.getElement().isFavorite());
    }

    void trackOrphaned(ElementWrapper previous, ElementWrapper current) {
        this.putChange("ISORPHANED_CHANGED", Boolean.valueOf(current.getElement().isOrphaned()),
                previous.getElement().isOrphaned() == current.getElement().isOrphaned());
    }

    void trackPurchased(ElementWrapper previous, ElementWrapper current) {
        this.putChange("ISPURCHASED_CHANGED", Boolean.valueOf(current.getElement().isPurchased()),
                previous.getElement().isPurchased() == current.getElement().isPurchased());
    }

    void trackUpdateAvailable(ElementWrapper previous, ElementWrapper current) {
        this.putChange("ISUPDATEAVAILABLE_CHANGED", Boolean.valueOf(current.getElement().isUpdateAvailable()),
                previous.getElement().isUpdateAvailable() == current.getElement().isUpdateAvailable());
    }

    void trackLastOpenedPage(ElementWrapper previous, ElementWrapper current) {
        this.putChange("LASTOPENEDPAGEID_CHANGED", current.getElement().getLastOpenedPageId(), this.valuesEqual(previous.getElement().getLastOpenedPageId(),
                current.getElement().getLastOpenedPageId()));
    }

    void trackLockedFrom(ElementWrapper previous, ElementWrapper current) {
        this.putChange("LOCKEDFROM_CHANGED", current.getElement().getLockedFrom(), this.valuesEqual(previous.getElement().getLockedFrom(),
                current.getElement().getLockedFrom()));
    }

    /**
     * Like the other object-valued fields, this stores the current value and is skipped when
     * valuesEqual finds both names equal, including when both are null.
     */
    void trackName(ElementWrapper previous, ElementWrapper current) {
        this.putChange("NAME_CHANGED", current.getElement().getName(), this.valuesEqual(previous.getElement().getName(), current.getElement().getName()));
    }

    void trackSortOrder(ElementWrapper previous, ElementWrapper current) {
        this.putChange("SORTORDER_CHANGED", current.getElement().getSortOrder(), this.valuesEqual(previous.getElement().getSortOrder(), current.getElement()
                .getSortOrder()));
    }

    void trackValidFrom(ElementWrapper previous, ElementWrapper current) {
        this.putChange("VALIDFROM_CHANGED", current.getElement().getValidFrom(), this.valuesEqual(previous.getElement().getValidFrom(), current.getElement()
                .getValidFrom()));
    }

    void trackValidTo(ElementWrapper previous, ElementWrapper current) {
        this.putChange("VALIDTO_CHANGED", current.getElement().getValidTo(), this.valuesEqual(previous.getElement().getValidTo(), current.getElement().getValidTo()));
    }

    /**
     * Only the first product of each catalog is compared, and any further products are ignored. If
     * both lists are empty, nothing is recorded.
     */
    private void trackProducts(ElementCatalog previous, ElementCatalog current) {
        Product previousProduct;
        Product currentProduct;
        if(previous.getProducts().isEmpty() && !current.getProducts().isEmpty()) {
            // Products appeared: previousProduct holds the current catalog's first product here.
            // Passing false forces all six tags in with that product's values.
            previousProduct = (Product)current.getProducts().get(0);
            this.putChange("PRODUCT_INFO_CHANGED", previousProduct.getInfo(), false);
            this.putChange("PRODUCT_PRICE_CHANGED", previousProduct.getShortInfo(), false);
            this.putChange("PRODUCT_PRODIDENT_CHANGED", previousProduct.getProductIdentifier(), false);
            this.putChange("PRODUCT_TRANSID_CHANGED", previousProduct.getTransactionId(), false);
            this.putChange("PRODUCT_VALIDDURATION_CHANGED", previousProduct.getValidDuration(), false);
            this.putChange("ISCONSUMABLE_CHANGED", Boolean.valueOf(previousProduct.isConsumable()), false);
        } else if(!previous.getProducts().isEmpty() && current.getProducts().isEmpty()) {
            // Products vanished: every product tag is recorded as null, including
            // ISCONSUMABLE_CHANGED, which otherwise holds a Boolean.
            this.putChange("PRODUCT_INFO_CHANGED", (Object)null, false);
            this.putChange("PRODUCT_PRICE_CHANGED", (Object)null, false);
            this.putChange("PRODUCT_PRODIDENT_CHANGED", (Object)null, false);
            this.putChange("PRODUCT_TRANSID_CHANGED", (Object)null, false);
            this.putChange("PRODUCT_VALIDDURATION_CHANGED", (Object)null, false);
            this.putChange("ISCONSUMABLE_CHANGED", (Object)null, false);
        } else if(!previous.getProducts().isEmpty() && !current.getProducts().isEmpty()) {
            // Both catalogs have products, so each tag is recorded only where the two first
            // products differ.
            previousProduct = (Product)previous.getProducts().get(0);
            currentProduct = (Product)current.getProducts().get(0);
            this.putChange("PRODUCT_INFO_CHANGED", currentProduct.getInfo(), this.valuesEqual(currentProduct.getInfo(), previousProduct.getInfo()));
            this.putChange("PRODUCT_PRICE_CHANGED", currentProduct.getShortInfo(), this.valuesEqual(currentProduct.getShortInfo(), previousProduct.getShortInfo()));
            this.putChange("PRODUCT_PRODIDENT_CHANGED", currentProduct.getProductIdentifier(), this.valuesEqual(currentProduct.getProductIdentifier(), previousProduct.getProductIdentifier()));
            this.putChange("PRODUCT_TRANSID_CHANGED", currentProduct.getTransactionId(), this.valuesEqual(currentProduct.getTransactionId(), previousProduct.getTransactionId()));
            this.putChange("PRODUCT_VALIDDURATION_CHANGED", currentProduct.getValidDuration(), this.valuesEqual(currentProduct.getValidDuration(), previousProduct.getValidDuration()));
            this.putChange("ISCONSUMABLE_CHANGED", Boolean.valueOf(currentProduct.isConsumable()), currentProduct.isConsumable() == previousProduct.isConsumable());
        }

    }

    /**
     * Relations follow the same three cases as products, and only the first relation of each
     * catalog is compared.
     */
    private void trackRelations(ElementCatalog previous, ElementCatalog current) {
        Relation previousRelation;
        Relation currentRelation;
        if(previous.getRelations().isEmpty() && !current.getRelations().isEmpty()) {
            // Here previousRelation holds the current catalog's first relation, and both tags are
            // forced in with its values.
            previousRelation = (Relation)current.getRelations().get(0);
            this.putChange("ELEMENT_RELATION_TYPE", previousRelation.getRelationType(), false);
            this.putChange("ELEMENT_RELATION_EDITION_SUPPLEMENT", previousRelation.getEditionSupplement(), false);
        } else if(!previous.getRelations().isEmpty() && current.getRelations().isEmpty()) {
            // The relation was removed, so both relation tags are recorded as null.
            this.putChange("ELEMENT_RELATION_TYPE", (Object)null, false);
            this.putChange("ELEMENT_RELATION_EDITION_SUPPLEMENT", (Object)null, false);
        } else if(!previous.getRelations().isEmpty() && !current.getRelations().isEmpty()) {
            previousRelation = (Relation)previous.getRelations().get(0);
            currentRelation = (Relation)current.getRelations().get(0);
            this.putChange("ELEMENT_RELATION_TYPE", currentRelation.getRelationType(), this.valuesEqual(currentRelation.getRelationType(), previousRelation.getRelationType()));
            this.putChange("ELEMENT_RELATION_EDITION_SUPPLEMENT", currentRelation.getEditionSupplement(), this.valuesEqual(currentRelation.getEditionSupplement(), previousRelation.getEditionSupplement()));
        }

    }

    void trackDownloadId(ElementWrapper previous, ElementWrapper current) {
        // The download ids are compared as primitives with == and stored boxed as a Long.
        this.putChange("DOWNLOADID_CHANGED", Long.valueOf(current.getElement().getDownloadId()), previous.getElement().getDownloadId() == current.getElement().getDownloadId());
    }

    /**
     * Keys of both elements are examined, so an attribute that only the current element has is
     * recorded as well.
     */
    void trackAttributes(ElementWrapper previous, ElementWrapper current) {
        Map<String, String> previousAttributes = previous.getElement().getAttributes();
        Map<String, String> currentAttributes = current.getElement().getAttributes();

        // The first pass walks the previous keys. A known key that is now missing is recorded as
        // null. A known key present in both is recorded with its current value when the strings
        // differ. Unknown keys are skipped.
        for(Map.Entry<String, String> entry : previousAttributes.entrySet()) {
            if(!currentAttributes.containsKey(entry.getKey())) {
                // Each known key maps to a fixed tag; these are the same pairs that
                // ADDED_ATTRIBUTE_CHANGES holds for the second pass.
                if(entry.getKey().equals("cat_url")) {
                    this.putChange("ATTRIBUTE_CATURL_CHANGED", null, false);
                }

                if(entry.getKey().equals("cover_url")) {
                    this.putChange("ATTRIBUTE_COVERURL_CHANGED", null, false);
                }

                if(entry.getKey().equals("description")) {
                    this.putChange("ATTRIBUTE_DESCRIPTION_CHANGED", null, false);
                }

                if(entry.getKey().equals("preview_url")) {
                    this.putChange("ATTRIBUTE_PREVIEWURL_CHANGED", null, false);
                }

                if(entry.getKey().equals("search_url")) {
                    this.putChange("ATTRIBUTE_SEARCHURL_CHANGED", null, false);
                }

                if(entry.getKey().equals("public")) {
                    this.putChange("ATTRIBUTE_PUBLIC_CHANGED", null, false);
                }

                if(entry.getKey().equals("version")) {
                    this.putChange("ATTRIBUTE_VERSION_CHANGED", null, false);
                }
            } else {
                if(entry.getKey().equals("cat_url")) {
                    this.putChange("ATTRIBUTE_CATURL_CHANGED", currentAttributes.get(entry.getKey()), currentAttributes.get(entry.getKey()).equals(entry.getValue()));
                }

                if(entry.getKey().equals("cover_url")) {
                    this.putChange("ATTRIBUTE_COVERURL_CHANGED", currentAttributes.get(entry.getKey()), currentAttributes.get(entry.getKey()).equals(entry.getValue()));
                }

                if(entry.getKey().equals("description")) {
                    this.putChange("ATTRIBUTE_DESCRIPTION_CHANGED", currentAttributes.get(entry.getKey()), currentAttributes.get(entry.getKey()).equals(entry.getValue()));
                }

                if(entry.getKey().equals("preview_url")) {
                    this.putChange("ATTRIBUTE_PREVIEWURL_CHANGED", currentAttributes.get(entry.getKey()), currentAttributes.get(entry.getKey()).equals(entry.getValue()));
                }

                if(entry.getKey().equals("search_url")) {
                    this.putChange("ATTRIBUTE_SEARCHURL_CHANGED", currentAttributes.get(entry.getKey()), currentAttributes.get(entry.getKey()).equals(entry.getValue()));
                }

                if(entry.getKey().equals("public")) {
                    this.putChange("ATTRIBUTE_PUBLIC_CHANGED", currentAttributes.get(entry.getKey()), currentAttributes.get(entry.getKey()).equals(entry.getValue()));
                }

                if(entry.getKey().equals("version")) {
                    this.putChange("ATTRIBUTE_VERSION_CHANGED", currentAttributes.get(entry.getKey()), currentAttributes.get(entry.getKey()).equals(entry.getValue()));
                }
            }
        }

        // The second pass catches known keys the first pass never saw. Example: previous has no
        // "description" and current has "description" set to "New", so
        // ATTRIBUTE_DESCRIPTION_CHANGED maps to "New". A key such as "foo" is not in the table and
        // is skipped.
        for(Map.Entry<String, String> entry : currentAttributes.entrySet()) {
            String change = ADDED_ATTRIBUTE_CHANGES.get(entry.getKey());
            if(change != null && !previousAttributes.containsKey(entry.getKey())) {
                // A newly added known attribute is recorded with its new value.
                this.putChange(change, entry.getValue(), false);
            }
        }

    }

    /**
     * The flag is inverted: passing false forces the tag in, which the add and remove branches use
     * to record values unconditionally. A later put to the same tag overwrites the earlier value.
     */
    private void putChange(String tag, Object value, boolean unchanged) {
        if(!unchanged) {
            this.changes.put(tag, value);
        }

    }

    /**
     * Null-safe equality: two nulls are equal, null and any non-null value are not, and otherwise
     * the first value's equals decides.
     */
    private boolean valuesEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    private boolean sameElementType(DownloadStatus first, DownloadStatus second) {
        return first == null && second != null ? Boolean.FALSE : (first == null ? Boolean.TRUE : this.valuesEqual(first.name(), second.name()));
    }

}
