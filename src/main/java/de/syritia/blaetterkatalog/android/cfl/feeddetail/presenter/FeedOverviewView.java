/*
 * Interface only, with no behaviour. measureWidthInDips, getActivity and getContext let the caller
 * read the screen's width and Android context through this interface rather than holding them
 * itself.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import de.syritia.blaetterkatalog.android.cfl.domain.b.Keyed;

/**
 * Callbacks the overview screen implements to show keyed items, refreshing and empty states, and to
 * open the article it was asked for once the items are loaded.
 */
public interface FeedOverviewView {

    void showItems(List<Keyed> keyedList);

    void showRefreshing();

    void hideRefreshing();

    void onLoadFinished();

    void openNewsItem();

    int measureWidthInDips();

    Activity getActivity();

    Context getContext();

    void showEmptyState();
}
