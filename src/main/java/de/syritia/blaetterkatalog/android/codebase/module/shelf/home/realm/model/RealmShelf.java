/*
 * Realm-persisted shelf row holding the shelf's url, checksum, load time, login flag and
 * selection, plus links to shared country, target group and shelf type rows.
 * RealmElementWriter.toRealm fills it from a Shelf, and RealmElementMapper.toShelf reads it back
 * into a new Shelf. Its elements are not held here; they are reached through the RealmPosition
 * objects that link to it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Stored shelf, unique by identifier. Country, target group and shelf type are links, queried by
 * their names; an archive shelf has its year and month (archiveYear and archiveMonth are null on
 * other shelves).
 */
public class RealmShelf extends RealmObject {

    /**
     * Primary key; the same value is the shelf part of each RealmPosition identifier.
     */
    @PrimaryKey
    private String identifier;

    private String rootIdentifier;

    private String name;

    private String url;

    /**
     * Stored exactly as the Shelf supplies it; nothing in these classes computes or compares it.
     */
    private String checksum;

    private Date lastLoadedDate;

    private boolean loginRequired;

    /**
     * Written from Shelf.getSelectedItem, and the Writer also copies the same value into
     * archiveMonth.
     */
    private String selectedItem;

    /**
     * Set from the shelf's subtitle by toRealm and returned as the subtitle by toShelf.
     */
    private String archiveYear;

    /**
     * Never read by the mapper; toShelf restores the month only through selectedItem.
     */
    private String archiveMonth;

    /**
     * Link to a row keyed by country name, so several shelves share one row and its selected flag;
     * the target group and shelf type links below work the same way.
     */
    private ShelfAsset country;

    private ShelfPublisher targetGroup;

    private ShelfCategory shelfType;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getRootIdentifier() {
        return rootIdentifier;
    }

    public void setRootIdentifier(String rootIdentifier) {
        this.rootIdentifier = rootIdentifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public Date getLastLoadedDate() {
        return lastLoadedDate;
    }

    public void setLastLoadedDate(Date lastLoadedDate) {
        this.lastLoadedDate = lastLoadedDate;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public void setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    public String getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
    }

    public String getArchiveYear() {
        return archiveYear;
    }

    public void setArchiveYear(String archiveYear) {
        this.archiveYear = archiveYear;
    }

    public String getArchiveMonth() {
        return archiveMonth;
    }

    public void setArchiveMonth(String archiveMonth) {
        this.archiveMonth = archiveMonth;
    }

    public ShelfAsset getCountry() {
        return country;
    }

    public void setCountry(ShelfAsset country) {
        this.country = country;
    }

    public ShelfPublisher getTargetGroup() {
        return targetGroup;
    }

    public void setTargetGroup(ShelfPublisher targetGroup) {
        this.targetGroup = targetGroup;
    }

    public ShelfCategory getShelfType() {
        return shelfType;
    }

    public void setShelfType(ShelfCategory shelfType) {
        this.shelfType = shelfType;
    }
}
