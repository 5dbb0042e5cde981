/*
 * Shows the master overview list. onCreateView inflates the layout and sets the adapter's
 * icon-headline mode. onResume attaches this view to the presenter, wires the recycler view and
 * asks for the master overview, and items come back through showItems. onPause calls
 * presenter.destroy, so the presenter is bound only between resume and pause. The icon-headline
 * flag is read from the bundled application.properties when there is no saved state, and is
 * carried across recreation through the saved instance state.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dagger.android.support.DaggerFragment;
import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Item;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.MasterOverviewPresenter;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.MasterOverviewView;
import de.syritia.blaetterkatalog.android.overview.adapter.OverviewMasterAdapter;
import timber.log.Timber;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

/**
 * Fragment implementation of {@link MasterOverviewView}.
 */
public class OverviewMasterFragment extends DaggerFragment implements MasterOverviewView {

    private static final String ARGUMENT_IS_ICON_HEADLINE = "ARGUMENT_IS_ICON_HEADLINE";

    // presenter used to retrieve the data from the source
    protected MasterOverviewPresenter presenter;

    protected OverviewMasterAdapter adapter;
    boolean isIconHeadline = false;
    private View rootView;

    /**
     * Reads newsfeed.icon_headline from application.properties in the assets. Boolean.parseBoolean
     * gives true only for "true" in any letter case, so a missing key (null) or any other value
     * yields false. An IOException is logged and also yields false.
     */
    private boolean loadIconHeadlineFlag() {

        boolean initialized = false;
        Properties prop = new Properties();
        try {
            // open the properties file from the assets
            AssetManager assetManager = getActivity().getBaseContext().getAssets();
            InputStream inputStream = assetManager.open("application.properties");
            //load the inputStream using the Properties
            prop.load(inputStream);
            initialized = Boolean.parseBoolean(prop.getProperty("newsfeed.icon_headline"));
        } catch (IOException ex) {
            Timber.e("application.properties not found, %s", ex.getMessage());
        }

        return initialized;
    }

    @Override
    public void showItems(List<Item> items) {
        adapter.setItems(items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_overview_master, container, false);

        // A saved flag takes precedence over the properties file, so the asset is read only when
        // no saved value exists, for example on first creation but not after a rotation.
        if(savedInstanceState != null && savedInstanceState.containsKey(ARGUMENT_IS_ICON_HEADLINE)) {
            isIconHeadline = savedInstanceState.getBoolean(ARGUMENT_IS_ICON_HEADLINE);
            adapter.setIconHeadline(isIconHeadline);
        } else {
            isIconHeadline = loadIconHeadlineFlag();
            adapter.setIconHeadline(isIconHeadline);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // detach this view
        presenter.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // attach this view
        presenter.attachView(this);

        // onCreateView must have run first, because setupRecyclerView needs the inflated layout.
        if (rootView == null) {
            throw new IllegalStateException("rootView must not be null when calling onResume() on " + OverviewMasterFragment.class.getSimpleName() + ".");
        }

        // Runs on every resume, so the adapter and a fresh LinearLayoutManager are set again each
        // time before the overview is loaded.
        setupRecyclerView(rootView);

        presenter.loadMasterOverview();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // preserve important arguments and store them in the savedInstanceState
        outState.putBoolean(ARGUMENT_IS_ICON_HEADLINE, isIconHeadline);

        super.onSaveInstanceState(outState);
    }

    /**
     * Configures the recycler {@link View}.
     * @param parent the parent {@link View} containing the recycler view.
     */
    private void setupRecyclerView(View parent) {
        // The instanceof test skips setup when the id is missing or does not name a RecyclerView;
        // the null check covers a missing parent.
        if (parent != null && parent.findViewById(R.id.overview_master_recycler) instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) parent.findViewById(R.id.overview_master_recycler);

            // set the adapter members
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
    }
}
