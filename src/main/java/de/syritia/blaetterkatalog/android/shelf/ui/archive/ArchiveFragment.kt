/*
 * Shows a dialog, or an embedded fragment, that lists archived catalog issues by year and month,
 * loads them from a remote archive service, and turns a pick into archive shelves. When the view
 * is created it reads the archive base URL from settings, pulls group ids from the active target
 * group's or catalog language's paths, and sends one Retrofit request per id, counting open
 * requests in pendingRequests. Each response is merged into archiveData. When the count reaches
 * zero, a current-bookshelf entry is put at the top and the expandable list is built. A click is
 * compared with the year and month stored in shared preferences; on a change the fragment stores
 * it, registers shelves for that period, closes itself and asks the shelf to reload.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.archive

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import dagger.android.support.DaggerDialogFragment
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Country
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ShelfType
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.TargetGroup
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfCategory
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate
import de.syritia.blaetterkatalog.android.codebase.module.shelf.archive.ArchiveData
import de.syritia.blaetterkatalog.android.codebase.module.shelf.archive.ArchiveListService
import de.syritia.blaetterkatalog.android.codebase.module.shelf.archive.Month
import de.syritia.blaetterkatalog.android.codebase.module.shelf.archive.Year
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.BaseShelfService
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdateHandler
import de.syritia.blaetterkatalog.android.shelf.ui.back.BackNavigation
import security.client.android.core.auth.session.service.SecurityService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.util.regex.Pattern
import javax.inject.Inject

/**
 * Serves as its own Retrofit callback, so every archive request started in requestArchives reports
 * back to onResponse or onFailure on this instance.
 */
class ArchiveFragment : DaggerDialogFragment(), Callback<ArchiveData> {
	/**
	 * The view fields stay null until createListView finds them in the layout, and every use is
	 * null-safe.
	 */
	private var listView: ExpandableListView? = null
	private var emptyView: TextView? = null
	private var adapter: ArchiveListAdapter? = null

	@Inject
	protected lateinit var localizer: Localizer

	@Inject
	protected lateinit var appSettings: Settings

	@Inject
	protected lateinit var securityService: SecurityService

	@Inject
	protected lateinit var backHandler: BackNavigation

	@Inject
	protected lateinit var shelfService: CatalogService

	@Inject
	protected lateinit var shelfReloadListener: ShelfUpdateHandler

	/**
	 * Number of archive requests still unanswered; the list is built only when it drops back to
	 * zero.
	 */
	private var pendingRequests = 0
	/**
	 * Holds the results merged so far; null until the first non-empty response and cleared by each
	 * requestArchives.
	 */
	private var archiveData: ArchiveData? = null

	private fun showEmptyView() {
		listView?.visibility = View.GONE
		emptyView?.visibility = View.VISIBLE
	}

	/**
	 * Must run after onResponse assigns the adapter, because it then highlights the year and month
	 * stored in settings.
	 */
	private fun showList() {
		listView?.let {
			it.invalidate()
			it.setAdapter(adapter)
			it.visibility = View.VISIBLE
		}
		emptyView?.visibility = View.GONE
		adapter?.setSelection(selectedYear(), selectedMonth())
	}

	/**
	 * Shows the loading text in the empty view while the list is hidden. With no archive.url
	 * setting nothing is requested, and that text stays visible.
	 */
	private fun requestArchives() {
		// show loading message while checking the archive-url
		emptyView?.let {
			it.invalidate()
			it.text = localizer.translator.translate(R.string.wait_overlay_loading_archive_years)
			it.visibility = View.VISIBLE
		}
		listView?.visibility = View.INVISIBLE
		val archiveUrl = appSettings.getProperty("archive.url", "")
		archiveData = null
		if (archiveUrl.isNotEmpty()) {
			// Example: a target group whose xmlPath holds groupId=12 and whose specialsPath holds
			// groupId=34 gives two ids, so two requests are counted before either is enqueued.
			pendingRequests = archiveUrls().size
			for (groupId in archiveUrls()) {
				Timber.i("Requesting archive for group-id '%s' on url '%s'.", groupId, archiveUrl)
				// A user with credentials is fetched by name; everyone else gets the anonymous
				// call. Each iteration builds its own Retrofit instance.
				if (securityService.securityContext.session.user != null && securityService.securityContext.session.user.hasCredentials()) {
					createService(archiveUrl).fetchArchiveWithCredentials(appSettings.udid, groupId, securityService.securityContext.session.user.name).enqueue(this)
				} else {
					createService(archiveUrl).fetchArchive(appSettings.udid, groupId).enqueue(this)
				}
			}
		}
	}

