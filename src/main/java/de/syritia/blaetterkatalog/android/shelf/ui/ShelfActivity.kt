/*
 * Hosts the main shelf screen: a content area that swaps between shelf pages, the newsfeed and the
 * home view, driven by a bottom tab bar and a navigation drawer. onCreate builds the toolbar and
 * drawer first, then the bottom navigation, whose item listener calls the show methods that
 * replace the fragment in R.id.content and refresh the action bar title. Incoming push extras, a
 * search deep link, bus events (login, logout, language or target group changes, downloads, wizard
 * closing) and activity results all feed into the same tab and fragment switching. The bus is
 * registered only between onResume and onPause, so the @Subscribe handlers run only while the
 * activity is resumed. The selected tab id is kept in selectedNavItemId, saved to the instance
 * bundle and shared preferences, and read back on the next creation.
 */
package de.syritia.blaetterkatalog.android.shelf.ui

import android.annotation.TargetApi
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.TrafficStats
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.syritia.blaetterkatalog.android.codebase.app.analytics.AnalyticsEvent
import de.syritia.blaetterkatalog.android.codebase.app.analytics.AnalyticsTracker
import de.syritia.blaetterkatalog.android.codebase.app.localization.events.LanguageChangedEvent
import de.syritia.blaetterkatalog.android.codebase.app.core.event.TargetGroupChangedEvent
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementContainer
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Product
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf
import de.syritia.blaetterkatalog.android.codebase.app.newsfeed.NewsfeedPushNotificationEvent
import de.syritia.blaetterkatalog.android.codebase.app.push.PushTokenRegistrar
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfHelper
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPageSettings
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfPageFragment as ShelfPage
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfCategory
import de.syritia.blaetterkatalog.android.codebase.module.shelf.banner.loader.AdReceiver
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository
import de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage.InfoMessageLoader
import de.syritia.blaetterkatalog.android.codebase.module.shelf.mode.ShelfMode
import de.syritia.blaetterkatalog.android.codebase.module.shelf.fragment.FragmentFactory
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContract
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContractStub
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfRepository
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.LoadStateProvider
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.ShelfRequestFailedEvent
import de.syritia.blaetterkatalog.android.codebase.module.shelf.tracking.TrackingConsent
import de.syritia.blaetterkatalog.android.shelf.ui.back.BackNavigation
import de.syritia.blaetterkatalog.android.shelf.ui.back.GroupBackAction
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadSuccessEvent
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragment
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.NavigationDrawerPager
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.NavigationMenuItem
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment
import dagger.android.AndroidInjector
import dagger.android.support.DaggerAppCompatActivity
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import wizard.WizardClosedEvent
import wizard.WizardController
import security.client.android.core.auth.session.AuthenticationFailedEvent
import security.client.android.core.auth.session.AuthenticationSucceededEvent
import security.client.android.core.auth.session.DeAuthenticationSucceededEvent
import security.client.android.core.auth.session.service.SecurityService
import timber.log.Timber
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Open so that app variants can override the show and title methods; it also receives the cart's
 * "sent" callback.
 */
open class ShelfActivity : DaggerAppCompatActivity(), CartFragment.OnCartSentListener {

    /**
     * Found in onCreate before the toolbar and drawer setup, which hands it to the drawer pager
     * and the toggle.
     */
    private var drawerLayout: DrawerLayout? = null

    private var toolbar: Toolbar? = null
    /**
     * Created in setupToolbarAndDrawer; its drawer indicator is switched off while the wizard or a
     * navigateToAction screen is shown, and onOptionsItemSelected uses that flag to tell "open
     * drawer" from "go back".
     */
    private var drawerToggle: ActionBarDrawerToggle? = null
    private var navigationDrawerPager: NavigationDrawerPager? = null
    private var navigationView: NavigationView? = null
    /**
     * Assigned only when the view with id shelf_bottomnavigation really is a BottomNavigationView;
     * otherwise it stays null and every setSelectedItemId call on it does nothing.
     */
    private var bottomNavigationView: BottomNavigationView? = null

    /**
     * Set in onCreate so that the tab listener runs once even when the item chosen equals the
     * restored selectedNavItemId; the listener clears it on its first run.
     */
    private var initiallyCreated: Boolean = false
    /**
     * The same key is used in the instance state bundle and in the "BkSharedPreferences" file, so
     * both restore paths in onCreate read one value.
     */
    private val lastSelectedItemKey = "shelfFragment_lastSelectedNavigationItem"
    /**
     * Tab ids are looked up by name in the app's own package at first use; getIdentifier yields 0
     * when no such id exists, and a null resources object also gives 0, so a missing tab compares
     * as 0 everywhere below.
     */
    protected val actionFavoritesResId: Int by lazy {
        resources?.getIdentifier("action_favorites", "id", packageName) ?: 0
    }
    private val actionDefaultResId: Int by lazy {
        resources?.getIdentifier("action_default", "id", packageName) ?: 0
    }
    private val actionSpecialsResId: Int by lazy {
        resources?.getIdentifier("action_specials", "id", packageName) ?: 0
    }
    protected val actionMyIssuesResId: Int by lazy {
        resources?.getIdentifier("action_myissues", "id", packageName) ?: 0
    }
    private val actionNewsfeedResId: Int by lazy {
        resources?.getIdentifier("action_newsfeed", "id", packageName) ?: 0
    }
    private val actionHomeResId: Int by lazy {
        resources?.getIdentifier("action_home", "id", packageName) ?: 0
    }

    /**
     * Gui language code captured in onPause; reloadOnLanguageChange compares it with the current
     * one on the next resume. Null until the first pause.
     */
    private var languageCodeAtPause: String? = null
    /**
     * Id of the bottom tab last chosen, or 0 when none is known; it decides the title, the
     * restored tab and whether a tab press is a reselection.
     */
    private var selectedNavItemId: Int = 0
    /**
     * Search text taken from an "openglobalsearch" deep link; showDefaultShelf hands it to the new
     * shelf page once and then clears it.
     */
    private var pendingSearchQuery: String? = null


