/*
 * A FrameLayout that starts buying a catalog's products. showPurchaseDialog buys the only product
 * right away, or inflates a list into this view with one button per product, where a click buys
 * that product. Buying hands the product to the PurchaseContract and cancels the dialog passed in.
 * The view ties the purchaser's lifetime to its own, disposing it when the view leaves the window.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Product;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContract;

import timber.log.Timber;

public class PurchaseDialogView extends FrameLayout {

    private final PurchaseContract purchaser;

    public PurchaseDialogView(Context context, @NonNull PurchaseContract purchaser) {
        super(context);
        this.purchaser = purchaser;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposal happens on every detach, so the purchaser passed in is finished once this view
        // is removed.
        purchaser.dispose();
    }

    private void buyProduct(final Dialog dialog,
                            final ElementCatalog catalog,
                            final Product product) {
        // showProduct runs only when the view's context is an Activity, but the dialog is
        // cancelled in every case.
        if (getContext() instanceof Activity) {
            purchaser.showProduct(product, catalog, false);
        }

        dialog.cancel();
    }

    private void showProductChooser(final Dialog dialog, final ElementCatalog catalog) {
        // The product layout is inflated as a child of this view, and the list is then looked up
        // inside it.
        FrameLayout.inflate(
                getContext(), R.layout.purchase_dialog_products, this);

        ListView list = findViewById(R.id.shelf_purchase_dialog_products_list);
        list.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                // The count and items read the catalog's product list on each call, so they follow
                // that list as the ListView queries it.
                return catalog.getProducts().size();
            }

            @Override
            public Product getItem(int position) {
                return catalog.getProducts().get(position);
            }

            @Override
            public long getItemId(int position) {
                // The list position doubles as the item id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused; bindProductButton resets their text and click listener
                // each time, so no stale product stays bound.
                if (convertView == null) {
                    convertView = inflate(getContext(), R.layout.purchase_dialog_product, null);
                }

                bindProductButton(dialog, convertView, catalog, getItem(position));

                return convertView;
            }
        });
    }

    /**
     * Sets the button text to the product's info and makes a click buy that product. The method is
     * protected, so subclasses may override the binding.
     */
    protected void bindProductButton(final Dialog dialog,
                                     View productView,
                                     final ElementCatalog catalog,
                                     final Product product) {
        Button buyButton = productView.findViewById(R.id.shelf_purchase_dialog_product_button);
        buyButton.setText(product.getInfo());
        buyButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                buyProduct(dialog, catalog, product);
            }
        });
    }

    public void showPurchaseDialog(final ElementCatalog catalog, final Dialog dialog) {
        // Example: three products open the chooser. One product is bought at once without showing
        // a list. A null or empty list only logs an error and leaves the dialog open.
        if (catalog != null && catalog.getProducts() != null && !catalog.getProducts().isEmpty()) {
            if (catalog.getProducts().size() > 1) {
                showProductChooser(dialog, catalog);
            } else {
                buyProduct(dialog, catalog, catalog.getProducts().get(0));
            }
        } else {
            Timber.e("called purchase dialog of element without products %s", catalog);
        }
    }

}
