// Stand-in for Anko (not served by any registry here): AndroidAlertBuilder, an AlertBuilder over
// android.app.AlertDialog.Builder. Only the members the app calls, under Anko's names.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import org.jetbrains.anko.internals.AnkoInternals

class AndroidAlertBuilder(val ctx: Context) : AlertBuilder<AlertDialog> {
    private val builder = AlertDialog.Builder(ctx)

    override var title: CharSequence
        @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
        get() = AnkoInternals.noGetter()
        set(value) {
            builder.setTitle(value)
        }

    override var message: CharSequence
        @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
        get() = AnkoInternals.noGetter()
        set(value) {
            builder.setMessage(value)
        }

    override var iconResource: Int
        @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
        get() = AnkoInternals.noGetter()
        set(value) {
            builder.setIcon(value)
        }

    override fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun show(): AlertDialog = builder.show()
}
