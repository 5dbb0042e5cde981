/*
 * Tells a SortedList how to order and compare CartItems, and forwards the list's change notices to
 * a RecyclerView adapter. Identity follows CartItem.equals, which checks the article number, while
 * content sameness checks every stored field except index. Items are ordered by descending index.
 * On each change notice, the static animate flag records whether binEnabled flipped; all instances
 * share that flag, and the adapter reads it when it rebinds.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class CartItemListCallback extends SortedListAdapterCallback<CartItem> {
    /**
     * Written on each change notice and read on the next bind; because it is static, the most
     * recent change from any list wins.
     */
    private static boolean animate;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public boolean areItemsTheSame(CartItem item1, CartItem item2) {
        Intrinsics.checkParameterIsNotNull(item1, "item1");
        Intrinsics.checkParameterIsNotNull(item2, "item2");
        Timber.d("Compare %s to %s with result %b", item1.toString(), item2.toString(), Intrinsics.areEqual(item1, item2));
        return Intrinsics.areEqual(item1, item2);
    }

    public boolean areContentsTheSame(CartItem oldItem, CartItem newItem) {
        Intrinsics.checkParameterIsNotNull(oldItem, "oldItem");
        Intrinsics.checkParameterIsNotNull(newItem, "newItem");
        boolean sameResult = Companion.equalsNullSafe(oldItem.getTitle(), newItem.getTitle()) && Companion.equalsNullSafe(oldItem.getDescription(), newItem.getDescription()) && Companion.equalsNullSafe(oldItem.getArticleNumber(), newItem.getArticleNumber()) && oldItem.getAmount() == newItem.getAmount() && Companion.equalsNullSafe(oldItem.getPrice(), newItem.getPrice()) && oldItem.getBinEnabled() == newItem.getBinEnabled();
        Timber.d("Are same the same '%s' and '%s' == %b", oldItem.toString(), newItem.toString(), sameResult);
        return sameResult;
    }

    public Object getChangePayload(CartItem oldItem, CartItem newItem) {
        if (oldItem == null) {
            Intrinsics.throwNpe();
        }

        boolean oldBin = oldItem.getBinEnabled();
        if (newItem == null) {
            Intrinsics.throwNpe();
        }

        // True only when binEnabled differs between the old and new item; returning null means no
        // payload object is passed.
        animate = oldBin != newItem.getBinEnabled();
        return null;
    }

    public int compare(CartItem o1, CartItem o2) {
        Intrinsics.checkParameterIsNotNull(o1, "o1");
        Intrinsics.checkParameterIsNotNull(o2, "o2");
        Timber.d("Comparing %s to %s", o1.toString(), o2.toString());
        if (o1 == o2) {
            return 0;
        } else {
            // Equal items compare as 0, so SortedList treats them as one entry; other items sort
            // by descending index. Example: indexes 2 and 5 give 5 - 2 = 3, which places the
            // index-5 item first.
            return !Intrinsics.areEqual(o1, o2) ? o2.getIndex() - o1.getIndex() : 0;
        }
    }

    public CartItemListCallback(RecyclerView.Adapter<?> adapter) {
        super(adapter);
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
    }

    public static final class Companion {
        public final boolean getAnimate() {
            return CartItemListCallback.animate;
        }

        public final void setAnimate(boolean animate) {
            CartItemListCallback.animate = animate;
        }

        /**
         * Null equals only null; otherwise ordinary equals decides.
         */
        private final boolean equalsNullSafe(Object first, Object second) {
            if (first == null) {
                return second == null;
            } else {
                return second != null ? Intrinsics.areEqual(first, second) : false;
            }
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
