/*
 * Binds a catalog edition into a shelf row: cover, favorite star, download control, download and
 * extraction overlay, status text, and an optional horizontal list of child editions. bind hides
 * the download views, lets the superclass bind the element, and then refreshes extras, favorite,
 * download control and info text in that order. applyUpdate patches the bound element from a
 * ShelfChangeSet keyed by string names and re-renders the affected views. Download progress
 * arrives over an Otto bus through an inner listener that is registered in onAttached and
 * unregistered in onDetached.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.views.AdjustableImageView;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Product;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.Density;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfChangeSet;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfEditionAdapter;
import de.syritia.blaetterkatalog.android.shelf.ui.SpaceItemDecoration;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadProgressEvent;
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.EditionDownloadControl;
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.IndeterminateProgressDrawable;
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.ProgressWedgeIndicator;

import security.client.android.core.auth.session.service.SecurityService;

import timber.log.Timber;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public abstract class EditionViewHolder extends ShelfElementViewHolder implements AdjustableImageView.OnMeasuredListener {

	/**
	 * One listener instance lives for the whole life of the holder, so the object unregistered in
	 * onDetached is the same one registered in onAttached.
	 */
	private DownloadProgressListener downloadProgressListener = new DownloadProgressListener();

	final Translator strings;

	/**
	 * 1024 × 1024 = 1,048,576 bytes, the divisor used by toMegabytes.
	 */
	public static final BigDecimal MEGABYTE = new BigDecimal(1024).multiply(new BigDecimal(1024));
	private SecurityService userSession;

	private LinearLayout coverLayout;
	private RecyclerView extraEditionList;
	private RelativeLayout extraEditionLayout;

	private ImageView favoriteButton;

	private TextView additionalInfoText;

	private EditionDownloadControl downloadControl;

	private ProgressBar extractingIndicator;

	TextView downloadProgressText;

	ProgressWedgeIndicator downloadProgressIndicator;

	private FrameLayout downloadOverlay;
	/**
	 * These two flags, together with the login state, decide whether shouldShowDownloadControl
	 * lets the control appear.
	 */
	private boolean allowExtras;
	private boolean allowPurchase;

	/**
	 * Wires the click handlers, each of which checks for a null listener first. The favorite star
	 * forwards a cover long click, the download control and the progress wedge forward a row long
	 * click, and the overlay forwards a plain row click. The Boolean flags are unboxed into
	 * boolean fields, so passing null throws a NullPointerException.
	 */
	EditionViewHolder(View itemView, ShelfElementListener listener, Translator strings, Settings settings,
	                  SecurityService userSession, Boolean allowExtras, Boolean allowPurchase) {
		super(itemView, listener, settings, allowExtras);
		this.strings = strings;
		this.userSession = userSession;
		this.allowExtras = allowExtras;
		this.allowPurchase = allowPurchase;

		favoriteButton = (ImageView) itemView.findViewById(R.id.favorite);
		favoriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getListener() != null) {
					getListener().onCoverLongClicked(getElement());
				}
			}
		});

		downloadControl = (EditionDownloadControl) itemView.findViewById(R.id.shelf_edition_download_control);
		downloadControl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getListener() != null)
					getListener().onRowLongClicked(getElement());
			}
		});
		downloadOverlay = (FrameLayout) itemView.findViewById(R.id.element_download_overlay);
		downloadOverlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getListener() != null) {
					getListener().onRowClicked(getElement());
				}
			}
		});
		downloadProgressIndicator = (ProgressWedgeIndicator) itemView.findViewById(R.id.element_download_progress_indicator);
		downloadProgressIndicator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getListener() != null)
					getListener().onRowLongClicked(getElement());
			}
		});
		extractingIndicator = (ProgressBar) itemView.findViewById(R.id.element_indicator_extracting);
		downloadProgressText = (TextView) itemView.findViewById(R.id.element_download_progress_text);

		additionalInfoText = (TextView) itemView.findViewById(R.id.element_additional_information);

		getCoverImageView().setMeasuredListener(this);

		extractingIndicator.setIndeterminateDrawable(new IndeterminateProgressDrawable(itemView.getContext(), extractingIndicator, 5, getTintColor()));

		extraEditionList = (RecyclerView) itemView.findViewById(R.id.rv_extra_edition);
		extraEditionLayout = (RelativeLayout) itemView.findViewById(R.id.extra_edition_layout);
		coverLayout = (LinearLayout) itemView.findViewById(R.id.cover_layout);

		// Both parents are cast to View, and the enlarged touch areas are only set up after
		// layout, inside the posted runnable.
		setupTouchArea((View) downloadControl.getParent(), downloadControl);
		setupTouchArea((View) favoriteButton.getParent(), favoriteButton);
	}

	/**
	 * Non-catalog elements, or catalogs when purchase is disallowed, show the control only if
	 * purchased. With purchase allowed, a catalog with products shows it when extras are allowed;
	 * otherwise a logged-out user sees it only for public elements, and a logged-in user always
	 * sees it. For example, with purchase and extras allowed, no products and no login, a
	 * non-public element returns false.
	 */
	private boolean shouldShowDownloadControl() {
		if ((getElement() instanceof ElementCatalog)) {
			if (allowPurchase) {
				// without a logged in user only public elements show the control
				if (allowExtras) {
					List<Product> products = ((ElementCatalog) getElement()).getProducts();
					if (products != null && products.size() > 0) {
						return true;
					} else if (!userSession.getSession().getUser().isLoggedIn()) {
						return getElement().isPublic();
					}
				} else {
					if (!userSession.getSession().getUser().isLoggedIn()) {
						return getElement().isPublic();
					}
				}
				return true;
			} else {
				return getElement().isPurchased();
			}
		} else {
			return getElement().isPurchased();
		}
	}

	@Override
	public void onDetached(Bus eventBus) {
		super.onDetached(eventBus);
		// Mirrors the registration in onAttached, so events stop reaching a detached holder.
		eventBus.unregister(downloadProgressListener);
	}

	@Override
	protected int getCoverWidth() {
		// 285 dp is converted to pixels for the current display metrics and rounded to an int.
		return Math.round(Density.dpToPx(285, itemView.getResources().getDisplayMetrics()));
	}

	@Override
	public void onMeasured(int width, int height) {

	}

	@Override
	public void resetElementViews() {
		super.resetElementViews();

		// Besides the superclass reset, the star and the child-edition strip are hidden until the
		// element views are shown again.
		hideFavorite();
		hideExtraEditions();
	}

	@Override
	protected void showErrorCover() {
		super.showErrorCover();

		// The download views are refreshed even when the cover fails to load, so the overlay and
		// control still match the element's status.
		updateDownloadState();
	}

	/**
	 * Called after the cover image has been shown.
	 */
	@Override
	protected void onCoverShown() {
		updateDownloadState();
		showElementViews();
	}

	@Override
	void showElementViews() {
		super.showElementViews();
		showFavorite();
	}

	EditionDownloadControl getDownloadControl() {
		return downloadControl;
	}

	/**
	 * Converts a size in bytes to megabytes.
	 *
	 * @param size The size is bytes
	 * @return The size in megabytes
	 */
	BigDecimal toMegabytes(BigDecimal size) {
		// Keeps 10 decimal places, rounding half up. For example, 5,242,880 bytes gives
		// 5.0000000000.
		return size.divide(MEGABYTE, 10, BigDecimal.ROUND_HALF_UP);
	}

	protected int getEditionCoverWidth() {
		return Math.round(Density.dpToPx(90, itemView.getResources().getDisplayMetrics()));
	}

	protected Translator getStrings() {
		return strings;
	}

	/**
	 * DOWNLOADING and REQUESTED show the overlay with the loading text and the progress wedge.
	 * EXTRACTING shows it with the extracting text and the spinner instead. Any other status hides
	 * the overlay and shows the control only when shouldShowDownloadControl allows it.
	 */
	protected void updateDownloadState() {
		switch (getElement().getDownloadStatus()) {
			case DOWNLOADING:
			case REQUESTED:
				showDownloadOverlay();
				hideDownloadControl();
				setProgressText(strings.translate(R.string.shelf_btn_progress_loading));
				hideExtractingIndicator();
				showDownloadProgressIndicator();
				break;
			case EXTRACTING:
				showDownloadOverlay();
				hideDownloadControl();
				setProgressText(strings.translate(R.string.common_download_extracting));
				showExtractingIndicator();
				hideDownloadProgressIndicator();
				break;
			default:
				hideDownloadOverlay();
				showDownloadControl();
				break;
		}
	}

	@Override
	public void bind(Shelf shelf, ElementWrapper wrapper, CoverImageRepository coverImageLoader) {
		// Hidden before the superclass binds, so nothing from the previously bound element shows.
		// The control only comes back through updateDownloadState.
		hideDownloadControl();
		hideDownloadOverlay();

		super.bind(shelf, wrapper, coverImageLoader);

		// With no element, binding stops here, leaving the download control and the overlay
		// hidden.
		if (wrapper.getElement() == null) {
			return;
		}

		if (extraEditionList != null) {
			// A null or empty childElements hides the strip and clears the cover padding.
			// Otherwise a new horizontal layout manager and adapter are attached on every bind.
			if (childElements == null || childElements.size() == 0) {
				hideExtraEditions();
				if (coverLayout != null)
					coverLayout.setPadding(0, 0, 0, 0);
			} else {
				showExtraEditions();
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
				extraEditionList.setLayoutManager(linearLayoutManager);
				// Item decorations accumulate on a RecyclerView, so the spacing is added only on
				// the first bind to avoid stacking gaps.
				if (extraEditionList.getItemDecorationCount() == 0) {
					extraEditionList.addItemDecoration(new SpaceItemDecoration(32));
				}
				ShelfEditionAdapter shelfEditionAdapter = new ShelfEditionAdapter(
						itemView.getContext(),
						childElements,
						getImageRepository(),
						getPlaceholderFactory(),
						getFadeAnimation(),
						getListener(),
						getEditionCoverWidth()
				);
				extraEditionList.setAdapter(shelfEditionAdapter);
			}
		}

		if (favoriteButton != null) {
			// The star is tinted with a color state list, so the selected state set in
			// updateFavorite switches its color.
			Drawable drawable = DrawableCompat.wrap(favoriteButton.getDrawable());
			DrawableCompat.setTintList(drawable, ContextCompat.getColorStateList(favoriteButton.getContext(), R.color.favorite_star_selector_color));

			favoriteButton.setImageDrawable(drawable);
		}
		// updateDownloadControl also calls updateDownloadState, so the overlay and control
		// visibility are settled before the info text is set.
		updateFavorite();

		updateDownloadControl();
		updateInfoText();
	}

    private void updateInfoText() {
        // Passing null makes setInfoText fall back to the element's own status text.
        setInfoText(null);
    }

    /**
     * A control status is chosen in this order. Not purchased gives PURCHASE, and an element type
     * with hasBit2 gives NONE. Otherwise the download status decides: DOWNLOADING gives PROGRESS
     * and EXTRACTING gives EXTRACTING. DOWNLOADED gives UPDATE_AVAILABLE when an update exists and
     * the element is not expired, otherwise DELETE. Any other status, REQUESTED included, gives
     * NONE if expired, otherwise DOWNLOAD. updateDownloadState then runs even when the control is
     * null.
     */
    private void updateDownloadControl() {
		if (downloadControl != null) {
			downloadControl.setTag(getElement().getIdentifier() + "-downloadControl");
			if (!getElement().isPurchased()) {
				downloadControl.setStatus(EditionDownloadControl.DownloadStatus.PURCHASE);
			} else {
				if (getElement().getElementType().hasBit2()) {
					downloadControl.setStatus(EditionDownloadControl.DownloadStatus.NONE);
				} else {
					switch (getElement().getDownloadStatus()) {
						case DOWNLOADING:
							downloadControl.setStatus(EditionDownloadControl.DownloadStatus.PROGRESS);
							break;
						case EXTRACTING:
							downloadControl.setStatus(EditionDownloadControl.DownloadStatus.EXTRACTING);
							break;
						case DOWNLOADED:
							if (getElement().isUpdateAvailable() && !getElement().isExpired()) {
								downloadControl.setStatus(EditionDownloadControl.DownloadStatus.UPDATE_AVAILABLE);
							} else {
								downloadControl.setStatus(EditionDownloadControl.DownloadStatus.DELETE);
							}
							break;
						default:
							if (getElement().isExpired()) {
								downloadControl.setStatus(EditionDownloadControl.DownloadStatus.NONE);
							} else {
								downloadControl.setStatus(EditionDownloadControl.DownloadStatus.DOWNLOAD);
							}
					}
				}
			}
		}
		updateDownloadState();
	}

	private void updateFavorite() {
		if (favoriteButton != null) {
			// The selected state mirrors isFavorite and drives the tint list applied in bind.
			favoriteButton.setSelected(getElement().isFavorite());
			favoriteButton.setTag("favorite-" + getElement().getIdentifier());
		}
	}

	/**
	 * Enlarges the touch area of the view to a minimum size of 48 in each direction
	 * by setting a {@link TouchDelegate} on its parent.
	 */
	private void setupTouchArea(final View parent, final View mView) {
		// Posted to the parent so the hit rectangle is read after layout, when the view has real
		// bounds.
		parent.post(new Runnable() {
			private void adjustTouchRect(Rect touchArea, DisplayMetrics metrics, boolean vertical) {
				// The rectangle's width or height is passed through Density.dpToPx and compared
				// with 48. When it is smaller, half the shortfall is added on each side, truncated
				// by intValue. For example, a converted size of 40 gives an offset of 4.0, so both
				// edges move out by 4.
				float verticalSize = Density.dpToPx(vertical ? touchArea.height() : touchArea.width(), metrics);
				if (verticalSize < 48) {
					Float offset = (48 - verticalSize) / 2;
					if (vertical) {
						touchArea.top -= offset.intValue();
						touchArea.bottom += offset.intValue();
					} else {
						touchArea.left -= offset.intValue();
						touchArea.right += offset.intValue();
					}
				}
			}

			@Override
			public void run() {
				Rect touchArea = new Rect();
				mView.getHitRect(touchArea);
				DisplayMetrics metrics = mView.getResources().getDisplayMetrics();

				adjustTouchRect(touchArea, metrics, false);
				// Width is adjusted before height; the two passes change different edges and do
				// not affect each other.
				adjustTouchRect(touchArea, metrics, true);

				TouchDelegate touchDelegate = new TouchDelegate(touchArea, mView);
				// A View holds a single TouchDelegate, so this replaces any delegate set earlier
				// on the same parent.
				parent.setTouchDelegate(touchDelegate);
			}
		});
	}

	private void setInfoText(String text) {
		// A null or empty text falls back to the status text, and if that is empty too, the info
		// view is hidden.
		if (text == null || text.isEmpty()) {
			text = getElement().getStatusText(additionalInfoText.getContext());
		}

		if (StringUtils.isEmpty(text)) {
			hideAdditionalInfo();
		} else {
			additionalInfoText.invalidate();
			additionalInfoText.setText(text);
			showAdditionalInfo();
		}
	}

	private void setProgressText(String text) {
		if (downloadProgressText != null)
			downloadProgressText.setText(text);
	}

	private int getTintColor() {
		return ContextCompat.getColor(itemView.getContext(), R.color.base_tint_color);
	}

	private void showAdditionalInfo() {
		if (additionalInfoText != null)
			additionalInfoText.setVisibility(View.VISIBLE);
	}

	private void hideAdditionalInfo() {
		if (additionalInfoText != null)
			additionalInfoText.setVisibility(View.GONE);
	}

	private void showDownloadControl() {
		if (downloadControl != null && shouldShowDownloadControl()) {
			downloadControl.setVisibility(View.VISIBLE);
		}
	}

	private void hideDownloadControl() {
		if (downloadControl != null)
			downloadControl.setVisibility(View.INVISIBLE);
	}

	private void showDownloadProgressIndicator() {
		if (downloadProgressIndicator != null)
			downloadProgressIndicator.setVisibility(View.VISIBLE);
	}

	private void hideDownloadProgressIndicator() {
		if (downloadProgressIndicator != null)
			downloadProgressIndicator.setVisibility(View.GONE);
	}

	private void showDownloadOverlay() {
		downloadOverlay.setVisibility(View.VISIBLE);
	}

	private void hideDownloadOverlay() {
		downloadOverlay.setVisibility(View.GONE);
	}

	private void showExtraEditions() {
		if (extraEditionLayout != null) {
			extraEditionLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideExtraEditions() {
		if (extraEditionLayout != null) {
			extraEditionLayout.setVisibility(View.GONE);
		}
	}

	private void hideExtractingIndicator() {
		if (extractingIndicator != null)
			extractingIndicator.setVisibility(View.GONE);
	}

	private void showExtractingIndicator() {
		if (extractingIndicator != null)
			extractingIndicator.setVisibility(View.VISIBLE);
	}

	private void showFavorite() {
		if (favoriteButton != null) {
			favoriteButton.setVisibility(View.VISIBLE);
		}
	}

	private void hideFavorite() {
		if (favoriteButton != null) {
			favoriteButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void applyUpdate(ShelfChangeSet changeSet) {
		// Each key is handled on its own, in this order. Values are cast to the expected type, so
		// a value of another type throws a ClassCastException, and a null Boolean throws a
		// NullPointerException when unboxed.
		super.applyUpdate(changeSet);

		// The favorite change is applied to the element only when the star view exists.
		if (changeSet.hasChange("ISFAVORITE_CHANGED") && favoriteButton != null) {

			boolean isFavorite = (Boolean) changeSet.getValue("ISFAVORITE_CHANGED");

			getElement().setFavorite(isFavorite);

			updateFavorite();
		}

		if (changeSet.hasChange("PRODUCT_TRANSID_CHANGED")) {
			String transId = (String) changeSet.getValue("PRODUCT_TRANSID_CHANGED");

			// Only a transaction id of "0" is acted on. It marks the element as not purchased,
			// copies "0" into the first product, and leaves the control on PURCHASE after the
			// recompute. Any other id is ignored.
			if (transId != null && transId.equals("0")) {
				getElement().setPurchased(false);
				if (getElement() instanceof ElementCatalog && !((ElementCatalog) getElement()).getProducts().isEmpty())
					((ElementCatalog) getElement()).getProducts().get(0).setTransactionId(transId);

				downloadControl.setStatus(EditionDownloadControl.DownloadStatus.PURCHASE);
				updateDownloadControl();
			}
		}

		if (changeSet.hasChange("ISPURCHASED_CHANGED")) {
			Boolean isPurchased = (Boolean) changeSet.getValue("ISPURCHASED_CHANGED");
			// Only true is applied; the first product gets transaction id "1", and the control is
			// recomputed from the new purchase state.
			if (isPurchased) {
				getElement().setPurchased(true);
				if (getElement() instanceof ElementCatalog && !((ElementCatalog) getElement()).getProducts().isEmpty())
					((ElementCatalog) getElement()).getProducts().get(0).setTransactionId("1");
				updateDownloadControl();
			}
		}

		if (changeSet.hasChange("ISUPDATEAVAILABLE_CHANGED")) {
			boolean isUpdateAvailable = (Boolean) changeSet.getValue("ISUPDATEAVAILABLE_CHANGED");

			getElement().setUpdateAvailable(isUpdateAvailable);

			// The update flag feeds the status text, so the info line is rebuilt from it.
			setInfoText(getElement().getStatusText(itemView.getContext()));
		}

		if (changeSet.hasChange("DOWNLOADSTATUS_CHANGED")) {
			DownloadStatus status = (DownloadStatus) changeSet.getValue("DOWNLOADSTATUS_CHANGED");
			getElement().setDownloadStatus(status);

			setInfoText(getElement().getStatusText(itemView.getContext()));

			// Also redraws the overlay through updateDownloadState, so a status of EXTRACTING
			// swaps the wedge for the spinner.
			updateDownloadControl();
		}
	}

	@Override
	public void onAttached(Bus eventBus) {
		super.onAttached(eventBus);
		eventBus.register(downloadProgressListener);
	}

	/**
	 * Events for any element other than the bound one are ignored by the equals check. Both sizes
	 * are shown in megabytes with one decimal in the default locale. For example, 5,242,880 of
	 * 10,485,760 bytes becomes "5.0" and "10.0" where the locale uses a point.
	 */
	class DownloadProgressListener {
		@Subscribe
		public void downloadProgress(final DownloadProgressEvent event) {
			if (getElement() != null && getElement().equals(event.getElement())) {
				Timber.v("download progress - %f - %s", event.getProgress(), event.getElement());

				downloadProgressIndicator.setProgress(event.getProgress());

				downloadProgressText.setText(String.format(
						strings.translate(R.string.shelf_download_progress),
						String.format(Locale.getDefault(), "%1$.1f", toMegabytes(new BigDecimal(event.getDownloadedSize()))),
						String.format(Locale.getDefault(), "%1$.1f", toMegabytes(new BigDecimal(event.getTotalSize())))
				));
			}
		}
	}
}
