/*
 * Adds a favorite wrapper view to the edition holder and keeps its visibility and width in step
 * with the holder's state. bind hides the wrapper before the base binding runs.
 * updateDownloadState shows it again only once the element is no longer requested, downloading or
 * extracting. onMeasured sizes the wrapper to the measured width less one cover border on each
 * side.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository;
import security.client.android.core.auth.session.service.SecurityService;

/**
 *
 * Supports only editions.
 *
 */
public class FavoriteShelfElementHolder extends EditionViewHolder {

    /**
     * Looked up once in the constructor and can be null when the layout has no favorite_wrapper,
     * so every use checks it first.
     */
    private LinearLayout favoriteWrapper;

    public FavoriteShelfElementHolder(final View itemView,
                                      final ShelfElementListener listener,
                                      final Translator resourceProvider,
                                      final Settings settings,
                                      final SecurityService securityService,
                                      final Boolean calculate,
                                      final Boolean renderForCalculation) {
        super(itemView, listener, resourceProvider, settings, securityService, calculate,renderForCalculation);
        favoriteWrapper = itemView.findViewById(R.id.favorite_wrapper);
    }

    private void hideFavoriteWrapper() {
        if(favoriteWrapper != null)
            favoriteWrapper.setVisibility(View.GONE);
    }

    private void showFavoriteWrapper() {
        if(favoriteWrapper != null)
            favoriteWrapper.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(final Shelf shelf, final ElementWrapper elementWrapper, final CoverImageRepository imageRepository) {
        // Hidden before the base binding so a recycled holder does not show the previous element's
        // wrapper until the download state is known.
        hideFavoriteWrapper();
        super.bind(shelf, elementWrapper, imageRepository);
    }

    @Override
    protected void updateDownloadState(){
        super.updateDownloadState();

        // The three in-progress states hide the wrapper; every other status shows it.
        switch (getElement().getDownloadStatus()){
            case DOWNLOADING:
            case REQUESTED:
            case EXTRACTING: {
                hideFavoriteWrapper();
                break;
            }
            default: {
                showFavoriteWrapper();
            }
        }
    }

    @Override
    public void onMeasured(int width, int height) {
        setFavoriteWidth(width);
    }

    private void setFavoriteWidth(int width){
        if (favoriteWrapper != null) {
            final ViewGroup.LayoutParams params = favoriteWrapper.getLayoutParams();

            // Example: a measured width of 300 px with a 4 px border gives 300 - 2*4 = 292 px, so
            // the wrapper fits inside the border on both sides.
            params.width = width - 2*favoriteWrapper.getResources().getDimensionPixelSize(R.dimen.shelf_cover_border_width);
            favoriteWrapper.setLayoutParams(params);
        }
    }
}