	/**
	 * Example: with "2020"/"5" stored, clicking 2020 with month 5 is no change and nothing
	 * happens. Clicking 2020 with no month also counts as unchanged, yet the stored month is still
	 * removed.
	 */
	private fun selectArchive(year: Year?, month: Month?) {
		val selectedYear = selectedYear()
		val selectedMonth = selectedMonth()

		// check if selected archive has changed
		var selectionChanged = selectedYear != year?.value
		if (month == null) {
			// no month selected
			appSettings.remove("ARCHIVE_SELECTED_MONTH", Settings.StorageType.SHARED_PREFS)
		} else {
			selectionChanged = selectionChanged || selectedMonth != month.value.toString()
		}

		Timber.i("Selected: '%s'/'%s'. Current Selection: '%s'/'%s'. Changed: '%b'.", year, month, selectedYear, selectedMonth, selectionChanged)

		if (selectionChanged) {
			// selection has changed, so save the new selection
			val yearStr = year?.value ?: "current"
			appSettings.store("ARCHIVE_SELECTED_YEAR", yearStr, Settings.StorageType.SHARED_PREFS)
			if (month != null) {
				appSettings.store("ARCHIVE_SELECTED_MONTH", month.value.toString(), Settings.StorageType.SHARED_PREFS)
			}
			// add archive shelf
			if (year?.value != "current" && year?.value != null) {
				createShelves(year, month)
			}

			// close this dialog to return to the shelf
			if (dialog != null) {
				dismiss()
			} else {
				backHandler.onBackPressed()
			}

			// reload the shelf data
			shelfReloadListener.updateShelf(true, true, false)
		}
	}

	private fun createListView(): View? {
		val layoutInflater = activity?.layoutInflater
		// Inflated without a parent; it returns null when the fragment has no activity, and then
		// no view fields are set.
		val layout = layoutInflater?.inflate(R.layout.fragment_archive_listview, null)

		if (layout != null && layout.findViewById<TextView>(R.id.archive_emptyview) is TextView) {
			emptyView = layout.findViewById<View>(R.id.archive_emptyview) as TextView
		}
		if (layout != null && layout.findViewById<ExpandableListView>(R.id.archive_listview) is ExpandableListView) {
			listView = layout.findViewById<View>(R.id.archive_listview) as ExpandableListView

			listView?.let {
				// context!! throws if the fragment is detached. It is reached through
				// onCreateView, while the fragment is attached.
				it.divider = ColorDrawable(ContextCompat.getColor(context!!, R.color.sidebar_menu_separator_color_light))
				it.setChildDivider(ColorDrawable(ContextCompat.getColor(context!!, R.color.sidebar_menu_separator_color_light)))
				it.dividerHeight = 1
				// Groups without children are single-year entries. Position 0 is the entry
				// prepended in onResponse, so it maps to "current". Returning true consumes the
				// click, and false lets the list expand groups that have months.
				it.setOnGroupClickListener { parent, _, groupPosition, _ ->
					val adapter = parent.expandableListAdapter
					if (adapter is ArchiveListAdapter) {
						// check if group has children, if not its the single year group
						if (adapter.getChildrenCount(groupPosition) <= 0) {
							if (adapter.getGroup(groupPosition) is Year) {
								if (groupPosition == 0) {
									// "current" archive has been selected
									selectArchive(Year.factory.create("current"), null)
								} else {
									// select the whole year, without a specific month
									selectArchive(adapter.getGroup(groupPosition) as Year, null)
								}
								return@setOnGroupClickListener true
							}
						}
					}
					false
				}
				// Only a Year group with a Month child selects; any other click falls through
				// unhandled.
				it.setOnChildClickListener { parent, _, groupPosition, childPosition, _ ->
					val adapter = parent.expandableListAdapter
					if (adapter is ArchiveListAdapter) {
						// check if group and child are instances of their mapped model classes
						if (adapter.getGroup(groupPosition) is Year && adapter.getChild(groupPosition, childPosition) is Month) {
							// select a year with a specific month
							selectArchive(adapter.getGroup(groupPosition) as Year, adapter.getChild(groupPosition, childPosition) as Month)
							return@setOnChildClickListener true
						}
					}
					false
				}
			}
		}
		return layout
	}

