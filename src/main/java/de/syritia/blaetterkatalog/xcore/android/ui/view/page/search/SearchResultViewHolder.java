/*
 * Holds the views of one result row and fills them from a SearchResultListItem in bind. The
 * constructor looks up the four child views once and sends a click anywhere on the row to the
 * select listener, passing this holder. The receiver then has to find the item for that holder.
 * The creator hands in the hits label and the Picasso instance, and every bind reuses them.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.syritia.blaetterkatalog.xcore.android.R;

import java.io.File;

/**
 * One row of the search result list: thumbnail, page name, number of hits and the text around
 * the first hit.
 */
public class SearchResultViewHolder extends RecyclerView.ViewHolder {

    public interface SelectListener {
        /**
         * Receives the tapped holder, not the item; the item has to be looked up from the holder.
         */
        void onSelect(RecyclerView.ViewHolder holder);
    }

    private final String hitsLabel;
    private final Picasso picasso;
    private final ImageView thumbnail;
    private final TextView pageName;
    private final TextView hits;
    private final TextView text;

    public SearchResultViewHolder(View itemView, String hitsLabel, Picasso picasso, final SelectListener selectListener) {
        super(itemView);
        this.hitsLabel = hitsLabel;
        this.picasso = picasso;
        thumbnail = itemView.findViewById(R.id.search_result_thumbnail);
        pageName = itemView.findViewById(R.id.search_result_page_name);
        hits = itemView.findViewById(R.id.search_result_hits);
        text = itemView.findViewById(R.id.search_result_text);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onSelect(SearchResultViewHolder.this);
                }
            }
        });
    }

    public void bind(SearchResultListItem item) {
        pageName.setText(item.getPageName());
        // The count is joined to the label with a space, so 3 hits give "3 " followed by the
        // label.
        hits.setText(item.getHits() + " " + hitsLabel);
        // A null text clears the view; otherwise the HTML is rendered, so bold tags around hits
        // show as bold text.
        text.setText(item.getHtmlText() == null ? "" : Html.fromHtml(item.getHtmlText()));
        String thumbUrl = item.getThumbUrl();
        // A missing or empty URL clears the image so that a recycled row does not keep the
        // previous thumbnail. A leading slash marks a local file path, and anything else is passed
        // to Picasso as a URL string.
        if (thumbUrl == null || thumbUrl.isEmpty()) {
            thumbnail.setImageDrawable(null);
        } else if (thumbUrl.startsWith("/")) {
            picasso.load(new File(thumbUrl)).into(thumbnail);
        } else {
            picasso.load(thumbUrl).into(thumbnail);
        }
    }
}
