/*
 * Supplies the imprint page path to HelpPageFragment, which resolves it through UrlResolver into
 * the URL shown on attach.
 */
package de.syritia.blaetterkatalog.android.codebase.app.imprint;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.views.HelpPageFragment;

/**
 * The imprint page of the display language.
 */
public class ImprintFragment extends HelpPageFragment {

  @Override
  protected String getPagePath() {
    return "help/{display-language}/imprint.html";
  }
}
