/*
 * Injects a FeedOverviewPresenter and an OverviewAdapter into an OverviewDetailFragment by writing
 * the fragment's protected presenter and adapter fields directly. This works because the injector
 * sits in the fragment's package. create() only wraps the two providers, and injectMembers asks
 * each provider once per call, assigning the presenter before the adapter.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import dagger.MembersInjector;
import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.FeedOverviewPresenter;
import de.syritia.blaetterkatalog.android.overview.adapter.OverviewAdapter;

public final class OverviewDetailFragmentMembersInjector implements MembersInjector<OverviewDetailFragment> {
  private final Provider<FeedOverviewPresenter> presenterProvider;
  private final Provider<OverviewAdapter> adapterProvider;

  public OverviewDetailFragmentMembersInjector(Provider<FeedOverviewPresenter> presenterProvider, Provider<OverviewAdapter> adapterProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<OverviewDetailFragment> create(Provider<FeedOverviewPresenter> presenterProvider, Provider<OverviewAdapter> adapterProvider) {
    return new OverviewDetailFragmentMembersInjector(presenterProvider, adapterProvider);
  }

  @Override
  public void injectMembers(OverviewDetailFragment instance) {
    // Must run before the fragment's onCreate, which calls presenter.attachView, and before
    // onCreateView, which uses adapter; otherwise both fields are still null there.
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
  }

  public static void injectPresenter(OverviewDetailFragment instance, FeedOverviewPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(OverviewDetailFragment instance, OverviewAdapter adapter) {
    instance.adapter = adapter;
  }
}
