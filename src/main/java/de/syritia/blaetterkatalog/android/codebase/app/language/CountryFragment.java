/*
 * Shows the target groups of the current catalog as a selectable vertical list with an optional
 * translated headline, and keeps the localizer's current target group in step with the marked row.
 * onCreateView loads the groups, works out the selected index, builds the adapter and binds the
 * views, in that order. refresh repeats the first three steps for another localizer. The list and
 * index are saved under keys that carry the catalog language code, so they only come back for the
 * same language.
 */
package de.syritia.blaetterkatalog.android.codebase.app.language;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.TargetGroup;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.android.support.DaggerFragment;
import timber.log.Timber;

public class CountryFragment extends DaggerFragment implements TargetGroupAdapter.OnTargetGroupSelectedListener {

    /**
     * Read from the fragment arguments in onCreate and unboxed in bindHeadline, so it must be set
     * before the view is built.
     */
    private Boolean showTitle;
    private TextView headline;
    private RecyclerView recyclerView;
    private TargetGroupAdapter adapter;
    /**
     * Position of the marked group in targetGroups. loadSelectedIndex turns a not-found -1 into 0,
     * so on an empty list it is 0 and setupAdapter's bounds check skips it.
     */
    private int selectedIndex;
    /**
     * Groups shown in the list, taken from the saved state or from the target group manager.
     * loadTargetGroups replaces null with an empty list.
     */
    private List<? extends TargetGroup> targetGroups;
    /**
     * Set through CountryFragmentMembersInjector when the DaggerFragment is injected. The
     * saved-state keys and the headline translation use it.
     */
    @Inject
    Localizer localizer;

    /**
     * Stores the flag in the arguments bundle, which onCreate requires; a fragment created without
     * arguments makes onCreate throw.
     */
    public static CountryFragment newInstance(Boolean showTitle) {
        CountryFragment fragment = new CountryFragment();
        Bundle args = new Bundle();
        args.putBoolean("showTitle", showTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

        if (arguments != null) {
            showTitle = arguments.getBoolean("showTitle");
            return;
        }
        throw new RuntimeException("missing fragment arguments");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.wizard_fragment_target_group, container, false);

        // The helpers run in this order because loadSelectedIndex looks up the current group in
        // targetGroups and setupAdapter needs both. setupAdapter also reloads the groups itself
        // with the same bundle.
        loadTargetGroups(savedInstanceState, null);

        loadSelectedIndex(savedInstanceState, null);

        setupAdapter(savedInstanceState, null);

        // bindList only creates an adapter if none exists, so here it reuses the one just built.
        bindList(view, savedInstanceState);

        bindHeadline(view);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The list is copied into an ArrayList because putParcelableArrayList takes that type. The
        // elements are written as Parcelables, so the TargetGroup objects must implement
        // Parcelable at runtime.
        List<TargetGroup> list = new ArrayList<TargetGroup>(targetGroups);
        outState.putParcelableArrayList("targetGroupList_" + localizer.getCatalogLanguageCode(), (ArrayList<? extends Parcelable>) list);
        // Saves the position of the manager's current group, not selectedIndex. A group that is
        // not in the list saves -1, which loadSelectedIndex turns into 0 on restore.
        outState.putInt("targetGroupListIndex_" + localizer.getCatalogLanguageCode(), targetGroups.indexOf(localizer.getTargetGroupManager().getCurrentTargetGroup()));
        super.onSaveInstanceState(outState);
    }


    /**
     * Rebuilds the list without saved state, so the groups and index come from the manager of
     * newLocalizer, or of the injected localizer when it is null. The new adapter is attached if
     * the list view exists; the headline is not retranslated.
     */
    public void refresh(Localizer newLocalizer) {
        loadTargetGroups(null, newLocalizer);
        loadSelectedIndex(null, newLocalizer);
        setupAdapter(null, newLocalizer);
    }

    private void bindHeadline(View view) {
        // Runs only when the view holds a TextView under the headline id. With showTitle false the
        // headline is hidden rather than left empty.
        if (!(view == null || !(view.findViewById(R.id.localization_target_group_selector_headline) instanceof TextView))) {

            headline = (TextView) view.findViewById(R.id.localization_target_group_selector_headline);

            if (showTitle) {
                int id = R.string.target_group_chooser_title;
                String text = localizer.getTranslator().translate(id);
                headline.setText(text);
                return;
            }
            headline.setVisibility(View.GONE);
        }
    }


