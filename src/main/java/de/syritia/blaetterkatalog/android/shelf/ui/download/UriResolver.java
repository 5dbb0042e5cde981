package de.syritia.blaetterkatalog.android.shelf.ui.download;

import android.content.Context;
import android.net.Uri;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.shelf.ui.download.error.NoInternetException;

/**
 * Resolves the URI a download fetches from the element's cat_url: a catalog's archive is
 * "catalog.zip" in its cat_url folder (unless cat_url names a zip itself), a PDF, video or office
 * file is the cat_url itself. Null when the element has no cat_url.
 */
public class UriResolver {

    private static final String CATALOG_ARCHIVE = "catalog.zip";

    private final Context context;

    public UriResolver(Context context) {
        this.context = context;
    }

    public Uri resolveCatalogUri(Element element) throws NoInternetException {
        String url = checkedUrl(element);
        if (url == null) {
            return null;
        }
        if (!url.toLowerCase(java.util.Locale.US).endsWith(".zip")) {
            url = (url.endsWith("/") ? url : url + "/") + CATALOG_ARCHIVE;
        }
        return Uri.parse(url);
    }

    public Uri resolveFileUri(Element element) throws NoInternetException {
        String url = checkedUrl(element);
        return url == null ? null : Uri.parse(url);
    }

    private String checkedUrl(Element element) throws NoInternetException {
        if (!NetworkUtils.isConnected(context)) {
            throw new NoInternetException();
        }
        String url = element.getCatUrl();
        return url == null || url.trim().isEmpty() ? null : url.trim();
    }
}
