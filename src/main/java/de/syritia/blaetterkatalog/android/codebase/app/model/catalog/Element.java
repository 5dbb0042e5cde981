/*
 * Keeps one catalog element's state. Server values sit in a string attribute map that named
 * getters such as getCoverUrl read by key, dates cover validity and locking, and local flags cover
 * download, favorite, purchase, update and orphan state. The time checks compare those dates with
 * the current time on each call, and getStatusText picks its message from them in a fixed order.
 * equalsAllFields compares the other fields as well as the identifier, so change detection needs
 * it rather than equals.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import timber.log.Timber;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class of all catalog elements. Identity rests on identifier alone, see equals and hashCode.
 */
public abstract class Element implements Cloneable {

    /**
     * Starts as ONLINE, so a new element is not offline available unless updateAvailable is set.
     */
    private DownloadStatus downloadStatus = DownloadStatus.ONLINE;

    /**
     * favorite, updateAvailable, orphaned and purchased are plain flags set from outside, and all
     * four take part in equalsAllFields and toString.
     */
    private boolean favorite;
    private long downloadId;

    private String identifier;
    private String name;
    /**
     * A null value never locks the element.
     */
    private Date lockedFrom;

    /**
     * isExpired reads validTo, not this field, and getStatusText never looks at it.
     */
    private Date expiryDate;

    /**
     * Boxed, so it may be null; equalsAllFields treats two nulls as equal.
     */
    private Integer sortOrder;
    private Date validFrom;
    /**
     * valid through
     */
    private Date validTo;
    /**
     * Neither this field nor downloadDate appears in toString or in the status checks.
     */
    private Date releaseDate;
    private Date downloadDate;

    /**
     * Separate from getVersion, which reads the version attribute; nothing here compares the two.
     */
    private String downloadedVersion;
    private String lastOpenedPageId;

    /**
     * Server values keyed by name. description, preview_url, search_url, cat_url, version, public
     * and cover_url are read from here rather than from fields.
     */
    private Map<String, String> attributes = new HashMap<String, String>();
    private Shelf shelf;

    private boolean updateAvailable;
    private boolean orphaned;
    private boolean purchased;

    /**
     * The group the element was received in, and the one it was stored under before; they differ
     * when the server moved the element.
     */
    private String parentIdentifier;
    private String storedParentIdentifier;
    /**
     * downloadPath and downloaded are separate from downloadStatus: isOfflineAvailable reads only
     * the status, and equalsAllFields and toString skip these two.
     */
    private String downloadPath;
    private boolean downloaded;

    public void setName(String name) {

        this.name = name;
    }

    public long getDownloadId() {

        return downloadId;
    }

    public String getIdentifier() {

        return identifier;
    }

    /**
     * Two elements with the same identifier are equal even if their subclass or other fields
     * differ. Two elements with a null identifier are also equal.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        // instanceof also rejects null, so equals(null) is false.
        if (!(o instanceof Element)) return false;

        Element element2 = (Element) o;

        // For example, A and A give true, A and B give false, and null and A give false.
        if (getIdentifier() == null ? element2.getIdentifier() != null : !getIdentifier().equals(element2.getIdentifier())) {
            return false;
        }

        return true;
    }

    public String getName() {

        return name;
    }

    /**
     * Consistent with equals: only the identifier takes part, and null gives 0.
     */
    @Override
    public int hashCode() {

        int result = 0;
        // For example, identifier abc gives the String hash of abc, so equal identifiers always
        // give equal hashes.
        result = getIdentifier() != null ? getIdentifier().hashCode() : 0;
        return result;
    }

    public Date getDownloadDate() {

        return downloadDate;
    }

    public void setDownloadDate(Date downloadDate) {

        this.downloadDate = downloadDate;
    }

    public Date getReleaseDate() {

        return releaseDate;
    }

    public DownloadStatus getDownloadStatus() {

        return downloadStatus;
    }

    public String getDownloadedVersion() {

        return downloadedVersion;
    }

    public String getDescription() {

        // Stored as the description attribute, so setAttribute or setAttributes changes it.
        return getAttribute("description");
    }

    public String getLastOpenedPageId() {

        return lastOpenedPageId;
    }

    /**
     * Gesperrt, sobald lockedFrom in der Vergangenheit liegt.
     */
    public Boolean isLocked() {

        // Strictly before now, so an element whose lockedFrom equals the current instant is not
        // yet locked.
        Date now = new Date();
        if (getLockedFrom() != null && getLockedFrom().before(now)) {
            return true;
        }
        return false;
    }

