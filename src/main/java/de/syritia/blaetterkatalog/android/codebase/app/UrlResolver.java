/*
 * Turns relative URLs into absolute paths under the assets directory, first filling the
 * placeholders for catalog language, display language and target group from the localizer's
 * current selections.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.io.File;

// simple resolver for environment aware urls
public class UrlResolver {
  private final File directory;
  private final Localizer localizer;

  public UrlResolver(File assetsDir, Localizer localizer, Settings settings) {
    this.directory = assetsDir;
    this.localizer = localizer;
  }

  public String resolveUrl(String url, boolean includeFilePrefix) {
    String resolvedUrl = null;
    // Without a directory or localizer the result is null; a placeholder whose selection is
    // missing stays in the URL as written.
    if (directory != null && localizer != null) {
      if (localizer.getCatalogLanguageProvider() != null
          && localizer.getCatalogLanguageProvider().getSelectedLanguage() != null) {
        url = url.replace("{catalog-language}",
            localizer.getCatalogLanguageProvider().getSelectedLanguage().getIdentifier());
      }
      if (localizer.getDisplayLanguageSelector() != null
          && localizer.getDisplayLanguageSelector().getSelectedLanguage() != null) {
        url = url.replace("{display-language}",
            localizer.getDisplayLanguageSelector().getSelectedLanguage().getIdentifier());
      }
      if (localizer.getTargetGroupManager() != null
          && localizer.getTargetGroupManager().getCurrentTargetGroup() != null) {
        url = url.replace("{targetgroup}",
            localizer.getTargetGroupManager().getCurrentTargetGroup().getIdentifier());
      }
      String scheme = includeFilePrefix ? "file://" : "";
      String slash = url.startsWith("/") ? "" : "/";
      resolvedUrl = scheme + directory.getAbsolutePath() + slash + url;
    }
    return resolvedUrl;
  }
}
