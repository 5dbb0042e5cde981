// Stand-in for Anko (not served by any registry here): CustomViewsKt, the vertical LinearLayout
// builder and its factory. Only the members the app calls, under Anko's names.
package org.jetbrains.anko

import android.content.Context
import android.view.ViewManager
import android.widget.LinearLayout

object `$$Anko$Factories$CustomViews` {
    val VERTICAL_LAYOUT_FACTORY: (Context) -> _LinearLayout = { ctx ->
        val view = _LinearLayout(ctx)
        view.orientation = LinearLayout.VERTICAL
        view
    }
}

inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout =
    ankoView(`$$Anko$Factories$CustomViews`.VERTICAL_LAYOUT_FACTORY, theme = 0, init = init)
