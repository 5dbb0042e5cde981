/*
 * Robolectric test that starts the local CatalogServer and passes two ImagegalleryElement entries
 * plus a temp path under the cache directory to ImageGalleryActivity through its intent extras. It
 * builds the activity with an AppCompat no-action-bar theme and checks the page count and the
 * action bar title while paging. It then polls until both images are found in the temp directory,
 * counts the server requests, and destroys the activity, after which the temp directory must be
 * gone.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery.ImagegalleryElement;

/**
 * The image gallery as the shelf opens it: one page per image of the server stand-in's gallery,
 * the title of the image shown, each image fetched once and kept in the gallery's temp directory.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageGalleryActivityTest {

    private CatalogServer server;

    @Before
    public void setUp() throws IOException {
        server = CatalogServer.startDefault();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsOnePagePerImageAndKeepsTheFetchedImagesInItsTempDirectory() throws Exception {
        ArrayList<ImagegalleryElement> images = new ArrayList<>();
        images.add(new ImagegalleryElement("Rot", "Das erste Bild der Galerie.", server.url("/galleries/gallery-100/image-1.png")));
        images.add(new ImagegalleryElement("Blau", "Das zweite Bild der Galerie.", server.url("/galleries/gallery-100/image-2.png")));
        File tmpDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery_tmp");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGalleryActivity.class);
        // The extra keys must match the ones the activity reads, letter for letter.
        intent.putParcelableArrayListExtra("INTENT_KEY_IMAGEGALLERY_DATAHOLDERS", images);
        intent.putExtra("INTENT_KEY_IMAGEGALELRY_TMPIMAGEDIR", tmpDir.getAbsolutePath());

        ActivityController<ImageGalleryActivity> controller = Robolectric.buildActivity(ImageGalleryActivity.class, intent);
        // The theme is set before setup so it is in effect when the activity is created.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar);
        ImageGalleryActivity gallery = controller.setup().get();

        ViewPager pager = gallery.findViewById(R.id.imagegallery_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Rot", gallery.getSupportActionBar().getTitle());
        pager.setCurrentItem(1);
        // The page change queues work on the main looper, and idle runs it before the title is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blau", gallery.getSupportActionBar().getTitle());

        // The pages' client caches each fetched image as <name>.png in the temp directory.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // findTmpFile takes the file name with a leading slash and returns null until that
            // file exists.
            if (gallery.findTmpFile("/image-1.png") != null && gallery.findTmpFile("/image-2.png") != null) {
                break;
            }
            Thread.sleep(100);
        }
        assertTrue(gallery.findTmpFile("/image-1.png") != null);
        assertTrue(gallery.findTmpFile("/image-2.png") != null);
        // The two image URLs were requested twice in total, which means each image was fetched
        // only once.
        assertEquals(2, server.getRequests("/galleries/gallery-100/image-1.png").size()
                + server.getRequests("/galleries/gallery-100/image-2.png").size());

        // Destroying the activity deletes its temp directory.
        controller.destroy();
        assertTrue(!tmpDir.exists());
    }
}
