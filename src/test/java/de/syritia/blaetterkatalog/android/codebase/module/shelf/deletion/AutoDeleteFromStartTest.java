/*
 * Downloads two editions one after the other, turns on automatic deletion in the settings and taps
 * the count slider at its left end. It then confirms the dialog that appears and polls until the
 * older download's folder is gone. The order of the downloads decides which edition is the oldest,
 * so a short sleep separates them. download scrolls the shelf list to its end before looking up a
 * row, so that rows below the first screen have a bound view. touch sends raw motion events to the
 * slider at a given x.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.deletion;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import start.AppStart;

/**
 * From the app's start: the spring catalog and then the price list are downloaded; in the settings the user turns on
 * auto deletion and moves the count to "Keep 1 issue": the oldest download is offered for deletion and, on "Delete
 * now", goes, while the newer one stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class AutoDeleteFromStartTest {

    @Test
    public void theOldestDownloadOverTheLimitIsDeleted() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            Activity shelf = AppStart.tap(AppStart.tap(AppStart.tap(AppStart.launch(), "Skip"), "All issues"), "Kataloge 2024");
            shelf = download(shelf, "Fruehjahrskatalog 2024");
            // Twenty milliseconds make the two downloads' times differ, so the spring catalog is
            // clearly the older one.
            Thread.sleep(20);
            shelf = download(shelf, "Preisliste 2024");
            // Each download is checked as a folder under the files dir's data/catalogs, named
            // after the edition's id.
            File spring = new File(shelf.getFilesDir(), "data/catalogs/cat-2024-spring");
            File prices = new File(shelf.getFilesDir(), "data/catalogs/pdf-100");
            assertTrue(spring.exists() && prices.exists());

            Activity settings = AppStart.tap(AppStart.openDrawer(shelf), "Settings");
            settings = AppStart.tap(settings, "Delete old issues automatically");
            SeekBar slider = settings.findViewById(R.id.preference_seekbar);
            // A down and up at x 0 place the slider at its leftmost value, which the test expects
            // to be the lowest keep count.
            touch(slider, MotionEvent.ACTION_DOWN, 0);
            touch(slider, MotionEvent.ACTION_UP, 0);
            settings = AppStart.settle(settings);

            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Deletion does not finish at once, so the loop settles the settings activity again
            // and again for up to ten seconds; if the folder still exists then, the assertion
            // below fails.
            long until = System.currentTimeMillis() + 10000;
            while (spring.exists() && System.currentTimeMillis() < until) {
                AppStart.settle(settings);
            }

            assertFalse(spring.exists());
            assertTrue(prices.exists());
        }
    }

    private static Activity download(Activity shelf, String title) throws Exception {
        RecyclerView list = shelf.findViewById(R.id.catalog_container);
        // Scrolling to the last item and then idling the main looper lets the RecyclerView lay out
        // the lower rows before the row is searched.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.row(shelf, title).findViewById(R.id.shelf_edition_download_control).performClick();
        return AppStart.settle(shelf);
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // y is the view's vertical middle so that the touch lands inside it; the meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        // obtain takes events from a pool, so the event is recycled once it has been dispatched.
        event.recycle();
    }
}
