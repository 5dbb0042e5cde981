// Stand-in for Anko (not served by any registry here): the recyclerview-v7 view factory the app
// calls and the RecyclerView it builds (AndroidX's RecyclerView), under Anko's names.
@file:JvmName("RecyclerviewV7ViewsKt")
package org.jetbrains.anko.recyclerview.v7

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

open class _RecyclerView(ctx: Context) : RecyclerView(ctx)

object `$$Anko$Factories$RecyclerviewV7ViewGroup` {
    val RECYCLER_VIEW: (Context) -> _RecyclerView = { ctx -> _RecyclerView(ctx) }
}
