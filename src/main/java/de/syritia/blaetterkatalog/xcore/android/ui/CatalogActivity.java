/*
 * Activity that puts one XCoreAndroidUi into its container, created from the data bundle in the
 * starting Intent, and gives Back to that viewer before closing itself. Every close sets result
 * data with the catalog id and, when the viewer has a current page, that page's id.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.api.Blaetterkatalog;
import de.syritia.blaetterkatalog.xcore.binding.Page;

/**
 * Hosts the catalog viewer ({@link XCoreAndroidUi}) for the catalog in its Intent. It always ends
 * through {@link #finishWithResult(int, Intent)}, so the caller learns the last shown page.
 */
public class CatalogActivity extends AppCompatActivity {

    public static final String EXTRA_DATA_BUNDLE = Blaetterkatalog.EXTRA_DATA_BUNDLE;
    public static final String EXTRA_LAST_OPENED_PAGE_ID = "XCORE_LAST_OPENED_PAGE_ID";
    public static final String EXTRA_LAST_OPENED_CATALOG_ID = "XCORE_LAST_OPENED_CATALOG_ID";

    private static final String TAG_VIEWER = "XCORE_ANDROID_UI";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xcore_catalog_activity);
        // This runs only on first creation. After recreation the fragment manager restores the
        // viewer under TAG_VIEWER, and a replace here would throw the restored viewer away and
        // open the catalog again.
        if (savedInstanceState == null) {
            // This is null when the Intent carries no bundle; the viewer then falls back to an
            // empty one in onAttach.
            XCoreDataBundle dataBundle = getIntent().getParcelableExtra(EXTRA_DATA_BUNDLE);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.xcore_catalog_container, XCoreAndroidUi.createInstance(dataBundle), TAG_VIEWER)
                    .commit();
        }
    }

    private XCoreAndroidUi getXCoreAndroidUi() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_VIEWER);
        return fragment instanceof XCoreAndroidUi ? (XCoreAndroidUi) fragment : null;
    }

    @Override
    public void onBackPressed() {
        XCoreAndroidUi ui = getXCoreAndroidUi();
        // The viewer first closes its own panels or search; the activity finishes only when the
        // viewer had none open.
        if (ui != null && ui.onBackPressed()) {
            return;
        }
        finishWithResult(XCoreDefaultHandler.XCORE_REGULARLY_FINISHED, null);
    }

    /**
     * Finishes with the result code; the result data (the given Intent or a new one) carries the
     * catalog id and the id of the page shown last.
     */
    public void finishWithResult(int resultCode, Intent data) {
        Intent result = data != null ? data : new Intent();
        XCoreDataBundle dataBundle = getIntent().getParcelableExtra(EXTRA_DATA_BUNDLE);
        if (dataBundle != null) {
            result.putExtra(EXTRA_LAST_OPENED_CATALOG_ID, dataBundle.getCatalogId());
        }
        XCoreAndroidUi ui = getXCoreAndroidUi();
        // The page is read from the viewer's field, so it is null when no page has been shown yet,
        // and then no page id goes into the result.
        Page page = ui != null ? ui.currentPage : null;
        if (page != null) {
            result.putExtra(EXTRA_LAST_OPENED_PAGE_ID, page.getPageId());
        }
        setResult(resultCode, result);
        finish();
    }
}
