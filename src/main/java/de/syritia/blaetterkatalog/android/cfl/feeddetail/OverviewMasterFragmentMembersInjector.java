/*
 * Supplies an OverviewMasterFragment with its MasterOverviewPresenter and OverviewMasterAdapter by
 * assigning the fragment's protected fields directly from the same package. create() only wraps
 * the providers. injectMembers fetches one instance from each provider per call, presenter first.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import dagger.MembersInjector;
import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.MasterOverviewPresenter;
import de.syritia.blaetterkatalog.android.overview.adapter.OverviewMasterAdapter;

public final class OverviewMasterFragmentMembersInjector implements MembersInjector<OverviewMasterFragment> {
  private final Provider<MasterOverviewPresenter> presenterProvider;
  private final Provider<OverviewMasterAdapter> adapterProvider;

  public OverviewMasterFragmentMembersInjector(Provider<MasterOverviewPresenter> presenterProvider, Provider<OverviewMasterAdapter> adapterProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<OverviewMasterFragment> create(Provider<MasterOverviewPresenter> presenterProvider, Provider<OverviewMasterAdapter> adapterProvider) {
    return new OverviewMasterFragmentMembersInjector(presenterProvider, adapterProvider);
  }

  @Override
  public void injectMembers(OverviewMasterFragment instance) {
    // Must happen before onCreateView, which calls adapter.setIconHeadline, and before onResume,
    // which attaches the presenter; without it those calls would hit null fields.
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
  }

  public static void injectPresenter(OverviewMasterFragment instance,
      MasterOverviewPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(OverviewMasterFragment instance, OverviewMasterAdapter adapter) {
    instance.adapter = adapter;
  }
}
