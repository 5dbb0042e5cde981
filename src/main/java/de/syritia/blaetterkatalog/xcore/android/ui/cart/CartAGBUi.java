package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;

import j.a.a.b0;
import j.a.a.b_2;
import j.a.a.c0;
import j.a.a.g_2;
import j.a.a.j_2;
import j.a.a.k_2;
import j.a.a.o;
import j.a.a.z;

import java.io.IOException;
import java.io.InputStream;

import k.a.a_2;

import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

/**
 * Builds the terms (AGB) page of the cart pager in code: title header, scrolling terms text, an
 * acceptance checkbox and a bar with submit and back buttons. Submitting opens the cart URL in an
 * external viewer and empties the cart.
 */
public final class CartAGBUi {
    private final Activity activity;
    private final CartHandler cartHandler;
    final CartFragment.OnCartSentListener cartSentListener;
    Button btnContinue;
    private Button btnBack;
    private CheckBox checkBox;
    private final ViewPager pager;
    private final String title;
    private TextView tvAGBs;
    private TextView tvTitle;

    public CartAGBUi(CartHandler cartHandler, ViewPager pager, String title, Activity activity, CartFragment.OnCartSentListener cartSentListener) {
        this.cartHandler = cartHandler;
        this.pager = pager;
        this.title = title;
        this.activity = activity;
        this.cartSentListener = cartSentListener;
    }

    public final CartHandler getCartHandler() {
        return this.cartHandler;
    }

