/*
 * Loads the master item list from "feedconfig.json" on the io scheduler and shows it in the
 * attached view on the main thread, and opens FeedDetailActivity when a feed item is picked.
 * attachView installs the view with a fresh CompositeDisposable, and destroy disposes that
 * composite and drops the view, so loads belong between those two calls.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import android.content.Intent;

import de.syritia.blaetterkatalog.android.cfl.ui.view.TransitionHelper;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.MasterOverviewInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.UpdateDatasources;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Item;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;

import java.util.List;

public class MasterOverviewPresenterImpl implements MasterOverviewPresenter {
    private final MasterOverviewInteractor masterInteractor;
    private final TransitionHelper navigator;

    protected MasterOverviewView view;
    private io.reactivex.disposables.CompositeDisposable disposables;

    MasterOverviewPresenterImpl(UpdateDatasources updateDatasources,
                                MasterOverviewInteractor masterInteractor,
                                TransitionHelper navigator) {
        this.masterInteractor = masterInteractor;
        this.navigator = navigator;

        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public void attachView(MasterOverviewView view) {
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.view = view;
    }

    @Override
    public void destroy() {
        // Any load started after this without a new attachView is disposed as soon as it is added
        // to the composite.
        disposables.dispose();
        view = null;
    }

    @Override
    public void loadMasterOverview() {
        io.reactivex.Observable<List<Item>> observable =
                masterInteractor.load("feedconfig.json")
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        disposables.add(observable.subscribeWith(new io.reactivex.observers.DisposableObserver<List<Item>>() {
            @Override
            public void onNext(List<Item> articles) {
                if (view != null) {
                    view.showItems(articles);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure is only logged; the view gets no callback for it.
                timber.log.Timber.e(e, "Error updating master-overview.");
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    @Override
    public void onMasterItemSelected(Item item) {
        timber.log.Timber.d("Selected %s", item.getId());

        // Items without a type are dropped before the switch, which would otherwise throw on a
        // null enum value.
        if (item.getType() == null) {
            return;
        }

        switch (item.getType()) {
            case FEED_ATOM:
            case FEED_RSS2: {
                // slideOut runs even when no view is attached; only the activity start depends on
                // the view.
                navigator.slideOut();
                if (view != null) {
                    Intent intent = new Intent(view.getContext(), FeedDetailActivity.class);
                    // These are the same extra keys the feed overview uses, so FeedDetailActivity
                    // is opened the same way from both screens.
                    intent.putExtra("EXTRA_FEEDDETAIL_ENTRYID", item.getId());
                    intent.putExtra("EXTRA_FEEDDETAIL_SOURCETYPE", item.getType());
                    view.getContext().startActivity(intent);
                }
            }
        }
    }
}
