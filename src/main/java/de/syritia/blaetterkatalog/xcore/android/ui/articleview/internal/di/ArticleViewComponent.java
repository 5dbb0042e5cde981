/*
 * Declares the injector for ArticleViewActivity. Before build, its builder must receive a Context
 * and an XCoreDataBundle besides the activity, and both feed the objects that get injected.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di;

import android.content.Context;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewActivity;

public interface ArticleViewComponent extends AndroidInjector<ArticleViewActivity> {

    abstract class Builder extends AndroidInjector.Builder<ArticleViewActivity> {

        public abstract Builder context(Context context);

        public abstract Builder xCoreDataBundle(XCoreDataBundle xCoreDataBundle);
    }
}
