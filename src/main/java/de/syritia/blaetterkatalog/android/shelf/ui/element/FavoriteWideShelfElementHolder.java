/*
 * Gives the favorite holder wide-layout cover sizes: a cover width of 800 dp and an edition cover
 * width of 60 dp, each converted to pixels for the current display and rounded. All binding and
 * favorite behaviour is inherited unchanged.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element;

import android.view.View;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.Density;
import security.client.android.core.auth.session.service.SecurityService;

public class FavoriteWideShelfElementHolder extends FavoriteShelfElementHolder {

    public FavoriteWideShelfElementHolder(final View itemView,
                                          final ShelfElementListener listener,
                                          final Translator resourceProvider,
                                          final Settings settings,
                                          final SecurityService securityService,
                                          final boolean calculate,
                                          final boolean renderForCalculation) {
        super(itemView, listener, resourceProvider, settings, securityService, calculate, renderForCalculation);
    }

    // Can't be moved to ShelfElementViewHolder because the abstract method is called in its constructor.
    @Override
    protected int getCoverWidth() {
        // Relies only on itemView, which the base constructor has already set when it calls this
        // method, so no field of this class is needed.
        return Math.round(Density.dpToPx(800, itemView.getResources().getDisplayMetrics()));
    }

    @Override
    protected int getEditionCoverWidth() {
        // Math.round turns the fractional pixel value into a whole pixel width.
        return Math.round(Density.dpToPx(60, itemView.getResources().getDisplayMetrics()));
    }

}
