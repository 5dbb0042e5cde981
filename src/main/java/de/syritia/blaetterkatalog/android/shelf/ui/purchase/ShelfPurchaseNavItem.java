/*
 * Navigation-menu entry for purchasing, whose texts all come from the PurchaseContract and fall
 * back to an empty string when missing. When selected offline, it shows a localized no-internet
 * toast. When any of the message, price or currency text is empty, it calls updateState(false,
 * false) at once. Otherwise it shows an alert with the title as message, the price as the negative
 * button label and the currency as the positive one; only the positive button then calls
 * updateState(false, false). The item is enabled only when the base allows it, the state is not
 * NEWSFEED, and the purchaser is present and not a PurchaseContractStub.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.purchase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContract;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContractStub;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.AbstractMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.NavigationItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.NavigationMenuItem;

public class ShelfPurchaseNavItem extends AbstractMenuItem {

    /**
     * Protected, so subclasses use the same purchaser for texts and state updates.
     */
    protected final PurchaseContract purchaser;
    private final DebugAwareApplication app;
    private final Localizer localizer;

    public ShelfPurchaseNavItem(DebugAwareApplication app,
                                Localizer localizer,
                                PurchaseContract purchaser) {
        super();

        this.app = app;
        this.localizer = localizer;
        this.purchaser = purchaser;
    }

    @Override
    public int getIconRes() {
        return R.drawable.cart_spinner;
    }

    @Override
    public String getTitle() {
        // Without a purchaser or product id, the title is the empty string.
        if (purchaser != null && purchaser.getProductId() != null) {
            return purchaser.getProductId();
        }

        return "";
    }

    @Override
    public Boolean isExpanded() {
        return true;
    }

    @Override
    public NavigationItem getParent() {
        return null;
    }

    @Override
    public int getSortOrder() {
        // Fixed position 30 in the menu's sort order.
        return 30;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    /**
     * Purchaser title used as the dialog message; empty when missing, which skips the dialog.
     */
    private String getMessage() {
        if (purchaser != null && purchaser.getTitle() != null) {
            return purchaser.getTitle();
        }

        return "";
    }

    /**
     * Price text used as the negative button label; empty when missing.
     */
    private String getNegativeLabel() {
        if (purchaser != null && purchaser.getPrice() != null) {
            return purchaser.getPrice();
        }

        return "";
    }

    /**
     * Currency text used as the positive button label; empty when missing.
     */
    private String getPositiveLabel() {
        if (purchaser != null && purchaser.getCurrency() != null) {
            return purchaser.getCurrency();
        }

        return "";
    }

    @Override
    protected DebugAwareApplication getContext() {
        return app;
    }

    @Override
    public void onSelected() {
        if (isExpanded() && !NetworkUtils.isConnected(getContext())) {
            Toast.makeText(getContext().getCurrentActivity(),
                           localizer.getTranslator().translate(R.string.download_error_no_internet),
                           Toast.LENGTH_LONG).show();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext().getCurrentActivity());
            // If any of the three texts is empty, no dialog is shown and the state is updated
            // directly.
            if (getMessage().isEmpty() || getNegativeLabel().isEmpty() || getPositiveLabel().isEmpty()) {
                purchaser.updateState(false, false);
            } else {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons share this listener, but only the positive one acts. The
                        // negative button just lets the dialog close.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                purchaser.updateState(false, false);
                                break;
                        }
                    }
                };

                alertDialog.setMessage(getMessage());
                alertDialog.setNegativeButton(getNegativeLabel(), dialogClickListener);
                alertDialog.setPositiveButton(getPositiveLabel(), dialogClickListener);
                alertDialog.show();
            }
        }
    }

    @Override
    public boolean isEnabled() {
        // state is inherited from AbstractMenuItem; the NEWSFEED state disables purchasing.
        return super.isEnabled()
            && state != NavigationMenuItem.ItemState.NEWSFEED
            && purchaser != null
            && !(purchaser instanceof PurchaseContractStub);
    }

}
