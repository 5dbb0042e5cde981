/*
 * Builds the shopping-cart panel in code with Anko view factories and switches it between a normal
 * mode, an edit mode and an empty state. createView must run first: it creates the header title,
 * the list with its overlaid empty message and the button bar, and stores them in fields that the
 * visibility methods check for null. handleInitial and showInitialView then read the items from
 * the CartHandler and choose which buttons, and whether the empty message, are shown. The shared
 * CartListAdapter holds the items and shows or hides the per-item bin icons. Continue builds a URL
 * from the handler's form entries and items and opens it with a view intent.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;

import org.jetbrains.anko.$$Anko$Factories$CustomViews;
import org.jetbrains.anko.$$Anko$Factories$Sdk27View;
import org.jetbrains.anko.$$Anko$Factories$Sdk27ViewGroup;
import org.jetbrains.anko.AnkoContext;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko._RelativeLayout;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.recyclerview.v7.$$Anko$Factories$RecyclerviewV7ViewGroup;
import org.jetbrains.anko.recyclerview.v7._RecyclerView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import timber.log.Timber;

public final class CartListUi {

    private final String title;
    private final Activity activity;
    private final ViewPager pager;
    private final CartHandler cartHandler;
    /**
     * Created in the constructor, so it already exists when createView attaches it to the
     * RecyclerView; it receives this UI object as well as the handler.
     */
    private CartListAdapter cartListAdapter;
    /**
     * These view references stay null until createView assigns them, which is why every method
     * that touches them checks for null first.
     */
    private RecyclerView recyclerView;
    private TextView emptyView;
    private LinearLayout priceLayout;
    private TextView priceTotal;
    private Button btnEdit;
    private Button btnRemoveAll;
    private Button btnContinue;
    private Button btnBack;
    private TextView tvTitle;
    /**
     * Notified by the Continue button before the cart URL is opened, and only when the device is
     * online.
     */
    final CartFragment.OnCartSentListener cartSentListener;

    /**
     * Stores the collaborators and creates the adapter but builds no views; createView has to be
     * called before any button or message can be shown.
     */
    public CartListUi(CartHandler cartHandler, ViewPager pager, String title, Activity activity,
                      CartFragment.OnCartSentListener cartSentListener) {


        this.cartHandler = cartHandler;
        this.pager = pager;
        this.title = title;
        this.activity = activity;
        this.cartSentListener = cartSentListener;
        cartListAdapter = new CartListAdapter(this, cartHandler);

    }

    /**
     * Sums price times amount over all items and formats the result as a German currency string.
     * Items with an empty price are skipped. One unparsable price makes the whole result a
     * formatted zero rather than a partial sum.
     */
    private String calculatePriceTotal(ArrayList<CartItem> itemList) {

        // German number format: the comma is the decimal separator and the dot groups thousands,
        // so "1.234,5" parses as 1234.5. parse reads from the start of the string and ignores
        // trailing text, so "1,50 €" yields 1.5.
        java.text.NumberFormat nf = java.text.NumberFormat.getNumberInstance(new Locale("de", "DE"));
        Locale currentLocale = new Locale("de", "DE");
        double totalPrice = 0.00;
        for (CartItem itm : itemList) {
            String priceStr = itm.getPrice();
            if (StringUtils.isEmpty(priceStr)) {
                continue;
            }
            double price;
            try {
                Number priceNumber = nf.parse(priceStr);
                price = priceNumber.doubleValue();
                // Example: price "1,50" with amount 2 adds 3.0, and a second item "2,00" with
                // amount 1 brings the total to 5.0.
                totalPrice += price * itm.getAmount();
            } catch (ParseException e) {
                Timber.e("Total Price could not be calculated. Error in parsing of price:%s", priceStr);
                // Returns right away, so the items after the bad one are not added.
                return java.text.NumberFormat.getCurrencyInstance(currentLocale).format(0.00);
            }
        }

        return java.text.NumberFormat.getCurrencyInstance(currentLocale).format(totalPrice);
    }

    public void calculateNewTotal() {

        cartHandler.getCartItems();
    }

    /**
     * Leaving edit mode rebuilds the normal state from the handler's current items, not from what
     * was shown before.
     */
    private void handleButtonBack() {
        showInitialView();
    }

    private void handleButtonEdit() {
         showEditView();
    }


    /**
     * Order matters: the adapter clears its items first, and showEmptyView then calls
     * hideEditView, which re-reads the handler's list. Edit and Continue reappear only if that
     * list still has items.
     */
    private void handleButtonRemoveAll() {

        cartListAdapter.removeAll();
        calculateNewTotal();
        showEmptyView();

    }

    /**
     * Resets the normal, non-edit mode. All four buttons are hidden first, then Edit and Continue
     * are shown only when the handler holds at least one item. A null or empty list therefore
     * leaves the whole button bar empty.
     */
    private void hideEditView() {

        if (btnEdit != null) {
            btnEdit.setVisibility(View.GONE);
        }

        if (btnBack != null) {
            btnBack.setVisibility(View.GONE);
        }

        if (btnRemoveAll != null) {
            btnRemoveAll.setVisibility(View.GONE);
        }

        if (btnContinue != null) {
            btnContinue.setVisibility(View.GONE);
        }

        ArrayList<CartItem> cartList = cartHandler.getCartItems();
        if (cartList != null && cartList.size() > 0) {

            if (btnEdit != null) {
                btnEdit.setVisibility(View.VISIBLE);
            }

            if (btnContinue != null) {
                btnContinue.setVisibility(View.VISIBLE);
            }
        }

        // Hides the per-item delete icons, so items can't be removed outside edit mode.
        cartListAdapter.setBinVisibility(false);
    }

    /**
     * INVISIBLE rather than GONE: the message keeps its place in the frame, which doesn't matter
     * because it overlays the list.
     */
    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    private void setItemList(ArrayList<CartItem> itemList) {
        cartListAdapter.setItemList(itemList);
    }

    /**
     * Edit mode: Back replaces Edit in the left slot, and Remove all replaces Continue in the
     * right-aligned slot. The pairs occupy the same positions, so each pair is toggled so that
     * only one of its buttons shows.
     */
    private void showEditView() {
        if (btnEdit != null) {
            btnEdit.setVisibility(View.GONE);
        }

        if (btnBack != null) {
            btnBack.setVisibility(View.VISIBLE);
        }

        if (btnRemoveAll != null) {
            btnRemoveAll.setVisibility(View.VISIBLE);
        }

        if (btnContinue != null) {
            btnContinue.setVisibility(View.GONE);
        }

        // Shows the bin icon on each row so single items can be deleted.
        cartListAdapter.setBinVisibility(true);
    }

    public Activity getActivity() {
        return activity;
    }

    public CartHandler getCartHandler() {
        return cartHandler;
    }

    public ViewPager getPager() {
        return pager;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Builds a vertical layout: a header with the title and a one-pixel-high divider, a frame that
     * fills the remaining height with the list and the empty message on top of each other, and a
     * button bar. Every button starts GONE; the visibility methods decide later what shows. The
     * new views are stored in fields, the title is applied, and the root is returned.
     */
    public View createView(AnkoContext<? extends View> ui) {
        AnkoInternals internals = AnkoInternals.INSTANCE;

        _LinearLayout root = $$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(internals.wrapContextIfNeeded(internals.getContext(ui), 0));

        // Header with title and divider line
        _LinearLayout header = $$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(internals.wrapContextIfNeeded(internals.getContext(root), 0));

        TextView titleView = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(header), 0));
        Sdk27PropertiesKt.setBackgroundResource((View) titleView, R.color.side_panel_header_background_color);
        titleView.setGravity(Gravity.CENTER);
        CustomViewPropertiesKt.setHorizontalPadding((View) titleView, DimensionsKt.dimen(titleView.getContext(), R.dimen.padding_normal));
        CustomViewPropertiesKt.setTextColorResource(titleView, R.color.side_panel_header_text_color);
        titleView.setTextSize(18.0F);
        internals.addView(header, titleView);
        // Layout params are set after addView, so these match-parent and wrap-content values
        // replace any the parent assigned on adding.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));
        tvTitle = titleView;

        View divider = $$Anko$Factories$Sdk27View.INSTANCE.getVIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(header), 0));
        Sdk27PropertiesKt.setBackgroundResource(divider, R.color.side_panel_header_divider_color);
        internals.addView(header, divider);
        // The divider height is 1 dip converted to pixels for the header's context.
        divider.setLayoutParams(new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), DimensionsKt.dip(header.getContext(), 1)));

        internals.addView(root, header);
        header.setLayoutParams(new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));

        // Cart list with the empty message in the same frame
        _FrameLayout listFrame = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getFRAME_LAYOUT().invoke(internals.wrapContextIfNeeded(internals.getContext(root), 0));

        _RecyclerView list = $$Anko$Factories$RecyclerviewV7ViewGroup.INSTANCE.getRECYCLER_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(listFrame), 0));
        list.setPadding(8, 8, 8, 8);
        // Each row is laid out top to bottom by this manager, and the adapter from the constructor
        // supplies the rows.
        list.setLayoutManager(new WrapContentLinearLayoutManager(list.getContext()));
        list.setAdapter(cartListAdapter);
        list.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        internals.addView(listFrame, list);
        list.setLayoutParams(new FrameLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getMatchParent()));
        recyclerView = list;

        TextView emptyText = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(listFrame), 0));
        emptyText.setGravity(Gravity.CENTER);
        int emptyPadding = DimensionsKt.dimen(emptyText.getContext(), R.dimen.padding_normal);
        emptyText.setPadding(emptyPadding, emptyPadding, emptyPadding, emptyPadding);
        CustomViewPropertiesKt.setTextColorResource(emptyText, R.color.bookmarks_empty_list_message_color);
        emptyText.setText(R.string.shopping_panel_message_empty);
        // Added after the list, so it is drawn above it in the FrameLayout; hiding it reveals the
        // list underneath.
        internals.addView(listFrame, emptyText);
        emptyText.setLayoutParams(new FrameLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getMatchParent()));
        emptyView = emptyText;

        internals.addView(root, listFrame);
        // Zero height with weight 1 makes the frame take all vertical space left over by the
        // header and the button bar.
        LinearLayout.LayoutParams listFrameParams =
                new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), DimensionsKt.dip(root.getContext(), 0));
        listFrameParams.weight = 1.0F;
        listFrame.setLayoutParams(listFrameParams);

        // Button bar
        _RelativeLayout buttonBar = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getRELATIVE_LAYOUT().invoke(internals.wrapContextIfNeeded(internals.getContext(root), 0));
        CustomViewPropertiesKt.setTopPadding(buttonBar, DimensionsKt.dimen(buttonBar.getContext(), R.dimen.padding_large));
        CustomViewPropertiesKt.setLeftPadding(buttonBar, DimensionsKt.dimen(buttonBar.getContext(), R.dimen.padding_large));
        CustomViewPropertiesKt.setRightPadding(buttonBar, DimensionsKt.dimen(buttonBar.getContext(), R.dimen.padding_large));

        Button editButton = $$Anko$Factories$Sdk27View.INSTANCE.getBUTTON().invoke(internals.wrapContextIfNeeded(internals.getContext(buttonBar), 0));
        Sdk27PropertiesKt.setBackgroundResource((View) editButton, R.drawable.login_button);
        CustomViewPropertiesKt.setLeftPadding(editButton, DimensionsKt.dimen(editButton.getContext(), R.dimen.padding_large));
        CustomViewPropertiesKt.setRightPadding(editButton, DimensionsKt.dimen(editButton.getContext(), R.dimen.padding_large));
        CustomViewPropertiesKt.setTextColorResource(editButton, R.color.colorPrimary);
        editButton.setVisibility(View.GONE);
        editButton.setTextSize(12.0F);
        editButton.setOnClickListener(v -> handleButtonEdit());
        editButton.setText(R.string.shopping_panel_button_edit);
        internals.addView(buttonBar, editButton);
        // No alignment rule, so Edit sits at the top-left of the bar, the same place as Back; the
        // mode methods keep only one of them visible.
        editButton.setLayoutParams(new RelativeLayout.LayoutParams(CustomLayoutPropertiesKt.getWrapContent(), CustomLayoutPropertiesKt.getWrapContent()));
        btnEdit = editButton;

        Button backButton = $$Anko$Factories$Sdk27View.INSTANCE.getBUTTON().invoke(internals.wrapContextIfNeeded(internals.getContext(buttonBar), 0));
        Sdk27PropertiesKt.setBackgroundResource((View) backButton, R.drawable.login_button);
        CustomViewPropertiesKt.setLeftPadding(backButton, DimensionsKt.dimen(backButton.getContext(), R.dimen.padding_large));
        CustomViewPropertiesKt.setRightPadding(backButton, DimensionsKt.dimen(backButton.getContext(), R.dimen.padding_large));
        CustomViewPropertiesKt.setTextColorResource(backButton, R.color.colorPrimary);
        backButton.setVisibility(View.GONE);
        backButton.setTextSize(12.0F);
        backButton.setOnClickListener(v -> handleButtonBack());
        backButton.setText(R.string.common_button_back);
        internals.addView(buttonBar, backButton);
        backButton.setLayoutParams(new RelativeLayout.LayoutParams(CustomLayoutPropertiesKt.getWrapContent(), CustomLayoutPropertiesKt.getWrapContent()));
        btnBack = backButton;

        Button continueButton = $$Anko$Factories$Sdk27View.INSTANCE.getBUTTON().invoke(internals.wrapContextIfNeeded(internals.getContext(buttonBar), 0));
        Sdk27PropertiesKt.setBackgroundResource((View) continueButton, R.drawable.login_button);
        CustomViewPropertiesKt.setLeftPadding(continueButton, DimensionsKt.dimen(continueButton.getContext(), R.dimen.padding_large));
        CustomViewPropertiesKt.setRightPadding(continueButton, DimensionsKt.dimen(continueButton.getContext(), R.dimen.padding_large));
        continueButton.setTextSize(12.0F);
        CustomViewPropertiesKt.setTextColorResource(continueButton, R.color.colorPrimary);
        continueButton.setVisibility(View.GONE);
        // Opens the cart in the browser only when a network connection is reported; otherwise a
        // long toast explains that there is no internet and nothing is sent.
        continueButton.setOnClickListener(v -> {

            if (NetworkUtils.isOnline(continueButton.getContext())) {
                // The listener is told before the URL is built and the browser activity starts.
                cartSentListener.onCartSent();
                // The URL combines the handler's form entries with its current item list.
                String url = getCartHandler().getCartUrl(getCartHandler().getFormEntries(), getCartHandler().getCartItems());
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getActivity().startActivity(browserIntent);
            }
            else{
                getActivity().runOnUiThread(() -> Toast.makeText(continueButton.getContext(), R.string.download_error_no_internet, Toast.LENGTH_LONG).show());
            }

        });
        continueButton.setText(R.string.shopping_panel_button_submit);
        internals.addView(buttonBar, continueButton);
        RelativeLayout.LayoutParams continueParams = new RelativeLayout.LayoutParams(CustomLayoutPropertiesKt.getWrapContent(), CustomLayoutPropertiesKt.getWrapContent());
        // Both the right and the end rule are added so the button aligns to the right edge in
        // left-to-right layouts and to the end edge where layout direction is honoured.
        continueParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        continueParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        continueButton.setLayoutParams(continueParams);
        btnContinue = continueButton;

        Button removeAllButton = $$Anko$Factories$Sdk27View.INSTANCE.getBUTTON().invoke(internals.wrapContextIfNeeded(internals.getContext(buttonBar), 0));
        Sdk27PropertiesKt.setBackgroundResource((View) removeAllButton, R.drawable.login_button);
        CustomViewPropertiesKt.setLeftPadding(removeAllButton, DimensionsKt.dimen(removeAllButton.getContext(), R.dimen.padding_large));
        CustomViewPropertiesKt.setRightPadding(removeAllButton, DimensionsKt.dimen(removeAllButton.getContext(), R.dimen.padding_large));
        CustomViewPropertiesKt.setTextColorResource(removeAllButton, R.color.colorPrimary);
        removeAllButton.setVisibility(View.GONE);
        removeAllButton.setTextSize(12.0F);
        removeAllButton.setOnClickListener(v -> handleButtonRemoveAll());
        removeAllButton.setText(R.string.shopping_panel_button_delete);
        internals.addView(buttonBar, removeAllButton);
        RelativeLayout.LayoutParams removeAllParams = new RelativeLayout.LayoutParams(CustomLayoutPropertiesKt.getWrapContent(), CustomLayoutPropertiesKt.getWrapContent());
        // Same right/end alignment as Continue, so Remove all takes Continue's place in edit mode.
        removeAllParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        removeAllParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        removeAllButton.setLayoutParams(removeAllParams);
        btnRemoveAll = removeAllButton;

        internals.addView(root, buttonBar);
        buttonBar.setLayoutParams(new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));

        // Attaches the finished root to the Anko context before the title is set.
        internals.addView(ui, root);
        showTitle(title);
        return root;
    }

    /**
     * Sets the first state once the views exist. It shows normal-mode buttons, picks list or empty
     * message from the handler's items, installs a scroll listener and finally hands the items to
     * the adapter. The handler must return a non-null list here because size() is called on it
     * directly.
     */
    public void handleInitial() {

        ArrayList<CartItem> cartItemList = cartHandler.getCartItems();

        hideEditView();
        if (cartItemList.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }

        if (recyclerView != null) {
            // A new listener is added on each call of this method.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // The animate flag lives in the callback's companion object, so clearing
                        // it affects every user of that callback, not just this list.
                        if (CartItemListCallback.Companion.getAnimate()) {

                            // Stop the item animation as soon as the user starts dragging the list.
                            CartItemListCallback.Companion.setAnimate(false);
                        }
                    }

                    // Calls the base implementation after the flag is checked, keeping the default
                    // handling of each state change.
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
        }

        // Done after the visibility changes, so the adapter gets the same list that was just used
        // to choose between the list and the empty message.
        setItemList(cartItemList);
    }

    /**
     * Also resets to normal mode, so opening the empty state from edit mode hides Back and Remove
     * all and the bin icons.
     */
    public void showEmptyView() {
        hideEditView();
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike handleInitial, this handles a null list as empty and adds no scroll listener or new
     * item list; it only recomputes which controls are visible.
     */
    public void showInitialView() {
        hideEditView();
        ArrayList<CartItem> cartItemList = cartHandler.getCartItems();
        if (cartItemList != null && cartItemList.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
            if (btnContinue != null) {
                btnContinue.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Has no effect before createView has assigned the title view; createView calls it itself with
     * the constructor's title.
     */
    public void showTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }
}
