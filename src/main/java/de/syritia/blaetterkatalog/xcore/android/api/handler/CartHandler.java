/*
 * Declares what the viewer needs from a shopping cart: storing items and looking them up by
 * article number, editing amounts, the order form, the labels, the add-to-cart target and the cart
 * URL. XCoreAndroidUi wires an implementation in onViewCreated by setting the fragment manager
 * provider, the add-to-cart target and the cart-clicked handler. It then passes the implementation
 * on to the XCoreDefaultHandler.
 */
package de.syritia.blaetterkatalog.xcore.android.api.handler;

import androidx.fragment.app.FragmentManager;

import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFormItem;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartItem;
import de.syritia.blaetterkatalog.xcore.binding.StringMap;

import java.util.ArrayList;

/**
 * The app's shopping cart: the stored items, the add-to-cart dialog for an article number from a
 * page or the add-to-cart list, the order form entries and the URL the cart is sent to.
 */
public interface CartHandler {

    /** Gives the fragment manager the add-to-cart dialog is shown with. */
    interface FragmentManagerProvider {
        /**
         * This is a provider rather than a manager, so the manager can be fetched when it is
         * needed; the viewer supplies getChildFragmentManager.
         */
        FragmentManager getFragmentManager();
    }

    /** Told when the cart is to be opened. */
    interface CartClickedHandler {
        /**
         * The viewer's handler sends this to the same code that runs when the cart is chosen in
         * the menu.
         */
        void onCartClicked();
    }

    ArrayList<CartFormItem> getFormEntries();

    void addFormEntries();

    void clearCartItems();

    void editAmount(int amount, String articleNumber);

    String getAdd2CartTarget();

    void setAdd2CartTarget(String add2CartTarget);

    CartItem getCartItem(String articleNumber);

    ArrayList<CartItem> getCartItems();

    ArrayList<CartItem> getCartItemsWithTestCartItems();

    String getCartListTitle();

    String getCartUrl(ArrayList<CartFormItem> formEntries, ArrayList<CartItem> cartItems);

    String getLabelAdd();

    String getLabelAddToCart();

    String getLabelCancel();

    void handleAdd2Cart(String articleNumber, StringMap add2CartEvents, boolean showErrorDialog);

    void openCart();

    void removeItemFromCart(String articleNumber);

    void setCartClickedHandler(CartClickedHandler cartClickedHandler);

    void setFragmentManagerProvider(FragmentManagerProvider fragmentManagerProvider);

    void setUpdateCartBadgeListener(CartFragment.OnCartBadgeUpdateListener updateCartBadgeListener);

    void updateItemFromCart(CartItem cartItem);

    void updateOrPersistCartItem(CartItem cartItem);
}
