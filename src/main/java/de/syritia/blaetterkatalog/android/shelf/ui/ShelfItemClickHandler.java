package de.syritia.blaetterkatalog.android.shelf.ui;

import c.h.b.b_2;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementGroup;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.shelf.ui.element.AbstractElementClickListener;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ShelfSelection;
import i.z.d.i_2;

/**
 * Posts a ShelfSelection for the clicked group row of the shelf on the bus.
 */

public final class ShelfItemClickHandler extends AbstractElementClickListener {

  private final b_2 bus;
  private final Shelf shelf;

  public ShelfItemClickHandler(b_2 bus, Shelf shelf) {
    super();
    // Fails right away on a null bus or shelf instead of failing later on click.
    i_2.d(bus, "bus");
    i_2.d(shelf, "shelf");
    this.bus = bus;
    this.shelf = shelf;
  }

  @Override
  public void onRowClicked(Element2 row) {
    // Assumes clicked rows are ElementGroup; any other Element2 throws ClassCastException.
    bus.a(new ShelfSelection((ElementGroup) row, shelf));
  }
}
