/*
 * Shows master items and supplies the Context the presenter uses to launch activities.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import android.content.Context;

import de.syritia.blaetterkatalog.android.cfl.domain.b.Item;

import java.util.List;

public interface MasterOverviewView {
    void showItems(List<Item> items);

    Context getContext();
}