    /**
     * Each concrete subclass reports its own type.
     */
    public abstract ElementType getElementType();

    public Date getLockedFrom() {

        return lockedFrom;
    }

    public String getPreviewUrl() {

        // Like the other attribute getters, this gives null when the key is missing.
        return getAttribute("preview_url");
    }

    public String getSearchUrl() {

        return getAttribute("search_url");
    }

    public Shelf getShelf() {

        return shelf;
    }

    public Integer getSortOrder() {

        return sortOrder;
    }

    public String getCatUrl() {

        return getAttribute("cat_url");
    }

    /**
     * False unless a subclass overrides it.
     */
    public boolean isContainer() {

        return false;
    }

    @Override
    public String toString() {

        // Leaves out the release, expiry and download dates, the download path and flag, and both
        // parent identifiers. The shelf is printed through its own toString.
        return "Element{" + "identifier='" + identifier + '\'' + ", name='" + name + '\'' + ", attributes=" + attributes +
                ", sortOrder=" + sortOrder + ", downloadStatus=" + downloadStatus + ", downloadId=" + downloadId + ", favorite=" + favorite + ", updateAvailable="
                + updateAvailable + ", orphaned=" + orphaned + ", purchased=" + purchased + ", shelf=" + shelf + ", downloadedVersion='" + downloadedVersion + '\''
                + ", lastOpenedPageId='" + lastOpenedPageId + '\'' + ", validFrom=" + validFrom + ", validTo=" + validTo + ", lockedFrom=" + lockedFrom + '}';
    }

    public Date getValidFrom() {

        return validFrom;
    }

    public Date getValidTo() {

        return validTo;
    }

    public String getVersion() {

        return getAttribute("version");
    }

    public boolean isUpdateAvailable() {

        return updateAvailable;
    }

    /**
     * Expired only when validTo lies strictly in the past; a null validTo never expires.
     */
    public Boolean isExpired() {

        Date now = new Date();
        // For example, a validTo one second ago gives true, while a validTo equal to now or later
        // gives false.
        if (getValidTo() != null && getValidTo().before(now)) {
            return true;
        }
        return false;
    }

    /**
     * Not yet valid only when validFrom lies strictly in the future; a null validFrom is always
     * valid.
     */
    public Boolean isNotYetValid() {

        Date now = new Date();
        // Mirrors isExpired: a validFrom one second ahead gives true, and one equal to now gives
        // false.
        if (getValidFrom() != null && getValidFrom().after(now)) {
            return true;
        }
        return false;
    }

    /**
     * A true forceOffline makes the result true whatever the status.
     */
    public static boolean isDownloadedOrForced(DownloadStatus status, boolean forceOffline) {

        // For example, DOWNLOADED with false gives true, ONLINE with false gives false, and ONLINE
        // with true gives true. A null status gives false without throwing.
        return DownloadStatus.DOWNLOADED.equals(status) || forceOffline;
    }

    /**
     * Here an unknown name is logged and yields false, unlike DownloadStatus.fromName, which falls
     * back to ONLINE. A null name makes valueOf throw NullPointerException, which is not caught.
     */
    public static boolean isDownloadedOrForcedByName(String name, boolean forceOffline) {

        try {
            // valueOf needs the exact constant name, so a lowercase downloaded falls into the
            // catch and gives false.
            DownloadStatus status = DownloadStatus.valueOf(name);

            return isDownloadedOrForced(status, forceOffline);
        } catch (IllegalArgumentException ex) {
            Timber.i(ex, "Invalid downloadStatus '%s'.", name);
            return false;
        }
    }

    public boolean isOfflineAvailable() {

        // The update-available flag is passed as the force argument, so an element with an update
        // counts as offline available in any status.
        return isDownloadedOrForced(this.getDownloadStatus(), this.isUpdateAvailable());
    }

    public boolean isPublic() {

        // Any value other than "true" (ignoring case), or a missing attribute, gives false.
        return getAttribute("public") != null && Boolean.parseBoolean(getAttribute("public"));
    }

    public boolean isFavorite() {

        return favorite;
    }

    public boolean isOrphaned() {

        return orphaned;
    }

    public boolean isPurchased() {

        return purchased;
    }

    public void setPurchased(boolean purchased) {

        this.purchased = purchased;
    }

