/*
 * Side-menu entry whose link and text come from Settings keys. The text falls back to a translated
 * string resource when the setting is empty. The item counts as available only when both values
 * end up non-empty.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.sidemenu;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

/**
 * A sidemenu item for a custom button with a configurable URL and label
 */
public class CustomSidemenuItem implements SidemenuItem {

    private final Settings settings;
    private final Localizer resources;

    public CustomSidemenuItem(Settings settings, Localizer resources) {

        this.settings = settings;
        this.resources = resources;
    }

    @Override
    public String getUrl() {
        // Returns the empty string when the key is not set, which isAvailable treats as
        // unavailable.
        return settings.getString("sidemenu.create.button.url", "");
    }

    @Override
    public String getLabel() {
        String buttonLabel = settings.getString("sidemenu.create.button.label", "");
        // A null or empty setting is replaced by the translation, so the label is empty only if
        // both sources are empty.
        if(buttonLabel == null || buttonLabel.isEmpty()) {
            buttonLabel = resources.getTranslator()
                    .translate(R.string.sidebar_menu_item_custom_button);
        }
        return buttonLabel;
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_customitem;
    }

    @Override
    public boolean isAvailable() {
        // The null checks come first, so getLabel and getUrl are never called with a missing
        // dependency.
        return settings != null && resources != null && !getLabel().isEmpty() && !getUrl().isEmpty();
    }
}
