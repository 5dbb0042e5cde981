/*
 * Converts domain catalog objects into new, unmanaged Realm objects. write(Element) builds a
 * RealmElement with its type link, attribute images, product links and relations; the write
 * overloads build country, target group and shelf type objects; toRealm builds a RealmShelf using
 * those overloads. Nothing is written to a Realm here, so callers copy the result in themselves.
 * Every list on a returned element is a fresh RealmList, empty when there is nothing to store, and
 * relations are written one level deep.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Country;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Product;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Relation;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.RelationHolder;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.TargetGroup;

import io.realm.RealmList;

import java.util.Date;
import java.util.Map;

/**
 * Builds unmanaged Realm objects from domain ones, ready to be copied into a Realm; the reverse of
 * RealmElementMapper. Each method maps null to null.
 */
public final class RealmElementWriter {

    private RealmElementWriter() {
    }

    /**
     * The element with its type, attributes (as images), products and relations.
     */
    public static RealmElement write(Element element) {
        return write(element, true);
    }

    // A supplement of a relation is written without its own relations, so that two elements that
    // refer to each other do not recurse.
    private static RealmElement write(Element element, boolean withRelations) {
        if (element == null) {
            return null;
        }
        RealmElement realmElement = new RealmElement();
        realmElement.setIdentifier(element.getIdentifier());
        realmElement.setName(element.getName());

        // A new type object is made for each element and holds the enum constant name;
        // getElementType() must return a value, because name() is called on it directly.
        RealmElementType type = new RealmElementType();
        type.setName(element.getElementType().name());
        realmElement.setElementType(type);

        // Stores the constant name, or null when the element has no status; the Mapper turns it
        // back with fromName.
        realmElement.setDownloadStatus(element.getDownloadStatus() != null ? element.getDownloadStatus().name() : null);
        realmElement.setDownloadId(element.getDownloadId());
        realmElement.setDownloadedVersion(element.getDownloadedVersion());
        realmElement.setDownloadDate(element.getDownloadDate());
        realmElement.setLastOpenedPageId(element.getLastOpenedPageId());
        // Version is kept in its own column; the Mapper merges it back into the attributes under
        // "version".
        realmElement.setVersion(element.getVersion());
        realmElement.setFavorite(element.isFavorite());
        realmElement.setUpdateAvailable(element.isUpdateAvailable());
        realmElement.setOrphaned(element.isOrphaned());
        realmElement.setPurchased(element.isPurchased());
        realmElement.setLocked(element.isLocked());
        realmElement.setSortOrder(element.getSortOrder());
        // Dates are copied, so later changes to the domain object's Date do not reach the stored
        // object before it is copied into a Realm.
        realmElement.setReleaseDate(copy(element.getReleaseDate()));
        realmElement.setExpiryDate(copy(element.getExpiryDate()));
        realmElement.setValidFrom(copy(element.getValidFrom()));
        realmElement.setValidTo(copy(element.getValidTo()));
        realmElement.setLockedFrom(copy(element.getLockedFrom()));

        // Each attribute entry becomes one image, with the key as type and the value as url, in
        // the map's iteration order; getAttributes() must not return null, because it is iterated
        // directly.
        RealmList<RealmImage> images = new RealmList<RealmImage>();
        for (Map.Entry<String, String> attribute : element.getAttributes().entrySet()) {
            RealmImage image = new RealmImage();
            image.setType(attribute.getKey());
            image.setUrl(attribute.getValue());
            images.add(image);
        }
        realmElement.setImages(images);

        // The list is created even for non-catalogs, so the stored list is empty rather than null
        // when there are no products.
        RealmList<ShelfLink> products = new RealmList<ShelfLink>();
        if (element instanceof ElementCatalog && ((ElementCatalog) element).getProducts() != null) {
            for (Product product : ((ElementCatalog) element).getProducts()) {
                products.add(write(product));
            }
        }
        realmElement.setProducts(products);

        // Likewise, the relation list stays empty when relations are turned off, when the element
        // is not a RelationHolder or when it holds none.
        RealmList<ShelfSeries> relations = new RealmList<ShelfSeries>();
        if (withRelations && element instanceof RelationHolder && ((RelationHolder) element).getRelations() != null) {
            for (Relation relation : ((RelationHolder) element).getRelations()) {
                ShelfSeries realmRelation = new ShelfSeries();
                realmRelation.setIdentifier(relation.getIdentifier());
                realmRelation.setRelationType(relation.getRelationType());
                // false writes the supplement without its relations: if A relates to B and B
                // relates back to A, A is stored with B, B's relations are left empty, and the
                // writing does not loop.
                realmRelation.setEditionSupplement(write(relation.getEditionSupplement(), false));
                relations.add(realmRelation);
            }
        }
        realmElement.setRelations(relations);
        return realmElement;
    }

