/*
 * Receives the listener itself, so an implementation can act on its handlers during teardown.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

/**
 * Runs when the catalog UI that owns a delegate listener is destroyed.
 */
public interface XCoreDelegateListenerHook {
    void onDestroy(XCoreDelegateListener listener);
}
