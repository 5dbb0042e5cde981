/*
 * Variant of the shelf pager adapter that hands every constructor argument straight to
 * ShelfPagerAdapter and overrides only the two hooks for edition pages: the holder class and the
 * layout. Group pages, list handling, page tracking and bus events are all inherited unchanged.
 * The superclass builds the page list inside its constructor, and neither override reads state of
 * this class, so the order of construction has no effect here.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.element.EditionViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.element.LargeShelfElementHolder;
import security.client.android.core.auth.session.service.SecurityService;

public class ShelfPhoneAdapter extends ShelfPagerAdapter {


    public ShelfPhoneAdapter(ShelfActivity activity, ElementContainer group, Shelf shelf, ShelfItemsListener listener,
                             PositionListener countListener, Bus eventBus, CatalogService shelfRepository, CoverImageRepository coverLoader, Translator displayOptions, Settings settings, SecurityService elementStore, Boolean enableFavourites, Boolean enableDownloads, ShelfFilter shelfConfig) {
        super(
                activity, group, shelf, listener, countListener, eventBus, shelfRepository, coverLoader,
                displayOptions, settings, elementStore, enableFavourites, enableDownloads, shelfConfig);
    }

    @Override
    protected EditionViewHolder createViewHolder(View v) {
        // Uses the same forwarder and flags as the default holder, with LargeShelfElementHolder as
        // the only difference. The flags come through the unboxing getters, so a null flag throws
        // here.
        return new LargeShelfElementHolder(v, new ElementActionForwarder(
                getListener()), getDisplayOptions(), getSettings(), getElementStore(), isFavoritesEnabled(),
                isDownloadsEnabled());
    }

    @Override
    protected int getEditionLayoutRes() {
        // instantiateItem reads this for every page whose element is not a container; group pages
        // keep the superclass's group layout.
        return R.layout.shelf_list_edition_single_view_phone;
    }
}
