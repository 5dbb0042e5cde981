/*
 * Builds the share side panel as a list of tappable rows and turns a tap into an Android send
 * intent. onCreateView adds the current-page row only when the parent fragment is the catalog UI
 * and the setting allows it, and it adds the app-link row whenever its own setting is on. Both
 * rows call share, which wraps the text in a chooser. The settings and translator fields must be
 * injected before the view is created.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.xcore.android.CatalogDisplayConfiguration;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.PanelViews;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.Page;

import java.io.File;

/**
 * Shares the catalog as text: the page shown now (catalog and page name) and the app link
 * message with the app's store link, each when the settings enable it.
 */
public class ShareFragment extends DaggerFragment {

    /**
     * These fields are package-private so the member injector in this package can assign them. The
     * fragment never sets them itself.
     */
    XCoreTranslator xCoreTranslator;
    XCoreAppSettings xCoreAppSettings;
    CatalogDisplayConfiguration displayConfiguration;
    File catalogStoragePlace;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rows = new LinearLayout(getContext());
        final XCoreAndroidUi ui = getParentFragment() instanceof XCoreAndroidUi ? (XCoreAndroidUi) getParentFragment() : null;
        if (ui != null && xCoreAppSettings.isSharingCurrentPageEnabled()) {
            IntArray indices = ui.getCurrentPageIndices();
            // Only the first shown index counts: with indices 4 and 5 the row shares page 4. An
            // empty index list gives no row.
            final Page page = indices.size() > 0 ? ui.findPageByIndex(indices.get(0)) : null;
            if (page != null) {
                rows.addView(PanelViews.row(getContext(), page.getPageName(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For example, catalog name "Spring" and page name "12" give the shared
                        // text "Spring – 12".
                        share(xCoreAppSettings.getCatalogName() + " – " + page.getPageName());
                    }
                }));
            }
        }
        if (xCoreAppSettings.isSharingAppLinkEnabled()) {
            final String appLink = xCoreTranslator.translate("share_panel_email_composer_app_link_message_body");
            rows.addView(PanelViews.row(getContext(), appLink, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The package name is read from the tapped view's context at tap time and
                    // appended directly to the store link prefix.
                    share(appLink + " " + ArticleViewFragment.PLAY_STORE_LINK + v.getContext().getPackageName());
                }
            }));
        }
        return PanelViews.list(getContext(), xCoreTranslator.translate("share_panel_title"), rows);
    }

    private void share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, xCoreAppSettings.getCatalogName());
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser makes Android show the app picker on every share, instead of sending
        // straight to a default app.
        startActivity(Intent.createChooser(intent, xCoreTranslator.translate("share_action_panel_title")));
    }
}
