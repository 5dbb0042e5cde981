/*
 * Shows a list of Summary items in a ViewPager. createIntent packs the items into the intent as a
 * parcelable list, and onCreate unpacks them into the images field before the pager gets its
 * adapter. The activity then passes itself to SectionPagerAdapter as a SummaryList backed by that
 * field.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import dagger.android.support.DaggerAppCompatActivity;
import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.ui.view.Summary;
import de.syritia.blaetterkatalog.android.cfl.ui.view.SummaryList;
import de.syritia.blaetterkatalog.android.overview.adapter.SectionPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager of an article's images, each with its caption.
 */
public class ImageGalleryActivity extends DaggerAppCompatActivity implements SummaryList {

    private static final String EXTRA_IMAGES = "EXTRA_IMAGE_GALLERY_IMAGES";

    private final List<Summary> images = new ArrayList<>();

    /**
     * @param images the images to show: link, title and description (caption) of each
     */
    public static Intent createIntent(Context context, List<Summary> images) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        // The list is copied into an ArrayList because the extra needs that type, so later changes
        // to the caller's list do not reach the activity.
        intent.putParcelableArrayListExtra(EXTRA_IMAGES, new ArrayList<>(images));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);

        ArrayList<Summary> extra = getIntent().getParcelableArrayListExtra(EXTRA_IMAGES);
        // An intent without the extra leaves the list empty, so size returns 0.
        if (extra != null) {
            images.addAll(extra);
        }

        ViewPager pager = findViewById(R.id.image_gallery_pager);
        pager.setAdapter(new SectionPagerAdapter(getSupportFragmentManager(), this));
    }

    @Override
    public int size() {
        return images.size();
    }

    @Override
    public Summary getSummary(int i) {
        // An index outside 0 to size minus 1 gives null rather than throwing.
        return i >= 0 && i < images.size() ? images.get(i) : null;
    }
}
