/*
 * Models a display language for the app interface, resolved from settings by its language code and
 * carrying only a name and a help path. It is parcelled as the base fields followed by the help
 * path.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.DisplayLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.regex.Pattern;

public class GuiLanguage extends de.syritia.blaetterkatalog.android.codebase.app.model.language.BaseLanguage implements DisplayLanguage {
    private static final Pattern GUI_LANGUAGE_PATTERN = Pattern.compile("^[a-z]{2,3}$");

    private String helpPath;

    private GuiLanguage(String code, String name) {
        super(code, name);
    }

    /**
     * Returns null on null arguments or when no name key exists. For "de_DE" the code is the first
     * segment, "de"; it tries "language.gui.de." and falls back to "language.de_DE.". A key
     * without an underscore, such as "fr", is looked up as "language.gui.fr." and then
     * "language.fr.".
     */
    public static GuiLanguage fromSettings(Settings settings, String langKey) {
        GuiLanguage language = null;
        if (settings == null || langKey == null)
            return language;
        String baseKey = null;
        String languageCode = langKey;
        if( langKey.contains("_") ) {
            languageCode = langKey.split("_")[0];
        }
        if (settings.getStringOrNull("language.gui." + languageCode + ".name") != null) {
            baseKey = "language.gui." + languageCode + ".";
        } else if (settings.getStringOrNull("language." + langKey + ".name") != null) {
            baseKey = "language." + langKey + ".";
        }
        if (baseKey != null) {
            language = new GuiLanguage(languageCode, settings.getStringOrNull(baseKey + "name"));
            language.helpPath = settings.getStringOrNull(baseKey + "helpPath");
        }

        return language;
    }

    @Override
    public String getHelpPath() {
        return helpPath;
    }

    /**
     * Zero, because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.helpPath);
    }

    /**
     * Reads the help path after super(in) has consumed the base fields, in the same order
     * writeToParcel wrote them.
     */
    protected GuiLanguage(Parcel in) {
        super(in);
        this.helpPath = in.readString();
    }

    public static final Parcelable.Creator<GuiLanguage> CREATOR = new Parcelable.Creator<GuiLanguage>() {
        @Override
        public GuiLanguage createFromParcel(Parcel source) {
            return new GuiLanguage(source);
        }

        @Override
        public GuiLanguage[] newArray(int size) {
            return new GuiLanguage[size];
        }
    };
}
