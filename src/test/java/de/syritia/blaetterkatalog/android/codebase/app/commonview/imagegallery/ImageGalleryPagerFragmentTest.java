/*
 * Robolectric test that gives two pictures without image URLs to an ImageGalleryPagerFragment,
 * turns descriptions on, and adds the fragment to a plain AppCompatActivity with commitNow.
 * setPictures and setDescriptionAvailable are called before the transaction. The test checks the
 * page count, the toolbar title, the first page's description and arrows, then clicks the right
 * arrow and checks the second page.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.model.GalleryImageItem;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery.ImagegalleryElement;

/**
 * The viewer's gallery on a phone, set up as the viewer does (setPictures, setDescriptionAvailable):
 * one page per picture with its description, arrows to the neighbours, the toolbar titled with
 * the picture shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageGalleryPagerFragmentTest {

    @Test
    public void pagesThroughThePicturesWithTitleDescriptionAndArrows() {
        ArrayList<GalleryImageItem> pictures = new ArrayList<>();
        // The third argument is null, where ImageGalleryActivityTest passes a server URL.
        pictures.add(new ImagegalleryElement("Rot", "Das erste Bild.", null));
        pictures.add(new ImagegalleryElement("Blau", "Das zweite Bild.", null));
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so the activity is created with it; the toolbar asserted
        // on below comes from the fragment's own view.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar);
        AppCompatActivity host = controller.setup().get();

        ImageGalleryPagerFragment gallery = new ImageGalleryPagerFragment();
        gallery.setPictures(pictures);
        gallery.setDescriptionAvailable(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, gallery).commitNow();
        // idle runs the main-looper work queued while the pager lays out its pages.
        shadowOf(Looper.getMainLooper()).idle();

        View view = gallery.getView();
        ViewPager pager = view.findViewById(R.id.view_pager_image_gallery);
        Toolbar toolbar = view.findViewById(R.id.image_gallery_toolbar);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Rot", toolbar.getTitle());
        // ViewPager keeps the neighbouring page created, so with two pictures both pages exist as
        // children, and the first page is child 0.
        View first = pager.getChildAt(0);
        assertEquals("Das erste Bild.", ((TextView) first.findViewById(R.id.image_gallery_description)).getText().toString());
        // The first page has no left neighbour, so only its right arrow is visible.
        assertEquals(View.GONE, first.findViewById(R.id.image_gallery_arrow_left).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.image_gallery_arrow_right).getVisibility());

        // Clicking the right arrow moves the pager to the next item, and the toolbar title follows
        // the picture shown.
        first.findViewById(R.id.image_gallery_arrow_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pager.getCurrentItem());
        assertEquals("Blau", toolbar.getTitle());
        View second = pager.getChildAt(1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.image_gallery_arrow_left).getVisibility());
        // On the last page the right arrow is hidden and the left one is shown.
        assertEquals(View.GONE, second.findViewById(R.id.image_gallery_arrow_right).getVisibility());
    }
}
