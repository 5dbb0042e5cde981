/*
 * Starts the catalog server and the app, skips the wizard, opens the Medien shelf and taps each
 * item's read button, found through row. Intents meant for other apps are read from the
 * application's shadow. The gallery is one of the app's own activities and is reached through
 * AppStart.settle. For the PDF, the test first registers a viewer with the shadow package manager
 * and downloads the price list from the Kataloge 2024 shelf, then reads the first bytes through
 * the content URI the app hands out.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery.ImagegalleryElement;
import start.AppStart;

/**
 * From the app's start, the shelf's items other than catalogs open by their type: the website in the browser, the
 * image gallery in the gallery with the server's pictures, and a downloaded PDF in the device's PDF viewer through
 * the app's FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenItemsByTypeFromStartTest {

    @Test
    public void theWebsiteTheGalleryAndThePdfOpenByTheirType() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            Activity shelf = AppStart.tap(AppStart.tap(AppStart.tap(AppStart.launch(), "Skip"), "All issues"), "Medien");

            // tapped without AppStart.settle, which passes over activities of other apps (the browser, the PDF viewer)
            row(shelf, "Webseite").findViewById(R.id.read).performClick();
            // The next recorded intent is the browser's, pointing at the server's website-100
            // page.
            Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("http://127.0.0.1:8765/web/website-100/index.html", browser.getDataString());

            row(shelf, "Bildergalerie").findViewById(R.id.read).performClick();
            // settle returns the gallery activity that the tap started.
            Activity gallery = AppStart.settle(shelf);
            assertTrue(gallery instanceof ImageGalleryActivity);
            assertEquals("Rot", ((AppCompatActivity) gallery).getSupportActionBar().getTitle().toString());
            List<String> pictures = new ArrayList<>();
            // The pictures travel in the intent as parcelable elements, and their paths are the
            // server's image URLs in order.
            for (ImagegalleryElement picture : gallery.getIntent().<ImagegalleryElement>getParcelableArrayListExtra("INTENT_KEY_IMAGEGALLERY_DATAHOLDERS")) {
                pictures.add(picture.getImagePath());
            }
            assertEquals(Arrays.asList("http://127.0.0.1:8765/galleries/gallery-100/image-1.png",
                    "http://127.0.0.1:8765/galleries/gallery-100/image-2.png"), pictures);

            // the device has a PDF viewer
            IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
            // CATEGORY_DEFAULT is needed for a filter to match an implicit intent passed to
            // startActivity.
            pdf.addCategory(Intent.CATEGORY_DEFAULT);
            pdf.addDataType("application/pdf");
            // The filter only accepts content URIs, so it matches only a PDF handed out through a
            // content URI, not a file path.
            pdf.addDataScheme("content");
            ComponentName viewer = new ComponentName("org.example.pdfviewer", "org.example.pdfviewer.View");
            // The viewer is registered before the read tap, so a PDF intent can resolve to it.
            shadowOf(shelf.getPackageManager()).addActivityIfNotPresent(viewer);
            shadowOf(shelf.getPackageManager()).addIntentFilterForActivity(viewer, pdf);

            // Back returns from the gallery to the shelf.
            shelf.onBackPressed();
            shelf = AppStart.tap(AppStart.settle(shelf), "Kataloge 2024");
            RecyclerView list = shelf.findViewById(R.id.catalog_container);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the user scrolls down to the price list
            // Idling the main looper lets the RecyclerView bind the rows scrolled into view, so
            // the price list's row can be found.
            shadowOf(Looper.getMainLooper()).idle();
            // The download control is tapped first, and read is tapped only after settle.
            row(shelf, "Preisliste 2024").findViewById(R.id.shelf_edition_download_control).performClick();
            shelf = AppStart.settle(shelf);
            row(shelf, "Preisliste 2024").findViewById(R.id.read).performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("application/pdf", opened.getType());
            Uri document = opened.getData();
            assertEquals("content", document.getScheme());
            // The authority is the app's FileProvider.
            assertEquals("de.syritia.blaetterkatalog.hettich.fileprovider", document.getAuthority());
            byte[] start = new byte[4];
            // readFully throws if fewer than four bytes arrive; a PDF file begins with %PDF, so
            // this shows that the downloaded file itself is served.
            new DataInputStream(shelf.getContentResolver().openInputStream(document)).readFully(start);
            assertEquals("%PDF", new String(start, "US-ASCII"));
        }
    }

    /**
     * Walks up from the title's view to the first ancestor that holds a read button, which is that
     * item's row; the loop expects such an ancestor to exist.
     */
    private static View row(Activity shelf, String title) {
        View row = AppStart.find(shelf.getWindow().getDecorView(), title);
        while (row.findViewById(R.id.read) == null) {
            row = (View) row.getParent();
        }
        return row;
    }
}
