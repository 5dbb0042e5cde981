/*
 * Abstract dialog fragment that holds the state of one add-to-cart window through plain getters
 * and setters: the cart data map, article number, cart handler, detail URI and whether the detail
 * menu entry is enabled. The class holds no UI code of its own.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import androidx.appcompat.app.AppCompatDialogFragment;

import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;

import java.util.HashMap;

/**
 * The add-to-cart window for one article: the cart handler sets the article's data from the page
 * link, its article number, itself, the detail page URI and whether the detail button is shown,
 * then shows the window.
 */
public abstract class Add2CartWindow extends AppCompatDialogFragment {
    /**
     * Starts as an empty map, so callers get a map even before setCartData is called; a later null
     * argument replaces it with null.
     */
    private HashMap<String, String> cartData = new HashMap<>();
    private String articleNumber;
    private CartHandler cartHandler;
    /**
     * Empty rather than null until set.
     */
    private String cartDetailUri = "";
    /**
     * false until set.
     */
    private boolean menuAdd2CartDetailEnabled;

    public HashMap<String, String> getCartData() {
        return cartData;
    }

    public void setCartData(HashMap<String, String> cartData) {
        // Keeps the caller's map itself rather than a copy, so later changes made by either side
        // are seen by both.
        this.cartData = cartData;
    }

    public String getArticleNumber() {
        return articleNumber;
    }

    public void setArticleNumber(String articleNumber) {
        this.articleNumber = articleNumber;
    }

    public CartHandler getCartHandler() {
        return cartHandler;
    }

    public void setCartHandler(CartHandler cartHandler) {
        this.cartHandler = cartHandler;
    }

    public String getCartDetailUri() {
        return cartDetailUri;
    }

    public void setCartDetailUri(String cartDetailUri) {
        this.cartDetailUri = cartDetailUri;
    }

    public boolean getMenuAdd2CartDetailEnabled() {
        return menuAdd2CartDetailEnabled;
    }

    public void setMenuAdd2CartDetailEnabled(boolean menuAdd2CartDetailEnabled) {
        this.menuAdd2CartDetailEnabled = menuAdd2CartDetailEnabled;
    }
}
