/*
 * Static helpers that set fields of an existing ShelfUpdateService directly: the
 * DefaultShelfService goes into updater and the Localizer into resources.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;

public final class ShelfUpdateServiceMembersInjector {
  public static void injectShelfLoader(ShelfUpdateService instance, DefaultShelfService shelfLoader) {
    instance.updater = shelfLoader;
  }

  public static void injectPublicationRepository(
      ShelfUpdateService instance, Localizer publicationRepository) {
    instance.resources = publicationRepository;
  }
}
