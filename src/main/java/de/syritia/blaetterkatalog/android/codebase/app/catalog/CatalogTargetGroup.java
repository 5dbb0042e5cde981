/*
 * Represents one target group of a catalog language. It is built from settings keys under
 * "language.catalog.<language>.targetgroup.<code>." and exposed through the TargetGroup getters.
 * It mirrors the catalog-language fields and adds a group id. It is parcelled as the base fields
 * followed by fourteen strings in a fixed order, which the parcel constructor reads back in the
 * same order.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.TargetGroup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

public class CatalogTargetGroup extends de.syritia.blaetterkatalog.android.codebase.app.model.language.BaseLanguage implements TargetGroup {
    /**
     * The settings factory sets this to null. It still keeps its slot in the parcel, so the
     * positions of the later fields stay aligned.
     */
    private String languageCode;
    private String flagPath;
    private String xmlPath;
    private String helpPath;
    private String add2Cart;
    private String cart;
    private String cartBadge;
    private String cartDetail;
    private String additionalLangKey;
    private String specialsPath;
    private String globalSearchPath;
    private String groupId;
    private String advertisementUrl;
    private String exampleEditionUrl;

    /**
     * Android uses this to rebuild instances from a Parcel; it delegates to the package-private
     * parcel constructor.
     */
    public static final Parcelable.Creator<CatalogTargetGroup> CREATOR = new Parcelable.Creator<CatalogTargetGroup>() {
        @Override
        public CatalogTargetGroup createFromParcel(Parcel source) {
            return new CatalogTargetGroup(source);
        }

        @Override
        public CatalogTargetGroup[] newArray(int size) {
            return new CatalogTargetGroup[size];
        }
    };

    /**
     * Private, so new instances come only from the settings factory or from a parcel.
     */
    private CatalogTargetGroup(String code, String name) {
        super(code, name);
    }

    /**
     * Example: language "DE" and group "pro" give the prefix
     * "language.catalog.DE.targetgroup.pro.". If that prefix has no "name" key, the method returns
     * null. Otherwise every field is read from the prefix, and any absent key leaves its field
     * null. settings must be non-null, because it is dereferenced without a check.
     */
    public static CatalogTargetGroup fromTargetGroup(Settings settings, String language, String targetGroupCode) {
        String baseKey = "language.catalog." + language + ".targetgroup." + targetGroupCode + ".";

        String name = settings.getStringOrNull(baseKey + "name");
        CatalogTargetGroup group = null;
        if(name != null) {
            // The target-group code, not the language, is what the base constructor receives as
            // the code.
            group = new CatalogTargetGroup(targetGroupCode, settings.getStringOrNull(baseKey + "name"));
            group.languageCode = null;
            group.flagPath = settings.getStringOrNull(baseKey + "flagPath");
            group.xmlPath = settings.getStringOrNull(baseKey + "xmlPath");
            group.helpPath = settings.getStringOrNull(baseKey + "helpPath");
            group.add2Cart = settings.getStringOrNull(baseKey + "add2cart");
            group.cart = settings.getStringOrNull(baseKey + "cart");
            group.cartBadge = settings.getStringOrNull(baseKey + "cartBadge");
            group.cartDetail = settings.getStringOrNull(baseKey + "cartDetail");
            group.additionalLangKey = settings.getStringOrNull(baseKey + "additional_langkey");
            group.specialsPath = settings.getStringOrNull(baseKey + "specialsPath");
            group.globalSearchPath = settings.getStringOrNull(baseKey + "globalsearch.path");
            group.groupId = settings.getStringOrNull(baseKey + "groupId");
            group.advertisementUrl = settings.getStringOrNull(baseKey + "advertisement_url");
            group.exampleEditionUrl = settings.getStringOrNull(baseKey + "exampleEditionUrl");
        }
        return group;
    }

    @Override
    public String getXmlPath() {
        return xmlPath;
    }

    @Override
    public String getAdd2CartPath() {
        return add2Cart;
    }

    @Override
    public String getSpecialsPath() {
        return specialsPath;
    }

    @Override
    public String getGlobalSearchPath() {
        return globalSearchPath;
    }

    @Override
    public String getCartPath() {
        return cart;
    }

    @Override
    public String getCartBadgePath() {
        return cartBadge;
    }

    @Override
    public String getFlagPath() {
        return flagPath;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public String getAdvertisementUrl() {
        return advertisementUrl;
    }

    @Override
    public String getCartDetailPath() {
        return cartDetail;
    }

    /**
     * Writes in exactly the order the parcel constructor reads. languageCode keeps its position
     * even though the factory always leaves it null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.languageCode);
        dest.writeString(this.flagPath);
        dest.writeString(this.xmlPath);
        dest.writeString(this.helpPath);
        dest.writeString(this.add2Cart);
        dest.writeString(this.cart);
        dest.writeString(this.cartBadge);
        dest.writeString(this.cartDetail);
        dest.writeString(this.additionalLangKey);
        dest.writeString(this.specialsPath);
        dest.writeString(this.globalSearchPath);
        dest.writeString(this.groupId);
        dest.writeString(this.advertisementUrl);
        dest.writeString(this.exampleEditionUrl);
    }

    /**
     * Reads the fourteen strings after super(in) in the order writeToParcel wrote them.
     */
    CatalogTargetGroup(Parcel in) {
        super(in);
        this.languageCode = in.readString();
        this.flagPath = in.readString();
        this.xmlPath = in.readString();
        this.helpPath = in.readString();
        this.add2Cart = in.readString();
        this.cart = in.readString();
        this.cartBadge = in.readString();
        this.cartDetail = in.readString();
        this.additionalLangKey = in.readString();
        this.specialsPath = in.readString();
        this.globalSearchPath = in.readString();
        this.groupId = in.readString();
        this.advertisementUrl = in.readString();
        this.exampleEditionUrl = in.readString();
    }
}
