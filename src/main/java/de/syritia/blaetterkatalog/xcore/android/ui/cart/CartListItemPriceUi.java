/*
 * Builds one cart row's view tree in code: a narrow trash-bin column on the left and a details
 * column holding the title, description, article number, a labelled amount and price row, and a
 * divider. createView creates each view through Anko factories, adds it to its parent, and only
 * then sets layout params typed for that parent. It ends by attaching the root to the given
 * AnkoContext. The class keeps no fields, so the view ids set here are the only way callers can
 * reach the inner views of the returned root. The label row and the input row use the same weight
 * split so their columns line up.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.syritia.blaetterkatalog.xcore.android.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.$$Anko$Factories$CustomViews;
import org.jetbrains.anko.$$Anko$Factories$Sdk27View;
import org.jetbrains.anko.$$Anko$Factories$Sdk27ViewGroup;
import org.jetbrains.anko.AnkoContext;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * UI for the cart item's price and amount section.
 */
public final class CartListItemPriceUi {
  /**
   * Returns the horizontal root LinearLayout after adding it to ui. Each call builds a fresh,
   * independent tree.
   */
  public View createView(AnkoContext<? extends View> ui) {
    // A null ui fails here with an exception before any view is created.
    Intrinsics.checkParameterIsNotNull(ui, "ui");
    // wrapContextIfNeeded with theme 0 is used for every child below as well, so all views share
    // the context taken from their direct parent.
    View view = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(ui), 0));
    _LinearLayout root = (_LinearLayout) view;
    root.setOrientation(LinearLayout.HORIZONTAL);
    int padding_normal = R.dimen.padding_normal;
    Context context = root.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context, "context");
    // dimen reads a pixel size from a resource, unlike dip below, which scales a dp count by
    // screen density. The same padding_normal value pads left, right and top, but not the bottom.
    CustomViewPropertiesKt.setHorizontalPadding(root, DimensionsKt.dimen(context, padding_normal));
    int padding_normal1 = R.dimen.padding_normal;
    Context context1 = root.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context1, "context");
    CustomViewPropertiesKt.setTopPadding(root, DimensionsKt.dimen(context1, padding_normal1));

    // Trash bin icon
    View view1 = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(root), 0));
    // This wrapper is what root lays out, at 10 dp wide and full height; the bin icon inside it is
    // wrap_content and centred by its own gravity.
    LinearLayout layout = (LinearLayout) view1;
    layout.setId(R.id.cart_item_bin_layout);
    int trashcan = R.drawable.trashcan;
    View view2 = $$Anko$Factories$Sdk27View.INSTANCE.getIMAGE_VIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(layout), 0));
    ImageView view3 = (ImageView) view2;
    // Tints the drawable with base_tint_color. The color is resolved from the image view's own
    // context, so it follows that context's resources.
    view3.setColorFilter(ContextCompat.getColor(view3.getContext(), R.color.base_tint_color));
    view3.setId(R.id.cart_item_bin);
    view3.setImageResource(trashcan);
    AnkoInternals.INSTANCE.addView(layout, view2);
    LinearLayout.LayoutParams binParams = new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getWrapContent(), CustomLayoutPropertiesKt.getWrapContent());
    // Raw gravity flag applied to the icon inside its LinearLayout wrapper.
    binParams.gravity = 16;
    view3.setLayoutParams(binParams);
    AnkoInternals.INSTANCE.addView(root, view1);
    Context context2 = root.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context2, "context");
    // The 10 dp width becomes pixels by density: at density 2.0 it is 20 px, at 3.0 it is 30 px.
    layout.setLayoutParams(new LinearLayout.LayoutParams(DimensionsKt.dip(context2, 10), CustomLayoutPropertiesKt.getMatchParent()));

    // Item details column
    View view4 = $$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(root), 0));
    // Vertical column that stacks title, description, article number, spacers, the two price rows
    // and the divider in the order they are added.
    _LinearLayout details = (_LinearLayout) view4;
    int padding_normal2 = R.dimen.padding_normal;
    Context context3 = details.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context3, "context");
    CustomViewPropertiesKt.setLeftPadding(details, DimensionsKt.dimen(context3, padding_normal2));
    int padding_normal3 = R.dimen.padding_normal;
    Context context4 = details.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context4, "context");
    CustomViewPropertiesKt.setRightPadding(details, DimensionsKt.dimen(context4, padding_normal3));

    View view5 = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(details), 0));
    TextView titleView = (TextView) view5;
    titleView.setId(R.id.cart_item_title);
    // Lines and maxLines of 1 plus END ellipsize keep a long title to a single line ending in an
    // ellipsis, so every row keeps the same title height.
    titleView.setEllipsize(TextUtils.TruncateAt.END);
    Sdk27PropertiesKt.setLines(titleView, 1);
    titleView.setMaxLines(1);
    titleView.setTypeface(Typeface.DEFAULT_BOLD);
    AnkoInternals.INSTANCE.addView(details, view5);
    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent());
    Context context5 = details.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context5, "context");
    // The 10 dp right margin is on top of the column's right padding_normal, so text stops short
    // of the row edge.
    titleParams.rightMargin = DimensionsKt.dip(context5, 10);
    titleView.setLayoutParams(titleParams);

    View view6 = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(details), 0));
    TextView descriptionView = (TextView) view6;
    descriptionView.setId(R.id.cart_item_description);
    descriptionView.setEllipsize(TextUtils.TruncateAt.END);
    // Description may wrap to two lines; anything longer is cut with an ellipsis at the end,
    // because ellipsize was set just above.
    descriptionView.setMaxLines(2);
    AnkoInternals.INSTANCE.addView(details, view6);
    LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent());
    Context context6 = details.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context6, "context");
    descriptionParams.rightMargin = DimensionsKt.dip(context6, 10);
    descriptionView.setLayoutParams(descriptionParams);

    // Empty view used only as a 15 dp vertical gap between the description and the article number.
    View view7 = $$Anko$Factories$Sdk27View.INSTANCE.getVIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(details), 0));
    AnkoInternals.INSTANCE.addView(details, view7);
    int spacerWidth = CustomLayoutPropertiesKt.getMatchParent();
    Context context7 = details.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context7, "context");
    view7.setLayoutParams(new LinearLayout.LayoutParams(spacerWidth, DimensionsKt.dip(context7, 15)));

    View view8 = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(details), 0));
    TextView articleNumberView = (TextView) view8;
    articleNumberView.setId(R.id.cart_item_article_number);
    Sdk27PropertiesKt.setLines(articleNumberView, 1);
    // Style flag passed as a raw int to pick a built-in typeface variant for the article number.
    articleNumberView.setTypeface(Typeface.defaultFromStyle(2));
    AnkoInternals.INSTANCE.addView(details, view8);
    articleNumberView.setLayoutParams(new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));

    // Second 15 dp gap, separating the article number from the amount and price labels.
    View view9 = $$Anko$Factories$Sdk27View.INSTANCE.getVIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(details), 0));
    AnkoInternals.INSTANCE.addView(details, view9);
    int spacerWidth1 = CustomLayoutPropertiesKt.getMatchParent();
    Context context8 = details.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context8, "context");
    view9.setLayoutParams(new LinearLayout.LayoutParams(spacerWidth1, DimensionsKt.dip(context8, 15)));

    // Header row with the amount and price labels
    View view10 = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(details), 0));
    _LinearLayout labelRow = (_LinearLayout) view10;
    labelRow.setOrientation(LinearLayout.HORIZONTAL);
    View view11 = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(labelRow), 0));
    TextView amountLabel = (TextView) view11;
    amountLabel.setText("Menge");
    AnkoInternals.INSTANCE.addView(labelRow, view11);
    Context context9 = labelRow.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context9, "context");
    // Width 0 with weight 1.0 lets the weight decide the width. Paired with the price label's 0.75
    // in the same row, the label takes 1/1.75 of the row's free width.
    LinearLayout.LayoutParams amountLabelParams = new LinearLayout.LayoutParams(DimensionsKt.dip(context9, 0), CustomLayoutPropertiesKt.getWrapContent());
    amountLabelParams.weight = 1.0F;
    amountLabel.setLayoutParams(amountLabelParams);
    View view12 = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(labelRow), 0));
    TextView priceLabel = (TextView) view12;
    priceLabel.setText("Preis");
    AnkoInternals.INSTANCE.addView(labelRow, view12);
    Context context10 = labelRow.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context10, "context");
    LinearLayout.LayoutParams priceLabelParams = new LinearLayout.LayoutParams(DimensionsKt.dip(context10, 0), CustomLayoutPropertiesKt.getWrapContent());
    // With weights 1.0 and 0.75, a 350 px row splits into 200 px for the amount label and 150 px
    // for this price label.
    priceLabelParams.weight = 0.75F;
    priceLabel.setLayoutParams(priceLabelParams);
    AnkoInternals.INSTANCE.addView(details, view10);
    labelRow.setLayoutParams(new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));

    // Row with the amount input and the price field
    View view13 = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(details), 0));
    // Repeats the label row's 1.0 / 0.75 weight split, so each input sits under its label.
    _LinearLayout inputRow = (_LinearLayout) view13;
    inputRow.setOrientation(LinearLayout.HORIZONTAL);
    View view14 = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(inputRow), 0));
    _LinearLayout amountLayout = (_LinearLayout) view14;
    View view15 = $$Anko$Factories$Sdk27View.INSTANCE.getEDIT_TEXT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(amountLayout), 0));
    EditText amountInput = (EditText) view15;
    amountInput.setId(R.id.cart_item_amount);
    // TYPE_CLASS_NUMBER asks the keyboard for digits only. IME_ACTION_DONE gives its action key a
    // done action, which the listener set two lines below receives.
    amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    amountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
    amountInput.setGravity(Gravity.CENTER);
    ClearFocusOnDoneAction clearFocusOnDone = new ClearFocusOnDoneAction(amountInput);
    // Wraps a ClearFocusOnDoneAction built around this same EditText in an
    // EditorActionListenerAdapter and installs it as the editor action listener.
    amountInput.setOnEditorActionListener(new EditorActionListenerAdapter(clearFocusOnDone));
    AnkoInternals.INSTANCE.addView(amountLayout, view15);
    Context context11 = amountLayout.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context11, "context");
    // The input is a fixed 100 dp inside a weighted wrapper. The wrapper takes its share of the
    // row, and the input keeps its width and sits at the wrapper's start.
    amountInput.setLayoutParams(new LinearLayout.LayoutParams(DimensionsKt.dip(context11, 100), CustomLayoutPropertiesKt.getWrapContent()));
    AnkoInternals.INSTANCE.addView(inputRow, view14);
    Context context12 = inputRow.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context12, "context");
    LinearLayout.LayoutParams amountLayoutParams = new LinearLayout.LayoutParams(DimensionsKt.dip(context12, 0), CustomLayoutPropertiesKt.getWrapContent());
    amountLayoutParams.weight = 1.0F;
    amountLayout.setLayoutParams(amountLayoutParams);

    View view16 = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(inputRow), 0));
    _LinearLayout priceLayout = (_LinearLayout) view16;
    View view17 = $$Anko$Factories$Sdk27View.INSTANCE.getEDIT_TEXT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(priceLayout), 0));
    EditText priceField = (EditText) view17;
    priceField.setId(R.id.cart_item_price);
    // Disabled, so the user cannot edit the price here; it only shows text that code sets through
    // the cart_item_price id. The text input type lets it hold non-numeric characters.
    priceField.setEnabled(false);
    priceField.setInputType(InputType.TYPE_CLASS_TEXT);
    priceField.setGravity(Gravity.CENTER);
    AnkoInternals.INSTANCE.addView(priceLayout, view17);
    Context context13 = priceLayout.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context13, "context");
    priceField.setLayoutParams(new LinearLayout.LayoutParams(DimensionsKt.dip(context13, 100), CustomLayoutPropertiesKt.getWrapContent()));
    // Added after the amount wrapper, so the price column sits to its right; adding in the other
    // order would swap the columns under the labels.
    AnkoInternals.INSTANCE.addView(inputRow, view16);
    Context context14 = inputRow.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context14, "context");
    LinearLayout.LayoutParams priceLayoutParams = new LinearLayout.LayoutParams(DimensionsKt.dip(context14, 0), CustomLayoutPropertiesKt.getWrapContent());
    priceLayoutParams.weight = 0.75F;
    priceLayout.setLayoutParams(priceLayoutParams);
    AnkoInternals.INSTANCE.addView(details, view13);
    inputRow.setLayoutParams(new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));

    // Third 15 dp gap, placed between the input row and the divider.
    View view18 = $$Anko$Factories$Sdk27View.INSTANCE.getVIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(details), 0));
    AnkoInternals.INSTANCE.addView(details, view18);
    int spacerWidth2 = CustomLayoutPropertiesKt.getMatchParent();
    Context context15 = details.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context15, "context");
    view18.setLayoutParams(new LinearLayout.LayoutParams(spacerWidth2, DimensionsKt.dip(context15, 15)));

    // Divider line below the item
    View view19 = $$Anko$Factories$Sdk27View.INSTANCE.getVIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(details), 0));
    // A 1 dp full-width view filled with the divider color marks the end of the details column; it
    // does not reach under the bin column.
    Sdk27PropertiesKt.setBackgroundResource(view19, R.color.side_panel_header_divider_color);
    AnkoInternals.INSTANCE.addView(details, view19);
    int dividerWidth = CustomLayoutPropertiesKt.getMatchParent();
    Context context16 = details.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context16, "context");
    view19.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, DimensionsKt.dip(context16, 1)));

    AnkoInternals.INSTANCE.addView(root, view4);
    Context context17 = root.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context17, "context");
    // Width 0 with weight 1.0 gives the details column all of root's width left after its
    // horizontal padding and the 10 dp bin column.
    LinearLayout.LayoutParams detailsParams = new LinearLayout.LayoutParams(DimensionsKt.dip(context17, 0), CustomLayoutPropertiesKt.getWrapContent());
    detailsParams.weight = 1.0F;
    details.setLayoutParams(detailsParams);
    // Attaches the finished root to the AnkoContext. It is then returned so the caller can keep or
    // bind it.
    AnkoInternals.INSTANCE.addView(ui, view);
    return view;
  }

  /**
   * No state to set up, so one instance can build any number of rows.
   */
  public CartListItemPriceUi() {
    super();
  }
}
