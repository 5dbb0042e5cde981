/*
 * Pager adapter over a list of views that are built beforehand. Callers fill the list through
 * getCartViews, and getCount follows its size. instantiateItem adds the stored view to the
 * container and returns that same view as the page key. isViewFromObject compares by equality and
 * destroyItem removes the view again, so a page's view object serves as both its content and its
 * key.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class CartPagerAdapter extends PagerAdapter {
    private final List<View> cartViews = new ArrayList();

    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "container");
        Intrinsics.checkParameterIsNotNull(obj, "view");
        // The view leaves the container but stays in cartViews, so it can be instantiated again
        // later.
        viewGroup.removeView((View) obj);
    }

    /**
     * Returns the live backing list, not a copy, so edits to it change what the pager shows.
     */
    public final List<View> getCartViews() {
        return this.cartViews;
    }

    public int getCount() {
        return this.cartViews.size();
    }

    /**
     * Adds the view stored at position to the container once; ViewPager does not rely on the
     * child order of its container.
     */
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "container");
        // A negative position throws here, before the check below is reached.
        View view = this.cartViews.get(position);
        if (position >= 0) {
            int index = position;
            // The index starts equal to position, so the first pass always takes the else branch
            // and breaks; for example, position 2 adds cartViews[2] once and leaves the loop.
            while (true) {
                View cartView = cartViews.get(position);
                if (index != position) {
                    if(viewGroup.getChildAt(index) == null) {
                        viewGroup.addView(cartView,index);
                    }
                } else {
                    viewGroup.addView(cartView);
                }
                if (index == position) {
                    break;
                }
                index++;
            }
        }
        // The returned key is the view itself, which is what isViewFromObject and destroyItem
        // expect.
        return view;
    }

    public boolean isViewFromObject(View view, Object obj) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(obj, "compareView");
        // Equality is null-safe and, for views, falls back to identity unless equals is
        // overridden.
        return Intrinsics.areEqual(view, obj);
    }
}
