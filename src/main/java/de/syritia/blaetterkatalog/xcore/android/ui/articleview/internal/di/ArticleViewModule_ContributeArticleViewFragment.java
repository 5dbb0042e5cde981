/*
 * Declares a sub-injector for ArticleViewFragment and binds its builder as the AndroidInjector
 * factory for that class, so injecting that fragment goes through it. The private constructor
 * keeps the class from being instantiated.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewFragment;

/**
 * Module providing the injector of {@link ArticleViewFragment}.
 */
public abstract class ArticleViewModule_ContributeArticleViewFragment {
  private ArticleViewModule_ContributeArticleViewFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      ArticleViewFragmentSubcomponent.Builder builder);

  public interface ArticleViewFragmentSubcomponent
      extends AndroidInjector<ArticleViewFragment> {
    abstract class Builder extends AndroidInjector.Builder<ArticleViewFragment> {}
  }
}
