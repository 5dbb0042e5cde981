package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.viewpager.widget.ViewPager;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.model.GalleryImageItem;

import java.util.ArrayList;

/**
 * Dialog to display pictures in a image gallery
 */
public class ImageGalleryDialogFragment extends AppCompatDialogFragment {

    protected ArrayList<GalleryImageItem> pictures;
    protected double aspectRatio = 1.0;
    ViewPager viewPager;
    private ImageGalleryPagerAdapter adapter;
    protected boolean descriptionAvailable = false;

    /**
     * Set the pictures to Display
     *
     * @param pictures Pictures to display
     */
    public void setPictures(ArrayList<GalleryImageItem> pictures) {
        this.pictures = pictures;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 0 is DialogFragment.STYLE_NORMAL, so only the theme changes.
        setStyle(0, R.style.DialogImageGallery);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("IMAGE_GALLERY_PICTURES")) {
                setPictures(savedInstanceState.getParcelableArrayList("IMAGE_GALLERY_PICTURES"));
            }
            if (savedInstanceState.containsKey("ASPECT_RATIO")) {
                setAspectRatio(savedInstanceState.getDouble("ASPECT_RATIO"));
            }
            if (savedInstanceState.containsKey("DESCRIPTION_AVAILABLE")) {
                setDescriptionAvailable(savedInstanceState.getBoolean("DESCRIPTION_AVAILABLE"));
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog result = super.onCreateDialog(savedInstanceState);
        // Both the back key and a tap outside the window dismiss the gallery.
        result.setCancelable(Boolean.TRUE);
        result.setCanceledOnTouchOutside(Boolean.TRUE);

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.tablet_image_gallery_view, container, false);

        if (view != null && view.findViewById(R.id.view_pager_image_gallery) instanceof ViewPager) {
            viewPager = view.findViewById(R.id.view_pager_image_gallery);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Nothing to do here
                }

                @Override
                public void onPageSelected(int position) {
                    getDialog().setTitle(pictures.get(position).getTitle());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Nothing to do here
                }
            });

            // No toolbar is passed, so titles go to the dialog title instead. aspectRatio also
            // sizes the window in onResume.
            this.adapter = new ImageGalleryPagerAdapter(getContext(), pictures, aspectRatio, descriptionAvailable, null, viewPager);


            viewPager.setAdapter(this.adapter);

            // Sets the title for the first page. This needs at least one picture.
            getDialog().setTitle(pictures.get(viewPager.getCurrentItem()).getTitle());
            adapter.notifyDataSetChanged();

        }
        return view;

    }

    @Override
    public void onResume() {
        // Space reserved below and above the picture: 45dp for the pager indicator and 55dp for
        // the toolbar.
        int buttonPanelHeight = dpToPx(45, getContext());
        int toolbarHeight = dpToPx(55, getContext());
        // The window is sized before super.onResume. Example: a 1600x1000 px screen at 320 dpi
        // gives 90 and 110 px. The limits are 1280 wide and 800-90-110=600 high. With ratio 1.5
        // the picture is 900x600 and the window is 900x800.
        setDialogLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.8), (int) ((getResources().getDisplayMetrics().heightPixels * 0.8) - buttonPanelHeight - toolbarHeight), aspectRatio, buttonPanelHeight, toolbarHeight);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (pictures != null && pictures.size() > 0) {
            outState.putParcelableArrayList("IMAGE_GALLERY_PICTURES", pictures);
        }
        outState.putDouble("ASPECT_RATIO", aspectRatio);
        outState.putBoolean("DESCRIPTION_AVAILABLE", descriptionAvailable);
    }

    /**
     * Function to set the description of the pictures is available
     *
     * @param descriptionAvailable true: description is available, else false
     */
    public void setDescriptionAvailable(boolean descriptionAvailable) {
        this.descriptionAvailable = descriptionAvailable;
    }

    /**
     * Sets the aspect ratio of the teaser image! Used for the ImageViews to scale the loaded images correctly
     *
     * @param aspectRatio the aspect ratio of the teaser image, used to resize the dialog window
     */
    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Fits a picture with ratio width/height inside maxScreenWidth x maxScreenHeight. The
     * indicator and toolbar heights are then added to the window height. picAspectRatio must be
     * positive.
     */
    private void setDialogLayout(int maxScreenWidth, int maxScreenHeight, double picAspectRatio, int pagerIndicatorHeight, int toolbarHeight) {

        int width;
        int height;

        //case 1: Landscape (and Landscape Image)
        if (maxScreenWidth >= maxScreenHeight && picAspectRatio >= 1) {
            //Image format is landscape and screen is landscape, too
            int heightCorrespondingToScreenWidth = (int) (maxScreenWidth / picAspectRatio);
            // Fits to the width when the matching height still fits. Otherwise height is the
            // limit.
            if (maxScreenHeight >= heightCorrespondingToScreenWidth) {
                //mount the width
                width = maxScreenWidth;
                height = heightCorrespondingToScreenWidth;
            } else {
                //mount the height
                width = (int) (maxScreenHeight * picAspectRatio);
                height = maxScreenHeight;
            }
        } else if (maxScreenHeight > maxScreenWidth && picAspectRatio < 1) {
            //Image format is portrait and screen is portrait, too
            int widthCorrespondingToMaxScreenHeight = (int) (maxScreenHeight * picAspectRatio);
            // Fits to the height when the matching width still fits. Otherwise width is the limit.
            if (maxScreenWidth >= widthCorrespondingToMaxScreenHeight) {
                //mount the height
                width = widthCorrespondingToMaxScreenHeight;
                height = maxScreenHeight;
            } else {
                //mount thte width
                width = maxScreenWidth;
                height = (int) (maxScreenWidth / picAspectRatio);
            }

            //case 2: Landscape (und Portrait Image) 
        } else if (maxScreenWidth >= maxScreenHeight && picAspectRatio < 1) {
            // Portrait picture in a landscape area: height is the limit.
            width = (int) (maxScreenHeight * picAspectRatio);
            height = maxScreenHeight;

            //case 3: Portrait (und Landscape Image)
        } else if (maxScreenHeight > maxScreenWidth && picAspectRatio >= 1) {
            //Bild im Querformat & Bildschirm im Hochformat
            height = (int) (maxScreenWidth / picAspectRatio);
            width = maxScreenWidth;
        } else {
            // Reached only when picAspectRatio is NaN, because the four branches cover every other
            // case.
            width = maxScreenWidth;
            height = maxScreenHeight;
        }
        int totalHeight = height + pagerIndicatorHeight + toolbarHeight;
        getDialog().getWindow().setLayout(width, totalHeight);
    }

    /**
     * Converts a value in DP to a PX value
     *
     * @param dp      dp to convert
     * @param context context for DisplayMetrics
     * @return converted value
     */
    public static int dpToPx(float dp, Context context) {
        // 160 dpi is the baseline where 1dp equals 1px. The result is truncated, e.g. 45dp at 480
        // dpi gives 135 px.
        float px = dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
        return (int) px;
    }
}
