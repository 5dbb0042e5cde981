/*
 * Contract for a host of the search UI: it supplies the query field, the component view, and the
 * fragment manager and container id for result fragments, and it lets the page label be hidden and
 * shown.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

/**
 * The views the {@link SearchController} shows the search in: the search bar with its input field
 * and the container for the progress, result and error fragments.
 */
public interface SearchUiProvider {
    void hidePageLabel();

    void showPageLabel();

    View provideComponentView();

    EditText provideQueryInputField();

    FragmentManager provideFragmentManager();

    int provideFragmentContainerResId();
}
