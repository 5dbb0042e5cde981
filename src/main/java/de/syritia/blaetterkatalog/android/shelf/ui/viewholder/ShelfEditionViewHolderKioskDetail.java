/*
 * Detail-pane edition view holder that takes all its behavior from ReadButtonEditionViewHolder,
 * passes every constructor argument through unchanged, and adds only a refresh that redraws a
 * bound element.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.viewholder;

import android.view.View;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.shelf.ui.ElementActionForwarder;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ReadButtonEditionViewHolder;
import security.client.android.core.auth.session.service.SecurityService;

/**
 * The edition in the kiosk's detail pane: the kiosk item with its read button, which the detail
 * fragment refreshes after a change of the shown element.
 */
public class ShelfEditionViewHolderKioskDetail extends ReadButtonEditionViewHolder {

    /**
     * allowExtras and allowPurchase are boxed Booleans and are handed to the superclass as they
     * are.
     */
    public ShelfEditionViewHolderKioskDetail(View view, ElementActionForwarder listener, Translator strings, Settings settings,
                                             SecurityService userSession, Boolean allowExtras, Boolean allowPurchase) {
        super(view, listener, strings, settings, userSession, allowExtras, allowPurchase);
    }

    /**
     * Shows the element's current download state and read / preview button again.
     */
    public void refresh() {
        // With no element bound, refresh does nothing. Otherwise it updates the download state
        // first and then resets the read button.
        if (getElement() != null) {
            updateDownloadState();
            resetReadButton();
        }
    }
}
