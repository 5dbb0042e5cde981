/*
 * Relays gestures from a shelf element view holder to a ShelfItemsListener, turning each gesture
 * into one of the listener's callbacks. Row clicks and cover clicks call onItemsRemoved, a row
 * long click calls onItemsUpdated, and an action request calls onItemsChanged. A cover long click
 * picks its callback from the element's favorite state. With a null listener every callback does
 * nothing.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ShelfElementViewHolder;

public class ElementActionForwarder implements ShelfElementViewHolder.ShelfElementListener {
    private final ShelfItemsListener listener;

    public ElementActionForwarder(ShelfItemsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRowClicked(Element element) {
        if (listener != null) {
            listener.onItemsRemoved(element);
        }
    }

    @Override
    public void onRowLongClicked(Element element) {
        if (listener != null) {
            listener.onItemsUpdated(element);
        }
    }

    @Override
    public void onCoverClicked(Element element) {
        if (listener != null) {
            listener.onItemsRemoved(element);
        }
    }

    @Override
    public void onCoverLongClicked(Element element) {
        if (listener != null) {
            // A favorite element goes to onItemsAdded; any other element goes to onItemMoved.
            if (element.isFavorite()) {
                listener.onItemsAdded(element);
            } else {
                listener.onItemMoved(element);
            }
        }
    }

    @Override
    public void onActionRequested(Element element) {
        if (listener != null) {
            listener.onItemsChanged(element);
        }
    }
}
