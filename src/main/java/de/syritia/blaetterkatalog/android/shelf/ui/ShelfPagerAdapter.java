/*
 * Backs a ViewPager with one page per displayable element of the current group of a shelf. It
 * keeps a list of ElementWrapper entries in step with download, favorite and shelf-update events,
 * which arrive on an Otto bus through the inner ShelfEventSubscriber once the caller registers
 * that subscriber. Each page is a view holder tagged with its element identifier and tracked in
 * viewHolders, so an update can patch a live page instead of rebuilding the pager. List changes go
 * through resetGroup, addElementToShelf or removeElement, which report the new size to the
 * PositionListener and refresh the pager only while a listener is attached.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfHolder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfCategory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.RemovedElement;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.PurchaseProvider;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.ValidatedElement;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverCacheBase;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.BaseShelfService;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadFailedEvent;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadRemovedEvent;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadStartedEvent;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadSuccessEvent;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.element.AbstractElementClickListener;
import de.syritia.blaetterkatalog.android.shelf.ui.element.EditionViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementWrapper;
import de.syritia.blaetterkatalog.android.shelf.ui.element.FavoriteWideShelfElementHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.element.GroupShelfElementViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ShelfElementViewHolder;
import security.client.android.core.auth.session.service.SecurityService;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter providing ui related functionalities on the shelf.
 */
public class ShelfPagerAdapter extends PagerAdapter {

    final CatalogService shelfRepository;
    final Bus eventBus;
    final Boolean enableFavorites;
    final Boolean enableDownloads;
    /**
     * One wrapper per shown element, in page order; its size is the page count and pager positions
     * index straight into it.
     */
    final List<ElementWrapper> elementContainers = new ArrayList<>();
    /**
     * Replaced in onShelfParsedUpdate when the repository returns a shelf for a key equal to this
     * shelf's identifier.
     */
    Shelf shelf;
    /**
     * The container whose elements are shown; this is either a sub-group or the shelf itself,
     * which setGroup(shelf) passes in.
     */
    ElementContainer currentGroup;
    private ShelfEventSubscriber eventSubscriber = new ShelfEventSubscriber();
    private final ShelfItemsListener listener;
    private final CoverImageRepository coverLoader;
    private final Translator displayOptions;
    private final Settings settings;
    /**
     * Not final because detachCountListener clears it; while it is null, count changes neither
     * reach a listener nor call notifyDataSetChanged.
     */
    private PositionListener countListener;
    private final SecurityService elementStore;
    private final ShelfActivity activity;
    private final ShelfFilter shelfConfig;
    /**
     * Live page holders, added in instantiateItem and removed in destroyItem or
     * recycleViewHolders; getViewHolderAt searches this list by view tag.
     */
    private List<ShelfElementViewHolder> viewHolders = new ArrayList<>();

    ShelfPagerAdapter(final ShelfActivity activity, ElementContainer group, Shelf shelf, final ShelfItemsListener listener,
                      final PositionListener countListener, final Bus eventBus, final CatalogService shelfRepository, final CoverImageRepository coverLoader,
                      final Translator displayOptions, final Settings settings, final SecurityService elementStore, final Boolean enableFavourites,
                      final Boolean enableDownloads, final ShelfFilter shelfConfig) {
        this.listener = listener;
        this.countListener = countListener;
        this.activity = activity;
        this.eventBus = eventBus;

        this.shelfRepository = shelfRepository;
        this.coverLoader = coverLoader;
        this.displayOptions = displayOptions;
        this.settings = settings;
        this.elementStore = elementStore;
        this.enableFavorites = enableFavourites;
        this.enableDownloads = enableDownloads;
        this.shelf = shelf;
        this.shelfConfig = shelfConfig;

        // resetGroup reads shelf, settings, shelfConfig, shelfRepository and countListener, so it
        // has to run after all of them are assigned.
        resetGroup(group);
    }

