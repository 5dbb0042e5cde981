/*
 * Dagger members injector for the activity. It keeps one provider per injected field, and on
 * injectMembers it asks each provider for a value and writes it straight into the package-visible
 * field. The static inject methods let a component set a single field without an injector
 * instance.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;

import javax.inject.Provider;

public final class ArticleViewActivity_MembersInjector implements MembersInjector<ArticleViewActivity> {
  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider;

  public ArticleViewActivity_MembersInjector(Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<ArticleViewActivity> create(Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    return new ArticleViewActivity_MembersInjector(xCoreAppSettingsProvider, fragmentDispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(ArticleViewActivity instance) {
    // Providers are asked at injection time, so a scoped binding yields its shared instance and an
    // unscoped one a fresh object for each activity.
    injectXCoreAppSettings(instance, xCoreAppSettingsProvider.get());
    injectFragmentDispatchingAndroidInjector(instance, fragmentDispatchingAndroidInjectorProvider.get());
  }

  public static void injectXCoreAppSettings(ArticleViewActivity instance, XCoreAppSettings xCoreAppSettings) {
    // The direct field write only compiles because the field is not private; making the activity's
    // fields private would break this class.
    instance.xCoreAppSettings = xCoreAppSettings;
  }

  public static void injectFragmentDispatchingAndroidInjector(ArticleViewActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentDispatchingAndroidInjector;
  }
}
