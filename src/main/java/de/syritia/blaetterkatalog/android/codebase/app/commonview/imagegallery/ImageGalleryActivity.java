/*
 * Pages through gallery images that come from the launching intent or from saved state, with a
 * toolbar that shows the current image's title and offers save and share. onCreate restores the
 * temp image directory and the item list and then finds the views; it finishes with
 * RESULT_CANCELED if any of these steps fails. Only after that does it wire the adapter, the
 * single-tap toolbar toggle and the title updater. Save and share look up the current item's image
 * as a PNG in the temp directory, using a file name derived from the item's URL, and onDestroy
 * deletes that directory recursively.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import timber.log.Timber;

public class ImageGalleryActivity extends AppCompatActivity {

    private Toolbar                                   toolbar;
    /**
     * Path of the directory that holds the PNG files used for save and share; it is restored from
     * the intent or saved state and deleted in onDestroy.
     */
    private String                                    tmpImageDir;
    private FragmentPagerAdapter                      pagerAdapter;
    private ViewPager                                 pager;
    /**
     * Items in pager order; a pager position indexes this list directly for titles, descriptions
     * and image paths.
     */
    private ArrayList<de.syritia.blaetterkatalog.android.codebase.app.model.GalleryImageItem> dataHolders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_imagegallery);
        boolean initialized = true;
        // The && chain stops at the first failing step, so later lookups are skipped; the adapter
        // set up below depends on both dataHolders and pager having been filled here.
        initialized = initialized && restoreTmpImageDir(savedInstanceState);
        initialized = initialized && restoreDataHolders(savedInstanceState);
        initialized = initialized && findViewPager();
        initialized = initialized && findToolbar();
        initialized = initialized && findToolbarTitle();
        if (!initialized) {
            finishWithCancel();
            return;
        }

        // The toolbar must be installed as the action bar before the title code below can reach it
        // through getSupportActionBar.
        setSupportActionBar(toolbar);
        registerForContextMenu(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResultOk();
            }
        });

        pagerAdapter = new ImageGalleryFragmentAdapter(getSupportFragmentManager(), dataHolders);
        pager.setAdapter(pagerAdapter);

        final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(this, new SingleTapListener());

        // Returning false passes every touch on to the pager so swiping still works; the detector
        // only observes the events to catch single taps.
        pager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return false;
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A page without a non-empty title clears the title instead of keeping the
                // previous page's.
                if (getSupportActionBar() != null && hasTitleAt(position)) {
                    getSupportActionBar().setTitle(dataHolders.get(position).getTitle());
                } else if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle("");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            };
        });
        // Applied once at startup; since the flags are XOR-flipped, their starting state decides
        // whether the bars end up hidden or shown.
        toggleSystemUi();
    }

    private boolean findViewPager() {
        if (findViewById(R.id.imagegallery_viewpager) instanceof ViewPager) {
            pager = (ViewPager) findViewById(R.id.imagegallery_viewpager);
        } else {
            return false;
        }
        return true;
    }

    private boolean findToolbar() {
        if (findViewById(R.id.imagegallery_toolbar) instanceof Toolbar) {
            toolbar = (Toolbar) findViewById(R.id.imagegallery_toolbar);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Fails the startup chain when the layout has no TextView under this id.
     */
    private boolean findToolbarTitle() {
        if (findViewById(R.id.imagegallery_toolbar_title) instanceof TextView) {
            TextView textView = (TextView) findViewById(R.id.imagegallery_toolbar_title);
        } else {
            return false;
        }
        return true;
    }

    /**
     * XOR flips each flag, so a second call restores the previous state; each flag is only touched
     * on API levels that define it.
     */
    private void toggleSystemUi() {
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;

        if (Build.VERSION.SDK_INT >= 14) {
           newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        if (Build.VERSION.SDK_INT >= 16) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        if (Build.VERSION.SDK_INT >= 19) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    private void toggleToolbar() {
        // A toolbar at y 0 slides up by its own bottom edge so that it leaves the screen; any
        // other position counts as hidden and slides back to 0.
        if (toolbar.getY() == 0) {
            toolbar.animate().translationY(-toolbar.getBottom()).setInterpolator(new AccelerateInterpolator()).start();
        } else {
            toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).start();
        }
    }

    /**
     * Check if a title is available for a requested image
     *
     * @param position
     * @return true, if requested Image has a title
     */
    private boolean hasTitleAt(int position) {
        // Every guard is checked before the item is read, so a null list, an out-of-range
        // position, a null item or a null or empty title all give false.
        return dataHolders != null && position < dataHolders.size() && position >= 0 && dataHolders.get(position) != null
               && dataHolders.get(position).getTitle() != null && !dataHolders.get(position).getTitle().isEmpty();
    }

    /**
     * Called, when user tabs on single image
     */
    private class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Consuming the single tap keeps it from being treated as further gesture input.
            toggleToolbar();
            return true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.imagegallery_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the directory and every file in it, including the PNGs that save and share point
        // at.
        if (tmpImageDir != null) {
            FileUtils.deleteRecursively(new File(tmpImageDir));
        }
    }

    /**
     * Handles options menu item clicks
     *
     * @param item
     * @return true always
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if ((item.getItemId() == R.id.imagegallery_menu_saveimage) || (item.getItemId() == R.id.imagegallery_menu_shareimage)) {

            // FragmentPagerAdapter tags each fragment as android:switcher:<pager id>:<position>,
            // so this finds the fragment currently shown.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.imagegallery_viewpager + ":" + pager.getCurrentItem());
            if (!(fragment instanceof ImageGalleryFragment) || ((ImageGalleryFragment) fragment).getPicture() == null) {
                //If the fragment is not an instance of a fragment containig an image -> camcapture fragment
                return true;
            }
            URL imagePath = null;
            try {
                // If the URL is malformed, the action is a no-op.
                imagePath = new URL(dataHolders.get(pager.getCurrentItem()).getImagePath());
            } catch (MalformedURLException e1) {
                Timber.e(e1, "Invalid URL in image path.");
                return true;
            }
            // The PNG must already exist in tmpImageDir under the name built by imageFileName;
            // otherwise findTmpFile gives null and the action does nothing.
            File imgFile = findTmpFile(imageFileName(imagePath));

            if (imgFile == null) {
                return true;
            }

            if (item.getItemId() == R.id.imagegallery_menu_saveimage) {
                // ACTION_ATTACH_DATA with a chooser lets the user pick which app receives the
                // image file.
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setDataAndType(Uri.fromFile(imgFile), "image/png");
                intent.putExtra("mimeType", "image/png");
                startActivity(Intent.createChooser(intent, getString(R.string.save_image_as)));
            }

            if (item.getItemId() == R.id.imagegallery_menu_shareimage) {
                // Share goes through the action provider attached to this menu item; the intent
                // set here carries the title and description as text and the PNG as a stream.
                ShareActionProvider shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, dataHolders.get(pager.getCurrentItem()).getTitle() + "\n"
                                                   + dataHolders.get(pager.getCurrentItem()).getDescription() + "\n\n\n");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile((File) imgFile));
                shareProvider.setShareIntent(intent);
            }
        }
        // Every item, handled or not, is reported as consumed.
        return true;
    }

    /**
     * Finishes activity with code RESULT_OK
     */
    private void finishWithResultOk() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Finishes activity with code RESULT_CANCELED
     */
    private void finishWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the title on return, because onPageSelected only fires when the page changes.
        if (hasTitleAt(pager.getCurrentItem()) && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(dataHolders.get(pager.getCurrentItem()).getTitle());
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same keys the restore methods read; on recreation the intent extras are
        // still checked first and take precedence.
        outState.putParcelableArrayList("INTENT_KEY_IMAGEGALLERY_DATAHOLDERS", dataHolders);
        outState.putString("INTENT_KEY_IMAGEGALELRY_TMPIMAGEDIR", tmpImageDir);
    }

    /**
     * Fetches tmpImageDir from incoming intent extras. If noone is available, try to get it from saved state. If all doesn't succeed, returns false and image gallery
     * cancels
     *
     * @param savedInstanceState
     * @return true if a value was found
     */
    public boolean restoreTmpImageDir(Bundle savedInstanceState) {
        // The intent extra wins over saved state; a path that is found only counts if it is or can
        // be made a directory, so an ordinary file at that path gives false.
        tmpImageDir = null;
        if (getIntent() != null && getIntent().hasExtra("INTENT_KEY_IMAGEGALELRY_TMPIMAGEDIR")) {
            tmpImageDir = getIntent().getStringExtra("INTENT_KEY_IMAGEGALELRY_TMPIMAGEDIR");
        } else if (savedInstanceState != null && savedInstanceState.get("INTENT_KEY_IMAGEGALELRY_TMPIMAGEDIR") != null) {
            tmpImageDir = savedInstanceState.getString("INTENT_KEY_IMAGEGALELRY_TMPIMAGEDIR");
        } else {
            tmpImageDir = null;
        }

        if (tmpImageDir != null) {
            File tmpDir = new File(tmpImageDir);
            return tmpDir.isDirectory() || tmpDir.mkdirs();
        }
        return false;
    }

    /**
     * Fetches dataHolder-Objects for images from incoming intent extras. If noone is available, try to get it from saved state. If all doesn't succeed, returns false and image gallery cancels
     *
     * @param savedInstanceState
     * @return true if a value was found
     */
    @SuppressWarnings("unchecked")
    private boolean restoreDataHolders(Bundle savedInstanceState) {
        // A present key counts as success whatever it holds, so dataHolders can still be null
        // here, which hasTitleAt tolerates.
        if (getIntent() != null && getIntent().hasExtra("INTENT_KEY_IMAGEGALLERY_DATAHOLDERS")) {
            dataHolders = getIntent().getParcelableArrayListExtra("INTENT_KEY_IMAGEGALLERY_DATAHOLDERS");
            return true;
        } else if (savedInstanceState != null && savedInstanceState.get("INTENT_KEY_IMAGEGALLERY_DATAHOLDERS") != null) {
            dataHolders = savedInstanceState.getParcelableArrayList("INTENT_KEY_IMAGEGALLERY_DATAHOLDERS");
            return true;
        } else {
            dataHolders = null;
            return false;
        }
    }

    public String imageFileName(URL imageURL) {
        // The substring keeps the last slash, so ".../img/photo.jpg" becomes "/photo.jpg" and then
        // "/photo.png"; new File(dir, "/photo.png") still resolves inside dir.
        String filename = imageURL.toString().substring(imageURL.toString().lastIndexOf("/"));
        // When the last segment has no dot, ".png" is simply appended.
        int dot = filename.lastIndexOf(".");
        filename = (dot < 0 ? filename : filename.substring(0, dot)).concat(".png");
        return filename;
    }

    public String getTmpImageDir() {
        return tmpImageDir;
    }

    public File findTmpFile(String filename) {
        // Returns null rather than a File that does not exist, which onOptionsItemSelected treats
        // as nothing to save or share.
        File f = new File(getTmpImageDir(), filename);
        if (f.exists()) {
            return f;
        }
        return null;
    }
}
