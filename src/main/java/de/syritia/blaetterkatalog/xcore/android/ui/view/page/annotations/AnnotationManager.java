/*
 * Stores annotations as one JSON array file per catalog and rewrites the whole file on every
 * change. read parses the file into items and returns an empty list for a missing file but null
 * for an unreadable one. saveAnnotation and deleteAnnotation read the list, change it in memory
 * and hand it to write. The lookups go through getAnnotations, which turns null into an empty
 * list. With a null storage directory, reads give empty lists and writes are skipped.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Keeps the annotations of each catalog in the catalog storage folder, as a JSON list in
 * {@code <storage>/<catalog id>/annotations.json}.
 */
public class AnnotationManager {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final File storageDirectory;

    public AnnotationManager(File storageDirectory) {
        this.storageDirectory = storageDirectory;
    }

    /**
     * The catalog id is used as a folder name: catalog "c1" under storage "/s" gives
     * "/s/c1/annotations.json".
     */
    private File file(String catalogId) {
        return new File(new File(storageDirectory, catalogId), "annotations.json");
    }

    /** All stored annotations of the catalog, in the order they were saved. */
    public List<AnnotationListItem> getAnnotations(String catalogId) {
        // Callers cannot tell an unreadable file from no annotations here, since both give an
        // empty list.
        List<AnnotationListItem> items = read(catalogId);
        return items != null ? items : new ArrayList<AnnotationListItem>();
    }

    /** The stored annotations of the catalog, or null if the file cannot be read. */
    private List<AnnotationListItem> read(String catalogId) {
        List<AnnotationListItem> items = new ArrayList<>();
        File file = file(catalogId);
        // A missing file gives an empty list, not null, so saveAnnotation renames a file aside
        // only when it exists and fails to parse.
        if (storageDirectory == null || !file.isFile()) {
            return items;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length. read may return fewer bytes than asked, so
            // the loop keeps reading until the buffer is full or the stream ends. Only the bytes
            // actually read are decoded.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            JSONArray array = new JSONArray(new String(data, 0, read, UTF8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // id, type and pageId are required, and one entry lacking them makes the whole
                // file count as unreadable. The others fall back to null or 0. That fallback also
                // covers null values, because putting null removes the key when the file is
                // written.
                items.add(new AnnotationListItem(o.getString("id"), o.getInt("type"), o.optString("stroke", null),
                        o.getString("pageId"), o.optString("pageTitle", null), o.optString("stampType", null),
                        o.optInt("width"), o.optInt("height")));
            }
        } catch (IOException | JSONException e) {
            Timber.e(e, "Cannot read the annotations of catalog %s.", catalogId);
            // Null, not an empty list, marks the file as unreadable for saveAnnotation and
            // deleteAnnotation.
            return null;
        }
        return items;
    }

    /**
     * Serializes the complete list and overwrites the file, so the list passed in must hold every
     * annotation of the catalog.
     */
    private void write(String catalogId, List<AnnotationListItem> items) {
        if (storageDirectory == null) {
            return;
        }
        File file = file(catalogId);
        try {
            JSONArray array = new JSONArray();
            for (AnnotationListItem item : items) {
                JSONObject o = new JSONObject();
                o.put("id", item.getId());
                o.put("type", item.getAnnotationType());
                o.put("stroke", item.getStrokeJson());
                o.put("pageId", item.getPageId());
                o.put("pageTitle", item.getPageTitle());
                o.put("stampType", item.getStampType());
                o.put("width", item.getWidth());
                o.put("height", item.getHeight());
                array.put(o);
            }
            // The catalog folder is created on the first save; if that fails, the change is
            // dropped after logging.
            if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) {
                Timber.e("Cannot create %s.", file.getParentFile());
                return;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(array.toString().getBytes(UTF8));
            }
        } catch (IOException | JSONException e) {
            // Only logged; callers are not told the change was lost.
            Timber.e(e, "Cannot store the annotations of catalog %s.", catalogId);
        }
    }

    /**
     * Stores the annotation on the page with the given id, replacing one with the same id. An
     * unreadable file is renamed aside first.
     */
    public void saveAnnotation(AnnotationListItem item, String catalogId, String externalId) {
        List<AnnotationListItem> items = read(catalogId);
        if (items == null) {
            // The unreadable file is kept aside instead of being overwritten by the new list.
            File file = file(catalogId);
            // If the rename fails, the annotation is not stored at all, so the unreadable file is
            // never overwritten.
            if (!file.renameTo(new File(file.getPath() + ".unreadable"))) {
                return;
            }
            items = new ArrayList<>();
        }
        // Only the first entry with the same id is dropped, and the new one is appended, so a
        // replaced annotation moves to the end. Saving B2 with B's id into [A, B, C] gives [A, C,
        // B2].
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(item.getId())) {
                items.remove(i);
                break;
            }
        }
        items.add(item);
        write(catalogId, items);
    }

    /** The stored annotation with this id on the page with this id, or null. */
    public AnnotationListItem getAnnotationForDocumentExternalId(String catalogId, String externalId, String annotationId) {
        // Rereads the file on each call. Both the annotation id and the page id must match, so the
        // right id on another page gives null.
        for (AnnotationListItem item : getAnnotations(catalogId)) {
            if (item.getId().equals(annotationId) && item.getPageId().equals(externalId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Removes the annotation. With deleteEmptyFile, the catalog's file is removed once no
     * annotation is left.
     */
    public void deleteAnnotation(AnnotationListItem item, String catalogId, boolean deleteEmptyFile) {
        List<AnnotationListItem> items = read(catalogId);
        if (items == null) {
            // An unreadable file is left as it is.
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(item.getId())) {
                items.remove(i);
                break;
            }
        }
        // Without deleteEmptyFile, an empty list is written as "[]". With deleteEmptyFile and no
        // file at all, delete returns false, so the warning is logged as well.
        if (items.isEmpty() && deleteEmptyFile) {
            if (!file(catalogId).delete()) {
                Timber.w("Cannot delete the annotations file of catalog %s.", catalogId);
            }
        } else {
            write(catalogId, items);
        }
    }
}
