/*
 * Defers building and showing an AlertDialog until run, creating a new dialog from the held
 * builder on each run.
 */
package de.syritia.blaetterkatalog.android.shelf.ui

import androidx.appcompat.app.AlertDialog

internal class ShowDialogRunnable(private val builder: AlertDialog.Builder) : Runnable {

    override fun run() {
        builder.create().show()
    }
}
