/*
 * Forwards taps on the download control to the presenter, passing the control's status as read at
 * tap time. The presenter thus acts on whatever status was set last.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;

import de.syritia.blaetterkatalog.android.shelf.ui.indicator.EditionDownloadControl;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StatusClickListener extends Lambda implements Function1 {

    final EditionDownloadControl control;

    final EditionDetailUi detailUi;

    public final void invoke(View view) {
        // The presenter is fetched through detailUi on every tap rather than being held by this
        // listener.
        this.detailUi.getPresenter().onStatusClick(this.control.getStatus());
    }

    StatusClickListener(EditionDownloadControl editionDownloadControl,
                        EditionDetailUi editionDetailUi) {
        super(1);
        this.control = editionDownloadControl;
        this.detailUi = editionDetailUi;
    }

    @Override
    public Object invoke(Object view) {
        invoke((View) view);
        return Unit.INSTANCE;
    }
}
