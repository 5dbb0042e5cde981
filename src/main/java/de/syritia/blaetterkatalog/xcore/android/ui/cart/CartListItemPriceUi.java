package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.syritia.blaetterkatalog.xcore.android.R;

import i.z.d.i_2;

import j.a.a.b_2;
import j.a.a.c_2;
import j.a.a.g_2;
import j.a.a.j_2;
import j.a.a.k0.a_2;
import j.a.a.k_2;
import j.a.a.l;
import j.a.a.o;
import j.a.a.z;

/**
 * UI for the cart item's price and amount section.
 */
public final class CartListItemPriceUi {
  /**
   * Builds one cart row: a trash-bin column on the left and a details column that takes the
   * remaining width. Each child is attached to its parent before its layout params are set, so the
   * params type matches the parent LinearLayout.
   */
  public View createView(g_2<? extends View> ui) {
    i_2.d(ui, "ui");
    View view = c_2.e_4.b().invoke(a_2.a.a(a_2.a.a(ui), 0));
    z root = (z) view;
    // Orientation 0 is LinearLayout.HORIZONTAL, so the bin column and the details column sit side
    // by side.
    root.setOrientation(0);
    int padding_normal = R.dimen.padding_normal;
    Context context = root.getContext();
    i_2.a(context, "context");
    k_2.a(root, l.a(context, padding_normal));
    int padding_normal1 = R.dimen.padding_normal;
    Context context1 = root.getContext();
    i_2.a(context1, "context");
    k_2.d(root, l.a(context1, padding_normal1));

    // Trash bin icon
    View view1 = c_2.e_4.b().invoke(a_2.a.a(a_2.a.a(root), 0));
    LinearLayout layout = (LinearLayout) view1;
    layout.setId(R.id.cart_item_bin_layout);
    int trashcan = R.drawable.trashcan;
    View view2 = b_2.i_4.d().invoke(a_2.a.a(a_2.a.a(layout), 0));
    ImageView view3 = (ImageView) view2;
    // The drawable is tinted with the base tint colour, so the image asset's own colour is not
    // what shows.
    view3.setColorFilter(ContextCompat.getColor(view3.getContext(), R.color.base_tint_color));
    view3.setId(R.id.cart_item_bin);
    view3.setImageResource(trashcan);
    a_2.a.a(layout, view2);
    LinearLayout.LayoutParams binParams = new LinearLayout.LayoutParams(j_2.b(), j_2.b());
    // Gravity 16 is Gravity.CENTER_VERTICAL, which centres the icon vertically within the bin
    // column.
    binParams.gravity = 16;
    view3.setLayoutParams(binParams);
    a_2.a.a(root, view1);
    Context context2 = root.getContext();
    i_2.a(context2, "context");
    // The bin column is fixed at 10 dp wide and fills the row's height.
    layout.setLayoutParams(new LinearLayout.LayoutParams(l.b(context2, 10), j_2.a()));

    // Item details column
    View view4 = j.a.a.a_2.b_4.a().invoke(a_2.a.a(a_2.a.a(root), 0));
    z details = (z) view4;
    int padding_normal2 = R.dimen.padding_normal;
    Context context3 = details.getContext();
    i_2.a(context3, "context");
    k_2.b(details, l.a(context3, padding_normal2));
    int padding_normal3 = R.dimen.padding_normal;
    Context context4 = details.getContext();
    i_2.a(context4, "context");
    k_2.c(details, l.a(context4, padding_normal3));

    View view5 = b_2.i_4.g().invoke(a_2.a.a(a_2.a.a(details), 0));
    TextView titleView = (TextView) view5;
    titleView.setId(R.id.cart_item_title);
    titleView.setEllipsize(TextUtils.TruncateAt.END);
    // The titleView is capped at one line with an ellipsis at the end, so long titles never push
    // the rows below downward.
    o.b(titleView, 1);
    titleView.setMaxLines(1);
    titleView.setTypeface(Typeface.DEFAULT_BOLD);
    a_2.a.a(details, view5);
    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(j_2.a(), j_2.b());
    Context context5 = details.getContext();
    i_2.a(context5, "context");
    titleParams.rightMargin = l.b(context5, 10);
    titleView.setLayoutParams(titleParams);

    View view6 = b_2.i_4.g().invoke(a_2.a.a(a_2.a.a(details), 0));
    TextView descriptionView = (TextView) view6;
    descriptionView.setId(R.id.cart_item_description);
    descriptionView.setEllipsize(TextUtils.TruncateAt.END);
    // The description may wrap to two lines before being cut off with an ellipsis.
    descriptionView.setMaxLines(2);
    a_2.a.a(details, view6);
    LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(j_2.a(), j_2.b());
    Context context6 = details.getContext();
    i_2.a(context6, "context");
    descriptionParams.rightMargin = l.b(context6, 10);
    descriptionView.setLayoutParams(descriptionParams);

    View view7 = b_2.i_4.h().invoke(a_2.a.a(a_2.a.a(details), 0));
    a_2.a.a(details, view7);
    int spacerWidth = j_2.a();
    Context context7 = details.getContext();
    i_2.a(context7, "context");
    view7.setLayoutParams(new LinearLayout.LayoutParams(spacerWidth, l.b(context7, 15)));

    View view8 = b_2.i_4.g().invoke(a_2.a.a(a_2.a.a(details), 0));
    TextView articleNumberView = (TextView) view8;
    articleNumberView.setId(R.id.cart_item_article_number);
    o.b(articleNumberView, 1);
    // Style 2 is Typeface.ITALIC.
    articleNumberView.setTypeface(Typeface.defaultFromStyle(2));
    a_2.a.a(details, view8);
    articleNumberView.setLayoutParams(new LinearLayout.LayoutParams(j_2.a(), j_2.b()));

    View view9 = b_2.i_4.h().invoke(a_2.a.a(a_2.a.a(details), 0));
    a_2.a.a(details, view9);
    int spacerWidth1 = j_2.a();
    Context context8 = details.getContext();
    i_2.a(context8, "context");
    view9.setLayoutParams(new LinearLayout.LayoutParams(spacerWidth1, l.b(context8, 15)));

    // Header row with the amount and price labels
    View view10 = c_2.e_4.b().invoke(a_2.a.a(a_2.a.a(details), 0));
    z labelRow = (z) view10;
    labelRow.setOrientation(0);
    View view11 = b_2.i_4.g().invoke(a_2.a.a(a_2.a.a(labelRow), 0));
    TextView amountLabel = (TextView) view11;
    amountLabel.setText("Menge");
    a_2.a.a(labelRow, view11);
    Context context9 = labelRow.getContext();
    i_2.a(context9, "context");
    // A width of 0 with weight 1 against the price label's 0.75 splits the row 4:3 (about 57% and
    // 43%). The input row below uses the same weights so each label lines up over its field.
    LinearLayout.LayoutParams amountLabelParams = new LinearLayout.LayoutParams(l.b(context9, 0), j_2.b());
    amountLabelParams.weight = 1.0F;
    amountLabel.setLayoutParams(amountLabelParams);
    View view12 = b_2.i_4.g().invoke(a_2.a.a(a_2.a.a(labelRow), 0));
    TextView priceLabel = (TextView) view12;
    priceLabel.setText("Preis");
    a_2.a.a(labelRow, view12);
    Context context10 = labelRow.getContext();
    i_2.a(context10, "context");
    LinearLayout.LayoutParams priceLabelParams = new LinearLayout.LayoutParams(l.b(context10, 0), j_2.b());
    priceLabelParams.weight = 0.75F;
    priceLabel.setLayoutParams(priceLabelParams);
    a_2.a.a(details, view10);
    labelRow.setLayoutParams(new LinearLayout.LayoutParams(j_2.a(), j_2.b()));

    // Row with the amount input and the price field
    View view13 = c_2.e_4.b().invoke(a_2.a.a(a_2.a.a(details), 0));
    z inputRow = (z) view13;
    inputRow.setOrientation(0);
    View view14 = c_2.e_4.b().invoke(a_2.a.a(a_2.a.a(inputRow), 0));
    z amountLayout = (z) view14;
    View view15 = b_2.i_4.c().invoke(a_2.a.a(a_2.a.a(amountLayout), 0));
    EditText amountInput = (EditText) view15;
    amountInput.setId(R.id.cart_item_amount);
    // Input type 2 is InputType.TYPE_CLASS_NUMBER and IME option 6 is EditorInfo.IME_ACTION_DONE,
    // so the keyboard shows digits and a Done key.
    amountInput.setInputType(2);
    amountInput.setImeOptions(6);
    // Gravity 17 is Gravity.CENTER.
    amountInput.setGravity(17);
    CartListItemPriceUi$createView$1$1$2$9$1$1$1 clearFocusOnDone = new CartListItemPriceUi$createView$1$1$2$9$1$1$1(amountInput);
    // On Done the field loses focus, so any listener that watches focus changes on
    // cart_item_amount runs at that point.
    amountInput.setOnEditorActionListener(new CartListItemPriceUi$inlined$sam$i$android_widget_TextView_OnEditorActionListener$0(clearFocusOnDone));
    a_2.a.a(amountLayout, view15);
    Context context11 = amountLayout.getContext();
    i_2.a(context11, "context");
    amountInput.setLayoutParams(new LinearLayout.LayoutParams(l.b(context11, 100), j_2.b()));
    a_2.a.a(inputRow, view14);
    Context context12 = inputRow.getContext();
    i_2.a(context12, "context");
    LinearLayout.LayoutParams amountLayoutParams = new LinearLayout.LayoutParams(l.b(context12, 0), j_2.b());
    amountLayoutParams.weight = 1.0F;
    amountLayout.setLayoutParams(amountLayoutParams);

    View view16 = c_2.e_4.b().invoke(a_2.a.a(a_2.a.a(inputRow), 0));
    z priceLayout = (z) view16;
    View view17 = b_2.i_4.c().invoke(a_2.a.a(a_2.a.a(priceLayout), 0));
    EditText priceField = (EditText) view17;
    priceField.setId(R.id.cart_item_price);
    // The price field is disabled, so it displays a value but the user cannot edit it; input type
    // 1 is plain text.
    priceField.setEnabled(false);
    priceField.setInputType(1);
    priceField.setGravity(17);
    a_2.a.a(priceLayout, view17);
    Context context13 = priceLayout.getContext();
    i_2.a(context13, "context");
    priceField.setLayoutParams(new LinearLayout.LayoutParams(l.b(context13, 100), j_2.b()));
    a_2.a.a(inputRow, view16);
    Context context14 = inputRow.getContext();
    i_2.a(context14, "context");
    LinearLayout.LayoutParams priceLayoutParams = new LinearLayout.LayoutParams(l.b(context14, 0), j_2.b());
    priceLayoutParams.weight = 0.75F;
    priceLayout.setLayoutParams(priceLayoutParams);
    a_2.a.a(details, view13);
    inputRow.setLayoutParams(new LinearLayout.LayoutParams(j_2.a(), j_2.b()));

    View view18 = b_2.i_4.h().invoke(a_2.a.a(a_2.a.a(details), 0));
    a_2.a.a(details, view18);
    int spacerWidth2 = j_2.a();
    Context context15 = details.getContext();
    i_2.a(context15, "context");
    view18.setLayoutParams(new LinearLayout.LayoutParams(spacerWidth2, l.b(context15, 15)));

    // Divider line below the item
    View view19 = b_2.i_4.h().invoke(a_2.a.a(a_2.a.a(details), 0));
    o.b(view19, R.color.side_panel_header_divider_color);
    a_2.a.a(details, view19);
    int dividerWidth = j_2.a();
    Context context16 = details.getContext();
    i_2.a(context16, "context");
    // A 1 dp full-width view serves as the divider below the item.
    view19.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, l.b(context16, 1)));

    a_2.a.a(root, view4);
    Context context17 = root.getContext();
    i_2.a(context17, "context");
    // Width 0 with weight 1 lets the details column fill whatever the 10 dp bin column leaves.
    LinearLayout.LayoutParams detailsParams = new LinearLayout.LayoutParams(l.b(context17, 0), j_2.b());
    detailsParams.weight = 1.0F;
    details.setLayoutParams(detailsParams);
    // The finished root is added to the given ui last, after the whole tree has been built.
    a_2.a.a(ui, view);
    return view;
  }

  public CartListItemPriceUi() {
    super();
  }
}
