/*
 * Checks remote shelf XML feeds for changes, stores changed shelves and their element groups
 * through the repositories, and reports results on the Otto bus. openShelfIssues and
 * openShelfIssuesForced build a predicate and, when the activity is usable, start
 * ShelfUpdateService and a ShelfLoadTask through scheduleUpdate. updateShelf2 walks all matching
 * shelves. For each one, fetchAndUpdateShelf requests the URL and decides from the checksum and
 * the response date whether to read the body, and changed XML is parsed and stored by
 * parseShelfXml and processShelf. Updated shelf types are then merged by mergeShelves, and the
 * collected events are posted only after the second transaction commits.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.PreferencesEditor;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementGroup;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Product;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.AsyncTaskExecutor;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfHolder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfCategory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverDownloader;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageList;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.HttpResponse;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.ShelfFilterOptions;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.parse.ShelfParseException;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.parse.ShelfParser;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.parse.XmlErrorResponseException;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.CatalogRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.ShelfPlaceholder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.ShelfRequestFailedEvent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.ShelfStartedEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;

/**
 * Service that starts shelf-updates.
 */
public class DefaultShelfService implements ShelfOperations {

    /**
     * Holds the shelf rows and is the source of every PreferencesEditor transaction used here,
     * through queryWithFlag(Boolean.FALSE) or query().
     */
    private final ShelfRepository        shelfStore;
    /**
     * Element and group storage: it reads groups, filtered element lists and counts, writes
     * identifier tags, and answers isPermitted for the orphaned-group setting.
     */
    private final CatalogRepository        elementStore;
    /**
     * Used only to clear the cover image cache after at least one shelf was updated.
     */
    private final CoverImageRepository syncer;
    /**
     * Supplies the target group manager that buildRequest uses to resolve a target group name to
     * an identifier.
     */
    private final Localizer     catalog;
    /**
     * Builds the ShelfPredicate for both open methods, either with or without a transaction.
     */
    private final ShelfPredicateBuilder         requestFactory;
    /**
     * Created in the constructor rather than passed in. It turns downloaded shelf XML into a new
     * Shelf.
     */
    private final ShelfParser updateTracker;
    /**
     * Performs the blocking HTTP fetch of shelf URLs and receives error reports through update
     * when the shelf XML cannot be used.
     */
    private final CoverDownloader                     fetcher;
    private final Settings                    settings;
    /**
     * Used only by indexOfIssue to filter the queried elements.
     */
    private final ShelfFilter paginator;
    /**
     * Receives every event posted here. The failure event is posted at once, while the other
     * update events wait until the data is committed.
     */
    private final Bus                    eventBus;

    public DefaultShelfService(final ShelfRepository shelfStore,
                      final CatalogRepository elementStore,
                      final Bus eventBus,
                      final ShelfPredicateBuilder requestFactory,
                      final CoverImageRepository syncer,
                      final CoverDownloader fetcher,
                      final Localizer catalog,
                      final ShelfFilter paginator,
                      final Settings settings, final boolean persistIssues) {
        this.shelfStore = shelfStore;
        this.elementStore = elementStore;
        this.eventBus = eventBus;
        this.requestFactory = requestFactory;
        this.syncer = syncer;
        this.fetcher = fetcher;
        this.catalog = catalog;
        this.paginator = paginator;
        this.settings = settings;
        this.updateTracker = new ShelfParser();
        // Registering in the constructor makes this instance receive bus events as soon as it is
        // built, before any caller can use it.
        eventBus.register(this);
    }


    /**
     * Write the identifier of every element of the given shelf, including nested elements.
     *
     * @param products The shelf to collect the identifiers from.
     * @param transaction The transaction to work on.
     */
    private void saveElementIdentifiers(final Shelf products, final PreferencesEditor transaction) {
        final List<Element> elements =
                new ArrayList<Element>();
        for (Element element : products.getElements()) {
            addElementRecursively(elements, element);
        }
        // Identifiers are collected depth-first, each parent before its children, in the order of
        // addElementRecursively.
        final String[] tags = new String[elements.size()];
        for (int i = 0; i < elements.size(); i++) {
            tags[i] = elements.get(i).getIdentifier();
        }

        // The tags are stored under the shelf identifier. parseShelfXml therefore sets the new
        // identifier before processShelf reaches this call.
        this.elementStore.setTags(products.getIdentifier(), tags, transaction);
    }