    /**
     * Registers for push messages once per installation state: nothing happens when the registrar
     * already reports a registration or when the push setting is anything other than "true"
     * (missing counts as "true").
     */
    private fun registerPushIfEnabled() {
        val pusher = PushTokenRegistrar(this, settings, localizer)
        if (!pusher.isRegistered()) {
            if (settings.getString(getString(R.string.gcm_settings_identifier), "true") == "true") {
                pusher.register()
                // After registering, stores false under the same key in the "BkSharedPreferences"
                // file with putBoolean; apply writes asynchronously.
                val prefs = getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE)
                val editor = prefs.edit()
                editor.putBoolean(getString(R.string.gcm_settings_identifier), false)
                editor.apply()
            }
        }
    }


    /**
     * Maps two string settings to the collection switches of Crashlytics and Analytics; the
     * comparison ignores case, so "TRUE" also enables.
     */
    private fun initCrashReportingAndTracking() {
        val crashlytics = FirebaseCrashlytics.getInstance()
        // Crash collection defaults to enabled when the setting is absent.
        if (settings.getString(getString(R.string.crashlytics_settings_identifier), "true")
                .equals("true", ignoreCase = true)
        )
            crashlytics.setCrashlyticsCollectionEnabled(true)
        else
            crashlytics.setCrashlyticsCollectionEnabled(false)


        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Analytics collection defaults to disabled when the setting is absent, so it must be
        // switched on explicitly.
        if (settings.getString(getString(R.string.tracking_settings_identifier), "false")
                .equals("true", ignoreCase = true)
        )
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true)
        else
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(false)
    }


    /**
     * The lateinit dependencies below must be assigned before onCreate runs, because onCreate and
     * its helpers read settings, localizer, drawerMenuItems and trackingConsentHandler directly;
     * reading one that is unassigned throws UninitializedPropertyAccessException.
     */
    protected lateinit var securityService: SecurityService

    // reference to the shared settings
    protected lateinit var settings: Settings

    // Image repository to manage images
    protected lateinit var imageRepository: CoverImageRepository

    // access for translations
    protected lateinit var localizer: Localizer

    // Shelf service
    protected lateinit var shelfService: CatalogService

    // drawer menu items
    protected lateinit var drawerMenuItems: Set<NavigationMenuItem>

    // The event bus
    protected lateinit var bus: Bus

    // shelf repository
    protected lateinit var shelfHome: ShelfRepository

    // ad receiver
    protected lateinit var adModule: AdReceiver

    // ShelfReloader
    protected lateinit var shelfReloadListener: ShelfUpdateHandler

    // resource id for generated color scheme
    @JvmField
    protected var bottomNavStyleRes: Int = 0

    // decides whether showing tablet or phone layout
    @JvmField
    protected var tabletLayout: Boolean = false

    // true if the search bar should be displayed
    @JvmField
    protected var showSearchEnabled: Boolean = false

    // fragment factory for the newsfeed
    @JvmField
    protected var newsfeedFragmentFactory: FragmentFactory? = null

    /**
     * Purchase handler; onActivityResult skips it when it is a PurchaseContractStub.
     */
    protected lateinit var inAppPurchasor: PurchaseContract

    protected lateinit var backHandler: BackNavigation

    /**
     * Toggled by showWizardIfNeeded: messages are disabled while the wizard is shown.
     */
    protected lateinit var infoMessageHandler: InfoMessageLoader

    /**
     * Its consent dialog is requested either in onCreate when no wizard appears or in
     * onWizardClosed, so consent always follows the wizard.
     */
    protected lateinit var trackingConsentHandler: TrackingConsent


    /**
     * Dagger injector declaration for this activity; its builder additionally takes a
     * PurchaseContract and a ShelfMode when the injector is built.
     */
    interface ShelfActivitySubcomponent : AndroidInjector<ShelfActivity> {
        abstract class Builder : AndroidInjector.Builder<ShelfActivity>() {
            abstract fun purchaseContract(purchaser: PurchaseContract): Builder
            abstract fun shelfMode(shelfMode: ShelfMode): Builder
        }
    }


    /**
     * Possible types for push notifications
     */
    enum class PushType {
        /**
         * handlePushIntent compares the "pushType" intent extra with these names, so the extra
         * must match the enum name exactly, e.g. "GOTO_PUSH".
         */
        DEFAULT_PUSH, ADVANCED_PUSH, GOTO_PUSH
    }

    enum class ShelfPushTarget {
        /**
         * Compared by name with the "gotoType" extra of a GOTO_PUSH; HOME deliberately does
         * nothing and CUSTOM_FIELD is handed on to the newsfeed via the bus.
         */
        HOME, ALL_ISSUES, MY_ISSUES, NEWSFEED, FAVORITES, CUSTOM_FIELD
    }

    /**
     * Builds the screen in a fixed order: deep link, tracking switches, drawer, orientation,
     * drawer items, styling, wizard check, tab restore, bottom navigation, ads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initiallyCreated = true
        setContentView(R.layout.shelf_activity)

        // Must run before setupBottomNavigation, because selecting the initial tab may call
        // showDefaultShelf, which consumes pendingSearchQuery.
        handleGlobalSearchIntent()

        initCrashReportingAndTracking()

        drawerLayout = findViewById(R.id.drawer_layout)
        setupToolbarAndDrawer()

        // Phones are locked to portrait here; onWizardClosed applies its own rule based on the
        // isTablet resource.
        if (!tabletLayout) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // attach the drawer menu items to this activity
        for (item in drawerMenuItems) {
            // Each drawer item gets this activity; onDestroy detaches and releases them again.
            item.attach(this)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            doLollipopStyling()

        val wizardVisible: Boolean
        // The wizard is only considered on a fresh start; after recreation the tab is restored
        // from the bundle instead.
        if (savedInstanceState == null) {
            wizardVisible = showWizardIfNeeded()
        } else {
            wizardVisible = false
            selectedNavItemId = savedInstanceState.getInt(lastSelectedItemKey, 0)
        }
        //if nothing could be retrieved from bundle, try shared prefs
        if (selectedNavItemId == 0) {
            // Fallback for a fresh start or an empty bundle: the id saved by saveSelectedNavItem
            // in the last onPause.
            val prefs = getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE)
            selectedNavItemId = prefs.getInt(lastSelectedItemKey, 0)
        }

        // Passing whether the wizard is visible keeps the initial tab from being selected behind
        // the wizard; onWizardClosed selects it later.
        setupBottomNavigation(wizardVisible, savedInstanceState == null)
        // While the wizard is shown the home button is disabled and the drawer icon hidden, so the
        // drawer cannot be opened over it.
        if (wizardVisible) {
            drawerToggle?.isDrawerIndicatorEnabled = false
            supportActionBar?.setHomeButtonEnabled(false)
        } else {
            trackingConsentHandler.showConsentDialogIfNeeded()
        }
        // onResume calls this again, so on a fresh start the ads are requested twice.
        loadAdsForTargetGroup()
    }

    /**
     * Extracts a search query from intent data containing "openglobalsearch" and then wipes the
     * intent so the link is not handled again.
     */
    private fun handleGlobalSearchIntent() {
        if (intent != null)
            if (intent.data != null) {
                if (intent?.data.toString().contains("openglobalsearch")) {
                    val uriString = intent?.data.toString()
                    // Skips past the marker and one following separator character, so
                    // "openglobalsearch/foo" yields the query "foo"; if the data contains the
                    // marker at the very end, the start index is capped at the length and the
                    // query is empty.
                    val startIndex = minOf(uriString.indexOf("openglobalsearch") + 17, uriString.length)
                    pendingSearchQuery = uriString.substring(startIndex)
                    // Clears all extras too, so a push payload in the same intent is also dropped
                    // before onResume would read it.
                    handleIntentTail()
                }
            }
    }


    /**
     * Creates the support toolbar, hooks the drawer pager to the drawer items and registers the
     * toggle as drawer listener so the hamburger icon animates with the drawer.
     */
    private fun setupToolbarAndDrawer() {
        // drawer settings
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        navigationView = findViewById(R.id.navigation_drawer)
        navigationDrawerPager = navigationView?.findViewById(R.id.navigation_drawer_pager)
        // The pager receives the same injected item set that onCreate attaches and onDestroy
        // releases.
        navigationDrawerPager?.setup(drawerMenuItems, drawerLayout)

        drawerToggle = ActionBarDrawerToggle(
            this, drawerLayout,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )

        // The toggle was created on the line above, so the non-null assertion cannot fail here.
        drawerLayout?.addDrawerListener(drawerToggle!!)
    }

    fun getDrawerToggle(): ActionBarDrawerToggle? {
        return drawerToggle
    }

    /**
     * Forwarded so the toggle can adjust its icon after a configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle?.onConfigurationChanged(newConfig)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Syncs the hamburger icon with the drawer's restored open or closed state once creation
        // has finished.
        drawerToggle?.syncState()
    }

    /**
     * Registers for bus events first, so that events posted while handling the push intent below
     * already reach this activity.
     */
    override fun onResume() {
        super.onResume()
        bus.register(this)
        loadAdsForTargetGroup()
        reloadOnLanguageChange()
        if (intent != null)
            if (intent.extras != null) {
                // Push extras are handled on every resume while they remain; handlePushIntent
                // removes its key extras afterwards to avoid repeating the action.
                handlePushIntent()
            }
        registerPushIfEnabled()
    }

    /**
     * Unregistering here means bus events posted while the activity is paused or stopped are not
     * delivered to it.
     */
    override fun onPause() {
        super.onPause()
        bus.unregister(this)
        // Remembered so that a language change made on another screen triggers a shelf reload on
        // return.
        languageCodeAtPause = this.localizer.guiLanguageCode
        saveSelectedNavItem()
    }

    /**
     * Sets the task description and the status bar color.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun doLollipopStyling() {
        // Uses the resolved colorPrimaryDark theme attribute and the launcher icon for the
        // recent-apps entry; the status bar color comes from the color resource of the same name.
        TypedValue().apply {
            theme.resolveAttribute(R.attr.colorPrimaryDark, this, true)
            val primaryDark = data
            val bm = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
            setTaskDescription(ActivityManager.TaskDescription(null, bm, primaryDark))
            bm.recycle()

            val window = this@ShelfActivity.window
            window.statusBarColor = ContextCompat.getColor(
                this@ShelfActivity,
                R.color.colorPrimaryDark
            )
        }
    }

    // loads the ads for the current target group or catalog language
    private fun loadAdsForTargetGroup() {
        // Picks the current target group's id, otherwise the selected catalog language's id; when
        // neither exists or the id is empty, no ads are requested.
        var targetGroupId: String? = ""
        if (localizer.targetGroupManager.currentTargetGroup != null) {
            targetGroupId = localizer.targetGroupManager.currentTargetGroup.identifier
        } else if (localizer.catalogLanguageProvider.selectedLanguage != null) {
            targetGroupId = localizer.catalogLanguageProvider.selectedLanguage.identifier
        }
        if (!targetGroupId.isNullOrEmpty())
            adModule.loadAds(targetGroupId, this)


    }

    /**
     * Back handling is delegated entirely to backHandler; afterwards the bottom bar is always made
     * visible again, undoing the hiding done by navigateToAction.
     */
    override fun onBackPressed() {
        backHandler.onBackPressed()
        showBottomNavigation()
    }

    /**
     * Returns NO_ACTION unless a shelf page is the current content; otherwise it returns whatever
     * the shown page's navigateToParentGroup yields.
     */
    val currentShelfPage: GroupBackAction
        get() {
            if (!isShelfPageShown) {
                return GroupBackAction.NO_ACTION
            }
            // The cast cannot fail because isShelfPageShown checked the same fragment's type just
            // before.
            return (supportFragmentManager.findFragmentById(R.id.content)
                    as ShelfPage).navigateToParentGroup()
        }


    private val isShelfPageShown: Boolean
        get() = supportFragmentManager.findFragmentById(R.id.content) is ShelfPage

    /**
     * Get the id of the main content container
     */
    fun getContentContainerId(): Int {
        // All main fragment transactions in this class use this container.
        return R.id.content
    }


    /**
     * Pops the top back-stack entry, such as one pushed by navigateToAction.
     */
    override fun onCartSent() {
        supportFragmentManager.popBackStack()
    }

    /**
     * Shows the all-issues shelf; it is the only shelf method that passes the pending deep-link
     * search query to the new page.
     */
    open fun showDefaultShelf() {
        Timber.i("Default-Shelf selected.")
        closeNavigationDrawer()
        val singlePageView = ShelfPageSettings.INSTANCE.isSinglePageView(settings)
        val shelfType = ShelfCategory.DEFAULT.name
        updateDrawerState(NavigationMenuItem.ItemState.SHELF)
        // The tag is built from the view mode and shelf type, so an existing page with the same
        // mode and type is kept and only a different one is replaced.
        replaceMainFragment(
            ShelfPage.newInstance(
                singlePageView,
                tabletLayout,
                showSearchEnabled,
                shelfType,
                pendingSearchQuery,
                GlobalSearchActivity::class.java,
                GlobalSearchFragment::class.java
            ),
            ShelfPage.createTag(singlePageView, shelfType)
        )
        updateActionBarTitle()
        // Cleared after use so a later return to this tab does not repeat the search.
        pendingSearchQuery = null
    }

    /**
     * Same flow as showDefaultShelf but for the favorites category and without a search query.
     */
    open fun showFavoritesShelf() {
        Timber.i("Favorites-Shelf selected.")
        closeNavigationDrawer()
        val singlePageView = ShelfPageSettings.INSTANCE.isSinglePageView(settings)
        val shelfType = ShelfCategory.FAVORITES.name
        updateDrawerState(NavigationMenuItem.ItemState.SHELF)
        replaceMainFragment(
            ShelfPage.newInstance(
                singlePageView,
                tabletLayout,
                showSearchEnabled,
                shelfType,
                null,
                GlobalSearchActivity::class.java,
                GlobalSearchFragment::class.java
            ),
            ShelfPage.createTag(singlePageView, shelfType)
        )
        updateActionBarTitle()
    }

    /**
     * Same flow for the my-issues category.
     */
    open fun showMyIssuesShelf() {
        Timber.i("MyIssues-Shelf selected.")
        closeNavigationDrawer()
        val singlePageView = ShelfPageSettings.INSTANCE.isSinglePageView(settings)
        val shelfType = ShelfCategory.MY_ISSUES.name
        updateDrawerState(NavigationMenuItem.ItemState.SHELF)
        replaceMainFragment(
            ShelfPage.newInstance(
                singlePageView,
                tabletLayout,
                showSearchEnabled,
                shelfType,
                null,
                GlobalSearchActivity::class.java,
                GlobalSearchFragment::class.java
            ),
            ShelfPage.createTag(singlePageView, shelfType)
        )
        updateActionBarTitle()
    }


    /**
     * Same flow for the specials category; setupBottomNavigation removes its tab when there is no
     * named content.
     */
    open fun showSpecialsShelf() {
        Timber.i("Specials-Shelf selected.")

        closeNavigationDrawer()
        val singlePageView = ShelfPageSettings.INSTANCE.isSinglePageView(settings)
        val shelfType = ShelfCategory.SPECIALS.name
        updateDrawerState(NavigationMenuItem.ItemState.SHELF)
        replaceMainFragment(
            ShelfPage.newInstance(
                singlePageView,
                tabletLayout,
                showSearchEnabled,
                shelfType,
                null,
                GlobalSearchActivity::class.java,
                GlobalSearchFragment::class.java
            ),
            ShelfPage.createTag(singlePageView, shelfType)
        )

        updateActionBarTitle()
    }

    /**
     * Shows the newsfeed, optionally for a specific newsfeed id; an empty string is passed when
     * the tab is chosen directly.
     */
    private fun showNewsfeed(newsfeedId: String?) {
        Timber.i("Newsfeed selected.")
        closeNavigationDrawer()
        val fragmentFactory = newsfeedFragmentFactory?.create(FragmentFactory.ViewMode.STANDLONE, newsfeedId)
        updateDrawerState(NavigationMenuItem.ItemState.NEWSFEED)
        // Without a configured factory the content stays unchanged, although the drawer state and
        // title are still updated.
        if (fragmentFactory != null) {
            replaceMainFragment(fragmentFactory)
        }
        updateActionBarTitle()
    }

    /**
     * Reports a push as read on a new background thread: a GET request to the URL from setting
     * "gcm.server.read.url", with the app package, the stored FCM token and the push id as query
     * parameters.
     */
    private fun registerPushToken(pushId: String) {
        val thread = Thread(Runnable {
            // A missing token is sent as an empty parameter value.
            val fcmToken = settings.getString("fcm.token", "")
            val client = OkHttpClient()
            try {
                val pushUrlTemplate = settings.getString(
                    "gcm.server.read.url",
                    "https://push.example/android_push_read"
                )
                val uri = Uri.parse(pushUrlTemplate).buildUpon()
                    .appendQueryParameter("appId", application.packageName)
                    .appendQueryParameter("fcmRegistrationToken", fcmToken)
                    .appendQueryParameter("push_id", pushId).build()
                Timber.i("FCM is reporting the push as read, pushId: %s", pushId)
                val request = Request.Builder()
                    .url(uri.toString())
                    .build()

                // Tags the sockets opened by this thread for network traffic accounting.
                TrafficStats.setThreadStatsTag(1)
                client.newCall(request).execute()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        })
        thread.start()
    }

    /**
     * Builds the push dialog on a worker thread so that downloading the optional "picture" image
     * does not block the UI thread; the dialog itself is shown via runOnUiThread.
     */
    private fun showPushDialog(title: String, message: String) {
        val t = Thread(Runnable {
            val dialog = AlertDialog.Builder(this@ShelfActivity)
            dialog.setTitle(title)
            dialog.setMessage(message)
            val extras = intent!!.extras
            val pictureUrl = extras!!.getString("picture")
            if (StringUtils.isNotEmpty(pictureUrl)) {
                Timber.i("picture %s found and will be displayed", pictureUrl)
                val dialogItem = LayoutInflater.from(this@ShelfActivity).inflate(R.layout.fcm_image, null)
                val imageView = dialogItem.findViewById<View>(R.id.fcm_dialog_imageview) as ImageView
                imageView.setImageBitmap(downloadBitmap(pictureUrl))
                dialog.setView(dialogItem)
            }

            // Der Dialog wird auf dem UI Thread angezeigt
            runOnUiThread(ShowDialogRunnable(dialog))
        })
        // The thread reads the intent's "picture" extra when it runs; that extra is not among
        // those handlePushIntent removes.
        t.start()
    }

    /**
     * Adds an "OK" button with an empty listener; an AlertDialog closes on a button press by
     * default, so pressing it just dismisses the dialog.
     */
    private inner class ShowDialogRunnable(private val dialog: AlertDialog.Builder) : Runnable {
        override fun run() {
            dialog.setPositiveButton(this@ShelfActivity.getString(R.string.ok)) { _, _ ->
                // Empty listener for "OK"-Button
            }.show()
        }
    }

    /**
     * Opens the URL, decodes the response as a bitmap and returns null on any IOException; a null
     * or malformed URL throws MalformedURLException, which is an IOException, so it also yields
     * null.
     */
    open fun downloadBitmap(pictureUrl: String?): Bitmap? {
        try {
            val aURL = URL(pictureUrl)

            TrafficStats.setThreadStatsTag(1)
            val conn = aURL.openConnection()
            val httpConn = conn as HttpURLConnection
            httpConn.doInput = true
            httpConn.connect()
            val `is` = httpConn.inputStream
            // decodeStream itself returns null when the response is not a decodable image.
            return BitmapFactory.decodeStream(`is`)
        } catch (e: IOException) {
            Timber.e(e, "unable to load bitmap from url %s", pictureUrl)
        }

        return null
    }

    /**
     * Maps the "gotoType" value of a GOTO_PUSH to a tab: it marks the tab in the bottom bar and
     * shows the matching content; unknown or null values are only logged.
     */
    private fun handlePushType(pushType: String?, bundle: Bundle) {
        if (pushType == ShelfPushTarget.HOME.name) {
            Timber.i("Push resulted in home, no action required")
        } else if (pushType == ShelfPushTarget.ALL_ISSUES.name) {
            // setSelectedItemId also fires the tab listener, which may show the same shelf; the
            // tagged replaceMainFragment then skips the duplicate when the tag already exists.
            bottomNavigationView?.setSelectedItemId(actionDefaultResId)
            showDefaultShelf()
            Timber.i("Push resulted in all issues, navigation changed to all issues")
        } else if (pushType == ShelfPushTarget.MY_ISSUES.name) {
            bottomNavigationView?.setSelectedItemId(actionMyIssuesResId)
            showMyIssuesShelf()
            Timber.i("Push resulted in my issues, navigation changed to my issues")
        } else if (pushType == ShelfPushTarget.NEWSFEED.name) {
            bottomNavigationView?.setSelectedItemId(actionNewsfeedResId)
            showNewsfeed("")
            Timber.i("Push resulted in newsfeed, navigation changed to newsfeed")
        } else if (pushType == ShelfPushTarget.FAVORITES.name) {
            bottomNavigationView?.setSelectedItemId(actionFavoritesResId)
            showFavoritesShelf()
            Timber.i("Push resulted in favorites, navigation changed to favorites")
        } else if (pushType == ShelfPushTarget.CUSTOM_FIELD.name) {
            // CUSTOM_FIELD reuses the whole extras bundle to find a "newsfeedId".
            handleCustomFieldPush(bundle)
        } else {
            Timber.e("No registered push type, push notification will not be handled")
        }
    }

    // Handling custom fields push messages - send EventBus broadcast to open a specific newsfeed
    private fun handleCustomFieldPush(bundle: Bundle) {
        // Without a "newsfeedId" extra the push has no effect.
        val newsfeedId = bundle.getString("newsfeedId")
        if (newsfeedId != null) {
            // The bus delivers this to onNewsfeedPushNotificationReceived, which switches to the
            // newsfeed tab for that id.
            bus.post(NewsfeedPushNotificationEvent(newsfeedId))
        }
    }

    /**
     * Acts on a push only when push_id, fcm_title and fcm_message are all present; the push is
     * then reported as read and handled according to "pushType".
     */
    private fun handlePushIntent() {

        val pushId = intent.extras!!.getString("push_id")
        val title = intent.extras!!.getString("fcm_title")
        val message = intent.extras!!.getString("fcm_message")
        val pushType = intent.extras!!.getString("pushType")
        val pushTypeOfTargetShelf = intent.extras!!.getString("gotoType")

        // If any of the three is missing, nothing happens and no extras are removed.
        if (pushId != null && title != null && message != null) {
            registerPushToken(pushId)
            if (pushType == PushType.DEFAULT_PUSH.name) {
                Timber.i(
                    "Default Push Message received with pushId %s, title %s and message %s",
                    pushId,
                    title,
                    message
                )
                //ShelfFragment wird standardmäßig geladen, dann brauchen wir hier nichts tun
            } else if (pushType == PushType.ADVANCED_PUSH.name) {
                showPushDialog(title, message)
                Timber.i(
                    "Advanced Push Message received with pushId %s, title %s and message %s",
                    pushId,
                    title,
                    message
                )

            } else if (pushType == PushType.GOTO_PUSH.name) {
                // The non-null assertion holds here because the extras were already read above.
                handlePushType(pushTypeOfTargetShelf, intent.extras!!)
            } else {
                Timber.e("No registered push type, push notification will not be handled")
            }

            // Removing these three makes the condition above fail on the next resume with the same
            // intent, so each push is handled once; pushType and gotoType stay behind.
            intent?.removeExtra("push_id")
            intent?.removeExtra("fcm_title")
            intent?.removeExtra("fcm_message")
        }
    }


    /**
     * Also restores the hamburger icon, which returns from a navigateToAction screen or the wizard
     * to normal drawer behavior.
     */
    fun closeNavigationDrawer() {
        drawerLayout?.closeDrawers()
        drawerToggle?.isDrawerIndicatorEnabled = true
    }

    /**
     * Handles the toolbar home button: it opens the drawer while the hamburger icon is active and
     * the drawer is closed, and otherwise behaves like a back press.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result: Boolean
        if (item.itemId == android.R.id.home) {
            // The icon is disabled by the wizard and by navigateToAction, which is how the same
            // button serves as "back" on those screens.
            if (drawerToggle != null && drawerToggle!!.isDrawerIndicatorEnabled
                && drawerLayout != null && !drawerLayout!!.isDrawerOpen(GravityCompat.START)
            ) {
                Timber.d("open drawer")
                drawerLayout?.openDrawer(navigationView!!)
            } else {
                // back button was clicked
                onBackPressed()
            }
            result = true
        } else {
            result = super.onOptionsItemSelected(item)
        }
        return result
    }

    /**
     * Records a download analytics event labeled with the full language code and the element name;
     * a null event or element sends nothing.
     */
    @Subscribe
    open fun onDownloadSuccess(event: DownloadSuccessEvent?) {
        // Inside apply, this is the downloaded element, hence the explicit this@ShelfActivity for
        // the tracker's context.
        event?.element?.apply {
            val analyticsTracker = AnalyticsTracker(this@ShelfActivity, AnalyticsEvent.BKEvent)
            analyticsTracker.addStringParam("category", "Shelf")
            analyticsTracker.addStringParam("label", "${localizer.fullLanguageCode}-${this.name}")
            analyticsTracker.addStringParam("action", "item downloaded")
            analyticsTracker.trackEventIfEnabled(settings)
        }
    }

    /**
     * A target group change only closes the drawer and records a shelf-open event; no reload is
     * started here.
     */
    @Subscribe
    open fun onTargetgroupChanged(event: TargetGroupChangedEvent) {
        closeNavigationDrawer()
        trackShelfOpened("changeTarget")
    }

    /**
     * The drawer closes and the event is tracked on every LanguageChangedEvent, even when
     * isLanguageChanged is false.
     */
    @Subscribe
    open fun onLanguageChanged(event: LanguageChangedEvent) {
        closeNavigationDrawer()
        trackShelfOpened("changeLanguage")
        // a new catalog language is a new country (as the wizard and the settings take it): its shelves are
        // selected and loaded, and the drawer lists the items that the language offers
        if (event.isLanguageChanged) {
            shelfService.setCurrentElementId(event.country)
            refreshDrawerMenuItems()
            shelfReloadListener.updateShelf(true, true, true)
        }
    }

    /**
     * After login the cached shelf data is cleared first; catalogs with target groups and a
     * permissions URL then reload all shelves and request group permissions, all others take the
     * plain update path.
     */
    @Subscribe
    open fun onAuthenticationSucceeded(event: AuthenticationSucceededEvent) {
        // Runs before any reload so the shelves are not built from pre-login data.
        shelfHome.clearAll(null)
        if (hasPermissionsUrl()) {
            shelfReloadListener.reloadShelves()
            localizer.targetGroupManager.requestPermissions()
        } else {
            shelfReloadListener.updateShelf(false, true, true)
        }
        closeNavigationDrawer()
        loadAdsForTargetGroup()
        trackLoginResult("OK")
    }

    /**
     * A failed login is only tracked; the screen is left unchanged.
     */
    @Subscribe
    open fun onAuthenticationFailed(event: AuthenticationFailedEvent) {
        trackLoginResult("ERROR")
    }

    /**
     * After logout the shelves are updated, the drawer closes and the ads are reloaded for the now
     * current target group.
     */
    @Subscribe
    open fun onDeAuthenticationSucceeded(event: DeAuthenticationSucceededEvent) {
        shelfReloadListener.updateShelf(true, true, true)
        closeNavigationDrawer()
        loadAdsForTargetGroup()
    }

    /**
     * Selects the newsfeed tab and then shows the requested newsfeed, replacing what the tab
     * listener may have shown.
     */
    @Subscribe
    open fun onNewsfeedPushNotificationReceived(event: NewsfeedPushNotificationEvent) {
        bottomNavigationView?.setSelectedItemId(actionNewsfeedResId)
        showNewsfeed(event.newsfeedId)
    }

    /**
     * Releases the drawer items and the reload handler before the activity itself is destroyed.
     */
    override fun onDestroy() {
        for (item in drawerMenuItems) {
            item.detach()
            item.release()
        }
        shelfReloadListener.release()
        super.onDestroy()
    }

    @Subscribe
    open fun onRestorePurchaseEvent(purchasesEvent: LoadStateProvider) {
        purchasesEvent.loadState
    }

    /**
     * Shows a translated "no network" toast each time a shelf request fails.
     */
    @Subscribe
    open fun onShelfRequestFailed(event: ShelfRequestFailedEvent) {
        Toast.makeText(
            this@ShelfActivity, localizer.translator.translate(
                R.string.common_alertview_message_download_impossible_no_network
            ), Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Stops loading images before the activity is stopped.
     */
    override fun onStop() {
        // Clears the cover cache on the IO scheduler and observes the result on the main thread; a
        // failure is only logged.
        imageRepository.clearCache()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({}, { throwable -> Timber.e(throwable, "clearing the cover cache failed") })

        super.onStop()
    }


    /**
     * Is triggered when the wizard is closed
     *
     * @param event WizardClosedEvent
     */
    @Subscribe
    open fun onWizardClosed(event: WizardClosedEvent) {
        //On a Phone mode we change the orientation back to Portrait ... on Tablet it remains unspecified
        requestedOrientation =
            if (!getResources().getBoolean(R.bool.isTablet)) {
                // Decided by the isTablet resource rather than the tabletLayout field.
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        // Re-enables the home button and drawer icon that onCreate disabled while the wizard was
        // visible.
        supportActionBar?.setHomeButtonEnabled(true)
        drawerToggle?.isDrawerIndicatorEnabled = true
        // Treated as a first start, so the "shelf.start_in_home" setting can override the restored
        // tab.
        selectInitialTab(true)

        // Asked only now so that it does not appear on top of the wizard.
        trackingConsentHandler.showConsentDialogIfNeeded()
    }

    /**
     * Changes only the stored id used for titles and reselection checks; the bottom bar's visible
     * selection is not touched.
     */
    protected fun setSelectedNavItemId(id: Int) {
        this.selectedNavItemId = id
    }

    protected val selectedNavItem: Int
        get() = this.selectedNavItemId

    /**
     * Sets the toolbar title for the selected tab: the default and specials tabs take the title of
     * the matching shelf, home and newsfeed use translated tab names, and every other id goes
     * through getShelfTitle(null).
     */
    fun updateActionBarTitle() {
        if (this.selectedNavItemId == actionDefaultResId) {
            // If several shelves have the matching type, the last one sets the title; with no
            // matching shelf the title is left as it was.
            for (shelf in this.shelfService.shelves) {

                if (shelf.shelfType.name == ShelfCategory.DEFAULT.name) {
                    supportActionBar?.setTitle(getShelfTitle(shelf))
                }
            }
        } else if (this.selectedNavItemId == actionSpecialsResId) {
            for (shelf in this.shelfService.shelves) {
                if (shelf.shelfType.name == ShelfCategory.SPECIALS.name) {
                    supportActionBar?.setTitle(getShelfTitle(shelf))
                }
            }
        } else if (this.selectedNavItemId == actionHomeResId) {
            supportActionBar?.setTitle(localizer.translator.translate(R.string.tabbar_item_title_home))
        } else if (this.selectedNavItemId == actionNewsfeedResId) {
            supportActionBar?.setTitle(localizer.translator.translate(R.string.tabbar_item_title_news))
        } else {
            // Covers my-issues and favorites, which getShelfTitle maps by the selected id.
            supportActionBar?.setTitle(getShelfTitle(null))
        }
    }

    /**
     * Title precedence: the app name when "shelf.title.appname" is on, then the my-issues or
     * favorites tab name, then the current target group's name, then a non-blank shelf name, and
     * finally the app name.
     */
    open fun getShelfTitle(currentShelf: Shelf?): String {
        val appNameAsTitle: Boolean = settings.getBoolean("shelf.title.appname", "false")
        if (appNameAsTitle) {
            return localizer.translator.translate(R.string.app_name)
        }

        // Checked before the target group, so these two tabs always show their tab names even when
        // a target group is set.
        if (this.selectedNavItemId == actionMyIssuesResId) {
            return localizer.translator.translate(R.string.tabbar_item_title_my_issues)
        } else if (this.selectedNavItemId == actionFavoritesResId) {
            return localizer.translator.translate(R.string.tabbar_item_title_favorites)
        }

        // statt des Shelf-Namens nehmen wir die Targetgroup, falls vorhanden
        if (localizer.targetGroupManager != null) {
            // When a named target group exists, it wins over the shelf name; passing null for the
            // shelf then still returns the group's name.
            if (localizer.targetGroupManager.currentTargetGroup != null) {
                val target = localizer.targetGroupManager.currentTargetGroup
                if (target.name != null) {
                    return target.name
                }
            }
        }

        // A null, empty or whitespace-only shelf name falls back to the app name.
        return if (currentShelf != null && currentShelf.name != null && currentShelf.name!!.isNotBlank()) {
            currentShelf.name!!
        } else localizer.translator.translate(R.string.app_name)
    }

    /**
     * Mit Doppelpunkt getrennt wird der Regionalkatalog angezeigt, falls der
     * Shelf-Name nicht mit dem Namen des Catalogs übereinstimmt und das
     * Tablet-Layout aktiv ist
     */
    open fun updateTitleForShelf(currentShelf: Shelf?, currentCatalog: ElementContainer?) {
        // Example on a tablet: shelf "A" inside catalog "B" gives the title from getShelfTitle
        // plus " : B"; if the catalog is also called "A", or the layout is a phone, the suffix is
        // omitted.
        var shelfTitle = getShelfTitle(currentShelf)
        val catalogName = currentCatalog?.name
        // The comparison is with the shelf's name, not with shelfTitle, which may already be a
        // target group or app name.
        if (!catalogName.isNullOrBlank() && currentShelf?.name != currentCatalog?.name && tabletLayout) {
            shelfTitle = shelfTitle + " : " + currentCatalog?.name
        }
        supportActionBar?.setTitle(shelfTitle)
    }

    /**
     * Only tablets show dialog-capable fragments as dialogs; phones embed them in the content
     * area.
     */
    private fun shouldShowAsDialog(action: TabContent): Boolean {
        return tabletLayout && action.fragment is DialogFragment
    }

    private fun showDialogAction(action: TabContent) {
        val fragment = action.fragment as DialogFragment
        fragment.show(supportFragmentManager, action.title)
    }

    /**
     * Opens a tab action's fragment either as a dialog or as a full content screen pushed on the
     * back stack under its title.
     */
    fun navigateToAction(action: TabContent) {
        if (shouldShowAsDialog(action)) {
            showDialogAction(action)
        } else {
            val maincontentFragment =
                supportFragmentManager.findFragmentById(R.id.content)
            // Nothing happens when a fragment of the same class is already the content, so
            // repeated taps do not stack copies.
            if (maincontentFragment == null || maincontentFragment.javaClass != action.fragment.javaClass) {
                closeNavigationDrawer()
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.content, action.fragment, action.title)
                // Being on the back stack lets back or onCartSent return to the previous content.
                fragmentTransaction.addToBackStack(action.title)
                fragmentTransaction.commit()

                val bottomNavigationView =
                    findViewById<FrameLayout>(R.id.shelf_bottomnavigation)
                // Looked up as FrameLayout, which matches a BottomNavigationView too, since it
                // extends FrameLayout.
                bottomNavigationView.visibility = View.GONE
                supportActionBar?.setTitle(action.title)
                // Turns the toolbar home button into a back button for this screen, per
                // onOptionsItemSelected.
                drawerToggle?.isDrawerIndicatorEnabled = false
            }
        }
    }

    /**
     * Counterpart of the hiding in navigateToAction; onBackPressed calls it after every back
     * press.
     */
    open fun showBottomNavigation() {
        val bottomNavigationView =
            findViewById<FrameLayout>(R.id.shelf_bottomnavigation)
        bottomNavigationView.visibility = View.VISIBLE
    }


    /**
     * Replaces the main content fragment with the given argument.
     *
     * @param f The fragment object of type Fragment for the main content.
     */
    private fun replaceMainFragment(f: Fragment) {
        // Always replaces the content under the fixed tag "FRAGMENT_MAINVIEW", without a duplicate
        // check or back-stack entry; used for the newsfeed and home views.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.content, f, "FRAGMENT_MAINVIEW")
        transaction.commit()
    }

    /**
     * Replaces the content only when no fragment with this tag exists yet, so reselecting a shelf
     * keeps the existing page and its state.
     */
    fun replaceMainFragment(fragment: Fragment, tag: String) {
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.content, fragment, tag)
            transaction.commit()
            // Runs the transaction at once, so the new fragment is findable immediately, e.g. by
            // the tag check on a second call in the same pass.
            supportFragmentManager.executePendingTransactions()
        }
    }

    /**
     * Opens the drawer only when it is closed; navigationView must already be set, which
     * setupToolbarAndDrawer does.
     */
    fun openNavigationDrawer() {
        if (drawerLayout != null && !drawerLayout!!.isDrawerOpen(GravityCompat.START)) {
            Timber.d("open drawer")
            drawerLayout?.openDrawer(navigationView!!)
        }
    }

    fun getNavigationDrawerPager(): NavigationDrawerPager? {
        return navigationDrawerPager
    }

    fun getDrawerLayout(): DrawerLayout? {
        return drawerLayout
    }


    /**
     * Wires the bottom bar: the item listener that shows content, the generated menu with
     * translated labels, removal of the specials tab without named content and, unless the wizard
     * is showing, the initial selection.
     */
    private fun setupBottomNavigation(
        wizardIsShowing: Boolean,
        bFirstStart: Boolean
    ) {

        // Refreshed first so the drawer reflects current shelf availability before any tab content
        // is shown.
        refreshDrawerMenuItems()

        // The layout may provide another view type under this id; then no listener or menu is set
        // and no tab is selected.
        if (findViewById<View>(R.id.shelf_bottomnavigation) is BottomNavigationView) {
            bottomNavigationView = findViewById<View>(R.id.shelf_bottomnavigation) as BottomNavigationView
            bottomNavigationView!!.setOnNavigationItemSelectedListener { item ->

                //  Nur, wenn das Item nicht das Selektierte ist, führen wir das Verhalten des Items aus
                if (selectedNavItemId != item.itemId || initiallyCreated) {
                    // Runs for a new item, or once after creation even for the same item, so the
                    // restored tab still loads its content; later presses on the already selected
                    // item are ignored.
                    initiallyCreated = false
                    selectedNavItemId = item.itemId
                    navigationDrawerPager?.setInitiallyCreated(false)

                    val selectedId = item.itemId
                    if (selectedId == actionFavoritesResId) {
                        showFavoritesShelf()
                    } else if (selectedId == actionDefaultResId) {
                        showDefaultShelf()
                    } else if (selectedId == actionSpecialsResId) {
                        showSpecialsShelf()
                    } else if (selectedId == actionMyIssuesResId) {
                        showMyIssuesShelf()
                    } else if (selectedId == actionNewsfeedResId) {
                        showNewsfeed("")
                    } else if (selectedId == actionHomeResId) {
                        selectHomeTab()
                    } else {
                        logUnknownSelection()
                    }
                }
                // Returning true lets the bar show the item as selected, including for unknown
                // ids.
                true
            }
            // Die Farben der generierten Bottom-Navigation werden hier gesetzt.
            bottomNavigationView!!.inflateMenu(bottomNavStyleRes)
            // Die Labels der Navigations-Elemente werden übersetzt.
            bottomNavigationView!!.menu.findItem(actionHomeResId)?.title =
                localizer.translator.translate("tabbar_item_title_home")
            bottomNavigationView!!.menu.findItem(actionDefaultResId)?.title =
                localizer.translator.translate("tabbar_item_title_all_issues")
            bottomNavigationView!!.menu.findItem(actionMyIssuesResId)?.title =
                localizer.translator.translate("tabbar_item_title_my_issues")
            bottomNavigationView!!.menu.findItem(actionFavoritesResId)?.title =
                localizer.translator.translate("tabbar_item_title_favorites")
            bottomNavigationView!!.menu.findItem(actionSpecialsResId)?.title =
                localizer.translator.translate("tabbar_item_title_specials")
            bottomNavigationView!!.menu.findItem(actionNewsfeedResId)?.title =
                localizer.translator.translate("tabbar_item_title_news")

            // Runs after the menu has been inflated, otherwise there would be no specials item to
            // remove.
            if (!ShelfHelper.hasNamedContent(localizer)) {
                // Falls wir keinen benannten Content über Shelf oder Targetgroup
                // haben, dann
                // wird Specials auch nicht angezeigt
                val item = bottomNavigationView!!.menu.findItem(actionSpecialsResId)
                if (item != null) {
                    bottomNavigationView!!.menu.removeItem(item.itemId)
                }
            }
            // With the wizard open the selection is postponed to onWizardClosed.
            if (!wizardIsShowing) {
                selectInitialTab(bFirstStart)
            }
        }
    }


    /**
     * Shows the Wizard if settings say its enabled.
     * @return true if wizard is showing, false if not
     */
    open fun showWizardIfNeeded(): Boolean {
        // Returns true only when "wizard.enabled" (default "true") is on and the controller
        // decides the wizard must be shown; in every other case info messages are enabled.
        var wizardIsShowing = false
        if (this.settings.getBoolean("wizard.enabled", "true")) {
            val wizardController = WizardController(
                this, settings
            )
            if (wizardController.shouldShowWizard()) {
                wizardIsShowing = true
                // Info messages stay off while the wizard is shown.
                infoMessageHandler.enableMessages(false)
                // Zeige den Wizard
                wizardController.showWizard(tabletLayout)
            } else {
                infoMessageHandler.enableMessages(true)
            }
        } else {
            infoMessageHandler.enableMessages(true)
        }
        return wizardIsShowing
    }

    /**
     * Shows a new home fragment each time; the untagged replace does not check for an existing
     * one.
     */
    private fun selectHomeTab() {
        Timber.i("Home selected.")
        closeNavigationDrawer()
        // The home view uses the same drawer state as the newsfeed.
        updateDrawerState(NavigationMenuItem.ItemState.NEWSFEED)
        replaceMainFragment(ShelfHomeFragment())
        updateActionBarTitle()
    }

    private fun logUnknownSelection() {
        Timber.w("Unknown selection")
    }

    /**
     * Triggers a full shelf update when the gui language differs from the one saved in onPause;
     * e.g. paused with "de" and resumed with "en" reloads, while the first resume (null) never
     * does.
     */
    private fun reloadOnLanguageChange() {
        if (languageCodeAtPause != null) {
            if (languageCodeAtPause != localizer.guiLanguageCode) {
                shelfReloadListener.updateShelf(true, true, true)
            }
        }
    }

    /**
     * Reloads every drawer item and then redraws the pager so the drawer matches the loaded items.
     */
    private fun refreshDrawerMenuItems() {
        for (item in drawerMenuItems) {
            item.reload()
        }
        navigationDrawerPager?.refreshItems()
    }

    /**
     * Update the drawer pager and the state of the menu items
     * In any case reload the items, so availability of shelves is up-to-date
     */
    protected fun updateDrawerState(state: NavigationMenuItem.ItemState) {
        // Every item receives the same state, then the pager is redrawn with the new states.
        for (item in drawerMenuItems) {
            item.updateState(state)
        }
        navigationDrawerPager?.refreshItems()
    }

    /**
     * Persists the tab id in the shared preferences file that onCreate falls back to when the
     * bundle holds none.
     */
    private fun saveSelectedNavItem() {
        val prefs = this.getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putInt(lastSelectedItemKey, selectedNavItemId)
        editor.apply()
    }

    /**
     * The bundle copy is preferred on recreation; the preference copy covers fresh starts.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putInt(lastSelectedItemKey, selectedNavItemId)

        // always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState)
    }

    /**
     * Chooses the first tab: the restored id unless "shelf.start_in_home" is set on a first start,
     * else home when it is in the menu, else all issues. Example: restored id of my issues,
     * start_in_home true, first start, home present, so home is selected.
     */
    private fun selectInitialTab(bFirstStart: Boolean) {
        // decides, which menu item will be selected
        if (selectedNavItemId > 0 && (!settings.getBoolean("shelf.start_in_home", "false") || !bFirstStart)) {
            // select restored selection
            bottomNavigationView?.setSelectedItemId(selectedNavItemId)
        } else if (actionHomeResId != 0 && bottomNavigationView?.menu?.findItem(actionHomeResId) != null) {
            // select home tab, if possible
            bottomNavigationView?.setSelectedItemId(actionHomeResId)
        } else if (actionDefaultResId != 0) {
            // select "all issues", if possible
            bottomNavigationView?.setSelectedItemId(actionDefaultResId)
        }
    }

    /**
     * True only when the current catalog has at least one target group and a "permissions.url"
     * setting exists; it chooses the reload path after login.
     */
    private fun hasPermissionsUrl(): Boolean {
        if (localizer.targetGroupManager != null) {
            if (localizer.targetGroupManager.groupsOfCurrentCatalog != null) {
                if (localizer.targetGroupManager.groupsOfCurrentCatalog.size > 0) {
                    if (settings.getStringOrNull("permissions.url") != null) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Empties extras, action, data and flags of the current intent so that a later onResume or
     * restart does not process the deep link or push again.
     */
    private fun handleIntentTail() {
        intent.replaceExtras(
            Bundle()
        ) //zerstört außerdem extras so, dass er nicht noch ein mal ausgeführt wird
        intent.action = ""
        intent.data = null
        intent.flags = 0
    }

    /**
     * Sends a "login_success" screen event with the given result, the first group id or an empty
     * one, the selected display language and current target group when known, and the first
     * shelf's name.
     */
    private fun trackLoginResult(result: String) {
        val analyticsTracker = AnalyticsTracker(this, AnalyticsEvent.openScreen)
        analyticsTracker.addStringParam("screenName", "login_success")
        if (localizer.groupIds.isNotEmpty()) {
            analyticsTracker.addStringParam("groupId", localizer.groupIds[0])
        } else {
            analyticsTracker.addStringParam("groupId", "")
        }
        analyticsTracker.addStringParam("result", result)
        if (localizer.displayLanguageSelector != null) {
            if (localizer.displayLanguageSelector.selectedLanguage != null) {
                val langOfCatalog = localizer.displayLanguageSelector.selectedLanguage
                analyticsTracker.addStringParam("language", langOfCatalog.name)
            }
        }
        if (localizer.targetGroupManager != null) {
            if (localizer.targetGroupManager.currentTargetGroup != null) {
                val tg = localizer.targetGroupManager.currentTargetGroup
                analyticsTracker.addStringParam("targetGroups", tg.name)
            }
        }

        // Reads the first shelf, so the shelf list must not be empty when a login succeeds.
        analyticsTracker.addStringParam("shelfname", shelfService.shelves[0].name)

        analyticsTracker.trackEventIfEnabled(settings)
    }

    /**
     * Sends a "shelf_view" screen event with the triggering action, used for language and target
     * group changes.
     */
    fun trackShelfOpened(action: String) {
        val analyticsTracker = AnalyticsTracker(this, AnalyticsEvent.openScreen)
        analyticsTracker.addStringParam("screenName", "shelf_view")
        if (localizer.groupIds.isNotEmpty()) {
            analyticsTracker.addStringParam("groupId", localizer.groupIds[0])
        } else {
            analyticsTracker.addStringParam("groupId", "")
        }
        // The parameter named "shelfname" carries the selected catalog language's name and is
        // omitted when no language is selected.
        localizer.catalogLanguageProvider.selectedLanguage?.let { analyticsTracker.addStringParam("shelfname", it.name) }
        // Also assumes at least one active shelf.
        val lang = shelfService.shelves[0].country
        analyticsTracker.addStringParam("language", lang.name)
        analyticsTracker.addStringParam("action", action)
        analyticsTracker.trackEventIfEnabled(settings)
    }

    /**
     * Stores the page last opened in a catalog on the catalog element; nothing happens when either
     * id is null or blank or the catalog cannot be found.
     */
    private fun saveLastOpenedPage(lastOpenedCatalogId: String?, lastOpenedPageId: String?) {
        if (lastOpenedCatalogId.isNullOrBlank() || lastOpenedPageId.isNullOrBlank()) {
            return
        } else {
            val catalog = shelfService.findElementByIdentifier(lastOpenedCatalogId)
            if (catalog != null) {
                catalog.lastOpenedPageId = lastOpenedPageId
                // Passes the updated element on to the catalog service's openElement with null and
                // false.
                shelfService.openElement(catalog, null, false)
            }
        }
    }

    /**
     * Dispatches results by request code: 42 goes to the purchase handler, 43 handles the return
     * from a catalog view, 44 closes the drawer; all other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // The result is forwarded and the purchaser disposed only for a real purchase handler,
            // not for the stub.
            42 -> if (inAppPurchasor !is PurchaseContractStub) {
                inAppPurchasor.onActivityResult(requestCode, resultCode, data)
                inAppPurchasor.dispose()
            }
            43 -> {
                Timber.i("Ended CatalogActivity with resultCode: %d", resultCode)

                // Both ids are read from the result extras and stay null when the result carries
                // no data.
                val lastOpenedPageId: String? = data?.extras?.getString("XCORE_LAST_OPENED_PAGE_ID")
                val lastOpenedCatalogId: String? = data?.extras?.getString("XCORE_LAST_OPENED_CATALOG_ID")
                saveLastOpenedPage(lastOpenedCatalogId, lastOpenedPageId)
                // Result code 111 starts a purchase of an item stored in
                // "CATALOG_PREVIEW_PURCHASE"; result code 222 opens the drawer.
                if (resultCode == 111) {
                    val itemIdToPurchaseAfterPreview =
                        settings.getString("CATALOG_PREVIEW_PURCHASE", "")
                    if (!itemIdToPurchaseAfterPreview.isBlank()) {
                        // Removed before buying so that the stored item is offered only once.
                        settings.remove(
                            "CATALOG_PREVIEW_PURCHASE",
                            Settings.StorageType.SHARED_PREFS
                        )
                        // Expects the stored id to belong to an ElementCatalog and offers its
                        // first product.
                        val catalog = shelfService.findElementByIdentifier(itemIdToPurchaseAfterPreview) as ElementCatalog
                        inAppPurchasor.showProduct(catalog.products[0] as Product, catalog, false)
                    }
                } else if (resultCode == 222) {
                    openNavigationDrawer()
                }
            }
            44 -> {
                // Closes the drawer after a 50 ms delay through a Handler on the current thread's
                // looper instead of closing it at once.
                Handler().postDelayed({ closeNavigationDrawer() }, 50)
            }

            else -> {
            }
        }
    }

    companion object
}
