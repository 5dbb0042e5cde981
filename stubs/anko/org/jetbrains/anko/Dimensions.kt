// Stand-in for Anko (not served by any registry here): DimensionsKt, dp to pixels and dimension
// resources, on a Context, a View or an AnkoContext. Only the members the app calls, under Anko's
// names.
package org.jetbrains.anko

import android.content.Context
import android.view.View

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dimen(resource: Int): Int = resources.getDimensionPixelSize(resource)

fun View.dip(value: Int): Int = context.dip(value)

fun View.dimen(resource: Int): Int = context.dimen(resource)

fun AnkoContext<*>.dip(value: Int): Int = ctx.dip(value)

fun AnkoContext<*>.dimen(resource: Int): Int = ctx.dimen(resource)
