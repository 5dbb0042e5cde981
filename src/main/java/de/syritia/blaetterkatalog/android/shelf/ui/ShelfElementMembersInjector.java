/*
 * Fills the dependencies of a ShelfElementDetailFragment through static methods, each writing one
 * field or calling one setter on the given instance. injectMembers itself does no work, so the
 * fragment gets its dependencies only from calls to these static methods. Two separate boolean
 * flags drive the favorite visibility and the download visibility, and the caller sets each of
 * them on its own. injectDisplayOptions stores a Translator in the translator field.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository;
import security.client.android.core.auth.session.service.SecurityService;

public final class ShelfElementMembersInjector implements MembersInjector<ShelfElementDetailFragment> {

    /**
     * Calling only this method leaves every field of the fragment as it was.
     */
    @Override
    public void injectMembers(ShelfElementDetailFragment instance) {
        // members are set through the static inject methods
    }

    public static void injectEventBus(ShelfElementDetailFragment instance, Bus eventBus) {
        instance.bus = eventBus;
    }

    /**
     * The flag goes into favoriteVisible, a separate field from the one
     * injectEnabledFlag sets.
     */
    public static void injectGroupFlag(ShelfElementDetailFragment instance, boolean isFavoriteAndDownloadEnabled) {
        // Unlike most methods here, this one goes through a setter on the fragment instead of
        // writing a field directly.
        instance.setFavoriteVisible(isFavoriteAndDownloadEnabled);
    }

    public static void injectShelfService(ShelfElementDetailFragment instance, CatalogService shelfService) {
        instance.shelfService = shelfService;
    }

    public static void injectDisplayOptions(ShelfElementDetailFragment instance, Translator translator) {
        instance.translator = translator;
    }

    public static void injectSettings(ShelfElementDetailFragment instance, Settings settings) {
        instance.settings = settings;
    }

    public static void injectCoverLoader(ShelfElementDetailFragment instance, CoverImageRepository coverLoader) {
        instance.imageRepository = coverLoader;
    }

    /**
     * The injected SecurityService is stored in the fragment field named securityService.
     */
    public static void injectElementStore(ShelfElementDetailFragment instance, SecurityService securityService) {
        instance.securityService = securityService;
    }

    public static void injectEnabledFlag(ShelfElementDetailFragment instance, boolean isEnabled) {
        // Sets only the download visibility; a caller can pass a value here that differs from the
        // one given to injectGroupFlag.
        instance.setDownloadVisible(isEnabled);
    }
}
