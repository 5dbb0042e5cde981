package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.view.KeyEvent;
import android.widget.TextView;

import i.z.c.q;
import i.z.d.i_2;

/**
 * Adapts a three-argument function to TextView.OnEditorActionListener so it can be passed to
 * setOnEditorActionListener.
 */
public final class CartListItemPriceUi$inlined$sam$i$android_widget_TextView_OnEditorActionListener$0 implements TextView.OnEditorActionListener {
  private final q function;

  public CartListItemPriceUi$inlined$sam$i$android_widget_TextView_OnEditorActionListener$0(q function) {
    this.function = function;
  }

  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    Object result = this.function.invoke(view, actionId, event);
    i_2.a(result, "invoke(...)");
    // The function must return a Boolean; any other result makes this cast throw.
    return (Boolean) result;
  }
}
