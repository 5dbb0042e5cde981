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

import j.a.a.b_2;
import j.a.a.c_2;
import j.a.a.j_2;
import j.a.a.k0.a_2;
import j.a.a.k_2;
import j.a.a.o;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoContext;
import org.jetbrains.anko._LinearLayout;

/**
 * Builds one cart row in code: a delete icon column on the left and a weighted content column
 * holding title, description, article number, amount field and a divider.
 */
public final class CartListItemUi {

    public View createView(final AnkoContext<? extends View> ui) {
        Intrinsics.d(ui, "ui");
        _LinearLayout root = c_2.e_4.b().invoke(a_2.a.a(a_2.a.a(ui), 0));
        root.setOrientation(0);
        k_2.a(root, j.a.a.l.a(root.getContext(), R.dimen.padding_normal));
        k_2.d(root, j.a.a.l.a(root.getContext(), R.dimen.padding_normal));

        // Delete button
        _LinearLayout binLayout = c_2.e_4.b().invoke(a_2.a.a(a_2.a.a(root), 0));
        // The bin layout and icon carry ids so a view holder can look them up after this view is
        // built.
        binLayout.setId(R.id.cart_item_bin_layout);

        ImageView bin = b_2.i_4.d().invoke(a_2.a.a(a_2.a.a(binLayout), 0));
        bin.setColorFilter(ContextCompat.getColor(bin.getContext(), R.color.base_tint_color));
        bin.setId(R.id.cart_item_bin);
        bin.setImageResource(R.drawable.trashcan);
        a_2.a.a(binLayout, bin);
        LinearLayout.LayoutParams binParams = new LinearLayout.LayoutParams(j_2.b(), j_2.b());
        binParams.gravity = Gravity.CENTER_VERTICAL;
        bin.setLayoutParams(binParams);

        // Each child is added to its parent before its LayoutParams are set, so the params are
        // always LinearLayout.LayoutParams matching the parent type.
        a_2.a.a(root, binLayout);
        binLayout.setLayoutParams(new LinearLayout.LayoutParams(
                j.a.a.l.b(root.getContext(), 10),
                j_2.a())
        );

        // Title, description, article number and amount
        _LinearLayout content = j.a.a.a_2.b_4.a().invoke(a_2.a.a(a_2.a.a(root), 0));
        k_2.b(content, j.a.a.l.a(content.getContext(), R.dimen.padding_normal));
        k_2.c(content, j.a.a.l.a(content.getContext(), R.dimen.padding_normal));

        TextView title = b_2.i_4.g().invoke(a_2.a.a(a_2.a.a(content), 0));
        title.setId(R.id.cart_item_title);
        title.setEllipsize(TextUtils.TruncateAt.END);
        o.b(title, 1);
        title.setMaxLines(1);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        a_2.a.a(content, title);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(j_2.a(), j_2.b());
        titleParams.rightMargin = j.a.a.l.b(content.getContext(), 10);
        title.setLayoutParams(titleParams);

        TextView description = b_2.i_4.g().invoke(a_2.a.a(a_2.a.a(content), 0));
        description.setId(R.id.cart_item_description);
        description.setEllipsize(TextUtils.TruncateAt.END);
        description.setMaxLines(2);
        a_2.a.a(content, description);
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(j_2.a(), j_2.b());
        descriptionParams.rightMargin = j.a.a.l.b(content.getContext(), 10);
        description.setLayoutParams(descriptionParams);

        View topSpacer = b_2.i_4.h().invoke(a_2.a.a(a_2.a.a(content), 0));
        a_2.a.a(content, topSpacer);
        topSpacer.setLayoutParams(new LinearLayout.LayoutParams(
                j_2.a(), j.a.a.l.b(content.getContext(), 15))
        );

        _LinearLayout amountRow = c_2.e_4.b().invoke(a_2.a.a(a_2.a.a(content), 0));
        amountRow.setOrientation(0);

        TextView articleNumber = b_2.i_4.g().invoke(a_2.a.a(a_2.a.a(amountRow), 0));
        articleNumber.setId(R.id.cart_item_article_number);
        o.b(articleNumber, 1);
        articleNumber.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        a_2.a.a(amountRow, articleNumber);
        // Zero width plus weight 1 lets the article number fill the row, leaving the fixed-width
        // amount field on the right.
        LinearLayout.LayoutParams articleNumberParams = new LinearLayout.LayoutParams(j.a.a.l.b(amountRow.getContext(), 0), j_2.b());
        articleNumberParams.weight = 1.0f;
        articleNumber.setLayoutParams(articleNumberParams);

        final EditText amount = b_2.i_4.c().invoke(a_2.a.a(a_2.a.a(amountRow), 0));
        amount.setId(R.id.cart_item_amount);
        // Only digits can be typed, and the keyboard shows a Done key instead of a newline.
        amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        amount.setImeOptions(EditorInfo.IME_ACTION_DONE);
        amount.setGravity(Gravity.CENTER);

        amount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // On Done the field loses focus, which lets focus-change listeners see the final
                // amount.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    amount.clearFocus();
                }
                // Returns true for every action, so the default editor handling never runs,
                // including closing the keyboard.
                return true;
            }
        });

        a_2.a.a(amountRow, amount);
        amount.setLayoutParams(new LinearLayout.LayoutParams(j.a.a.l.b(amountRow.getContext(), 100), j_2.b()));

        a_2.a.a(content, amountRow);
        amountRow.setLayoutParams(new LinearLayout.LayoutParams(j_2.a(), j_2.b()));

        View bottomSpacer = b_2.i_4.h().invoke(a_2.a.a(a_2.a.a(content), 0));
        a_2.a.a(content, bottomSpacer);
        bottomSpacer.setLayoutParams(new LinearLayout.LayoutParams(
                j_2.a(),
                j.a.a.l.b(content.getContext(), 15)
        ));

        View divider = b_2.i_4.h().invoke(a_2.a.a(a_2.a.a(content), 0));
        // A one-pixel-high view with this background acts as the separator line under each row.
        o.b(divider, R.color.side_panel_header_divider_color);
        a_2.a.a(content, divider);
        divider.setLayoutParams(new LinearLayout.LayoutParams(j_2.a(), j.a.a.l.b(content.getContext(), 1)));

        a_2.a.a(root, content);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(j.a.a.l.b(root.getContext(), 0), j_2.b());
        contentParams.weight = 1.0f;
        content.setLayoutParams(contentParams);

        // Adding the root to the AnkoContext attaches the finished tree; the same root is returned
        // to the caller.
        a_2.a.a(ui, root);

        return root;
    }
}
