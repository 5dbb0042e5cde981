/*
 * Implements the delegate listener hook so that destroying the viewer empties the listener of all
 * its handlers; it keeps no state, so one instance can serve any listener.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListener;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListenerHook;

/**
 * Removes all handlers from the delegate listener when the viewer is destroyed, so the engine
 * reaches no UI that is gone.
 */
public class XCoreDelegateListenerCleanHook implements XCoreDelegateListenerHook {

    public XCoreDelegateListenerCleanHook() {
    }

    @Override
    public void onDestroy(XCoreDelegateListener listener) {
        // After this call the listener has no handlers left to forward engine calls to.
        listener.removeAllHandlers();
    }
}
