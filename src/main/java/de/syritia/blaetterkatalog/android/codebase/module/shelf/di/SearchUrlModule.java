package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.ShelfRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.ShelfRequestExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.exception.InvalidUrlException;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.impl.QueryParam;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.impl.RequestDispatcher;
import timber.log.Timber;

/**
 * Module provides all necessary information to build an template URL
 * for search functionality.
 *
 */
public abstract class SearchUrlModule {

    /**
     * Generates the template URL.
     *
     * @return Template URL.
     */
    static ShelfRequest buildSearchUrl(final Localizer localizer, final Settings settings, final Boolean isGlobalSearch) {
        // The current target group's search path wins whenever it is fully present; otherwise the
        // selected catalog language's search path is used.
        final String searchPath;
        if (hasGlobalSearchPath(localizer)) {
            searchPath = localizer.getTargetGroupManager().getCurrentTargetGroup().getGlobalSearchPath();
        } else {
            // This branch does not null-check getCatalogLanguageProvider() or getSelectedLanguage(), so
            // either being null throws here.
            searchPath = localizer.getCatalogLanguageProvider().getSelectedLanguage().getGlobalSearchPath();
        }
        try {
            ShelfRequest.Builder builder = new ShelfRequest.Builder(searchPath);
            // The Boolean is unboxed, so a null flag throws a NullPointerException.
            if (isGlobalSearch) {
                // The global search request carries two extra query parameters: a fixed pf value
                // and the device udid.
                builder.addParam(QueryParam.create("pf", "adr", true));
                builder.addParam(QueryParam.create("udid", settings.getUdid(), false));
            }
            return builder.build();
        } catch (InvalidUrlException e) {
            Timber.e("Invalid or no global search path defined: '%s'.", searchPath);
            // Null is returned when the path is rejected. Through SearchUrlProviderFactory this
            // then fails the non-null check.
            return null;
        }
    }

    /**
     * Creates the request executor.
     * @return     RequestDispatcher instance.
     */
    static ShelfRequestExecutor createUrlBuilder() {
        // A new RequestDispatcher is created on every call.
        return new RequestDispatcher();
    }

    /**
     * Checks if global search path is declared
     *
     * @return True if global search path is set.
     */
    private static boolean hasGlobalSearchPath(final Localizer localizer) {
        // The whole chain is checked so that the global branch above never dereferences a null.
        return localizer.getTargetGroupManager() != null && localizer.getTargetGroupManager().getCurrentTargetGroup() != null
                && localizer.getTargetGroupManager().getCurrentTargetGroup().getGlobalSearchPath() != null;
    }
}
