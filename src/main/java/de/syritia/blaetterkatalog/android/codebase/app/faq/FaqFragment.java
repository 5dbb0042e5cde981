/*
 * Supplies the FAQ page path to HelpPageFragment, which resolves it into the URL shown on attach.
 */
package de.syritia.blaetterkatalog.android.codebase.app.faq;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.views.HelpPageFragment;

/**
 * The FAQ page of the display language.
 */
public class FaqFragment extends HelpPageFragment {

  @Override
  protected String getPagePath() {
    return "help/{display-language}/faq.html";
  }
}