    /**
     * This method is responsible for checking and updating shelves which are able to provide their new data in a server response.
     *
     * @param shelf The shelf to check.
     * @return boolean where true means the shelf was updated, false otherwise.
     * @throws IOException exception on read error of shelf request response.
     */
    private Boolean fetchAndUpdateShelf(final Shelf shelf,
                                        final PreferencesEditor shelfEntityManager)
            throws IOException {

        // Declared outside the try so that the finally block can close it on every path.
        HttpResponse response = null;
        try {
            // Start time shared by the two timing log lines below.
            long start = System.currentTimeMillis();
            Timber.d("loading content from url '%s'.", shelf.getUrl());

            response = requestShelf(shelf);
            // A null or unsuccessful response skips every check and falls through to the final
            // return false, leaving the shelf untouched.
            if (response != null && response.isSuccessful()) {

                boolean shouldUpdate = false;

                // With orphaned groups enabled, a shelf already stored with elements can report an
                // update from isPermitted even when the body turns out unchanged.
                if (this.settings.getBoolean("shelf.orphaned.group.enabled", "false")) {
                    final Shelf dbElements = this.shelfStore.findByName(shelf.getIdentifier());
                    if(dbElements != null && dbElements.getElements().size()>0){
                        shouldUpdate = this.elementStore.isPermitted(shelfEntityManager,dbElements);
                    }
                }

                // Optionally take over the final URL of the request.
                if(this.settings.getBoolean("shelf.shelfrequest.overwrite_shelf_url","false")) {
                    // Only an OkHttp Response payload carries the request it ended on. Any other
                    // payload type leaves the shelf URL as it was.
                    if(response.getData() instanceof Response) {
                        final Response responseData = (Response) response.getData();
                        final String url = responseData.request().url().toString();
                        // Replaces the stored URL with the final request URL, so after a redirect
                        // later fetches go straight to the target.
                        if(shelf.getUrl().equals(url) == false) {
                            // Changed on the in-memory shelf. parseShelfXml copies this URL into
                            // the newly parsed shelf, so a changed shelf is stored with the final
                            // URL.
                            shelf.setUrl(url);
                        }
                    }
                }
                // When this is false, the body is neither read nor hashed and the date is not
                // moved. shouldUpdate keeps whatever isPermitted returned above.
                if (isUpdateNeeded(shelf, response)) {
                    // Shelf update is performed, inform listeners.
                    final ShelfPlaceholder shelfStartedEvent =
                            new ShelfPlaceholder();
                    // Listeners are told an update is starting before the body is read, so they
                    // are notified even when the content later proves unchanged.
                    this.eventBus.post(shelfStartedEvent);

                    String contentString = null;
                    try {
                        // The whole body is read into one string. That same string is hashed for
                        // the checksum and parsed as XML.
                        contentString = response.getBodyText();
                    } catch (IOException e) {
                        Timber.e(e, "Could not read XML String by url '%s'.", shelf.getUrl());
                        // A body read failure ends the check for this shelf only; it is not
                        // rethrown and so does not abort the remaining shelves.
                        return Boolean.FALSE;
                    }

                    Timber.d("total time to read content: %s ms", Long.toString(System.currentTimeMillis() - start));

                    // A shelf whose checksum was cleared by openShelfIssuesForced always counts as
                    // changed here, so its body is always parsed.
                    if (isContentChanged(shelf, contentString)) {
                        // parseShelfXml returns null when parsing fails, yet shouldUpdate is still
                        // set to true below, so the shelf counts as updated.
                        final Shelf newShelf = parseShelfXml(shelf, contentString, shelfEntityManager);

                        shouldUpdate = true;


                       if(DefaultShelfService.this.settings.getBoolean("shelf.orphaned.group.enabled", "false")) {
                           if(newShelf != null && newShelf.getElements().size()>0) {
                               // The result is ignored here; shouldUpdate was already set to true
                               // above.
                               this.elementStore.isPermitted(shelfEntityManager, newShelf);
                           }
                       }
                    } else {

                        // Unchanged content only moves the last-loaded date forward, so the next
                        // Last-Modified comparison uses the current time.
                        this.shelfStore.updateDate(shelf, new Date(), shelfEntityManager);
                    }
                }
                Timber.d("total time to check %s shelf: %s ms", shouldUpdate ? "and update " : "", Long.toString(System.currentTimeMillis() - start));
                // True when the body changed, or when isPermitted reported an update for the
                // stored copy, even if the body turned out unchanged.
                return shouldUpdate;
            }
        } finally {
            // Runs on every path, including early returns and exceptions, and also when the
            // response is null.
            FileUtils.closeQuietly(response);
        }
        // Reached only when the response is null or not successful.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void openShelfIssues(final List<String> groupIds, final Activity activity, final boolean
            resetPrices, final Settings settings) {

        // A missing, finishing or destroyed activity means neither the service nor the load task
        // is started.
        if (isActivityUnusable(activity)) {
            return;
        }

        // Here the predicate is built with no transaction, unlike openShelfIssuesForced, which
        // passes its open one.
        final ShelfPredicate predicate = this.requestFactory.buildPredicate(null, groupIds);
        scheduleUpdate(predicate, activity, resetPrices);
    }