	/**
	 * Builds a fresh, selected Country named after the catalog language code, or returns null when
	 * there is no code.
	 */
	private fun activeCountry(): Country? {
		localizer.catalogLanguageCode?.let {
			val country = Country()
			country.name = it
			country.isSelected = true
			return country
		}
		return null
	}

	/**
	 * Copies only the name of the current target group into a new, selected TargetGroup.
	 */
	private fun activeTargetGroup(): TargetGroup? {
		localizer.targetGroupManager?.currentTargetGroup?.let {
			val tg = TargetGroup()
			tg.name = it.name
			tg.isSelected = true
			return tg
		}
		return null
	}

	/**
	 * The empty default means no month, matching selectArchive, which removes the key when no
	 * month is picked.
	 */
	private fun selectedMonth(): String {
		return appSettings.getString("ARCHIVE_SELECTED_MONTH", "")
	}

	private fun selectedYear(): String {
		return appSettings.getString("ARCHIVE_SELECTED_YEAR", "current")
	}

	private fun catalogSpecialsPath(): String? {
		return localizer.catalogLanguageProvider?.selectedLanguage?.specialsPath
	}

	private fun targetGroupSpecialsPath(): String? {
		return localizer.targetGroupManager?.currentTargetGroup?.specialsPath
	}

	private fun catalogXmlPath(): String? {
		return localizer.catalogLanguageProvider?.selectedLanguage?.xmlPath
	}

	private fun targetGroupXmlPath(): String? {
		return localizer.targetGroupManager?.currentTargetGroup?.xmlPath
	}

	/**
	 * The target group's path wins. Example: a target group with a null xmlPath falls back to the
	 * selected catalog language's xmlPath.
	 */
	private fun xmlPath(): String? {
		val tgXML = targetGroupXmlPath()
		return tgXML ?: catalogXmlPath()
	}

	private fun specialsPath(): String? {
		val tgSpecials = targetGroupSpecialsPath()
		return tgSpecials ?: catalogSpecialsPath()
	}

	/**
	 * Returns group ids, not URLs. When a target group is active only its paths are used;
	 * otherwise the selected catalog language is used. Paths without a groupId add nothing, so the
	 * list holds zero, one or two ids.
	 */
	private fun archiveUrls(): List<String> {
		val tmp = mutableListOf<String>()
		if (localizer.targetGroupManager.currentTargetGroup != null) {
			localizer.targetGroupManager.currentTargetGroup.xmlPath?.let { xml ->
				if (xml.isNotBlank()) {
					tmp.addIfNotBlank(xml.extractGroupId())
				}
			}
			localizer.targetGroupManager.currentTargetGroup.specialsPath?.let { specialsPath ->
				if (specialsPath.isNotBlank()) {
					tmp.addIfNotBlank(specialsPath.extractGroupId())
				}
			}
		} else {
			if (localizer.catalogLanguageProvider.selectedLanguage != null) {
				localizer.catalogLanguageProvider.selectedLanguage.xmlPath?.let { xml ->
					if (xml.isNotBlank()) {
						tmp.addIfNotBlank(xml.extractGroupId())
					}
				}
				localizer.catalogLanguageProvider.selectedLanguage.specialsPath?.let { specialsPath ->
					if (specialsPath.isNotBlank()) {
						tmp.addIfNotBlank(specialsPath.extractGroupId())
					}
				}
			}
		}
		return tmp
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(STYLE_NORMAL, R.style.Dialog)
		// Starts the request counter from zero each time the fragment is created.
		pendingRequests = 0
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		dialog.setCancelable(true)
		dialog.setCanceledOnTouchOutside(true)
		// Title and cancel behaviour only take effect when the fragment is shown as a dialog.
		dialog.setTitle(localizer.translator.translate(R.string.archive_dialog_title))
		return dialog
	}

