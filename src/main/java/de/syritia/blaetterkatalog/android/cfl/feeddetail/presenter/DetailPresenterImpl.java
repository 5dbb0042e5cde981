/*
 * Loads a detail article in the background, using the catalog service for Atom sources and the
 * magazine repository for RSS 2 sources. Each load subscribes on the RxJava io scheduler, and its
 * subscription goes into one shared CompositeDisposable, so detach cancels every load still
 * running. attach replaces that container with a fresh one. A later load needs this because a
 * disposed CompositeDisposable at once disposes anything added to it. Failures are only logged.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import de.syritia.blaetterkatalog.android.cfl.domain.a.c.CatalogService;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.DataSourceType;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.repository.MagazineRepository;

public class DetailPresenterImpl implements DetailPresenter {

    private final CatalogService feedService;
    private final MagazineRepository repository;
    /**
     * Not final because attach swaps in a new container after detach has disposed the old one.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    public DetailPresenterImpl(CatalogService feedService, MagazineRepository repository) {
        this.feedService = feedService;
        this.repository = repository;
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public void loadArticle(String resource, DataSourceType type) {
        // Any type other than the two feed types is only logged as a warning, so no load starts
        // and the view is told nothing.
        switch (type) {
            case FEED_ATOM:
                loadAtomFeed(resource);
                break;
            case FEED_RSS2:
                loadRssFeed(resource);
                break;
            default:
                timber.log.Timber.w("Unknown datasource-type for detail-view: '%s'", type.name());
                break;
        }
    }

    @Override
    public void attach(ViewHost view) {
        // Creates a new container because detach leaves the old one disposed. The view argument is
        // not stored.
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public void detach() {
        // The check makes a second detach without an attach in between a no-op.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * Errors from the fetch are logged with the article id and do not reach any view.
     */
    private void loadAtomFeed(String articleId) {
        disposables.add(
                feedService.fetchPage(articleId)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(page -> { },
                                throwable -> timber.log.Timber.e(throwable, "Failed to load Atom article '%s'", articleId)));
    }

    private void loadRssFeed(String articleId) {
        disposables.add(repository.loadPage(articleId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(page -> { },
                        throwable -> timber.log.Timber.e(throwable, "Failed to load RSS article '%s'", articleId)));
    }
}
