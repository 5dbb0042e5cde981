/*
 * Contract of the news feed's object graph: a Builder takes the app's Context, and the built
 * component exposes two class-keyed maps of injector factories that the host app merges into its
 * own dispatchers.
 */
package de.syritia.blaetterkatalog.android.cfl.di;

import android.content.Context;

import dagger.android.AndroidInjector;

import java.util.Map;

import javax.inject.Provider;

/**
 * The news feed's object graph. Its fragments (DaggerFragments) are injected by the activity that
 * shows them, and its activities (FeedDetailActivity, ImageGalleryActivity) by the application,
 * so the app binds these injector factories into its own activity and fragment injectors.
 */
public interface CflComponent {

  /** Injector factories of FeedDetailActivity and ImageGalleryActivity, keyed by class. */
  Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectorFactories();

  /**
   * Injector factories of OverviewDetailFragment, OverviewMasterFragment, FeedDetailFragment,
   * WebFeedDetailFragment and ImageGalleryFragment, keyed by class, for the activity that shows the
   * fragment from CflFragmentFactory.
   */
  Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentInjectorFactories();

  /**
   * A Context must be passed before build, since everything in the graph that touches Android
   * resources is derived from it.
   */
  interface Builder {
    Builder context(Context context);

    CflComponent build();
  }
}