    private void loadSelectedIndex(Bundle savedInstanceState, Localizer newLocalizer) {
        // The saved index is used only when the bundle has a key for the injected localizer's
        // current catalog language; otherwise the index is looked up afresh.
        if (savedInstanceState == null || !savedInstanceState.containsKey("targetGroupListIndex_" + localizer.getCatalogLanguageCode())) {
            this.selectedIndex = -1;
            if (targetGroups == null) {
                // Loads the groups first when this runs before loadTargetGroups, since indexOf
                // below needs a list.
                loadTargetGroups(savedInstanceState, newLocalizer);
            }
            if (this.targetGroups.isEmpty() && newLocalizer != null) {
                Timber.e("No target groups configured for '%s'.", newLocalizer.getCatalogLanguageCode());
            } else if (this.targetGroups.isEmpty()) {
                Timber.e("No target groups configured for '%s'.", localizer.getCatalogLanguageCode());
            }
            // indexOf compares with equals, so a current group that is not in the list yields -1.
            if (newLocalizer != null) {
                selectedIndex = targetGroups.indexOf(newLocalizer.getTargetGroupManager().getCurrentTargetGroup());
            } else {
                selectedIndex = targetGroups.indexOf(localizer.getTargetGroupManager().getCurrentTargetGroup());
            }

        } else {
            this.selectedIndex = savedInstanceState.getInt("targetGroupListIndex_" + localizer.getCatalogLanguageCode());
        }
        // Example: with groups [A, B] and current group C, indexOf gives -1, A is marked, and
        // setupAdapter then makes A the manager's current group.
        if (this.selectedIndex == -1) {
            this.selectedIndex = 0;
        }
    }

    private void loadTargetGroups(Bundle savedInstanceState, Localizer newLocalizer) {
        // Saved groups are used only under the key for the injected localizer's language. Without
        // a saved list, newLocalizer decides which manager supplies the groups.
        if (savedInstanceState == null || !savedInstanceState.containsKey("targetGroupList_" + localizer.getCatalogLanguageCode())) {
            if (newLocalizer != null) {
                this.targetGroups = newLocalizer.getTargetGroupManager().getGroupsOfCurrentCatalog();
            } else {
                this.targetGroups = localizer.getTargetGroupManager().getGroupsOfCurrentCatalog();
            }
        } else {
            this.targetGroups = savedInstanceState.getParcelableArrayList("targetGroupList_" + localizer.getCatalogLanguageCode());
        }
        if (this.targetGroups == null) {
            // a catalog language without target groups has none to list
            this.targetGroups = new ArrayList<TargetGroup>();
        }
    }

    private void bindList(View view, Bundle savedInstanceState) {
        // Configures the list only if the view has a RecyclerView under the list id.
        if (view != null && view.findViewById(R.id.localization_target_group_selector_list) instanceof RecyclerView) {
            recyclerView = (RecyclerView) view.findViewById(R.id.localization_target_group_selector_list);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }
        if (adapter == null) {
            setupAdapter(savedInstanceState, null);
        }
        recyclerView.setAdapter(adapter);
    }

    private void setupAdapter(Bundle savedInstanceState, Localizer newLocalizer) {
        // Reloads the groups each time so that a refresh sees the new catalog's list before the
        // adapter is built around it.
        loadTargetGroups(savedInstanceState, newLocalizer);
        this.adapter = new TargetGroupAdapter(this.targetGroups, this);

        if (selectedIndex < 0) {
            loadSelectedIndex(savedInstanceState, newLocalizer);
        }
        // The bounds check covers an empty list, where selectedIndex is 0.
        if (selectedIndex >= 0 && selectedIndex < targetGroups.size()) {
            if (targetGroups.get(selectedIndex) != null) {
                adapter.setSelectedGroup(targetGroups.get(selectedIndex));

                // Pushes the marked group to the manager only if it has a current group and that
                // group differs. A null current group is not replaced here.
                if (newLocalizer != null && newLocalizer.getTargetGroupManager() != null) {
                    if (newLocalizer.getTargetGroupManager().getCurrentTargetGroup() != null &&
                            !newLocalizer.getTargetGroupManager().getCurrentTargetGroup().equals(targetGroups.get(selectedIndex))) {
                        newLocalizer.getTargetGroupManager().selectTargetGroup(targetGroups.get(selectedIndex));
                    }
                } else {
                    if (localizer != null && localizer.getTargetGroupManager() != null && localizer.getTargetGroupManager().getCurrentTargetGroup() != null &&
                            !localizer.getTargetGroupManager().getCurrentTargetGroup().equals(targetGroups.get(selectedIndex))) {
                        localizer.getTargetGroupManager().selectTargetGroup(targetGroups.get(selectedIndex));
                    }
                }
            }
        }
        // Attaches the new adapter at once when the view exists; before onCreateView, bindList
        // attaches it later.
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onTargetGroupSelected(TargetGroup clicked, TargetGroup lastClicked) {
        // A null click selects nothing, so the mark goes back to the previous group and the stored
        // selection is kept.
        if (clicked != null) {
            localizer.getTargetGroupManager().selectTargetGroup(clicked);
        } else {
            adapter.setSelectedGroup(lastClicked);
        }
    }
}
