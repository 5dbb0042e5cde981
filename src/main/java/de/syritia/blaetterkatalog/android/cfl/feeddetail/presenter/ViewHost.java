/*
 * Empty marker type for the view handed to DetailPresenter.attach.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

public interface ViewHost {
}
