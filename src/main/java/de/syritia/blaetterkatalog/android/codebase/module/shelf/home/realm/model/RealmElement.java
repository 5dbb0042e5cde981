/*
 * Realm-persisted form of a shelf element: plain fields for its identity, download state, flags
 * and dates, plus a link to a type object and lists of attribute, product and relation objects.
 * RealmElementWriter fills a fresh unmanaged instance from a domain Element, and
 * RealmElementMapper reads one back into a new Element. A field added here is carried across only
 * if both of them copy it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Stored shelf element (catalog, group, PDF, ...), unique by identifier. Its attributes are kept
 * as images (key as type, value as url), its products and relations as lists; the download status
 * is the name of a DownloadStatus constant.
 */
public class RealmElement extends RealmObject {

    /**
     * Primary key, so at most one stored element exists per identifier; the same value is the
     * element part of a RealmPosition identifier.
     */
    @PrimaryKey
    private String identifier;

    private String name;

    /**
     * Linked object holding only the ElementType constant name; the Writer creates a new one per
     * element, and the Mapper passes its name, or null when the link is absent, to
     * ElementType.createElement.
     */
    private RealmElementType elementType;

    /**
     * The Writer stores null when the element has no status; the Mapper turns the name back with
     * DownloadStatus.fromName.
     */
    private String downloadStatus;

    /**
     * Primitive, so an element that was never given an id reads back as 0 rather than null.
     */
    private long downloadId;

    private String downloadedVersion;

    private String lastOpenedPageId;

    /**
     * Not read back into a field of its own: the Mapper puts it into the attributes under
     * "version", unless an image already uses that key.
     */
    private String version;

    private boolean favorite;

    private boolean updateAvailable;

    private boolean orphaned;

    private boolean purchased;

    private boolean locked;

    /**
     * Boxed, so an unset order stays null instead of becoming 0.
     */
    private Integer sortOrder;

    /**
     * Like expiryDate, validFrom, validTo and lockedFrom, both Writer and Mapper copy this into a
     * new Date, so later changes to the domain object's Date do not alter this one.
     */
    private Date releaseDate;

    private Date expiryDate;

    private Date validFrom;

    private Date validTo;

    private Date lockedFrom;

    private Date downloadDate;

    /**
     * The element's attribute map stored as type/url pairs; when it is read back, a later image
     * with the same type replaces an earlier one in the map.
     */
    private RealmList<RealmImage> images;

    /**
     * The Writer fills this only for catalog elements and stores it empty for all others; the
     * Mapper ignores it unless the element it builds is a catalog.
     */
    private RealmList<ShelfLink> products;

    /**
     * A relation's supplement element is stored without relations of its own, so only one level of
     * relations survives a write and read.
     */
    private RealmList<ShelfSeries> relations;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RealmElementType getElementType() {
        return elementType;
    }

    public void setElementType(RealmElementType elementType) {
        this.elementType = elementType;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public Date getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(Date downloadDate) {
        this.downloadDate = downloadDate;
    }

    public String getDownloadedVersion() {
        return downloadedVersion;
    }

    public void setDownloadedVersion(String downloadedVersion) {
        this.downloadedVersion = downloadedVersion;
    }

    public String getLastOpenedPageId() {
        return lastOpenedPageId;
    }

    public void setLastOpenedPageId(String lastOpenedPageId) {
        this.lastOpenedPageId = lastOpenedPageId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public boolean isOrphaned() {
        return orphaned;
    }

    public void setOrphaned(boolean orphaned) {
        this.orphaned = orphaned;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Date getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(Date releaseDate) {
        this.releaseDate = releaseDate;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    public Date getValidTo() {
        return validTo;
    }

    public void setValidTo(Date validTo) {
        this.validTo = validTo;
    }

    public Date getLockedFrom() {
        return lockedFrom;
    }

    public void setLockedFrom(Date lockedFrom) {
        this.lockedFrom = lockedFrom;
    }

    public RealmList<RealmImage> getImages() {
        return images;
    }

    public void setImages(RealmList<RealmImage> images) {
        this.images = images;
    }

    public RealmList<ShelfLink> getProducts() {
        return products;
    }

    public void setProducts(RealmList<ShelfLink> products) {
        this.products = products;
    }

    public RealmList<ShelfSeries> getRelations() {
        return relations;
    }

    public void setRelations(RealmList<ShelfSeries> relations) {
        this.relations = relations;
    }
}
