/*
 * Edition row that adds a read button and shows a purchasable product's short info on the download
 * control. After the base bind, the control's text is reset and then set from the first
 * single-retail product. The read button is then re-evaluated from purchase state and preview URL.
 * A price change in a change set replaces the control's text.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Product;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.ElementActionForwarder;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfChangeSet;

import security.client.android.core.auth.session.service.SecurityService;

public class ReadButtonEditionViewHolder extends EditionViewHolder {

	private Button readButton;

	public ReadButtonEditionViewHolder(View view, final ElementActionForwarder listener, Translator strings, Settings settings,
									   SecurityService userSession, Boolean allowExtras, Boolean allowPurchase) {
		super(view, listener, strings, settings, userSession, allowExtras, allowPurchase);

		readButton = (Button) view.findViewById(R.id.read);
		// Uses the light sans-serif typeface for the button label.
		readButton.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
		readButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getListener() != null) getListener().onActionRequested(getElement());
			}
		});
	}

	private boolean isReadButtonHidden() {
		// Only INVISIBLE counts as hidden; a button set to GONE would never be shown again by the
		// show methods.
		return readButton != null && readButton.getVisibility() == View.INVISIBLE;
	}

	private void showPreviewButton() {
		if (isReadButtonHidden() && getElement().getPreviewUrl() != null && !getElement().getPreviewUrl().isEmpty()) {
			readButton.setText(getStrings().translate(R.string.common_kiosk_button_preview));
			readButton.setVisibility(View.VISIBLE);
		}
	}

	private void showReadButton() {
		if (isReadButtonHidden() && getElement().isPurchased()) {
			readButton.setText(getStrings().translate(R.string.common_kiosk_button_read));
			readButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void bind(Shelf shelf, ElementWrapper wrapper, CoverImageRepository coverImageLoader) {
		super.bind(shelf, wrapper, coverImageLoader);

		getDownloadControl().resetButtonText();
		// Forced visible after super.bind, overriding the base class's show or hide decision for
		// this row type.
		getDownloadControl().setVisibility(View.VISIBLE);

		if (getElement() instanceof ElementCatalog) {
			Product product = findFirstPurchasable((ElementCatalog) getElement());
			if (product != null) {
				getDownloadControl().setButtonText(product.getShortInfo());
			}
		}

		resetReadButton();
	}

	/**
	 * Order matters: hiding first lets showReadButton claim the button for purchased elements.
	 * showPreviewButton then sees it visible and does nothing. A purchased element with a preview
	 * URL gets the read label, and an unpurchased one gets the preview label. With neither, the
	 * button stays invisible but keeps its space.
	 */
	public void resetReadButton() {
		if (readButton != null) {
			readButton.setVisibility(View.INVISIBLE);
			showReadButton();
			showPreviewButton();
		}
	}

	@Override
	public void applyUpdate(ShelfChangeSet changeSet) {
		super.applyUpdate(changeSet);

		if (changeSet.hasChange("PRODUCT_PRICE_CHANGED")) {
			String description = (String) changeSet.getValue("PRODUCT_PRICE_CHANGED");

			// The description replaces whatever short info bind put on the control.
			getDownloadControl().setButtonText(description);
		}
	}

	/**
	 * Returns the first single retail product of the catalog.
	 *
	 * @return the {@link Product} or {@code null} if there is no single retail product
	 */
	private Product findFirstPurchasable(final ElementCatalog element) {

		// A null catalog or product list returns null, so bind keeps the reset button text.
		if (element == null || element.getProducts() == null) return null;

		for (final Product product : element.getProducts()) {
			if (product.isSingleRetail()) return product;
		}

		return null;

	}
}
