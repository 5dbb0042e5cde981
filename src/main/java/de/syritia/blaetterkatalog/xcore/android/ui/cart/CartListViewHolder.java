/*
 * Binds one cart item into a recycled list row and turns the row's edits into adapter calls. The
 * bin removes the item by its article number, and leaving the amount field stores a new positive
 * amount and tells the adapter. bind must run before any edit, and unbind drops the listeners and
 * the item so that a recycled row no longer writes to its old item. In edit mode the bin column is
 * widened to wrap its content, and otherwise it is reset to its layout width.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.xcore.android.R;

/**
 * One row of the cart list: title, description, article number and amount of a cart item, and
 * in edit mode a bin that removes the item. A changed amount is handed to the adapter when the
 * amount field loses its focus.
 */
public class CartListViewHolder extends RecyclerView.ViewHolder {
    public static final Companion Companion = new Companion();

    private final CartListAdapter adapter;
    private final TextView title;
    private final TextView description;
    private final TextView articleNumber;
    private final EditText amount;
    private final View binLayout;
    private final View bin;
    private final int binLayoutWidth;
    private CartItem cartItem;

    public CartListViewHolder(View itemView, CartListAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        this.title = itemView.findViewById(R.id.cart_item_title);
        this.description = itemView.findViewById(R.id.cart_item_description);
        this.articleNumber = itemView.findViewById(R.id.cart_item_article_number);
        this.amount = itemView.findViewById(R.id.cart_item_amount);
        this.binLayout = itemView.findViewById(R.id.cart_item_bin_layout);
        this.bin = itemView.findViewById(R.id.cart_item_bin);
        // The width from the layout file, read once so that it can be put back when edit mode
        // ends; 0 when the view has no layout params.
        this.binLayoutWidth = binLayout.getLayoutParams() == null ? 0 : binLayout.getLayoutParams().width;
    }

    public void bind(CartItem cartItem, boolean binEnabled, boolean animate) {
        this.cartItem = cartItem;
        title.setText(cartItem.getTitle());
        description.setText(cartItem.getDescription());
        articleNumber.setText(cartItem.getArticleNumber());
        amount.setText(String.valueOf(cartItem.getAmount()));
        // Set again on every bind so the listener works on this holder's current item.
        amount.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                onAmountEdited();
            }
        });
        // The lambda captures this bind's parameter, so it removes the item that was bound when
        // the listener was set.
        bin.setOnClickListener(v -> adapter.remove(cartItem.getArticleNumber()));

        ViewGroup.LayoutParams params = binLayout.getLayoutParams();
        if (params != null) {
            params.width = binEnabled ? ViewGroup.LayoutParams.WRAP_CONTENT : binLayoutWidth;
            binLayout.setLayoutParams(params);
        }
        bin.setVisibility(binEnabled ? View.VISIBLE : View.GONE);
        // Fades the bin in only when asked, e.g. when edit mode is switched on; otherwise alpha 1
        // undoes a fade start left over from an earlier bind of this row.
        if (animate && binEnabled) {
            bin.setAlpha(0f);
            bin.animate().alpha(1f).start();
        } else {
            bin.setAlpha(1f);
        }
    }

    public void unbind() {
        amount.setOnFocusChangeListener(null);
        bin.setOnClickListener(null);
        cartItem = null;
    }

    /** Stores the typed amount; a value that is not a positive number puts the stored amount back. */
    private void onAmountEdited() {
        // Returns when no item is bound.
        if (cartItem == null) {
            return;
        }
        int newAmount;
        try {
            newAmount = Integer.parseInt(amount.getText().toString().trim());
        } catch (NumberFormatException e) {
            newAmount = 0;
        }
        if (newAmount <= 0) {
            amount.setText(String.valueOf(cartItem.getAmount()));
        } else if (newAmount != cartItem.getAmount()) {
            cartItem.setAmount(newAmount);
            adapter.editAmount(newAmount, cartItem.getArticleNumber());
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
