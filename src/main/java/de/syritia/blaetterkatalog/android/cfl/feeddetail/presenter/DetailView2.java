package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import de.syritia.blaetterkatalog.android.cfl.domain.b.Keyed;

/**
 * Callbacks a detail screen implements to show keyed items, loading, error and empty states.
 */
public interface DetailView2 {
    void showItems(List<Keyed> keyedList);

    void showLoading();

    void hideLoading();

    void showError();

    int getContainerId();

    Activity getActivity();

    Context getContext();

    void showEmptyState();

    void hideEmptyState();
}
