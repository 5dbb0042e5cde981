/*
 * Builds the gallery's pages as plain views rather than fragments. Each page inflates its layout,
 * loads the image through the global Picasso instance, shows arrows that step the ViewPager, and
 * binds an optional HTML description that toggles between one line and ten scrollable lines. On
 * tablets the description is styled and kept shown. On phones the first page built schedules a
 * one-time hide of the system UI, toolbar and description after 500 ms, and tapping an image fades
 * the toolbar and description in or out. descriptionExpanded and chromeVisible are shared by all
 * pages, and page-change and layout listeners are registered only while a page view is attached.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.model.GalleryImageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

class ImageGalleryPagerAdapter extends PagerAdapter {

    /**
     * Must be an Activity, because inflation, system UI flags and runOnUiThread all cast it.
     */
    private final Context context;

    /**
     * Filled in the constructor by copying the caller's elements, so later changes to the caller's
     * list don't change the page count.
     */
    private final List<GalleryImageItem> items = new ArrayList<>();

    /**
     * When false, no page shows a description, whatever the item holds.
     */
    private final boolean showDescriptions;

    private final Toolbar toolbar;

    private final ViewPager viewPager;

    /**
     * One flag for all pages, so a tap on any page's button acts on the state last set by any
     * page.
     */
    private boolean descriptionExpanded = false;

    /**
     * Changed by image taps on phones; the layout listeners and page changes read it to decide
     * whether the description area and toolbar may be shown.
     */
    private boolean chromeVisible = false;

    /**
     * Cleared once the delayed hide is scheduled, so only the first phone page instantiated starts
     * the timer.
     */
    private boolean autoHidePending = true;

    ImageGalleryPagerAdapter(Context context, List<GalleryImageItem> items, double aspectRatio, boolean showDescriptions, Toolbar toolbar, ViewPager viewPager) {
        this.context = context;
        this.items.addAll(items);

        this.showDescriptions = showDescriptions;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the view itself, as returned by instantiateItem and compared in
        // isViewFromObject.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Inflated without attaching; the view is added to container at the end, after all
        // listeners are bound.
        View itemView = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.image_gallery_item, container, false);
        final ImageView imageView = (ImageView) itemView.findViewById(R.id.image_gallery_picture);

        final GalleryImageItem itemInfo = items.get(position);
        if (hasImagePath(itemInfo)) {
            // Uses the shared Picasso singleton; an item without a path leaves the image view
            // unset.
            Picasso.get().load(itemInfo.getImagePath()).into(imageView);
        }

        // bind description visibility, button visibility depends on content
        final LinearLayout descriptionLayout = (LinearLayout) itemView.findViewById(R.id.image_gallery_description_layout);
        final TextView descriptionView = (TextView) itemView.findViewById(R.id.image_gallery_description);
        final ImageButton descriptionbutton = (ImageButton) itemView.findViewById(R.id.image_gallery_description_button);

        // bind arrows
        final ImageView arrowLeft = (ImageView) itemView.findViewById(R.id.image_gallery_arrow_left);
        final ImageView arrowRight = (ImageView) itemView.findViewById(R.id.image_gallery_arrow_right);
        // This code only turns arrows on: with three items, page 0 turns on only the right arrow
        // (0 < 2), and page 2 turns on only the left.
        if (position > 0) {
            arrowLeft.setVisibility(View.VISIBLE);
        }
        if (position < items.size() - 1) {
            arrowRight.setVisibility(View.VISIBLE);
        }
        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the page is built, so each arrow moves one step from its
                // own page.
                viewPager.setCurrentItem(position - 1, true);
            }
        });
        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position + 1, true);
            }
        });

        // A null description, or descriptions switched off, hides the area; an empty string still
        // takes this branch and is hidden later by the layout listener.
        if (showDescriptions && itemInfo.getDescription() != null) {
            descriptionbutton.setRotation(90 + descriptionbutton.getRotation());
            descriptionbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (descriptionExpanded) {
                        collapseDescription(descriptionView, descriptionbutton);
                    } else {
                        expandDescription(descriptionView, descriptionbutton);
                    }
                }
            });

            // html enabled text output
            descriptionView.setText(Html.fromHtml(itemInfo.getDescription()));

            // toggle visibility depending on there is description at all or not
            final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // After each layout pass, empty text hides the area and a single unellipsized
                    // line hides the button; either is shown again only while chromeVisible is
                    // true.
                    if (descriptionView.getText().toString().isEmpty()) {
                        // when no text exist the complete description part is hidden
                        descriptionLayout.setVisibility(View.GONE);
                    } else if (chromeVisible) {
                        descriptionLayout.setVisibility(View.VISIBLE);
                    }

                    if (descriptionView.getLineCount() == 1) {
                        Layout textviewLayout = descriptionView.getLayout();
                        if (textviewLayout != null) {
                            int lines = textviewLayout.getLineCount();
                            if (lines > 0) {
                                // The ellipsis count of the last line is nonzero only when the
                                // collapsed text was cut short.
                                int ellipsisCount = textviewLayout.getEllipsisCount(lines - 1);
                                if (ellipsisCount == 0) {
                                    descriptionbutton.setVisibility(View.GONE);
                                } else if (chromeVisible) {
                                    descriptionbutton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                }
            };
            addLayoutListenerWhileAttached(descriptionView, layoutListener);
        } else {
            descriptionLayout.setVisibility(View.GONE);
        }

        // hide/show layouts depending on device type
        if (itemView.getResources().getBoolean(R.bool.isTablet)) {
            // Tablets keep the description area shown and get no tap or page-change listeners.
            styleItemView(itemView, itemInfo.getDescription());
        } else {
            // Phones schedule the one-time auto-hide and bind the tap and page-change listeners.
            showDescriptionDelayed(descriptionLayout, itemInfo.getDescription());
            bindPageListeners(itemView, descriptionView, itemInfo.getDescription(), descriptionbutton);
        }

        container.addView(itemView);

        return itemView;
    }

    /**
     * Collapses to one end-ellipsized line over 250 ms and clears the shared flag; it runs on
     * button taps and on every page change.
     */
    private void collapseDescription(final TextView textview, final ImageButton descriptionbutton) {
        textview.setMovementMethod(null);
        textview.setVerticalScrollBarEnabled(false);
        ObjectAnimator animation = ObjectAnimator.ofInt(textview, "maxLines", 1);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(250);
        animation.start();
        descriptionbutton.setImageResource(R.drawable.left_sign);
        textview.setEllipsize(TextUtils.TruncateAt.END);
        descriptionExpanded = false;
    }

    private void showDescriptionDelayed(final LinearLayout descriptionLayout, final String description) {

        if (autoHidePending) {
            final Activity activity = (Activity) context;

            // make sure desciptionlayout is visible when description is present
            if (showDescriptions && description != null) {
                descriptionLayout.setVisibility(View.VISIBLE);
            }

            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // After this the toolbar's alpha is 0, so the next image tap takes the fade-in
                    // branch.
                    hideSystemUi();
                    fadeOutView(toolbar);
                    fadeOutView(descriptionLayout);
                }
            };

            // The Timer fires on its own thread, so after 500 ms the hide is posted to the UI
            // thread, where the views may be changed.
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(runnable);
                }
            };
            timer.schedule(timerTask, 500);
            autoHidePending = false;
        }
    }

    private void styleItemView(final View itemView, String description) {
        RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.image_gallery_relative_layout);
        relativeLayout.setBackgroundColor(0xFFFFFF);

        TextView descriptionText = (TextView) itemView.findViewById(R.id.image_gallery_description);
        descriptionText.setTextColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.primaryTextColor));

        ImageView imageView = (ImageView) itemView.findViewById(R.id.image_gallery_picture);
        // Adds 55 dp of bottom padding under the image; for example, at 320 dpi dpToPx gives 55 *
        // 2 = 110 px.
        imageView.setPadding(0, 0, 0, dpToPx(55.0F, context));

        if (showDescriptions && description != null) {
            LinearLayout descriptionLayout = (LinearLayout) itemView
                    .findViewById(R.id.image_gallery_description_layout);
            descriptionLayout.setVisibility(View.VISIBLE);
            descriptionLayout.setBackgroundColor(android.graphics.Color.WHITE);
        }
        (itemView.findViewById(R.id.image_gallery_divider)).setVisibility(View.VISIBLE);
    }

    /**
     * Clears all system UI flags, undoing hideSystemUi.
     */
    void showSystemUi() {
        ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * The view is set VISIBLE before animating, because a GONE view would not show the alpha
     * change; the end listener sets VISIBLE again.
     */
    private void fadeInView(final View view) {
        // show the view or the button
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    // handling system and chrome visibility gestures
    private void bindPageListeners(View itemView, final TextView descriptionText, final String description,
                                   final ImageButton descriptionButton) {
        ImageView imageView = (ImageView) itemView.findViewById(R.id.image_gallery_picture);
        final LinearLayout descriptionLayout = (LinearLayout) itemView
                .findViewById(R.id.image_gallery_description_layout);

        // attach a click listener to hide and show imagery
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description and the toolbar each switch on their own current alpha: at 0
                // they fade in, at any other value they fade out.
                if (showDescriptions && description != null) {

                    if (descriptionLayout.getAlpha() == 0) {
                        fadeInView(descriptionLayout);
                    } else {
                        fadeOutView(descriptionLayout);
                    }
                }

                if (toolbar.getAlpha() == 0) {
                    fadeInView(toolbar);
                    // chromeVisible follows the toolbar only, not the description.
                    chromeVisible = true;
                } else {
                    fadeOutView(toolbar);
                    chromeVisible = false;
                }
            }
        });

        // collapse description when user changes page
        final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every attached page's listener runs on each selection, not only the new page's,
                // so neighbouring pages are reset as well: full opacity while the chrome is shown,
                // a hidden description otherwise.
                if (chromeVisible) {

                    if (showDescriptions && description != null) {
                        descriptionLayout.setVisibility(View.VISIBLE);
                        descriptionLayout.setAlpha(1);
                    }
                    toolbar.setVisibility(View.VISIBLE);
                    toolbar.setAlpha(1);
                } else {
                    descriptionLayout.setAlpha(0);
                    descriptionLayout.setVisibility(View.GONE);
                }
                // Collapsing also resets the shared descriptionExpanded flag, so the next button
                // tap on any page expands.
                collapseDescription(descriptionText, descriptionButton);
            }
        };
        // Adding on attach and removing on detach keeps destroyed pages from staying registered on
        // the ViewPager.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                viewPager.addOnPageChangeListener(pageChangeListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }
        });
    }

    /**
     * Turns on scrolling and animates maxLines up to 10 over 250 ms, so longer text scrolls within
     * ten lines.
     */
    private void expandDescription(final TextView textview, final ImageButton descriptionbutton) {
        textview.setMovementMethod(new ScrollingMovementMethod());
        textview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        ObjectAnimator animation = ObjectAnimator.ofInt(textview, "maxLines", 10);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(250);
        animation.start();
        descriptionbutton.setImageResource(R.drawable.right_sign);
        textview.setVerticalScrollBarEnabled(true);
        descriptionExpanded = true;
    }

    private boolean hasImagePath(GalleryImageItem item) {
        return !(item == null || item.getImagePath() == null || item.getImagePath().isEmpty());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Plain identity works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    /**
     * Below API 16 the flags stay 0, which leaves the system UI visible.
     */
    void hideSystemUi() {
        int systemUiVisibility = 0;
        if (Build.VERSION.SDK_INT >= 16) {
            systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    /**
     * When alpha reaches 0 the view is set GONE, so it no longer takes touches or layout space.
     */
    private void fadeOutView(final View view) {
        view.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Scales by densityDpi / 160 and truncates; for example, 55 dp at 480 dpi is 55 * 3 = 165 px.
     */
    private static int dpToPx(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().densityDpi / 160f;
        return (int) (dp * density);
    }

    /**
     * Keeps the layout listener on the view's tree only while the view is attached, so a page's
     * listener goes with its view.
     */
    static void addLayoutListenerWhileAttached(View view, final ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Runs on each attach, so a view that is detached and attached again gets the
                // listener back.
                v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
        });
    }
}
