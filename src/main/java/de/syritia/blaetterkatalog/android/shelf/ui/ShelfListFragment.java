/*
 * Shows a shelf group as a list. It supplies the list layout and view ids to
 * BaseShelfGridFragment, builds a KioskShelfListAdapter and handles element clicks through an
 * inner presenter. Clicking an element that can be downloaded selects it in the fragment, while
 * clicking one that has children opens its preview.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import java.util.HashMap;

/**
 * Presents a Catalog Element List
 */
public final class ShelfListFragment extends BaseShelfGridFragment {

    private HashMap viewCache2;

    @Override
    protected ShelfItemsListener isCartEnabled() {
        return new ShelfListFragment.ListElementClickHandler();
    }

    @Override
    protected ShelfListAdapter handleCartAction() {
        // Calls isCartEnabled(), so each adapter built here gets its own new
        // ListElementClickHandler.
        return new KioskShelfListAdapter(this.getShelfActivity(), this.getCurrentGroup(), this.getCurrentShelf(), this.isCartEnabled(), this.getBus(),
                this.getShelfService(), this.getImageRepository(), this.getTranslator(), this.getSettings(), this.getSecurityService(), this.useTabletLayout,
                this.getFilterController(), this.autoRefresh, this.getBackHandler());
    }

    @Override
    protected int updateGroupFromShelf() {
        return 1;
    }

    @Override
    protected int getRecyclerViewResId() {
        return R.id.catalog_container;
    }

    @Override
    protected int getGridColumnsId() {
        return R.id.shelf_empty_list;
    }

    @Override
    protected int getSecondId() {
        return R.id.shelf_loading;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shelf_element_list;
    }

    public void clearViewCache() {
        if(this.viewCache2 != null) {
            this.viewCache2.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the parent's onDestroyView and does nothing if viewCache2 was never created.
        this.clearViewCache();
    }

    private final class ListElementClickHandler extends ShelfItemPresenter {

        public ListElementClickHandler() {
            super(ShelfListFragment.this.getShelfService(), ShelfListFragment.this.getDownloader(),
                    ShelfListFragment.this.getDownloadRemover(), ShelfListFragment.this.getTranslator(), ShelfListFragment.this.getContext(),
                    ShelfListFragment.this.getBus(), ShelfListFragment.this.getInAppPurchasor());
        }

        @Override
        public void onItemsRemoved(Element element) {
            // The download check comes first, so an element that can also show children goes to
            // selection rather than to the preview. If neither check passes, the click does
            // nothing.
            if(ShelfItemPresenter.canDownload(element)) {
                this.onItemsChanged(element);
            } else if(ShelfItemPresenter.hasChildren(element)) {
                // showPreview takes an ElementCatalog, so the element is cast before it is passed
                // on.
                this.showPreview((ElementCatalog)element);
            }

        }

        @Override
        public void onItemsChanged(Element element) {
            // Also reached from onItemsRemoved for downloadable elements, so both paths end in the
            // fragment's onElementSelected.
            ShelfListFragment.this.onElementSelected(element);
        }

    }
}
