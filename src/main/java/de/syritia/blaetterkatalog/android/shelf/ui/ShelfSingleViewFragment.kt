/*
 * Shows shelf elements one page at a time in a ViewPager with previous and next buttons.
 * onCreateView reads the tint colors, inflates the layout, wires page changes and button clicks,
 * then reloadAdapter builds a ShelfPhoneAdapter, registers its event subscriber on the bus and
 * installs it in the pager. Page selection, adapter reloads and onStart call updateButtons, which
 * tints each icon normal or disabled depending on whether moving that way is possible.
 * onDestroyView recycles the pager's holders and unregisters the subscriber.
 */
package de.syritia.blaetterkatalog.android.shelf.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager.widget.ViewPager
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R
import timber.log.Timber

open class ShelfSingleViewFragment : ShelfPageFragment(true), PositionListener {

    private var pager: ViewPager? = null
    private var rootView: View? = null
    private var tintColor: Int? = null
    private var disabledTintColor: Int? = null
    private var buttonPrev: Drawable? = null
    private var buttonNext: Drawable? = null
    private var adapter: ShelfPagerAdapter? = null

    private val buttonNextLoader: Drawable?
        get() {
            // Cached only when found; Fragment.view is still null while onCreateView runs, so a
            // lookup there yields null and is retried on later calls such as onStart.
            if (buttonNext == null) {
                buttonNext = loadTintedIcon(R.id.shelf_page_single_view_next)
            }
            return buttonNext
        }

    private val buttonPrevLoader: Drawable?
        get() {
            if (buttonPrev == null) {
                buttonPrev = loadTintedIcon(R.id.shelf_page_single_view_prev)
            }
            return buttonPrev
        }

    /**
     * Inner so clicks can reach this fragment; the presenter gets the fragment's services as they
     * are when createAdapter builds it.
     */
    inner class ElementClickAdapter : ShelfItemPresenter(
        shelfService, downloader, downloadRemover, translator, context, bus, inAppPurchasor
    ) {

        override fun onItemsRemoved(element: Element) {
            // Downloadable elements open through onElementSelected; otherwise elements with
            // children are previewed, cast to ElementCatalog; anything else is ignored.
            if (canDownload(element)) {
                this@ShelfSingleViewFragment.onElementSelected(element)
            } else if (hasChildren(element)) {
                showPreview(element as ElementCatalog)
            }
        }
    }

    private fun loadTintedIcon(id: Int): Drawable? {
        val root = view
        if (root != null && root.findViewById<View>(id) is ImageView) {
            val drawable = DrawableCompat.wrap(
                (root.findViewById<View>(id) as ImageView).drawable
            )
            // mutate gives this drawable its own state so tinting it leaves other users of the
            // resource unchanged; setting it back makes the tinted wrapper the one drawn.
            drawable.mutate()
            (root.findViewById<View>(id) as ImageView).setImageDrawable(drawable)
            return drawable
        }
        return null
    }

    override fun createContentView(): View? {
        return rootView?.findViewById(R.id.shelf_empty_list)
    }

    override fun createEmptyView(): View? {
        return rootView?.findViewById(R.id.shelf_loading)
    }

    protected open fun createAdapter(): ShelfPagerAdapter? {
        return ShelfPhoneAdapter(
            shelfActivity,
            currentGroup,
            currentShelf,
            ElementClickAdapter(),
            this,
            bus,
            shelfService,
            imageRepository,
            translator,
            settings,
            securityService,
            useTabletLayout,
            autoRefresh,
            filterController
        )
    }

