/*
 * RecyclerView adapter listing the accessible elements of one group within a shelf, each wrapped
 * in an ElementWrapper held in elementContainers, the single list behind the item count, ids, view
 * types and binding. Bus events reach ShelfEventSubscriber, exposed by getEventListener, and its
 * handlers call back into the adapter. Changes to a single element replace its wrapper in place
 * and notify with a ShelfChangeSet payload, so holders can apply a partial update. Additions and
 * removals tell every PositionListener the new size and then refresh the whole data set. When
 * isGroupIndicatorHidden is true, GroupCounter counts sub-elements off the main thread and its
 * results come back through updateElement.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfCategory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverCacheBase;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.PurchaseProvider;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.RemovedElement;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.ValidatedElement;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadCanceledEvent;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadCompletedEvent;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadFailedEvent;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadRemovedEvent;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadStartedEvent;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadSuccessEvent;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementWrapper;
import de.syritia.blaetterkatalog.android.shelf.ui.element.FavoriteShelfElementHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.element.GroupShelfElementViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ShelfElementViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementCache;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementRef;
import de.syritia.blaetterkatalog.android.shelf.ui.back.BackNavigation;
import security.client.android.core.auth.session.service.SecurityService;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class ShelfListAdapter extends RecyclerView.Adapter<ShelfElementViewHolder> {

    private final ShelfActivity activity;
    private final ShelfItemsListener viewFactory;

    Shelf shelf;

    ElementContainer group;

    /**
     * Told the new item count each time the list is rebuilt, grows or shrinks.
     */
    private List<PositionListener> observers = new ArrayList<PositionListener>(0);

    final Bus bus;
    final CatalogService elementStore;
    private final CoverImageRepository coverLoader;
    private final Translator presenter;
    private final Settings settings;

    /**
     * Created per adapter, so each adapter's handlers act only on its own list.
     */
    private ShelfEventSubscriber eventListener = new ShelfEventSubscriber();

    final SecurityService imageLoader;

    final Boolean compactMode;
    final Boolean myIssuesOnly;
    final ShelfFilter shelfPolicy;

    /**
     * List order is display order: every adapter position indexes this list, and setGroup,
     * updateElement, addElementIfVisible and removeElement are the only places that change it.
     */
    final List<ElementWrapper> elementContainers = new ArrayList<ElementWrapper>();

    public ShelfListAdapter(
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
            final Boolean compactMode,
            final BackNavigation navigationHandler,
            final ShelfFilter shelfPolicy) {
        super();
        if (null != group && null != shelf) {
            Timber.i(
                "Initialize ShelfListAdapter with group '%s' in shelf '%s'.",
                group.getIdentifier(),
                shelf.getIdentifier());
        }
        // Stable ids come from getItemId, which hashes the element identifier, so two identifiers
        // with equal hash codes share an id.
        setHasStableIds(true);

        this.activity = activity;
        this.viewFactory = viewFactory;
        this.bus = bus;
        this.elementStore = elementStore;
        this.coverLoader = coverLoader;
        this.presenter = presenter;
        this.settings = settings;
        this.imageLoader = imageLoader;
        this.myIssuesOnly = myIssuesOnly;
        this.shelfPolicy = shelfPolicy;
        this.compactMode = compactMode;
        this.shelf = shelf;

        // Called last because setGroup reads settings, shelf, elementStore and shelfPolicy through
        // countSubElements, and those must already be set.
        setGroup(group);
    }

    private void setGroup(final ElementContainer group) {
        if (null != group) {
            Timber.i(
                "Reset elementContainers in adapter to group '%s'",
                group.getIdentifier());
        }
        this.group = group;
        // The list is cleared and refilled before counting starts, because GroupCounter iterates
        // this same list synchronously to submit its tasks.
        this.elementContainers.clear();
        this.elementContainers.addAll(buildElementContainers());
        countSubElements();
        notifyCountChanged(elementContainers.size());
    }

    private List<ElementWrapper> buildElementContainers() {
        final List<ElementWrapper> containers = new ArrayList<ElementWrapper>();

        // A null group or a null element list yields an empty adapter; the warning is logged only
        // when a shelf is known.
        if (hasElements()) {
            for (final Element element : group.getElements()) {
                if (isAccessible(element)) {
                    containers.add(createContainer(element));
                }
            }
        } else {
            if (null != this.shelf) {
                Timber.w(
                    "Trying to setup elementContainers with a group that is null or has no elementContainers. (shelf: '%s')",
                    shelf.getIdentifier());
            }
        }
        return containers;
    }

    private boolean hasElements() {
        return null != group && null != group.getElements();
    }

    private boolean isGroupIndicatorHidden() {
        // The result decides both whether GroupCounter runs and how onBindViewHolder sets up the
        // counter of group rows.
        return settings.isFalse("shelf.groupindicator.hide");
    }

    @Override
    public void onViewRecycled(final ShelfElementViewHolder holder) {
        // The holder is unbound and detached from the bus before it returns to the pool, so a
        // recycled view stops reacting to events for its old element.
        holder.unbind();
        holder.onDetached(bus);
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return elementContainers.size();
    }

    @Override
    public long getItemId(final int position) {
        // The id is the hash code of the element identifier; positions outside the checked range
        // fall back to the superclass id.
        if (position >= 0 && position <= elementContainers.size()) {
            return elementContainers.get(position).getElement().getIdentifier().hashCode();
        } else {
            return super.getItemId(position);
        }
    }

    @Override
    public int getItemViewType(final int position) {
        // View types: 2 for a wrapper without an element, 1 for a non-container edition, 0 for a
        // group. onCreateViewHolder maps them back to holders.
        if (null == elementContainers.get(position).getElement()) {
            return 2;
        }
        return !elementContainers.get(position).getElement().isContainer() ? 1 : 0;
    }

    private boolean isAccessible(final Element element) {
        // Unlocked elements are always shown; locked ones only when they are available offline.
        return !element.isLocked() || element.isLocked() && element.isOfflineAvailable();
    }

    @Override
    public ShelfElementViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Type 0 gets a group holder, type 1 an edition holder with an action forwarder, and any
        // other type an edition holder whose forwarder is null.
        if (viewType == 0) {
            return createGroupHolder(parent);
        } else if (viewType == 1) {
            return createEditionHolder(
                parent,
                new ElementActionForwarder(viewFactory),
                presenter,
                settings);
        } else {
            return createEditionHolder(
                parent,
                null,
                presenter,
                settings);
        }
    }

    private boolean containsElement(final ElementWrapper containerToFind) {
        return 0 <= indexOfElement(containerToFind);
    }

    /**
     * If the list already holds an element with the same identifier and the new element has no
     * sort order, the old sort order is copied onto it, so a replaced row keeps its place in
     * sorting.
     */
    private ElementWrapper createContainer(final Element element) {
        final ElementWrapper container = new ElementWrapper(element);
        for (int i = 0; i < this.elementContainers.size(); i++) {
            if (matchesAt(i, element)) {
                if (container.getElement().getSortOrder() == null) {
                    container
                        .getElement()
                        .setSortOrder(this.elementContainers.get(i).getElement().getSortOrder());
                }
                break;
            }
        }
        return container;
    }

    ShelfEventSubscriber getEventListener() {
        return eventListener;
    }

    @Override
    public void onViewDetachedFromWindow(final ShelfElementViewHolder holder) {
        // Any RuntimeException from onDetached is logged and swallowed so the superclass call
        // still runs; onViewRecycled also calls onDetached, so one holder can be detached twice.
        try {
            holder.onDetached(bus);
        } catch (final RuntimeException e) {
            Timber.v(e, "view holder already has been unregistered or was not registered yet.");
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(final ShelfElementViewHolder holder) {
        holder.onAttached(bus);
        super.onViewAttachedToWindow(holder);
    }

    private static boolean isValidWrapper(final ElementWrapper container) {
        return null != container && null != container.getElement();
    }

    private void countSubElements() {
        // Counting runs only under this flag; each result goes through updateElement, which finds
        // its row by identifier, so a count for a row removed in the meantime is only logged.
        if (isGroupIndicatorHidden()) {
            GroupCounter.countAllSubElements(
                this.elementContainers.iterator(),
                this.shelf,
                this.elementStore,
                this.shelfPolicy,
                new GroupCounter.CountListener() {
                    @Override
                    public void onCounted(final ElementWrapper holder) {
                        Timber.v("Group counted %s", holder.getElement());
                        updateElement(holder);
                    }
                });
        }
    }

    protected ShelfElementViewHolder createEditionHolder(
            final ViewGroup parent,
            final ElementActionForwarder actionForwarder,
            final Translator presenter,
            final Settings settings) {
        final View editionView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.shelf_list_edition, parent, false);
        return new FavoriteShelfElementHolder(
            editionView,
            actionForwarder,
            presenter,
            this.settings,
            this.imageLoader,
            myIssuesOnly,
            compactMode);
    }

    void refreshElement(final Element element) {
        // A fresh wrapper replaces the row with the same identifier; an element not in the list is
        // logged and left out.
        updateElement(createContainer(element));
    }

    private ShelfElementViewHolder createGroupHolder(final ViewGroup parent) {
        final View groupView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.shelf_list_group, parent, false);
        return new GroupShelfElementViewHolder(
            groupView,
            activity,
            new ShelfItemClickHandler(bus, shelf), settings, presenter, myIssuesOnly);
    }

    private int indexOfElement(final ElementWrapper containerToFind) {
        // Linear scan by identifier that returns the first match, or -1 when none matches.
        for (int i = 0; i < this.elementContainers.size(); i++) {
            if (matchesAt(i, containerToFind.getElement())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(final ShelfElementViewHolder holder, final int position) {
        Timber.v(
                "--> Binding at shelf %s element %s on position %d at holder-element %s",
                shelf.getIdentifier(),
                elementContainers.get(position).getElement().getIdentifier(),
                position,
                holder);

        holder.bind(shelf, elementContainers.get(position), coverLoader);

        if (holder instanceof GroupShelfElementViewHolder) {
            final GroupShelfElementViewHolder groupHolder = (GroupShelfElementViewHolder) holder;
            // Without counting, group rows always show their counter. With counting, a wrapper
            // published by GroupCounter is enabled, so its counter is turned off while the child
            // count is taken from the element.
            if (!isGroupIndicatorHidden()) {
                groupHolder.setCounterEnabled(true);
            } else {
                groupHolder.setCounterEnabled(!elementContainers.get(position).getEnabled());
                groupHolder.setChildCount(
                    groupHolder.getElement().getNumberOfSubElements());
            }
        }
    }

    void removeElementFromGroup(final ShelfCategory fromShelfWithType, final Element element) {
        // A null category matches any shelf; otherwise the enum name must equal the shelf type's
        // name, e.g. FAVORITES only removes from a shelf whose type is named "FAVORITES".
        if (null == fromShelfWithType
                || fromShelfWithType.name().equals(shelf.getShelfType().getName())) {
            removeElement(element);
        }
    }

    void removeObserver(final PositionListener positionListener) {
        observers.remove(positionListener);
    }

    @Override
    public void onBindViewHolder(final ShelfElementViewHolder holder, final int position, final List<Object> payloads) {
        // No payloads means a full bind. A change set marked ADDED_OR_REMOVED also forces a full
        // bind and ends the loop. Otherwise every ShelfChangeSet payload is merged into a copy of
        // the first one and applied once; other payload types are ignored.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            boolean countChange = false;

            ShelfChangeSet changeSet = null;
            for (Object payload : payloads) {
                if (payload instanceof ShelfChangeSet) {
                    ShelfChangeSet tmp = (ShelfChangeSet) payload;
                    if (tmp.hasChange("ADDED_OR_REMOVED")) {
                        countChange = true;
                        break;
                    } else if (null == changeSet) {
                        // The first change set is copied, so merging later ones leaves the payload
                        // objects untouched.
                        changeSet = new ShelfChangeSet(tmp);
                    } else {
                        changeSet.mergeChanges(tmp);
                    }
                }
            }
            if (countChange) {
                onBindViewHolder(holder, position);
            } else {
                if (null != changeSet) {
                    holder.applyUpdate(changeSet);
                }
            }
        }
    }

    /**
     * The row is replaced only when its identifier is already in the list; an unknown element is
     * logged and not added. A null wrapper or a wrapper without an element is logged too.
     */
    void updateElement(final ElementWrapper container) {
        if (isValidWrapper(container)) {
            final int index = indexOfElement(container);
            if (index >= 0) {
                Timber.i(
                    "Updating element %s on shelf %s at list-position %d ",
                    container.getElement().getIdentifier(),
                    shelf.getIdentifier(),
                    index);
                final ElementWrapper oldContainer = this.elementContainers.get(index);
                this.elementContainers.set(index, container);
                // The old and new wrappers both go into the payload, so the payload bind path can
                // apply just the change set instead of a full bind.
                notifyItemChanged(index, new ShelfChangeSet(oldContainer, container));
            } else {
                Timber.w(
                    "Could not update element-list. Element with identifier '%s' has no position in list of shelf '%s'.",
                    container.getElement().getIdentifier(),
                    shelf.getIdentifier());
            }
        } else {
            Timber.w("Could not update element-list. Container or it's containing element are null.");
        }
    }

    private boolean matchesAt(final int index, final Element element) {
        // Rows are matched by identifier with equals; a slot whose wrapper or element is null
        // matches only a null element.
        if (null != elementContainers.get(index) && null != elementContainers.get(index).getElement()) {
            return elementContainers.get(index).getElement().getIdentifier()
                .equals(element.getIdentifier());
        } else {
            return null == element;
        }
    }

    void addElementIfVisible(
        final ShelfCategory toShelfWithType,
        final Element element) {
        // Nothing happens unless the category name equals this shelf's type name.
        if (toShelfWithType.name().equals(shelf.getShelfType().getName())) {
            final ElementWrapper container = createContainer(element);
            // Because of the short-circuit, saveElement is called only for elements not yet
            // listed. The element is appended only when the store returns a non-null result.
            if (!containsElement(container) && elementStore.saveElement(element, this.group,
                this.shelf) != null) {
                Timber.i(
                    "Adding element %s in shelf %s",
                    element.getIdentifier(),
                    shelf.getIdentifier());
                elementContainers.add(container);
                notifyCountChanged(elementContainers.size());
            } else {
                // When the element is already listed, or the store returns null, only the
                // sub-element counts are refreshed.
                countSubElements();
            }
        }
    }

    void removeElement(final Element element) {
        final ElementWrapper container = createContainer(element);
        // Presence is checked by identifier; when the element is absent, only the sub-element
        // counts are refreshed and no row changes.
        if (containsElement(container)) {
            elementContainers.remove(container);
            notifyCountChanged(elementContainers.size());
        } else {
            countSubElements();
        }
    }

    /**
     * notifyDataSetChanged runs once, after every observer has been told the new count.
     */
    private void notifyCountChanged(final int count) {
        // Observers run in list order; adding or removing one from inside onPosition would make
        // this for-each loop throw ConcurrentModificationException.
        for (final PositionListener observer : observers) {
            observer.onPosition(count);
        }
        notifyDataSetChanged();
    }

    void addObserver(final PositionListener positionListener) {
        this.observers.add(positionListener);
    }

    /**
     * Otto picks each handler by its single parameter type, so every event class here reaches
     * exactly one handler in this class.
     */
    class ShelfEventSubscriber {
        @Subscribe
        public void downloadCanceled(final DownloadCanceledEvent downloadCanceledEvent) {
            refreshElement(downloadCanceledEvent.getElement());
        }

        @Subscribe
        public void downloadCompleted(final DownloadCompletedEvent downloadCompletedEvent) {
            // The refresh replaces a row that is already listed; the add then appends the element
            // only when this shelf's type is MY_ISSUES and the element is missing.
            refreshElement(downloadCompletedEvent.getElement());
            addElementIfVisible(ShelfCategory.MY_ISSUES, downloadCompletedEvent.getElement());
        }

        @Subscribe
        public void downloadFailed(final DownloadFailedEvent downloadFailedEvent) {
            // The event's element is cloned so the status change stays off the event's instance.
            // The status becomes DOWNLOADED when an update is available and ONLINE otherwise, and
            // is handed to the store before the row is refreshed.
            final Element tmpElement = downloadFailedEvent.getElement().clone();
            if (tmpElement.isUpdateAvailable()) {
                tmpElement.setDownloadStatus(DownloadStatus.DOWNLOADED);
            } else {
                tmpElement.setDownloadStatus(DownloadStatus.ONLINE);
            }
            elementStore.openElement(tmpElement, null, false);
            refreshElement(tmpElement);
        }

        @Subscribe
        public void downloadRemoved(final DownloadRemovedEvent downloadRemovedEvent) {
            // Locked elements, or a filter matching mask 1, drop the row. Otherwise the row is
            // refreshed and, unless myIssuesOnly is set, removed when this shelf's type is
            // MY_ISSUES; myIssuesOnly is unboxed here, so it must not be null.
            if (downloadRemovedEvent.getElement().isLocked() || shelfPolicy.matchesMask(1)) {
                removeElement(downloadRemovedEvent.getElement());
            } else {
                refreshElement(downloadRemovedEvent.getElement());
                if (!myIssuesOnly) {
                    removeElementFromGroup(ShelfCategory.MY_ISSUES, downloadRemovedEvent.getElement());
                }
            }
        }

        @Subscribe
        public void downloadStarted(final DownloadStartedEvent downloadStartedEvent) {
            refreshElement(downloadStartedEvent.getElement());
        }

        @Subscribe
        public void downloadSuccess(final DownloadSuccessEvent downloadSuccessEvent) {
            // Mask 2 decides whether a successful download refreshes the row or removes it from
            // this list.
            if (!shelfPolicy.matchesMask(2)) {
                refreshElement(downloadSuccessEvent.getElement());
            } else {
                removeElement(downloadSuccessEvent.getElement());
            }
        }

        @Subscribe
        public void elementFavorite(final ElementRef elementRef) {
            // Favoriting can add a row only in a shelf whose type is FAVORITES; unfavoriting below
            // removes it only there.
            addElementIfVisible(ShelfCategory.FAVORITES, elementRef.getElement());
        }

        @Subscribe
        public void elementUnfavorite(final ElementCache elementCache) {
            removeElementFromGroup(ShelfCategory.FAVORITES, elementCache.getElement());
        }

        @Subscribe
        public void onCoverForElementUpdated(final ElementHolder elementHolder) {
            // The element as stored now: a downloaded cover's event carries the element from before
            // its unzip ended. An element no longer stored is refreshed as the event has it.
            final Element stored = elementStore.findElementByIdentifier(elementHolder.getElement().getIdentifier());
            refreshElement(stored != null ? stored : elementHolder.getElement());
        }

        @Subscribe
        public void onElementRemoved(final RemovedElement removedElement) {
            // A null category removes the element whatever this shelf's type is.
            removeElementFromGroup(null, removedElement.getElement());
        }

        @Subscribe
        public void onElementUpdated(final ValidatedElement updateElement) {
            refreshElement(updateElement.getElement());
        }

        @Subscribe
        public void onManualUpdateFinished(final CoverCacheBase coverManager) {
            // Rebinds every row without changing the list, e.g. after covers were reloaded
            // manually.
            notifyDataSetChanged();
        }

        @Subscribe
        public void onSKUsUpdatedEvent(final PurchaseProvider provider) {
            provider.getPurchase();
            throw new NullPointerException();
        }
    }

}
