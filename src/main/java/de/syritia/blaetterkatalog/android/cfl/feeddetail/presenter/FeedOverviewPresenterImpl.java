/*
 * Drives the feed overview screen. loadOverview refreshes the data sources and then loads the feed
 * list, while loadDetailOverview only loads the list; both run on the io scheduler and deliver to
 * the view on the main thread. attachView must come before either load, because it installs the
 * view and a fresh CompositeDisposable that destroy later disposes before clearing the view.
 * Callbacks check the view for null because it is absent before attachView and after destroy.
 * onItemSelected turns a selected feed article into a FeedDetailActivity launch.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;

import de.syritia.blaetterkatalog.android.cfl.network.NetworkChecker;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.FeedDetailInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.UpdateDatasources;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Article;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Keyed;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;

import java.util.List;

public class FeedOverviewPresenterImpl implements FeedOverviewPresenter {
    FeedOverviewView view;
    private final FeedDetailInteractor detailInteractor;
    private final UpdateDatasources overviewInteractor;
    /**
     * Holds the running subscriptions so destroy can cancel them together, and attachView replaces
     * it. A disposed composite disposes anything added to it afterwards, so a load started after
     * destroy without a new attachView is cancelled at once.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    FeedOverviewPresenterImpl(UpdateDatasources overviewInteractor,
                              FeedDetailInteractor detailInteractor) {
        this.overviewInteractor = overviewInteractor;
        this.detailInteractor = detailInteractor;

        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public void loadOverview(Context context) {
        // When this check fails, nothing is subscribed and no view method is called, so an offline
        // or refused network leaves the view untouched.
        if (NetworkChecker.isOnline(context)) {
            // Update the data sources first, then load the overview.
            io.reactivex.Observable<List<Keyed>> updateObservable = overviewInteractor
                    .update("feedconfig.json")
                    .andThen(detailInteractor.load("feedconfig.json"))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

            // load is called while the chain is built, but andThen subscribes to its Observable
            // only after the update Completable completes. An update error skips the load and goes
            // straight to onError.
            disposables.add(updateObservable.subscribeWith(new io.reactivex.observers.DisposableObserver<List<Keyed>>() {

                @Override
                public void onNext(List<Keyed> articles) {
                    if (view != null) {
                        view.showItems(articles);
                    }
                }

                @Override
                protected void onStart() {
                    if (view != null) {
                        view.showRefreshing();
                        view.hideRefreshing();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    timber.log.Timber.e(e, "Error while updating overview.");
                    if (view != null) {
                        view.showEmptyState();
                    }
                }

                @Override
                public void onComplete() {
                    // Only this refresh path asks the view to open a news item after finishing;
                    // loadDetailOverview stops at onLoadFinished.
                    if (view != null) {
                        view.onLoadFinished();
                        view.openNewsItem();
                    }
                }
            }));
        }
    }

    @Override
    public void destroy() {
        timber.log.Timber.d("Destroying presenter.");
        disposables.dispose();
        view = null;
    }

    @Override
    public int calculateColumnCount() {
        // Reads the field once so the null check and the measurement use the same view. Example: a
        // width of 100 gives a quotient plus 0.5 that truncates to 0, and Math.max then lifts it
        // to 1.
        FeedOverviewView view = this.view;
        if (view == null) {
            timber.log.Timber.w("View is null when calculating number of overview-columns.");
            return 1;
        }
        // One column per 300 units of width, at least one.
        return Math.max(1, (int) ((view.measureWidthInDips() / 300) + 0.5f));
    }

    @Override
    public void loadDetailOverview() {
        // Reads the same "feedconfig.json" source as loadOverview, but without the data-source
        // update or the network check.
        io.reactivex.Observable<List<Keyed>> detailObservable =
                detailInteractor.load("feedconfig.json")
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        disposables.add(detailObservable.subscribeWith(new io.reactivex.observers.DisposableObserver<List<Keyed>>() {

            @Override
            public void onNext(List<Keyed> articles) {
                timber.log.Timber.d("LoadDetailOverview: onNext()");
                if (view != null) {
                    view.showItems(articles);
                }
            }

            @Override
            protected void onStart() {
                timber.log.Timber.d("LoadDetailOverview: onStart()");
                if (view != null) {
                    view.showRefreshing();
                    view.hideRefreshing();
                }
            }

            @Override
            public void onComplete() {
                timber.log.Timber.d("LoadDetailOverview: onComplete()");
                if (view != null) {
                    view.onLoadFinished();
                }
            }

            @Override
            public void onError(Throwable e) {
                timber.log.Timber.e(e, "LoadDetailOverview: onError().");
                if (view != null) {
                    view.showEmptyState();
                }
            }
        }));
    }

    @Override
    public void attachView(FeedOverviewView view) {
        timber.log.Timber.d("Setting view.");
        disposables = new io.reactivex.disposables.CompositeDisposable();
        this.view = view;
    }

    @Override
    public void onItemSelected(Article article, ImageView feedImageView) {
        // Selection is ignored without an attached view or a context, because both the Intent and
        // startActivity need them.
        if (view == null) return;
        if (view.getContext() == null) return;

        timber.log.Timber.d("Selected %s", article.getKey());

        // Only FEED_RSS2 and FEED_ATOM articles open a detail screen; any other type matches no
        // case and does nothing.
        switch (article.getType()) {
            case FEED_RSS2:
            case FEED_ATOM: {
                Intent intent = new Intent(view.getContext(), FeedDetailActivity.class);
                // The master presenter puts the same two extra keys, so FeedDetailActivity gets
                // the entry key and source type the same way from both screens.
                intent.putExtra("EXTRA_FEEDDETAIL_ENTRYID", article.getKey());
                intent.putExtra("EXTRA_FEEDDETAIL_SOURCETYPE", article.getType());
                // An empty subtitle starts the activity without animation. Otherwise the
                // shared-element transition is used when an image view was passed, and a plain
                // start when it was not.
                if (article.getSubtitle().isEmpty()) {
                    view.getContext().startActivity(intent);
                } else {
                    if (feedImageView != null) {
                        // The scene transition binds feedImageView to the name
                        // "overview_to_detail_image". A shared element in the started screen must
                        // carry that name for the image to animate across.
                        ActivityOptionsCompat options = ActivityOptionsCompat
                                .makeSceneTransitionAnimation(view.getActivity(),
                                        feedImageView,
                                        "overview_to_detail_image");
                        view.getContext().startActivity(intent, options.toBundle());
                    } else {
                        view.getContext().startActivity(intent);
                    }
                }
                break;
            }
        }
    }
}
