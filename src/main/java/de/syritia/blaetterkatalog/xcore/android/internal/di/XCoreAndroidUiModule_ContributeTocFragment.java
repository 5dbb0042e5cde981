package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocFragment;

/** A {@linkplain dagger.Module module} to install into the dependency graph. */
public abstract class XCoreAndroidUiModule_ContributeTocFragment {
  /**
   * The private constructor means this holder is never instantiated; it only carries the abstract
   * binding and the nested subcomponent types.
   */
  private XCoreAndroidUiModule_ContributeTocFragment() {}

  /**
   * This maps TocFragment to its subcomponent builder, so injecting a TocFragment builds a fresh
   * TocFragmentSubcomponent for that fragment.
   */
  abstract AndroidInjector.Factory<? extends Fragment>
      bindAndroidInjectorFactory(TocFragmentSubcomponent.Builder builder);

  /** A {@linkplain dagger.Subcomponent subcomponent} to install into the dependency graph. */
  public interface TocFragmentSubcomponent extends AndroidInjector<TocFragment> {

    /** A {@linkplain dagger.Subcomponent.Builder subcomponent builder} to install into the dependency graph. */
    public static abstract class Builder extends AndroidInjector.Builder<TocFragment> {}
  }
}
