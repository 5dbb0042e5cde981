// Stand-in for Anko (not served by any registry here): Sdk27ListenersListenersKt, Android listeners
// set from Kotlin lambdas. Only the members the app calls, under Anko's names.
@file:JvmName("Sdk27ListenersListenersKt")
package org.jetbrains.anko.sdk27.listeners

import android.view.View

fun View.onClick(l: (v: View?) -> Unit) {
    setOnClickListener(l)
}

fun View.onAttachStateChangeListener(init: __View_OnAttachStateChangeListener.() -> Unit) {
    val listener = __View_OnAttachStateChangeListener()
    listener.init()
    addOnAttachStateChangeListener(listener)
}

/** Calls the lambdas given to it when the view is attached to or detached from its window. */
class __View_OnAttachStateChangeListener : View.OnAttachStateChangeListener {
    private var _onViewAttachedToWindow: ((View) -> Unit)? = null
    private var _onViewDetachedFromWindow: ((View) -> Unit)? = null

    override fun onViewAttachedToWindow(v: View) {
        _onViewAttachedToWindow?.invoke(v)
    }

    fun onViewAttachedToWindow(listener: (View) -> Unit) {
        _onViewAttachedToWindow = listener
    }

    override fun onViewDetachedFromWindow(v: View) {
        _onViewDetachedFromWindow?.invoke(v)
    }

    fun onViewDetachedFromWindow(listener: (View) -> Unit) {
        _onViewDetachedFromWindow = listener
    }
}