    fun reloadAdapter() {
        if (adapter != null) {
            adapter?.detachCountListener(this)
            if (adapter?.eventSubscriber != null) {
                bus.unregister(adapter?.eventSubscriber)
            }
        }
        adapter = null
        adapter = createAdapter()
        if (adapter != null) {
            bus.register(adapter?.eventSubscriber)
            if (pager != null) {
                pager?.adapter = adapter
            }
            // onPosition tints the buttons from the pager's current item, and its !! requires
            // pager to be set by this point.
            onPosition(adapter?.count ?: 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // context!! requires the fragment to be attached; the colors are read before reloadAdapter
        // so updateButtons does not stop early on a null tintColor.
        tintColor = ContextCompat.getColor(context!!, R.color.base_tint_color)
        disabledTintColor = ContextCompat.getColor(context!!, R.color.base_tint_color_disabled)
        val view = inflater.inflate(R.layout.shelf_page_single_view, container, false)
        rootView = view
        if (view != null) {
            pager = view.findViewById(R.id.shelf_page_single_view_element)
            pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(i: Int, v: Float, i1: Int) {
                    //must be implemented but we don't do anything while scrolling
                }

                override fun onPageSelected(position: Int) {
                    updateButtons(position)
                }

                override fun onPageScrollStateChanged(i: Int) {
                    //must be implemented but we don't do anything while scrolling
                }
            })
            view.setBackgroundColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.media_shelf_singlview_background_color
                )
            )
            view.tag = container?.tag
            view.findViewById<View>(R.id.shelf_page_single_view_next).setOnClickListener {
                // ViewPager clamps out-of-range items, so next on the last page or previous on the
                // first leaves the page unchanged; the 0 fallback applies only when pager is null,
                // where the call is skipped.
                pager?.setCurrentItem(pager?.currentItem?.plus(1) ?: 0)
            }
            view.findViewById<View>(R.id.shelf_page_single_view_prev).setOnClickListener {
                pager?.setCurrentItem(pager?.currentItem?.minus(1) ?: 0)
            }
        }
        reloadAdapter()
        return rootView
    }

    override fun onDestroyView() {
        if (pager != null) {
            // Only a ShelfPagerAdapter gets its holders recycled; the adapter field is then
            // dropped so a later reload starts fresh.
            if (pager?.adapter is ShelfPagerAdapter) {
                val adapter = pager?.adapter as ShelfPagerAdapter
                adapter.recycleViewHolders()
            }
        }
        if (adapter?.eventSubscriber != null) {
            bus.unregister(adapter?.eventSubscriber)
        }
        adapter = null
        super.onDestroyView()
    }

    override fun onPosition(position: Int) {
        updateButtons(pager!!.currentItem)
    }

    private fun updateButtons(position: Int) {
        if (tintColor == null) return
        updatePrevButton(position)
        updateNextButton(position)
    }

    private fun updateNextButton(position: Int) {
        // Next is active while a later page exists: with 3 pages, positions 0 and 1 get tintColor
        // and position 2 gets disabledTintColor; with no adapter or zero pages it is disabled.
        if (pager!!.adapter != null &&
            position < pager!!.adapter!!.count - 1
        ) {
            val nextButton = buttonNextLoader ?: return
            DrawableCompat.setTint(nextButton, tintColor!!)
        } else {
            Timber.d(
                "position is %d, child count is %d - deactivate buttonNext",
                position, if (pager!!.adapter != null) pager!!.adapter!!.count else 0
            )
            val nextButton = buttonNextLoader ?: return
            DrawableCompat.setTint(nextButton, disabledTintColor!!)
        }
    }

    private fun updatePrevButton(position: Int) {
        // Previous is disabled only on the first page; if the prev icon cannot be found, only the
        // log line runs.
        if (position == 0) {
            val prevButton = buttonPrevLoader
            if (prevButton != null) {
                DrawableCompat.setTint(prevButton, disabledTintColor!!)
            }
            Timber.d("position is %d, deactivate buttonPrev", position)
        } else {
            val prevButton = buttonPrevLoader ?: return
            DrawableCompat.setTint(prevButton, tintColor!!)
        }
    }

    override fun onStart() {
        // The view is attached by now, so icon lookups that returned null during onCreateView
        // succeed and the initial tint is applied.
        super.onStart()
        updateButtons(pager!!.currentItem)
    }
}
