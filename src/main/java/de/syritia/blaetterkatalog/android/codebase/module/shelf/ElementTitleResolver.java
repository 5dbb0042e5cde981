/*
 * Decides whether a catalog element shows its preview URL or its catalog URL. The choice rests on
 * the element's own flags, a fixed titlesEnabled switch and a flag in the security session's
 * options. getDisplayTitle and isTitleShown use the same conditions, so isTitleShown is true
 * exactly when getDisplayTitle returns the preview URL.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;

import security.client.android.core.auth.session.service.SecurityService;

public class ElementTitleResolver {
    private SecurityService session;
    private boolean titlesEnabled;

    public ElementTitleResolver(SecurityService session, boolean titlesEnabled) {
        this.session = session;
        this.titlesEnabled = titlesEnabled;
    }

    public String getDisplayTitle(Element value) {

        // Any one of these conditions falls back to the catalog URL. A purchased element that has
        // products falls back here too.
        if (value.getPreviewUrl() == null || value.getPreviewUrl().isEmpty() || value.isOfflineAvailable()
                || !titlesEnabled || isExpandableGroup(value) || value.isPublic()) {
            return value.getCatUrl();
        }

        // Example: for an element that has a preview, is not offline, is not public, has no
        // products and has titles enabled, the preview URL is returned only when the session flag
        // is set. With products it is returned either way.
        boolean shouldShowTitle = !hasSubElements(value) && isFlagDisabled();

        if (shouldShowTitle) {
            return value.getCatUrl();
        } else {
            return value.getPreviewUrl();
        }
    }

    public boolean isTitleShown(Element value) {
        return !(value.getPreviewUrl() == null || value.getPreviewUrl().isEmpty() || value.isOfflineAvailable()
                || !titlesEnabled || isExpandableGroup(value) || value.isPublic()) && (hasSubElements(value) || !isFlagDisabled());
    }

    private static boolean hasSubElements(Element value) {
        return value instanceof ElementCatalog && ((ElementCatalog) value).getProducts() != null && ((ElementCatalog) value).getProducts().size() > 0;
    }

    private boolean isFlagDisabled() {
        // Read from the session on every call, so a change in its options affects the next result.
        return !session.getState().getOptions().isFlagSet();
    }

    private boolean isExpandableGroup(Element value) {
        return hasSubElements(value) && value.isPurchased();
    }
}
