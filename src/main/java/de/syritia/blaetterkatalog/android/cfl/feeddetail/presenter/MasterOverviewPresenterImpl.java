package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import android.content.Intent;

import de.syritia.blaetterkatalog.android.cfl.ui.view.TransitionHelper;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.MasterOverviewInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.UpdateDatasources;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Item;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;

import java.util.List;

/**
 * Presenter for the master list. The view is valid only between attachView and destroy.
 */
public class MasterOverviewPresenterImpl implements MasterOverviewPresenter {
    private final MasterOverviewInteractor masterInteractor;
    private final TransitionHelper navigator;

    protected MasterOverviewView view;
    private g.a.c0.a_2 disposables;

    /**
     * updateDatasources is accepted but not stored.
     */
    MasterOverviewPresenterImpl(UpdateDatasources updateDatasources,
                                MasterOverviewInteractor masterInteractor,
                                TransitionHelper navigator) {
        this.masterInteractor = masterInteractor;
        this.navigator = navigator;

        this.disposables = new g.a.c0.a_2();
    }

    @Override
    public void attachView(MasterOverviewView view) {
        // A new container replaces the one destroy may have disposed.
        this.disposables = new g.a.c0.a_2();
        this.view = view;
    }

    @Override
    public void destroy() {
        disposables.dispose();
        view = null;
    }

    @Override
    public void loadMasterOverview() {
        g.a.n<List<Item>> observable =
                masterInteractor.load("feedconfig.json")
                                .subscribeOn(g.a.j0.a_2.b())
                                .observeOn(g.a.b0.b.a_2.a());

        disposables.c(observable.subscribeWith(new g.a.h0.c_2<List<Item>>() {
            @Override
            public void onNext(List<Item> articles) {
                if (view != null) {
                    view.showItems(articles);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, and the view is not told about them.
                k.a.a_2.b(e, "Error updating master-overview.");
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    @Override
    public void onMasterItemSelected(Item item) {
        k.a.a_2.a("Selected %s", item.getId());

        // Items without a type are logged but otherwise ignored.
        if (item.getType() == null) {
            return;
        }

        switch (item.getType()) {
            case FEED_ATOM:
            case FEED_RSS2: {
                // slideOut runs even when the view is already detached, so the transition happens
                // without an activity being started.
                navigator.slideOut();
                if (view != null) {
                    Intent intent = new Intent(view.getContext(), FeedDetailActivity.class);
                    intent.putExtra("EXTRA_FEEDDETAIL_ENTRYID", item.getId());
                    intent.putExtra("EXTRA_FEEDDETAIL_SOURCETYPE", item.getType());
                    view.getContext().startActivity(intent);
                }
            }
        }
    }
}
