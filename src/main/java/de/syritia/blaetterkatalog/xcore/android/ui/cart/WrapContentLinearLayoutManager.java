/*
 * Vertical or horizontal list layout manager. Its constructors forward to LinearLayoutManager and
 * add null checks, and its layout pass catches index errors.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

/**
 * LinearLayoutManager that catches and logs an IndexOutOfBoundsException thrown while
 * laying out its children.
 */
public final class WrapContentLinearLayoutManager extends LinearLayoutManager {
    /**
     * Uses the base defaults: vertical and not reversed.
     */
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    /**
     * Constructor used when the manager is inflated from XML; here the attributes must be
     * non-null.
     */
    public WrapContentLinearLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only state is checked for null; recycler goes to the base class unchecked.
        Intrinsics.checkParameterIsNotNull(state, "state");
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Timber.e("meet a IOOBE in RecyclerView%s", e);
        }
    }
}
