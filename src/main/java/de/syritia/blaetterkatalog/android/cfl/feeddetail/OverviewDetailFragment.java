package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import dagger.android.support.DaggerFragment;
import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.codebase.app.util.Density;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Article;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Keyed;
import de.syritia.blaetterkatalog.android.cfl.presentation.event.NewsRefreshEvent;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.FeedOverviewPresenter;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.FeedOverviewView;
import de.syritia.blaetterkatalog.android.cfl.network.NetworkChecker;
import de.syritia.blaetterkatalog.android.overview.adapter.OverviewAdapter;
import timber.log.Timber;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

/**
 * Fragment representing the news overview detail.
 * The layout is defined by the overview detail xml file.
 */
public class OverviewDetailFragment extends DaggerFragment implements FeedOverviewView {

    /**
     * Bundle key for the identifier of the news item to open once the list has loaded.
     */
    private static final String ARGUMENT_NEWS_IDENTIFIER = "cflFragmentNewsIdentifier";
    /**
     * Saved-state key; the same string is used in OverviewMasterFragment, and each fragment has
     * its own Bundle.
     */
    private static final String ARGUMENT_IS_ICON_HEADLINE = "ARGUMENT_IS_ICON_HEADLINE";
    /**
     * Static, so every instance shares whichever bus was passed to the latest newInstance call.
     */
    private static Bus eventBus;
    // presenter used to retrieve the data from the source
    protected FeedOverviewPresenter presenter;
    protected OverviewAdapter adapter;
    private String newsIdentifier;
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Represents the container view you can pull to initiate a refresh
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Represents a view holding an error message often shown if the list is empty
     */
    private TextView emptyView;
    boolean isIconHeadline = false;
    /**
     * The LayoutManager of the recycler view; its column count is provided by the presenter.
     */
    private StaggeredGridLayoutManager layoutManager;

    /**
     * Reads newsfeed.icon_headline from assets/application.properties. A missing file, a missing
     * key or any value other than "true" (case-insensitive) gives false. The stream is never
     * closed here.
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
    public void showEmptyState() {
        adapter.clear();
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Calculates the width of the root view using the method {@link Density#pxToDp}.
     * @return the width of the root view of this fragment in dips
     * @see Density#pxToDp
     */
    @Override
    public int measureWidthInDips() {
        // These metrics are filled but not used for the returned width.
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
        // Stays 0 while the root view is missing or not yet measured, so the result is 0 dips.
        int width = 0;

        if(rootView != null) {
            width = rootView.getMeasuredWidth();
        }

        Timber.i("That makes %d pixels or %d dips", width, Density.pxToDp(width, getActivity()));

        return Density.pxToDp(width, getActivity());
    }

    @Override
    public void onLoadFinished() {
        this.hideRefreshing();
    }

