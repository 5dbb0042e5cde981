/*
 * Presenter contract for the detail screen: load an article by id and data source type, and attach
 * or detach a view host.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.DataSourceType;

public interface DetailPresenter {
    void loadArticle(String id, DataSourceType type);
    void attach(ViewHost view);
    void detach();
}
