// Stand-in for Anko (not served by any registry here): rules of RelativeLayout.LayoutParams as
// calls. Only the members the app calls, under Anko's names.
package org.jetbrains.anko

import android.widget.RelativeLayout

fun RelativeLayout.LayoutParams.alignParentRight(): Unit = addRule(RelativeLayout.ALIGN_PARENT_RIGHT)

fun RelativeLayout.LayoutParams.alignParentEnd(): Unit = addRule(RelativeLayout.ALIGN_PARENT_END)