    /**
     * The clone is shallow, so the clone and the original share the same attributes map and Shelf
     * instance.
     */
    @Override
    public Element clone() {

        try {
            // Element implements Cloneable, so Object.clone does not throw here; it copies every
            // field value, including references.
            Element cloneElement2 = (Element) super.clone();
            return cloneElement2;
        } catch (CloneNotSupportedException e) {
            Timber.e(e, "must implement Clonable.");
        }

        // Only reached if cloning fails; the same instance is returned, so callers may get this
        // rather than a copy.
        return this;
    }

    /**
     * Bereinigter Identifier, oder der uebergebene Ersatzschluessel, falls kein Identifier gesetzt ist.
     */
    public String getSafeIdentifier(String surrogatKey) {

        if (getIdentifier() != null) {
            // A non-null identifier always takes precedence over the surrogate key.
            return FileUtils.sanitizeFileName(getIdentifier());
        }
        // Reached only with a null identifier, and the surrogate key is passed on as given.
        return FileUtils.sanitizeFileName(surrogatKey);

    }

    public String getCoverUrl() {

        return getAttribute("cover_url");
    }

    public void setLastOpenedPageId(String lastOpenedPageId) {

        this.lastOpenedPageId = lastOpenedPageId;
    }

    public void setDownloadedVersion(String downloadedVersion) {

        this.downloadedVersion = downloadedVersion;
    }

    public void setUpdateAvailable(boolean updateAvailable) {

        this.updateAvailable = updateAvailable;
    }

    public void setValidTo(Date validTo) {

        this.validTo = validTo;
    }

    public void setLockedFrom(Date lockedFrom) {

        this.lockedFrom = lockedFrom;
    }

    public void setValidFrom(Date validFrom) {

        this.validFrom = validFrom;
    }

    public String getAttribute(String key) {

        // Returns null both for a missing key and for a key mapped to null.
        if (!getAttributes().containsKey(key)) {
            return null;
        }
        return getAttributes().get(key);
    }

    public void setAttribute(String key, String value) {

        // A plain put would replace the value anyway; the remove before it changes nothing in the
        // result.
        if (getAttributes().containsKey(key)) {
            getAttributes().remove(key);
        }
        getAttributes().put(key, value);
    }

