/*
 * Fills one row of a global search result list from a SearchItem and, on tap, either launches the
 * catalog viewer or hands the catalog to the purchase flow. bind looks the hit up in
 * catalogRepository by the item's name, so a locally known cover and name win. It then fills the
 * thumbnail, title, tag path, hit count and highlighted snippet. openCatalog repeats that lookup
 * and falls back to createCatalog for catalogs the repository lacks. It then builds a
 * Blaetterkatalog intent whose settings come from the injected Settings, the user session and
 * ShelfParams. Every collaborator is set once in the constructor and reused by each bind and click
 * of this holder.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.syritia.blaetterkatalog.android.codebase.app.exception.CatalogIntentException;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ElementTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.params.ShelfParams;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContract;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContractStub;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.SearchItem;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.xcore.android.api.Blaetterkatalog;

import security.client.android.core.auth.session.service.SecurityService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows one global search hit and opens the catalog it belongs to when clicked.
 */
public class SearchResultViewHolder extends RecyclerView.ViewHolder {

  /**
   * May be null or a PurchaseContractStub; in both cases the purchase branch of openCatalog does
   * nothing.
   */
  protected final PurchaseContract purchaseHandler;
  public final SecurityService userSession;
  protected final String searchQuery;
  protected final Localizer stringProvider;
  protected final Settings settings;
  protected final ElementTitleResolver fileNameResolver;
  protected final File downloadDir;
  public final CatalogService catalogRepository;
  /**
   * Passed on as the bkbo_mode_enabled setting through String.valueOf, so a null value becomes the
   * text "null".
   */
  protected Boolean bkboMode;
  /**
   * This key and bookmarksName are handed unchanged to the viewer builder as its bookmark
   * persistence info.
   */
  protected final String bookmarksKey;
  protected final String bookmarksName;
  protected Context context;
  private ImageView thumbnail;
  private TextView titleView;
  private TextView pathView;
  private TextView pagesView;
  private TextView surroundingTextView;
  /**
   * Keeps the row view so bind can attach the click listener; it hides the inherited itemView
   * field but holds the same view.
   */
  private View itemView;

  public SearchResultViewHolder(View itemView,
                                Context context,
                                String searchQuery,
                                Localizer stringProvider,
                                Settings settings,
                                ElementTitleResolver fileNameResolver,
                                CatalogService catalogRepository,
                                SecurityService userSession,
                                File downloadDir,
                                PurchaseContract purchaseHandler,
                                Boolean bkboMode,
                                String bookmarksKey,
                                String bookmarksName
  ) {
    super(itemView);
    this.context = context;
    this.searchQuery = searchQuery;
    this.stringProvider = stringProvider;
    this.settings = settings;
    this.fileNameResolver = fileNameResolver;
    this.catalogRepository = catalogRepository;
    this.userSession = userSession;
    this.downloadDir = downloadDir;
    this.purchaseHandler = purchaseHandler;
    this.bkboMode = bkboMode;

    // Child views are looked up once per holder, so binding a recycled row does not search the
    // layout again.
    this.itemView = itemView;
    thumbnail = (ImageView) itemView.findViewById(R.id.global_search_thumbnail);
    titleView = (TextView) itemView.findViewById(R.id.global_search_title);
    pathView = (TextView) itemView.findViewById(R.id.global_search_path);
    pagesView = (TextView) itemView.findViewById(R.id.global_search_pages);
    surroundingTextView = (TextView) itemView.findViewById(R.id.global_search_surrounding_text);
    this.bookmarksKey = bookmarksKey;
    this.bookmarksName = bookmarksName;
  }

  /**
   * The item's name serves as the catalog identifier, both here and in createCatalog; the result
   * is null when the repository does not know the catalog.
   */
  private Element findCatalog(SearchItem item) {
    return catalogRepository.findElementByIdentifier(item.getName());
  }