    /**
     * No null check, so every product in a catalog's list must be non-null.
     */
    private static ShelfLink write(Product product) {
        ShelfLink realmProduct = new ShelfLink();
        realmProduct.setProductIdentifier(product.getProductIdentifier());
        realmProduct.setTransactionId(product.getTransactionId());
        realmProduct.setInfo(product.getInfo());
        realmProduct.setShortInfo(product.getShortInfo());
        realmProduct.setValidDuration(product.getValidDuration());
        realmProduct.setConsumable(product.isConsumable());
        return realmProduct;
    }

    /**
     * name is the primary key of ShelfAsset, so countries with the same name map to the same
     * stored row, which carries this selection flag.
     */
    public static ShelfAsset write(Country country) {
        if (country == null) {
            return null;
        }
        ShelfAsset realmCountry = new ShelfAsset();
        realmCountry.setName(country.getName());
        realmCountry.setSelected(country.isSelected());
        return realmCountry;
    }

    public static ShelfPublisher write(TargetGroup targetGroup) {
        if (targetGroup == null) {
            return null;
        }
        ShelfPublisher realmTargetGroup = new ShelfPublisher();
        realmTargetGroup.setName(targetGroup.getName());
        realmTargetGroup.setSelected(targetGroup.isSelected());
        return realmTargetGroup;
    }

    public static ShelfCategory write(ShelfType shelfType) {
        if (shelfType == null) {
            return null;
        }
        ShelfCategory realmShelfType = new ShelfCategory();
        realmShelfType.setName(shelfType.getName());
        realmShelfType.setSelected(shelfType.isSelected());
        return realmShelfType;
    }

    /**
     * The shelf without its elements (those are stored as RealmPosition). The shelf's subtitle and
     * selected item are the archive year and month of an archive shelf, and are stored as such so
     * that shelf queries can filter by them.
     */
    public static RealmShelf toRealm(Shelf shelf) {
        if (shelf == null) {
            return null;
        }
        RealmShelf realmShelf = new RealmShelf();
        realmShelf.setIdentifier(shelf.getIdentifier());
        realmShelf.setRootIdentifier(shelf.getRootIdentifier());
        realmShelf.setName(shelf.getName());
        realmShelf.setUrl(shelf.getUrl());
        realmShelf.setChecksum(shelf.getChecksum());
        realmShelf.setLastLoadedDate(copy(shelf.getLastLoadedDate()));
        realmShelf.setLoginRequired(shelf.isLoginRequired());
        // The selected item is stored twice, as is and as archiveMonth, and the subtitle goes to
        // archiveYear: subtitle "Y" with selected item "M" gives selectedItem "M", archiveYear "Y"
        // and archiveMonth "M".
        realmShelf.setSelectedItem(shelf.getSelectedItem());
        realmShelf.setArchiveYear(shelf.getSubtitle());
        realmShelf.setArchiveMonth(shelf.getSelectedItem());
        realmShelf.setCountry(write(shelf.getCountry()));
        realmShelf.setTargetGroup(write(shelf.getTargetGroup()));
        realmShelf.setShelfType(write(shelf.getShelfType()));
        return realmShelf;
    }

    /**
     * Null stays null; any other date becomes a new Date with the same millisecond value.
     */
    private static Date copy(Date date) {
        return date == null ? null : new Date(date.getTime());
    }
}
