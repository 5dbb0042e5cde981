/*
 * Shows shelf elements in a vertical grid RecyclerView. onCreateView inflates the subclass layout
 * and installs a grid manager with an empty placeholder adapter. reloadAdapter then swaps in a
 * ShelfListAdapter from handleCartAction, registers it on the Otto bus and as position observer,
 * and calls onPosition. Before any swap and when the view is destroyed, the old adapter's bus
 * listener is unregistered and its visible element holders are detached.
 */
package de.syritia.blaetterkatalog.android.shelf.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.otto.Bus
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfCategory
import de.syritia.blaetterkatalog.android.shelf.ui.element.ShelfElementViewHolder
import de.syritia.blaetterkatalog.android.shelf.ui.element.ShelfViewHolder

abstract class BaseShelfGridFragment : ShelfPageFragment(true), PositionListener {

    private var rootView: View? = null
    protected var recyclerView: RecyclerView? = null
        private set
    private var adapter: ShelfListAdapter? = null

    /**
     * Evaluated on first read in onCreateView and then kept, so a recreated view reuses the same
     * column count without calling updateGroupFromShelf again.
     */
    protected val numberOfGridColumns: Int by lazy {
        updateGroupFromShelf()
    }

    // Resource ids supplied by the subclasses.
    protected val contentViewResource: Int
        get() = getGridColumnsId()

    protected val emptyViewResource: Int
        get() = getSecondId()

    protected val recyclerViewResource: Int
        get() = getRecyclerViewResId()

    protected val layoutResource: Int
        get() = getLayoutResId()

    protected abstract fun updateGroupFromShelf(): Int

    protected abstract fun isCartEnabled(): ShelfItemsListener?

    protected open fun handleCartAction(): ShelfListAdapter? {
        // Subclasses may override this and return null; reloadAdapter then leaves the
        // RecyclerView's current adapter, such as the placeholder, in place.
        return ShelfListAdapter(
            shelfActivity,
            currentGroup,
            currentShelf,
            isCartEnabled(),
            bus,
            shelfService,
            imageRepository,
            translator,
            settings,
            securityService,
            useTabletLayout,
            autoRefresh,
            backHandler,
            filterController
        )
    }

    private fun setupGrid(columns: Int) {
        val gridLayoutManager =
            GridLayoutManager(context, columns, RecyclerView.VERTICAL, false)
        configureRecyclerView(recyclerView, gridLayoutManager)
        reloadAdapter()
    }

    protected fun configureRecyclerView(view: RecyclerView?, layoutManager: RecyclerView.LayoutManager) {
        view?.layoutManager = layoutManager
        view?.setHasFixedSize(true)
        view?.itemAnimator = ShelfItemAnimator()
        // The empty placeholder gives the RecyclerView an adapter at once until reloadAdapter
        // replaces it; a null view makes every step here a no-op.
        view?.adapter = createPlaceholderAdapter()
    }

    private fun createPlaceholderAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return PlaceholderGridAdapter()
    }

    fun reloadAdapter() {
        // The RecyclerView still shows the old adapter here, so updateVisibleElements unregisters
        // that adapter's bus listener and detaches its holders before the replacement is created.
        if (adapter != null) {
            adapter?.removeObserver(this)
            updateVisibleElements(bus, recyclerView)
        }
        adapter = null
        adapter = handleCartAction()
        if (adapter != null) {
            adapter?.addObserver(this)
            bus.register(adapter?.eventListener)
            if (recyclerView != null) {
                recyclerView?.adapter = adapter
            }
            onPosition(adapter?.itemCount ?: 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(layoutResource, container, false)
        recyclerView = rootView?.findViewById(recyclerViewResource)
        setupGrid(numberOfGridColumns)
        return rootView
    }

    override fun onDestroyView() {
        updateVisibleElements(bus, recyclerView)
        super.onDestroyView()
    }

    override fun onPosition(position: Int) {
        // The empty state is chosen only when all four hold: this is the first call since
        // shelfPageInit was set, the shared ready flag is on, the shared handled flag is off, and
        // shelfType is the DEFAULT category name. Any other combination shows the shelf.
        if (shelfPageInit &&
            ShelfPageFragment.isReady() &&
            !ShelfPageFragment.isHandled() &&
            shelfType == ShelfCategory.DEFAULT.name
        ) {
            showEmptyState()
        } else {
            updateShelfVisibility(true)
        }
        // Clearing the flags after every call means later calls take the visibility branch until
        // something sets them again.
        shelfPageInit = false
        ShelfPageFragment.setHandled(false)
        ShelfPageFragment.setReady(false)
    }

    private fun updateVisibleElements(bus: Bus, recyclerView: RecyclerView?) {
        // The placeholder fails the type check, so nothing is unregistered while it is installed;
        // only currently attached children are visited, not recycled holders.
        if (recyclerView != null && recyclerView.adapter is ShelfListAdapter) {
            val adapter = recyclerView.adapter as ShelfListAdapter
            bus.unregister(adapter.eventListener)
            for (i in 0 until recyclerView.childCount) {
                if (recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) is ShelfElementViewHolder) {
                    val viewHolder =
                        recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as ShelfElementViewHolder
                    viewHolder.onDetached(bus)
                }
            }
        }
    }

    override fun createContentView(): View? {
        return rootView?.findViewById(contentViewResource)
    }

    override fun createEmptyView(): View? {
        return rootView?.findViewById(emptyViewResource)
    }

    protected abstract fun getRecyclerViewResId(): Int

    protected abstract fun getLayoutResId(): Int

    /**
     * With zero items RecyclerView never requests or binds holders, so this only fills the gap
     * until the real adapter is installed.
     */
    internal class PlaceholderGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ShelfViewHolder(parent)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

        override fun getItemCount(): Int = 0
    }

    protected abstract fun getGridColumnsId(): Int

    protected abstract fun getSecondId(): Int
}
