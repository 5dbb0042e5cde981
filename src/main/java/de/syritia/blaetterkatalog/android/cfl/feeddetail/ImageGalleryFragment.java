/*
 * Shows one gallery item: a picture loaded from the element's link and a collapsible description
 * underneath. onCreate restores the Summary element from saved state or from the arguments set by
 * newInstance. onCreateView then binds the views and registers a global layout listener that hides
 * the description area or its toggle when there is nothing to show. onViewCreated loads the bitmap
 * off the main thread through the injected BitmapLoader. Tapping the toggle switches between an
 * ellipsized one-line text and a scrollable text of up to ten lines, and onDestroy removes the
 * layout listener again.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.cfl.R;

import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.ui.view.Summary;

public class ImageGalleryFragment extends dagger.android.support.DaggerFragment {

    /**
     * The same key is used for the fragment arguments and for saved state, so restoreElement can
     * read either.
     */
    private static String ARG_ELEMENT = "arg_image_gallery_fragment_element";

    private Summary element;

    private ImageView pictureView;

    private TextView descriptionText;

    private ViewGroup descriptionLayout;

    private ImageView descriptionToggle;

    /**
     * Gates the listener: the layout and the toggle are only made visible again while this is
     * true.
     */
    private boolean descriptionVisible = false;

    /**
     * Tracks the toggle state; true pairs with the ellipsized one-line style in
     * applyExpandedStyle.
     */
    private boolean expanded;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Package-private so ImageGalleryFragmentInjector can assign it directly.
     */
    BitmapLoader imageLoader;

    private boolean hasDescription() {
        return element != null && StringUtils.isNotEmpty(element.getDescription());
    }

    private boolean hasCaption() {
        // True when the element has a non-empty link; onViewCreated only loads a picture in that
        // case.
        return element != null && StringUtils.isNotEmpty(element.getLink());
    }

    // Hides the description area when empty and the toggle when the text is not ellipsized.
    private ViewTreeObserver.OnGlobalLayoutListener getLayoutListener() {
        // Caching matters: onDestroy removes the listener by identity, so a fresh instance would
        // not match the one registered in bindDescription.
        if (layoutListener != null)
            return layoutListener;
        return layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (descriptionText.getText().toString().isEmpty()) {
                    descriptionLayout.setVisibility(View.GONE);
                } else if (descriptionVisible) {
                    descriptionLayout.setVisibility(View.VISIBLE);
                }
                // A single reported line with an ellipsis on the last layout line means text was
                // cut off, so the toggle is worth showing; with no ellipsis the text fits and the
                // toggle is hidden.
                if (descriptionText.getLineCount() == 1) {
                    Layout layout = descriptionText.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        if (lines > 0)
                            if (layout.getEllipsisCount(lines - 1) == 0) {
                                descriptionToggle.setVisibility(View.GONE);
                            } else if (descriptionVisible)
                                descriptionToggle.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
    }

    protected void toggleDescription() {
        // The flag flips before the null check, so a tap without a bound text view still changes
        // the state used for the next toggle.
        expanded = !expanded;
        if (descriptionText == null) return;

        applyExpandedStyle(descriptionText, expanded);
        animateMaxLines(descriptionText, expanded);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts true, so the first tap sets it false and switches to the scrollable style with
        // maxLines animated to 10, and a second tap returns to one ellipsized line.
        this.expanded = true;
        this.restoreElement(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_image_gallery, container, false);

        if (view != null) {
            pictureView = (ImageView) view.findViewById(R.id.image_gallery_element_picture);
            // bindLayout sets the initial visibility from the element, and bindDescription then
            // sets the text and registers the listener that refines it after layout.
            bindLayout(view);
            bindDescription(view);
            bindToggle(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (descriptionText != null && descriptionText.getViewTreeObserver() != null)
            descriptionText.getViewTreeObserver().removeOnGlobalLayoutListener(getLayoutListener());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the argument key so a recreated fragment gets the element back even if it
        // was changed after newInstance.
        outState.putParcelable(ARG_ELEMENT, element);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (hasCaption())
            imageLoader.loadBitmap(element.getLink(), 2048).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Bitmap>() {
                @Override
                public void accept(Bitmap bitmap) throws Exception {
                    // The view may already be gone when the load finishes, so the null check
                    // avoids touching it.
                    if (pictureView != null)
                        pictureView.setImageBitmap(bitmap);
                }
            }, new io.reactivex.functions.Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // The picture stays empty if loading fails.
                }
            });
    }

    public static androidx.fragment.app.Fragment newInstance(final Summary element) {
        androidx.fragment.app.Fragment fragment = new ImageGalleryFragment();
        Bundle args = new Bundle();
        // restoreElement falls back to these arguments when no saved state holds an element.
        args.putParcelable(ARG_ELEMENT, element);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindDescription(View view) {
        descriptionText = (TextView) view.findViewById(R.id.image_gallery_element_description_text);
        if (descriptionText != null) {
            if (element != null && !StringUtils.isEmpty(element.getDescription())) {
                descriptionText.setText(element.getDescription());
            } else {
                // An empty text makes the layout listener hide the whole description area.
                descriptionText.setText("");
            }
            descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(getLayoutListener());
        }
    }

    private void bindToggle(View view) {
        descriptionToggle = (ImageView) view.findViewById(R.id.image_gallery_element_description_toggle);
        if (descriptionToggle != null)
            descriptionToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleDescription();
                }
            });
    }

    private void bindLayout(View view) {
        descriptionLayout = (ViewGroup) view.findViewById(R.id.image_gallery_element_description_layout);
        if (hasDescription())
            descriptionLayout.setVisibility(View.VISIBLE);
        else descriptionLayout.setVisibility(View.GONE);
    }

    private static void applyExpandedStyle(TextView tv, boolean isExpanded) {
        if (isExpanded) {
            // Collapsed style: no scrolling and text cut with an ellipsis at the end.
            tv.setMovementMethod(null);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setVerticalScrollBarEnabled(false);
        } else {
            // Open style: the movement method lets the user scroll through text longer than
            // maxLines.
            tv.setMovementMethod(new ScrollingMovementMethod());
            tv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
            tv.setVerticalScrollBarEnabled(true);
        }
    }

    private static void animateMaxLines(TextView tv, boolean expanding) {
        int startLines = expanding ? 1 : 10;
        // With a single value, ofInt animates from the current maxLines to that value, so it goes
        // to 1 when expanding is true and to 10 otherwise, over 250 ms.
        ObjectAnimator anim = ObjectAnimator.ofInt(tv, "maxLines", startLines);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(250);
        anim.start();
    }

    private void restoreElement(Bundle savedInstanceState) {
        // Saved state wins over arguments: after a rotation the bundled element is used, and the
        // arguments are read only if element is still null.
        if (savedInstanceState != null && savedInstanceState.containsKey(ARG_ELEMENT))
            element = savedInstanceState.getParcelable(ARG_ELEMENT);
        if (element == null && getArguments() != null && getArguments().containsKey(ARG_ELEMENT))
            element = getArguments().getParcelable(ARG_ELEMENT);
    }
}
