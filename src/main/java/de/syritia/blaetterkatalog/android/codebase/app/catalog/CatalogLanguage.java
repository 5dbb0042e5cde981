/*
 * Holds one catalog language read from flat settings keys. A factory method finds the settings
 * prefix for a language key, copies the name and a fixed set of paths and URLs into fields, and
 * getters expose most of them to the localization API. Instances are Parcelable: the base class
 * writes and reads its own fields first, then this class appends its thirteen strings. The write
 * order and the read order in the parcel constructor must therefore stay identical.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.regex.Pattern;

public class CatalogLanguage extends de.syritia.blaetterkatalog.android.codebase.app.model.language.BaseLanguage implements de.syritia.blaetterkatalog.android.codebase.app.localization.api.CatalogLanguage {
    private static final Pattern ISO_LANGUAGE_PATTERN = Pattern.compile("^[A-Z]{2}");
    /**
     * Set only when the language key has a suffix that differs from the stored code. For example,
     * "de_DE" stores code "DE" and fullCode "de_DE". Otherwise it stays null and is parcelled as
     * null.
     */
    private String fullCode;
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
    private String advertisementUrl;
    private String exampleEditionUrl;

    /**
     * Android uses this to rebuild instances from a Parcel; it delegates to the parcel
     * constructor.
     */
    public static final Parcelable.Creator<CatalogLanguage> CREATOR = new Parcelable.Creator<CatalogLanguage>() {
        @Override
        public CatalogLanguage createFromParcel(Parcel source) {
            return new CatalogLanguage(source);
        }

        @Override
        public CatalogLanguage[] newArray(int size) {
            return new CatalogLanguage[size];
        }
    };

    protected CatalogLanguage(String code, String name) {
        super(code, name);
    }

    /**
     * Returns null when settings or langKey is null, or when neither candidate name key exists.
     * For "de_DE" the code is the second underscore segment, "DE". It first tries the prefix
     * "language.catalog.DE." and falls back to "language.de_DE.", and the prefix that has a name
     * supplies every other field. A key without an underscore, such as "en", is used unchanged in
     * both lookups.
     */
    public static CatalogLanguage fromSettings(Settings settings, String langKey) {
        CatalogLanguage language = null;
        if (settings == null || langKey == null)
            return language;
        String countryCode = langKey;
        String baseKey = null;
        if (langKey.contains("_")) {
            countryCode = langKey.split("_")[1];
        }
        if (settings.getStringOrNull("language.catalog." + countryCode + ".name") != null) {
            baseKey = "language.catalog." + countryCode + ".";
        } else if (settings.getStringOrNull("language." + langKey + ".name") != null) {
            baseKey = "language." + langKey + ".";
        }
        if (baseKey != null) {
            // The stored code is the country segment, not the full key. Each lookup below yields
            // null when its setting is absent.
            language = new CatalogLanguage(countryCode, settings.getStringOrNull(baseKey + "name"));
            if (!langKey.equals(countryCode)) {
                language.fullCode = langKey;
            }
            language.flagPath = settings.getStringOrNull(baseKey + "flagPath");
            language.xmlPath = settings.getStringOrNull(baseKey + "xmlPath");
            language.helpPath = settings.getStringOrNull(baseKey + "helpPath");
            language.add2Cart = settings.getStringOrNull(baseKey + "add2cart");
            language.cart = settings.getStringOrNull(baseKey + "cart");
            language.cartBadge = settings.getStringOrNull(baseKey + "cartBadge");
            language.cartDetail = settings.getStringOrNull(baseKey + "cartDetail");
            language.additionalLangKey = settings.getStringOrNull(baseKey + "additional_langkey");
            language.specialsPath = settings.getStringOrNull(baseKey + "specialsPath");
            language.globalSearchPath = settings.getStringOrNull(baseKey + "globalsearch.path");
            language.advertisementUrl = settings.getStringOrNull(baseKey + "advertisement_url");
            language.exampleEditionUrl = settings.getStringOrNull(baseKey + "exampleEditionUrl");
        }
        return language;
    }

    @Override
    public String getXmlPath() {
        return xmlPath;
    }

    @Override
    public String getAdd2CartPath() {
        return this.add2Cart;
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
    public String getAdvertisementUrl() {
        return advertisementUrl;
    }


    @Override
    public String getCartDetailPath() {
        return cartDetail;
    }

    /**
     * Writes in exactly the order the parcel constructor reads, so a new field has to be added at
     * the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.fullCode);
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
        dest.writeString(this.advertisementUrl);
        dest.writeString(this.exampleEditionUrl);
    }

    /**
     * super(in) consumes the base fields first, matching the super call in writeToParcel.
     */
    protected CatalogLanguage(Parcel in) {
        super(in);
        this.fullCode = in.readString();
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
        this.advertisementUrl = in.readString();
        this.exampleEditionUrl = in.readString();
    }
}
