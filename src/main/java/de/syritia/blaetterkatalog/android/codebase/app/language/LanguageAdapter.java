/*
 * Lists languages in a RecyclerView, each row with a flag, a name and a check mark, and tracks
 * which row is selected. Each Language is wrapped in a LanguageItem that carries the selection
 * flag, and the adapter holds the selectedItem and previousItem references. A row click goes from
 * the view holder through LanguageSelectionHandler, which moves the mark and then reports the new
 * and previous language to OnLanguageSelectedListener. setSelectedLanguage moves the mark without
 * reporting. Flags come from an image file under flagDirectory when a CatalogLanguage names one,
 * otherwise from a drawable resource named after the language identifier.
 */
package de.syritia.blaetterkatalog.android.codebase.app.language;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.CatalogLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Language;

import timber.log.Timber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    private final List<LanguageItem> items;
    private final LanguageSelectionHandler selectionHandler;

    private final File flagDirectory;
    private LanguageItem selectedItem;
    /**
     * Only replaced when an item was selected at the moment of a new selection, so it keeps its
     * last value while nothing is selected.
     */
    private LanguageItem previousItem;

    /**
     * Every language gets a fresh, unselected LanguageItem in list order, so adapter positions
     * equal indexes in languageList.
     */
    public LanguageAdapter(List<? extends Language> languageList, OnLanguageSelectedListener listener, File flagDirectory) {
        items = new ArrayList<>(languageList.size());
        for (Language language : languageList) {
            final LanguageItem item = new LanguageItem(language);
            items.add(item);
        }
        selectionHandler = new LanguageSelectionHandler(listener);

        this.flagDirectory = flagDirectory;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_language, parent, false);
        return new LanguageViewHolder(view, selectionHandler, flagDirectory);
    }

    /**
     * Does nothing when the item is already marked; otherwise it sets the flag and redraws only
     * that row. indexOf finds items by reference because LanguageItem does not override equals,
     * and -1 (an item not in this list) skips the notification.
     */
    private void markSelected(LanguageItem item) {
        if (!item.isSelected()) {
            item.setSelected(true);
            int itemIndex = items.indexOf(item);
            if (itemIndex > -1) {
                notifyItemChanged(itemIndex);
            }
        }
    }

    /**
     * Moves the mark in code without calling the listener. Languages are matched with ==, so the
     * argument must be the very instance held in the list; with no match the old row is cleared
     * and selectedItem stays null.
     */
    public void setSelectedLanguage(Language selected) {

        if (selectedItem != null) {
            previousItem = selectedItem;
            unmarkSelected(selectedItem);
        }
        selectedItem = null;
        for (LanguageItem item : items) {
            if (item.getLanguage() == selected) {
                selectedItem = item;
                markSelected(item);
            }
        }
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        LanguageItem item = items.get(position);
        holder.bind(item);
    }

    private void unmarkSelected(LanguageItem previousItem) {
        if (previousItem.isSelected()) {
            previousItem.setSelected(false);
            int itemIndex = items.indexOf(previousItem);
            if (itemIndex > -1) {
                notifyItemChanged(itemIndex);
            }
        }
    }


    /**
     * Implemented by the host to act on row clicks; setSelectedLanguage never calls it.
     */
    public interface OnLanguageSelectedListener {
        void onLanguageSelected(Language selectedLanguage, Language previousLanguage);
    }

    private class LanguageSelectionHandler {
        private final OnLanguageSelectedListener adapter;

        public LanguageSelectionHandler(OnLanguageSelectedListener adapter) {
            this.adapter = adapter;
        }

        /**
         * The old item is unmarked before the new one is marked, so clicking the row that is
         * already selected unmarks and remarks it, and reports the same language as both selected
         * and previous.
         */
        public void selectItem(LanguageItem selectedItem) {
            if (LanguageAdapter.this.selectedItem != null) {
                LanguageAdapter.this.previousItem = LanguageAdapter.this.selectedItem;
                LanguageAdapter.this.unmarkSelected(LanguageAdapter.this.selectedItem);
            }
            LanguageAdapter.this.selectedItem = selectedItem;
            LanguageAdapter.this.markSelected(LanguageAdapter.this.selectedItem);
            // there is no previous item when nothing was selected before
            adapter.onLanguageSelected(LanguageAdapter.this.selectedItem.getLanguage(),
                    LanguageAdapter.this.previousItem != null ? LanguageAdapter.this.previousItem.getLanguage() : null);
        }
    }

    /**
     * The selection flag here is the only state bind reads to show or hide the check mark.
     */
    static final class LanguageItem {
        private final Language language;
        private boolean selected;

        public LanguageItem(Language language) {
            this.selected = false;
            this.language = language;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        public Language getLanguage() {
            return language;
        }
    }

    static final class LanguageViewHolder extends RecyclerView.ViewHolder {
        private LanguageItem item;
        private View itemContainer;
        private TextView languageName;
        private ImageView flagIcon;
        private View checkMark;

        private final File flagDirectory;

        public LanguageViewHolder(View itemView, final LanguageSelectionHandler handler, File flagDirectory) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.item_container);
            flagIcon = itemView.findViewById(R.id.language_icon);
            languageName = itemView.findViewById(R.id.language_name);
            checkMark = itemView.findViewById(R.id.check_mark);
            // Attached once per holder; it reads the item field at click time, which bind
            // reassigns, so a recycled row reports the item it currently shows.
            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handler != null) {
                        handler.selectItem(item);
                    }
                }
            });
            this.flagDirectory = flagDirectory;
        }

        /**
         * The file flag is tried first, and the resource fallback runs only when no file was used.
         * Every path sets the image, even to null, so a recycled row never keeps another
         * language's flag.
         */
        public void bind(LanguageItem item) {
            this.item = item;

            String flagName = getFlagFileName(item);
            boolean setupFromPath = false;
            if (flagName != null) {
                File flagFile = new File(flagDirectory, flagName);
                if (flagFile.exists()) {
                    setupFromPath = true;
                    Timber.i("Setting flag drawable from filesystem.");

                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    // Tags the bitmap as 320 dpi (2 × DENSITY_DEFAULT of 160), so the drawable
                    // made from it is scaled as an xhdpi image relative to the screen density.
                    bitmapOptions.inDensity = 2 * DisplayMetrics.DENSITY_DEFAULT;
                    Bitmap flagBitmap = BitmapFactory.decodeFile(flagFile.getAbsolutePath(), bitmapOptions);
                    flagIcon.setImageBitmap(flagBitmap);
                }
            }
            if (!setupFromPath) {

                Timber.i("Setting flag drawable from assets.");
                // For example, identifier "DE" yields the resource name "flag_de".
                String fallbackLanguageFlag = "flag_" + item.getLanguage().getIdentifier().toLowerCase();
                try {
                    Drawable flag = loadFlagDrawable(fallbackLanguageFlag, flagIcon.getContext());
                    flagIcon.setImageDrawable(flag);
                } catch (IllegalArgumentException iae) {
                    Timber.w(iae, "Unable to set icon drawable for language: '%s'.", iae.getMessage());
                    flagIcon.setImageDrawable(null);
                }
            }

            languageName.setText(item.getLanguage().getName());
            checkMark.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        }

        /**
         * Only a CatalogLanguage with a non-empty flag path yields a name. Every "localization/"
         * is removed to make it relative to flagDirectory, e.g. "localization/flags/de.png"
         * becomes "flags/de.png". null sends bind to the resource fallback.
         */
        private String getFlagFileName(LanguageItem item) {
            String flagFileName = null;
            if (isCatalogLanguage(item) && hasText(((CatalogLanguage) item.getLanguage()).getFlagPath())) {
                flagFileName = ((CatalogLanguage) item.getLanguage()).getFlagPath().replace("localization/", "");
            }
            return flagFileName;
        }

        private boolean isCatalogLanguage(LanguageItem item) {
            return item != null && item.getLanguage() != null && item.getLanguage() instanceof CatalogLanguage;
        }

        private boolean hasText(String filename) {
            return (filename != null) && !filename.isEmpty();
        }
    }

    /**
     * getIdentifier searches this app package's drawables and returns 0 when the name is unknown,
     * which becomes IllegalArgumentException so callers can fall back.
     */
    public static Drawable loadFlagDrawable(String languageId, Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(languageId, "drawable", context.getApplicationInfo().packageName);

        if (resourceId == 0) {
            throw new IllegalArgumentException("No resource string found with name " + languageId);
        } else {
            return AppCompatResources.getDrawable(context, resourceId);
        }
    }
}
