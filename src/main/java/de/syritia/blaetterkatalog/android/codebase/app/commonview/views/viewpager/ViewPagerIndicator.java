/*
 * Draws a row of dots, one per adapter page, and keeps the dot for the pager's current page
 * filled. setupWithPager builds the dots and hooks up a page-change listener that updates the
 * selection and then passes the position on to an optional PageSelectedListener. The dot list is
 * shared state, so setupWithPager must run before any selection update.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.views.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.syritia.blaetterkatalog.android.codebase.app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Dot indicator for ViewPager.
 */
public class ViewPagerIndicator extends LinearLayout {

    private List<PagerDotView> dots;

    /**
     * Optional; it is checked for null before each call.
     */
    PageSelectedListener listener;

    public ViewPagerIndicator(Context context) {
        super(context);

        setupEditPreview();
    }

    private void setupEditPreview() {
        // make a preview indicator (3 dots) available in layout editor
        if (isInEditMode()) {
            createDots(3);
        }
    }

    /**
     * On a second call the old dots are cleared first, so the row never holds more than count
     * dots.
     */
    private void createDots(int count) {
        if (dots != null) {
            removeAllViews();
            dots.clear();
        } else {
            dots = new ArrayList<>();
        }

        for (int i = 0; i < count; i++) {
            // Zero width with weight 1 makes the dots share the row's width equally, each with 3
            // dp of margin on every side.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            int margin = DeviceUtils.dpToPx(getContext(), 3);
            params.setMargins(margin, margin, margin, margin);
            params.gravity = Gravity.CENTER_VERTICAL;

            PagerDotView pdv = new PagerDotView(getContext());
            addView(pdv, params);

            dots.add(pdv);
        }
    }

    public void setOnPagerChangeListener(PageSelectedListener listener) {
        this.listener = listener;
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupEditPreview();
    }

    public void setupWithPager(ViewPager viewPager, PagerAdapter adapter) {
        // The dot count is read once here; pages added to the adapter later get no dot.
        createDots(adapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffPixels) {

            }
        });

        // The listener only fires on later page changes, so the page already showing is marked
        // here.
        updateSelection(viewPager.getCurrentItem());
    }

    /**
     * Fills exactly the dot at item and empties the rest; an item outside 0..size-1 leaves all
     * dots empty.
     */
    void updateSelection(int item) {
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setSelected(i == item);
        }
    }

    /**
     * Interface definition for a callback to be invoked when  a page is selected inside a page viewer.
     */
    public interface PageSelectedListener {

        /**
         * Callback when page is selected.
         *
         * @param position The index of the page in the pager that has been selected.
         */
        void onPageSelected(int position);
    }
}
