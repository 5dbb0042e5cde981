/*
 * Pages a fixed, prebuilt list of wizard fragments through a FragmentStatePagerAdapter.
 */
package wizard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class WizardPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> pages;

    public WizardPagerAdapter(final FragmentManager fm, final List<Fragment> pages) {
        super(fm);
        // The list is kept by reference, so changes to the builder's list change the page count.
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(final int position) {
        return pages.get(position);
    }
}
