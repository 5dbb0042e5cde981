package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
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

import org.jetbrains.anko.$$Anko$Factories$CustomViews;
import org.jetbrains.anko.$$Anko$Factories$Sdk27View;
import org.jetbrains.anko.$$Anko$Factories$Sdk27ViewGroup;
import org.jetbrains.anko.AnkoContext;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko._RelativeLayout;
import org.jetbrains.anko._ScrollView;
import org.jetbrains.anko.internals.AnkoInternals;

import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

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
            text = new String(bytes, Charsets.UTF_8);
        } catch (IOException e) {
            Timber.e("AGB file is missing and could not be loaded");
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
    public View createView(AnkoContext<? extends View> ui) {
        AnkoInternals internals = AnkoInternals.INSTANCE;
        Function1<Context, _LinearLayout> rootFactory = $$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY();
        View view = rootFactory.invoke(internals.wrapContextIfNeeded(internals.getContext(ui), 0));
        _LinearLayout rootLayout = (_LinearLayout) view;

        // Header with title and divider
        Function1<Context, _LinearLayout> headerFactory = $$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY();
        View headerView = headerFactory.invoke(internals.wrapContextIfNeeded(internals.getContext(rootLayout), 0));
        _LinearLayout _linearlayout = (_LinearLayout) headerView;
        Function1<Context, TextView> titleFactory = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW();
        View titleView = titleFactory.invoke(internals.wrapContextIfNeeded(internals.getContext(_linearlayout), 0));
        TextView _textview = (TextView) titleView;
        Sdk27PropertiesKt.setBackgroundResource((View) _textview, R.color.side_panel_header_background_color);
        _textview.setGravity(Gravity.CENTER);
        Context context = _textview.getContext();
        CustomViewPropertiesKt.setHorizontalPadding((View) _textview, DimensionsKt.dimen(context, R.dimen.padding_normal));
        CustomViewPropertiesKt.setTextColorResource(_textview, R.color.side_panel_header_text_color);
        _textview.setTextSize(18.0f);
        internals.addView(_linearlayout, titleView);
        _textview.setLayoutParams(new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));
        this.tvTitle = _textview;
        Function1<Context, View> headerDividerFactory = $$Anko$Factories$Sdk27View.INSTANCE.getVIEW();
        View headerDivider = headerDividerFactory.invoke(internals.wrapContextIfNeeded(internals.getContext(_linearlayout), 0));
        Sdk27PropertiesKt.setBackgroundResource(headerDivider, R.color.side_panel_header_divider_color);
        internals.addView(_linearlayout, headerDivider);
        headerDivider.setLayoutParams(new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), DimensionsKt.dip(_linearlayout.getContext(), 1)));
        internals.addView(rootLayout, headerView);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));

        // Scrollable AGB text filling the remaining height
        Function1<Context, _ScrollView> scrollFactory = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getSCROLL_VIEW();
        View scrollView = scrollFactory.invoke(internals.wrapContextIfNeeded(internals.getContext(rootLayout), 0));
        _ScrollView _scrollview = (_ScrollView) scrollView;
        Function1<Context, TextView> agbFactory = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW();
        View agbView = agbFactory.invoke(internals.wrapContextIfNeeded(internals.getContext(_scrollview), 0));
        TextView _textview2 = (TextView) agbView;
        CustomViewPropertiesKt.setLeftPadding(_textview2, DimensionsKt.dimen(_textview2.getContext(), R.dimen.padding_small));
        CustomViewPropertiesKt.setRightPadding(_textview2, DimensionsKt.dimen(_textview2.getContext(), R.dimen.padding_small));
        internals.addView(_scrollview, agbView);
        this.tvAGBs = _textview2;
        CustomViewPropertiesKt.setTopPadding(_scrollview, DimensionsKt.dimen(_scrollview.getContext(), R.dimen.padding_normal));
        CustomViewPropertiesKt.setHorizontalPadding(_scrollview, DimensionsKt.dimen(_scrollview.getContext(), R.dimen.padding_normal));
        internals.addView(rootLayout, scrollView);
        // A zero height with weight 1 lets the scrolling text take all height left over by the
        // header, checkbox and button bar.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), DimensionsKt.dip(rootLayout.getContext(), 0));
        scrollParams.weight = 1.0f;
        scrollView.setLayoutParams(scrollParams);

        Function1<Context, View> textDividerFactory = $$Anko$Factories$Sdk27View.INSTANCE.getVIEW();
        View textDivider = textDividerFactory.invoke(internals.wrapContextIfNeeded(internals.getContext(rootLayout), 0));
        Sdk27PropertiesKt.setBackgroundResource(textDivider, R.color.side_panel_header_divider_color);
        internals.addView(rootLayout, textDivider);
        textDivider.setLayoutParams(new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), DimensionsKt.dip(rootLayout.getContext(), 1)));

        // Accepting the AGBs enables the submit button
        Function1<Context, CheckBox> checkBoxFactory = $$Anko$Factories$Sdk27View.INSTANCE.getCHECK_BOX();
        View checkBoxView = checkBoxFactory.invoke(internals.wrapContextIfNeeded(internals.getContext(rootLayout), 0));
        CheckBox _checkbox = (CheckBox) checkBoxView;
        Sdk27PropertiesKt.setTextResource(_checkbox, R.string.cart_agb_checkbox);
        CustomViewPropertiesKt.setHorizontalPadding((View) _checkbox, DimensionsKt.dimen(_checkbox.getContext(), R.dimen.padding_normal));
        CustomViewPropertiesKt.setTopPadding(_checkbox, DimensionsKt.dimen(_checkbox.getContext(), R.dimen.padding_normal));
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
        internals.addView(rootLayout, checkBoxView);
        _checkbox.setLayoutParams(new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));
        this.checkBox = _checkbox;

        Function1<Context, View> checkBoxDividerFactory = $$Anko$Factories$Sdk27View.INSTANCE.getVIEW();
        View checkBoxDivider = checkBoxDividerFactory.invoke(internals.wrapContextIfNeeded(internals.getContext(rootLayout), 0));
        Sdk27PropertiesKt.setBackgroundResource(checkBoxDivider, R.color.side_panel_header_divider_color);
        internals.addView(rootLayout, checkBoxDivider);
        checkBoxDivider.setLayoutParams(new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), DimensionsKt.dip(rootLayout.getContext(), 1)));

        // Button bar with submit and back buttons
        Function1<Context, _RelativeLayout> buttonBarFactory = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getRELATIVE_LAYOUT();
        View buttonBarView = buttonBarFactory.invoke(internals.wrapContextIfNeeded(internals.getContext(rootLayout), 0));
        _RelativeLayout _relativelayout = (_RelativeLayout) buttonBarView;
        CustomViewPropertiesKt.setTopPadding(_relativelayout, DimensionsKt.dimen(_relativelayout.getContext(), R.dimen.padding_large));
        Function1<Context, Button> continueFactory = $$Anko$Factories$Sdk27View.INSTANCE.getBUTTON();
        View continueView = continueFactory.invoke(internals.wrapContextIfNeeded(internals.getContext(_relativelayout), 0));
        Button _button = (Button) continueView;
        Sdk27PropertiesKt.setBackgroundResource((View) _button, R.drawable.login_button);
        CustomViewPropertiesKt.setLeftPadding(_button, DimensionsKt.dimen(_button.getContext(), R.dimen.padding_large));
        CustomViewPropertiesKt.setRightPadding(_button, DimensionsKt.dimen(_button.getContext(), R.dimen.padding_large));
        CustomViewPropertiesKt.setTextColorResource(_button, R.color.colorPrimary);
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
        internals.addView(_relativelayout, continueView);
        RelativeLayout.LayoutParams continueParams = new RelativeLayout.LayoutParams(CustomLayoutPropertiesKt.getWrapContent(), CustomLayoutPropertiesKt.getWrapContent());
        // Both rules pin the submit button to the right edge: the absolute rule and its start/end
        // counterpart for right-to-left layouts.
        continueParams.addRule(11);
        continueParams.addRule(21);
        _button.setLayoutParams(continueParams);
        this.btnContinue = _button;
        Function1<Context, Button> backFactory = $$Anko$Factories$Sdk27View.INSTANCE.getBUTTON();
        View backView = backFactory.invoke(internals.wrapContextIfNeeded(internals.getContext(_relativelayout), 0));
        Button _button2 = (Button) backView;
        Sdk27PropertiesKt.setBackgroundResource((View) _button2, R.drawable.login_button);
        CustomViewPropertiesKt.setLeftPadding(_button2, DimensionsKt.dimen(_button2.getContext(), R.dimen.padding_large));
        CustomViewPropertiesKt.setRightPadding(_button2, DimensionsKt.dimen(_button2.getContext(), R.dimen.padding_large));
        CustomViewPropertiesKt.setTextColorResource(_button2, R.color.colorPrimary);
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
        internals.addView(_relativelayout, backView);
        _button2.setLayoutParams(new RelativeLayout.LayoutParams(CustomLayoutPropertiesKt.getWrapContent(), CustomLayoutPropertiesKt.getWrapContent()));
        this.btnBack = _button2;
        internals.addView(rootLayout, buttonBarView);
        // Title and terms text are filled only after all views exist, since both helpers skip a
        // missing view.
        internals.addView(ui, view);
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
