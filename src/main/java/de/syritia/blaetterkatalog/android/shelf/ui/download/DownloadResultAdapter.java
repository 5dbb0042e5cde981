/*
 * Feeds a list view with download result rows, each showing an icon and a title. The constructor
 * copies the given items into the adapter's own list. getView inflates the row layout only when no
 * recycled view is given, keeps the icon and title views in a holder stored as the view's tag, and
 * later calls just rebind data. Icons with a positive resource id are wrapped, mutated and tinted
 * with the base tint color; otherwise the icon is cleared.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadResultAdapter extends BaseAdapter {

  final List<DownloadResultItem> items = new ArrayList<>();

  Context context;

  public DownloadResultAdapter(Context context, Localizer localizer,
    List<DownloadResultItem> dwldResultItems) {
    this.context = context;
    // Copies the item references, so later adds or removes on the caller's list do not change the
    // rows shown.
    items.addAll(dwldResultItems);
    localizer.getFullLanguageCode();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ResultViewHolder holder = null;
    if (convertView == null) {
      // The context must be an Activity; any other Context fails this cast.
      LayoutInflater inflater = ((Activity) context).getLayoutInflater();
      convertView = inflater.inflate(R.layout.download_result_list_item, parent, false);
      holder = new ResultViewHolder();
      holder.icon = (ImageView) convertView.findViewById(R.id.download_result_icon);
      holder.title = (TextView) convertView.findViewById(R.id.download_result_title);
      convertView.setTag(holder);
    } else {
      holder = (ResultViewHolder) convertView.getTag();
    }

    final DownloadResultItem item = (DownloadResultItem) getItem(position);

    if (item != null) {
      if (item.iconRes > 0) {
        Drawable icon = holder.icon.getResources().getDrawable(item.iconRes);
        icon = DrawableCompat.wrap(icon);
        // Mutating the wrapped drawable keeps the tint from spreading to other drawables that
        // share the same resource state.
        icon.mutate();
        DrawableCompat.setTint(icon,
          holder.icon.getResources().getColor(de.syritia.blaetterkatalog.android.codebase.module.shelf.R.color.base_tint_color));
        holder.icon.setImageDrawable(icon);
      } else {
        // Clearing is needed because a recycled row may still hold the previous item's icon.
        holder.icon.setImageDrawable(null);
      }
      holder.title.setText(item.title);
    }
    convertView.setOnClickListener(null);
    return convertView;
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids shift when the list changes.
    return position;
  }

  static class ResultViewHolder {

    ImageView icon;
    TextView title;
  }
}