    /**
     * Checks whether the activity is missing, finishing or destroyed.
     *
     * @param caller The activity is a caller.
     * @return True if the caller must not be used, false otherwise.
     */
    private boolean isActivityUnusable(final Activity caller) {
        // isDestroyed() exists only from API 17 (JELLY_BEAN_MR1), so on older devices only null
        // and finishing are checked.
        return caller == null || caller.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && caller.isDestroyed());
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void addIssue(final ElementContainer container, final Shelf shelf) {
        // queryGroups is called with a null transaction, and its result replaces the container's
        // element list outright.
        container.setElements(this.elementStore.queryGroups(container, shelf, null));
        // queryGroups may return null; elements are then left without a shelf.
        if (container.getElements() != null) {
            for (final Element element : container.getElements()) {
                // Only the direct children get the shelf. Nested elements are not walked here,
                // unlike in setShelfOnElements.
                element.setShelf(shelf);
            }
        }
    }


    /**
     * Helper method that decides if the content of the shelf has changed.
     *
     * @param shelf    The shelf to check.
     * @param checksum the content to compare with the stored checksum
     * @return true if the shelf has no checksum or its checksum differs from the content's one, false otherwise.
     */
    private boolean isContentChanged(final Shelf shelf, final String checksum) {
        // The stored checksum is the String.hashCode of the last parsed body, so equal bodies
        // always compare unchanged. Distinct bodies with colliding hash codes would also compare
        // unchanged.
        return shelf.getChecksum() == null || !shelf.getChecksum().equals(hashContent(checksum));
    }


    /**
     * Helper method to receive the products within the given group.
     *
     * @param element The element to extract products from.
     */
    private static List<Product> collectProducts(final Element element) {
        // Always returns a list, empty for anything that isProductGroup rejects, so callers need
        // no null check.
        final List<Product> result =
                new ArrayList<Product>();
        if (isProductGroup(element)) {
            final ElementCatalog productsGroup = (ElementCatalog) element;
            // Only elements that are ElementCatalog instances with a non-empty product list
            // contribute products.
            for (final Product product : productsGroup.getProducts()) {
                // Only single retail products are collected.
                if(product.isSingleRetail()) {
                    result.add(product);
                }
            }
        }
        return result;
    }


    /**
     * Decides whether the body of the response has to be checked.
     *
     * @param shelf    The shelf to check.
     * @param response The response of the shelf request.
     * @return true if the shelf has no checksum or the response was modified since the last load, and the status code is 2xx.
     */
    private boolean isUpdateNeeded(final Shelf shelf, final HttpResponse response) {
        // A missing checksum forces a body check regardless of headers. A Last-Modified value of
        // "0" is taken as unknown and also forces the check. An unparsable date becomes a date one
        // month ahead, so after() is true. The whole result is false for any status outside
        // 200..299, even when the shelf has no checksum.
        return (shelf.getChecksum() == null || response.getErrorMessage().equals("0")
                || parseLastModified(response).after(shelf.getLastLoadedDate()))
                && response.getStatusCode() >= 200 && response.getStatusCode() <= 299;
    }


