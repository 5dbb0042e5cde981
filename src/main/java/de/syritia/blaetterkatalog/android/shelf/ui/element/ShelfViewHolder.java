/*
 * Plain RecyclerView view holder that only wraps the given item view, with no binding logic of its
 * own.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ShelfViewHolder extends RecyclerView.ViewHolder {

	public ShelfViewHolder(final View itemView) {
		super(itemView);
	}

}
