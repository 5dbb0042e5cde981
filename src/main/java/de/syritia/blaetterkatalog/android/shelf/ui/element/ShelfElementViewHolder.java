/*
 * Holds one shelf cell and manages its cover image and title. bind stores the shelf, element and
 * image repository, collects catalog relations into childElements, then loads the cover and sets
 * the title. The cover arrives from CoverImageRepository as an RxJava stream fetched on the io
 * scheduler and delivered on the main thread. Each bitmap is set on the image view, fades in the
 * first time, and triggers onCoverShown so subclasses can reveal their own views. unbind disposes
 * the pending load and clears the image, and applyUpdate applies partial changes from a
 * ShelfChangeSet without a full rebind.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.views.AdjustableImageView;
import de.syritia.blaetterkatalog.android.codebase.app.util.DeviceUtils;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Relation;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.RelationHolder;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfChangeSet;
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.ElementChildrenCounter;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

/*
 *  This is the base class for a ShelfElementViewHolder.
 *  It takes care about the cover only. All action buttons
 *  are managed by the descendants.
 */
public abstract class ShelfElementViewHolder extends RecyclerView.ViewHolder {

    /**
     * Callbacks for user actions on the cell; the cover and row click handlers pass the currently
     * bound element, which is null before the first bind.
     */
    public interface ShelfElementListener{
        void onCoverClicked(final Element element);
        void onCoverLongClicked(final Element element);
        void onRowClicked(final Element element);
        void onRowLongClicked(final Element element);

        void onActionRequested(final Element element);
    }

    /**
     * One animation object reused for every image fade; unbind cancels and resets it.
     */
    private final Animation fadeAnimation;
    private final CoverDrawableProvider placeholderFactory;
    private Shelf shelfSection;
    private AdjustableImageView coverImageView;
    private View coverContainer;
    private Settings settings;
    /**
     * -1 marks the ratio as not read yet; readCoverRatio fills it from the settings on first
     * layout.
     */
    private double coverRatio = -1D;
    /**
     * Set in onSubscribe of the current load and disposed on completion, on error, on unbind or
     * when no repository is available.
     */
    private io.reactivex.disposables.Disposable imageDisposable;

    final ShelfElementListener listener;

    private CoverImageRepository imageRepository;
    private TextView titleView;
    private TextView extraEditionTitleView;
    private View shelfElementView;

    /**
     * Package visible and set only by bind; it keeps its previous value when bind receives a
     * wrapper without an element.
     */
    Element element;

    /**
     * Edition supplements of the current catalog's relations, cleared on each bind.
     */
    List<Element> childElements = new ArrayList<>();

    /**
     * When true, phones resize the row height to match the loaded bitmap's aspect ratio.
     */
    private boolean resizeCovers;