    public static boolean objectsEqual(Object a, Object b) {

        // Null-aware equality: two nulls are equal, a null against a non-null value is not, and
        // otherwise a.equals(b) decides.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Compares statuses by name. Null on both sides counts as equal, and a null a with a non-null
     * b gives false.
     */
    private static boolean isSameStatus(DownloadStatus a, DownloadStatus b) {

        // The Boolean is unboxed on return. For enum constants, equal names mean the same
        // constant.
        Boolean sameStatus = Boolean.FALSE;

        if (a != null) {
            // If a is non-null and b is null, b.name() throws NullPointerException.
            sameStatus = objectsEqual(a.name(), b.name());
        } else if (b == null) {
            sameStatus = true;
        }

        return sameStatus;
    }

    /**
     * getDescription and the other attribute getters go through here, so they return null rather
     * than throw when the field is null.
     */
    public Map<String, String> getAttributes() {

        // With a null field this returns a fresh, detached map, so writes to it are lost.
        // setAttributes never leaves the field null.
        return attributes == null ? new HashMap<String, String>() : attributes;
    }

    /**
     * geht parameter weise die felder des hiesigen elements durch und vergleicht sie mit den werten
     * des uebergebenen
     * elements. damit der vergleich da stimmt, muessen die ids gleich sein
     */
    public Boolean equalsAllFields(Element element) {

        // Every other comparison runs only after the identifiers match. expiryDate and releaseDate
        // are not compared.
        if (!equals(element)) {
            return Boolean.FALSE;
        }
        // This side reads fields directly while the other side goes through getters, so a subclass
        // that overrides a getter changes only the other side of the comparison.
        boolean sameName = objectsEqual(name, element.getName());
        // Compares the raw field against the other element's getter, so a null field on this side
        // never equals the other side's non-null map.
        boolean sameAttributes = objectsEqual(attributes, element.getAttributes());
        boolean sameSortOrder = objectsEqual(sortOrder, element.getSortOrder());
        boolean sameStatus = isSameStatus(downloadStatus, element.getDownloadStatus());
        boolean sameDownloadId = downloadId == element.getDownloadId();
        boolean sameFavorite = favorite == element.isFavorite();
        boolean sameUpdateAvailable = updateAvailable == element.isUpdateAvailable();
        boolean sameOrphaned = orphaned == element.isOrphaned();
        boolean samePurchased = purchased == element.isPurchased();
        boolean sameDownloadedVersion = objectsEqual(downloadedVersion, element.getDownloadedVersion());
        boolean sameLastOpenedPageId = objectsEqual(lastOpenedPageId, element.getLastOpenedPageId());
        boolean sameValidFrom = objectsEqual(validFrom, element.getValidFrom());
        boolean sameValidTo = objectsEqual(validTo, element.getValidTo());
        boolean sameLockedFrom = objectsEqual(lockedFrom, element.getLockedFrom());
        // All fourteen checks must hold; for example, two elements that differ only in favorite
        // give false.
        return sameName && sameAttributes && sameSortOrder && sameStatus && sameDownloadId && sameFavorite && sameUpdateAvailable
                && sameOrphaned && samePurchased && sameDownloadedVersion && sameLastOpenedPageId && sameValidFrom && sameValidTo
                && sameLockedFrom;
    }

    /**
     * Substitutes the formatted date for "%s" in the resource string. Without a context the result
     * is the empty string. date must not be null.
     */
    private String formatDate(Context context, int resStr, Date date) {

        String val = "";
        if (context != null) {
            // The platform date format follows the context's locale settings, so the same date can
            // render differently per device.
            DateFormat df = android.text.format.DateFormat.getDateFormat(context);
            // String.replace substitutes every %s literally, not only the first one.
            val = context.getString(resStr).replace("%s", df.format(date));
        }

        return val;
    }

    /**
     * Hinweistext zu Gueltigkeit oder Update-Verfuegbarkeit; ohne Context die Beschreibung,
     * sofern sie sich vom Namen unterscheidet.
     */
    public String getStatusText(Context context) {

        // Null is returned when no case matches, with or without a context.
        String ret = null;

        // The order sets the priority: locked before not-yet-valid, before expired, before
        // update-available. Only the first match is shown.
        if (context != null) {

            // A locked element is flagged only when it is also offline available.
            if (isOfflineAvailable() && isLocked()) {

                // For example, an element whose lockedFrom and validTo have both passed but which
                // is not offline available skips this case and gets the expired text instead.
                ret = context.getString(R.string.document_item_validation_invalid);
            } else if (isNotYetValid()) {

                // validFrom is non-null here, since isNotYetValid is true only with a non-null
                // validFrom, and formatDate needs one.
                ret = formatDate(context, R.string.document_item_validation_notyetvalid, this.validFrom);
            } else if (isExpired()) {

                // Reached only when the element is not both locked and offline available, and
                // validFrom is not in the future.
                ret = context.getString(R.string.document_item_validation_expired);
            } else if (isUpdateAvailable()) {

                // An update notice appears only if none of the validity cases applied.
                ret = context.getString(R.string.mediashelf_item_update_available);
            }
        } else if (getDescription() != null && (getName() == null || !getDescription().contains(getName()) && !getName().contains(getDescription()))) {
            ret = getDescription();
        }
        return ret;
    }

    public void setOrphaned(boolean orphaned) {

        this.orphaned = orphaned;
    }

    public void setReleaseDate(Date releaseDate) {

        this.releaseDate = releaseDate;
    }

    public void setSortOrder(Integer sortOrder) {

        this.sortOrder = sortOrder;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {

        this.downloadStatus = downloadStatus;
    }

    public void setFavorite(boolean favorite) {

        this.favorite = favorite;
    }

    public void setShelf(Shelf shelf) {

        this.shelf = shelf;
    }

    public void setIdentifier(String bricksId) {

        // equals and hashCode depend on this value, so changing it while the element is in a
        // HashSet or is a HashMap key leaves it unfindable.
        this.identifier = bricksId;
    }

    /**
     * A null argument is replaced by an empty map, so the field never stays null after this call.
     */
    public void setAttributes(Map<String, String> attrs) {

        // The caller's map is kept by reference, so later changes made through either side are
        // shared.
        this.attributes = attrs;
        // The null check runs after the assignment, so the field is null only briefly within this
        // call.
        if (attrs == null) {

            this.attributes = new HashMap<String, String>();
        }
    }

    public void setDownloadId(long downloadId) {

        this.downloadId = downloadId;
    }

    public Date getExpiryDate() {

        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {

        this.expiryDate = expiryDate;
    }

    public String getParentIdentifier() {

        return parentIdentifier;
    }

    public String getStoredParentIdentifier() {

        return storedParentIdentifier;
    }

    public void setStoredParentIdentifier(String storedParentIdentifier) {

        this.storedParentIdentifier = storedParentIdentifier;
    }

    public String getDownloadPath() {

        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {

        this.downloadPath = downloadPath;
    }

    public boolean isDownloaded() {

        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {

        this.downloaded = downloaded;
    }
}
