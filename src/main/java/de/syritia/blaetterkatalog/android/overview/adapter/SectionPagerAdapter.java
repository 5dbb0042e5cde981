/*
 * Supplies one image-gallery fragment for each summary of a SummaryList to a view pager. Unlike
 * ItemPagerAdapter it caches nothing: every getItem call builds a new fragment.
 */
package de.syritia.blaetterkatalog.android.overview.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.syritia.blaetterkatalog.android.cfl.ui.view.Summary;
import de.syritia.blaetterkatalog.android.cfl.ui.view.SummaryList;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.ImageGalleryFragment;

public class SectionPagerAdapter extends FragmentStatePagerAdapter {

    public SectionPagerAdapter(FragmentManager fragmentManager, SummaryList provider) {
        super(fragmentManager);
        this.provider = provider;
    }

    private final SummaryList provider;

    @Override
    public Fragment getItem(int position) {
        // Clamped into 0..count-1; for example, position 6 with 4 summaries reads summary 3. A
        // missing summary yields null.
        final int correctedPosition = Math.min(Math.max(0, position), getCount() - 1);
        final Summary summary = provider.getSummary(correctedPosition);
        if (summary == null) {
            return null;
        }

        return ImageGalleryFragment.newInstance(summary);
    }

    @Override
    public int getCount() {
        return provider.size();
    }
}
