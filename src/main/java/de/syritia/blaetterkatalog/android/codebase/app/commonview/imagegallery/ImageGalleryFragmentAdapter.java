/*
 * Pager adapter that creates one ImageGalleryFragment per entry of the given list, with the page
 * count following the list's size.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.syritia.blaetterkatalog.android.codebase.app.model.GalleryImageItem;

import java.util.ArrayList;

public class ImageGalleryFragmentAdapter extends FragmentPagerAdapter {

    private final ArrayList<GalleryImageItem> items;

    public ImageGalleryFragmentAdapter(FragmentManager fm, ArrayList<GalleryImageItem> items) {
        super(fm);
        // Keeps a reference to the caller's list itself, so later changes to it show up in
        // getCount.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position; the item
     * travels through the newInstance arguments.
     */
    @Override
    public Fragment getItem(int position) {
        // create fragment from items
        return ImageGalleryFragment.newInstance(items.get(position));
    }
}
