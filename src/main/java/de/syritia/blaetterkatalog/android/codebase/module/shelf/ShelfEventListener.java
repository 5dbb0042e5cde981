/*
 * Holds one page at a time, set by register and cleared by unregister. Every handler first drops
 * the event when no page is held or the fragment is not added, so late bus deliveries never touch
 * a detached page. Shelf loads go through two steps: first a switch to a different shelf of the
 * same type, then a refresh when the page's shelf and the loaded one agree.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.syritia.blaetterkatalog.android.codebase.app.appstate.event.TargetGroupUpdatedEvent;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.banner.AdChangedEvent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.ErrorMessages;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfPageFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ShelfSelection;

/**
 * Hears the shelf service's events on the bus for one shelf page: a shelf that was loaded and
 * stored refreshes the page when it is the page's shelf (or the page has none yet; the page's
 * ready / handled flags tell whether the load brought elements); another loaded shelf of the page's type (an archive
 * month or the current editions chosen meanwhile) becomes the page's shelf, a tapped group row opens the group, a failed
 * shelf request ends the page's progress and shows the server's message, changed ads (a login or logout) make the
 * page's banner again, and a chosen target group loads the shelves, as a language change does. Registered while the
 * page is resumed; registering twice or unregistering when not registered does nothing.
 */
public class ShelfEventListener {

    private final Bus bus;
    private final Localizer localizer;
    /**
     * Non-null exactly while this listener is registered on the bus.
     */
    private ShelfPageFragment page;

    public ShelfEventListener(Bus bus, Localizer localizer) {
        this.bus = bus;
        this.localizer = localizer;
    }

    public void register(ShelfPageFragment page) {
        // A second register call, even with another page, is ignored until unregister, which also
        // keeps bus.register from running twice.
        if (this.page == null) {
            this.page = page;
            bus.register(this);
        }
    }

    public void unregister() {
        if (page != null) {
            // Unregistering only while a page is held keeps bus.unregister from being called for a
            // listener that was never registered.
            bus.unregister(this);
            page = null;
        }
    }

    @Subscribe
    public void onShelfLoaded(ShelfFilter event) {
        if (page == null || !page.isAdded()) {
            return;
        }
        Shelf current = page.getCurrentShelf();
        Shelf loaded = event.getShelf();
        // Shelves of another type, or without a type, never switch the page.
        if (current != null && loaded != null && loaded.getShelfType() != null
                && TextUtils.equals(page.getShelfType(), loaded.getShelfType().getName())
                && !TextUtils.equals(current.getIdentifier(), loaded.getIdentifier())) {
            // another shelf of the page's type was loaded (an archive month or the current editions chosen
            // meanwhile): the page shows that shelf from its root on
            page.restoreShelfId(null, loaded.getIdentifier());
            page.restoreGroupId(null, loaded.getIdentifier());
            // Read again so that the check below compares against the switched shelf. For example,
            // with the page on "A" and a load of "B", both sides are "B" after the switch and the
            // page refreshes.
            current = page.getCurrentShelf();
        }
        // Loads of other shelves that did not switch the page fall through without a refresh; a
        // null on either side refreshes anyway.
        if (current == null || loaded == null || TextUtils.equals(current.getIdentifier(), loaded.getIdentifier())) {
            // a finished load that brought no elements lets a grid page show its empty state
            ShelfPageFragment.Companion.setReady(true);
            // These flags are set on the companion, so they are shared by every page. handled is
            // false for a null shelf, null elements or an empty list.
            ShelfPageFragment.Companion.setHandled(loaded != null && loaded.getElements() != null && !loaded.getElements().isEmpty());
            // the page reads its group again, now that the shelf is stored
            page.restoreGroupId(null, page.getCurrentGroup() != null ? page.getCurrentGroup().getIdentifier() : null);
            // refreshShelf comes after the group is restored, so the page redraws with the stored
            // shelf and group.
            page.refreshShelf();
        }
    }

    @Subscribe
    public void onGroupSelected(ShelfSelection event) {
        // A selection without a catalog carries no group to open and is ignored.
        if (page == null || !page.isAdded() || event.getCatalog() == null) {
            return;
        }
        // a tapped group row of the page's shelf opens that group in the page
        if (page.getCurrentShelf() == null || TextUtils.equals(page.getCurrentShelf().getIdentifier(), event.getShelf().getIdentifier())) {
            page.restoreGroupId(null, event.getCatalog().getIdentifier());
            page.refreshShelf();
        }
    }

    @Subscribe
    public void onAdChanged(AdChangedEvent event) {
        if (page != null && page.isAdded()) {
            page.loadAdFragment();
        }
    }

    @Subscribe
    public void onTargetGroupUpdated(TargetGroupUpdatedEvent event) {
        if (page != null && page.isAdded()) {
            // the loaded shelf of the chosen group becomes the page's shelf, with its title (onShelfLoaded)
            page.getShelfReloadListener().updateShelf(true, true, true);
        }
    }

    @Subscribe
    public void onShelfRequestError(ErrorMessages event) {
        if (page == null || !page.isAdded()) {
            return;
        }
        // Dismissed first, whichever message follows, so a failed request never leaves the dialog
        // showing.
        page.dismissProgressDialog();
        Context context = page.getContext();
        // The server's text is used only when the failure has an error code. Otherwise, or when
        // that text is empty, the localized no-network message is shown.
        String message = event.getServiceFailure() != null && event.getServiceFailure().getErrorCode() != null
                ? ErrorMessages.getErrorMessage(context, event.getServiceFailure()) : "";
        if (TextUtils.isEmpty(message)) {
            message = localizer.getTranslator().translate(R.string.common_alertview_message_download_impossible_no_network);
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
