// Stand-in for Anko (not served by any registry here): Sdk27ViewsKt and the view factories behind
// it. Each builder creates the view with the parent's context (wrapped in a theme if one is given),
// runs its init block, adds it to the parent and returns it. Only the members the app calls, under
// Anko's names.
@file:JvmName("Sdk27ViewsKt")
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import org.jetbrains.anko.internals.AnkoInternals

object `$$Anko$Factories$Sdk27View` {
    val BUTTON: (Context) -> Button = { ctx -> Button(ctx) }
    val CHECK_BOX: (Context) -> CheckBox = { ctx -> CheckBox(ctx) }
    val EDIT_TEXT: (Context) -> EditText = { ctx -> EditText(ctx) }
    val IMAGE_VIEW: (Context) -> ImageView = { ctx -> ImageView(ctx) }
    val PROGRESS_BAR: (Context) -> ProgressBar = { ctx -> ProgressBar(ctx) }
    val SPINNER: (Context) -> Spinner = { ctx -> Spinner(ctx) }
    val TEXT_VIEW: (Context) -> TextView = { ctx -> TextView(ctx) }
    val VIEW: (Context) -> View = { ctx -> View(ctx) }
}

object `$$Anko$Factories$Sdk27ViewGroup` {
    val FRAME_LAYOUT: (Context) -> _FrameLayout = { ctx -> _FrameLayout(ctx) }
    val LINEAR_LAYOUT: (Context) -> _LinearLayout = { ctx -> _LinearLayout(ctx) }
    val RELATIVE_LAYOUT: (Context) -> _RelativeLayout = { ctx -> _RelativeLayout(ctx) }
    val SCROLL_VIEW: (Context) -> _ScrollView = { ctx -> _ScrollView(ctx) }
}

inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T {
    val ctx = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme)
    val view = factory(ctx)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.view(init: View.() -> Unit): View =
    ankoView(`$$Anko$Factories$Sdk27View`.VIEW, theme = 0, init = init)

inline fun ViewManager.textView(init: TextView.() -> Unit): TextView =
    ankoView(`$$Anko$Factories$Sdk27View`.TEXT_VIEW, theme = 0, init = init)

inline fun ViewManager.textView(text: Int, init: TextView.() -> Unit): TextView =
    ankoView(`$$Anko$Factories$Sdk27View`.TEXT_VIEW, theme = 0) {
        init()
        setText(text)
    }

inline fun ViewManager.button(text: Int, init: Button.() -> Unit): Button =
    ankoView(`$$Anko$Factories$Sdk27View`.BUTTON, theme = 0) {
        init()
        setText(text)
    }

inline fun ViewManager.spinner(init: Spinner.() -> Unit): Spinner =
    ankoView(`$$Anko$Factories$Sdk27View`.SPINNER, theme = 0, init = init)

inline fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit): RelativeLayout =
    ankoView(`$$Anko$Factories$Sdk27ViewGroup`.RELATIVE_LAYOUT, theme = 0, init = init)

inline fun ViewManager.scrollView(init: _ScrollView.() -> Unit): ScrollView =
    ankoView(`$$Anko$Factories$Sdk27ViewGroup`.SCROLL_VIEW, theme = 0, init = init)