    /**
     * Triggers the open of a new {@link Article}, if the given news identifier is not empty.
     */
    @Override
    public void openNewsItem() {
        // Runs at most once per identifier: it is cleared below whether or not a matching article
        // was found.
        if (newsIdentifier != null && !newsIdentifier.isEmpty()) {
            // load the given news article
            Article articleToOpen = (Article) adapter.findItemById(StringUtils.toItemId(newsIdentifier));

            // open the news detail view
            if (articleToOpen != null) {
                presenter.onItemSelected(articleToOpen, null);
            }
            // Clearing to an empty string, not null, still fails the check above, so later loads
            // do not reopen the article.
            newsIdentifier = "";
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the argument the identifier stays null and openNewsItem does nothing.
        if (getArguments() != null && getArguments().containsKey(ARGUMENT_NEWS_IDENTIFIER)) {
            newsIdentifier = getArguments().getString(ARGUMENT_NEWS_IDENTIFIER);
        }

        // attach this view
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_overview_detail, container, false);

        // A saved value wins over the asset file, so the flag read once survives recreation
        // without re-reading assets.
        if(savedInstanceState != null && savedInstanceState.containsKey(ARGUMENT_IS_ICON_HEADLINE)) {
            isIconHeadline = savedInstanceState.getBoolean(ARGUMENT_IS_ICON_HEADLINE);
            adapter.setIconSections(isIconHeadline);
        } else {
            isIconHeadline = loadIconHeadlineFlag();
            adapter.setIconSections(isIconHeadline);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // unregister from the event bus
        if (eventBus != null) {
            eventBus.unregister(this);
        }

        // detach this view
        presenter.destroy();
    }

    /**
     * Subscribed to the event bus. It is also called directly from onResume with a null event, so
     * the event must not be used here.
     */
    @Subscribe
    public void onRefreshOverviewDetail(NewsRefreshEvent event) {

        // attach this view
        presenter.attachView(this);

        if (rootView == null) {
            throw new IllegalStateException("rootView must not be null when calling onResume() on " + OverviewDetailFragment.class.getSimpleName() + ".");
        }

        // These views are looked up again on every refresh. The empty view and recycler view must
        // exist before showItems or showEmptyState is called.
        setupRefreshLayout(rootView);
        setupEmptyView(rootView);
        setupRecyclerView(rootView);

        // check that we have a valid connection and take the appropriate update action
        if(NetworkChecker.isOnline(getActivity())) {
            presenter.loadOverview(getActivity());
        } else {
            presenter.loadDetailOverview();
        }

        // This listener is one-shot: it removes itself after the first global layout, so
        // measureWidthInDips sees a measured root view.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // apply the column count of the presenter once the layout is measured
                layoutManager = new StaggeredGridLayoutManager(presenter.calculateColumnCount(), StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);

                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // register to the event bus
        if (eventBus != null) {
            eventBus.register(this);
        }

        // call the onResume manually to update the contents of the list
        onRefreshOverviewDetail(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // preserve important arguments and store them in the savedInstanceState
        outState.putBoolean(ARGUMENT_IS_ICON_HEADLINE, isIconHeadline);

        super.onSaveInstanceState(outState);
    }


    @Override
    public void showRefreshing() {
        // Null until setupRefreshLayout finds the view, so calls made before the first refresh are
        // ignored.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(Boolean.TRUE);
        }
    }

    @Override
    public void hideRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(Boolean.FALSE);
        }
    }

    /**
     * @param sectionIdentifier the identifier of the news item to open
     * @param eventBus the event bus this fragment registers with while resumed
     * @return a new {@link OverviewDetailFragment} instance
     */
    public static OverviewDetailFragment newInstance(String sectionIdentifier, Bus eventBus) {

        // register the eventbus for this fragment instance
        OverviewDetailFragment.eventBus = eventBus;

        // create a new bundle
        Bundle arguments = new Bundle();

        // apply the contained arguments
        arguments.putString(ARGUMENT_NEWS_IDENTIFIER, sectionIdentifier);

        // instantiate the Fragment
        OverviewDetailFragment overviewDetailFragment = new OverviewDetailFragment();

        // add the assembled arguments
        overviewDetailFragment.setArguments(arguments);

        // return the fully populated instance
        return overviewDetailFragment;
    }

    /**
     * Configures the given {@link SwipeRefreshLayout}.
     * @param parent the parent {@link View} containing the {@link SwipeRefreshLayout}.
     */
    private void setupRefreshLayout(View parent) {

        // The instanceof check also rejects a missing view, since null is not an instance.
        if (parent != null && parent.findViewById(R.id.overview_detail_layout) instanceof SwipeRefreshLayout) {
            swipeRefreshLayout = (SwipeRefreshLayout) parent.findViewById(R.id.overview_detail_layout);

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // Pull-to-refresh uses the same network-or-cache choice as
                    // onRefreshOverviewDetail.
                    if (NetworkChecker.isOnline(getActivity())) {
                        presenter.loadOverview(getActivity());
                    } else {
                        presenter.loadDetailOverview();
                    }
                }
            });
        }
    }

    /**
     * Configures the recycler {@link View}.
     * @param parent the parent {@link View} containing the recycler view.
     */
    private void setupRecyclerView(View parent) {
        if (parent != null && parent.findViewById(R.id.overview_detail_recycler) instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent.findViewById(R.id.overview_detail_recycler);
            // set the adapter members
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void showItems(List<Keyed> items) {
        adapter.setItems(items);
        // The count is checked after setItems, so visibility follows what the adapter actually
        // holds.
        if (adapter.getItemCount() > 0) {
            // make the content visible
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            // hide the content
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Configures the empty {@link View}.
     * @param parent the parent {@link View} containing the empty view.
     */
    private void setupEmptyView(View parent) {
        if (parent != null && parent.findViewById(R.id.empty_list) instanceof TextView) {
            emptyView = (TextView) parent.findViewById(R.id.empty_list);
        }
    }
}
