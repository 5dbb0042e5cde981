/*
 * Runs the given suspending block in a new global coroutine on the main dispatcher, without
 * waiting.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun launchOnUI(block: suspend CoroutineScope.() -> Unit) {
    GlobalScope.launch(Dispatchers.Main, block = block)
}
