// Stand-in for Anko (not served by any registry here): the design builders the app calls, building
// Material's TextInputLayout and TextInputEditText, under Anko's names.
@file:JvmName("DesignViewsKt")
package org.jetbrains.anko.design

import android.view.ViewManager
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.jetbrains.anko.ankoView

inline fun ViewManager.textInputLayout(init: TextInputLayout.() -> Unit): TextInputLayout =
    ankoView({ ctx -> TextInputLayout(ctx) }, theme = 0, init = init)

inline fun ViewManager.textInputEditText(init: TextInputEditText.() -> Unit): TextInputEditText =
    ankoView({ ctx -> TextInputEditText(ctx) }, theme = 0, init = init)
