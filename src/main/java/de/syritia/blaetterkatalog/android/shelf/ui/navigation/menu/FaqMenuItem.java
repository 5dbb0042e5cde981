/*
 * Describes the FAQ entry of the shelf navigation menu. Its title comes from the injected
 * Localizer, its icon is a fixed drawable, and each createFragment call returns a new FaqFragment.
 * The application, catalog and parent ContentsMenu are fixed at construction and returned
 * unchanged by getContext, getConfig and getParent.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.faq.FaqFragment;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class FaqMenuItem extends FragmentMenuItem {

  private final DebugAwareApplication application;
  private final Localizer catalog;
  private final ContentsMenu parent;

  public FaqMenuItem(
      DebugAwareApplication application, Localizer catalog, ContentsMenu parent) {
    this.application = application;
    this.catalog = catalog;
    this.parent = parent;
  }

  @Override
  public String getTitle() {
    // getConfig returns the injected catalog, so the title is the Localizer translator's text for
    // the FAQ string resource id.
    return getConfig()
        .getTranslator()
        .translate(R.string.sidebar_menu_item_faq);
  }

  @Override
  public Fragment createFragment() {
    // No fragment is cached; every call builds a fresh instance.
    return new FaqFragment();
  }

  @Override
  public NavigationItem getParent() {
    return parent;
  }

  @Override
  protected DebugAwareApplication getContext() {
    return application;
  }

  @Override
  public int getIconRes() {
    return R.drawable.faq_balloon;
  }

  @Override
  protected Localizer getConfig() {
    return catalog;
  }

  @Override
  public int getSortOrder() {
    // 10 is higher than the headline item's -99, so in an ascending sort by order the FAQ entry
    // comes after it.
    return 10;
  }
}
