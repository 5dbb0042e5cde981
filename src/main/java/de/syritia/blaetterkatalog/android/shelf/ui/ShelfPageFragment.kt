/*
 * Hosts one page of the catalog shelf. The companion picks a concrete page subclass for the layout
 * and passes the shelf type and the global-search class names through arguments. onCreate resolves
 * shelf type, then shelf id, then group id, each taken from saved state, then arguments, then the
 * current field. That chain loads currentShelf and currentGroup, which the title, the visibility
 * and the adapters read. The options menu wires cart, subscription, layout toggle, global search
 * and a filter popup; a filter choice is stored under SELECTED_FILTER and followed by
 * updateGroupFromShelf and refreshShelf. Companion fields are shared by every page instance.
 */
package de.syritia.blaetterkatalog.android.shelf.ui

import android.app.ProgressDialog
import android.app.SearchManager
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import dagger.android.support.DaggerFragment
import de.syritia.blaetterkatalog.android.codebase.app.push.PushTokenRegistrar
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementContainer
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings
import de.syritia.blaetterkatalog.android.codebase.app.analytics.AnalyticsEvent
import de.syritia.blaetterkatalog.android.codebase.app.analytics.AnalyticsTracker
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfElementOpener
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfEventListener
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPageSettings
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfCategory
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContract
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContractStub
import de.syritia.blaetterkatalog.android.codebase.module.shelf.banner.loader.AdReceiver
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.BaseShelfService
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadPresenter
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadView
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragment
import de.syritia.blaetterkatalog.android.shelf.ui.back.BackNavigation
import de.syritia.blaetterkatalog.android.shelf.ui.back.GroupBackAction
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.SubscriptionFragment
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.AdFragment
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler
import de.syritia.blaetterkatalog.xcore.android.ui.SidePanelController
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartReloadEvent
import security.client.android.core.auth.session.service.SecurityService
import com.squareup.otto.Bus
import timber.log.Timber

/**
 * The constructor value seeds the mutable shelfPageInit property; onCreate overwrites it only when
 * saved state carries PARAM_INIT_PAGE, so a recreated page keeps the value it had when it was
 * saved.
 */
abstract class ShelfPageFragment(shelfPageInit: Boolean) : DaggerFragment() {

    companion object {
        /**
         * Bundle keys shared by arguments and saved state, so each restore helper can look up one
         * key in either bundle.
         */
        private const val PARAM_SHELF_TYPE = "shelfPageShelfType"
        private const val PARAM_SHELF_ID = "shelfPageShelfId"
        private const val PARAM_INIT_PAGE = "shelfPageInit"
        private const val STATE_GROUP_ID = "shelfPageGroupId"
        private const val PARAM_GLOBAL_SEARCH_DEEPLINK_QUERY = "shelfPageDeepLinkGlobalSearchQuery"
        private const val PARAM_GLOBAL_SEARCH_ACTIVITY = "shelfPageGlobalSearchActivity"
        private const val PARAM_GLOBAL_SEARCH_FRAGMENT = "shelfPageGlobalSearchFragment"

        /**
         * These live in the companion, so they are process-wide rather than per page: isCreated is
         * set in onCreate and isConfigurationChanged in onConfigurationChanged, and this class
         * never resets either.
         */
        var isCreated = false
        var isConfigurationChanged = false
        /**
         * Outlives a single page, so a page built by toggleSinglePageView can reopen the search
         * view with the last query; it is cleared when the search view closes or the side-panel
         * backdrop is tapped during search.
         */
        var globalSearchQuery: String? = null

        // Whether a shelf load finished (ready) and whether a page already reacted to it
        // (handled); a grid page shows its empty state once when ready and not yet handled.
        private var ready = false
        private var handled = false

        fun isReady(): Boolean = ready

        fun setReady(value: Boolean) {
            ready = value
        }

        fun isHandled(): Boolean = handled

        fun setHandled(value: Boolean) {
            handled = value
        }

        /**
         * Selection examples: tabletLayout=true, singlePageView=false, sidePanelEnabled=true gives
         * TabletShelfSidePanelFragment; a phone with singlePageView=false gives ShelfListFragment,
         * and sidePanelEnabled is ignored on phones. The search class names go both into the
         * arguments, which survive recreation, and straight into the fields, which onCreate uses
         * as the last fallback.
         */
        fun newInstance(singlePageView: Boolean, tabletLayout: Boolean, sidePanelEnabled: Boolean, shelfType: String, deepLinkQuery: String?, clazzActivity: Class<out GlobalSearchActivity>, clazzFragment: Class<out GlobalSearchFragment>): ShelfPageFragment {
            val page = if (tabletLayout) {
                if (singlePageView) {
                    TabletShelfSingleViewFragment()
                } else if (sidePanelEnabled) {
                    TabletShelfSidePanelFragment()
                } else {
                    KioskTabletShelfFragment()
                }
            } else if (singlePageView) {
                ShelfSingleViewFragment()
            } else {
                ShelfListFragment()
            }

            val b = Bundle()
            b.putString(PARAM_SHELF_TYPE, shelfType)
            b.putString(PARAM_GLOBAL_SEARCH_DEEPLINK_QUERY, deepLinkQuery)
            b.putString(PARAM_GLOBAL_SEARCH_ACTIVITY, clazzActivity.canonicalName)
            b.putString(PARAM_GLOBAL_SEARCH_FRAGMENT, clazzFragment.canonicalName)
            page.setGlobalSearchActivityClass(clazzActivity.canonicalName)
            page.setGlobalSearchFragmentClass(clazzFragment.canonicalName)
            page.setArguments(b)

            return page
        }

        /**
         * Tag used with replaceMainFragment, e.g. createTag(true, "DEFAULT") yields
         * "shelfpage_true_DEFAULT".
         */
        fun createTag(singlePageView: Boolean, shelfType: String): String {
            return "shelfpage_" + singlePageView + "_" + shelfType
        }
    }

