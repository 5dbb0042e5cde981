/*
 * Shows gallery pictures as pages, with a toolbar whose title follows the current page. The caller
 * sets pictures and descriptionAvailable through the setters, and onCreateView hands both to
 * ImageGalleryPagerAdapter together with the toolbar and pager. The adapter also controls the
 * system UI: onResume hides it after a short delay, and onDestroy shows it again. Both values are
 * saved in the instance bundle and read back in onCreate when the fragment is re-created.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.model.GalleryImageItem;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Pages through the pictures in a ViewPager and keeps the toolbar title on the title of the
 * picture shown.
 */
public class ImageGalleryPagerFragment extends androidx.fragment.app.Fragment {

    /**
     * One list object is shared by the caller, the adapter, the page listener and the saved state,
     * because setPictures stores it without copying.
     */
    protected ArrayList<GalleryImageItem> pictures;
    protected boolean descriptionAvailable = false;
    private ImageGalleryPagerAdapter adapter;
    ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onCreateView, so restored values are in place when the adapter is built.
        super.onCreate(savedInstanceState);

        // Reads back what onSaveInstanceState wrote. The keys must match the ones used there.
        if (savedInstanceState != null) {
            // Only the keys that were written are restored, so a missing list leaves pictures as
            // it was.
            if (savedInstanceState.containsKey("IMAGE_GALLERY_PICTURES")) {
                setPictures(savedInstanceState.getParcelableArrayList("IMAGE_GALLERY_PICTURES"));
            }
            if (savedInstanceState.containsKey("DESCRIPTION_AVAILABLE")) {
                setDescriptionAvailable(savedInstanceState.getBoolean("DESCRIPTION_AVAILABLE"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.phone_image_gallery_view, container, false);

        // If inflation gives null, or the layout has no ViewPager under this id, the view is
        // returned without adapter, listener or title, and adapter stays null.
        if (view != null && view.findViewById(R.id.view_pager_image_gallery) instanceof ViewPager) {
            Toolbar toolbar = view.findViewById(R.id.image_gallery_toolbar);
            this.viewPager = view.findViewById(R.id.view_pager_image_gallery);

            // The adapter takes pictures and descriptionAvailable as they are now, so the setters
            // must be called before the view is created. The aspect ratio is fixed at 1.0 here.
            this.adapter = new ImageGalleryPagerAdapter(getContext(), pictures, 1.0, descriptionAvailable, toolbar, viewPager);

            // Registered before setAdapter. The title for pages reached by swiping comes from
            // here.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // position indexes pictures directly, so the list needs one entry for each
                    // page.
                    toolbar.setTitle(pictures.get(position).getTitle());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            viewPager.setAdapter(this.adapter);

            adapter.notifyDataSetChanged();
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // The fragment's view is detached from its container first, and then the
                    // activity handles the click as a back press.
                    ViewGroup vp = ((ViewGroup) view.getParent());
                    vp.removeView(view);
                    getActivity().onBackPressed();
                }
            });

            // Sets the title for the first page shown. get throws on an empty or null list, so at
            // least one picture is required.
            toolbar.setTitle(pictures.get(viewPager.getCurrentItem()).getTitle());
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shows the system UI that onResume hid. adapter is only set when onCreateView found the
        // ViewPager.
        adapter.showSystemUi();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The runnable reads the adapter field when it runs, not when it is created.
        final Runnable hideUi = new Runnable() {
            @Override
            public void run() {
                adapter.hideSystemUi();
            }
        };
        // TimerTask runs on the Timer's own thread, so hiding is posted back to the UI thread. It
        // happens 300 ms after resume, and is skipped if the fragment is no longer attached by then.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(hideUi);
                }
            }
        }, 300);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null or empty list is not saved, so after recreation pictures stays as given by
        // setPictures.
        if (pictures != null && pictures.size() > 0) {
            // putParcelableArrayList accepts this list because GalleryImageItem extends
            // Parcelable.
            outState.putParcelableArrayList("IMAGE_GALLERY_PICTURES", pictures);
        }
        // The flag is written every time, even when the list is not.
        outState.putBoolean("DESCRIPTION_AVAILABLE", descriptionAvailable);
    }

    /**
     * Set the Pictures to display
     *
     * @param pictures the Pictures to display
     */
    public void setPictures(ArrayList<GalleryImageItem> pictures) {
        // Stores the caller's list itself, so later changes the caller makes to it show in the
        // title lookup and in the saved state.
        this.pictures = pictures;
    }

    /**
     * Set if images have description available
     *
     * @param descriptionAvailable images having description
     */
    public void setDescriptionAvailable(boolean descriptionAvailable) {
        // Read when the adapter is built and when state is saved.
        this.descriptionAvailable = descriptionAvailable;
    }
}
