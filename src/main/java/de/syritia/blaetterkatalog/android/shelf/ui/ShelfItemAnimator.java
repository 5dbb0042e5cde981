/*
 * Skips change animations for shelf items: each change is reported finished at once, so an updated
 * item swaps in without a cross-fade.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public class ShelfItemAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 RecyclerView.ItemAnimator.ItemHolderInfo preInfo,
                                 RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        dispatchChangeFinished(oldHolder, Boolean.TRUE.booleanValue());
        // A holder reused for both states is finished only once, as the old item.
        if (oldHolder != newHolder) {
            dispatchChangeFinished(newHolder, Boolean.FALSE.booleanValue());
        }

        // False tells RecyclerView that nothing was queued for runPendingAnimations.
        return false;
    }
}