	override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View? {
		return createListView()
	}

	/**
	 * A single failed call resets the counter and shows the empty view, whose text is then
	 * whatever was last set.
	 */
	override fun onFailure(call: Call<ArchiveData>, t: Throwable) {
		Timber.e(t, "Error loading archive")
		pendingRequests = 0
		showEmptyView()
	}

	/**
	 * Responses with a non-2xx status carry a null body, so they take the empty-view branch but
	 * still count down.
	 */
	override fun onResponse(call: Call<ArchiveData>, response: Response<ArchiveData>) {
		val data = response.body()
		pendingRequests--
		Timber.i("Received response: '%s'", data)
		if (data != null && data.groups.isNotEmpty()) {
			// Several groups in one response are first merged into one, so archiveData is merged
			// one response at a time.
			val archiveToMerge = if (data.groups.size > 1) {
				data.mergeAllGroups()
			} else {
				data
			}
			Timber.i("Received result for group-id '%d'.", data.groups[0].id)
			if (archiveData == null) {
				archiveData = archiveToMerge
			} else {
				archiveData?.merge(archiveToMerge)
			}
		} else {
			showEmptyView()
		}
		// Until the last response arrives, partial results are only merged into archiveData
		// and nothing is shown. For example, with two group ids the first response leaves the
		// count at 1 and only the second one builds the adapter, even when it brings no years.
		if (pendingRequests == 0) {
			// all requests done. The list can be shown now
			archiveData?.let {
				Timber.i("No more requested pending groupIds remaining.")
				// Only the first group of the merged data is listed. Its year list is changed in
				// place at index 0, which the group click handler treats as the current bookshelf.
				val years = it.groups[0].years
				// add a year pointing to the current bookshelf at the top of the list
				years.add(0, Year.factory.create(localizer.translator.translate(R.string.common_archive_current_bookshelf_title)))
				adapter = ArchiveListAdapter(activity, years)
				showList()
			}
		}
	}

