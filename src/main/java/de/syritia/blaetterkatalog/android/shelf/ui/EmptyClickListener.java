/*
 * A shared one-argument function that does nothing. EditionDetailUi sets it as the overlay's click
 * handler, so taps there are consumed with no action.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class EmptyClickListener extends Lambda implements Function1 {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public Object invoke(Object view) {
        invoke((View) view);
        return Unit.INSTANCE;
    }

    EmptyClickListener() {
        super(1);
    }

    public final void invoke(View view) {
    }
}