    /**
     * Creates a wrapper for the element, keeping the sort order of a matching wrapper.
     */
    private ElementWrapper createWrapper(final Element element) {

        ElementWrapper wrapper = new ElementWrapper(element);
        // Takes the first entry whose element has the same identifier; a sort order is copied only
        // when the wrapped element has none. For example, an updated element with a null sort
        // order that matches an entry with sort order 3 gets 3, while one that carries its own
        // sort order keeps it.
        for (int i = 0; i < elementContainers.size(); i++) {
            if (matchesElementAt(i, element)) {
                if (wrapper.getElement().getSortOrder() == null) {
                    wrapper.getElement().setSortOrder(elementContainers.get(i).getElement().getSortOrder());
                }
                break;
            }
        }

        return wrapper;
    }

    private boolean isDisplayable(Element element) {
        // Reduces to "unlocked or available offline", so only locked elements that are not
        // available offline are left out of the pager.
        final boolean isValidForViewPage =
                !element.isLocked() || element.isLocked() && element.isOfflineAvailable();

        return isValidForViewPage;
    }

    private List<ElementWrapper> createContainers() {
        List<ElementWrapper> localList = new ArrayList<>();
        // With no group, or a group whose element list is null, the result is empty; the warning
        // is logged only when a shelf is set.
        if (hasElements()) {
            for (final Element element : currentGroup.getElements()) {
                if (isDisplayable(element)) {
                    localList.add(createWrapper(element));
                }
            }
        } else if (shelf != null) {
            Timber.w("Trying to setup elementContainers with a group that is null or has no elementContainers. " + "(shelf: '%s')", shelf.getIdentifier()
            );
        }

        return localList;
    }

    private void countGroupElements() {

        // count subelements only if group indicator is visible
        if (isGroupIndicatorHidden()) {
            // Runs only when isGroupIndicatorHidden returns true. Each wrapper the counter reports
            // comes back through onCounted and goes into updateElement, which either patches the
            // live page or replaces the entry and refreshes the pager.
            GroupCounter.countAllSubElements(
                    elementContainers.iterator(), shelf, shelfRepository, shelfConfig, new GroupCounter.CountListener() {

                        @Override
                        public void onCounted(ElementWrapper elementWrapper) {
                            Timber.d("Group counted %s", elementWrapper.getElement());
                            updateElement(elementWrapper);
                        }
                    }
            );
        }
    }

    private int getGroupLayoutRes() {
        return R.layout.shelf_list_group_big;
    }

    private boolean hasElements() {
        // True for a non-null group with a non-null element list; an empty list still counts as
        // true and yields zero pages.
        return currentGroup != null ? currentGroup.getElements() != null : false;
    }

    private boolean isGroupIndicatorHidden() {
        // Delegates to Settings.isFalse for the key 'shelf.groupindicator.hide';
        // countGroupElements counts only when this returns true.
        return settings.isFalse("shelf.groupindicator.hide");
    }

    boolean isFavoritesShelf() {
        // Compares the type's name string with the enum constant's name, so the type must carry
        // exactly that name; a null shelf or shelf type throws here.
        return shelf.getShelfType().getName().equals(ShelfCategory.FAVORITES.name());
    }

