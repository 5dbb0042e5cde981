/*
 * Launches the app against the default catalog server, skips the wizard, and picks the consent
 * AlertDialog from Robolectric's record of shown dialogs to check its title, message and both
 * button labels. Tapping the positive button must close the dialog and store true under
 * tracking_enabled in the BkSharedPreferences file. That key is read with false as its default, so
 * a key never written fails the last check.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import catalogserver.CatalogServer;
import start.AppStart;

/**
 * From the app's start the user closes the wizard and the shelf asks for tracking consent: the dialog has its title,
 * message and both buttons, and "Activate all" turns tracking on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class TrackingConsentFromStartTest {

    @Test
    public void theConsentDialogAsksAndActivatesTracking() throws Exception {
        // Try-with-resources closes the server on every way out of the block, failed assertions
        // included.
        try (CatalogServer server = CatalogServer.startDefault()) {
            Activity shelf = AppStart.tap(AppStart.launch(), "Skip");

            AlertDialog dialog = null;
            // Every dialog shown so far is scanned, and each AlertDialog overwrites the previous
            // match, so the last AlertDialog shown is the one checked; other Dialog kinds are
            // passed over.
            for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof AlertDialog) {
                    dialog = (AlertDialog) shown;
                }
            }
            assertTrue(dialog.isShowing());
            assertEquals("Your privacy", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("May this app send"));
            assertEquals("Not now", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            assertEquals("Activate all", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The shelf is settled after the click so that work posted by it has run before the
            // dialog's state and the stored preference are read.
            AppStart.settle(shelf);
            assertTrue(!dialog.isShowing());
            assertTrue(shelf.getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE).getBoolean("tracking_enabled", false));
        }
    }
}
