// Stand-in for Anko (not served by any registry here): AnkoContext, the ViewManager that the UI
// builders add their root view to. Only the members the app calls, under Anko's names.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        throw UnsupportedOperationException()
    }

    override fun removeView(view: View) {
        throw UnsupportedOperationException()
    }

    companion object {
        fun create(ctx: Context, setContentView: Boolean = false): AnkoContext<Context> =
            AnkoContextImpl(ctx, ctx, setContentView)

        fun <T> create(ctx: Context, owner: T, setContentView: Boolean = false): AnkoContext<T> =
            AnkoContextImpl(ctx, owner, setContentView)
    }
}

/**
 * Holds the one root view added to it; the owner only travels along. With setContentView the root
 * becomes the content view of the activity behind ctx.
 */
open class AnkoContextImpl<T>(
    override val ctx: Context,
    override val owner: T,
    private val setContentView: Boolean
) : AnkoContext<T> {
    private var myView: View? = null

    override val view: View
        get() = myView ?: throw IllegalStateException("View was not set previously")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        if (myView != null) throw IllegalStateException("View is already set: $myView")
        this.myView = view
        if (setContentView) {
            // Only ctx itself is cast, so an activity inside a ContextWrapper throws here, whereas
            // Anko unwraps base contexts to reach it; Anko also ignores params.
            val activity = ctx as? Activity
                ?: throw IllegalStateException("Context is not an Activity, can't set content view")
            if (params != null) activity.setContentView(view, params) else activity.setContentView(view)
        }
    }
}

class AnkoException(message: String = "") : RuntimeException(message)