    public final ViewPager getPager() {
        return this.pager;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    /**
     * Reads the bundled agbs.txt asset into the terms text view. A missing asset is logged and
     * shows empty text instead of failing the view.
     */
    private final void loadAGBText() {
        String text;
        try {
            InputStream stream = this.activity.getAssets().open("agbs.txt");
            // The buffer is sized from available() and filled by a single read, so the whole asset
            // is expected to arrive in one call.
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            stream.close();
            text = new String(bytes, Charsets.a);
        } catch (IOException e) {
            a_2.b("AGB file is missing and could not be loaded");
            text = "";
        }
        // The text view is only set once createView has built it. Before that, the loaded text is
        // dropped.
        TextView textView = this.tvAGBs;
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Every child is created from a factory with the parent's context, configured, added to its
     * parent, and only then given layout params of the parent's type. The parent must exist before
     * its children are added.
     */
    public View createView(g_2<? extends View> ui) {
        j.a.a.k0.a_2 internals = j.a.a.k0.a_2.a;
        Function1<Context, z> rootFactory = j.a.a.a_2.b_4.a();
        View view = rootFactory.invoke(internals.a(internals.a(ui), 0));
        z rootLayout = (z) view;

        // Header with title and divider
        Function1<Context, z> headerFactory = j.a.a.a_2.b_4.a();
        View headerView = headerFactory.invoke(internals.a(internals.a(rootLayout), 0));
        z _linearlayout = (z) headerView;
        Function1<Context, TextView> titleFactory = b_2.i_4.g();
        View titleView = titleFactory.invoke(internals.a(internals.a(_linearlayout), 0));
        TextView _textview = (TextView) titleView;
        o.b((View) _textview, R.color.side_panel_header_background_color);
        _textview.setGravity(17);
        Context context = _textview.getContext();
        k_2.a((View) _textview, j.a.a.l.a(context, R.dimen.padding_normal));
        k_2.a(_textview, R.color.side_panel_header_text_color);
        _textview.setTextSize(18.0f);
        internals.a(_linearlayout, titleView);
        _textview.setLayoutParams(new LinearLayout.LayoutParams(j_2.a(), j_2.b()));
        this.tvTitle = _textview;
        Function1<Context, View> headerDividerFactory = b_2.i_4.h();
        View headerDivider = headerDividerFactory.invoke(internals.a(internals.a(_linearlayout), 0));
        o.b(headerDivider, R.color.side_panel_header_divider_color);
        internals.a(_linearlayout, headerDivider);
        headerDivider.setLayoutParams(new LinearLayout.LayoutParams(j_2.a(), j.a.a.l.b(_linearlayout.getContext(), 1)));
        internals.a(rootLayout, headerView);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(j_2.a(), j_2.b()));

        // Scrollable AGB text filling the remaining height
        Function1<Context, c0> scrollFactory = j.a.a.c_2.e_4.d();
        View scrollView = scrollFactory.invoke(internals.a(internals.a(rootLayout), 0));
        c0 _scrollview = (c0) scrollView;
        Function1<Context, TextView> agbFactory = b_2.i_4.g();
        View agbView = agbFactory.invoke(internals.a(internals.a(_scrollview), 0));
        TextView _textview2 = (TextView) agbView;
        k_2.b(_textview2, j.a.a.l.a(_textview2.getContext(), R.dimen.padding_small));
        k_2.c(_textview2, j.a.a.l.a(_textview2.getContext(), R.dimen.padding_small));
        internals.a(_scrollview, agbView);
        this.tvAGBs = _textview2;
        k_2.d(_scrollview, j.a.a.l.a(_scrollview.getContext(), R.dimen.padding_normal));
        k_2.a(_scrollview, j.a.a.l.a(_scrollview.getContext(), R.dimen.padding_normal));
        internals.a(rootLayout, scrollView);
        // A zero height with weight 1 lets the scrolling text take all height left over by the
        // header, checkbox and button bar.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(j_2.a(), j.a.a.l.b(rootLayout.getContext(), 0));
        scrollParams.weight = 1.0f;
        scrollView.setLayoutParams(scrollParams);

        Function1<Context, View> textDividerFactory = b_2.i_4.h();
        View textDivider = textDividerFactory.invoke(internals.a(internals.a(rootLayout), 0));
        o.b(textDivider, R.color.side_panel_header_divider_color);
        internals.a(rootLayout, textDivider);
        textDivider.setLayoutParams(new LinearLayout.LayoutParams(j_2.a(), j.a.a.l.b(rootLayout.getContext(), 1)));

        // Accepting the AGBs enables the submit button
        Function1<Context, CheckBox> checkBoxFactory = b_2.i_4.b();
        View checkBoxView = checkBoxFactory.invoke(internals.a(internals.a(rootLayout), 0));
        CheckBox _checkbox = (CheckBox) checkBoxView;
        o.c(_checkbox, R.string.cart_agb_checkbox);
        k_2.a((View) _checkbox, j.a.a.l.a(_checkbox.getContext(), R.dimen.padding_normal));
        k_2.d(_checkbox, j.a.a.l.a(_checkbox.getContext(), R.dimen.padding_normal));
        // The checkbox starts unchecked and the submit button disabled, so the terms must be
        // accepted before the cart can be sent.
        _checkbox.setChecked(false);
        _checkbox.setOnClickListener(v -> {
            // The field is read at click time because the submit button is created after this
            // listener.
            Button button = btnContinue;
            if (button != null) {
                button.setEnabled(_checkbox.isChecked());
            }
        });
        internals.a(rootLayout, checkBoxView);
        _checkbox.setLayoutParams(new LinearLayout.LayoutParams(j_2.a(), j_2.b()));
        this.checkBox = _checkbox;

        Function1<Context, View> checkBoxDividerFactory = b_2.i_4.h();
        View checkBoxDivider = checkBoxDividerFactory.invoke(internals.a(internals.a(rootLayout), 0));
        o.b(checkBoxDivider, R.color.side_panel_header_divider_color);
        internals.a(rootLayout, checkBoxDivider);
        checkBoxDivider.setLayoutParams(new LinearLayout.LayoutParams(j_2.a(), j.a.a.l.b(rootLayout.getContext(), 1)));

        // Button bar with submit and back buttons
        Function1<Context, b0> buttonBarFactory = j.a.a.c_2.e_4.c();
        View buttonBarView = buttonBarFactory.invoke(internals.a(internals.a(rootLayout), 0));
        b0 _relativelayout = (b0) buttonBarView;
        k_2.d(_relativelayout, j.a.a.l.a(_relativelayout.getContext(), R.dimen.padding_large));
        Function1<Context, Button> continueFactory = b_2.i_4.a();
        View continueView = continueFactory.invoke(internals.a(internals.a(_relativelayout), 0));
        Button _button = (Button) continueView;
        o.b((View) _button, R.drawable.login_button);
        k_2.b(_button, j.a.a.l.a(_button.getContext(), R.dimen.padding_large));
        k_2.c(_button, j.a.a.l.a(_button.getContext(), R.dimen.padding_large));
        k_2.a(_button, R.color.colorPrimary);
        _button.setEnabled(false);
        _button.setOnClickListener(v -> {
            // The cart is only sent when a connection is available
            if (NetworkUtils.isOnline(_button.getContext())) {
                cartSentListener.onCartSent();
                // The URL is built from the current form entries and items before the cart is
                // cleared. Clearing first would send an empty cart.
                String cartUrl = getCartHandler().getCartUrl(getCartHandler().getFormEntries(), getCartHandler().getCartItems());
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(cartUrl));
                getActivity().startActivity(intent);
                // The cart is only emptied after the viewer activity has been started, so a
                // failing start leaves the items in place.
                getCartHandler().clearCartItems();
            } else {
                getActivity().runOnUiThread(() -> Toast.makeText(_button.getContext(), R.string.download_error_no_internet, 1).show());
            }
        });
        _button.setText(R.string.shopping_panel_button_submit);
        internals.a(_relativelayout, continueView);
        RelativeLayout.LayoutParams continueParams = new RelativeLayout.LayoutParams(j_2.b(), j_2.b());
        // Both rules pin the submit button to the right edge: the absolute rule and its start/end
        // counterpart for right-to-left layouts.
        continueParams.addRule(11);
        continueParams.addRule(21);
        _button.setLayoutParams(continueParams);
        this.btnContinue = _button;
        Function1<Context, Button> backFactory = b_2.i_4.a();
        View backView = backFactory.invoke(internals.a(internals.a(_relativelayout), 0));
        Button _button2 = (Button) backView;
        o.b((View) _button2, R.drawable.login_button);
        k_2.b(_button2, j.a.a.l.a(_button2.getContext(), R.dimen.padding_large));
        k_2.c(_button2, j.a.a.l.a(_button2.getContext(), R.dimen.padding_large));
        k_2.a(_button2, R.color.colorPrimary);
        _button2.setOnClickListener(v -> {
            // Go back to the previous page of the cart pager
            ViewPager currentPager = getPager();
            if (currentPager != null) {
                // On the first page this asks for index -1. The pager clamps that, so nothing
                // moves.
                currentPager.setCurrentItem(currentPager.getCurrentItem() - 1);
            }
        });
        _button2.setText(R.string.cart_agb_back);
        internals.a(_relativelayout, backView);
        _button2.setLayoutParams(new RelativeLayout.LayoutParams(j_2.b(), j_2.b()));
        this.btnBack = _button2;
        internals.a(rootLayout, buttonBarView);
        // Title and terms text are filled only after all views exist, since both helpers skip a
        // missing view.
        internals.a(ui, view);
        showTitle(this.title);
        loadAGBText();
        return view;
    }

    public final void showTitle(String title) {
        TextView textView = this.tvTitle;
        if (textView != null) {
            textView.setText(title);
        }
    }
}
