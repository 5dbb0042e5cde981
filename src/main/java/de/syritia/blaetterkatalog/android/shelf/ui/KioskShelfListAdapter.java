/*
 * Shelf list adapter that behaves like ShelfListAdapter except for non-group rows, which use a
 * kiosk phone layout and a ReadButtonEditionViewHolder. The constructor only forwards its
 * arguments, and the single override replaces the base class's edition holder factory.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ReadButtonEditionViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ShelfElementViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.back.BackNavigation;
import security.client.android.core.auth.session.service.SecurityService;

public class KioskShelfListAdapter extends ShelfListAdapter {

    public KioskShelfListAdapter(
            final ShelfActivity activity,
            final ElementContainer group,
            final Shelf shelf,
            final ShelfItemsListener viewFactory,
            final Bus bus,
            final CatalogService elementStore,
            final CoverImageRepository coverLoader,
            final Translator presenter,
            final Settings settings,
            final SecurityService imageLoader,
            final Boolean myIssuesOnly,
            final ShelfFilter shelfPolicy,
            final Boolean compactMode,
            final BackNavigation navigationHandler) {
        // The super constructor takes shelfPolicy last, after navigationHandler, so the order
        // differs from this constructor's parameters. It already fills the list and may start
        // counting before this constructor returns.
        super(
                activity,
                group,
                shelf,
                viewFactory,
                bus,
                elementStore,
                coverLoader,
                presenter,
                settings,
                imageLoader,
                myIssuesOnly,
                compactMode,
                navigationHandler, shelfPolicy);
    }

    /**
     * Reached from onCreateViewHolder for view types 1 and 2; for type 2 the forwarder is null,
     * and the holder gets the settings parameter rather than the field.
     */
    @Override
    protected ShelfElementViewHolder createEditionHolder(
            final ViewGroup parent,
            final ElementActionForwarder actionForwarder,
            final Translator presenter,
            final Settings settings) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so the layout parameters resolve.
        final View editionView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.shelf_list_edition_kiosk_phone, parent, false);
        return new ReadButtonEditionViewHolder(
            editionView,
            actionForwarder,
            presenter,
            settings,
            this.imageLoader,
            myIssuesOnly,
            compactMode);
    }
}
