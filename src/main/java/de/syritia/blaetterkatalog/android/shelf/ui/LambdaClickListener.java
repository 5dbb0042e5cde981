package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * Click listener that passes the clicked view to a function.
 */
public final class LambdaClickListener implements android.view.View.OnClickListener {
    /**
     * Invoked with the clicked view; its return value is ignored.
     */
    private final Function1 action;

    public LambdaClickListener(Function1 action) {
        super();
        this.action = action;
    }

    @Override
    public final void onClick(View it) {
        // Runs the function on the main thread for every click, with no debouncing.
        this.action.invoke(it);
    }

}
