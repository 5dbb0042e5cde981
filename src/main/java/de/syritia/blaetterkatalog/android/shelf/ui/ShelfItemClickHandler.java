package de.syritia.blaetterkatalog.android.shelf.ui;

import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementGroup;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.shelf.ui.element.AbstractElementClickListener;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ShelfSelection;
import kotlin.jvm.internal.Intrinsics;

/**
 * Posts a ShelfSelection for the clicked group row of the shelf on the bus.
 */

public final class ShelfItemClickHandler extends AbstractElementClickListener {

  private final Bus bus;
  private final Shelf shelf;

  public ShelfItemClickHandler(Bus bus, Shelf shelf) {
    super();
    // Fails right away on a null bus or shelf instead of failing later on click.
    Intrinsics.checkParameterIsNotNull(bus, "bus");
    Intrinsics.checkParameterIsNotNull(shelf, "shelf");
    this.bus = bus;
    this.shelf = shelf;
  }

  @Override
  public void onRowClicked(Element row) {
    // Assumes clicked rows are ElementGroup; any other Element throws ClassCastException.
    bus.post(new ShelfSelection((ElementGroup) row, shelf));
  }
}
