/*
 * Sidebar menu entry whose title comes from the localizer and whose selection activates the
 * injected ShelfMode with the application as context. On selection it first warns with a long
 * toast when there is no network connection, and then activates the mode anyway. Whether the item
 * is enabled, and which icon it shows, both depend on that mode being present. The item always
 * reports itself as expanded and as having no parent.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.mode.ShelfMode;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.AbstractMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.NavigationItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.NavigationMenuItem;

public class ExcerptMenuItem extends AbstractMenuItem {

  private final DebugAwareApplication activityProvider;
  protected final ShelfMode excerptService;
  protected final Localizer localization;

  public ExcerptMenuItem(DebugAwareApplication activityProvider, ShelfMode excerptService,
                         Localizer localization, Settings settings, Boolean enabled,
                         String title, String subtitle) {
    this.activityProvider = activityProvider;
    this.excerptService = excerptService;
    this.localization = localization;
  }

  @Override public String getTitle() {
    return localization.getTranslator().translate(R.string.sidebar_menu_item_excerpt);
  }

  @Override public void onSelected() {
    // isExpanded always returns true, so this check depends only on connectivity. The toast is
    // only a warning and does not stop the activation below.
    if (isExpanded() && !NetworkUtils.isConnected(getContext())) {
      Toast.makeText(getContext().getCurrentActivity(),
        localization.getTranslator().translate(R.string.download_error_no_internet),
        Toast.LENGTH_LONG).show();
    }
    // With a null mode, selecting the item shows at most the toast and does nothing else. The
    // callback passed is an empty anonymous ModeCallback, so no result of the activation is
    // handled here.
    if (excerptService != null) {
      excerptService.activate(getContext(), new ShelfMode.ModeCallback() {});
    }
  }

  @Override protected DebugAwareApplication getContext() {
    return activityProvider;
  }

  @Override public boolean isEnabled() {
    // Three conditions must all hold: the base-class check passes, the inherited state is not
    // NEWSFEED, and a mode is present and reports itself enabled. A null mode disables the item
    // instead of throwing.
    return super.isEnabled() && !NavigationMenuItem.ItemState.NEWSFEED.equals(state)
      && (excerptService != null && excerptService.isEnabled());
  }

  @Override public int getIconRes() {
    // 0 stands for "no icon resource" when the mode is absent.
    return excerptService != null ? excerptService.getIconRes() : 0;
  }

  @Override public Boolean isExpanded() {
    return true;
  }

  @Override public NavigationItem getParent() {
    return null;
  }

  @Override
  public int getSortOrder() {
    return 20;
  }
}
