// Stand-in for Anko (not served by any registry here): the appcompat-v7 view factory the app calls
// (a tinted ImageView, here AndroidX's AppCompatImageView), under Anko's names.
@file:JvmName("AppcompatV7ViewsKt")
package org.jetbrains.anko.appcompat.v7

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

object `$$Anko$Factories$AppcompatV7View` {
    val TINTED_IMAGE_VIEW: (Context) -> AppCompatImageView = { ctx -> AppCompatImageView(ctx) }
}
