/*
 * Lets a screen show and hide a loading indicator.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

public interface ProgressView {
    void showLoading();
    void hideLoading();
}
