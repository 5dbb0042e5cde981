/*
 * Shows a selectable list of either display or catalog languages, picked by the type argument, and
 * applies a chosen language to the injected Localizer. onCreate reads the arguments. onCreateView
 * then loads the list, finds the selected index, builds a LanguageAdapter, attaches it to the
 * RecyclerView and sets up the optional title, in that order. The list and the index are saved in
 * the instance state and preferred over Localizer when the fragment is recreated. The fragment is
 * registered on the event bus only between onResume and onPause.
 */
package de.syritia.blaetterkatalog.android.codebase.app.language;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.CatalogLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.DisplayLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Language;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;

import com.squareup.otto.Bus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LanguageSelectorFragment extends DaggerFragment implements LanguageAdapter.OnLanguageSelectedListener {
    /**
     * Package-private, like flagDirectory and languageSettings, so the members injector in this
     * package can assign it; none of the three is set by this class itself.
     */
    Bus eventBus;
    File flagDirectory;

    Localizer languageSettings;
    private TextView titleView;
    private RecyclerView recyclerView;
    private LanguageType languageType;
    private List<? extends Language> languageList;
    private Boolean showTitle;

    private LanguageAdapter adapter;
    /**
     * Position of the selected language in languageList; -1 when the current selection is not in
     * the list. Saved under "languageListIndex".
     */
    private int selectedIndex;


    public LanguageSelectorFragment() {
    }

    /**
     * The only way shown to supply arguments, which onCreate requires, throwing without them.
     */
    public static LanguageSelectorFragment newInstance(LanguageType type, Boolean showTitle) {
        LanguageSelectorFragment fragment = new LanguageSelectorFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        args.putBoolean("showTitle", showTitle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reuses the adapter already attached to the list if there is one; otherwise builds one,
     * loading languageList first when it is still null. The mark is applied only for an index
     * inside the list, so -1 leaves no row marked.
     */
    private void setupAdapter(Bundle savedInstanceState) {
        if (recyclerView != null && recyclerView.getAdapter() instanceof LanguageAdapter) {
            adapter = (LanguageAdapter) recyclerView.getAdapter();
        } else {
            if (languageList == null) {
                loadLanguages(savedInstanceState);
            }
            adapter = new LanguageAdapter(languageList, this, flagDirectory);
        }

        if (selectedIndex < 0) {
            restoreSelectedIndex(savedInstanceState);
        }

        if (selectedIndex >= 0 && selectedIndex < languageList.size()) {
            adapter.setSelectedLanguage(languageList.get(selectedIndex));
        }
    }

    /**
     * A saved index wins. Otherwise the Localizer's current selection for languageType is located
     * with indexOf, which uses equals and gives -1 when it is absent. languageType must already be
     * set by onCreate.
     */
    private void restoreSelectedIndex(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("languageListIndex")) {
            selectedIndex = savedInstanceState.getInt("languageListIndex");
        } else {
            selectedIndex  = -1;
            if (languageList == null) {
                loadLanguages(savedInstanceState);
            }
            switch (languageType) {
                case DISPLAY_LANGUAGE:
                    selectedIndex = languageList.indexOf(languageSettings.getDisplayLanguageSelector().getSelectedLanguage());
                    break;
                case CATALOG_LANGUAGE:
                    selectedIndex = languageList.indexOf(languageSettings.getCatalogLanguageProvider().getSelectedLanguage());
                    break;
                default:
                    throw new RuntimeException("Unknown language-type: " + languageType.toString());
            }
        }
    }

    private List<? extends CatalogLanguage> getCatalogLanguages() {
        return languageSettings.getCatalogLanguageProvider().getLanguages();
    }

    private List<? extends DisplayLanguage> getDisplayLanguages() {
        return languageSettings.getDisplayLanguageSelector().getLanguages();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();

        if (arguments != null) {
            languageType = (LanguageType) arguments.getSerializable("type");
            showTitle = arguments.getBoolean("showTitle");
        } else {
            throw new RuntimeException("missing fragment arguments");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.localization_fragment_language_selector, container, false);
        // Order matters: restoreSelectedIndex searches languageList, setupAdapter needs both, and
        // setupList attaches the adapter that setupAdapter built.
        loadLanguages(savedInstanceState);
        restoreSelectedIndex(savedInstanceState);

        setupAdapter(savedInstanceState);
        setupList(fragmentView, savedInstanceState);
        setupTitle(fragmentView);

        return fragmentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register call in onResume; the null check skips the bus when none was
        // injected.
        if (this.eventBus != null) {
            this.eventBus.unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.eventBus != null) {
            this.eventBus.register(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copied into an ArrayList because the bundle method takes one. loadLanguages later
        // restores these same entries instead of asking Localizer again.
        outState.putParcelableArrayList("languageList", new ArrayList<>(languageList));
        outState.putInt("languageListIndex", selectedIndex);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onLanguageSelected(Language selectedLanguage, Language previousLanguage) {
        if (selectedLanguage instanceof CatalogLanguage) {
            languageSettings.getCatalogLanguageProvider().selectLanguage((CatalogLanguage) selectedLanguage);
            selectedIndex = languageList.indexOf(selectedLanguage);
        } else if (selectedLanguage instanceof DisplayLanguage) {
            languageSettings.getDisplayLanguageSelector().selectLanguage((DisplayLanguage) selectedLanguage);
            selectedIndex = languageList.indexOf(selectedLanguage);
        } else {
            adapter.setSelectedLanguage(previousLanguage);
        }
    }

    private void setupTitle(View fragmentView) {
        // Silently skipped when the headline view is missing or is not a TextView.
        if (fragmentView != null && fragmentView.findViewById(R.id.localization_language_selector_headline) instanceof TextView) {
            titleView = fragmentView.findViewById(R.id.localization_language_selector_headline);

            if (showTitle) {
                // Display lists get the language title and every other type gets the country
                // title; the text comes from the Localizer translator.
                int titleStringId = languageType == LanguageType.DISPLAY_LANGUAGE ? R.string.language_chooser_title : R.string.country_chooser_title;
                String title = languageSettings.getTranslator().translate(titleStringId);
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    private void loadLanguages(Bundle savedInstanceState) {
        // The saved list is preferred; otherwise Localizer supplies the list for languageType, and
        // any other type throws.
        if (savedInstanceState != null && savedInstanceState.containsKey("languageList")) {
            languageList = savedInstanceState.getParcelableArrayList("languageList");
        } else {
            switch (languageType) {
                case DISPLAY_LANGUAGE:
                    languageList = getDisplayLanguages();
                    break;
                case CATALOG_LANGUAGE:
                    languageList = getCatalogLanguages();
                    break;
                default:
                    throw new RuntimeException("Unknown language-type: " + languageType.toString());
            }
        }
    }

    private void setupList(View fragmentView, Bundle savedInstanceState) {
        if (fragmentView != null && fragmentView.findViewById(R.id.localization_language_selector_list) instanceof RecyclerView) {
            recyclerView = fragmentView.findViewById(R.id.localization_language_selector_list);
            // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size.
            // The layout is a vertical LinearLayoutManager.
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }
        // Builds the adapter here if setupList runs before setupAdapter.
        if (adapter == null) {
            setupAdapter(savedInstanceState);
        }
        recyclerView.setAdapter(adapter);
    }

    public enum LanguageType {
        DISPLAY_LANGUAGE,
        CATALOG_LANGUAGE,
    }
}
