// Stand-in for Anko (not served by any registry here): AlertBuilder, the dialog builder that the
// alert(...) functions configure. Only the members the app calls, under Anko's names; like Anko's,
// the setter-only properties have no getter.
package org.jetbrains.anko

import android.content.DialogInterface

interface AlertBuilder<out D : DialogInterface> {
    var title: CharSequence
        @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR) get

    var message: CharSequence
        @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR) get

    var iconResource: Int
        @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR) get

    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)

    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)

    fun show(): D
}
