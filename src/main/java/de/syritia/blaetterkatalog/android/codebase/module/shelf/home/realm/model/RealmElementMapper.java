/*
 * Turns stored Realm objects back into domain catalog objects. map(RealmElement) rebuilds an
 * Element with its attributes, products and relations, the map overloads rebuild country, target
 * group and shelf type, and toShelf rebuilds a Shelf by calling those overloads for its links.
 * Each result is newly created and filled field by field, and dates are copied into new Date
 * instances. Relations go one level deep: a relation's supplement passes through the same element
 * code with relations turned off.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Country;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Product;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Relation;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.RelationHolder;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.TargetGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds domain objects from stored ones; the reverse of RealmElementWriter. Each method maps null
 * to null. The results are plain objects that stay usable after the Realm is closed.
 */
public final class RealmElementMapper {

    private RealmElementMapper() {
    }

    /**
     * An element of the stored element's type (a catalog if the type is unknown), with its
     * attributes, products and relations.
     */
    public static Element map(RealmElement realmElement) {
        return map(realmElement, true);
    }

    // A supplement of a relation is mapped without its own relations, so that two elements that
    // refer to each other do not recurse.
    private static Element map(RealmElement realmElement, boolean withRelations) {
        if (realmElement == null) {
            return null;
        }
        // A missing type link is passed on as a null name rather than failing here; createElement
        // decides the element class.
        String typeName = realmElement.getElementType() != null ? realmElement.getElementType().getName() : null;
        Element element = ElementType.createElement(typeName);
        element.setIdentifier(realmElement.getIdentifier());
        element.setName(realmElement.getName());
        // The stored constant name is turned back into a DownloadStatus by fromName, the
        // counterpart of the name() call in RealmElementWriter.
        element.setDownloadStatus(DownloadStatus.fromName(realmElement.getDownloadStatus()));
        element.setDownloadId(realmElement.getDownloadId());
        element.setDownloadedVersion(realmElement.getDownloadedVersion());
        element.setDownloadDate(realmElement.getDownloadDate());
        element.setLastOpenedPageId(realmElement.getLastOpenedPageId());
        element.setFavorite(realmElement.isFavorite());
        element.setUpdateAvailable(realmElement.isUpdateAvailable());
        element.setOrphaned(realmElement.isOrphaned());
        element.setPurchased(realmElement.isPurchased());
        element.setSortOrder(realmElement.getSortOrder());
        // Dates are copied, so the returned element never shares a mutable Date with the
        // Realm-managed object.
        element.setReleaseDate(copy(realmElement.getReleaseDate()));
        element.setExpiryDate(copy(realmElement.getExpiryDate()));
        element.setValidFrom(copy(realmElement.getValidFrom()));
        element.setValidTo(copy(realmElement.getValidTo()));
        element.setLockedFrom(copy(realmElement.getLockedFrom()));

        // A fresh map is always set, so the element gets an empty map rather than null when no
        // images are stored.
        Map<String, String> attributes = new HashMap<String, String>();
        if (realmElement.getImages() != null) {
            for (RealmImage image : realmElement.getImages()) {
                // Entries are put in list order, so when two images share a type the later url
                // wins: [cover→a, cover→b] gives cover→b.
                attributes.put(image.getType(), image.getUrl());
            }
        }
        // The version field is added to the attributes only when no image already supplies
        // "version": an image version→"3" with field version "4" keeps "3", while with no such
        // image the field gives "4".
        if (realmElement.getVersion() != null && !attributes.containsKey("version")) {
            attributes.put("version", realmElement.getVersion());
        }
        element.setAttributes(attributes);

        // Products are restored only onto catalogs; a null stored list leaves the catalog's
        // products untouched instead of setting an empty list.
        if (element instanceof ElementCatalog && realmElement.getProducts() != null) {
            List<Product> products = new ArrayList<Product>();
            for (ShelfLink realmProduct : realmElement.getProducts()) {
                products.add(map(realmProduct));
            }
            ((ElementCatalog) element).setProducts(products);
        }
        // Each stored ShelfSeries becomes one Relation, appended with addRelation in list order to
        // whatever the new element already holds.
        if (withRelations && element instanceof RelationHolder && realmElement.getRelations() != null) {
            for (ShelfSeries realmRelation : realmElement.getRelations()) {
                Relation relation = new Relation();
                relation.setIdentifier(realmRelation.getIdentifier());
                relation.setRelationType(realmRelation.getRelationType());
                // Passing false ends the recursion here: the supplement comes back without
                // relations even if it has stored ones, and a null supplement maps to null.
                relation.setEditionSupplement(map(realmRelation.getEditionSupplement(), false));
                ((RelationHolder) element).addRelation(relation);
            }
        }
        return element;
    }

