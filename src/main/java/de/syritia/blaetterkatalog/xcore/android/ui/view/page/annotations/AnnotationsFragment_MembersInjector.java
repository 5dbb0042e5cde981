/*
 * Injects an AnnotationsFragment from one Provider per dependency. injectMembers sets the
 * DaggerFragment child injector first. It then fetches translator, bus, storage folder, annotation
 * manager and listener in that order and writes each through a static method. Providers are asked
 * on every call, so each injection gets whatever they hand out at that moment. Injection must run
 * before onCreateView, which uses the translator and the manager.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import java.io.File;

import javax.inject.Provider;

public final class AnnotationsFragment_MembersInjector implements MembersInjector<AnnotationsFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<XCoreTranslator> xCoreTranslatorProvider;

  private final Provider<Bus> busProvider;

  /**
   * Supplies a File, which the fragment keeps as catalogStorageDirectory.
   */
  private final Provider<File> catalogStorageDirectoryProvider;

  /**
   * Supplies the manager that the fragment reads its rows from.
   */
  private final Provider<AnnotationManager> managerProvider;

  /**
   * Supplies the row listener; null leaves the rows without effect.
   */
  private final Provider<AnnotationsFragment.OnAnnotationItemSelectedListener> listenerProvider;

  public AnnotationsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider,
      Provider<Bus> busProvider,
      Provider<File> catalogStorageDirectoryProvider,
      Provider<AnnotationManager> managerProvider,
      Provider<AnnotationsFragment.OnAnnotationItemSelectedListener> listenerProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
    this.busProvider = busProvider;
    this.catalogStorageDirectoryProvider = catalogStorageDirectoryProvider;
    this.managerProvider = managerProvider;
    this.listenerProvider = listenerProvider;
  }

  /**
   * Static factory taking the providers in the constructor's order.
   */
  public static MembersInjector<AnnotationsFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider,
      Provider<Bus> busProvider,
      Provider<File> catalogStorageDirectoryProvider,
      Provider<AnnotationManager> managerProvider,
      Provider<AnnotationsFragment.OnAnnotationItemSelectedListener> listenerProvider) {
    return new AnnotationsFragment_MembersInjector(childFragmentInjectorProvider, xCoreTranslatorProvider, busProvider, catalogStorageDirectoryProvider, managerProvider, listenerProvider);
  }

  @Override
  public void injectMembers(AnnotationsFragment instance) {
    // Fills the base-class part before the fragment's own fields.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
    injectBus(instance, busProvider.get());
    injectCatalogStorageDirectory(instance, catalogStorageDirectoryProvider.get());
    injectManager(instance, managerProvider.get());
    // The last assignment; after it, every injected field is set.
    injectListener(instance, listenerProvider.get());
  }

  /**
   * Each static injector writes a package-private field directly, so this class must stay in the
   * fragment's package. Any one of them can be called alone.
   */
  public static void injectXCoreTranslator(AnnotationsFragment instance, XCoreTranslator xCoreTranslator) {
    instance.xCoreTranslator = xCoreTranslator;
  }

  public static void injectBus(AnnotationsFragment instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectCatalogStorageDirectory(AnnotationsFragment instance, File catalogStorageDirectory) {
    instance.catalogStorageDirectory = catalogStorageDirectory;
  }

  public static void injectManager(AnnotationsFragment instance, AnnotationManager manager) {
    instance.manager = manager;
  }

  public static void injectListener(AnnotationsFragment instance, AnnotationsFragment.OnAnnotationItemSelectedListener listener) {
    instance.listener = listener;
  }
}
