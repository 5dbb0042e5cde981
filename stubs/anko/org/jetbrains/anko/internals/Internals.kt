// Stand-in for Anko (not served by any registry here): AnkoInternals, the helpers that Anko's
// inlined view builders call (context of a parent, theme wrapping, adding the child, building a
// custom view, configuration test). Only the members the app calls, under Anko's names.
package org.jetbrains.anko.internals

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoException
import org.jetbrains.anko.ScreenOrientation
import org.jetbrains.anko.ScreenSize
import org.jetbrains.anko.UiMode
import java.util.Locale

object AnkoInternals {
    const val NO_GETTER: String = "Property does not have a getter"

    fun noGetter(): Nothing = throw AnkoException("Property does not have a getter")

    fun <T : View> addView(manager: ViewManager, view: T) = when (manager) {
        is ViewGroup -> manager.addView(view)
        is AnkoContext<*> -> manager.addView(view, null)
        else -> throw AnkoException("$manager is the wrong parent")
    }

    fun getContext(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        is AnkoContext<*> -> manager.ctx
        else -> throw AnkoException("$manager is the wrong parent")
    }

    fun wrapContextIfNeeded(ctx: Context, theme: Int): Context =
        if (theme != 0 && (ctx !is ContextThemeWrapper || ctx.themeResId != theme)) {
            ContextThemeWrapper(ctx, theme)
        } else {
            ctx
        }

    /** Builds a view of the given class through its (Context) or (Context, AttributeSet) constructor. */
    @JvmStatic
    fun <T : View> initiateView(ctx: Context, viewClass: Class<T>): T {
        try {
            return viewClass.getConstructor(Context::class.java).newInstance(ctx)
        } catch (e: NoSuchMethodException) {
            try {
                return viewClass.getConstructor(Context::class.java, AttributeSet::class.java)
                    .newInstance(ctx, null)
            } catch (e2: NoSuchMethodException) {
                throw AnkoException("Can't initiate View of class ${viewClass.name}: can't find proper constructor")
            }
        }
    }

    /** True when the context's current configuration matches every condition that is not null. */
    @JvmStatic
    fun testConfiguration(
        ctx: Context,
        screenSize: ScreenSize?,
        density: ClosedRange<Int>?,
        language: String?,
        orientation: ScreenOrientation?,
        long: Boolean?,
        fromSdk: Int?,
        sdk: Int?,
        uiMode: UiMode?,
        nightMode: Boolean?,
        rightToLeft: Boolean?,
        smallestWidth: Int?
    ): Boolean {
        val config = ctx.resources?.configuration ?: return false

        if (screenSize != null) {
            val size = when (config.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
                Configuration.SCREENLAYOUT_SIZE_SMALL -> ScreenSize.SMALL
                Configuration.SCREENLAYOUT_SIZE_NORMAL -> ScreenSize.NORMAL
                Configuration.SCREENLAYOUT_SIZE_LARGE -> ScreenSize.LARGE
                Configuration.SCREENLAYOUT_SIZE_XLARGE -> ScreenSize.XLARGE
                else -> null
            }
            // An undefined or unmatched size value maps to null here and so fails any requested
            // size, while Anko fails only when a known size differs and lets an undefined one
            // pass.
            if (size != screenSize) return false
        }
        if (density != null && config.densityDpi !in density) return false
        if (language != null) {
            val locale = ctx.resources.configuration.locales.get(0) ?: Locale.getDefault()
            if (language.contains('_')) {
                if ("${locale.language}_${locale.country}" != language) return false
            } else if (locale.language != language) {
                return false
            }
        }
        if (orientation != null) {
            val current = when (config.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> ScreenOrientation.PORTRAIT
                Configuration.ORIENTATION_LANDSCAPE -> ScreenOrientation.LANDSCAPE
                @Suppress("DEPRECATION") Configuration.ORIENTATION_SQUARE -> ScreenOrientation.SQUARE
                else -> null
            }
            if (current != orientation) return false
        }
        if (long != null) {
            val isLong = (config.screenLayout and Configuration.SCREENLAYOUT_LONG_MASK) ==
                Configuration.SCREENLAYOUT_LONG_YES
            if (isLong != long) return false
        }
        if (fromSdk != null && android.os.Build.VERSION.SDK_INT < fromSdk) return false
        if (sdk != null && android.os.Build.VERSION.SDK_INT != sdk) return false
        if (uiMode != null) {
            val mode = when (config.uiMode and Configuration.UI_MODE_TYPE_MASK) {
                Configuration.UI_MODE_TYPE_NORMAL -> UiMode.NORMAL
                Configuration.UI_MODE_TYPE_CAR -> UiMode.CAR
                Configuration.UI_MODE_TYPE_DESK -> UiMode.DESK
                Configuration.UI_MODE_TYPE_TELEVISION -> UiMode.TELEVISION
                Configuration.UI_MODE_TYPE_APPLIANCE -> UiMode.APPLIANCE
                Configuration.UI_MODE_TYPE_WATCH -> UiMode.WATCH
                else -> null
            }
            if (mode != uiMode) return false
        }
        if (nightMode != null) {
            val isNight = (config.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            if (isNight != nightMode) return false
        }
        if (rightToLeft != null) {
            val isRtl = config.layoutDirection == View.LAYOUT_DIRECTION_RTL
            if (isRtl != rightToLeft) return false
        }
        if (smallestWidth != null) {
            if (config.smallestScreenWidthDp == Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED) return false
            if (config.smallestScreenWidthDp < smallestWidth) return false
        }
        return true
    }
}