    /**
     * Starts the shelf update service.
     *
     * @param request     Shelf predicate.
     * @param activity The caller activity.
     */
    private void startShelfUpdateService(final ShelfPredicate request,
                                         final Activity activity, boolean resetPrices) {
        // The predicate is flattened into the service intent field by field, so a predicate field
        // not listed here does not reach ShelfUpdateService.
        final Intent startIntent =
                ShelfUpdateService.createUpdateIntent(
                        activity,
                        request.getCountry(),
                        request.getTargetGroup(),
                        request.getArchiveYear(),
                        request.getArchiveMonth(),
                        request.getShelfTypes(),
                        resetPrices);

        // From Android O, a service started from the background must be started as a foreground
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service started with startForegroundService must call startForeground soon after
            // it starts, or the system stops it.
            activity.startForegroundService(startIntent);
        } else {
            activity.startService(startIntent);
        }
    }


    /**
     * @param local The shelf to fetch
     * @return response of the server.
     * @throws IOException When the request fails.
     */
    private HttpResponse requestShelf(final Shelf local) throws IOException {
        try {

            // A null URL is thrown into the same catch as a malformed one, so both share one
            // logging path and the same return value.
            if(local.getUrl() == null) {
               throw new MalformedURLException("URL is null.");
            }

            // The URL is constructed only to validate it; the object is discarded and the fetch
            // uses the string.
            new URL(local.getUrl());
        } catch (MalformedURLException e) {
            Timber.e("URL for shelf-request: '%s' is invalid.", local.getUrl() == null ? "" : local.getUrl());
            // An invalid or null URL yields HttpResponse.EMPTY instead of an exception, so the
            // caller treats the shelf as not updated and the loop over shelves continues.
            return HttpResponse.EMPTY;
        }
        // Only URLs that java.net.URL accepts reach the fetcher. An IOException from the fetch
        // propagates through fetchAndUpdateShelf to updateShelf2, which then stops the loop.
        return this.fetcher.fetch(local.getUrl());
    }


    /**
     * Helper method to convert a string containing the XML into an input stream.
     *
     * @param contentString The data to encode.
     * @return An input stream of the content.
     */
    private ByteArrayInputStream toUtf8Stream(final String contentString) {
        try {
            // UTF-8 is always supported on the platform, so the catch turns a checked exception
            // that cannot occur into an unchecked one.
            return new ByteArrayInputStream(contentString.getBytes("UTF-8"));
        } catch (final UnsupportedEncodingException encodingFailed) {
            throw new RuntimeException("Could not find encoding UTF-8", encodingFailed);
        }
    }

    /**
     * @return the last-modified date of the response, or a date one month in the future if it cannot be parsed.
     */
    private Date parseLastModified(final HttpResponse response) {
        // Pattern of the common HTTP date form: English weekday and month abbreviations, 24-hour
        // time and a zone name such as GMT.
        final SimpleDateFormat sdf =
                new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        try {
            // SimpleDateFormat is not thread-safe, so a new instance per call avoids sharing one
            // across threads. Locale.US is needed because HTTP dates use English day and month
            // names.
            return sdf.parse(response.getErrorMessage());
        } catch (ParseException e1) {
            Timber.i(e1, "Could not parse time of last-modified. Force check body by returning future date");
            final Calendar d = Calendar.getInstance();
            // A date one month ahead is after any plausible last-loaded date, which makes
            // isUpdateNeeded read the body.
            d.add(Calendar.MONTH, 1);
            return d.getTime();
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void refreshShelf(final Shelf newRoot, final boolean clearSticky, final boolean rebuild) {
        // Unlike parseShelfXml, which works inside the caller's transaction, this method opens its
        // own transaction and commits it.
        final PreferencesEditor transaction = this.shelfStore.queryWithFlag(Boolean.FALSE);
        processShelf(newRoot, transaction, clearSticky, rebuild);
        // Committed only when processShelf returns normally. An exception thrown inside leaves the
        // transaction uncommitted.
        transaction.commit();
    }

    /**
     * Steps run in a fixed order: store the shelf, optionally rebuild its groups, optionally save
     * the identifier tags, then announce elements with updates. The last step runs on every call,
     * with whichever flags are passed.
     */
    private void processShelf(Shelf newRoot,
                              PreferencesEditor shelfEntityManager, boolean clearSticky, boolean rebuild) {
        // The shelf row is stored first, so the positions written below link to it.
        this.shelfStore.update(newRoot, shelfEntityManager);

        // processGroups is started with the shelf acting as both the root container and the owning
        // shelf.
        if(rebuild) {
            // Store groups
            processGroups(newRoot, newRoot, shelfEntityManager);
        }

        // Store the identifiers of all elements.
        if (clearSticky) {
            saveElementIdentifiers(newRoot, shelfEntityManager);
        }
        // Inform listeners about elements with available updates.
        postUpdateAvailable(newRoot, shelfEntityManager);
    }

    /**
     * Pre-order walk: the element is appended, then each ElementGroup child is expanded in place.
     * Example: group G with children A and B, where A is a group holding C, gives [G, A, C, B].
     */
    private void addElementRecursively(final  List<Element> elements, final Element element) {
        elements.add(element);
        if (element instanceof ElementGroup) {
            for (final Element childElement : ((ElementGroup) element).getElements()) {
                addElementRecursively(elements, childElement);
            }
        }
    }

    /**
     * Asks for the shelf's elements matching the updateAvailable condition within the given
     * transaction and posts at most one CoverImageList. When nothing matches, nothing is posted,
     * so subscribers never receive an empty list.
     */
    private void postUpdateAvailable(final Shelf newProducts, final PreferencesEditor shelfEntityManager) {
        final List<Element> filteredProducts =
                this.elementStore.findFiltered(newProducts, shelfEntityManager, this.elementStore.setBoolean("element.updateAvailable", Boolean.TRUE));
        if (!filteredProducts.isEmpty()) {
            this.eventBus.post(new CoverImageList(filteredProducts));
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Integer countMatchingIssues(final Element element, final ElementContainer rootGroup, final Shelf
            shelf) {
        // Delegates entirely. The null argument means no transaction is passed.
        return this.elementStore.countCatalog(element, rootGroup, shelf, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer indexOfIssue(final ElementGroup parent, final Shelf shelf, final int issueIndex) {
        final List<Element> elements =
                this.elementStore.queryGroups(parent, shelf, null);
        // Returns the number of elements left by the filter, not a position inside the list.
        final int i = this.paginator.filterElements(elements, issueIndex).size();
        return i;
    }

    /**
     * Fetches all shelves matching the predicate, updates the changed ones and posts the resulting events.
     *
     * @param predicate      filter sets
     * @param resetPrices flag that forces a check to update prices separately.
     */
    void updateShelf2(final ShelfPredicate predicate, final boolean
            resetPrices) {

        Timber.i("updateShelf() triggered.");
        // This transaction collects the writes of all shelf checks and is committed once, after
        // the loop ends.
        PreferencesEditor preferencesEditor = this.shelfStore.queryWithFlag(Boolean.FALSE);
        final List<Shelf> shelves =
                this.shelfStore.findByShelf(predicate, preferencesEditor);
        final List<Shelf> updated =
                new ArrayList<Shelf>();
        boolean anyShelfWasUpdated = false;

        // Shelves are checked one after another on the calling thread, and each fetch completes
        // before the next one starts.
        for (final Shelf shelf : shelves) {
            try {
                if (fetchAndUpdateShelf(shelf, preferencesEditor)) {
                    anyShelfWasUpdated = true;
                    Timber.i("Shelf with identifier '%s' has been updated.", shelf.getIdentifier());
                    updated.add(shelf);
                }
            } catch (IOException e) {
                Timber.e(e, "Updating shelf on url '%s' failed. Reason: '%s'.", shelf.getUrl(), e.getMessage());
                // The failure event carries the shelf and the exception. It is posted immediately,
                // ahead of the other events, which wait for the second commit.
                this.eventBus.post(new ShelfRequestFailedEvent(shelf, e));
                // One IOException discards the updates already found for earlier shelves and stops
                // the loop. The transaction below is still committed, so changes written before
                // the failure are kept.
                updated.clear();
                anyShelfWasUpdated = false;

                break;
            }
        }

        // The first transaction must be committed before merging, because mergeShelves reads back
        // the shelves and groups written by it.
        preferencesEditor.commit();
        // A second transaction, opened with query() rather than queryWithFlag, serves the merge
        // and the price check.
        preferencesEditor = this.shelfStore.query();

        // Events are gathered in posting order. Each updated shelf adds a cache ShelfFilter and
        // then a ShelfHolder, followed by an optional ShelfStartedEvent and, last,
        // ShelfFilterOptions.
        final List<Object> resultObjects = new ArrayList<Object>();
        // Reset to false after an IOException, so an aborted run adds no per-shelf events and does
        // not clear the cover cache.
        if (anyShelfWasUpdated) {
            for (final Shelf shelf : updated) {
                final ShelfPredicate requestFromShelf = new ShelfPredicate();
                requestFromShelf.setCountry(predicate.getCountry());
                requestFromShelf.setTargetGroup(predicate.getTargetGroup());
                requestFromShelf.setArchiveYear(predicate.getArchiveYear());
                requestFromShelf.setArchiveMonth(predicate.getArchiveMonth());
                // Each updated shelf gets a predicate narrowed to its own shelf type, so the merge
                // combines all stored shelves of that type.
                requestFromShelf.setShelfTypes(Collections.singletonList(shelf.getShelfType().getName()));


                // Create a shelf containing the elements of all shelves of this type.
                final Shelf combinedShelf =
                        mergeShelves(requestFromShelf, preferencesEditor);

                // Fully qualified because the cache ShelfFilter has the same simple name as the
                // imported module ShelfFilter used for paginator.
                resultObjects.add(new de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.ShelfFilter(combinedShelf, requestFromShelf));
                resultObjects.add(new ShelfHolder(requestFromShelf));
            }

            // Clear the cover image cache in the background.
            this.syncer.clearCache().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
        }

        // resetPrices short-circuits the evaluation, so the product scan runs only when it is
        // false.
        if (resetPrices || shouldUpdatePrices2(shelves, preferencesEditor)) {
            // Always added when resetPrices is true, even if no shelf was updated.
            resultObjects.add(new ShelfStartedEvent());
        }

        // Always posted, last, with the original predicate and whether any shelf changed. With
        // zero matching shelves or an aborted run it carries false.
        resultObjects.add(new ShelfFilterOptions(predicate, anyShelfWasUpdated));
        // Events are collected first and posted only after this commit, so subscribers see
        // committed data.
        preferencesEditor.commit();


        for (final Object resultObject : resultObjects) {
            Timber.d("Posting event: " + resultObject + " after updating shelf.");
            this.eventBus.post(resultObject);
        }
    }

    /**
     * Looks through DEFAULT and SPECIALS shelves for a single retail product without short info.
     * Example: two DEFAULT shelves where only the second holds such a product give true, and the
     * search stops there. Shelves of other types never count, whatever their products hold.
     */
    private boolean shouldUpdatePrices2(final List<Shelf> shelves, PreferencesEditor shelfEntityManager) {
        // Don't do this when there are no shelves.
        if (shelves == null || shelves.size() == 0) {
            return false;
        }

        boolean shouldUpdatePrices = false;

        shelves:
        for (final Shelf shelf : shelves) {
            // Only DEFAULT and SPECIALS shelves are scanned for missing prices; every other type
            // is skipped.
            if (!(shelf.getShelfType().getName().equals(ShelfCategory.DEFAULT.name()) || shelf.getShelfType().getName().equals(ShelfCategory.SPECIALS.name()))) {
                continue;
            }

            final List<Element> elements =
                    this.elementStore.findFiltered(shelf, shelfEntityManager);
            // A null or empty element list skips the shelf rather than failing.
            if (elements == null || elements.size() <= 0) {
                continue;
            }

            for (final Element element : elements) {
                final List<Product> products = collectProducts(element);
                // collectProducts already dropped products that are not single retail, so those
                // products never trigger a price update.
                if(products.size() <= 0) {
                    continue;
                }
                for (final Product product : products) {
                    // A null short info counts as a missing price. The first such product ends
                    // both loops through the labelled break.
                    if(product.getShortInfo() == null) {
                        Timber.i("Product element %s has product %s with no price.",
                                element.getIdentifier(), product.getProductIdentifier());
                        shouldUpdatePrices = true;
                        break;
                    }
                }
                if (shouldUpdatePrices) {
                    break shelves;
                }
            }
        }
        Timber.i("shouldUpdatePrices() says '%b'.", shouldUpdatePrices);
        return shouldUpdatePrices;
    }

    /**
     * Checked before collectProducts casts the element and loops over its products, so that loop
     * never meets a null list.
     */
    private static boolean isProductGroup(final Element element) {
        return element instanceof ElementCatalog &&
                ((ElementCatalog) element).getProducts() != null &&
                ((ElementCatalog) element).getProducts().size() > 0;
    }

    /**
     * Merge all available shelves into a root shelf.
     *
     * @param requestFromShelf predicate data from filter
      * @return The merged shelves.
     */
    Shelf mergeShelves(final ShelfPredicate requestFromShelf, final PreferencesEditor shelfEntityManager) {
        // Reads through the transaction that updateShelf2 opens after committing the update
        // writes.
        final List<Shelf> shelves =
                this.shelfStore.findByShelf(requestFromShelf, shelfEntityManager);

        // An empty result gives a new blank Shelf rather than null, so the caller can wrap it in
        // an event without a null check.
        if (shelves.isEmpty()) {
            Timber.e("Shelves with predicate '%s' must not be empty", requestFromShelf);
            // Return empty dummy shelf.
            return new Shelf();
        }

        // Example: if matching shelves S1 and S2 yield groups [a] and [b, c], S1's list grows by a
        // on the first pass and by b and c on the second. Entries that are locked and not
        // available offline are dropped after each pass.
        for (final Shelf shelf : shelves) {
            final List<Element> groups =
                    this.elementStore.queryGroups(shelf, shelf, shelfEntityManager);
            // Groups of every matching shelf are appended to the first shelf, which is modified in
            // place and returned as the merged result. Its own groups are queried on the first
            // pass as well.
            shelves.get(0).getElements().addAll(groups);
            final Iterator<Element> shelfIterator =
                    shelves.get(0).getElements().iterator();
            while (shelfIterator.hasNext()) {
                final Element element = shelfIterator.next();
                // Elements that are locked and not available offline are removed from the merged
                // list. The whole list is filtered again after each shelf is appended.
                if (!element.isOfflineAvailable() && element.isLocked()) {
                    shelfIterator.remove();
                }
            }
            // Each shelf is assigned to its own elements, not to the merged first shelf.
            setShelfOnElements(shelf, shelf);
        }

        // The first shelf found is both a stored shelf object and the merged result, and its
        // element list was changed in place.
        return shelves.get(0);
    }

    /**
     * Assigns the given shelf to all elements of the container, recursively.
     *
     * @param combinedShelf The shelf to assign.
     * @param container   The container whose elements and children get the shelf.
     */
    private void setShelfOnElements(final Shelf combinedShelf, final ElementContainer container) {
        // Recurses into every element that reports isContainer. Each container reached must return
        // a non-null element list, or the loop fails.
        for (final Element dummyElement : container.getElements()) {
            dummyElement.setShelf(combinedShelf);
            if (dummyElement.isContainer()) {
                setShelfOnElements(combinedShelf, (ElementContainer) dummyElement);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void openShelfIssuesForced(final List<String> groupIds,
                                final Activity activity,
                                final boolean resetPrices,
                                final Settings settings,
                                final boolean forceChecksum) {

        // One transaction covers building the predicate, the lookup and every checksum reset. It
        // is committed before any update is scheduled.
        final PreferencesEditor transaction = this.shelfStore.queryWithFlag(Boolean.FALSE);
        // Build shelf predicate and search for shelves to clear out.
        final ShelfPredicate request =
                this.requestFactory.buildPredicate(transaction, groupIds);
        final List<Shelf> shelves =
                this.shelfStore.findByShelf(request, transaction);
        for (final Shelf shelf : shelves) {
            // Clearing the checksum forces the next update to parse the body even if it has not
            // changed.
            shelf.setChecksum(null);
            this.shelfStore.update(shelf, transaction);
            if (forceChecksum) {
                // With forceChecksum, the shelf's stored flag is also set to false in the same
                // transaction.
                this.shelfStore.updateFlag(shelf, false, transaction);
            }
        }
        transaction.commit();

        // Stored shelves are cleared before the activity check, so the reset persists even when no
        // update is scheduled.
        if (isActivityUnusable(activity)) {
            return;
        }
        // Reuses the predicate that was built with the transaction, unlike openShelfIssues, which
        // builds it without one.
        scheduleUpdate(request, activity, resetPrices);
    }

    /**
     * Starts the update service, then runs a ShelfLoadTask with the same predicate through
     * AsyncTaskExecutor. The task is given this service and the bus.
     */
    private void scheduleUpdate(final ShelfPredicate request, final Activity activity, boolean resetPrices) {
        startShelfUpdateService(request, activity, resetPrices);
        final ShelfLoadTask shelfLoadTask = new ShelfLoadTask(
                this.shelfStore,
                this,
                this.eventBus);

        AsyncTaskExecutor.executeCompat(shelfLoadTask, request);
    }

    /**
     * Parses the body into a new Shelf, copies over the settings of the checked shelf, stamps the
     * checksum and load date, gives it a key built from its own predicate, and stores it. After
     * reporting a parse error or an XML error response to the fetcher, it returns null instead.
     */
    private Shelf parseShelfXml(final Shelf currentShelf, final String xml, final PreferencesEditor shelfEntityManager) {
        ByteArrayInputStream in = null;
        try {
            try {
                in = toUtf8Stream(xml);
                // The parser returns a fresh Shelf. Everything it should keep from the shelf being
                // checked is copied over below.
                final Shelf cool = this.updateTracker.parse(in);
                cool.setCountry(currentShelf.getCountry());
                cool.setShelfType(currentShelf.getShelfType());
                cool.setTargetGroup(currentShelf.getTargetGroup());
                // Computed from the same string that was parsed, so the next isContentChanged call
                // on identical text returns false.
                cool.setChecksum(hashContent(xml));
                // isUpdateNeeded compares later response dates against this load time.
                cool.setLastLoadedDate(new Date());
                cool.setUrl(currentShelf.getUrl());
                cool.setLoginRequired(currentShelf.isLoginRequired());
                cool.setSubtitle(currentShelf.getSubtitle());
                cool.setSelectedItem(currentShelf.getSelectedItem());

                // The predicate is taken from the new shelf, with the subtitle as archive year and
                // the selected item as archive month.
                final ShelfPredicate request =
                        buildRequest(cool, this.catalog);
                // Create new shelf id
                final String identifierBuilder = BaseShelfService.buildShelfKey(request, currentShelf.getShelfType().getName());
                Timber.i("Setting shelf-id to '%s'.", identifierBuilder);
                // Replaces any identifier the parser set with the key derived from the predicate
                // and the shelf type name.
                cool.setIdentifier(identifierBuilder);
                // The new shelf is stored with sticky identifiers cleared and groups rebuilt,
                // inside the caller's transaction.
                processShelf(cool, shelfEntityManager, true, true);
                return cool;
            } catch (final ShelfParseException e) {
                Timber.e(e, "Could not parse XML with url '%s'.", currentShelf.getUrl());
                // Parse failures are reported with a null code and error; an XML error response
                // passes its own code and error.
                this.fetcher.update(null, null, currentShelf.getUrl());
            } catch (XmlErrorResponseException e1) {
                Timber.i(e1, "Server shelf XML contains an error");
                this.fetcher.update(e1.getCode(), e1.getBkError(), currentShelf.getUrl());
            }
        } finally {
            FileUtils.closeQuietly(in);
        }
        // Reached only after one of the two catch blocks has reported the error.
        return null;
    }

    /**
     * Maps a shelf to a predicate: the country name, the target group identifier when it can be
     * resolved, the subtitle as archive year, the selected item as archive month, and its own
     * shelf type as the only type.
     */
    private static ShelfPredicate buildRequest(final Shelf shelf, final Localizer localizer) {
        final ShelfPredicate result = new ShelfPredicate();
        final String countryCode = shelf.getCountry().getName();
        // Stays null when there is no target group manager, no target group on the shelf, or no
        // matching group for the country.
        String targetGroupId = null;

        // Only perform a group filter if any filter is available
        if(localizer.getTargetGroupManager() != null) {
            if (shelf.getTargetGroup() != null
                    && localizer.getTargetGroupManager().findTargetGroupByName(countryCode, shelf.getTargetGroup().getName()) != null) {
                // A target group unknown to the repository leaves the group filter unset.
                targetGroupId = localizer.getTargetGroupManager().findTargetGroupByName(countryCode, shelf.getTargetGroup().getName()).getIdentifier();
            }
        }

        result.setCountry(countryCode);
        result.setTargetGroup(targetGroupId);
        result.setArchiveYear(shelf.getSubtitle());
        result.setArchiveMonth(shelf.getSelectedItem());
        result.setShelfTypes(Collections.singletonList(shelf.getShelfType().getName()));
        return result;
    }

    /**
     * Returns the checksum of the response parameter.
     *
     * @param response The response from the shelf fetch.
     * @return The hash code of the response body as a string.
     */
    private String hashContent(final String response) {
        // String.hashCode is deterministic across runs, so this value can be persisted and
        // compared against a later download of the same text. Example: "abc" always gives "96354".
        return String.valueOf(response.hashCode());
    }

    /**
     * Synchronize the groups recursively and persist them into their corresponding entities.
     *
     * @param element The root element to start the synchronization.
     * @param shelf     The shelf associated to these elements.
     * @param shelfEntityManager The transaction to work on.
     */
    private void processGroups(final ElementContainer element, Shelf shelf, PreferencesEditor shelfEntityManager) {
        final List<ElementGroup> elements =
                this.elementStore.findGroups(element, shelf, shelfEntityManager);
        // Pending changes are applied before recursing so nested lookups see the groups just
        // stored.
        shelfEntityManager.apply();
        // The recursion ends wherever findGroups returns an empty list.
        for (final ElementGroup groupElement : elements) {
            processGroups(groupElement, shelf, shelfEntityManager);
        }
    }
}
