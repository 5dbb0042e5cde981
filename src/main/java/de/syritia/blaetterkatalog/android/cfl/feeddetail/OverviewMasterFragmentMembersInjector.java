package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.MasterOverviewPresenter;
import de.syritia.blaetterkatalog.android.overview.adapter.OverviewMasterAdapter;

/**
 * Injection helpers; both fields must be set before onCreateView, which uses the adapter directly.
 */
public final class OverviewMasterFragmentMembersInjector implements d.a_2<OverviewMasterFragment> {
  public static void injectPresenter(OverviewMasterFragment instance,
      MasterOverviewPresenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * The adapter is held across view recreations of the fragment.
   */
  public static void injectAdapter(OverviewMasterFragment instance, OverviewMasterAdapter adapter) {
    instance.adapter = adapter;
  }
}
