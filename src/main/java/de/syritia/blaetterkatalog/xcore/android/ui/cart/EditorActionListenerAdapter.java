/*
 * Lets a three-argument function serve as an editor-action listener. Each action is forwarded to
 * the function, and the function's result becomes the listener's "handled" flag.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.view.KeyEvent;
import android.widget.TextView;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a three-argument function to TextView.OnEditorActionListener so it can be passed to
 * setOnEditorActionListener.
 */
public final class EditorActionListenerAdapter implements TextView.OnEditorActionListener {
  private final Function3 function;

  public EditorActionListenerAdapter(Function3 function) {
    this.function = function;
  }

  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    // The int actionId is boxed on the way in, so the function receives an Integer.
    Object result = this.function.invoke(view, actionId, event);
    // A null result throws here, from the Kotlin runtime check, before the cast is reached.
    Intrinsics.checkExpressionValueIsNotNull(result, "invoke(...)");
    // The function must return a Boolean; any other result makes this cast throw.
    return (Boolean) result;
  }
}
