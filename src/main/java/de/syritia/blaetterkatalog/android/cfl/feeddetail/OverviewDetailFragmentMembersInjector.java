package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.DetailPresenter2;
import de.syritia.blaetterkatalog.android.overview.adapter.OverviewAdapter;

/**
 * Setter-style injection used by the dependency framework. Both fields must be set before onCreate
 * runs.
 */
public final class OverviewDetailFragmentMembersInjector implements d.a_2<OverviewDetailFragment> {
  public static void injectPresenter(OverviewDetailFragment instance, DetailPresenter2 presenter) {
    instance.presenter = presenter;
  }

  /**
   * The same adapter instance is reused across view recreations.
   */
  public static void injectAdapter(OverviewDetailFragment instance, OverviewAdapter adapter) {
    instance.adapter = adapter;
  }
}
