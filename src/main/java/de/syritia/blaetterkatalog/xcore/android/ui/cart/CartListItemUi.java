/*
 * Builds one cart row's view tree in code with Anko factories instead of an XML layout. The root
 * is a horizontal row with a narrow column holding a bin icon and a weighted column holding the
 * text. The text column stacks a title, a description, a spacer, a row with the article number and
 * a numeric amount field, another spacer and a divider line. Each child is created from its
 * parent's context, added to that parent, and only then given LinearLayout params, since every
 * parent here is a LinearLayout. The IDs set here are how list holders later find these views.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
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

public final class CartListItemUi {

    public View createView(final AnkoContext<? extends View> ui) {
        // Fails fast on a null context holder before any view is built.
        Intrinsics.checkParameterIsNotNull(ui, "ui");
        // Theme id 0 leaves the context unwrapped, so the row uses the caller's theme; the same
        // holds for every child below.
        _LinearLayout root = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(ui), 0));
        root.setOrientation(LinearLayout.HORIZONTAL);
        // Only the sides and the top get padding; the bottom spacing comes from the spacer and the
        // divider at the end of the content column.
        CustomViewPropertiesKt.setHorizontalPadding(root, DimensionsKt.dimen(root.getContext(), R.dimen.padding_normal));
        CustomViewPropertiesKt.setTopPadding(root, DimensionsKt.dimen(root.getContext(), R.dimen.padding_normal));

        // Delete button
        _LinearLayout binLayout = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(root), 0));
        binLayout.setId(R.id.cart_item_bin_layout);

        ImageView bin = $$Anko$Factories$Sdk27View.INSTANCE.getIMAGE_VIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(binLayout), 0));
        // Tints the bin icon with the app's base tint color rather than the drawable's own colors.
        bin.setColorFilter(ContextCompat.getColor(bin.getContext(), R.color.base_tint_color));
        bin.setId(R.id.cart_item_bin);
        bin.setImageResource(R.drawable.trashcan);
        AnkoInternals.INSTANCE.addView(binLayout, bin);
        LinearLayout.LayoutParams binParams = new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getWrapContent(), CustomLayoutPropertiesKt.getWrapContent());
        // Centers the icon vertically inside the bin column, which is as tall as the row.
        binParams.gravity = Gravity.CENTER_VERTICAL;
        bin.setLayoutParams(binParams);

        AnkoInternals.INSTANCE.addView(root, binLayout);
        // The bin column is a fixed 10dp wide and matches the row height, so the icon stays
        // centered however tall the text makes the row.
        binLayout.setLayoutParams(new LinearLayout.LayoutParams(
                DimensionsKt.dip(root.getContext(), 10),
                CustomLayoutPropertiesKt.getMatchParent())
        );

        // Title, description, article number and amount
        _LinearLayout content = $$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(root), 0));
        CustomViewPropertiesKt.setLeftPadding(content, DimensionsKt.dimen(content.getContext(), R.dimen.padding_normal));
        CustomViewPropertiesKt.setRightPadding(content, DimensionsKt.dimen(content.getContext(), R.dimen.padding_normal));

        TextView title = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(content), 0));
        title.setId(R.id.cart_item_title);
        // The title is held to exactly one line and cut off with an ellipsis at the end, so long
        // names never change the row height.
        title.setEllipsize(TextUtils.TruncateAt.END);
        Sdk27PropertiesKt.setLines(title, 1);
        title.setMaxLines(1);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        AnkoInternals.INSTANCE.addView(content, title);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent());
        // Title and description keep 10dp clear of the content column's right edge.
        titleParams.rightMargin = DimensionsKt.dip(content.getContext(), 10);
        title.setLayoutParams(titleParams);

        TextView description = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(content), 0));
        description.setId(R.id.cart_item_description);
        description.setEllipsize(TextUtils.TruncateAt.END);
        // The description may wrap to a second line, and anything past two lines is ellipsized.
        description.setMaxLines(2);
        AnkoInternals.INSTANCE.addView(content, description);
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent());
        descriptionParams.rightMargin = DimensionsKt.dip(content.getContext(), 10);
        description.setLayoutParams(descriptionParams);

        // Empty 15dp view that separates the text from the amount row.
        View topSpacer = $$Anko$Factories$Sdk27View.INSTANCE.getVIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(content), 0));
        AnkoInternals.INSTANCE.addView(content, topSpacer);
        topSpacer.setLayoutParams(new LinearLayout.LayoutParams(
                CustomLayoutPropertiesKt.getMatchParent(), DimensionsKt.dip(content.getContext(), 15))
        );

        _LinearLayout amountRow = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(content), 0));
        amountRow.setOrientation(LinearLayout.HORIZONTAL);

        TextView articleNumber = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(amountRow), 0));
        articleNumber.setId(R.id.cart_item_article_number);
        Sdk27PropertiesKt.setLines(articleNumber, 1);
        articleNumber.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        AnkoInternals.INSTANCE.addView(amountRow, articleNumber);
        // A width of 0 with weight 1 gives the article number all the width left after the 100dp
        // amount field.
        LinearLayout.LayoutParams articleNumberParams = new LinearLayout.LayoutParams(DimensionsKt.dip(amountRow.getContext(), 0), CustomLayoutPropertiesKt.getWrapContent());
        articleNumberParams.weight = 1.0f;
        articleNumber.setLayoutParams(articleNumberParams);

        final EditText amount = $$Anko$Factories$Sdk27View.INSTANCE.getEDIT_TEXT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(amountRow), 0));
        amount.setId(R.id.cart_item_amount);
        // A numeric keyboard, with a Done action instead of a newline.
        amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        amount.setImeOptions(EditorInfo.IME_ACTION_DONE);
        amount.setGravity(Gravity.CENTER);

        // Returns true for every action, so the editor event is always consumed, Done or not.
        amount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // On Done, clearing focus ends editing of the amount.
                    amount.clearFocus();
                }
                return true;
            }
        });

        AnkoInternals.INSTANCE.addView(amountRow, amount);
        amount.setLayoutParams(new LinearLayout.LayoutParams(DimensionsKt.dip(amountRow.getContext(), 100), CustomLayoutPropertiesKt.getWrapContent()));

        AnkoInternals.INSTANCE.addView(content, amountRow);
        amountRow.setLayoutParams(new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));

        View bottomSpacer = $$Anko$Factories$Sdk27View.INSTANCE.getVIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(content), 0));
        AnkoInternals.INSTANCE.addView(content, bottomSpacer);
        bottomSpacer.setLayoutParams(new LinearLayout.LayoutParams(
                CustomLayoutPropertiesKt.getMatchParent(),
                DimensionsKt.dip(content.getContext(), 15)
        ));

        View divider = $$Anko$Factories$Sdk27View.INSTANCE.getVIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(content), 0));
        // A 1dp line in the side panel divider color closes off the row.
        Sdk27PropertiesKt.setBackgroundResource(divider, R.color.side_panel_header_divider_color);
        AnkoInternals.INSTANCE.addView(content, divider);
        divider.setLayoutParams(new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), DimensionsKt.dip(content.getContext(), 1)));

        AnkoInternals.INSTANCE.addView(root, content);
        // Zero width with weight 1 lets the content column fill all the width beside the 10dp bin
        // column.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(DimensionsKt.dip(root.getContext(), 0), CustomLayoutPropertiesKt.getWrapContent());
        contentParams.weight = 1.0f;
        content.setLayoutParams(contentParams);

        // The root is attached to the Anko context before it is returned to the caller.
        AnkoInternals.INSTANCE.addView(ui, root);

        return root;
    }
}