  /**
   * Runs for each adapter position and replaces the click listener, so a recycled row opens the
   * item bound last.
   */
  public void bind(final SearchItem item) {
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openCatalog(item);
      }
    });

    Element element = findCatalog(item);

    // The item's own cover wins; only an empty cover URL falls back to the repository element's
    // cover, and to null when the catalog is unknown. isEmpty is called on getCoverUrl, so that
    // value must not be null.
    String thumbnailUrl = item.getCoverUrl().isEmpty() ? (element != null ? element.getCoverUrl() : null) : item.getCoverUrl();
    Picasso.get()
        .load(thumbnailUrl)
        .into(thumbnail);

    String catalogName = element != null ? element.getName() : item.getSubtitle();
    titleView.setText(catalogName);

    // Joins the tags as a breadcrumb: each tag gets a " > " suffix and the last three characters
    // are cut, so tags [News, Sport] give "News > Sport". With no tags, pathView is left as it
    // was.
    StringBuilder sb = new StringBuilder();
    for (String tag : item.getTags()) {
      sb.append(tag + " > ");
    }

    if (sb.length() > 0) {
      pathView.setText(sb.substring(0, sb.length() - 3));
    }

    // Exactly one hit page uses the singular template, and any other count, zero included, uses
    // the plural. Both templates are format strings that receive the count.
    if (item.getPageCount() == 1) {
      pagesView.setText(String.format(stringProvider.getTranslator().translate(R.string.global_search_panel_hits_on_singular), item.getPageCount()));
    } else {
      pagesView.setText(String.format(stringProvider.getTranslator().translate(R.string.global_search_panel_hits_on_plural), item.getPageCount()));
    }

    // Turns the tint colour into an HTML hex colour: an opaque ARGB value such as 0xFF3366CC gives
    // "ff3366cc", its alpha pair is dropped, and the result is "#3366cc".
    String hexColor = Integer.toHexString(context.getResources().getColor(R.color.base_tint_color));

    if (hexColor.length() == 8) {
      hexColor = hexColor.substring(2, hexColor.length());
    }
    hexColor = "#" + hexColor;
    // Search hits are marked with em tags, which are rewritten to font tags in the tint colour. An
    // ellipsis is put in front because the text is only an excerpt, and Html.fromHtml then renders
    // it.
    String text = item.getText().replaceAll("<em>", "<font color='" + hexColor + "'>");
    text = text.replaceAll("</em>", "</font>");
    surroundingTextView.setText(Html.fromHtml("..." + text));
  }

  /**
   * Builds a stand-alone catalog for a hit the repository lacks and marks it ONLINE. Its purchased
   * flag comes from isDownloadable and its products from the item's offers. The label and
   * description are stored under the search_url and preview_url attributes.
   */
  protected ElementCatalog createCatalog(SearchItem item) {

    ElementCatalog catalog = new ElementCatalog();
    catalog.setIdentifier(item.getName());
    catalog.setName(item.getSubtitle());
    catalog.setPurchased(item.isDownloadable());
    catalog.setProducts(item.getOffers());
    catalog.setDownloadStatus(DownloadStatus.ONLINE);

    catalog.setAttribute("cat_url", item.getThumbnailUrl());
    catalog.setAttribute("cover_url", item.getCoverUrl());
    catalog.setAttribute("search_url", item.getLabel());
    catalog.setAttribute("preview_url", item.getDescription());
    return catalog;
  }

  protected void openCatalog(SearchItem item) {
    Element catalog = catalogRepository.findElementByIdentifier(item.getName());
    if (catalog == null) {
      catalog = createCatalog(item);
    }
    if (catalog != null) { //should always be true

      // Opens directly when the catalog is purchased, is not an ElementCatalog, or has no
      // products. An unpurchased ElementCatalog with one offer goes to the purchase branch
      // instead.
      if (catalog.isPurchased() || !(catalog instanceof ElementCatalog) || (catalog instanceof ElementCatalog && ((ElementCatalog) catalog).getProducts().size() == 0)) {
        //open if catalog already purchased OR catalog is no ElementCatalog OR no products in catalog

        String downloadFilename = catalog.isOfflineAvailable()
            ? new File(downloadDir, catalog.getSafeIdentifier(fileNameResolver.getDisplayTitle(catalog))).getAbsolutePath()
            : null;

        // Preview mode is on only when the resolved display title equals the catalog's preview
        // URL.
        String displayTitle = fileNameResolver.getDisplayTitle(catalog);
        boolean isPreview = displayTitle.equals(catalog.getPreviewUrl());

        Intent intent = null;
        try {

          Map<String, String> catalogSettings = new HashMap<>();
          catalogSettings.put("preview_enabled", String.valueOf(isPreview));
          // login_enabled is "false" whenever login mode is off; otherwise it is "true" exactly
          // when the session user is not logged in.
          catalogSettings.put("login_enabled", String.valueOf(!settings.getBoolean("loginmode.enabled", "false") ? false : !userSession.getSession().getUser().isLoggedIn()));
          catalogSettings.put("bkbo_mode_enabled", String.valueOf(bkboMode));
          catalogSettings.put("toc_filename", ShelfParams.instance.tocSetting(stringProvider, settings));
          // Missing properties default to "20" pages and "false" respectively.
          catalogSettings.put("page.range.max.pages", settings.getProperty("page.range.max.pages", "20"));
          catalogSettings.put("legacy.search.highlight.url.enabled", settings.getProperty("legacy.search.highlight.url.enabled", "false"));

          // An offline catalog opens from its file in downloadDir, named by getSafeIdentifier of
          // the display title. When the catalog is not offline, or that path is blank, the display
          // title is passed instead.
          Blaetterkatalog.Builder builder = new Blaetterkatalog.Builder(
              context, catalog.getIdentifier(),
              downloadFilename == null || downloadFilename.trim().isEmpty() ? displayTitle : downloadFilename)
              .withCatalogName(catalog.getName())
              .withCatalogVersion(catalog.getVersion())
              .withSearchURL(pickSearchUrl(catalog, item))
              .withPageId(catalog.getLastOpenedPageId())
              .withSearchInitialQuery(searchQuery)
              .withTranslations(ShelfParams.instance.localizedStrings(stringProvider))
              .withSettings(catalogSettings)
              .withSettings(ShelfParams.instance.catalogParams(stringProvider))
              .withSettings(ShelfParams.instance.settingsParams(settings))
              .withBookmarksPersistenceInfo(bookmarksKey, bookmarksName);

          intent = builder
              .buildIntent();
        } catch (CatalogIntentException e) {
          // A failed build is only logged; intent stays null and no activity starts.
          timber.log.Timber.e("Error creating catalog-intent: " + e.getMessage());
        }
        if (intent != null) {
          // Both known activity types start the viewer with request code 43, so their
          // onActivityResult gets the outcome; any other context starts it without a result.
          if (context instanceof ShelfActivity) {
            ((ShelfActivity) context).startActivityForResult(intent, 43);
          } else if (context instanceof GlobalSearchActivity) {
            ((GlobalSearchActivity) context).startActivityForResult(intent, 43);
          } else {
            context.startActivity(intent);
          }
        }
      } else {
        //need to purchase
        if (purchaseHandler != null && !(purchaseHandler instanceof PurchaseContractStub)) {
          // The casts hold because only an unpurchased ElementCatalog with at least one product
          // reaches this branch, and its first product is shown.
          purchaseHandler.showProduct(((ElementCatalog) catalog).getProducts().get(0), (ElementCatalog) catalog, true);
        }
      }
    }
  }

  /**
   * The hit's label takes precedence over the catalog's own search URL; null is returned when
   * neither holds a non-empty value.
   */
  protected static String pickSearchUrl(Element element, SearchItem item) {
    if (StringUtils.isNotEmpty(item.getLabel())) {
      return item.getLabel();
    } else if (StringUtils.isNotEmpty(element.getSearchUrl())) {
      return element.getSearchUrl();
    } else {
      return null;
    }
  }

}
