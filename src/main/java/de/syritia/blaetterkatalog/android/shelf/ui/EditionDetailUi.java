/*
 * Builds and updates the view for a single edition. createView lays out, in code, a cover image, a
 * two-line title, a read button, a favourite star and a download-status control, plus an overlay
 * over the cover that holds a progress wedge, an extraction spinner and a status text. Clicks go
 * straight to the presenter. Attaching the root view to a window binds the presenter with the
 * edition id, and detaching unbinds it. The ShelfView methods set the download control's status
 * and switch the overlay through applyState. Every view field stays null until createView runs, so
 * those methods change nothing before then.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.syritia.blaetterkatalog.android.codebase.app.util.Density;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.EditionDownloadControl;
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.ProgressWedgeIndicator;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.anko.$$Anko$Factories$Sdk27View;
import org.jetbrains.anko.$$Anko$Factories$Sdk27ViewGroup;
import org.jetbrains.anko.AnkoContext;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko.ScreenOrientation;
import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko._RelativeLayout;
import org.jetbrains.anko.appcompat.v7.$$Anko$Factories$AppcompatV7View;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.sdk27.listeners.Sdk27ListenersListenersKt;
import org.jetbrains.anko.sdk27.listeners.__View_OnAttachStateChangeListener;

/**
 * Keeps the built views in fields so the ShelfView callbacks can update them after createView has
 * returned; each instance carries one editionId.
 */
public final class EditionDetailUi implements ShelfView {

    private final EditionDetailPresenter presenter;

    private final String editionId;

    /**
     * Optional width that getVisibleCount passes to Density.dpToPx; when it is null, the method
     * uses 600 instead.
     */
    private Integer width;

    private View rootView;

    private ImageView coverImage;

    private TextView titleView;

    private Button readButton;

    private ImageView favoriteButton;

    private EditionDownloadControl downloadControl;

    private ProgressWedgeIndicator progressIndicator;

    private ProgressBar extractingBar;

    private TextView progressText;

    private ViewGroup downloadGroup;

    /**
     * Taken from the AnkoContext in createView. applyState reads strings from it and
     * getVisibleCount reads display metrics from it, and both fall back when it is still null.
     */
    private Context context;

    /**
     * Selects which part of the cover overlay applyState shows: nothing, the progress wedge with
     * text, or the extraction spinner with text.
     */
    enum ProgressState {
        HIDE, DOWNLOAD, UNZIP
    }

    @Override
    public void showError(final String message) {
        // The message reuses the title view, so it is cut to two lines with an ellipsis like any
        // title.
        if (titleView != null) {
            titleView.setText(message);
        }

    }

    @Override
    public void showEmptyState() {
        // Puts the control back to DOWNLOAD and hides the whole overlay; hideLoading does exactly
        // the same.
        if (downloadControl != null) {
            downloadControl.setStatus(EditionDownloadControl.DownloadStatus.DOWNLOAD);
        }
        applyState(ProgressState.HIDE);
    }

    @Override
    public void showShelf() {
        // Switches the control to DELETE and hides the overlay.
        if (downloadControl != null) {
            downloadControl.setStatus(EditionDownloadControl.DownloadStatus.DELETE);
        }
        applyState(ProgressState.HIDE);
    }

    @Override
    public void clearShelf() {
        if (downloadControl != null) {
            // EXTRACTING pairs with the UNZIP overlay, which swaps the wedge for the spinner and
            // the text for the extracting string.
            downloadControl.setStatus(EditionDownloadControl.DownloadStatus.EXTRACTING);
        }
        applyState(ProgressState.UNZIP);
    }

