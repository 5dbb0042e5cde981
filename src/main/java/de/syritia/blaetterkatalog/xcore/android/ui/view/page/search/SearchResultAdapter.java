/*
 * A RecyclerView adapter that displays SearchResultListItems and passes taps to a ResultListener.
 * Each view holder gets the translated hits label, a shared Picasso instance that downloads
 * through an OkHttp client from HttpClientHolder, and a click callback. That callback maps the
 * holder's current adapter position back to its item. The adapter reads the list it was given
 * directly on every bind and count.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientHolder;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultViewHolder> {

    /**
     * Created on the first onCreateViewHolder call and then shared by every holder of this
     * adapter.
     */
    private Picasso picasso;

    public interface ResultListener {
        void onSelect(SearchResultListItem selectedItem);
    }

    private final List<SearchResultListItem> searchResultList;

    private final ResultListener selectListener;

    private final XCoreTranslator xCoreTranslator;

    public SearchResultAdapter(List<SearchResultListItem> resultList,
                               ResultListener selectListener,
                               XCoreTranslator xCoreTranslator) {
        this.searchResultList = resultList;
        this.selectListener = selectListener;
        this.xCoreTranslator = xCoreTranslator;
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_result_element, parent, false);
        initPicassoInstance(view);
        // The hits label is translated again for each new holder, not once per adapter.
        return new SearchResultViewHolder(
                view,
                xCoreTranslator.translate("search_panel_result_item_hits"),
                picasso,
                new SearchResultViewHolder.SelectListener() {
            @Override
            public void onSelect(RecyclerView.ViewHolder holder) {
                if (selectListener != null) {
                    // The position is read at tap time, so the item matches the holder's current
                    // place in the list. With a null listener, taps do nothing.
                    selectListener.onSelect(searchResultList.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        holder.bind(searchResultList.get(position));
    }

    @Override
    public int getItemCount() {
        return searchResultList.size();
    }

    /**
     * Only the first call builds the instance, using that view's context; later calls reuse it.
     */
    private void initPicassoInstance(View view) {
        if (this.picasso == null) {
            final Picasso.Builder builder = new Picasso.Builder(view.getContext());
            builder.downloader(new OkHttp3Downloader(HttpClientHolder.INSTANCE.getClient("SearchResultViewHolder")));
            this.picasso = builder.build();
        }
    }
}
