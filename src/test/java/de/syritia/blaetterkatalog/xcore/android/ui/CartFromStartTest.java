/*
 * Opens the spring catalog through ViewerFromStartTest.openSpringCatalog, with a separate
 * CatalogServer for each test. The viewer's cart is worked through the XCoreAndroidUi fragment,
 * found by its tag. Pages are turned and links tapped on the XCore object directly.
 * AppStart.settle or a main-looper idle then lets the cart window, the amount dialog and the cart
 * panel appear before they are queried. Amounts and prices are checked on ui.cartHandler as well
 * as on screen, and the shop hand-off is read from the next started activity.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.xcore.android.R;
import start.AppStart;

/**
 * From the app's start: the downloaded spring catalog is opened, its page 2 carries an add-to-cart link; its window
 * shows the link's title and description, the article goes into the cart with the amount shown in its amount window
 * ("−" stops at 1, "+" counts on from a typed amount), its amount is edited in the cart (the stored price stays
 * empty), and Continue opens the shop with the cart's items. Page 3's article carries a price, which its cart row
 * shows. With the web-view setting the cart is the shop's page.
 */
@RunWith(RobolectricTestRunner.class)
public class CartFromStartTest {

    @Test
    public void theArticleOfAPageLinkGoesIntoTheCartAndToTheShop() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            CatalogActivity viewer = ViewerFromStartTest.openSpringCatalog();
            // All page and link calls below go through this fragment's XCore.
            XCoreAndroidUi ui = (XCoreAndroidUi) viewer.getSupportFragmentManager().findFragmentByTag("XCORE_ANDROID_UI");

            // the user turns to page 2 and taps its add-to-cart link
            ui.getXCore().showPage(1);
            AppStart.settle(viewer);
            assertNotNull(AppStart.find(ui.getView(), "2 / 3"));
            // getLinks(1) lists page 2's links; the first of them is its add-to-cart link.
            ui.getXCore().tapLink(ui.getXCore().getLinks(1).get(0));
            AppStart.settle(viewer);
            // The add-to-cart window is a child fragment of the UI, tagged CART.
            Fragment window = ui.getChildFragmentManager().findFragmentByTag("CART");
            assertEquals("Drawer system", ((TextView) window.getView().findViewById(R.id.cart_dialog_title)).getText().toString());
            assertEquals("Full-extension drawer, 500 mm, soft close",
                    ((TextView) window.getView().findViewById(R.id.cart_dialog_description)).getText().toString());
            // The window's cart button opens the amount dialog, and the idle lets it show before
            // it is fetched as the latest dialog.
            window.getView().findViewById(R.id.cart_dialog_button_cart).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog amountDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            EditText field = amountDialog.findViewById(R.id.add_2_cart_amount_field);
            // After minus the field shows 1, so the amount does not go below 1.
            amountDialog.findViewById(R.id.add_2_cart_amount_button_minus).performClick();
            assertEquals("1", field.getText().toString());
            field.setText("2");
            // Plus counts on from the typed value: 2 + 1 = 3, the amount stored when the dialog is
            // confirmed.
            amountDialog.findViewById(R.id.add_2_cart_amount_button_plus).performClick();
            amountDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppStart.settle(viewer);
            // Cart items are looked up by the article number 4711.
            assertEquals(3, ui.cartHandler.getCartItem("4711").getAmount());

            // the cart panel lists it; Continue opens the shop with the cart's items
            shadowOf(viewer).clickMenuItem(CatalogMenuController.ITEM_CART);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(AppStart.find(ui.getView(), "4711"));
            EditText amount = ui.getView().findViewById(R.id.cart_item_amount);
            // Focus is taken before the edit and released after it, as when a user types into the
            // row; the stored amount is then 5.
            amount.requestFocus();
            amount.setText("5");
            amount.clearFocus();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(5, ui.cartHandler.getCartItem("4711").getAmount());
            // This article has no price, and the stored value must not be the text null.
            assertNotEquals("null", ui.cartHandler.getCartItem("4711").getPrice());
            AppStart.find(ui.getView(), viewer.getString(R.string.shopping_panel_button_submit)).performClick();
            Intent shop = shadowOf(viewer).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, shop.getAction());
            // CartItems holds article and amount joined by a vertical bar, URL-encoded as %7C:
            // 4711|5.
            assertEquals("http://127.0.0.1:8765/shop/cart?CartItems=4711%7C5", shop.getDataString());
        }
    }

    @Test
    public void anArticleWithAPriceShowsItsPriceInTheCart() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            CatalogActivity viewer = ViewerFromStartTest.openSpringCatalog();
            XCoreAndroidUi ui = (XCoreAndroidUi) viewer.getSupportFragmentManager().findFragmentByTag("XCORE_ANDROID_UI");

            // the user turns to page 3 and adds its priced article with the amount offered
            ui.getXCore().showPage(2);
            AppStart.settle(viewer);
            // On page 3 (index 2), the second link (index 1) is the priced article.
            ui.getXCore().tapLink(ui.getXCore().getLinks(2).get(1));
            AppStart.settle(viewer);
            Fragment window = ui.getChildFragmentManager().findFragmentByTag("CART");
            window.getView().findViewById(R.id.cart_dialog_button_cart).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppStart.settle(viewer);

            // the cart panel lists it with its price
            shadowOf(viewer).clickMenuItem(CatalogMenuController.ITEM_CART);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(AppStart.find(ui.getView(), "4712"));
            // The cart row shows the price with a comma as decimal separator and the euro sign.
            assertNotNull(AppStart.find(ui.getView(), "12,50 €"));
        }
    }

    @Test
    public void withTheWebViewSettingTheCartShowsTheShopsCartPage() throws Exception {
        // application.properties (read once from the assets) as a build whose cart opens in the app's web view has them
        Object settings = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "settings");
        Properties app = ReflectionHelpers.getField(ReflectionHelpers.getField(settings, "appProperties"), "properties");
        app.setProperty("cart.open.webview", "true");
        try (CatalogServer server = CatalogServer.startDefault()) {
            CatalogActivity viewer = ViewerFromStartTest.openSpringCatalog();
            shadowOf(viewer).clickMenuItem(CatalogMenuController.ITEM_CART);
            // settle returns the activity in front, which with this flag is the cart's web-view
            // screen.
            Activity cart = AppStart.settle(viewer);
            String address = shadowOf((WebView) cart.findViewById(R.id.cart_web_view)).getLastLoadedUrl();
            // The web view loads the cart path on the running server, as built by server.url.
            assertEquals(server.url("shop/cart"), address);
            // The page is fetched again over HTTP to check that the server really serves the cart
            // page at that address.
            try (InputStream page = new URL(address).openStream()) {
                assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Warenkorb</h1>"));
            }
        }
    }
}
