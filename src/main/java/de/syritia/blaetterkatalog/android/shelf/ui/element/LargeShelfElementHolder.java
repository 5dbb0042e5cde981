/*
 * Sizes an edition holder with a read button for the large shelf layout: the cover width is 800 dp
 * and the edition cover width 60 dp, both converted to pixels and rounded. The constructor passes
 * the action forwarder and the favorite and download screen flags straight to the read button base
 * class.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element;

import android.view.View;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.Density;
import de.syritia.blaetterkatalog.android.shelf.ui.ElementActionForwarder;
import security.client.android.core.auth.session.service.SecurityService;

/**
 *
 * Supports only editions.
 *
 */
public class LargeShelfElementHolder extends ReadButtonEditionViewHolder {

    public LargeShelfElementHolder(final View itemView,
                                   final ElementActionForwarder elementActionForwarder,
                                   final Translator resourceProvider,
                                   final Settings settings,
                                   final SecurityService securityService,
                                   final Boolean isFavoriteScreen,
                                   final Boolean isDownloadScreen) {
        super(itemView, elementActionForwarder, resourceProvider, settings, securityService, isFavoriteScreen,isDownloadScreen);
    }

    // Can't be moved to ShelfElementViewHolder because the abstract method is called in its constructor.
    @Override
    protected int getCoverWidth() {
        // Depends only on itemView, because the base constructor calls this before any field of
        // this class is assigned.
        return Math.round(Density.dpToPx(800, itemView.getResources().getDisplayMetrics()));
    }

    @Override
    protected int getEditionCoverWidth() {
        return Math.round(Density.dpToPx(60, itemView.getResources().getDisplayMetrics()));
    }

}
