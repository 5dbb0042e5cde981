package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import androidx.fragment.a.d_2;
import androidx.fragment.a.i_2;
import androidx.fragment.a.m;

import de.syritia.blaetterkatalog.android.codebase.app.model.GalleryImageItem;

import java.util.ArrayList;

public class ImageGalleryFragmentAdapter extends m {

    private final ArrayList<GalleryImageItem> items;

    public ImageGalleryFragmentAdapter(i_2 fm, ArrayList<GalleryImageItem> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public d_2 getItem(int position) {
        // create fragment from items
        return ImageGalleryFragment.newInstance(items.get(position));
    }
}
