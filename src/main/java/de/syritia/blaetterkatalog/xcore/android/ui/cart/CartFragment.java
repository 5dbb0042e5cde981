/*
 * Hosts the cart panel: it inflates a layout whose pager shows the cart list, wires that list to
 * the injected cart handler, and passes a sent-cart notice up to whichever parent fragment or
 * activity implements OnCartSentListener. The listener is chosen in onAttach, and the fields are
 * filled by injection before the view is built. The bus subscription is held only between onResume
 * and onPause, so reload events reach onCartReload only while the fragment is resumed. A reload
 * resets the pager to page zero and runs the list UI's initial handling again.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.views.viewpager.SwipeDisablingViewPager;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoContext;

import java.util.List;

public class CartFragment extends DaggerFragment {
    /**
     * Injected; when it is null, onCreateView builds no list UI and returns the bare layout.
     */
    protected CartHandler cartHandler;
    public Bus bus;
    /**
     * Looked up from the inflated layout in onCreateView; null before that.
     */
    private SwipeDisablingViewPager pager;
    /**
     * Set only by onCreateView when a cart handler is present; until then onCartReload skips the
     * list reset.
     */
    private CartListUi cartListUi;
    /**
     * Receives the sent-cart notice; chosen in onAttach.
     */
    private OnCartSentListener listener;
    public static final CartFragment.Companion Companion = new CartFragment.Companion((DefaultConstructorMarker) null);

    /**
     * Throws instead of returning null when injection has not yet set the bus.
     */
    public final Bus getBus() {
        Bus bus = this.bus;
        if (bus == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bus");
        }

        return bus;
    }

    public final void setBus(Bus bus) {
        Intrinsics.checkParameterIsNotNull(bus, "<set-?>");
        this.bus = bus;
    }

    public void onAttach(Context activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        super.onAttach(activity);
        // A parent fragment that implements the interface wins over the activity. With neither,
        // attaching fails with a RuntimeException, so every host must implement
        // OnCartSentListener.
        if (this.getParentFragment() != null && this.getParentFragment() instanceof CartFragment.OnCartSentListener) {
            this.listener = (CartFragment.OnCartSentListener)this.getParentFragment();
        } else {
            if (!(activity instanceof CartFragment.OnCartSentListener)) {
                throw new RuntimeException("parent activity must implement listener interface");
            }

            this.listener = (CartFragment.OnCartSentListener)activity;
        }

    }

    /**
     * Otto calls this only while the fragment is registered, which is between onResume and
     * onPause.
     */
    @Subscribe
    public final void onCartReload(CartReloadEvent cartReloadEvent) {
        Intrinsics.checkParameterIsNotNull(cartReloadEvent, "cartReloadEvent");
        ViewPager pager = this.pager;
        if (pager != null) {
            pager.setCurrentItem(0);
        }

        CartListUi cartListUi = this.cartListUi;
        if (cartListUi != null) {
            cartListUi.handleInitial();
        }

    }

    @SuppressLint({"ClickableViewAccessibility"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.cart_panel_fragment, container, false);
        this.disableTouchEvents(rootView);
        this.pager = (SwipeDisablingViewPager)rootView.findViewById(R.id.cart_content);
        // The title is read only when a handler exists, otherwise it stays null; it is passed
        // unchanged to CartListUi.
        String cartListTitle = null;
        if (this.cartHandler != null) {
            cartListTitle = cartHandler.getCartListTitle();
        }

        if (this.cartHandler != null) {
            SwipeDisablingViewPager pager = this.pager;
            FragmentActivity activity = this.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
            }

            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            // Forwards through the field at call time, so a listener replaced later by onAttach or
            // by the static setter is the one that gets notified.
            OnCartSentListener onCartSentListener = new OnCartSentListener() {
                @Override
                public void onCartSent() {
                    if (CartFragment.this.listener != null) {
                        CartFragment.this.listener.onCartSent();
                    }
                }
            };
            this.cartListUi = new CartListUi(cartHandler, pager, cartListTitle, activity, onCartSentListener);
            CartPagerAdapter cartAdapter = new CartPagerAdapter();
            // Swiping is off, so the page changes only through code such as setCurrentItem.
            SwipeDisablingViewPager disablingViewPager2 = this.pager;
            if (disablingViewPager2 != null) {
                disablingViewPager2.setAdapter(cartAdapter);
                disablingViewPager2.setSwipeEnabled(false);
                disablingViewPager2.setCurrentItem(0);
            }

            List<View> cartViews = cartAdapter.getCartViews();
            CartListUi cartListUi = this.cartListUi;
            if (cartListUi == null) {
                Intrinsics.throwNpe();
            }

            AnkoContext.Companion ankoContext = AnkoContext.Companion;
            FragmentActivity it = this.getActivity();
            if (it == null) {
                Intrinsics.throwNpe();
            }

            Intrinsics.checkExpressionValueIsNotNull(it, "activity!!");
            // The list UI's view becomes the adapter's first page; notifyDataSetChanged is needed
            // because the adapter's view list is changed directly.
            cartViews.add(cartListUi.createView(ankoContext.create(it, rootView, false)));
            cartAdapter.notifyDataSetChanged();
            cartListUi = this.cartListUi;
            if (cartListUi == null) {
                Intrinsics.throwNpe();
            }

            // Runs the same initial handling that a reload event triggers, now that the view
            // exists.
            cartListUi.handleInitial();
        }

        return rootView;
    }

    /**
     * Must stay paired with the register call in onResume, because Otto throws when an object that
     * is not registered is unregistered.
     */
    public void onPause() {
        super.onPause();
        Bus bus = this.bus;
        if (bus == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bus");
        }

        bus.unregister(this);
    }

    public void onResume() {
        super.onResume();
        Bus bus = this.bus;
        if (bus == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bus");
        }

        bus.register(this);
    }

    // Consumes every touch so it does not reach the views below the panel.
    private final void disableTouchEvents(View view) {
        if (view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public final boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }

    }

    /**
     * Static setter that writes the listener directly, bypassing the lookup in onAttach.
     */
    public static final void access$setListener$p(CartFragment fragment, CartFragment.OnCartSentListener listener) {
        fragment.listener = listener;
    }

    public CartFragment() {
    }

    public static final class Companion {
        /**
         * Returns a bare fragment with no arguments; its dependencies arrive later through
         * injection.
         */
        public final CartFragment createInstance() {
            return new CartFragment();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public interface OnCartBadgeUpdateListener {
        void onCartBadgeUpdate(String size);
    }

    public interface OnCartSentListener {
        void onCartSent();
    }
}
