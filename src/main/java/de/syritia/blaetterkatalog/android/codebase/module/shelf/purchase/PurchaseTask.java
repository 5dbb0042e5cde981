/*
 * Base AsyncTask that turns Boolean inputs into a product list in the background. Subclasses, such
 * as the stub's anonymous task, override doInBackground; this base version throws
 * AbstractMethodError.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import android.os.AsyncTask;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Product;

import java.util.List;

public class PurchaseTask extends AsyncTask<Boolean, Void, List<Product>> {

    @Override
    protected List<Product> doInBackground(Boolean... areas) {
        throw new AbstractMethodError();
    }
}