    @Override
    public int getVisibleCount() {
        // There are three cases. With a context and a width, that width goes through
        // Density.dpToPx with the display metrics and is rounded. With a context but no width, 600
        // is converted the same way. With no context, 650 is returned unconverted, so before
        // createView the result is 650.
        final Resources resources = context != null ? context.getResources() : null;
        Float widthPx = width != null ? (float) width : null;
        return resources != null && widthPx != null ? Math
                .round(Density.dpToPx(widthPx, resources.getDisplayMetrics())) : resources != null ? Math
                .round(Density.dpToPx(600f, resources.getDisplayMetrics())) : 650;
    }

    @Override
    public void refresh() {
        // Only the control changes here; the overlay keeps whatever state it had.
        if (downloadControl != null) {
            downloadControl.setStatus(EditionDownloadControl.DownloadStatus.UPDATE_AVAILABLE);
        }
    }

    public View createView(final AnkoContext<? extends View> ui) {
        // Stored before any view is built, so applyState and getVisibleCount can use it once the
        // views exist.
        this.context = ui.getCtx();
        // These defaults apply in any orientation other than portrait: the cover keeps its own
        // width, fills the height, and is scaled down and centred to fit, never scaled up.
        int coverWidth = CustomLayoutPropertiesKt.getWrapContent();
        int coverHeight = CustomLayoutPropertiesKt.getMatchParent();
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;

        // In portrait the cover spans the full width and sits at the bottom.
        if (AnkoInternals.testConfiguration(ui.getCtx(), null, null, null, ScreenOrientation.PORTRAIT, null, null, null, null, null, null, null)) {
            coverWidth = CustomLayoutPropertiesKt.getMatchParent();
            coverHeight = CustomLayoutPropertiesKt.getWrapContent();
            scaleType = ImageView.ScaleType.FIT_END;
        }

        // Each view is created by an Anko factory from its parent's context; a theme of 0 adds no
        // theme. Only the extraction spinner passes a style here.
        View rootLayoutView = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getRELATIVE_LAYOUT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(ui), 0));
        _RelativeLayout rootLayout = (_RelativeLayout) rootLayoutView;

        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getMatchParent()));
        rootLayout.setGravity(Gravity.CENTER);

        ImageView cover = $$Anko$Factories$Sdk27View.INSTANCE.getIMAGE_VIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(rootLayout), 0));
        {
            // Other views anchor to this id, and the overlay group is pinned to all four of its
            // edges.
            cover.setId(R.id.edition_detail_imageview);
            cover.setScaleType(scaleType);
            Function1 downloadClick = new Function1() {
                @Override
                public Object invoke(Object view) {
                    this.invoke((View) view);
                    return Unit.INSTANCE;
                }

                public final void invoke(View it) {
                    // Tapping the cover calls presenter.onItemClick. The Object overload only
                    // casts and delegates, returning Unit, as in every Function1 below.
                    presenter.onItemClick();
                }
            };
            cover.setOnClickListener(new LambdaClickListener(downloadClick));
            cover.setAdjustViewBounds(true);
            // A default cover drawable fills the image until something replaces it through
            // getImageView.
            cover.setImageResource(R.drawable.default_document_cover_with_background);
            AnkoInternals.INSTANCE.addView(rootLayout, cover);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(coverWidth, coverHeight);

            int padding = DimensionsKt.dip(rootLayout.getContext(), 8);
            rootLayout.setPadding(padding, padding, padding, padding);

            CustomLayoutPropertiesKt.setMargin(params, DimensionsKt.dip(rootLayout.getContext(), 16));
            // Rule 2 is ABOVE and 14 is CENTER_HORIZONTAL: the cover sits above the title and is
            // centred across the parent, with a 16dp margin on every side.
            params.addRule(2, R.id.edition_detail_title);
            params.addRule(14);

            cover.setLayoutParams(params);
        }

        this.coverImage = cover;

        TextView title = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(rootLayout), 0));
        {
            title.setId(R.id.edition_detail_title);
            // setLines fixes the height at two lines even for a one-line title, so the cover
            // stacked above does not shift with title length; longer text ends in an ellipsis.
            Sdk27PropertiesKt.setLines(title, 2);
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            CustomViewPropertiesKt.setTextColorResource(title, R.color.media_shelf_item_title_color);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextSize(18f);
            AnkoInternals.INSTANCE.addView(rootLayout, title);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent());

            params.bottomMargin = DimensionsKt.dip(rootLayout.getContext(), 8);

            params.rightMargin = DimensionsKt.dip(rootLayout.getContext(), 8);

            // Rules 5, 2 and 0 are ALIGN_LEFT, ABOVE and LEFT_OF: the title starts at the cover's
            // left edge, sits above the read button and stops before the favourite star.
            params.addRule(5, R.id.edition_detail_imageview);
            params.addRule(2, R.id.edition_detail_button_read);
            params.addRule(0, R.id.edition_detail_favorite_selector);

            title.setLayoutParams(params);

        }

        this.titleView = title;

        Button button = $$Anko$Factories$Sdk27View.INSTANCE.getBUTTON().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(rootLayout), 0));
        {
            button.setId(R.id.edition_detail_button_read);
            Sdk27PropertiesKt.setBackgroundResource((View) button, R.drawable.login_button);

            button.setGravity(Gravity.CENTER);
            // INVISIBLE rather than GONE keeps the button's space. The title above it and the
            // download control aligned to its top therefore stay in place while it is hidden,
            // until setItemChecked shows it.
            button.setVisibility(View.INVISIBLE);


            Function1 deleteClick = new Function1() {
                @Override
                public Object invoke(Object view) {
                    this.invoke((View) view);
                    return Unit.INSTANCE;
                }

                public final void invoke(View it) {
                    // The read button calls presenter.onInfoClick.
                    presenter.onInfoClick();
                }
            };
            button.setOnClickListener(new LambdaClickListener(deleteClick));
            button.setText(R.string.common_kiosk_button_read);
            AnkoInternals.INSTANCE.addView(rootLayout, button);

            // The button is 120dp wide. Rule 12 is ALIGN_PARENT_BOTTOM and rule 5 is ALIGN_LEFT,
            // so it sits at the bottom, left-aligned with the cover.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DimensionsKt.dip(rootLayout.getContext(), 120), CustomLayoutPropertiesKt.getWrapContent());

            params.addRule(12);
            params.addRule(5, R.id.edition_detail_imageview);
            params.bottomMargin = DimensionsKt.dip(rootLayout.getContext(), 8);

            button.setLayoutParams(params);
        }

        this.readButton = button;

        final ImageView overlayImage = $$Anko$Factories$AppcompatV7View.INSTANCE.getTINTED_IMAGE_VIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(rootLayout), 0));
        {
            overlayImage.setId(R.id.edition_detail_favorite_selector);
            overlayImage.setAdjustViewBounds(true);
            overlayImage.setClickable(true);

            final Function1 finalClick = new Function1() {
                @Override
                public Object invoke(Object view) {
                    this.invoke((View) view);
                    return Unit.INSTANCE;
                }

                public final void invoke(View it) {
                    // Passes the star's selected state as it is at the moment of the tap. The
                    // click does not change it; only setLoading does. With a null view, true is
                    // passed.
                    presenter.setFavorite(it != null ? it.isSelected() : true);
                }
            };
            overlayImage.setOnClickListener(new LambdaClickListener(finalClick));
            // SRC_IN paints the base tint colour over the star's opaque pixels, keeping only its
            // shape from the drawable.
            overlayImage.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(overlayImage.getContext(), R.color.base_tint_color), PorterDuff.Mode.SRC_IN));
            overlayImage.setImageResource(R.drawable.favorite_star_selector);
            AnkoInternals.INSTANCE.addView(rootLayout, overlayImage);


            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DimensionsKt.dip(rootLayout.getContext(), 30), CustomLayoutPropertiesKt.getWrapContent());

            // Rules 5 and 7 align its left and right edges with the download control, and rules 6
            // and 8 align its top and bottom with the title. The star thus spans the title's
            // height in the control's column.
            params.addRule(5, R.id.edition_detail_download_control);
            params.addRule(6, R.id.edition_detail_title);
            params.addRule(7, R.id.edition_detail_download_control);
            params.addRule(8, R.id.edition_detail_title);

            overlayImage.setLayoutParams(params);


        }
        this.favoriteButton = overlayImage;
        final EditionDownloadControl status = (EditionDownloadControl) AnkoInternals.initiateView(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(rootLayout), 0), EditionDownloadControl.class);
        {
            status.setId(R.id.edition_detail_download_control);

            // StatusClickListener reads this control's status when it is tapped and passes it to
            // presenter.onStatusClick.
            status.setOnClickListener(new LambdaClickListener(new StatusClickListener(status, this)));
            AnkoInternals.INSTANCE.addView(rootLayout, status);


            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CustomLayoutPropertiesKt.getWrapContent(), CustomLayoutPropertiesKt.getWrapContent());

            // Rules 6, 7 and 12 are ALIGN_TOP with the read button, ALIGN_RIGHT with the cover and
            // ALIGN_PARENT_BOTTOM: the control shares the button's row at the cover's right edge.
            params.addRule(6, R.id.edition_detail_button_read);
            params.addRule(7, R.id.edition_detail_imageview);
            params.addRule(12);
            params.bottomMargin = DimensionsKt.dip(rootLayout.getContext(), 8);

            status.setLayoutParams(params);

        }
        this.downloadControl = status;

        View overlayView = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getFRAME_LAYOUT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(rootLayout), 0));
        _FrameLayout background = (_FrameLayout) overlayView;
        {
            Sdk27PropertiesKt.setBackgroundColor(background, Color.parseColor("#99FFFFFF"));
            // Starts INVISIBLE; applyState shows it for DOWNLOAD and UNZIP and hides it for HIDE.
            background.setVisibility(View.INVISIBLE);

            // Swallows clicks so they do not reach the cover below.
            background.setOnClickListener(new LambdaClickListener(EmptyClickListener.INSTANCE));
        }


        ProgressWedgeIndicator downloadProgressIndicator = (ProgressWedgeIndicator) AnkoInternals.initiateView(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(background), 0), ProgressWedgeIndicator.class);
        {
            downloadProgressIndicator.setId(R.id.edition_detail_download_progress_indicator);

            Function1 progressClick = new Function1() {
                @Override
                public Object invoke(Object view) {
                    this.invoke((View) view);
                    return Unit.INSTANCE;
                }

                public final void invoke(View it) {
                    // Taps on the wedge call presenter.onProgressClick. The overlay's own listener
                    // only gets taps that land outside its clickable children.
                    presenter.onProgressClick();
                }
            };
            downloadProgressIndicator.setOnClickListener(new LambdaClickListener(progressClick));
            AnkoInternals.INSTANCE.addView(background, downloadProgressIndicator);

            // Gravity 17 is CENTER: the wedge is a square of element_download_indicator_size,
            // centred in the overlay.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DimensionsKt.dimen(background.getContext(), R.dimen.element_download_indicator_size), DimensionsKt.dimen(background.getContext(), R.dimen.element_download_indicator_size), 17);
            downloadProgressIndicator.setLayoutParams(params);

        }

        this.progressIndicator = downloadProgressIndicator;

        // Widget_ProgressBar_Small is passed where the other views pass 0, so the spinner is built
        // from a context wrapped with that style.
        ProgressBar unzipIndicator = $$Anko$Factories$Sdk27View.INSTANCE.getPROGRESS_BAR().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(background), android.R.style.Widget_ProgressBar_Small));
        {
            unzipIndicator.setId(R.id.edition_detail_indicator_extracting);
            // Hidden until applyState switches to UNZIP.
            unzipIndicator.setVisibility(View.INVISIBLE);
            AnkoInternals.INSTANCE.addView(background, unzipIndicator);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DimensionsKt.dimen(background.getContext(), R.dimen.element_extract_indicator_size), DimensionsKt.dimen(background.getContext(), R.dimen.element_extract_indicator_size), 17);
            unzipIndicator.setLayoutParams(params);
        }

        this.extractingBar = unzipIndicator;

        TextView progressTextView = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(background), 0));
        {
            progressTextView.setId(R.id.edition_detail_download_progress_text);
            progressTextView.setTypeface(Typeface.DEFAULT_BOLD);
            // Starts with the loading string. setDownloadProgress overwrites it with the caller's
            // text, and applyState resets it for HIDE and UNZIP.
            progressTextView.setText(R.string.shelf_btn_progress_loading);
            AnkoInternals.INSTANCE.addView(background, progressTextView);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CustomLayoutPropertiesKt.getWrapContent(), CustomLayoutPropertiesKt.getWrapContent(), 17);

            // With centre gravity, the top margin moves the text down from the middle by this
            // dimension, away from the centred wedge.
            params.topMargin = DimensionsKt.dimen(background.getContext(), R.dimen.element_download_indicator_size_margin);

            progressTextView.setLayoutParams(params);
        }

        this.progressText = progressTextView;

        // Added after the cover, so it draws above the cover and receives touches over it first.
        AnkoInternals.INSTANCE.addView(rootLayout, overlayView);
        FrameLayout downloadGroup = (FrameLayout) overlayView;
        {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getMatchParent());
            int padding = DimensionsKt.dip(rootLayout.getContext(), 8);
            rootLayout.setPadding(padding, padding, padding, padding);

            // Rules 5, 7, 6 and 8 pin the overlay's left, right, top and bottom to the cover's
            // edges, so it covers exactly the cover's bounds instead of the whole parent.
            params.addRule(5, R.id.edition_detail_imageview);
            params.addRule(7, R.id.edition_detail_imageview);
            params.addRule(6, R.id.edition_detail_imageview);
            params.addRule(8, R.id.edition_detail_imageview);

            downloadGroup.setLayoutParams(params);
        }

        this.downloadGroup = downloadGroup;
        // Hands the finished tree to the AnkoContext.
        AnkoInternals.INSTANCE.addView(ui, rootLayoutView);
        {
            RelativeLayout rootView = (RelativeLayout) rootLayoutView;
            this.rootView = rootView;
            if (rootView != null) {
                // Binding follows window attachment: attaching calls onAttachedToWindow, and
                // detaching logs and unbinds the presenter. A view that is detached and reattached
                // is therefore bound again each time.
                Function1 windowAttachListener = new Function1() {
                    @Override
                    public Object invoke(Object listener) {
                        this.invoke((__View_OnAttachStateChangeListener) listener);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(__View_OnAttachStateChangeListener listener) {
                        listener.onViewAttachedToWindow(new Function1() {
                            @Override
                            public Object invoke(Object view) {
                                this.invoke((View) view);
                                return Unit.INSTANCE;
                            }

                            public final void invoke(View it) {
                                onAttachedToWindow();
                            }
                        });
                        listener.onViewDetachedFromWindow(new Function1() {
                            @Override
                            public Object invoke(Object view) {
                                this.invoke((View) view);
                                return Unit.INSTANCE;
                            }

                            public final void invoke(View it) {
                                timber.log.Timber.i("EditionDetailUI detached from window");
                                presenter.unbind();
                            }
                        });
                    }
                };
                Sdk27ListenersListenersKt.onAttachStateChangeListener(rootView, windowAttachListener);
            }

            return this.rootView;
        }
    }

    /**
     * Runs on each attach. bind first receives this view and the edition id, then updateCover is
     * called.
     */
    public final void onAttachedToWindow() {
        timber.log.Timber.i("EditionDetailUI added to window");
        presenter.bind(this, editionId);
        presenter.updateCover();
    }

    /**
     * StatusClickListener reaches the presenter through this.
     */
    public final EditionDetailPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void hideLoading() {
        if (downloadControl != null) {
            downloadControl.setStatus(EditionDownloadControl.DownloadStatus.DOWNLOAD);
        }
        applyState(ProgressState.HIDE);
    }

    @Override
    public ImageView getImageView() {
        // Null until createView has run.
        return coverImage;
    }

    @Override
    public void setItemChecked(final String label, final boolean visible) {
        // Both the label and the visibility come from the caller; a hidden button stays INVISIBLE,
        // so the layout around it holds still.
        if (readButton != null) {
            readButton.setText(label);
            readButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void setLoading(final boolean selected) {
        // The star's selected state, which the star's click handler reports back through
        // presenter.setFavorite.
        if (favoriteButton != null) {
            favoriteButton.setSelected(selected);
        }
    }

    @Override
    public void setDownloadProgress(final String progressAsString, final float progress) {
        if (downloadControl != null) {
            // Each update switches to PROGRESS and the DOWNLOAD overlay before writing values. The
            // progress goes unchanged to the wedge and the string to the text; DOWNLOAD itself
            // leaves the text alone.
            downloadControl.setStatus(EditionDownloadControl.DownloadStatus.PROGRESS);
        }
        applyState(ProgressState.DOWNLOAD);

        if (progressIndicator != null) {
            progressIndicator.setProgress(progress);
        }

        if (progressText != null) {
            progressText.setText(progressAsString);
        }
    }

    @Override
    public void showTitle(final String price) {
        if (downloadControl != null) {
            // The given string becomes the control's button text and the status becomes PURCHASE;
            // the overlay is left as it was.
            downloadControl.setButtonText(price);
            downloadControl.setStatus(EditionDownloadControl.DownloadStatus.PURCHASE);
        }
    }

    /**
     * Sets each child's visibility as well as the group's, so the overlay takes a known shape
     * whichever state came before. HIDE leaves the wedge and loading text visible inside the
     * hidden group, so a later DOWNLOAD does not show a stale extracting text. Without a context,
     * the text is set to null.
     */
    private void applyState(final ProgressState state) {
        switch (state) {
            case DOWNLOAD:
                if (downloadGroup != null) {
                    downloadGroup.setVisibility(View.VISIBLE);
                }
                if (progressIndicator != null) {
                    progressIndicator.setVisibility(View.VISIBLE);
                }
                if (progressText != null) {
                    progressText.setVisibility(View.VISIBLE);
                }
                if (extractingBar != null) {
                    extractingBar.setVisibility(View.INVISIBLE);
                }
                break;

            case UNZIP:
                if (downloadGroup != null) {
                    downloadGroup.setVisibility(View.VISIBLE);
                }
                if (extractingBar != null) {
                    extractingBar.setVisibility(View.VISIBLE);
                }
                if (progressText != null) {
                    progressText.setText(context != null ? context.getText(R.string.common_download_extracting) : null);
                    progressText.setVisibility(View.VISIBLE);
                }
                if (progressIndicator != null) {
                    progressIndicator.setVisibility(View.INVISIBLE);
                }
                break;

            case HIDE:
                if (progressIndicator != null) {
                    progressIndicator.setVisibility(View.VISIBLE);
                }
                if (progressText != null) {
                    progressText.setText(context != null ? context.getText(R.string.shelf_btn_progress_loading) : null);
                    progressText.setVisibility(View.VISIBLE);
                }
                if (downloadGroup != null) {
                    downloadGroup.setVisibility(View.INVISIBLE);
                }
                if (extractingBar != null) {
                    extractingBar.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Only stores its arguments: no views exist until createView, and the presenter is not bound
     * until the root view is attached.
     */
    public EditionDetailUi(final EditionDetailPresenter presenter,
                           final String editionId) {
        this.presenter = presenter;
        this.editionId = editionId;
    }
}
