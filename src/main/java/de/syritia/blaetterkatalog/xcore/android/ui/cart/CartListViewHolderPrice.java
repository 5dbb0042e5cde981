/*
 * Cart row holder that adds an editable price field to the base holder, looked up once by id in
 * the constructor and filled on every bind.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.view.View;
import android.widget.EditText;

import de.syritia.blaetterkatalog.xcore.android.R;

import kotlin.jvm.internal.Intrinsics;

public final class CartListViewHolderPrice extends CartListViewHolder {
    private final EditText price;

    public CartListViewHolderPrice(View itemView, CartListAdapter adapter) {
        super(itemView, adapter);
        View findViewById = itemView.findViewById(R.id.cart_item_price);
        // Construction fails if the item view has no view with the price id.
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.cart_item_price)");
        this.price = (EditText) findViewById;
    }

    @Override
    public void bind(CartItem cartItem, boolean firstFlag, boolean secondFlag) {
        Intrinsics.checkParameterIsNotNull(cartItem, "cartItem");
        // The base fields are bound first, and the price is set after them; both flags are passed
        // through unchanged.
        super.bind(cartItem, firstFlag, secondFlag);
        this.price.setText(cartItem.getPrice());
    }
}
