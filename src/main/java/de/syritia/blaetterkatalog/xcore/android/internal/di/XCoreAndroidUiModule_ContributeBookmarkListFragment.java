/*
 * Registers BookmarkListFragment for Android injection by binding its subcomponent Builder as that
 * fragment's AndroidInjector.Factory.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkListFragment;

public abstract class XCoreAndroidUiModule_ContributeBookmarkListFragment {
  private XCoreAndroidUiModule_ContributeBookmarkListFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(BookmarkListFragmentSubcomponent.Builder builder);

  /**
   * The subcomponent injects one BookmarkListFragment instance and is created through the nested
   * Builder.
   */
  public interface BookmarkListFragmentSubcomponent extends AndroidInjector<BookmarkListFragment> {
    abstract class Builder extends AndroidInjector.Builder<BookmarkListFragment> {}
  }
}