	override fun onResume() {
		super.onResume()
		// apply the configured dialog size to the dialog window
		if (dialog != null && dialog?.window != null) {
			val dialogWindow = dialog?.window!!
			dialogWindow.setLayout(context?.resources!!.getDimensionPixelSize(R.dimen.dialog_width),
					context?.resources!!.getDimensionPixelSize(R.dimen.dialog_height))
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		Timber.i("OnViewCreated() in ArchiveSelection")
		// Requests start only once the view exists, because requestArchives and the callbacks
		// write to the views.
		requestArchives()
	}

	/**
	 * Drops the empty string that extractGroupId returns when no id is found.
	 */
	private fun MutableList<String>.addIfNotBlank(str: String) {
		if (str.isNotBlank()) {
			add(str)
		}
	}

	/**
	 * Example: "catalog.xml?lang=de&groupId=42&v=1" yields "42". groupId must follow '?' or '&',
	 * the lazy group stops at the next '&' or the end, and no match yields "".
	 */
	private fun String.extractGroupId(): String {
		val matcher = Pattern.compile("(?:[&?])groupId=(.*?)(?:&|$)").matcher(this)
		return if (matcher.find()) {
			matcher.group(1)
		} else {
			""
		}
	}

	/**
	 * The default shelf, created selected, comes from the XML path and the specials shelf from the
	 * specials path. Each is added only if no shelf with its archive URL exists yet. Favorites and
	 * my-issues shelves, with an empty URL, are updated whenever either path exists.
	 */
	private fun createShelves(year: Year, month: Month?) {
		val xmlPath = xmlPath()
		val specialsPath = specialsPath()

		xmlPath?.let {
			val url = buildArchiveUrl(it, year, month)
			if (null == shelfService.findShelf(url)) {
				val shelfType = createShelfType(ShelfCategory.DEFAULT.name, true)
				val shelfPredicate = createPredicate(year, month, shelfType.name)
				val shelf = createShelf(url, shelfPredicate, shelfType)
				shelfService.updateShelf(shelf, true, true)
			}
		}

		specialsPath?.let {
			val url = buildArchiveUrl(it, year, month)
			if (null == shelfService.findShelf(url)) {
				val shelfType = createShelfType(ShelfCategory.SPECIALS.name)
				val shelfPredicate = createPredicate(year, month, shelfType.name)
				val shelf = createShelf(url, shelfPredicate, shelfType)
				shelfService.updateShelf(shelf, true, true)
			}
		}

		if (xmlPath != null || specialsPath != null) {
			val shelfType = createShelfType(ShelfCategory.FAVORITES.name)
			val shelfPredicate = createPredicate(year, month, shelfType.name)
			val shelf = createShelf("", shelfPredicate, shelfType)
			shelfService.updateShelf(shelf, true, true)

			val shelfTypeMyIssues = createShelfType(ShelfCategory.MY_ISSUES.name)
			val shelfPredicateMyIssues = createPredicate(year, month, shelfTypeMyIssues.name)
			val shelfMyIssues = createShelf("", shelfPredicateMyIssues, shelfTypeMyIssues)
			shelfService.updateShelf(shelfMyIssues, true, true)
		}
	}

	/**
	 * The identifier comes from the predicate and type name, so each year, month and shelf type
	 * gets its own key. The subtitle shows the year and the selected item holds the month.
	 */
	private fun createShelf(url: String, predicate: ShelfPredicate, shelfType: ShelfType): Shelf {
		val shelf = Shelf()
		shelf.setUrl(url)
		shelf.setIdentifier(BaseShelfService.buildShelfKey(predicate, shelfType.name))
		shelf.setCountry(activeCountry())
		shelf.setSubtitle(predicate.archiveYear)
		shelf.setSelectedItem(predicate.archiveMonth)
		shelf.setShelfType(shelfType)
		shelf.setTargetGroup(activeTargetGroup())
		return shelf
	}

	/**
	 * The predicate carries the same year, month, country and target group as the shelf, with a
	 * single shelf type.
	 */
	private fun createPredicate(year: Year, month: Month?, shelfTypeName: String): ShelfPredicate {
		val predicate = ShelfPredicate()
		predicate.country = activeCountry()?.name
		predicate.shelfTypes = mutableListOf(shelfTypeName)
		predicate.targetGroup = localizer.targetGroupManager?.currentTargetGroup?.identifier
		predicate.archiveYear = year.value
		predicate.archiveMonth = month?.value?.toString()
		return predicate
	}

	/**
	 * Only the default archive shelf passes selected as true.
	 */
	private fun createShelfType(name: String, selected: Boolean = false): ShelfType {
		val shelfType = ShelfType()
		shelfType.setSelected(selected)
		shelfType.setName(name)
		return shelfType
	}

	/**
	 * Query parameters are appended to any existing ones. Example: "a/cat.xml?groupId=7", year
	 * 2020 and month 5 give "a/cat.xml?groupId=7&shelf=archive_shelf&year=2020&month=5".
	 */
	private fun buildArchiveUrl(url: String, year: Year, month: Month?): String {
		var builder = Uri.parse(url).buildUpon()
		builder = builder.appendQueryParameter("shelf", "archive_shelf")
		builder = builder.appendQueryParameter("year", year.value)
		month?.let { builder = builder.appendQueryParameter("month", it.value.toString()) }
		return builder.build().toString()
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	companion object {
		fun newInstance(): ArchiveFragment {
			val f = ArchiveFragment()
			// Attaches an empty arguments bundle; no arguments are read elsewhere in this class.
			f.arguments = Bundle()
			return f
		}

		/**
		 * Builds a new Retrofit instance with a Gson converter for each request. Retrofit rejects
		 * a base URL whose path does not end in '/'.
		 */
		private fun createService(baseUrl: String): ArchiveListService {
			return retrofitWithBaseUrl(baseUrl).create(ArchiveListService::class.java)
		}

		private fun retrofitWithBaseUrl(baseUrl: String): Retrofit {
			return Retrofit.Builder()
					.baseUrl(baseUrl)
					.addConverterFactory(GsonConverterFactory.create())
					.build()
		}
	}
}
