/*
 * Loads a stored shelf off the main thread and announces the outcome on an Otto bus.
 * doInBackground opens a PreferencesEditor from ShelfRepository and asks the repository, through
 * that same editor, whether a shelf exists for the predicate. If one does, it is merged through
 * DefaultShelfService, and the editor is then committed. onPostExecute runs on the main thread and
 * posts either a ShelfFilter carrying the shelf and predicate or a CoverCachePresenter carrying
 * only the predicate. The predicate field carries the request from the background step to the
 * posting step.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.os.AsyncTask;

import de.syritia.blaetterkatalog.android.codebase.app.PreferencesEditor;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverCachePresenter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfRepository;

public class ShelfLoadTask extends AsyncTask<ShelfPredicate, Void, Shelf> {

    /**
     * Written in doInBackground and read in onPostExecute; it stays null until the background step
     * has run.
     */
    private ShelfPredicate predicate;
    private final ShelfRepository shelfRepository;
    private final DefaultShelfService shelfService;
    private final com.squareup.otto.Bus eventBus;


    public ShelfLoadTask(final ShelfRepository shelfRepository, final DefaultShelfService updateHelper,
                         final com.squareup.otto.Bus eventBus) {
        this.shelfRepository = shelfRepository;
        this.shelfService = updateHelper;
        this.eventBus = eventBus;
    }

    @Override
    protected Shelf doInBackground(final ShelfPredicate... predicates) {
        // Stays null when no shelf is stored, which makes onPostExecute post a CoverCachePresenter
        // instead of a ShelfFilter.
        Shelf shelf = null;
        if (isCancelled()) {
            throw new RuntimeException();
        }
        // Only the first predicate is used; executing the task with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        predicate = predicates[0];
        final PreferencesEditor shelfRepoEditor = shelfRepository.query();
        if (isPredicateLoaded(predicate, shelfRepoEditor)) {
            if (isCancelled()) {
                // Cancelled after the editor was opened: its pending changes are cleared, and the
                // throw skips the commit below.
                shelfRepoEditor.clear();
                throw new RuntimeException();
            } else {
                shelf = shelfService.mergeShelves(predicate, shelfRepoEditor);
            }
        } else {
            timber.log.Timber.v("Shelf with predicate '%s' not loaded yet.", predicate);
        }
        // Reached on both the merged and the not-loaded path, so the editor is committed whenever
        // no exception was thrown.
        shelfRepoEditor.commit();
        return shelf;
    }

    @Override
    protected void onPostExecute(final Shelf content) {
        if (content != null) {
            timber.log.Timber.d("Issueing ShelfParsedEvent");
            eventBus.post(new ShelfFilter(content, predicate));
        } else {
            timber.log.Timber.d("Issueing ShelfNotYetParsedEvent");
            eventBus.post(new CoverCachePresenter(predicate));
        }
    }

    private boolean isPredicateLoaded(final ShelfPredicate predicate, final PreferencesEditor shelfRepoEditor) {
        return shelfRepository.hasShelf(predicate, shelfRepoEditor);
    }

}
