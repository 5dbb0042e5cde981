/*
 * Launches the app against the local catalog server, opens the 2024 catalog group and presses Buy
 * on the autumn catalog, then checks that nothing about that catalog changed. The purchase state
 * is read from the activity's shelfService both before and after the tap. The files directory is
 * also checked for a catalog folder, so either a purchase or a download started by the dialog
 * would fail the test.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.PurchaseDialogView;
import start.AppStart;

/**
 * From the app's start: an unbought catalog offers "Buy"; the purchase dialog opens and, as a build without a store
 * sells nothing, closes again, and the catalog stays unbought: still "Buy", not purchased, nothing downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseFromStartTest {

    @Test
    public void anUnboughtCatalogStaysUnboughtAfterBuy() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            ShelfActivity shelf = (ShelfActivity) AppStart.tap(AppStart.tap(AppStart.tap(AppStart.launch(), "Skip"), "All issues"), "Kataloge 2024");
            // This precondition ties the later assertion to the Buy tap rather than to the state
            // the server data starts with.
            assertFalse(shelf.shelfService.findElementByIdentifier("cat-2024-autumn").isPurchased());

            RecyclerView list = shelf.findViewById(R.id.catalog_container);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the user scrolls down to the autumn catalog
            // Idling the main looper runs the scroll and layout, so the autumn row exists when it
            // is searched.
            shadowOf(Looper.getMainLooper()).idle();
            AppStart.find(AppStart.row(shelf, "Herbstkatalog 2024"), "Buy").performClick();
            AppStart.settle(shelf);

            Dialog purchase = ShadowDialog.getLatestDialog();
            // The latest dialog is tied to the purchase flow by the first child of its content
            // frame; the null check keeps a dialog without that frame from throwing.
            assertTrue(purchase.findViewById(android.R.id.content) != null
                    && ((android.view.ViewGroup) purchase.findViewById(android.R.id.content)).getChildAt(0) instanceof PurchaseDialogView);
            // By the time settle returns, the dialog must already have closed.
            assertFalse(purchase.isShowing());
            assertNotNull(AppStart.find(AppStart.row(shelf, "Herbstkatalog 2024"), "Buy"));
            assertFalse(shelf.shelfService.findElementByIdentifier("cat-2024-autumn").isPurchased());
            assertFalse(new File(shelf.getFilesDir(), "data/catalogs/cat-2024-autumn").exists());
        }
    }
}
