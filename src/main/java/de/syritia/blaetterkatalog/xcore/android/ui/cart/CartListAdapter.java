/*
 * Feeds the cart RecyclerView from a SortedList of CartItems and turns row actions into cart
 * handler calls. The list goes through a BatchedCallback around CartItemListCallback, so changes
 * made between beginBatchedUpdates and endBatchedUpdates reach the adapter as merged
 * notifications. Rows with a non-empty price get the price layout, and all others get the plain
 * one. Edits and removals first update the cart handler, then ask the owning CartListUi to
 * recompute the total or switch to the empty or initial view.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoContext;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public final class CartListAdapter extends RecyclerView.Adapter<CartListViewHolder> {
    private final CartItemListCallback callback;
    /**
     * Ordered by CartItemListCallback.compare; never replaced, only cleared, refilled or updated
     * in batches.
     */
    private final SortedList<CartItem> itemList;
    /**
     * Owning list UI, called back to recompute the total and to show the empty and initial views.
     */
    private CartListUi view;
    private CartHandler cartHandler;
    /**
     * Chosen by getItemViewType; onCreateViewHolder builds the price layout only for
     * VIEW_TYPE_PRICE and the plain layout for any other value.
     */
    private static final int VIEW_TYPE_WITHOUT_PRICE = 0;
    private static final int VIEW_TYPE_PRICE = 1;
    public static final CartListAdapter.Companion Companion = new CartListAdapter.Companion((DefaultConstructorMarker) null);

    public final CartListUi getView() {
        return this.view;
    }

    public final void setView(CartListUi view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.view = view;
    }

    public final CartHandler getCartHandler() {
        return this.cartHandler;
    }

    public final void setCartHandler(CartHandler cartHandler) {
        Intrinsics.checkParameterIsNotNull(cartHandler, "<set-?>");
        this.cartHandler = cartHandler;
    }

    private final CartItem getItem(int position) {
        CartItem item = this.itemList.get(position);
        Intrinsics.checkExpressionValueIsNotNull(item, "itemList.get(position)");
        return item;
    }

    /**
     * Returns the price type for items that carry a price, otherwise the no-price type.
     */
    public int getItemViewType(int position) {
        // Example: a null or empty price gives VIEW_TYPE_WITHOUT_PRICE, while any other string,
        // even a single space, gives VIEW_TYPE_PRICE.
        String price = this.itemList.get(position).getPrice();
        return price != null && !price.isEmpty() ? VIEW_TYPE_PRICE : VIEW_TYPE_WITHOUT_PRICE;
    }

    public CartListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        CartListViewHolder viewHolder;
        View itemView;
        if (viewType == VIEW_TYPE_PRICE) {
            CartListItemPriceUi cartListItemPriceUi = new CartListItemPriceUi();
            AnkoContext.Companion ankoContext = AnkoContext.Companion;
            Context context = parent.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "parent.context");
            itemView = cartListItemPriceUi.createView(ankoContext.create(context, parent, false));
            viewHolder = new CartListViewHolderPrice(itemView, this);
        } else {
            Object companion = CartListViewHolder.Companion;
            CartListItemUi cartListItemUi = new CartListItemUi();
            AnkoContext.Companion ankoContext = AnkoContext.Companion;
            Context context = parent.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "parent.context");
            itemView = cartListItemUi.createView(ankoContext.create(context, parent, false));
            viewHolder = new CartListViewHolder(itemView, this);
        }

        return viewHolder;
    }

    public int getItemCount() {
        return this.itemList.size();
    }

    public void onViewRecycled(CartListViewHolder holder) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        super.onViewRecycled(holder);
        holder.unbind();
    }

    public void onBindViewHolder(CartListViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        holder.bind(this.getItem(position), this.getItem(position).getBinEnabled(), false);
    }

    /**
     * RecyclerView calls this overload for every bind. The payload list is ignored, and the static
     * animate flag set by getChangePayload decides whether the bind animates.
     */
    public void onBindViewHolder(CartListViewHolder holder, int position, List payloads) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(payloads, "payloads");
        if (CartItemListCallback.Companion.getAnimate()) {
            holder.bind(this.getItem(position), this.getItem(position).getBinEnabled(), true);
        } else {
            holder.bind(this.getItem(position), this.getItem(position).getBinEnabled(), false);
        }

    }

    /**
     * Copies each item, sets the flag, and writes the copy back at the position indexOf finds,
     * which matches because compare returns 0 for the same article number; the batch merges these
     * updates into fewer change notices.
     */
    public final void setBinVisibility(boolean binEnabled) {
        this.itemList.beginBatchedUpdates();
        int i = 0;

        for(int latch = this.itemList.size(); i < latch; ++i) {
            CartItem cartItem = CartItem.CREATOR.fromExisting(this.itemList.get(i));
            cartItem.setBinEnabled(binEnabled);
            this.itemList.updateItemAt(this.itemList.indexOf(cartItem), cartItem);
        }

        this.itemList.endBatchedUpdates();
    }

    /**
     * The handler changes the amount before the total is recomputed; the shown row is not updated
     * here.
     */
    public final void editAmount(int amount, String articleNumber) {
        Intrinsics.checkParameterIsNotNull(articleNumber, "articleNumber");
        this.cartHandler.editAmount(amount, articleNumber);
        this.view.calculateNewTotal();
    }

    public final void remove(String artNr) {
        Intrinsics.checkParameterIsNotNull(artNr, "artNr");
        // The item is fetched before the handler removes it, so there is still an object to take
        // out of the SortedList. If the lookup returns null, the handler is still told to remove
        // the item, but the list stays unchanged and an error is logged.
        CartItem cartItem = this.cartHandler.getCartItem(artNr);
        this.cartHandler.removeItemFromCart(artNr);
        if (cartItem != null) {
            this.itemList.beginBatchedUpdates();
            this.itemList.remove(cartItem);
            this.itemList.endBatchedUpdates();
            this.view.calculateNewTotal();
            // Once the last item is removed, the empty view replaces the list.
            if (this.itemList.size() == 0) {
                this.view.showEmptyView();
            }
        } else {
            Timber.e("can´t remove cart item with article number %s", artNr);
        }

    }

    /**
     * Clears both the handler's items and the shown list, then shows the initial view rather than
     * the empty one.
     */
    public final void removeAll() {
        this.cartHandler.clearCartItems();
        this.itemList.beginBatchedUpdates();
        this.itemList.clear();
        this.itemList.endBatchedUpdates();
        this.view.showInitialView();
    }

    /**
     * Replaces the whole content in one batch; addAll orders the new items by compare, so the
     * input order does not matter.
     */
    public final void setItemList(ArrayList<CartItem> itemList) {
        Intrinsics.checkParameterIsNotNull(itemList, "itemList");
        this.itemList.beginBatchedUpdates();
        this.itemList.clear();
        this.itemList.addAll(itemList);
        this.itemList.endBatchedUpdates();
    }

    public CartListAdapter(CartListUi view, CartHandler cartHandler) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(cartHandler, "cartHandler");
        this.view = view;
        this.cartHandler = cartHandler;
        this.callback = new CartItemListCallback(this);
        // The callback must exist before the SortedList, which passes its change notices through
        // it to this adapter.
        this.itemList = new SortedList<>(CartItem.class, new SortedList.BatchedCallback<>(this.callback));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
