/*
 * Chooses a default cover drawable for a catalog element. It matches the element's runtime class
 * name against one string array resource and takes the drawable at the same index from a second
 * array. A null element or an unmatched class falls back to a fixed drawable. On API levels below
 * Lollipop, getCoverDrawable then tints the two layers of the result in code.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class CoverDrawableProvider {

	private Drawable resolveCoverDrawable(Element item, Context context) {
		if (item == null) {
			return getFallbackDrawable(context);
		}

		// The names array and the drawables array are read in parallel, so both resources must
		// list their entries in the same order.
		TypedArray names = context.getResources().obtainTypedArray(R.array.element_default_cover_name);

		for (int i = 0; i < names.length(); i++) {
			// The fully qualified runtime class name is compared, so a subclass does not match an
			// entry written for its parent class.
			if (item.getClass().getName().equals(names.getString(i))) {
				// Each TypedArray is recycled before returning, on both the match path and the
				// fallback path.
				names.recycle();
				TypedArray drawables = context.getResources().obtainTypedArray(R.array.element_default_cover);
				Drawable drawable = drawables.getDrawable(i);
				drawables.recycle();
				return drawable;
			}
		}

		names.recycle();

		return getFallbackDrawable(context);
	}

	public Drawable getCoverDrawable(Element item, Context context) {
		Drawable drawable = resolveCoverDrawable(item, context);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			tintLayers(drawable, context);
		}

		return drawable;
	}

	/**
	 * Tints the two layers of the drawable programmatically (used before Lollipop only).
	 */
	private void tintLayers(final Drawable drawable, Context context) {
		if (drawable instanceof LayerDrawable) {
			LayerDrawable layerDrawable = (LayerDrawable) drawable;

			// Only a drawable with exactly two layers is tinted: layer 0 gets the base tint color
			// and layer 1 gets the disabled tint color. Other drawables pass through unchanged.
			if (layerDrawable.getNumberOfLayers() == 2) {
				Drawable drawableFace = layerDrawable.getDrawable(0);
				drawableFace = DrawableCompat.wrap(drawableFace);
				DrawableCompat.setTint(drawableFace, ContextCompat.getColor(context, R.color.base_tint_color));

				Drawable drawableText = layerDrawable.getDrawable(1);
				drawableText = DrawableCompat.wrap(drawableText);
				DrawableCompat.setTint(drawableText, ContextCompat.getColor(context, R.color.base_tint_color_disabled));
			}
		}
	}

	private Drawable getFallbackDrawable(Context context) {
		return AppCompatResources.getDrawable(context, R.drawable.element_default_cover_fallback);
	}

}
