/*
 * Callback that receives a single int position.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

interface PositionListener {
    void onPosition(int position);
}
