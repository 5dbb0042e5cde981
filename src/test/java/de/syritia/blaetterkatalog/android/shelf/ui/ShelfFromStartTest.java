package de.syritia.blaetterkatalog.android.shelf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.xcore.android.ui.CatalogActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;
import start.AppStart;

/**
 * From the app's start: the shelf is loaded from the catalog server and shows its groups, also when the user left the
 * splash screen for the home screen while the app started; a group opens with its
 * editions, the spring catalog's row with its cover and its supplement, which opens from there; a catalog's download
 * is cancelled and started again, and the catalog is downloaded, unzipped (its row ends "Extracting…"), shows the
 * cover stored with it, and opens from its folder in the viewer at its first page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfFromStartTest {

    @Test
    public void theShelfShowsItsGroupsAndAGroupOpens() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            Activity shelf = AppStart.tap(AppStart.tap(AppStart.launch(), "Skip"), "All issues");
            assertNotNull(AppStart.find(shelf.getWindow().getDecorView(), "Medien"));

            shelf = AppStart.tap(shelf, "Kataloge 2024");

            View page = shelf.getWindow().getDecorView();
            assertNotNull(AppStart.find(page, "Fruehjahrskatalog 2024"));
            assertTrue(AppStart.gone(page, "Medien"));
            // the edition's row shows its cover
            assertTrue(AppStart.row(shelf, "Fruehjahrskatalog 2024").findViewById(R.id.shelf_element_image).getHeight() > 0);

            // the spring catalog's supplement shows its cover in the row, and a tap on it opens it in the viewer
            ImageView supplement = AppStart.row(shelf, "Fruehjahrskatalog 2024").findViewById(R.id.ivEditionSupplement);
            assertTrue(supplement.isShown() && supplement.getDrawable() != null);
            supplement.performClick();
            Activity viewer = AppStart.settle(shelf);
            assertEquals("Sonderkatalog Kueche", ((XCoreDataBundle) viewer.getIntent().getParcelableExtra("XCORE_DATA_BUNDLE")).getCatalogName());
        }
    }

    @Test
    public void theShelfOpensWhenTheSplashScreenWasLeftDuringTheStart() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            Application app = AppStart.newProcess();
            // the user goes to the home screen while the splash screen is shown, before the app's start has run
            Activity splash = Robolectric.buildActivity(BootstrapActivity.class,
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().pause().stop().get();
            Activity shelf = AppStart.settle(splash);
            assertTrue(shelf instanceof ShelfActivity);
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCatalogIsDownloadedAndOpensFromItsFolder() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            Activity shelf = AppStart.tap(AppStart.tap(AppStart.tap(AppStart.launch(), "Skip"), "All issues"), "Kataloge 2024");
            View row = AppStart.row(shelf, "Fruehjahrskatalog 2024");
            // the user starts the download, cancels it before the device has fetched it, and starts it again
            row.findViewById(R.id.shelf_edition_download_control).performClick();
            ShadowDownloadManager downloads = shadowOf((DownloadManager) shelf.getSystemService(Context.DOWNLOAD_SERVICE));
            while (downloads.getRequestCount() == 0) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            row.findViewById(R.id.shelf_edition_download_control).performClick();
            while (downloads.getRequestCount() > 0) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            shelf = AppStart.settle(shelf);
            assertFalse(new File(shelf.getFilesDir(), "data/catalogs/cat-2024-spring").exists());
            row.findViewById(R.id.shelf_edition_download_control).performClick();
            shelf = AppStart.settle(shelf);

            assertTrue(new File(shelf.getFilesDir(), "data/catalogs/cat-2024-spring/blaetterkatalog/blaetterkatalog/pages.txt").exists());
            // the row leaves "Extracting…" and offers its download control (delete) again
            row = AppStart.row(shelf, "Fruehjahrskatalog 2024");
            assertTrue(AppStart.gone(row, shelf.getString(R.string.common_download_extracting)));
            assertEquals(View.VISIBLE, row.findViewById(R.id.shelf_edition_download_control).getVisibility());
            // back in the group, the row's cover is the one stored with the download, not the fallback
            shelf = AppStart.tap(AppStart.tap(AppStart.tap(shelf, "Home"), "All issues"), "Kataloge 2024");
            Drawable cover = ((ImageView) AppStart.row(shelf, "Fruehjahrskatalog 2024").findViewById(R.id.shelf_element_image)).getDrawable();
            assertTrue(cover instanceof BitmapDrawable && ((BitmapDrawable) cover).getBitmap()
                    .sameAs(BitmapFactory.decodeFile(new File(shelf.getFilesDir(), "data/cover/cat-2024-spring").getPath())));

            Activity viewer = AppStart.tap(shelf, "Read");
            assertTrue(viewer instanceof CatalogActivity);
            TextView pageLabel = viewer.findViewById(de.syritia.blaetterkatalog.xcore.android.R.id.xcore_page_label);
            assertEquals("Cover / 3", pageLabel.getText().toString());
        }
    }
}