    /**
     * Has no null check, so it is only called with entries of a product list; all six product
     * fields are copied one to one.
     */
    private static Product map(ShelfLink realmProduct) {
        Product product = new Product();
        product.setProductIdentifier(realmProduct.getProductIdentifier());
        product.setTransactionId(realmProduct.getTransactionId());
        product.setInfo(realmProduct.getInfo());
        product.setShortInfo(realmProduct.getShortInfo());
        product.setValidDuration(realmProduct.getValidDuration());
        product.setConsumable(realmProduct.isConsumable());
        return product;
    }

    /**
     * Rebuilds a country from its name and selection flag; target groups and shelf types below are
     * rebuilt the same way.
     */
    public static Country map(ShelfAsset realmCountry) {
        if (realmCountry == null) {
            return null;
        }
        Country country = new Country();
        country.setName(realmCountry.getName());
        country.setSelected(realmCountry.isSelected());
        return country;
    }

    public static TargetGroup map(ShelfPublisher realmTargetGroup) {
        if (realmTargetGroup == null) {
            return null;
        }
        TargetGroup targetGroup = new TargetGroup();
        targetGroup.setName(realmTargetGroup.getName());
        targetGroup.setSelected(realmTargetGroup.isSelected());
        return targetGroup;
    }

    public static ShelfType map(ShelfCategory realmShelfType) {
        if (realmShelfType == null) {
            return null;
        }
        ShelfType shelfType = new ShelfType();
        shelfType.setName(realmShelfType.getName());
        shelfType.setSelected(realmShelfType.isSelected());
        return shelfType;
    }

    /**
     * The shelf without its elements (those hang on RealmPosition); the archive year comes back
     * as the subtitle.
     */
    public static Shelf toShelf(RealmShelf realmShelf) {
        if (realmShelf == null) {
            return null;
        }
        Shelf shelf = new Shelf();
        shelf.setIdentifier(realmShelf.getIdentifier());
        shelf.setRootIdentifier(realmShelf.getRootIdentifier());
        shelf.setName(realmShelf.getName());
        shelf.setUrl(realmShelf.getUrl());
        shelf.setChecksum(realmShelf.getChecksum());
        shelf.setLastLoadedDate(copy(realmShelf.getLastLoadedDate()));
        shelf.setLoginRequired(realmShelf.isLoginRequired());
        shelf.setSelectedItem(realmShelf.getSelectedItem());
        // The stored archive year comes back as the subtitle, the reverse of
        // RealmElementWriter.toRealm; archiveMonth is not read, because the Writer stores the same
        // value in selectedItem as well.
        shelf.setSubtitle(realmShelf.getArchiveYear());
        // Each link goes through a null-safe map overload, so a shelf without a country, target
        // group or shelf type gets null for it.
        shelf.setCountry(map(realmShelf.getCountry()));
        shelf.setTargetGroup(map(realmShelf.getTargetGroup()));
        shelf.setShelfType(map(realmShelf.getShelfType()));
        return shelf;
    }

    /**
     * Null stays null; any other date becomes a new Date with the same millisecond value, detached
     * from the source.
     */
    private static Date copy(Date date) {
        return date == null ? null : new Date(date.getTime());
    }
}
