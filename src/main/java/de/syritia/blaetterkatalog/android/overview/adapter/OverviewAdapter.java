/*
 * Shows a sorted overview of keyed entries in a RecyclerView, with Tag entries as section headers
 * and Article entries as cards. Entries live in a SortedList whose order and identity come from
 * SectionSortedCallback, wrapped in a batched callback so setItems and clear reach the adapter as
 * grouped notifications. View type 0 marks a section and 1 an article, and onCreateViewHolder,
 * onBindViewHolder and onViewRecycled all switch on that same number. Each holder loads its image
 * asynchronously with RxJava and keeps the subscription so recycling can cancel it. Article clicks
 * go to the presenter together with the image view.
 */
package de.syritia.blaetterkatalog.android.overview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.SortedList;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Article;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Keyed;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Tag;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.ItemComparator;
import de.syritia.blaetterkatalog.android.codebase.app.util.Density;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.FeedOverviewPresenterImpl;

import java.util.List;

public class OverviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read only in onCreateViewHolder, so a change affects only section holders created
     * afterwards. Headers already inflated keep their layout.
     */
    private boolean iconSections = false;

    OverviewAdapter(BitmapLoader imageLoader, FeedOverviewPresenterImpl presenter, ItemComparator sorter) {
        // Order and identity of entries come from SectionSortedCallback with the given sorter. The
        // batched wrapper lets the begin/end update pairs coalesce notifications.
        this.items = new SortedList<>(Keyed.class, new SortedList.BatchedCallback(new SectionSortedCallback(this, sorter)));
        this.imageLoader = imageLoader;
        this.presenter = presenter;
    }

    private final SortedList<Keyed> items;
    protected final BitmapLoader imageLoader;

    protected final FeedOverviewPresenterImpl presenter;

    /**
     * Only articles and tags pass. addOrUpdate drops every other Keyed, which is what lets
     * getItemViewType treat every non-tag as an article.
     */
    private Boolean isDisplayable(Keyed keyed) {
        return keyed instanceof Article
            || keyed instanceof Tag;
    }

    /**
     * Adds or updates each entry but removes none, so entries missing from keyedList stay until
     * clear is called. The begin/end pair groups all inserts and changes into batched
     * notifications.
     */
    public void setItems(List<Keyed> keyedList) {
        items.beginBatchedUpdates();
        for (Keyed k : keyedList) {
            addOrUpdate(k);
        }

        items.endBatchedUpdates();
    }

    /**
     * Finds an item with a specific key in the adapter.
     *
     * @param itemKey Key to search for
     * @return Item, if found
     */
    public Keyed findItemById(String itemKey) {
        // Scans the sorted list linearly and returns the first entry whose key equals itemKey, or
        // null when none matches. Every stored entry needs a non-null key for the equals call.
        for (int i = 0; i < items.size(); ++i) {
            Keyed element = items.get(i);
            if (element.getKey().equals(itemKey)) {
                return element;
            }
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for a Tag (section header) and 1 for anything else, which after filtering
        // means an Article.
        return isSection(items.get(position)) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final Keyed keyed = items.get(position);
        if (keyed == null) {
            // no item-data at this position
            return;
        }

        // The casts below rely on getItemViewType having paired type 0 with Tag and type 1 with
        // Article at this position.
        switch (viewHolder.getItemViewType()) {
            case 0:
                final Tag tag = (Tag) keyed;
                ((SectionViewHolder) viewHolder).bind(tag);
                break;

            case 1:
                final Article article = (Article) keyed;
                ((ItemViewHolder) viewHolder).bind(article);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 0:
                // The icon layout or the plain one is fixed by iconSections at inflation time.
                View sectionRoot = iconSections
                            ? LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.overview_icon_section, parent, false)
                            : LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.overview_section, parent, false);
                viewHolder = new SectionViewHolder(sectionRoot);
                break;

            case 1:
                View articleRoot =  LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.overview_item, parent, false);
                viewHolder = new ItemViewHolder(articleRoot);
                break;

            default:
                viewHolder = null;
                break;
        }

        return viewHolder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Unbinding disposes any pending image load, so a bitmap that arrives later cannot land in
        // a holder that now shows another entry.
        super.onViewRecycled(holder);
        switch (holder.getItemViewType()) {
            case 0:
                ((SectionViewHolder) holder).unbind();
                break;

            case 1:
                ((ItemViewHolder) holder).unbind();
                break;
        }
    }

    private static Boolean isSection(Keyed keyed) {
        return keyed instanceof Tag;
    }

    /**
     * Wrapped in a batch so that removing all entries reaches the adapter as grouped
     * notifications.
     */
    public void clear() {
        items.beginBatchedUpdates();
        items.clear();
        items.endBatchedUpdates();
    }

    private void addOrUpdate(Keyed keyed) {
        if (!isDisplayable(keyed)) {
            return;
        }

        // indexOf finds the entry through the sorter's ordering and equals. A match is replaced in
        // place via updateItemAt, which moves it if its sort position changed; otherwise the entry
        // is inserted.
        if (items.indexOf(keyed) == -1) {
            items.add(keyed);
        } else {
            items.updateItemAt(items.indexOf(keyed), keyed);
        }
    }

    public void setIconSections(boolean shouldShowIcons) {
        this.iconSections = shouldShowIcons;
    }

    /**
     * Holder for Tag headers: a title, the container's background colour and an optional icon
     * loaded from the tag's description.
     */
    private class SectionViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView icon;
        ViewGroup container;

        /**
         * Pending icon load, disposed in unbind.
         */
        io.reactivex.disposables.Disposable imageRequest;

        SectionViewHolder(View itemView) {
            super(itemView);

            icon        = itemView.findViewById(R.id.overview_section_iv_icon);
            container   = itemView.findViewById(R.id.overview_section_container);
            title       = itemView.findViewById(R.id.overview_section_tv_section);

            StaggeredGridLayoutManager.LayoutParams layoutParams;
            // Inflating with the parent gives the view the grid's layout params. The cast requires
            // the RecyclerView to use a StaggeredGridLayoutManager.
            if (itemView.getLayoutParams() != null) {
                layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            } else {
                layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                );
            }

            // Full span makes a section header cover every column of the staggered grid.
            layoutParams.setFullSpan(true);
        }

        void bind(Tag tag) {
            // The title view may be missing from the inflated layout, hence the null check. An
            // empty title hides the view instead of leaving a blank line.
            if (title != null) {
                if (StringUtils.hasText(tag.getTitle())) {
                    title.setText(tag.getTitle());
                    title.setVisibility(View.VISIBLE);
                } else {
                    title.setVisibility(View.GONE);
                }
            }

            // Unlike title and icon, the container is used without a null check, so both section
            // layouts must contain it.
            container.setBackgroundColor(tag.getColor());

            // The tag's description serves as the icon source. The requested width is 300 dp
            // converted to pixels for this view's display.
            if (StringUtils.hasText(tag.getDescription()) && resolveContext() != null) {
                final String label = tag.getLabel();
                final int preferredWidth = Density.dpToPx(300.0F, resolveContext());
                // Loading runs on the io scheduler and delivery on the main thread, where the
                // ImageView may be touched.
                imageRequest = imageLoader
                    .loadBitmap(tag.getDescription(), preferredWidth)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            if (icon != null) {
                                icon.setImageBitmap(bitmap);
                            } else {
                                timber.log.Timber.w("Image-Container on element '%s' is null!", label);
                            }
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed load hides the icon rather than leaving an empty image
                            // slot.
                            timber.log.Timber.i(throwable, "Error requesting image");
                            if (icon != null) {
                                icon.setVisibility(View.GONE);
                            }
                        }
                    });
            } else {
                timber.log.Timber.i("Element '%s' has no icon associated.", tag.getKey());
                if (icon != null) {
                    icon.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Restores icon visibility because bind may have hidden it, and bind never sets it visible
         * again. Without this, a reused holder would keep the icon gone even for a tag that has
         * one.
         */
        void unbind() {
            if (imageRequest != null && !imageRequest.isDisposed()) {
                imageRequest.dispose();
            }

            if (icon != null) {
                icon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Prefers the holder's root view and falls back to the icon. A null result makes bind skip
         * the image request.
         */
        private Context resolveContext() {
            if (itemView != null) {
                return itemView.getContext();
            }

            if (icon != null) {
                return icon.getContext();
            }

            return null;
        }
    }

    /**
     * Holder for Article cards: label, title, summary and date text, plus an image loaded from the
     * subtitle.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        TextView title;
        TextView description;

        TextView location;
        TextView dateLocation;
        TextView date;

        /**
         * The currently bound article, read by the click listener and by unbind; it is null after
         * unbind.
         */
        Article item;

        io.reactivex.disposables.Disposable imageRequest;

        ItemViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.overview_item_image);

            title = itemView.findViewById(R.id.overview_item_title);
            description = itemView.findViewById(R.id.overview_item_description);

            @SuppressWarnings("unused")
            LinearLayout locAndDateLayout = itemView.findViewById(R.id.overview_item_location_layout);
            location = itemView.findViewById(R.id.overview_item_location);
            dateLocation = itemView.findViewById(R.id.overview_item_date_location);
            date = itemView.findViewById(R.id.overview_item_date);
        }

        void bind(Article newItem) {
            this.item = newItem;

            if (this.itemView != null) {
                // The listener reads the item field at click time, so it reports the article bound
                // then, together with the image view.
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.onItemSelected(item, image);
                    }
                });
            }

            // Label, title and summary feed the title, description and location views in that
            // order. Each is parsed as HTML, and its view is hidden when the text is empty.
            if (StringUtils.hasText(item.getLabel())) {
                title.setText(Html.fromHtml(item.getLabel()));
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }

            if (StringUtils.hasText(item.getTitle())) {
                description.setText(Html.fromHtml(item.getTitle()));
                description.setVisibility(View.VISIBLE);
            } else {
                description.setVisibility(View.GONE);
            }

            // The relative date follows the summary. With a summary, the date appears in
            // dateLocation next to the location and the standalone date view is hidden; without
            // one, it appears in date. No date view is shown when getDate returns null.
            if (StringUtils.hasText(item.getSummary())) {
                location.setText(Html.fromHtml(item.getSummary()));
                location.setVisibility(View.VISIBLE);

                if (item.getDate() != null) {
                    // getRelativeTimeSpanString renders the time relative to now, for example "3
                    // hours ago".
                    dateLocation.setText(DateUtils.getRelativeTimeSpanString(item.getDate().getTime()));
                    dateLocation.setVisibility(View.VISIBLE);
                    date.setVisibility(View.GONE);
                } else {
                    dateLocation.setVisibility(View.GONE);
                    date.setVisibility(View.GONE);
                }
            } else {
                location.setVisibility(View.GONE);

                if (item.getDate() != null) {
                    date.setText(DateUtils.getRelativeTimeSpanString(item.getDate().getTime()));
                    date.setVisibility(View.VISIBLE);
                } else {
                    date.setVisibility(View.GONE);
                }
            }

            // The subtitle holds the image source. The request handle is kept so unbind can
            // cancel it.
            if (StringUtils.hasText(item.getSubtitle()) && resolveContext() != null) {
                final String label = item.getLabel();
                // Requested with a fixed width of 800. The image view becomes visible only once a
                // bitmap arrives.
                imageRequest = imageLoader.loadBitmap(item.getSubtitle(), 800)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            if (image != null) {
                                image.setVisibility(View.VISIBLE);
                                image.setImageBitmap(bitmap);
                            } else {
                                timber.log.Timber.w("Image-Container on element '%s' is null!", label);
                            }
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            timber.log.Timber.i(throwable, "Error requesting image");
                            if (image != null) {
                                // On failure the image view is hidden, so the card collapses to
                                // its text.
                                image.setVisibility(View.GONE);
                            }
                        }
                    });
            } else {
                timber.log.Timber.i("Element '%s' has no image associated.", item.getKey());
                if (image != null) {
                    image.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Called from onViewRecycled. It cancels the pending load, evicts the subtitle's bitmap
         * from the loader, and then blanks the image view.
         */
        void unbind() {
            timber.log.Timber.d("Unbinding item with title '%s'", item != null ? item.getLabel() : null);
            if (imageRequest != null && !imageRequest.isDisposed()) {
                imageRequest.dispose();
            }

            if (item != null && StringUtils.hasText(item.getSubtitle())) {
                // Subscribing starts the eviction stream; no callbacks are attached to it.
                imageLoader.evict(item.getSubtitle())
                    .subscribe();
            }

            if (image != null) {
                image.setImageBitmap(null);
                // INVISIBLE rather than GONE keeps the image's space in the layout until the next
                // bind decides whether to show or hide it.
                image.setVisibility(View.INVISIBLE);
            }

            // With the item cleared, a repeated unbind skips the eviction.
            this.item = null;
        }

        /**
         * Same fallback as the section holder: the root view first, then the image view.
         */
        private Context resolveContext() {
            if (itemView != null) {
                return itemView.getContext();
            }

            if (image != null) {
                return image.getContext();
            }

            return null;
        }
    }
}
