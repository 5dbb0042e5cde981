/*
 * Shows a home screen made of two parts: an edition detail view for one shelf element, and a
 * newsfeed child fragment. The element id comes from the saved state or from the fragment
 * arguments and is handed to EditionDetailUi in onCreate. Injected services must be set before
 * onCreate; a null one throws an UninitializedPropertyAccessException. The fragment is registered
 * on the bus only between onResume and onPause. While registered, it refreshes the detail view
 * when a ShelfFilterOptions event arrives and reopens the default category when a target group is
 * selected.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import dagger.android.support.DaggerFragment;
import de.syritia.blaetterkatalog.android.codebase.app.core.event.TargetGroupChangedEvent;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfCategory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.ShelfFilterOptions;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.fragment.FragmentFactory;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.jetbrains.anko.AnkoContext;

import java.util.HashMap;

import javax.inject.Inject;

public final class ShelfHomeFragment extends DaggerFragment {
  /**
   * The same key is used for the saved instance state and for the fragment arguments.
   */
  private static final String ARG_HOME_FRAGMENT_ELEMENT_ID = "ARG_HOME_FRAGMENT_ELEMENT_ID";

  static {
    new Companion(null);
  }

  /**
   * Created in onCreate with the element id current at that moment; later changes to homeElementId
   * don't reach it.
   */
  private EditionDetailUi homePresenter;

  private ViewGroup singleViewContainer;

  private ViewGroup newsfeedContainer;

  private String homeElementId;

  @Inject protected FragmentFactory fragmentFactory;

  @Inject protected EditionDetailPresenter editionDetailPresenter;

  @Inject protected CatalogService shelfService;

  @Inject protected Bus bus;

  private HashMap viewCache;

  /**
   * A non-blank saved id wins. Otherwise the argument value is used, which is "" when the key is
   * absent and null when there are no arguments. For example, a saved "  " is blank, so it falls
   * back to the arguments.
   */
  private final void readElementId(Bundle savedInstanceState) {
    boolean missingElementId;
    String elementId = null;
    check: {
      if (savedInstanceState != null) {
        elementId = savedInstanceState.getString(ARG_HOME_FRAGMENT_ELEMENT_ID, "");
        if (elementId != null) {
          if (!StringsKt.isBlank((CharSequence)elementId)) {
            missingElementId = false;
            break check;
          }
        }
      }

      missingElementId = true;
    }

    this.homeElementId = elementId;
    // Fall back to the fragment arguments when no saved id is present.
    if (missingElementId) {
      Bundle arguments = this.getArguments();
      this.homeElementId = arguments != null ? arguments.getString(ARG_HOME_FRAGMENT_ELEMENT_ID, "") : null;
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.readElementId(savedInstanceState);
    EditionDetailPresenter presenter = this.editionDetailPresenter;
    if (presenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("editionDetailPresenter");
    }

    String elementId = this.homeElementId;
    this.homePresenter = new EditionDetailUi(presenter, elementId);
    CatalogService service = this.shelfService;
    if (service == null) {
      Intrinsics.throwUninitializedPropertyAccessException("shelfService");
    }

    if (service.getCurrentElement() == null) {
      service = this.shelfService;
      if (service == null) {
        Intrinsics.throwUninitializedPropertyAccessException("shelfService");
      }

      service.openElements(CollectionsKt.listOf(ShelfCategory.DEFAULT.name()), this.getActivity(), true);
    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(inflater, "inflater");
    View view = inflater.inflate(R.layout.fragment_home, container, false);
    this.singleViewContainer = (ViewGroup)view.findViewById(R.id.home_singleview_container);
    ViewGroup singleView = this.singleViewContainer;
    if (singleView != null) {
      EditionDetailUi presenter = this.homePresenter;
      View presenterView = null;
      if (presenter != null) {
        AnkoContext.Companion companion = AnkoContext.Companion;
        Context context = this.getContext();
        if (context == null) {
          Intrinsics.throwNpe();
        }
        presenterView = presenter.createView(companion.create(context, view, false));
      }
      singleView.addView(presenterView);
    }

    this.newsfeedContainer = (ViewGroup)view.findViewById(R.id.home_newsfeed_container);
    return view;
  }

  @Override
  public void onPause() {
    // Unregistering here pairs with the registration in onResume, so no events are delivered while
    // the fragment is paused.
    super.onPause();
    Bus eventBus = this.bus;
    if (eventBus == null) {
      Intrinsics.throwUninitializedPropertyAccessException("bus");
    }

    eventBus.unregister((Object)this);
  }

  @Override
  public void onResume() {
    // Besides registering on the bus, each resume opens the DEFAULT category again.
    super.onResume();
    Bus eventBus = this.bus;
    if (eventBus == null) {
      Intrinsics.throwUninitializedPropertyAccessException("bus");
    }

    eventBus.register((Object)this);
    CatalogService service = this.shelfService;
    if (service == null) {
      Intrinsics.throwUninitializedPropertyAccessException("shelfService");
    }

    service.openElements(CollectionsKt.listOf(ShelfCategory.DEFAULT.name()), this.getActivity(), true);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    Intrinsics.checkParameterIsNotNull(outState, "outState");
    // Saves the current id so that readElementId can prefer it when the fragment is recreated.
    outState.putString(ARG_HOME_FRAGMENT_ELEMENT_ID, this.homeElementId);
    super.onSaveInstanceState(outState);
  }

  @Subscribe
  public final void onShelfUpdateProcessFinished(ShelfFilterOptions event) {
    Intrinsics.checkParameterIsNotNull(event, "event");
    EditionDetailUi presenter = this.homePresenter;
    if (presenter != null) {
      presenter.onAttachedToWindow();
    }

  }

  @Override
  public void onStart() {
    super.onStart();
    this.readElementId((Bundle)null);
  }

  @Subscribe
  public final void onTargetGroupSelected(TargetGroupChangedEvent event) {
    Intrinsics.checkParameterIsNotNull(event, "event");
    if (event.isSelected()) {
      CatalogService service = this.shelfService;
      if (service == null) {
        Intrinsics.throwUninitializedPropertyAccessException("shelfService");
      }

      service.openElements(CollectionsKt.listOf(ShelfCategory.DEFAULT.name()), this.getActivity(), true);
    }

  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onViewCreated(view, savedInstanceState);
    FragmentFactory factory = this.fragmentFactory;
    Fragment newsfeedFragment = factory != null ? factory.create(FragmentFactory.ViewMode.HOMEVIEW, "") : null;
    ViewGroup newsfeed = this.newsfeedContainer;
    if (newsfeed != null) {
      FragmentManager fragmentManager = this.getChildFragmentManager();
      if (fragmentManager == null) {
        Intrinsics.throwNpe();
      }
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      int containerId = newsfeed.getId();
      if (newsfeedFragment == null) {
        Intrinsics.throwNpe();
      }
      transaction.replace(containerId, newsfeedFragment);
      transaction.commit();
    }

  }

  /**
   * Does nothing if the cache was never created.
   */
  public void clearViewCache() {
    HashMap cache = this.viewCache;
    if (cache != null) {
      cache.clear();
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.clearViewCache();
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
