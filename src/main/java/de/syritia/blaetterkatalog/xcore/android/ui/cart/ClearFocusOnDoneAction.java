/*
 * A three-argument function object that clears an EditText's focus on the Done editor action. The
 * generic invoke unboxes its arguments and forwards them to the typed invoke. The typed invoke's
 * boolean comes back boxed, which suits EditorActionListenerAdapter, since that casts the result
 * to Boolean.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Clears the focus of the amount input when the "done" IME action (6) is triggered.
 */
final class ClearFocusOnDoneAction extends Lambda implements Function3 {
  /**
   * The input whose focus is cleared; it is fixed at construction.
   */
  final EditText $this_editText;

  /**
   * Only the Done action clears focus, but true is returned for every action, so all editor
   * actions count as handled and the default IME handling does not run.
   */
  public final boolean invoke(TextView view, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      this.$this_editText.clearFocus();
    }

    return true;
  }

  @Override
  public Object invoke(Object view, Object actionId, Object event) {
    // This is the generic entry point; actionId arrives boxed as a Number and is unboxed to an
    // int.
    return this.invoke((TextView) view, ((Number) actionId).intValue(), (KeyEvent) event);
  }

  /**
   * Stores the input to act on; it is read only when the Done action arrives.
   */
  ClearFocusOnDoneAction(EditText editText) {
    // The 3 is the arity: the function takes three arguments.
    super(3);
    this.$this_editText = editText;
  }
}
