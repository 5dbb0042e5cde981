/*
 * Receives either a built Intent or the error that prevented building it.
 */
package de.syritia.blaetterkatalog.android.cfl.ui.view;

import android.content.Intent;

public interface IntentCallback {
    void onSuccess(Intent intent);
    void onError(Throwable t);
}