    /**
     * Built in onCreateOptionsMenu when the cart or global search is enabled, so it stays null
     * until the menu has been created.
     */
    protected var sidePanelController: SidePanelController? = null
        private set
    /**
     * Set by restoreShelfId and updateGroupFromShelf; currentGroup is the container whose elements
     * are shown, and it equals the shelf itself when groupId equals shelfId.
     */
    var currentShelf: Shelf? = null
        private set
    var currentGroup: ElementContainer? = null
        private set
    private var progressDialog: ProgressDialog? = null
    private var shelfEventListener: ShelfEventListener? = null
    var searchView: SearchView? = null
        private set

    var shelfPageInit: Boolean = shelfPageInit
    private var noFilterItem: MenuItem? = null
    private var offlineFilterItem: MenuItem? = null
    private var onlineFilterItem: MenuItem? = null
    private var specialsFilterItem: MenuItem? = null

    @JvmField
    protected var useTabletLayout = false
    protected lateinit var shelfActivity: ShelfActivity
    @JvmField
    protected var useSidePanel = false
    @JvmField
    protected var cartHandler: CartHandler? = null
    @JvmField
    protected var autoRefresh: Boolean = false
    var shelfType: String? = null
        private set
    /**
     * groupId equals shelfId at the shelf root; navigateToParentGroup and onResume test that
     * relation.
     */
    private var shelfId: String? = null
    private var groupId: String? = null

    private var deepLinkGlobalSearchQuery: String? = null

    private var globalSearchActivityClassName: String? = null
    private var globalSearchFragmentClassName: String? = null

    /**
     * Must be assigned before onCreate, which already reads bus, localizer, settings and
     * shelfService; reading an unassigned lateinit throws UninitializedPropertyAccessException.
     */
    protected lateinit var shelfService: CatalogService
    protected lateinit var translator: Translator
    lateinit var shelfReloadListener: ShelfUpdateHandler
    protected lateinit var imageRepository: CoverImageRepository
    protected lateinit var settings: Settings
    protected lateinit var inAppPurchasor: PurchaseContract
    protected lateinit var securityService: SecurityService
    protected lateinit var bus: Bus
    protected lateinit var downloader: DownloadPresenter
    protected lateinit var downloadRemover: DownloadView
    protected lateinit var elementInteractor: ShelfElementOpener
    protected lateinit var localizer: Localizer
    protected lateinit var adModule: AdReceiver
    protected lateinit var backHandler: BackNavigation
    protected lateinit var filterController: ShelfFilter

    /**
     * Saved-state key for the user's own query, kept apart from the deep-link key so
     * restoreGlobalSearchQuery can tell the two sources apart.
     */
    private val STATE_GLOBAL_SEARCH_QUERY = "GLSEARCH_QUERY"

    /**
     * Settings key holding the last opened shelf id; restoreShelfId reads the previous value
     * before overwriting it to decide on push registration.
     */
    private val CONSTANT_SHELF_CURRENT_SHELF = "bkcurrentshelf"

    /**
     * Both may return null, and every caller uses safe calls; getContentView and getEmptyView call
     * these on each use, so they act as accessors.
     */
    protected abstract fun createContentView(): View?
    protected abstract fun createEmptyView(): View?

    protected fun getContentView(): View? {
        return createContentView()
    }

    protected fun getEmptyView(): View? {
        return createEmptyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.i("onCreate()")
        // Companion flag, so it marks that any page was created, not this instance.
        isCreated = true
        setHasOptionsMenu(true)

        // Registered here and again in onResume; onPause and onDestroy unregister it.
        val shelfEventListener = ShelfEventListener(bus, localizer)
        this.shelfEventListener = shelfEventListener
        shelfEventListener.register(this)

        // Only overwritten when the key is present, so a fresh page keeps its constructor value.
        if (savedInstanceState != null && savedInstanceState.containsKey(PARAM_INIT_PAGE)) {
            shelfPageInit = savedInstanceState.getBoolean(PARAM_INIT_PAGE)
        }

        // Order matters: createShelfId needs shelfType, and restoreGroupId ends in
        // updateGroupFromShelf, which needs shelfId and currentShelf.
        restoreShelfType(savedInstanceState)
        restoreShelfId(savedInstanceState, null)
        restoreGroupId(savedInstanceState, null)

        (activity as? ShelfActivity)?.let { shelf ->
            shelf.closeNavigationDrawer()
            // Runs after the restores so the title reflects the resolved shelf and group.
            shelf.updateTitleForShelf(currentShelf, currentGroup)
        }

        // An init page of the DEFAULT category starts on its empty view instead of the content.
        if (shelfPageInit && shelfType == ShelfCategory.DEFAULT.name) {
            showEmptyState()
        } else {
            updateShelfVisibility(true)
        }

        // Each search restore throws IllegalStateException when no class name is found in saved
        // state, arguments or field.
        restoreGlobalSearchActivity(savedInstanceState)
        restoreGlobalSearchFragment(savedInstanceState)
        restoreGlobalSearchQuery(savedInstanceState)
    }

