package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ElementTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContract;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.SearchItem;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.SearchResult;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.ShelfRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.ShelfRequestExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.ShelfSearchListener;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.impl.QueryParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import security.client.android.core.auth.session.service.SecurityService;
import timber.log.Timber;

/**
 * The hits of the search over all catalogs: sends the term with the global search request (the
 * form field "query") and lists each hit with a SearchResultViewHolder, which opens its catalog.
 */
public class GlobalSearchFragment extends DaggerFragment implements ShelfSearchListener {

    private static final String ARG_QUERY = "global_search_query";
    private static final String ARG_TABLET = "global_search_tablet";

    @Inject ShelfRequest searchRequest;
    @Inject ShelfRequestExecutor requestExecutor;
    @Inject Localizer localizer;
    @Inject Settings settings;
    @Inject ElementTitleResolver titleResolver;
    @Inject CatalogService catalogService;
    @Inject SecurityService securityService;
    @Inject File downloadDir;
    @Inject PurchaseContract purchaseHandler;
    @Inject Boolean bkboMode;
    @Inject String bookmarksKey;
    @Inject String bookmarksName;

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<SearchItem> hits = new ArrayList<>();
    private RecyclerView.Adapter<SearchResultViewHolder> adapter;
    private TextView statusView;

    /** Called by ShelfPageFragment (by reflection) and by GlobalSearchActivity. */
    public static GlobalSearchFragment createInstance(String query, boolean tablet) {
        GlobalSearchFragment fragment = new GlobalSearchFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_QUERY, query);
        arguments.putBoolean(ARG_TABLET, tablet);
        fragment.setArguments(arguments);
        return fragment;
    }

    public String getQuery() {
        return getArguments() != null ? getArguments().getString(ARG_QUERY) : null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_global_search, container, false);
        statusView = view.findViewById(R.id.global_search_status);
        RecyclerView list = view.findViewById(R.id.global_search_results);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<SearchResultViewHolder>() {
            @NonNull
            @Override
            public SearchResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.global_search_result_item, parent, false);
                return new SearchResultViewHolder(itemView, getActivity(), getQuery(), localizer, settings, titleResolver,
                        catalogService, securityService, downloadDir, purchaseHandler, bkboMode, bookmarksKey, bookmarksName);
            }

            @Override
            public void onBindViewHolder(@NonNull SearchResultViewHolder holder, int position) {
                holder.bind(hits.get(position));
            }

            @Override
            public int getItemCount() {
                return hits.size();
            }
        };
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String query = getQuery();
        if (query != null && !query.trim().isEmpty() && searchRequest != null) {
            ShelfRequest request = searchRequest.builder()
                    .addParam(QueryParam.create("query", query.trim(), true))
                    .build();
            requestExecutor.load(request, this, false);
        }
    }

    @Override
    public void onResult(final SearchResult result) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                hits.clear();
                if (result != null && result.getItems() != null) {
                    hits.addAll(result.getItems());
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (statusView != null) {
                    statusView.setVisibility(hits.isEmpty() ? View.VISIBLE : View.GONE);
                    statusView.setText(localizer.getTranslator().translate(R.string.global_search_no_results));
                }
            }
        });
    }

    @Override
    public void onError(ShelfRequest request, Throwable cause, int errorCode) {
        Timber.e(cause, "Global search failed (%d): %s", errorCode, request != null ? request.getUrl() : null);
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (statusView != null) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(localizer.getTranslator().translate(R.string.download_error_no_internet));
                }
            }
        });
    }
}
