/*
 * Reacts to errors and pause events from the catalog viewer. An error becomes a translated long
 * toast. A pause records the last opened page on the matching element and hands the element to the
 * catalog service. A parcelled copy carries none of the three references, so after a restore,
 * errors and pauses are only logged.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.xcore.android.BlaetterkatalogCallback;
import de.syritia.blaetterkatalog.xcore.binding.Page;

import timber.log.Timber;

public class ShelfCallback implements BlaetterkatalogCallback {
    /**
     * All three are null in an instance built from a parcel, and each use checks for that.
     */
    private final Activity activity;
    private final Localizer localizer;
    private final CatalogService catalogRepository;

    /**
     * Returns null when activity or localizer is missing, which onError takes as no toast. Codes
     * -1 to -5 each pick a message; any other code keeps the default, which is the same as -4.
     */
    private String resolveErrorMessage(int error) {
        if (activity == null) {
            return null;
        }
        if (localizer == null) {
            return null;
        }
        String errorMessage = localizer.getTranslator().translate(R.string.http_error_500);

        switch (error) {
            case -5:
                errorMessage = localizer.getTranslator().translate(R.string.http_error_403);
                break;
            case -4:
                errorMessage = localizer.getTranslator().translate(R.string.http_error_500);
                break;
            case -3:
                errorMessage = localizer.getTranslator().translate(R.string.http_error_408);
                break;
            case -2:
                errorMessage = localizer.getTranslator().translate(R.string.download_error_no_internet);
                break;
            case -1:
                errorMessage = localizer.getTranslator().translate(R.string.http_error_503);
                break;
        }
        return errorMessage;
    }

    @Override
    public void onError(int error) {
        // The code is logged first, so it is recorded even when no toast can be shown.
        Timber.i("Received error-code: %d", error);

        String errorMessage = this.resolveErrorMessage(error);
        if (activity != null && errorMessage != null) {
            Toast toast = Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    public void onPause(String catalogId, Page page) {
        if (page != null) {
            Timber.i("Received onPause on page-id: '%s' on catalog with id: '%s'.", page.pageId, catalogId);
        }

        if (this.catalogRepository != null) {
            // The catalog id is looked up as an element identifier; an unknown id leaves nothing
            // to update.
            Element element = this.catalogRepository.findElementByIdentifier(catalogId);
            if (element != null) {
                if (page != null) {
                    // Without a page the stored last page id is kept, but the element is still
                    // passed to openElement.
                    element.setLastOpenedPageId(page.pageId);
                }
                this.catalogRepository.openElement(element, null, false);
            }
        }
    }


    public static final Parcelable.Creator<ShelfCallback> CREATOR = new Parcelable.Creator<ShelfCallback>() {
        public ShelfCallback createFromParcel(Parcel in) {
            return new ShelfCallback(in);
        }

        public ShelfCallback[] newArray(int size) {
            return new ShelfCallback[size];
        }
    };

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    // Nothing is written; a restored instance has no activity, localizer or catalog service.
    public void writeToParcel(Parcel out, int flags) {
    }

    /**
     * Ignores the parcel, matching writeToParcel, which writes nothing.
     */
    private ShelfCallback(Parcel in) {
        this.activity = null;
        this.localizer = null;
        this.catalogRepository = null;
    }

    public ShelfCallback(Activity blaetterkatalogActivityBase, Localizer localizer, CatalogService catalogRepository) {
        this.activity = blaetterkatalogActivityBase;
        this.localizer = localizer;
        this.catalogRepository = catalogRepository;
    }
}
