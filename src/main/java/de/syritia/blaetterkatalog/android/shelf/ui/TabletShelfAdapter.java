/*
 * Provides a shelf list adapter that changes only how edition rows are built. All shelf data,
 * services and flags go unchanged to ShelfListAdapter, and each edition row is a
 * ReadButtonEditionViewHolder over the tablet kiosk layout.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ReadButtonEditionViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ShelfElementViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.back.BackNavigation;

import com.squareup.otto.Bus;
import security.client.android.core.auth.session.service.SecurityService;

public class TabletShelfAdapter extends ShelfListAdapter {

  public TabletShelfAdapter(ShelfActivity activity, ElementContainer elementContainer,
      Shelf shelf, ShelfItemsListener shelfItemsListener,
      Bus moduleBus, CatalogService catalogService,
      CoverImageRepository imageLoader, Translator translator, Settings settings,
      SecurityService securityService, Boolean onlyDownloadedIssues, Boolean compactMode,
      BackNavigation backNavigation, ShelfFilter shelfFilter) {
    // Passes every constructor argument through in the same order, so the superclass sets up all
    // shared state before createEditionHolder can run.
    super(activity, elementContainer, shelf, shelfItemsListener,
        moduleBus, catalogService, imageLoader, translator, settings, securityService,
        onlyDownloadedIssues, compactMode, backNavigation, shelfFilter);
  }

  @Override
  protected ShelfElementViewHolder createEditionHolder(ViewGroup parent,
      ElementActionForwarder forwarder, Translator translator, Settings settings) {
    // Inflates against the parent so the row gets the parent's layout params. It passes
    // attachToRoot false because the list container attaches the view itself.
    View itemView = LayoutInflater
        .from(parent.getContext())
        .inflate(R.layout.shelf_list_edition_kiosk_tablet, parent, false);

    // imageLoader, myIssuesOnly and compactMode are fields of the superclass.
    return new ReadButtonEditionViewHolder(itemView, forwarder,
        translator, settings, imageLoader, myIssuesOnly, compactMode);
  }
}
