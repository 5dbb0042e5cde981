/*
 * Lists the catalog's stored annotations in a side panel, read through the injected
 * AnnotationManager with the catalog id of the enclosing XCoreAndroidUi. Each row shows the
 * translated type and the page. A tap passes the annotation to onAnnotationItemMoved, and a long
 * tap passes it to onAnnotationItemSelected. With no annotations, a single hint row is shown
 * instead. The list is read once per onCreateView, so later changes appear only when the view is
 * built again.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.otto.Bus;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.PanelViews;

import java.io.File;
import java.util.List;

/**
 * The catalog's annotations, one row each (type and page); a tap goes to the annotation and
 * selects it, a long tap goes to its page only.
 */
public class AnnotationsFragment extends DaggerFragment {

    public interface OnAnnotationItemSelectedListener {
        void onAnnotationItemMoved(AnnotationListItem annotation);

        void onAnnotationItemSelected(AnnotationListItem annotation);
    }

    XCoreTranslator xCoreTranslator;
    Bus bus;
    File catalogStorageDirectory;
    AnnotationManager manager;
    /**
     * May be null; taps then do nothing, though a long tap is still consumed.
     */
    OnAnnotationItemSelectedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rows = new LinearLayout(getContext());
        String catalogId = getParentFragment() instanceof XCoreAndroidUi
                ? ((XCoreAndroidUi) getParentFragment()).getXCoreDataBundle().getCatalogId() : null;
        // getAnnotations never returns null, so an unreadable file also leads to the hint row.
        List<AnnotationListItem> annotations = manager.getAnnotations(catalogId);
        if (annotations.isEmpty()) {
            rows.addView(PanelViews.row(getContext(), xCoreTranslator.translate("combined_panel_no_annotations_hint"), null));
        }
        for (final AnnotationListItem annotation : annotations) {
            // Type 2 reads as a comment; every other value reads as a drawing.
            String type = xCoreTranslator.translate(annotation.getAnnotationType() == 2
                    ? "annotation_cell_type_comment" : "annotation_cell_type_drawing");
            // The label is the type, a dash, the page prefix, then the page title, or the page id
            // when the title is null.
            View row = PanelViews.row(getContext(), type + " – " + xCoreTranslator.translate("annotation_panel_header_title_prefix")
                    + " " + (annotation.getPageTitle() != null ? annotation.getPageTitle() : annotation.getPageId()), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAnnotationItemMoved(annotation);
                    }
                }
            });
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onAnnotationItemSelected(annotation);
                    }
                    // Returning true consumes the long press, so the ordinary tap listener does
                    // not also fire.
                    return true;
                }
            });
            rows.addView(row);
        }
        return PanelViews.list(getContext(), xCoreTranslator.translate("annotation_panel_title"), rows);
    }
}