    public ShelfElementViewHolder(final View itemView,
                                  final ShelfElementListener listener,
                                  final Settings settings,
                                  final boolean resizeCovers) {
        super(itemView);

        this.settings = settings;
        this.resizeCovers = resizeCovers;
        coverContainer = itemView.findViewById(R.id.cover_container);

        titleView = itemView.findViewById(R.id.element_title);
        titleView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        extraEditionTitleView = itemView.findViewById(R.id.extra_edition_title);
        if(extraEditionTitleView != null){
            extraEditionTitleView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        }
        coverImageView = itemView.findViewById(R.id.shelf_element_image);

        coverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener field is read at click time, not when this handler is created; the
                // field is only assigned further down in the constructor.
                if (ShelfElementViewHolder.this.listener != null) {
                    ShelfElementViewHolder.this.listener.onCoverClicked(element);
                }
            }
        });

        shelfElementView = itemView.findViewById(R.id.shelf_element);
        shelfElementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShelfElementViewHolder.this.listener != null) {
                    ShelfElementViewHolder.this.listener.onRowClicked(element);
                }
            }
        });

        // getCoverWidth runs here, inside the constructor, before any subclass field is assigned,
        // so implementations may use only itemView.
        coverImageView.setMaxWidth(getCoverWidth());
        coverImageView.setMinimumWidth(getCoverWidth());

        // Group holders keep their fixed width; all others derive their minimum width from the
        // laid-out height.
        if(! (this instanceof GroupShelfElementViewHolder)) {
            coverImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on its first call so the width is computed only once per holder.
                    coverImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    if (coverRatio == -1D) {
                        readCoverRatio();
                    }

                    // Example: a height of 400 px with ratio 0.7070707 gives 282.83 + 0.5,
                    // truncated to 283 px.
                    coverImageView.setMinimumWidth((int) (coverImageView.getHeight() * coverRatio + 0.5));

                }
            });
        }

        this.placeholderFactory = new CoverDrawableProvider();
        this.listener = listener;

        fadeAnimation = new AlphaAnimation(0f, 1f);
        fadeAnimation.setDuration(300);
        fadeAnimation.setFillAfter(true);

        // On tablets the element views start hidden until showElementViews runs, as it does from
        // showErrorCover; overrides of resetElementViews run here before their own fields exist.
        if(DeviceUtils.isTablet(itemView.getContext())) {
            resetElementViews();
        }
    }

    protected abstract int getCoverWidth();

    protected abstract void onCoverShown();

    private void hideElementViews(){
        shelfElementView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
    }

    /**
     * Starts a cover load for the current element at getCoverWidth; nothing is loaded when bind
     * received no repository.
     */
    private void loadCover() {
        // Captured once for the log messages, so it names the element that was bound when this
        // load started.
        final String name = element.getName();
        if (imageRepository != null) {

            imageRepository.loadCover(element, getCoverWidth())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Bitmap>() {
                        @Override
                        public void onComplete() {
                            timber.log.Timber.i("Target: '%s' completed on holder '%s'.", name, ShelfElementViewHolder.this.toString());

                            // Disposing after completion releases the subscription stored in
                            // onSubscribe.
                            if (imageDisposable != null) {
                                timber.log.Timber.d("Target: '%s' dispose after completion.", name);
                                imageDisposable.dispose();
                            }
                        }

                        @Override
                        public void onError(final Throwable e) {
                            timber.log.Timber.w("Target: '%s' received an error: %s on holder '%s'.", name, e.getMessage(), ShelfElementViewHolder.this.toString());
                            // A failed load shows the element's placeholder drawable instead of
                            // leaving the view empty.
                            showErrorCover();

                            if (imageDisposable != null) {
                                imageDisposable.dispose();
                            }
                        }

                        @Override
                        public void onSubscribe(final io.reactivex.disposables.Disposable d) {
                            imageDisposable = d;

                            timber.log.Timber.d("Target: '%s' subscribing on holder '%s'.", name, ShelfElementViewHolder.this);
                        }

                        @Override
                        public void onNext(final Bitmap bitmap) {

                            // Checked before the bitmap is set: the drawable is null for a fresh
                            // holder or after unbind clears it, so only the first image of a bind
                            // fades in.
                            final boolean isImageNew = getCoverImageView().getDrawable() == null;

                            getCoverImageView().setImageBitmap(bitmap);

                            if (isImageNew) {
                                getCoverImageView().setVisibility(View.VISIBLE); // In case the image was GONE or INVISIBLE use the animation.
                                getCoverImageView().startAnimation(fadeAnimation);
                            } else {
                                // In case the image was GONE or INVISIBLE the animation wouldn't work.
                                // And if the image wasn't GONE or INVISIBLE the animation wouldn't be visible because
                                // it would happen on showing the place holder again and not on the new image.
                                getCoverImageView().setVisibility(View.VISIBLE);
                            }

                            // Only phones adjust the row height; tablets and holders built without
                            // resizeCovers just report the cover as shown.
                            if (ShelfElementViewHolder.this.resizeCovers && !itemView.getResources().getBoolean(R.bool.isTablet)) {
                                final int width = coverImageView.getDrawable().getIntrinsicWidth();
                                final int height = coverImageView.getDrawable().getIntrinsicHeight();

                                // A width under 10 px means the view has not been laid out yet, so
                                // the work is retried once after 500 ms instead of sizing from
                                // zero.
                                if(coverImageView.getWidth() < 10) {
                                    // view has no usable width yet, retry later
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            onCoverShown();
                                            adjustContainerHeight(width, height);
                                        }
                                    }, 500);
                                } else {
                                    onCoverShown();
                                    adjustContainerHeight(width, height);
                                }
                            } else {
                                onCoverShown();
                            }

                            timber.log.Timber.d("Target: '%s' received an image. Is first image: %b on holder '%s'.", name, isImageNew, ShelfElementViewHolder.this.toString());
                        }

                        private void adjustContainerHeight(final int width, final int height) {
                            final double ratio;

                            // Scales the bitmap height by the factor that fits its width to the
                            // view. Example: a 300 px wide view and a 600 x 900 bitmap give ratio
                            // 0.5 and a row height of 450 px. If the view is still not wider than
                            // 10 px, the factor 0.9 is used, so the same bitmap gives 810 px.
                            if(coverImageView.getWidth() > 10) {
                                ratio = coverImageView.getWidth() / (double) width;
                            } else {
                                ratio = 0.9;
                            }

                            final int imageHeight = (int) Math.round(ratio * height);

                            final ViewGroup.LayoutParams layoutParams = shelfElementView.getLayoutParams();
                            layoutParams.height = imageHeight;
                            shelfElementView.setLayoutParams(layoutParams);
                        }

                    });
        } else {
            // Without a repository no load starts, and any subscription left from an earlier load
            // is disposed so it stops delivering to this holder.
            timber.log.Timber.w("Target: '%s' ImageRepository is not queried because repository is null: '%b', imageDisposable is null or disposed: '%b'.", name, imageRepository == null, imageDisposable == null || imageDisposable.isDisposed());
            if (imageDisposable != null) {
                imageDisposable.dispose();
            }
        }
    }

    private void bindTitle(){
        if(titleView != null) {
            // Goes through getElement so subclasses that override it see the same element; bind
            // assigns the element before calling this.
            titleView.setText(getElement().getName());
        }
    }

    public CoverImageRepository getImageRepository() {
        return imageRepository;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof ShelfElementViewHolder)) return false;

        final ShelfElementViewHolder that = (ShelfElementViewHolder) o;

        // Two holders are equal when they show the same element in the same shelf section;
        // hashCode uses the same two fields, so both stay consistent.
        if (shelfSection != null ? !shelfSection.equals(that.shelfSection) : that.shelfSection != null) return false;
        return getElement() != null ? getElement().equals(that.getElement()) : that.getElement() == null;

    }

    AdjustableImageView getCoverImageView() {
        return coverImageView;
    }

    protected ShelfElementListener getListener() {
        return listener;
    }

    @Override
    public int hashCode() {
        int result = shelfSection != null ? shelfSection.hashCode() : 0;
        result = 31 * result + (getElement() != null ? getElement().hashCode() : 0);
        return result;
    }

    public void resetElementViews(){
        hideElementViews();
    }

    protected void showErrorCover() {
        getCoverImageView().setVisibility(View.VISIBLE);
        // The placeholder comes from CoverDrawableProvider for the current element and the view's
        // context.
        getCoverImageView().setImageDrawable(placeholderFactory.getCoverDrawable(element, getCoverImageView().getContext()));
        coverContainer.setVisibility(View.VISIBLE);
        showElementViews();
    }

    void showElementViews(){
        shelfElementView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Call when the holder is recycled: it stops a pending cover load and clears the image view,
     * so the next bind starts with an empty drawable and fades its cover in.
     */
    public void unbind() {
        if (imageDisposable != null) {
            imageDisposable.dispose();
            timber.log.Timber.d("Target: '%s' got disposed on unbind.", getElement().getName());
        }

        if (getCoverImageView() != null) {
            getCoverImageView().setImageResource(0);
            getCoverImageView().setImageDrawable(null);
        }

        if (fadeAnimation != null) {
            fadeAnimation.cancel(); // fade animation could still run after unbinding
            fadeAnimation.reset(); // so a new animation does not start in the state of the old animation
        }
    }

    /**
     * Returns this so the call can be chained after construction; the size is applied in pixels
     * from the text_size_normal dimension.
     */
    public ShelfElementViewHolder withNormalTitleSize() {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getResources().getDimension(R.dimen.text_size_normal));
        return this;
    }

    @Override
    public String toString() {
        String identifier = element == null ? "null" : element.getIdentifier();

        return "ShelfElementViewHolder{" +
                "element=" + identifier +
                "} " + super.toString();
    }

    /**
     * Empty by default; subclasses may override these to react to the event bus when the holder is
     * attached or detached.
     */
    public void onAttached(final com.squareup.otto.Bus eventBus) {
    }

    public void onDetached(final com.squareup.otto.Bus eventBus) {
    }

    public Animation getFadeAnimation() {
        return fadeAnimation;
    }

    public CoverDrawableProvider getPlaceholderFactory() {
        return placeholderFactory;
    }

    public Element getElement() {
        return element;
    }

    /**
     * Returns the ratio and caches it in coverRatio. A null settings object is caught and leaves
     * the string unparseable, and any value that fails to parse falls back to 0.7070707, the same
     * value as the settings default.
     */
    double readCoverRatio(){
        String strRatio = "";
        try{
            strRatio = settings.getProperty("cover.width.multiplier", "0.7070707");
        }catch (NullPointerException ex){}

        try{
            coverRatio = Double.parseDouble(strRatio);
        }catch (NumberFormatException ex){
            coverRatio = 0.7070707D;
        }

        return coverRatio;
    }

    public void bind(final Shelf shelf,
                     final ElementWrapper elementWrapper,
                     final CoverImageRepository imageRepository) {


        // A wrapper without an element hides the element views and keeps the previous element,
        // repository and shelf section.
        if(elementWrapper.getElement() == null){
            resetElementViews();
            return;
        }

        // set ViewsHolder to waiting to avoid setting text and images wrong during onBind
        if(DeviceUtils.isTablet(itemView.getContext())) {
            resetElementViews();
        }

        this.imageRepository = imageRepository;
        this.shelfSection = shelf;
        this.element = elementWrapper.getElement();
        childElements.clear();

        // Only catalogs contribute children: each relation adds its edition supplement; other
        // element types leave the list empty.
        if(this.element instanceof ElementCatalog) {
            final List<Relation> relationList = ((RelationHolder) element).getRelations();
            if(relationList != null && relationList.size() > 0) {
                for (final Relation relation : relationList) {
                    childElements.add(relation.getEditionSupplement());
                }
            }
        }

        loadCover();
        bindTitle();
    }

    /**
     * Applies only the keys present in the change set; each known key updates the element or view
     * in place, and other keys are ignored.
     */
    public void applyUpdate(final ShelfChangeSet shelfChangeSet) {
        if (shelfChangeSet.hasChanges()) {

            if (shelfChangeSet.hasChange("NAME_CHANGED")) {
                // The value is cast to String, so the change set must hold a String for this key;
                // the element's name changes before the title is bound again.
                String newName = (String)shelfChangeSet.getValue("NAME_CHANGED");
                getElement().setName(newName);

                bindTitle();
            }

            if(shelfChangeSet.hasChange("FLAG_SHOW_NOF_SUB_ELEMENTS")) {
                boolean isShow = (boolean)shelfChangeSet.getValue("FLAG_SHOW_NOF_SUB_ELEMENTS");

                // The counter is searched under the cover container, so holders whose layout has
                // no counter skip this change.
                ElementChildrenCounter counter = coverContainer.findViewById(R.id.shelf_element_children_counter);
                if(counter != null) {
                    if(isShow) {
                        counter.show();
                    } else {
                        counter.hide();
                    }
                }
            }

            if(shelfChangeSet.hasChange("ELEMENT_NOF_SUB_ELEMENTS")) {
                String value = (String) shelfChangeSet.getValue("ELEMENT_NOF_SUB_ELEMENTS");
                setChildCount(value);
            }

            if(shelfChangeSet.hasChange("ATTRIBUTE_COVERURL_CHANGED") && imageRepository != null) {
                String filename = (String) shelfChangeSet.getValue("ATTRIBUTE_COVERURL_CHANGED");
                // The new value is written to the element's cover_url attribute, then the cover is
                // loaded again for the same element.
                getElement().setAttribute("cover_url", filename);
                loadCover();
            }
        }
    }

    /**
     * Sets the counter text when the layout has a counter under the cover container; otherwise
     * nothing happens.
     */
    public void setChildCount(String value) {
        ElementChildrenCounter counter = coverContainer.findViewById(R.id.shelf_element_children_counter);
        if(counter != null) {
            counter.setCounterValue(value);
        }
    }
}