    /**
     * Resolves currentGroup and loads its elements. Favorites and my-issues shelves fall back to
     * the shelf found by name when groupId matches no group. Other shelves also fall back when the
     * group is not inside the shelf found by URL. For example, a stale groupId from another shelf
     * sets groupId to shelfId and shows the shelf root.
     */
    private fun updateGroupFromShelf() {
        if (ShelfPageSettings.INSTANCE.isFavoritesShelf(currentShelf) || ShelfPageSettings.INSTANCE.isMyIssuesShelf(currentShelf)) {
            currentGroup = shelfService.findGroup(groupId)

            if (currentGroup == null) {
                groupId = shelfId
                currentGroup = shelfService.findShelfByName(shelfId)
            }

            // Runs even when currentShelf is null, whereas the other branch loads only when a
            // current shelf exists.
            shelfService.loadElements(currentGroup, currentShelf)
        } else {
            currentGroup = shelfService.findGroup(groupId)
            val shelf = shelfService.findShelfByUrl(shelfId)

            if (!shelfService.isElementInShelf(currentGroup, shelf)) {
                groupId = shelfId
                currentGroup = shelfService.findShelfByName(shelfId)
            }

            currentShelf?.let { current ->
                shelfService.loadElements(currentGroup, current)
            }
        }

        // Applied after loading so the filter works on the freshly loaded element list.
        filterController.applyFilter(currentGroup)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Skips building when the fragment is detached, since view and resources lookups below
        // would fail.
        if (!isAdded) {
            return
        }

        inflater.inflate(R.menu.shelf_menu, menu)

        // With the cart enabled, a side-panel controller is built over right_side_menu, and a tap
        // on the backdrop container closes the panel.
        if (!isCartEnabled) {
            menu.removeItem(R.id.shelf_menu_cart)
        } else {
            val sidePanelContainer = this.view?.findViewById<View>(R.id.right_side_menu_container)

            sidePanelController = SidePanelController(this.view?.findViewById(R.id.right_side_menu), childFragmentManager, sidePanelContainer)

            sidePanelContainer?.setOnClickListener { v ->
                sidePanelController?.closePanel()
            }
        }

        // A stub purchase contract means no in-app purchases, so the subscription entry is
        // dropped.
        if (inAppPurchasor is PurchaseContractStub) {
            menu.removeItem(R.id.shelf_menu_abo)
        }

        // The toggle shows the layout you would switch to: in single-page mode it shows the grid
        // icon. setContentDescription on MenuItem exists only from API 26, hence the version
        // check.
        if (useSidePanel) {
            menu.removeItem(R.id.shelf_menu_singlepage)
        } else {
            if (ShelfPageSettings.INSTANCE.isSinglePageView(settings)) {
                menu.findItem(R.id.shelf_menu_singlepage)?.setIcon(R.drawable.grid)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    menu.findItem(R.id.shelf_menu_singlepage)?.setContentDescription("grid")
                }
            } else {
                menu.findItem(R.id.shelf_menu_singlepage)?.setIcon(R.drawable.three_rects)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    menu.findItem(R.id.shelf_menu_singlepage)?.setContentDescription("three_rects")
                }
            }
        }

        // When global search is enabled, this builds the side-panel controller again, replacing
        // the one from the cart branch. The backdrop tap then also collapses the search view and
        // clears the shared query.
        if (!settings.getBoolean("search.global.enabled", "false")) {
            menu.removeItem(R.id.shelf_menu_global_search)
        } else {
            val searchItem = menu.findItem(R.id.shelf_menu_global_search)
            searchView = searchItem?.actionView as SearchView?

            val searchView = searchView

            if (searchView != null) {
                if (this.view != null) {
                    val sidePanelContainer = this.view?.findViewById<View>(R.id.right_side_menu_container)

                    sidePanelController = SidePanelController(this.view?.findViewById(R.id.right_side_menu), childFragmentManager, sidePanelContainer)

                    sidePanelContainer?.setOnClickListener { v ->
                        this.searchView?.isIconified = true
                        this.searchView?.setIconifiedByDefault(true)

                        ShelfPageFragment.globalSearchQuery = null

                        sidePanelController?.closePanel()
                    }

                    // Returning false lets SearchView carry out its own close handling after the
                    // panel is closed.
                    searchView.setOnCloseListener {
                        sidePanelController?.closePanel()

                        ShelfPageFragment.globalSearchQuery = null

                        false
                    }

                    // Only a submit triggers a search; returning true from onQueryTextChange
                    // consumes typing without suggestions.
                    searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                        override fun onQueryTextSubmit(searchQuery: String): Boolean {
                            return performSearch(searchQuery)
                        }

                        override fun onQueryTextChange(newText: String): Boolean {
                            return true
                        }
                    })

                    // Without a pending deep-link query, a non-blank shared query reopens the
                    // search view. setQuery(..., true) submits it, which runs performSearch again;
                    // for example, after a layout toggle the new page repeats the previous search.
                    if (deepLinkGlobalSearchQuery == null && arguments?.getString(PARAM_GLOBAL_SEARCH_DEEPLINK_QUERY, null) == null) {
                        globalSearchQuery?.let { query ->
                            if (!query.isBlank()) {
                                searchView.isIconified = false
                                searchView.setQuery(globalSearchQuery, true)
                            }
                        }
                    }
                }
            }
        }

        // Removal happens before tinting, so only the items that remain get tinted.
        if (!filterController.isFilterEnabled()) {
            menu.removeItem(R.id.shelf_menu_filter)
        }

        /* Tint icons */
        tintMenuIcons(menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The funnel icon reflects whether a filter is stored; setIcon replaces the tinted drawable,
     * so the menu is tinted again after each swap.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        val menuItem = menu.findItem(R.id.shelf_menu_filter)

        if (menuItem != null && menuItem.isVisible) {
            if (settings.hasValue("SELECTED_FILTER")) {
                menuItem.setIcon(R.drawable.funnel_filled)

                tintMenuIcons(menu)
            } else {
                menuItem.setIcon(R.drawable.funnel)

                tintMenuIcons(menu)
            }
        }
    }

    /**
     * Anchors the popup at the toolbar view of the filter item; activity!! throws if the fragment
     * is detached. The popup items are kept in fields so the update functions can set their check
     * marks.
     */
    private fun showFilterMenu() {
        val filterView = activity!!.findViewById<View>(R.id.shelf_menu_filter)

        val filterMenu = PopupMenu(context, filterView)

        filterMenu.inflate(R.menu.filter_menu)

        noFilterItem = filterMenu.menu.findItem(R.id.filtermenu_nofilter)
        offlineFilterItem = filterMenu.menu.findItem(R.id.filtermenu_offlinefilter)
        onlineFilterItem = filterMenu.menu.findItem(R.id.filtermenu_onlinefilter)
        specialsFilterItem = filterMenu.menu.findItem(R.id.filtermenu_specialsfilter)

        // The specials entry is hidden when the filter controller does not allow code 4.
        if (!filterController.shouldFilter(4)) {
            specialsFilterItem?.setVisible(false)
        }

        // Preselects the stored filter. Because selectedFilter already equals the code, the update
        // call only sets check marks and skips the reload; any other value goes to
        // resetFilter(false), which checks "no filter".
        when (filterController.selectedFilter) {
            1 -> updateOfflineFilter(true)

            2 -> updateOnlineFilter(true)

            4 -> updateSpecialsFilter(true)

            else -> resetFilter(false)
        }

        // Each handler passes the inverse of the current check state, so tapping a checked filter
        // unchecks it and clears the stored filter.
        filterMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                val result: Boolean

                when (menuItem.itemId) {
                    R.id.filtermenu_nofilter -> {
                        resetFilter(menuItem.isChecked)

                        result = true
                    }
                    R.id.filtermenu_offlinefilter -> {
                        updateOfflineFilter(!menuItem.isChecked)

                        result = true
                    }
                    R.id.filtermenu_onlinefilter -> {
                        updateOnlineFilter(!menuItem.isChecked)

                        result = true
                    }
                    R.id.filtermenu_specialsfilter -> {
                        updateSpecialsFilter(!menuItem.isChecked)

                        result = true
                    }
                    else -> {
                        result = false
                    }
                }

                return result
            }
        })

        filterMenu.show()
    }

    /**
     * check=true means another filter is about to be checked: "no filter" is unchecked and the
     * stored value is left for the caller to overwrite. check=false clears SELECTED_FILTER and
     * reloads, but only if a value was stored, so an unfiltered shelf is not reloaded. All
     * specific items are unchecked either way, and the caller rechecks its own.
     */
    private fun resetFilter(check: Boolean) {
        noFilterItem?.setChecked(!check)

        if (!check) {
            if (settings.hasValue("SELECTED_FILTER")) {
                settings.remove("SELECTED_FILTER", Settings.StorageType.SHARED_PREFS)
                Timber.i("Filter: Resetting")

                activity!!.invalidateOptionsMenu()

                updateGroupFromShelf()

                refreshShelf()
            }
        }

        offlineFilterItem?.setChecked(false)
        onlineFilterItem?.setChecked(false)
        specialsFilterItem?.setChecked(false)
    }

    /**
     * Does nothing until the popup has built its items. Trace: tapping unchecked offline while 2
     * is stored gives checkState=true; resetFilter(true) unchecks the others; offline is checked;
     * 2 != 1, so "1" is stored, the menu is invalidated (filled funnel), and the group is reloaded
     * and refreshed.
     */
    private fun updateOfflineFilter(check: Boolean) {
        if (offlineFilterItem != null) {
            // A code the controller rejects downgrades the request to false, which resetFilter
            // turns into clearing the filter.
            val checkState = check && filterController.shouldFilter(1)

            resetFilter(checkState)

            offlineFilterItem?.setChecked(checkState)

            if (checkState) {
                if (filterController.selectedFilter != 1) {
                    settings.store("SELECTED_FILTER", 1.toString(), Settings.StorageType.SHARED_PREFS)
                    Timber.i("Filter: Apply offline-filter.")

                    activity!!.invalidateOptionsMenu()

                    updateGroupFromShelf()

                    refreshShelf()
                }
            }
        }
    }

    /**
     * Same flow as updateOfflineFilter for code 2.
     */
    private fun updateOnlineFilter(check: Boolean) {
        if (onlineFilterItem != null) {
            val checkState = check && filterController.shouldFilter(2)

            resetFilter(checkState)

            onlineFilterItem!!.setChecked(checkState)

            if (checkState) {
                if (filterController.selectedFilter != 2) {
                    settings.store("SELECTED_FILTER", 2.toString(), Settings.StorageType.SHARED_PREFS)
                    Timber.i("Filter: Apply online-filter")

                    activity!!.invalidateOptionsMenu()

                    updateGroupFromShelf()

                    refreshShelf()
                }
            }
        }
    }

    /**
     * Same flow as updateOfflineFilter for code 4, whose menu item showFilterMenu hides when that
     * code is not allowed.
     */
    private fun updateSpecialsFilter(check: Boolean) {
        if (specialsFilterItem != null) {
            val checkState = check && filterController.shouldFilter(4)

            resetFilter(checkState)

            specialsFilterItem!!.setChecked(checkState)

            if (checkState) {
                if (filterController.selectedFilter != 4) {
                    settings.store("SELECTED_FILTER", 4.toString(), Settings.StorageType.SHARED_PREFS)
                    Timber.i("Filter: Apply specials-filter")

                    activity!!.invalidateOptionsMenu()

                    updateGroupFromShelf()

                    refreshShelf()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so an ad configuration change shows up on return to the page.
        loadAdFragment()

        // Re-registers after the unregister in onPause.
        shelfEventListener?.register(this)

        val genericShelf = shelfType == ShelfCategory.DEFAULT.name

        // groupId and shelfId are non-null once onCreate has resolved them; for a DEFAULT page
        // whose group id ends with the shelf id, such as the root where they are equal, a shelf
        // update is requested.
        if (genericShelf && groupId!!.endsWith(shelfId!!)) {
            shelfReloadListener.updateShelf(false, true, true)
        }

        (activity as? ShelfActivity)?.let { shelf ->
            shelf.showBottomNavigation()
        }

        // The add-to-cart target follows the selected language on every resume, so a language
        // switch made elsewhere takes effect here.
        val language = localizer.getCatalogLanguageProvider()?.getSelectedLanguage()

        val add2CartUrl = language?.cartPath

        if (add2CartUrl != null && null != cartHandler) {
            cartHandler?.add2CartTarget = add2CartUrl
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        isConfigurationChanged = true
    }

    override fun onDestroy() {
        super.onDestroy()

        Timber.i("onDestroy()")

        shelfEventListener?.unregister()
    }

    override fun onPause() {
        super.onPause()

        shelfEventListener?.unregister()
    }

    /**
     * The shelf type is not written here, so restoreShelfType takes it from the arguments on
     * recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(PARAM_SHELF_ID, shelfId)
        outState.putString(STATE_GROUP_ID, groupId)
        outState.putString(STATE_GLOBAL_SEARCH_QUERY, globalSearchQuery)
        outState.putBoolean(PARAM_INIT_PAGE, shelfPageInit)
        outState.putString(PARAM_GLOBAL_SEARCH_ACTIVITY, globalSearchActivityClassName)
        outState.putString(PARAM_GLOBAL_SEARCH_FRAGMENT, globalSearchFragmentClassName)

        super.onSaveInstanceState(outState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // The cart entry is handled only while the cart is enabled; otherwise it falls through
            // to super.
            R.id.shelf_menu_singlepage == item.itemId -> {
                toggleSinglePageView()
                true
            }
            // Returns false when the host is not a ShelfActivity, leaving the item unhandled.
            R.id.shelf_menu_abo == item.itemId -> if (activity is ShelfActivity) {
                (activity as ShelfActivity).navigateToAction(object : TabContent {
                    override fun getFragment(): Fragment {
                        return SubscriptionFragment()
                    }

                    override fun getTitle(): String {
                        return this@ShelfPageFragment.activity!!.resources.getString(R.string.sidebar_menu_item_subscription)
                    }
                })
                true
            } else {
                false
            }
            R.id.shelf_menu_cart == item.itemId && isCartEnabled -> {
                handleCartAction()
                true
            }
            R.id.shelf_menu_filter == item.itemId -> {
                showFilterMenu()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Flips the stored layout setting and replaces this page with a new one built by newInstance,
     * keeping the tablet and side-panel flags and using DEFAULT when no shelf is loaded. No
     * deep-link query is passed, so the new page reuses the shared globalSearchQuery.
     * Class-loading failures are rethrown as RuntimeException.
     */
    private fun toggleSinglePageView() {
        val singlePageView = !ShelfPageSettings.INSTANCE.isSinglePageView(settings)

        Timber.d("Switching singlePageView to: %b", singlePageView)

        ShelfPageSettings.INSTANCE.setSinglePageView(settings, singlePageView)

        val shelfTypeName = currentShelf?.getShelfType()?.getName() ?: ShelfCategory.DEFAULT.name

        try {
            val searchActivityClass = Class.forName(globalSearchActivityClassName!!) as Class<out GlobalSearchActivity>
            val searchFragmentClass = Class.forName(globalSearchFragmentClassName!!) as Class<out GlobalSearchFragment>

            val shelfTarget = newInstance(singlePageView, useTabletLayout, useSidePanel, shelfTypeName, null, searchActivityClass, searchFragmentClass)

            if (activity is ShelfActivity) {
                (activity as ShelfActivity).replaceMainFragment(shelfTarget, createTag(singlePageView, shelfTypeName))
            }
        } catch (e: Fragment.InstantiationException) {
            throw RuntimeException(e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException(e)
        } catch (e: ClassNotFoundException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Sends two events, each through trackEventIfEnabled with the settings. The event label joins
     * the language code and shelf name with "-": code "en" and shelf "S" give "en-S".
     */
    private fun trackShelfOpened() {
        /* Tracking: Open Shelf screen */
        val screenTracking = AnalyticsTracker(shelfActivity, AnalyticsEvent.openScreen)

        screenTracking.addStringParam("locale", localizer.getFullLanguageCode())
        screenTracking.addStringParam("id", currentShelf?.getName())
        screenTracking.addStringParam("nwstatus", "online")

        screenTracking.trackEventIfEnabled(settings)

        /* Tracking: Open Shelf event */
        val shelfEventTracking = AnalyticsTracker(shelfActivity, AnalyticsEvent.BKEvent)

        shelfEventTracking.addStringParam("category", "Shelf")
        shelfEventTracking.addStringParam("label", localizer.getFullLanguageCode() + "-" + currentShelf?.getName())
        shelfEventTracking.addStringParam("action", "online shelf displayed")

        shelfEventTracking.trackEventIfEnabled(settings)
    }

    /**
     * Needs both the cart.enabled property equal to "true", ignoring case, and a non-empty cart
     * path for the selected language. For example, "TRUE" with an empty path gives false; a false
     * property never reaches the localizer.
     */
    private val isCartEnabled: Boolean
        get() {
            return settings.getProperty("cart.enabled", "false").equals("true", ignoreCase = true) && !localizer.getCatalogLanguageProvider().getSelectedLanguage().getCartPath().isNullOrEmpty()
        }

    /**
     * Being offline takes precedence, giving a toast; otherwise the cart opens only when
     * isCartEnabled still holds.
     */
    private fun handleCartAction() {
        if (!NetworkUtils.isOnline(activity)) {
            Toast.makeText(activity, translator.translate(R.string.download_error_no_internet), Toast.LENGTH_SHORT).show()
        } else if (isCartEnabled) {
            onCartClicked()
        }
    }

    protected fun onElementSelected(element: Element) {
        elementInteractor.openElement(element)
    }

    /**
     * Stores the query in the companion first so it outlives this page. On tablets, the fragment
     * class must offer a static createInstance(String, boolean), because invoke gets a null
     * receiver. On phones, the search view collapses and the search activity starts with
     * ACTION_SEARCH and the query extra. Returning false leaves SearchView to do its default
     * submit handling too.
     */
    private fun performSearch(query: String): Boolean {
        globalSearchQuery = query

        val tablet = resources.getBoolean(R.bool.isTablet)

        if (tablet) {
            val searchFragmentClass = Class.forName(globalSearchFragmentClassName!!)

            val factoryMethod = searchFragmentClass.getMethod("createInstance", String::class.java, java.lang.Boolean.TYPE)

            val fragment = factoryMethod.invoke(null, query, tablet) as GlobalSearchFragment

            sidePanelController?.showOrRefreshFragment(fragment)
        } else {
            searchView?.onActionViewCollapsed()

            val searchActivityClass = Class.forName(globalSearchActivityClassName!!) as Class<out GlobalSearchActivity>

            val searchIntent = Intent(context, searchActivityClass)

            searchIntent.action = Intent.ACTION_SEARCH
            searchIntent.putExtra(SearchManager.QUERY, query)
            searchIntent.flags = searchIntent.flags

            ActivityCompat.startActivityForResult(activity!!, searchIntent, 43, null)
        }

        return false
    }

    /**
     * Called by newInstance before arguments exist; restoreGlobalSearchActivity uses this value
     * only when saved state and arguments both lack a name.
     */
    fun setGlobalSearchActivityClass(activityClassName: String?) {
        this.globalSearchActivityClassName = activityClassName
    }

    fun setGlobalSearchFragmentClass(fragmentClassName: String?) {
        this.globalSearchFragmentClassName = fragmentClassName
    }

    /**
     * At the root this returns NO_ACTION without refreshing. Otherwise the group from createGroup
     * becomes current; it gives REACHED_ROOT when its identifier equals shelfId and GROUP_UP
     * otherwise. When none is returned, the shelf identifier is used and REACHED_ROOT is returned.
     * restoreGroupId reloads elements and filter before the refresh.
     */
    fun navigateToParentGroup(): GroupBackAction {
        if (groupId == shelfId) {
            return GroupBackAction.NO_ACTION
        }

        val group = shelfService.createGroup(groupId, shelfId)

        val action: GroupBackAction

        if (group != null) {
            action = if (group.getIdentifier() == shelfId) GroupBackAction.REACHED_ROOT else GroupBackAction.GROUP_UP

            restoreGroupId(null, group.getIdentifier())
        } else {
            action = GroupBackAction.REACHED_ROOT

            restoreGroupId(null, currentShelf?.getIdentifier())
        }

        refreshShelf()

        return action
    }

    /**
     * Open so subclasses can replace the visibility handling; onCreate and refreshShelf call it
     * with true.
     */
    open fun updateShelfVisibility(immediately: Boolean) {
        getEmptyView()?.visibility = View.INVISIBLE

        if (currentGroup == null || currentGroup!!.getElements().isEmpty()) {
            getContentView()?.visibility = View.VISIBLE
        } else {
            getContentView()?.visibility = View.INVISIBLE
        }
    }

    /**
     * Order: title, then the adapter reload for the two page kinds that have one, then any
     * progress dialog is dismissed, then visibility. Other pages get only the title and visibility
     * updates here.
     */
    fun refreshShelf() {
        (activity as? ShelfActivity)?.let { shelf ->
            shelf.updateTitleForShelf(this.currentShelf, this.currentGroup)
        }

        if (this is BaseShelfGridFragment) {
            (this as BaseShelfGridFragment).reloadAdapter()
        } else if (this is ShelfSingleViewFragment) {
            (this as ShelfSingleViewFragment).reloadAdapter()
        }

        dismissProgressDialog()

        updateShelfVisibility(true)
    }

    fun showEmptyState() {
        getContentView()?.visibility = View.INVISIBLE
        getEmptyView()?.visibility = View.VISIBLE
    }

    /**
     * With a cartHandler, a CartReloadEvent is posted, then the cart opens in the browser
     * (cart.open.browser), in the side panel, or as a tab. The side-panel route needs
     * sidePanelController from onCreateOptionsMenu. Without a handler, an enabled cart opens the
     * selected language's cart path in the browser.
     */
    open fun onCartClicked() {
        if (!NetworkUtils.isOnline(this.context)) {
            Toast.makeText(this.context, translator.translate(R.string.download_error_no_internet), Toast.LENGTH_SHORT).show()
        } else if (cartHandler != null) // enable cart button handling
        {
            bus.post(CartReloadEvent())

            if (settings.getBoolean("cart.open.browser", "false")) {
                if (cartHandler!!.add2CartTarget != null) {
                    val cartIntent = Intent(Intent.ACTION_VIEW, Uri.parse(cartHandler!!.add2CartTarget))

                    this.activity!!.startActivity(cartIntent)
                }
            } else {
                if (useSidePanel) {
                    sidePanelController!!.showOrHideFragment(CartFragment(), true)
                } else if (this.activity is ShelfActivity) {
                    (this.activity as ShelfActivity).navigateToAction(object : TabContent {
                        override fun getFragment(): Fragment {
                            return CartFragment()
                        }

                        override fun getTitle(): String {
                            return this@ShelfPageFragment.activity!!.resources.getString(R.string.shopping_panel_title)
                        }
                    })
                }
            }
        } else {
            if (settings.getProperty("cart.enabled", "false").equals("true", ignoreCase = true)) {
                val langProvider = localizer.getCatalogLanguageProvider()
                var cartUrl: String? = null

                if (langProvider != null) {
                    cartUrl = langProvider.getSelectedLanguage()?.getCartPath()
                }

                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(cartUrl))

                startActivity(browserIntent)
            } else {
                Timber.w("onCartClicked() was clicked when no proper handler is defined.")
            }
        }
    }

    /**
     * Does nothing when no dialog is showing; the reference is dropped so a later call will not
     * cancel it twice.
     */
    fun dismissProgressDialog() {
        progressDialog?.cancel()
        progressDialog = null
    }

    /**
     * An ad replaces the container content only when the module returns a page, the layout has
     * ad_fragment_space and the page URL is non-empty. A page with an empty URL leaves any
     * existing ad in place. Without a page or container, every AdFragment child is removed in its
     * own transaction.
     */
    fun loadAdFragment() {
        val adPage = adModule.createAdFragment()

        if (adPage != null && view?.findViewById<View>(R.id.ad_fragment_space) != null) {
            val targetUrl = adPage.getUrl()

            if (!targetUrl.isNullOrEmpty()) {
                val ft = childFragmentManager.beginTransaction()

                ft.replace(R.id.ad_fragment_space, adPage)
                ft.commit()
            }
        } else {
            for (i in 0 until childFragmentManager.fragments.size) {
                if (childFragmentManager.fragments[i] is AdFragment) {
                    val ft = childFragmentManager.beginTransaction()

                    ft.remove(childFragmentManager.fragments[i] as Fragment)
                    ft.commit()
                }
            }
        }
    }

    /**
     * Fallback chain: saved state, then arguments, then the field set by newInstance or the
     * setter.
     */
    private fun restoreGlobalSearchActivity(savedInstanceState: Bundle?) {
        var activityClassName: String? = savedInstanceState?.getString(PARAM_GLOBAL_SEARCH_ACTIVITY, null)

        if (activityClassName == null) {
            activityClassName = arguments?.getString(PARAM_GLOBAL_SEARCH_ACTIVITY, null)
        }

        if (activityClassName == null) {
            activityClassName = globalSearchActivityClassName
        }

        globalSearchActivityClassName = activityClassName

        if (globalSearchActivityClassName == null) {
            throw IllegalStateException("Global Search Activity must have an class name set.")
        }
    }

    /**
     * Same chain as restoreGlobalSearchActivity, for the fragment class name.
     */
    private fun restoreGlobalSearchFragment(savedInstanceState: Bundle?) {
        var fragmentClassName: String? = savedInstanceState?.getString(PARAM_GLOBAL_SEARCH_FRAGMENT, null)

        if (fragmentClassName == null) {
            fragmentClassName = arguments?.getString(PARAM_GLOBAL_SEARCH_FRAGMENT, null)
        }

        if (fragmentClassName == null) {
            fragmentClassName = globalSearchFragmentClassName
        }

        globalSearchFragmentClassName = fragmentClassName

        if (globalSearchFragmentClassName == null) {
            throw IllegalStateException("Global Search Fragment must have an class name set.")
        }
    }

    /**
     * Trace for a fresh page with deep link "abc" and no saved state: globalSearchQuery becomes
     * "abc" and the argument is removed so it is applied once. Because deepLinkGlobalSearchQuery
     * stays set, onCreateOptionsMenu does not resubmit it. With saved state carrying a query, that
     * saved value is used, provided no non-empty query was set above.
     */
    private fun restoreGlobalSearchQuery(savedInstanceState: Bundle?) {
        deepLinkGlobalSearchQuery = savedInstanceState?.getString(PARAM_GLOBAL_SEARCH_DEEPLINK_QUERY, null) ?: arguments?.getString(PARAM_GLOBAL_SEARCH_DEEPLINK_QUERY, null)

        if (savedInstanceState?.getString(STATE_GLOBAL_SEARCH_QUERY, null) == null) {
            globalSearchQuery = deepLinkGlobalSearchQuery ?: globalSearchQuery
        }

        if (globalSearchQuery?.isNotEmpty() == true) {
            arguments!!.remove(PARAM_GLOBAL_SEARCH_DEEPLINK_QUERY)
        } else {
            globalSearchQuery = savedInstanceState?.getString(STATE_GLOBAL_SEARCH_QUERY, null)
        }
    }

    /**
     * The nested fallback reaches the current field only when both bundles lack the type; a null
     * result throws IllegalStateException.
     */
    private fun restoreShelfType(savedInstanceState: Bundle?) {
        var type = savedInstanceState?.getString(PARAM_SHELF_TYPE, null)

        if (type == null) {
            type = arguments?.getString(PARAM_SHELF_TYPE, null)

            if (type == null) {
                type = this.shelfType
            }
        }

        this.shelfType = type

        if (this.shelfType == null) {
            throw IllegalStateException("Shelf-Page must have an shelf-type set.")
        }
    }

    /**
     * An explicit id, as passed by navigateToParentGroup, wins over saved state and arguments. A
     * null or blank result falls back to shelfId, meaning the shelf root. updateGroupFromShelf
     * runs on every call, so each group change reloads elements and reapplies the filter.
     */
    fun restoreGroupId(savedInstanceState: Bundle?, newShelf: String?) {
        var elementId = newShelf
        if (elementId == null) {
            elementId = savedInstanceState?.getString(STATE_GROUP_ID, null)

            if (elementId == null) {
                elementId = arguments!!.getString(STATE_GROUP_ID, null)
            }
        }

        if (elementId == null || elementId.isBlank()) {
            elementId = shelfId
            Timber.i("No group-identifier set. Using shelf-identifier as group-identifier.")
        }

        this.groupId = elementId

        updateGroupFromShelf()
    }

    /**
     * The chain never leaves shelfId null, because createShelfId builds one from the shelf type.
     * Before storing the new id, the previous one is read for the push check below. A shelf with a
     * checksum is loaded, and a shelf that needs reloading is opened by type and looked up again.
     */
    fun restoreShelfId(savedInstanceState: Bundle?, shelfId: String?) {
        var shelfId = shelfId

        if (shelfId == null) {
            shelfId = savedInstanceState?.getString(PARAM_SHELF_ID, null)
        }

        if (shelfId == null) {
            shelfId = arguments?.getString(PARAM_SHELF_ID, null)
        }

        if (shelfId == null) {
            shelfId = createShelfId(this.shelfType)
        }

        this.shelfId = shelfId

        val prevShelf = settings.getStringOrNull(CONSTANT_SHELF_CURRENT_SHELF)

        settings.store(CONSTANT_SHELF_CURRENT_SHELF, this.shelfId, Settings.StorageType.SHARED_PREFS)

        currentShelf = shelfService.findShelfByName(shelfId)

        if (currentShelf != null && currentShelf!!.getChecksum() != null) {
            shelfService.loadShelf(currentShelf)
        }

        if (shouldReloadShelf(currentShelf)) {
            Timber.i("Shelf will be reloaded.")

            shelfService.openElements(listOf(shelfType), activity, true)

            currentShelf = shelfService.findShelfByName(shelfId)
        } else {
            Timber.i("Shelf is not being reloaded")
        }

        // initial_shelf_call defaults to true, so the activity-level "initial" event fires only on
        // the first call until the setting is stored as false.
        val initialShelfCall = settings.getObject("initial_shelf_call", true) as Boolean

        if (initialShelfCall) {
            if (this.activity is ShelfActivity) {
                (this.activity as ShelfActivity).trackShelfOpened("initial")
            }

            settings.setObject("initial_shelf_call", false)
        }

        trackShelfOpened()

        // Push registration runs when a DEFAULT-prefixed shelf differs from the previously stored
        // shelf and gcm_settings_identifier is "false" or unset, since "false" is also its
        // default.
        if (shelfId != null && shelfId.startsWith("DEFAULT")) {
            if (prevShelf != shelfId && settings.getString("gcm_settings_identifier", "false") == "false") {
                registerPushToken()
            }
        }
    }

    /**
     * Recurses into submenus through tintMenuItem, so nested icons get the same tint.
     */
    private fun tintMenuIcons(menu: Menu) {
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)

            tintMenuItem(item)
        }
    }

    private fun tintMenuItem(item: MenuItem) {
        if (item.hasSubMenu()) {
            tintMenuIcons(item.subMenu)
        }

        // mutate keeps the tint from leaking into other users of the same drawable resource, since
        // drawables from one resource share state.
        val wrapped = DrawableCompat.wrap(item.icon)

        if (wrapped != null) {
            wrapped.mutate()

            DrawableCompat.setTint(wrapped, ContextCompat.getColor(context!!, R.color.base_tint_color))

            item.setIcon(wrapped)
        }
    }

    /**
     * Builds the shelf key from language code, target group, a one-element type list, the archive
     * year and the archive month. A stored year of "current" becomes an empty string. A null type
     * throws IllegalArgumentException.
     */
    private fun createShelfId(shelfType: String?): String {
        if (shelfType == null) {
            throw IllegalArgumentException("ShelfPage with undefined shelfType is not allowed.")
        }

        val shelfTypes = mutableListOf(shelfType)
        val year = settings.getString("ARCHIVE_SELECTED_YEAR", null)
        val model = if (year == "current") "" else year
        val month = settings.getString("ARCHIVE_SELECTED_MONTH", null)
        val country = localizer.getCatalogLanguageCode()
        val targetGroup = localizer.getTargetGroupIdentifier()

        val shelfPredicate = ShelfPredicate(country, targetGroup, shelfTypes, model, month)

        return BaseShelfService.buildShelfKey(shelfPredicate, shelfType)
    }

    /**
     * A stored fcm.token is registered on a new thread through Runner; an empty one asks the
     * registrar to request a token instead. Open so subclasses can replace registration.
     */
    open fun registerPushToken() {
        val registrar = PushTokenRegistrar(this.activity, settings, localizer)
        val pushToken = settings.getString("fcm.token", "")

        if (pushToken.length > 0) {
            val runner = Runner(registrar, pushToken)

            Thread(runner).start()
        } else {
            registrar.requestToken(false, null)
        }
    }

    /**
     * A missing shelf always reloads. Favorites and my-issues shelves never reload, even when
     * empty. Other shelves reload when they have no elements or no last-loaded date; for example,
     * a shelf with five elements and a load date is kept.
     */
    private fun shouldReloadShelf(shelf: Shelf?): Boolean {
        val reloadShelf = if (shelf == null) {
            Timber.d("Reloading shelf because no shelf present.")

            true
        } else if (shelf.getShelfType().getName() == ShelfCategory.FAVORITES.name || shelf.getShelfType().getName() == ShelfCategory.MY_ISSUES.name) {
            false
        } else if (shelf.getElements() == null || shelf.getElements().size == 0) {
            Timber.d("Reloading shelf because no elements in shelf.")

            true
        } else if (shelf.getLastLoadedDate() == null) {
            Timber.d("Reloading shelf because no lastLoadedDate is present.")

            true
        } else {
            false
        }

        return reloadShelf
    }

    /**
     * Runs registerToken off the thread that called registerPushToken.
     */
    private class Runner(private val registrar: PushTokenRegistrar, private val token: String) : Runnable {

        override fun run() {
            registrar.registerToken(token, false, null)
        }

    }
}
