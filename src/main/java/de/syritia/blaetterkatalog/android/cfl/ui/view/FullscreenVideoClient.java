/*
 * Shows a web page's fullscreen video. The view the WebView hands over is wrapped in a black,
 * full-size FrameLayout and added to the given content container. While the video shows, the app
 * bar is collapsed without animation and nested scrolling of the scroll view is switched off.
 * Hiding removes the wrapper, tells the WebView through the stored callback that the view is gone,
 * and switches nested scrolling back on. A non-null customView marks that a video is currently
 * shown.
 */
package de.syritia.blaetterkatalog.android.cfl.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

public class FullscreenVideoClient extends WebChromeClient {

    /**
     * One LayoutParams instance is shared by the video view and its wrapper, so both fill their
     * parent.
     */
    private static final FrameLayout.LayoutParams fullscreenParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    private final Context context;

    private final NestedScrollView scrollView;
    private final AppBarLayout appBar;
    private final ViewGroup contentContainer;

    private ViewGroup fullscreenContainer;

    private CustomViewCallback customViewCallback;
    private View customView;

    public FullscreenVideoClient(Context context, ViewGroup container, AppBarLayout appBar, NestedScrollView scroller) {
        this.context = context;
        this.contentContainer = container;
        this.appBar = appBar;
        this.scrollView = scroller;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one custom view is shown at a time. A second request is declined at once by
        // reporting it hidden to its own callback.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        customViewCallback = callback;

        addFullscreenView(view);
        disableScrolling();
    }

    private void addFullscreenView(View view) {
        view.setLayoutParams(fullscreenParams);
        customView = view;

        fullscreenContainer = new FrameLayout(context);
        fullscreenContainer.setLayoutParams(fullscreenParams);
        fullscreenContainer.setBackgroundResource(android.R.color.black);
        fullscreenContainer.addView(customView);
        fullscreenContainer.setVisibility(View.VISIBLE);

        // Without a content container the wrapper is built but never attached, so nothing appears
        // on screen.
        if (contentContainer != null) {
            contentContainer.addView(fullscreenContainer);
        }
    }

    @Override
    public void onHideCustomView() {
        removeFullscreenView();
        enableScrolling();
    }

    private void disableScrolling() {
        if (appBar != null) {
            appBar.setExpanded(false, false);
        }
        if (scrollView != null) {
            ViewCompat.setNestedScrollingEnabled(scrollView, false);
        }
    }

    /**
     * Only nested scrolling is restored. The app bar stays collapsed until something else expands
     * it.
     */
    private void enableScrolling() {
        if (scrollView != null) {
            ViewCompat.setNestedScrollingEnabled(scrollView, true);
        }
    }

    private void removeFullscreenView() {
        // Returns early when no video is shown, so a hide without a matching show touches neither
        // the callback nor the containers.
        if (customView == null) {
            return;
        }
        fullscreenContainer.removeView(customView);
        customView = null;

        // The WebView is told the view is hidden only after the video has been detached from the
        // wrapper.
        customViewCallback.onCustomViewHidden();

        if (contentContainer != null) {
            contentContainer.removeView(fullscreenContainer);
        }

        fullscreenContainer = null;
    }
}
