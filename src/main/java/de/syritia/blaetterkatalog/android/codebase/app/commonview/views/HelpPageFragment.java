/*
 * Base for fragments that show a help page: subclasses give the path, and onAttach resolves it and
 * stores the result as the fragment's arguments.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.views;

import android.content.Context;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;
import de.syritia.blaetterkatalog.android.codebase.app.UrlResolver;

/**
 * A page of the display language from the help folder of the downloaded localization, such as
 * "help/{display-language}/faq.html".
 */
public abstract class HelpPageFragment extends HtmlFragment {

  @Inject
  public UrlResolver helpLinks;

  protected abstract String getPagePath();

  @Override
  public void onAttach(Context context) {
    // Injection runs before super.onAttach, so helpLinks is set before it is used below.
    AndroidSupportInjection.inject(this);
    super.onAttach(context);
    setArguments(newInstance(helpLinks.resolveUrl(getPagePath(), true), "").getArguments());
  }
}
