/*
 * The top-level holder of elements, carrying its metadata: URL, checksum, last loaded date, target
 * group, country, shelf type, login requirement and a selected item string. Elements are added one
 * by one or replaced as a list, and the list is returned live. Equality and hashing use the
 * identifier only, so two Shelf objects compare equal when their identifiers match, whatever their
 * elements or names.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Shelf implements ElementContainer {

    /**
     * Sole key for equals and hashCode; every other field may differ between equal shelves.
     */
    private String identifier;
    private String rootIdentifier;
    private String name;
    private String subtitle;
    private String url;
    private String checksum;
    /**
     * The getter returns this same Date object, so a caller that mutates it changes the shelf.
     */
    private Date lastLoadedDate;
    private TargetGroup targetGroup;
    private Country country;
    private ShelfType shelfType;
    /**
     * Starts empty, and setElements swaps in the caller's list without copying. toString reads its
     * size, so the list must not be null when the shelf is printed.
     */
    private List<Element> elements = new ArrayList<Element>();
    private boolean loginRequired;
    private String selectedItem;

    public void addElement(Element element) {

        elements.add(element);
    }

    public String getSubtitle() {

        return subtitle;
    }

    public String getUrl() {

        return url;
    }

    public void setIdentifier(String identifier) {

        this.identifier = identifier;
    }

    public Date getLastLoadedDate() {

        return lastLoadedDate;
    }

    public void setName(String name) {

        this.name = name;
    }

    public String getRootIdentifier() {

        return rootIdentifier;
    }

    public void setRootIdentifier(String rootIdentifier) {

        this.rootIdentifier = rootIdentifier;
    }

    public ShelfType getShelfType() {

        return shelfType;
    }

    public void setUrl(String url) {

        this.url = url;
    }

    public TargetGroup getTargetGroup() {

        return targetGroup;
    }

    public void setLastLoadedDate(Date lastLoadedDate) {

        this.lastLoadedDate = lastLoadedDate;
    }

    public String getChecksum() {

        return checksum;
    }

    public boolean isLoginRequired() {

        return loginRequired;
    }

    @Override
    public String toString() {

        // Prints only the element count, and leaves out subtitle and selectedItem.
        return "Shelf{" + "identifier='" + identifier + '\'' + ", rootIdentifier='" + rootIdentifier + '\'' + ", name='" + name + '\'' + ", url='" + url + '\'' + ", checksum='" + checksum
                + '\'' + ", lastLoadedDate=" + lastLoadedDate + ", targetGroup=" + targetGroup + ", country=" + country + ", shelfType=" + shelfType + ", elements=" + elements.size()
                + ", loginRequired=" + loginRequired + '}';
    }

    public void setTargetGroup(TargetGroup targetGroup) {

        this.targetGroup = targetGroup;
    }

    public void setSubtitle(String subtitle) {

        this.subtitle = subtitle;
    }

    public void setChecksum(String checksum) {

        this.checksum = checksum;
    }

    public Country getCountry() {

        return country;
    }

    @Override
    public void setElements(List<Element> elements) {

        this.elements = elements;
    }

    @Override
    public List<Element> getElements() {

        return elements;
    }

    @Override
    public String getIdentifier() {

        return identifier;
    }

    @Override
    public String getName() {

        return name;
    }

    public void setCountry(Country country) {

        this.country = country;
    }

    public void setShelfType(ShelfType shelfType) {

        this.shelfType = shelfType;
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

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (!(o instanceof Shelf)) return false;

        Shelf shelf = (Shelf) o;

        // Shelves with null identifiers are equal to each other. Shelves with identifier "a" but
        // different names or elements are also equal, so a HashSet keeps just one of them.
        if (getIdentifier() != null ? !getIdentifier().equals(shelf.getIdentifier()) : shelf.getIdentifier() != null) return false;

        return true;
    }

    @Override
    public int hashCode() {

        int result = 0;
        // Returns 0 for a null identifier and the identifier's hash otherwise, matching equals so
        // equal shelves land in the same bucket.
        result = getIdentifier() != null ? getIdentifier().hashCode() : 0;
        return result;
    }
}
