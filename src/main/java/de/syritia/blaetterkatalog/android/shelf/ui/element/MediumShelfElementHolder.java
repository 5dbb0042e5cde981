/*
 * Sizes an edition holder with a read button for the medium shelf layout by setting its cover
 * width to 600 dp in pixels. Everything else, including the edition cover width, comes from the
 * read button base class, which receives the forwarder and screen flags unchanged.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element;

import android.view.View;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.Density;
import de.syritia.blaetterkatalog.android.shelf.ui.ElementActionForwarder;
import security.client.android.core.auth.session.service.SecurityService;

public class MediumShelfElementHolder extends ReadButtonEditionViewHolder {

    public MediumShelfElementHolder(final View itemView,
                                    final ElementActionForwarder elementActionForwarder,
                                    final Translator resourceProvider,
                                    final Settings settings,
                                    final SecurityService securityService,
                                    final Boolean isFavoriteScreen,
                                    final Boolean isDownloadScreen) {
        super(itemView, elementActionForwarder, resourceProvider, settings, securityService, isFavoriteScreen, isDownloadScreen);
    }

    // Can't be moved to ShelfElementViewHolder because the abstract method is called in its constructor.
    @Override
    protected int getCoverWidth() {
        // Reads the display metrics from itemView, the only state available when the base
        // constructor calls this.
        return Math.round(Density.dpToPx(600, itemView.getResources().getDisplayMetrics()));
    }
}
