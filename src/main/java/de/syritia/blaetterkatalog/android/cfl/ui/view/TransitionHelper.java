/*
 * Slides a panel view in from the right edge over another view, and swaps the fragment shown in a
 * container inside that panel, keeping animation and fragment replacement in step. bind supplies
 * the views, container id and fragment manager. A pre-draw listener then parks the panel one
 * panel-width to the right. performTransaction reads the entered and exiting flags to decide
 * whether to replace the fragment and slide in, to slide out, or to queue a fragment that is
 * committed and slid in once the running slide-out ends. slideOut can also be called on its own to
 * hide the panel.
 */
package de.syritia.blaetterkatalog.android.cfl.ui.view;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.FragmentTransaction;

import de.syritia.blaetterkatalog.android.codebase.app.util.KeyboardUtils;

public class TransitionHelper {

    /**
     * Panel width in pixels, measured in the first pre-draw pass. The slide-out animates to this
     * translation, so it stays 0 until the panel has been drawn once.
     */
    private int slideWidth;
    private View toView;
    private View fromView;
    /**
     * entered stays true from the start of a slide-in until a slide-out finishes, while exiting is
     * true only while a slide-out runs. The panel counts as shown when entered is true and exiting
     * is false.
     */
    private boolean entered;
    private boolean exiting;
    private ViewPropertyAnimator animator;
    /**
     * Fragment and tag waiting for the current slide-out to end. applyPending commits them then.
     */
    private androidx.fragment.app.Fragment pendingTransaction;
    private String pendingTag;
    private int containerId;
    private androidx.fragment.app.FragmentManager fragmentHost;

    // Moves the panel off-screen once its width is known.
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Runs once, because the listener removes itself after the first pass; later layout
            // changes do not push the panel off-screen again.
            if (toView != null) {
                slideWidth = toView.getWidth();
                toView.setTranslationX(slideWidth);
                toView.getViewTreeObserver().removeOnPreDrawListener(this);
                // If a slide-in was requested before the first draw, the panel stays visible.
                // Otherwise it is hidden until slideIn shows it.
                if (!entered) {
                    toView.setVisibility(View.GONE);
                }
            }
            // Returning true lets the current frame draw.
            return true;
        }
    };

    /**
     * Drops the bound views and fragment manager and sets the container id to -1. The entered,
     * exiting and pending state is left as it is.
     */
    public void reset() {
        this.fromView = null;
        this.toView = null;
        this.fragmentHost = null;
        this.containerId = -1;
    }

    public void bind(View from, View to, int container, androidx.fragment.app.FragmentManager fragmentHost) {
        this.fromView = from;
        this.toView = to;
        this.containerId = container;
        this.fragmentHost = fragmentHost;
        // Without a panel view no listener is registered, and later slides only change the flags.
        if (this.toView != null &&
                this.toView.getViewTreeObserver() != null) {
            this.toView.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
        }
    }

    /**
     * Called from the slide-out end handler, where both flags are false. performTransaction
     * therefore takes its first branch: it commits the fragment if its tag is absent and slides
     * the panel in. The trailing slideIn then returns at once, because entered is already true.
     */
    private void applyPending() {
        if (pendingTransaction != null) {
            performTransaction(pendingTransaction, pendingTag, false);
            pendingTransaction = null;
            slideIn();
        }
    }

    private boolean isShown() {
        return entered && !exiting;
    }

    /**
     * Example: from hidden, the panel is made visible at translation slideWidth and moves to 0 in
     * 200 ms, decelerating. entered is set even when there is no panel.
     */
    private void slideIn() {

        // A call while already entered does nothing, so repeated requests never restart the
        // animation.
        if (entered) {
            return;
        }

        cancelAnimation();

        entered = true;

        if (toView != null) {
            toView.setVisibility(View.VISIBLE);
            if (fromView != null) {
                fromView.setVisibility(View.VISIBLE);
            }
            animator = toView.animate();
            animator.translationX(0)
                    .setDuration(200)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }
    }

    /**
     * The listener is removed before cancel, so an interrupted slide-out never runs its end
     * handler, which would hide the views and apply a pending fragment.
     */
    private void cancelAnimation() {
        if (animator != null && toView != null) {
            toView.clearAnimation();
            animator.setListener(null);
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Chooses by state. When hidden, it replaces the fragment if forced or if the tag is absent,
     * then slides in. While sliding out, it reverses into a slide-in if the tag exists and forced
     * is false, and otherwise queues the fragment. When shown, it queues the fragment if its tag
     * is absent, then slides out. So requesting the tag already shown closes the panel, while a
     * new tag closes it and reopens it with the new fragment.
     */
    public void performTransaction(androidx.fragment.app.Fragment df, String tag, boolean forced) {
        final androidx.fragment.app.FragmentManager fragman = this.fragmentHost;
        // Without a fragment manager no tag counts as present and no transaction is committed.
        final boolean exists = fragman != null ? fragman.findFragmentByTag(tag) != null : false;
        if (!entered && !exiting) {
            // in case we are not visible and we can reuse the fragment we don't need
            // to create a new one.
            if (forced || !exists) {
                if (fragman != null) {
                    final FragmentTransaction ft = fragman.beginTransaction();
                    ft.replace(containerId, df, tag);
                    ft.commit();
                }
            }
            slideIn();
        } else if (exiting) {
            // Reverses a running slide-out: clearing both flags lets slideIn run, and its
            // cancelAnimation drops the slide-out's end handler.
            if (exists && !forced) {
                exiting = false;
                entered = false;
                slideIn();
            } else {
                // slideOut returns false here because exiting is set, so the queued fragment waits
                // for the slide-out already running to end.
                pendingTransaction = df;
                pendingTag = tag;
                slideOut();
            }
        } else {
            // Slide out
            if (!exists) {
                pendingTransaction = df;
                pendingTag = tag;
            }
            // When the tag was present nothing is queued, so this only closes the panel.
            slideOut();
        }
        // The keyboard is hidden on every path, using the panel's context.
        if (this.toView != null) {
            KeyboardUtils.hideKeyboard(this.toView.getContext(), this.toView);
        }
    }

    /**
     * Returns false and does nothing unless the panel is fully shown, so a panel that is hidden or
     * already sliding out is left alone.
     */
    public boolean slideOut() {
        if (!isShown()) {
            return false;
        }
        cancelAnimation();
        exiting = true;
        if (toView != null) {
            animator = toView.animate();
            animator.translationX(slideWidth)
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator());
            animator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    exiting = false;
                    entered = false;
                    if (fromView != null) {
                        fromView.setVisibility(View.INVISIBLE);
                    }
                    if (toView != null) {
                        toView.setVisibility(View.GONE);
                    }
                    applyPending();
                }
                @Override
                public void onAnimationCancel(Animator animation) {}
                @Override
                public void onAnimationRepeat(Animator animation) {}
            }).start();
            // Focus leaves the panel as soon as the slide-out starts, not when it ends.
            toView.clearFocus();
        }
        return true;
    }

}
