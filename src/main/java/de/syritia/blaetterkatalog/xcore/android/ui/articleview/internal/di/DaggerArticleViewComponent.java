/*
 * Builds the article view's object graph and injects it into ArticleViewActivity, and through a
 * sub-injector into ArticleViewFragment. The builder makes sure the activity, Context and
 * XCoreDataBundle are set. initialize then copies the context and bundle and creates two
 * providers: one that returns a new fragment sub-injector builder per request, and a cached bus
 * provider. Translator, app settings, storage directory and settings dialog are created anew each
 * time they are requested, so only the bus is shared within a component.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Bus;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

import dagger.internal.Preconditions;

import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewActivity_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.SettingsDialog;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.SettingsDialog_Factory;

import javax.inject.Provider;

import java.io.File;
import java.util.Collections;
import java.util.Map;

public final class DaggerArticleViewComponent implements ArticleViewComponent {
  /**
   * Copied from the builder in initialize. Every translator and settings object this component
   * creates reads them.
   */
  private XCoreDataBundle xCoreDataBundle;

  private Context context;

  /**
   * get returns a new ArticleViewFragmentSubcomponentBuilder each time, so every fragment gets its
   * own builder and seed.
   */
  private Provider<ArticleViewModule_ContributeArticleViewFragment.ArticleViewFragmentSubcomponent.Builder>
      articleViewFragmentSubcomponentBuilderProvider;

  /**
   * Wrapped in DoubleCheck, so every consumer in this component receives the same bus.
   */
  private Provider<Bus> provideBusProvider;

  private DaggerArticleViewComponent(Builder builder) {
    initialize(builder);
  }

  public static ArticleViewComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.xCoreDataBundle = builder.xCoreDataBundle;
    this.context = builder.context;
    this.articleViewFragmentSubcomponentBuilderProvider =
        new Provider<ArticleViewModule_ContributeArticleViewFragment
            .ArticleViewFragmentSubcomponent.Builder>() {
          @Override
          public ArticleViewModule_ContributeArticleViewFragment
              .ArticleViewFragmentSubcomponent.Builder get() {
            return new ArticleViewFragmentSubcomponentBuilder();
          }
        };
    // DoubleCheck.provider stores the first bus it gets and returns that one afterwards. This
    // makes the fragment and its settings dialog share a bus even though provideBus creates a new
    // one per call.
    this.provideBusProvider = dagger.internal.DoubleCheck.provider(ArticleViewModule_ProvideBusFactory.create());
  }

  @Override
  public void inject(ArticleViewActivity activity) {
    injectArticleViewActivity(activity);
  }

  /**
   * Builds a new translator per call, from the stored context and bundle.
   */
  private XCoreTranslator getXCoreTranslator() {
    return new XCoreTranslator(context, xCoreDataBundle);
  }

  /**
   * Each settings object gets its own new translator rather than a shared one.
   */
  private XCoreAppSettings getXCoreAppSettings() {
    return new XCoreAppSettings(xCoreDataBundle, getXCoreTranslator(), context);
  }

  /**
   * Gives the activity its settings plus a fragment injector backed by the map below, which routes
   * ArticleViewFragment injection to the sub-injector.
   */
  private ArticleViewActivity injectArticleViewActivity(ArticleViewActivity instance) {
    ArticleViewActivity_MembersInjector.injectXCoreAppSettings(instance, getXCoreAppSettings());
    ArticleViewActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(
        instance, getDispatchingAndroidInjectorOfFragment());
    return instance;
  }

  /**
   * The class-keyed map supplies the only factory. The empty string-keyed map adds none, so
   * ArticleViewFragment is the only fragment class with a factory.
   */
  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.<Fragment>newInstance(
        (Map) getMapOfClassOfAndProviderOfFactoryOf(),
        Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  /**
   * singletonMap is immutable and has the single entry ArticleViewFragment. The raw Provider cast
   * lets the typed builder provider fit the wildcard value type.
   */
  private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    return Collections
        .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>singletonMap(
            ArticleViewFragment.class, (Provider) articleViewFragmentSubcomponentBuilderProvider);
  }

  /**
   * Runs the full directory lookup on every call and throws a NullPointerException if it yields
   * null.
   */
  private File getNamedFile() {
    return ArticleViewModule_ProvideExternalStoragePlaceFactory
        .proxyProvideExternalStoragePlace(context);
  }

  /**
   * Each setter rejects null at once through checkNotNull. build then refuses to proceed until the
   * activity, context and bundle have all been set.
   */
  private static final class Builder extends ArticleViewComponent.Builder {
    private Context context;

    private XCoreDataBundle xCoreDataBundle;

    private ArticleViewActivity seedInstance;

    @Override
    public DaggerArticleViewComponent.Builder context(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public DaggerArticleViewComponent.Builder xCoreDataBundle(
        XCoreDataBundle xCoreDataBundle) {
      this.xCoreDataBundle = Preconditions.checkNotNull(xCoreDataBundle);
      return this;
    }

    @Override
    public void seedInstance(ArticleViewActivity seedInstance) {
      this.seedInstance = Preconditions.checkNotNull(seedInstance);
    }

    @Override
    public ArticleViewComponent build() {
      // Checks run in the order activity, context, bundle, so the exception message names the
      // first missing one.
      if (seedInstance == null) {
        throw new IllegalStateException(ArticleViewActivity.class.getCanonicalName()
            + " must be set");
      }
      if (context == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      if (xCoreDataBundle == null) {
        throw new IllegalStateException(XCoreDataBundle.class.getCanonicalName() + " must be set");
      }
      return new DaggerArticleViewComponent(this);
    }
  }

  /**
   * Needs the fragment instance as its seed before build, otherwise build throws
   * IllegalStateException.
   */
  private final class ArticleViewFragmentSubcomponentBuilder
      extends ArticleViewModule_ContributeArticleViewFragment.ArticleViewFragmentSubcomponent
          .Builder {
    private ArticleViewFragment seedInstance;

    @Override
    public void seedInstance(ArticleViewFragment seedInstance) {
      this.seedInstance = Preconditions.checkNotNull(seedInstance);
    }

    @Override
    public ArticleViewModule_ContributeArticleViewFragment
        .ArticleViewFragmentSubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(ArticleViewFragment.class.getCanonicalName()
            + " must be set");
      }
      return new ArticleViewFragmentSubcomponentImpl(this);
    }
  }

  /**
   * Holds no state and takes nothing from its builder. As an inner class it draws every dependency
   * from the enclosing component.
   */
  private final class ArticleViewFragmentSubcomponentImpl
      implements ArticleViewModule_ContributeArticleViewFragment.ArticleViewFragmentSubcomponent {
    private ArticleViewFragmentSubcomponentImpl(
        ArticleViewFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(ArticleViewFragment fragment) {
      injectArticleViewFragment(fragment);
    }

    /**
     * The child injector uses the same one-entry map, so ArticleViewFragments nested inside this
     * fragment can be injected too. The bus comes from the shared provider, while translator,
     * directory, dialog and settings are new objects for each fragment.
     */
    private ArticleViewFragment injectArticleViewFragment(ArticleViewFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      ArticleViewFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
      ArticleViewFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      // If no directory resolves, a NullPointerException is thrown here, before the dialog,
      // settings and context are injected.
      ArticleViewFragment_MembersInjector.injectExternalStoragePlace(instance, getNamedFile());
      ArticleViewFragment_MembersInjector.injectSettingsDialog(instance, getSettingsDialog());
      ArticleViewFragment_MembersInjector.injectXCoreAppSettings(instance, getXCoreAppSettings());
      ArticleViewFragment_MembersInjector.injectApplicationContext(instance, context);
      return instance;
    }

    /**
     * The dialog receives the same cached bus instance as the fragment, together with a settings
     * object of its own.
     */
    private SettingsDialog getSettingsDialog() {
      return SettingsDialog_Factory.newSettingsDialog(
          provideBusProvider.get(), getXCoreAppSettings());
    }
  }
}