    boolean isMyIssuesShelf() {
        return shelf.getShelfType().getName().equals(ShelfCategory.MY_ISSUES.name());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes instantiateItem step by step: it unbinds, detaches from the bus, removes the view
        // and drops the holder, so getViewHolderAt stops finding it. Objects of any other type are
        // ignored.
        if (object instanceof ShelfElementViewHolder) {
            // release resources
            ShelfElementViewHolder vh = (ShelfElementViewHolder) object;
            vh.unbind();
            vh.onDetached(eventBus);
            container.removeView(vh.itemView);
            viewHolders.remove(object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
    }

    protected int getEditionLayoutRes() {
        return R.layout.shelf_list_edition_big;
    }

    protected ShelfItemsListener getListener() {
        return listener;
    }

    @Override
    public int getItemPosition(final Object object) {
        // A page keeps its slot while the list still holds a wrapper equal, by
        // ElementWrapper.equals, to one built from the page's element, even if that wrapper now
        // sits at another index. Otherwise POSITION_NONE makes the pager destroy the page and
        // create it again after notifyDataSetChanged.
        if (object instanceof ShelfElementViewHolder) {
            ShelfElementViewHolder vh = (ShelfElementViewHolder) object;
            ElementWrapper objectWrapper = new ElementWrapper(vh.getElement());
            for (ElementWrapper containerWrapper : elementContainers) {
                if (objectWrapper.equals(containerWrapper)) {
                    Timber.v(">>> Element '%s' has unchanged position @ '%s'.", vh.getElement().getName(),
                            shelf.getIdentifier()
                    );
                    return PagerAdapter.POSITION_UNCHANGED;
                }
            }
        }

        if (object instanceof ShelfElementViewHolder) {
            Timber.v(">>> Element '%s' has no position @ '%s'.",
                    ((ShelfElementViewHolder) object).getElement().getName(), shelf.getIdentifier()
            );
        } else {
            Timber.w(">>> Unknown element has no position.");
        }

        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        return elementContainers.size();
    }

    protected Settings getSettings() {
        return settings;
    }

    protected Translator getDisplayOptions() {
        return displayOptions;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Timber.v(">>> Instantiate Item at position '%d' @ '%s'.", position, shelf.getIdentifier());
        Element element = elementContainers.get(position).getElement();
        // A wrapper without an element gives null, and no view is added for that position.
        if (element != null) {
            View v;
            ShelfElementViewHolder vh;
            // Containers get the group layout and a holder whose clicks go to a
            // ShelfItemClickHandler on the bus. Other elements get the layout from
            // getEditionLayoutRes and the holder from createViewHolder, both of which subclasses
            // override.
            if (element.isContainer()) {
                int group = getGroupLayoutRes();
                v = LayoutInflater.from(container.getContext()).inflate(group, container, false);
                // The element identifier goes in the tag because getViewHolderAt finds a live page
                // by comparing it.
                v.setTag(element.getIdentifier());
                vh = createGroupViewHolder(v, new ShelfItemClickHandler(eventBus, shelf));
            } else {
                int edition = getEditionLayoutRes();
                v = LayoutInflater.from(container.getContext()).inflate(edition, container, false);
                v.setTag(element.getIdentifier());
                vh = createViewHolder(v);
            }

            // The holder, not the view, is returned as the page key; isViewFromObject matches it
            // back to the view through itemView.
            container.addView(v);
            vh.withNormalTitleSize();
            vh.bind(shelf, elementContainers.get(position), coverLoader);
            vh.onAttached(eventBus);
            viewHolders.add(vh);
            return vh;
        }

        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (object instanceof ShelfElementViewHolder) {
            ShelfElementViewHolder vh = (ShelfElementViewHolder) object;
            boolean viewsMatching = vh.itemView.equals(view);

            Timber.v(">>> View matching for object '%s'? -> '%b' @ '%s'.", vh.getElement().getName(),
                    viewsMatching, shelf.getIdentifier()
            );

            return viewsMatching;
        }
        Timber.w(">>> View is not view of unknown object.");
        return false;
    }

    protected boolean isDownloadsEnabled() {
        // Unboxes the Boolean, so a null flag given to the constructor throws a
        // NullPointerException here.
        return enableDownloads;
    }

    protected boolean isFavoritesEnabled() {
        return enableFavorites;
    }

    private void resetGroup(ElementContainer group) {
        if (group != null) {
            Timber.v("Reset elementContainers in adapter to group '%s'", group.getIdentifier());
        }
        currentGroup = group;

        // elementContainers is cleared before createContainers runs, so createWrapper finds no old
        // entries and no sort order carries over from the previous group.
        elementContainers.clear();
        elementContainers.addAll(createContainers());

        countGroupElements();
        // notifyCountChanged also calls notifyDataSetChanged, but only while a count listener is
        // attached.
        notifyCountChanged(elementContainers.size());
    }

    public void detachCountListener(PositionListener positionListener) {
        // Clears whichever listener is set, whatever argument is passed; after that, count changes
        // no longer refresh the pager through notifyCountChanged.
        this.countListener = null;
    }

    public ShelfEventSubscriber getEventSubscriber() {
        return eventSubscriber;
    }

    void setGroup(ElementContainer group) {
        resetGroup(group);

        // Counting runs again after the pass inside resetGroup, and the pager then refreshes
        // whether or not a count listener is attached.
        countGroupElements();
        notifyDataSetChanged();
    }

    private boolean containsContainer(ElementWrapper wrapper) {
        // Matches by element identifier through indexOfElement, not by wrapper equality.
        int indexOf = indexOfElement(wrapper);
        return indexOf >= 0;
    }

    protected EditionViewHolder createViewHolder(View v) {
        // This is the default edition holder, which ShelfPhoneAdapter overrides; its clicks reach
        // getListener() through an ElementActionForwarder.
        return new FavoriteWideShelfElementHolder(v, new ElementActionForwarder(
                getListener()
        ), getDisplayOptions(), getSettings(), getElementStore(), enableFavorites, enableDownloads);
    }

    protected SecurityService getElementStore() {
        return elementStore;
    }

    private GroupShelfElementViewHolder createGroupViewHolder(View v,
                                                              AbstractElementClickListener elementClickListener) {
        return new GroupShelfElementViewHolder(v, activity, elementClickListener, settings, displayOptions,
                enableFavorites
        );
    }

    public void recycleViewHolders() {
        // Detaches each tracked holder from the bus and empties the list, but it neither unbinds
        // holders nor removes views. After this, getViewHolderAt finds nothing, so updateElement
        // falls back to replacing the entry and refreshing the whole pager.
        Iterator<ShelfElementViewHolder> iterator = viewHolders.iterator();
        while (iterator.hasNext()) {
            ShelfElementViewHolder next = iterator.next();
            next.onDetached(eventBus);
            iterator.remove();
        }
    }

    void updateElement(ElementWrapper elementWrapper) {
        // Looks the wrapper up with ElementWrapper.equals; a wrapper that equals no entry is
        // dropped, so events for elements that are not on this list change nothing.
        final int position = elementContainers.indexOf(elementWrapper);
        if (position >= 0) {
            // With no live page for the slot, the entry is replaced and every page is refreshed.
            // With a live page, a ShelfChangeSet of the old and new wrappers patches that page
            // directly. The change set is built before set() so that get(position) still returns
            // the old wrapper.
            if (getViewHolderAt(position) == null) {
                elementContainers.set(position, elementWrapper);
                notifyDataSetChanged();
            } else {
                ShelfChangeSet payload = new ShelfChangeSet(elementContainers.get(position), elementWrapper);
                Timber.v(">>> Payload Update at position '%d' at shelf '%s'", position, shelf.getIdentifier());
                getViewHolderAt(position).applyUpdate(payload);
                elementContainers.set(position, elementWrapper);
            }
        }
    }

    void refreshElement(Element newElement) {
        // Goes through createWrapper so that an element arriving without a sort order takes the
        // one already shown.
        updateElement(createWrapper(newElement));
    }

    private ShelfElementViewHolder getViewHolderAt(final int position) {
        if (viewHolders == null) {
            return null;
        }

        final ElementWrapper elementWrapper = elementContainers.get(position);
        if (elementWrapper == null) {
            return null;
        }

        for (ShelfElementViewHolder viewHolder : viewHolders) {
            // Compares the tag set in instantiateItem with the element identifier; the first
            // holder with a matching tag is returned.
            if (viewHolder.itemView.getTag().equals(elementWrapper.getElement().getIdentifier())) {
                return viewHolder;
            }
        }

        return null;
    }

    private int indexOfElement(ElementWrapper wrapper) {
        int position = -1;
        for (int i = 0; i < elementContainers.size(); i++) {
            // Returns -1 when no entry has an element with the same identifier.
            if (matchesElementAt(i, wrapper.getElement())) {
                position = i;
                break;
            }
        }

        return position;
    }

    private boolean matchesElementAt(int position, Element element) {
        // A slot whose wrapper holds an element matches on identifier equality. A null slot, or a
        // wrapper without an element, matches only a null element. A null element passed in throws
        // as soon as it meets a slot that holds an element. The two Timber calls only log.
        if (elementContainers.get(position) != null) {
            if (elementContainers.get(position).getElement() != null) {
                Timber.v("Element equals element? %b",
                        elementContainers.get(position).getElement().equals(element));
                Timber.v("Identifier equals identifier? %b",
                        elementContainers.get(position).getElement().getIdentifier().equals(
                                element.getIdentifier()));

                return elementContainers.get(position).getElement().getIdentifier().equals(element.getIdentifier());
            }
        }
        return element == null;
    }

    void removeElementFromShelf(ShelfCategory shelfType, Element element) {
        // A null type stands for any shelf, which is how onElementRemoved removes an element from
        // whatever shelf is shown; otherwise the type name must equal this shelf's type name.
        if (shelfType == null || shelfType.name().equals(shelf.getShelfType().getName())) {
            removeElement(element);
        }
    }

    void addElementToShelf(ShelfCategory shelfType, Element element) {
        // Unlike removeElementFromShelf, this method does not accept a null type and throws on it.
        if (shelfType.name().equals(shelf.getShelfType().getName())) {
            ElementWrapper elementWrapper = createWrapper(element);
            // The repository save runs only when the element is not listed yet, and the page is
            // added only when the save returns non-null. A new page always goes to the end,
            // whatever its sort order.
            if (!containsContainer(elementWrapper)
                    && shelfRepository.saveElement(element, currentGroup, shelf) != null) {
                Timber.v(
                        "Adding element %s in shelf %s", element.getIdentifier(), shelf.getIdentifier());
                elementContainers.add(elementWrapper);
                notifyCountChanged(elementContainers.size());
            } else {
                // element is already in the shelf or could not be inserted
                countGroupElements();
            }
        }
    }

    void removeElement(Element element) {
        ElementWrapper wrapper = createWrapper(element);
        if (containsContainer(wrapper)) {
            // The identifier check above decides the branch, but List.remove itself uses
            // ElementWrapper.equals.
            elementContainers.remove(wrapper);
            notifyCountChanged(elementContainers.size());
        } else {
            countGroupElements();
        }
    }

    private void notifyCountChanged(int size) {
        // Both the listener call and the pager refresh are skipped while no listener is attached.
        if (countListener != null) {
            countListener.onPosition(size);
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the bus handlers for this adapter; Otto delivers events to them only after the object
     * returned by getEventSubscriber is registered on a bus.
     */
    class ShelfEventSubscriber {
        @Subscribe
        public void downloadCanceled(de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadCanceledEvent event) {
            refreshElement(event.getElement());
        }

        @Subscribe
        public void downloadCompleted(de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadCompletedEvent event) {
            refreshElement(event.getElement());
            // After the refresh, the element is also added to MY_ISSUES, which has an effect only
            // when this adapter shows that shelf type.
            addElementToShelf(ShelfCategory.MY_ISSUES, event.getElement());
        }

        @Subscribe
        public void downloadFailed(DownloadFailedEvent event) {
            // Edits a clone, so the event's element keeps its status. The clone gets DOWNLOADED
            // when an update is available and ONLINE otherwise, and is passed to openElement,
            // while the page is refreshed from the event's own element.
            Element element = event.getElement().clone();

            if (element.isUpdateAvailable()) {
                element.setDownloadStatus(DownloadStatus.DOWNLOADED);
            } else {
                element.setDownloadStatus(DownloadStatus.ONLINE);
            }

            shelfRepository.openElement(element, null, false);
            refreshElement(event.getElement());
        }

        @Subscribe
        public void downloadRemoved(DownloadRemovedEvent event) {
            refreshElement(event.getElement());
            // With favorites turned off, removing a download also removes the element from a
            // MY_ISSUES shelf.
            if (!enableFavorites) {
                removeElementFromShelf(ShelfCategory.MY_ISSUES, event.getElement());
            }
        }

        @Subscribe
        public void downloadStarted(DownloadStartedEvent event) {
            refreshElement(event.getElement());
        }

        @Subscribe
        public void downloadSuccess(DownloadSuccessEvent event) {
            refreshElement(event.getElement());
        }

        @Subscribe
        public void elementFavorite(de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementRef event) {
            addElementToShelf(ShelfCategory.FAVORITES, event.getElement());
        }

        @Subscribe
        public void elementUnfavorite(de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementCache event) {
            removeElementFromShelf(ShelfCategory.FAVORITES, event.getElement());
        }

        @Subscribe
        public void onCoverForElementUpdated(ElementHolder event) {
            // The element as stored now: a downloaded cover's event carries the element from before
            // its unzip ended. An element no longer stored is refreshed as the event has it.
            Element stored = shelfRepository.findElementByIdentifier(event.getElement().getIdentifier());
            refreshElement(stored != null ? stored : event.getElement());
        }

        @Subscribe
        public void onElementRemoved(RemovedElement event) {
            removeElementFromShelf(null, event.getElement());
        }

        @Subscribe
        public void onElementUpdated(ValidatedElement elementUpdated) {
            refreshElement(elementUpdated.getElement());
        }

        @Subscribe
        public void onManualUpdateFinished(CoverCacheBase coverCacheBase) {
            // Refreshes every page without changing the list.
            notifyDataSetChanged();
        }

        @Subscribe
        public void onSKUsUpdatedEvent(PurchaseProvider purchaseProvider) {

            purchaseProvider.getPurchase();
            throw null;
        }

        @Subscribe
        public void onShelfParsedUpdate(ShelfHolder shelfParsedAndUpdatedEvent) {
            String shelfKey =
                    BaseShelfService.buildShelfKey(shelfParsedAndUpdatedEvent.getDelegate(), shelf.getShelfType().getName());
            // The shelf is looked up again by a key built from the event delegate and this shelf's
            // type name, and the field is replaced only when that key names this shelf.
            Shelf parsedShelf = shelfRepository.findShelfByName(shelfKey);
            if (parsedShelf != null && shelfKey.equals(shelf.getIdentifier())) {
                shelf = parsedShelf;
            }

            // Favorites and my-issues shelves are rebuilt from repository lists, downloading
            // elements for favorites and online elements for my-issues, and shown from the top
            // level whatever the key. Any other shelf reloads only when the key names it.
            if (isFavoritesShelf() || isMyIssuesShelf()) {
                if (isFavoritesShelf()) {
                    shelf.setElements(shelfRepository.getDownloadingElements());
                } else if (isMyIssuesShelf()) {
                    shelf.setElements(shelfRepository.getOnlineElements());
                }
                setGroup(shelf);
            } else if (shelfKey.equals(shelf.getIdentifier())) {
                // When isElementInShelf is true, the current group's elements are reloaded and
                // that group stays shown; otherwise the pager falls back to the shelf's top level.
                if (shelfRepository.isElementInShelf(currentGroup, shelf)) {
                    shelfRepository.loadElements(currentGroup, shelf);
                    setGroup(currentGroup);
                } else {
                    setGroup(shelf);
                }
            } else {
                Timber.w(
                        "Shelf '%s' from ShelfParsedAndUpdatedEvent does not match current shelf '%s' in " +
                                "ShelfListAdapter.", shelfKey, shelf.getIdentifier()
                );
            }
        }
    }

}
