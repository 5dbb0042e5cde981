/*
 * Binds a list of elements to cover tiles in a RecyclerView. Each tile forwards clicks to the
 * listener with its element. When a cover repository is set, the tile also loads the cover bitmap
 * on an io thread and receives it on the main thread. The holder keeps the current load's
 * Disposable, so a rebind cancels the earlier load before starting a new one. A bitmap that
 * arrives on an empty view fades in, later ones replace the image directly, and a failed load
 * falls back to the provider's placeholder.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.element.CoverDrawableProvider;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ShelfElementViewHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import java.util.List;

public class ShelfEditionAdapter extends RecyclerView.Adapter<ShelfEditionAdapter.EditionViewHolder> {

    /**
     * Set once as the layout width of each holder's cover view when the holder is created.
     */
    private int coverWidth;
    private Animation fadeAnimation;
    private List<Element> items;
    /**
     * When null, covers are never loaded and tiles keep whatever the layout inflated.
     */
    private CoverImageRepository presenter;
    private LayoutInflater inflater;
    /**
     * When null, clicks on a cover are ignored.
     */
    private ShelfElementViewHolder.ShelfElementListener clickListener;
    private CoverDrawableProvider placeholders;

    public ShelfEditionAdapter(Context context, List<Element> items, CoverImageRepository presenter, CoverDrawableProvider placeholders, Animation fadeAnimation,
                               ShelfElementViewHolder.ShelfElementListener clickListener, int coverWidth) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.presenter = presenter;
        this.placeholders = placeholders;
        this.fadeAnimation = fadeAnimation;
        this.clickListener = clickListener;
        this.coverWidth = coverWidth;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(EditionViewHolder holder, int position) {
        // These are final so the click listener and the observer callbacks below can capture the
        // element at this position.
        final Element element = items.get(position);
        final String name = element.getName();
        holder.coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    clickListener.onRowClicked(element);
                }
            }
        });
        if(presenter != null) {
            // The subscription is kept on the holder and disposed when the holder is bound again,
            // so a load for a recycled holder cannot deliver into it later.
            if(holder.coverLoad != null) {
                holder.coverLoad.dispose();
            }
            // The load runs on Schedulers.io() and its results arrive on the main thread, so the
            // holder's views are only touched there.
            presenter.loadCover(element, -1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Bitmap>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            holder.coverLoad = disposable;
                            Timber.d("Target: '%s' subscribing on holder '%s'.", name, ShelfEditionAdapter.this);
                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            // The fade is skipped when the view already shows a drawable, such as
                            // a cover left from an earlier bind, because the drawable is not
                            // cleared when the holder is rebound.
                            boolean needsAnimation = true;
                            if(holder.coverView.getDrawable() != null) {
                                needsAnimation = false;
                            }
                            holder.coverView.setImageBitmap(bitmap);
                            if(needsAnimation) {
                                holder.coverView.setVisibility(View.VISIBLE);
                                holder.coverView.startAnimation(fadeAnimation);
                            } else {
                                holder.coverView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            Timber.w("Target: '%s' received an error: %s on holder '%s'.", name, error.getMessage(), ShelfEditionAdapter.this.toString());
                            // A failed load leaves the tile showing the provider's placeholder for
                            // this element.
                            bindCover(holder.coverView, element);
                        }

                        @Override
                        public void onComplete() {
                            Timber.i("Target: '%s' completed on holder '%s'.", name, ShelfEditionAdapter.this.toString());
                        }
                    });
        }
    }

    /**
     * Holds the cover view of an edition supplement item.
     */
    public class EditionViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;
        /**
         * Holds the subscription of the latest load for this holder; it is null until the first
         * bind with a repository.
         */
        Disposable coverLoad;

        EditionViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView)itemView.findViewById(R.id.ivEditionSupplement);
            // EditionViewHolder is an inner class so it can read coverWidth. The width is applied
            // once per holder, not on every bind.
            coverView.getLayoutParams().width = coverWidth;
        }
    }

    @Override
    public EditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The layout is chosen by the isTablet boolean resource of the parent's resources.
        if(parent.getResources().getBoolean(R.bool.isTablet)) {
            view = inflater.inflate(R.layout.edition_supplement_tablet, parent, false);
        } else {
            view = inflater.inflate(R.layout.edition_supplement_phone, parent, false);
        }
        return new EditionViewHolder(view);
    }

    /**
     * Also called when a load fails. It makes the view visible and shows the provider's drawable
     * for this element in place of a bitmap.
     */
    protected void bindCover(ImageView cover, final Element element) {
        cover.setVisibility(View.VISIBLE);
        Drawable placeholder = placeholders.getCoverDrawable(element, cover.getContext());
        cover.setImageDrawable(placeholder);
    }
}
