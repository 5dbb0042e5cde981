/*
 * Builds the search panel's layout (a title, a single-line query field and a container for result
 * fragments) and registers itself with the shared SearchController as the search UI while its view
 * exists. After the view is created, it registers itself and asks the controller to show the
 * search. When the view is destroyed, it hands the controller back to the parent fragment if that
 * parent is a SearchUiProvider, and to null otherwise. Page-label calls are forwarded to such a
 * parent. Meanwhile the controller places its progress, result and error fragments through this
 * fragment's child fragment manager into the container.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

/**
 * The search in the side panel (tablets): the query field and, below it, the progress, result
 * and error fragments. While it is shown, the search controller uses it; afterwards the viewer
 * again.
 */
public class SearchSidePanelFragment extends DaggerFragment implements SearchUiProvider {

    XCoreTranslator xCoreTranslator;
    SearchController searchController;

    /**
     * Set in onCreateView and null before that; it is handed to the controller as the input field.
     */
    private EditText queryInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(xCoreTranslator.translate("search_panel_title"));
        layout.addView(title);
        queryInput = new EditText(getContext());
        queryInput.setSingleLine(true);
        queryInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                searchController.executeSearch(queryInput.getText().toString());
                return true;
            }
        });
        layout.addView(queryInput);
        FrameLayout results = new FrameLayout(getContext());
        // This id lets the controller's fragment transactions find the container;
        // provideFragmentContainerResId returns the same id.
        results.setId(R.id.xcore_search_panel_container);
        layout.addView(results, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration has to come before showSearch so that the controller shows the search in
        // this panel's views.
        searchController.setSearchUiProvider(this);
        searchController.showSearch();
    }

    @Override
    public void onDestroyView() {
        Fragment parent = getParentFragment();
        // Runs before the superclass call and passes the UI role back, so the controller stops
        // using this panel's views once they are gone.
        searchController.setSearchUiProvider(parent instanceof SearchUiProvider ? (SearchUiProvider) parent : null);
        super.onDestroyView();
    }

    @Override
    public void hidePageLabel() {
        if (getParentFragment() instanceof SearchUiProvider) {
            ((SearchUiProvider) getParentFragment()).hidePageLabel();
        }
    }

    @Override
    public void showPageLabel() {
        if (getParentFragment() instanceof SearchUiProvider) {
            ((SearchUiProvider) getParentFragment()).showPageLabel();
        }
    }

    @Override
    public View provideComponentView() {
        // Null before onCreateView returns and after the view is destroyed.
        return getView();
    }

    @Override
    public EditText provideQueryInputField() {
        return queryInput;
    }

    @Override
    public FragmentManager provideFragmentManager() {
        // The child manager is used so that fragments the controller adds live and are removed
        // together with this panel.
        return getChildFragmentManager();
    }

    @Override
    public int provideFragmentContainerResId() {
        return R.id.xcore_search_panel_container;
    }
}
