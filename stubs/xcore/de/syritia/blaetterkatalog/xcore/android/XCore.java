// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): the engine
// handle of one opened catalog. The native engine renders the catalog with OpenGL; this stand-in reads a
// downloaded catalog from plain text files and reports to the app's XCoreDelegateListener.
//
// Catalog format read here, in the catalog's content folder <catalog folder>/blaetterkatalog/blaetterkatalog
// (the folder under which the app also looks for the catalog's mm/ multimedia and sqlite/bksearch.db):
//   pages.txt          one page per line: page id TAB page name [TAB thumbnail path]; order = page index
//   <TOC file>         ApplicationConfig.getTocFilename() (default toc.txt), one entry per line:
//                      level (1 = top) TAB title TAB page name
//   links.txt          optional, one link per line: page id TAB kind TAB target [TAB label [TAB key=value]...];
//                      kinds: goto (web URL), page (page index), cart (article number), video (video path),
//                      youtube (video id), gallery (picture paths separated by |), article (article URL);
//                      the key=value fields are the link's data, handed on with it (a cart link's title,
//                      name (its description), price, art_amount, art_nr2, art_amount2)
//   catalog.properties optional: additional_content_url, article_summary_url, article_summary_url_json
// Lines starting with # are skipped. A catalog folder without pages.txt fails to open with XCINIT-1.
//
// Beside the pages the engine keeps the user's bookmarks (in the app's bookmark store that the catalog config
// names, one JSON object per bookmark in a string set) and notes: while notes are on, each stroke on the page is
// reported (stroke start, stroke finished; undo and redo go back and forth over the strokes), and turning notes
// off saves the strokes as one note of the page (onAnnotationSave). A tap on a kept note reports onAnnotationTap.
package de.syritia.blaetterkatalog.xcore.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;

import de.syritia.blaetterkatalog.xcore.android.ui.CatalogConfig;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListener;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;
import de.syritia.blaetterkatalog.xcore.binding.ImageGalleryPicture;
import de.syritia.blaetterkatalog.xcore.binding.ImageGalleryPictureArray;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.Page;
import de.syritia.blaetterkatalog.xcore.binding.PageArray;
import de.syritia.blaetterkatalog.xcore.binding.PopupVideo;
import de.syritia.blaetterkatalog.xcore.binding.SearchResult;
import de.syritia.blaetterkatalog.xcore.binding.StringMap;
import de.syritia.blaetterkatalog.xcore.binding.TocElement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XCore {

    /** One link on a page, as read from links.txt. */
    public static class Link {
        public final String kind;
        public final String target;
        public final String label;
        /** The link's data (key=value fields of its line). */
        public final StringMap data = new StringMap();

        Link(String kind, String target, String label) {
            this.kind = kind;
            this.target = target;
            this.label = label;
        }
    }

    /** A kept note: the strokes (points as fractions of the page's width and height) drawn on one page. */
    public static class Note {
        public final String pageId;
        public final List<List<float[]>> strokes;
        final String strokeJson;

        Note(String pageId, List<List<float[]>> strokes, String strokeJson) {
            this.pageId = pageId;
            this.strokes = strokes;
            this.strokeJson = strokeJson;
        }
    }

    private final Context context;
    private final XCoreDelegateListener listener;
    private final PageArray pages = new PageArray();
    private final List<String[]> links = new ArrayList<>();
    private final Properties properties = new Properties();
    private File contentDir;
    private Object offlineSearch;
    private int currentPageIndex;
    private String selectedAnnotationPageId;
    private String selectedAnnotationId;
    private String catalogId;
    private SharedPreferences bookmarkStore;
    private String bookmarkStoreName;
    private boolean showShadow = true;
    private Runnable redraw;
    private boolean notesOn;
    private final List<List<float[]>> strokes = new ArrayList<>();
    private final List<List<float[]>> undoneStrokes = new ArrayList<>();
    private final List<Note> notes = new ArrayList<>();
    private String strokesPageId;

    public XCore(Context context, XCoreDelegateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Opens the catalog: reports the page list (init), then the table of contents. The start page
     * is the page with startPageId, else the first one.
     */
    public void open(CatalogConfig config, String startPageId) {
        XCoreRenderer.setCurrentXCoreContext(context);
        File dir = new File(config.getCatalogLocation() == null ? "" : config.getCatalogLocation(),
                "blaetterkatalog/blaetterkatalog");
        List<String[]> pageLines = readLines(new File(dir, "pages.txt"));
        if (pageLines == null || pageLines.isEmpty()) {
            listener.onInitError("XCINIT-1");
            return;
        }
        contentDir = dir;
        catalogId = config.getCatalogId();
        if (config.getBookmarksPreferencesId() != null && config.getBookmarksPreferencesName() != null) {
            bookmarkStore = context.getSharedPreferences(config.getBookmarksPreferencesId(), Context.MODE_PRIVATE);
            bookmarkStoreName = config.getBookmarksPreferencesName();
        }
        FileLoaderFactory.setContentDirectory(dir);
        for (String[] line : pageLines) {
            String thumb = line.length > 2 ? new File(dir, line[2]).getAbsolutePath() : null;
            pages.add(new Page(line[0], pages.size(), line.length > 1 ? line[1] : line[0], thumb));
            if (line[0].equals(startPageId)) {
                currentPageIndex = pages.size() - 1;
            }
        }
        List<String[]> linkLines = readLines(new File(dir, "links.txt"));
        if (linkLines != null) {
            links.addAll(linkLines);
        }
        File propertiesFile = new File(dir, "catalog.properties");
        if (propertiesFile.isFile()) {
            try (FileInputStream in = new FileInputStream(propertiesFile)) {
                properties.load(in);
            } catch (IOException e) {
                Log.error("XCore", "catalog.properties unreadable: " + e.getMessage());
            }
        }
        listener.onInit(pages);

        TocElement root = new TocElement(null, null);
        List<String[]> tocLines = readLines(new File(dir, config.getApplicationConfig().getTocFilename()));
        if (tocLines != null) {
            List<TocElement> parents = new ArrayList<>();
            parents.add(root);
            for (String[] line : tocLines) {
                if (line.length < 3) {
                    continue;
                }
                int level = Math.max(1, Math.min(parseInt(line[0], 1), parents.size()));
                TocElement element = new TocElement(line[1], line[2]);
                parents.get(level - 1).addChild(element);
                while (parents.size() > level) {
                    parents.remove(parents.size() - 1);
                }
                parents.add(element);
            }
        }
        listener.onTocLoaded(root);
    }

    public void close() {
        FileLoaderFactory.setContentDirectory(null);
        XCoreRenderer.setCurrentXCoreContext(null);
    }

    public PageArray getPages() {
        return pages;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public IntArray getCurrentPageIndices() {
        IntArray indices = new IntArray(pages.size() == 0 ? 0 : 1);
        if (indices.size() > 0) {
            indices.set(0, currentPageIndex);
        }
        return indices;
    }

    public String getCurrentPageName() {
        return pages.size() == 0 ? null : pages.get(currentPageIndex).getPageName();
    }

    /** Shows the page and reports the page change; an index outside the catalog is ignored. */
    public void showPage(int index) {
        if (index < 0 || index >= pages.size()) {
            return;
        }
        currentPageIndex = index;
        listener.onPageChanged(getCurrentPageIndices());
    }

    /**
     * Searches the catalog's offline search database and reports the result (null when it has
     * none). Like the native engine, which reaches the app's OfflineSearch through JNI by its
     * class and method names, the stand-in looks it up by name.
     */
    public void search(String query) {
        SearchResult result = null;
        try {
            Class<?> offlineSearchClass = Class.forName("de.syritia.blaetterkatalog.xcore.binding.OfflineSearch");
            if (offlineSearch == null) {
                offlineSearch = offlineSearchClass.getMethod("create").invoke(null);
            }
            result = (SearchResult) offlineSearchClass.getMethod("search", String.class).invoke(offlineSearch, query);
        } catch (ReflectiveOperationException | LinkageError e) {
            Log.error("XCore", "Offline search unavailable: " + e);
        }
        listener.onSearchFinished(result);
    }

    public List<Link> getLinks(int pageIndex) {
        List<Link> result = new ArrayList<>();
        if (pageIndex < 0 || pageIndex >= pages.size()) {
            return result;
        }
        String pageId = pages.get(pageIndex).getPageId();
        for (String[] line : links) {
            if (line.length >= 3 && line[0].equals(pageId)) {
                Link link = new Link(line[1], line[2], line.length > 3 ? line[3] : line[1] + ": " + line[2]);
                for (int i = 4; i < line.length; i++) {
                    int equals = line[i].indexOf('=');
                    if (equals > 0) {
                        link.data.set(line[i].substring(0, equals), line[i].substring(equals + 1));
                    }
                }
                result.add(link);
            }
        }
        return result;
    }

    /** Reports a tapped link to the delegate the way the native engine does. */
    public void tapLink(Link link) {
        String kind = link.kind;
        if ("goto".equals(kind)) {
            listener.onGotoLink(link.target, "_blank");
        } else if ("page".equals(kind)) {
            int index = parseInt(link.target, -1);
            listener.onJump2Page(index < pages.size() ? index : -1);
        } else if ("cart".equals(kind)) {
            listener.onAdd2Cart(link.target, link.data);
        } else if ("video".equals(kind)) {
            listener.onPopupVideo(new PopupVideo(link.target));
        } else if ("youtube".equals(kind)) {
            listener.onYouTube(link.target);
        } else if ("gallery".equals(kind)) {
            ImageGalleryPictureArray pictures = new ImageGalleryPictureArray();
            for (String path : link.target.split("\\|")) {
                pictures.add(new ImageGalleryPicture(String.valueOf(pictures.size()), path, "", ""));
            }
            listener.onImageGallery(pictures, "_self");
        } else if ("article".equals(kind)) {
            listener.onArticleLink(link.target);
        }
    }

    public String getAdditionalContentUrl() {
        return properties.getProperty("additional_content_url");
    }

    public String getArticleSummaryUrl() {
        return properties.getProperty("article_summary_url");
    }

    public String getArticleSummaryUrlJson() {
        return properties.getProperty("article_summary_url_json");
    }

    /** Marks the annotation as selected (the app's id of a saved note; the stand-in highlights none). */
    public void selectAnnotation(String pageId, String annotationId) {
        selectedAnnotationPageId = pageId;
        selectedAnnotationId = annotationId;
    }

    /** Draws the pages with a shadow or without. */
    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        redraw();
    }

    public boolean isShowShadow() {
        return showShadow;
    }

    /** The view that shows this engine's pages is drawn anew through this when they change. */
    void setRedraw(Runnable redraw) {
        this.redraw = redraw;
    }

    private void redraw() {
        if (redraw != null) {
            redraw.run();
        }
    }

    /** The stored bookmark (JSON) of the shown page, or null. */
    private String bookmarkOfShownPage(Set<String> stored) {
        if (pages.size() == 0) {
            return null;
        }
        String pageId = pages.get(currentPageIndex).getPageId();
        for (String bookmark : stored) {
            try {
                JSONObject o = new JSONObject(bookmark);
                if (pageId.equals(o.optString("pageId")) && catalogId != null && catalogId.equals(o.optString("catalogId"))) {
                    return bookmark;
                }
            } catch (JSONException e) {
                Log.error("XCore", "Unreadable bookmark: " + bookmark);
            }
        }
        return null;
    }

    private Set<String> storedBookmarks() {
        return bookmarkStore == null ? Collections.<String>emptySet()
                : bookmarkStore.getStringSet(bookmarkStoreName, Collections.<String>emptySet());
    }

    public boolean isShownPageBookmarked() {
        return bookmarkOfShownPage(storedBookmarks()) != null;
    }

    /** Bookmarks the shown page in the bookmark store, or removes its bookmark when it has one. */
    public void toggleBookmark() {
        if (bookmarkStore == null || pages.size() == 0) {
            return;
        }
        Set<String> stored = new LinkedHashSet<>(storedBookmarks());
        String kept = bookmarkOfShownPage(stored);
        if (kept != null) {
            stored.remove(kept);
        } else {
            Page page = pages.get(currentPageIndex);
            try {
                stored.add(new JSONObject().put("catalogId", catalogId).put("pageName", page.getPageName())
                        .put("thumbUrl", page.getThumbUrl()).put("pageIndex", page.getPageIndex())
                        .put("pageId", page.getPageId()).toString());
            } catch (JSONException e) {
                Log.error("XCore", "Cannot write the bookmark: " + e.getMessage());
                return;
            }
        }
        bookmarkStore.edit().putStringSet(bookmarkStoreName, stored).apply();
        redraw();
    }

    public boolean isNotesOn() {
        return notesOn;
    }

    /**
     * Turns notes on or off; turning them off saves the strokes drawn meanwhile as one note of the shown
     * page (width and height: the page's size on screen).
     */
    public void setNotesOn(boolean on, int width, int height) {
        if (!on && notesOn && !strokes.isEmpty()) {
            String pageId = strokesPageId;
            JSONArray json = new JSONArray();
            for (List<float[]> stroke : strokes) {
                JSONArray points = new JSONArray();
                for (float[] point : stroke) {
                    points.put(new JSONArray().put(Math.round(point[0] * 1000)).put(Math.round(point[1] * 1000)));
                }
                json.put(points);
            }
            Note note = new Note(pageId, new ArrayList<>(strokes), json.toString());
            notes.add(note);
            strokes.clear();
            undoneStrokes.clear();
            listener.onAnnotationSave(1, pageId, note.strokeJson, null, width, height, false);
        }
        notesOn = on;
        redraw();
    }

    /** Starts a stroke at the point (fractions of the page's width and height). */
    public void startStroke(float x, float y) {
        List<float[]> stroke = new ArrayList<>();
        stroke.add(new float[] {x, y});
        if (strokes.isEmpty()) {
            strokesPageId = pages.get(currentPageIndex).getPageId();
        }
        strokes.add(stroke);
        undoneStrokes.clear();
        listener.onAnnotationStrokeStart();
    }

    public void continueStroke(float x, float y) {
        if (!strokes.isEmpty()) {
            strokes.get(strokes.size() - 1).add(new float[] {x, y});
        }
    }

    public void finishStroke() {
        listener.onAnnotationStrokeFinished();
    }

    /** The strokes drawn on the shown page since notes were turned on. */
    public List<List<float[]>> getStrokes() {
        return strokes.isEmpty() || !strokesPageId.equals(getCurrentPageId()) ? Collections.<List<float[]>>emptyList() : strokes;
    }

    private String getCurrentPageId() {
        return pages.size() == 0 ? null : pages.get(currentPageIndex).getPageId();
    }

    public void undoAnnotation() {
        if (!strokes.isEmpty()) {
            undoneStrokes.add(strokes.remove(strokes.size() - 1));
            redraw();
        }
    }

    public void redoAnnotation() {
        if (!undoneStrokes.isEmpty()) {
            strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
            redraw();
        }
    }

    public boolean isAnnotationUndoPossible() {
        return !strokes.isEmpty();
    }

    public boolean isAnnotationRedoPossible() {
        return !undoneStrokes.isEmpty();
    }

    /** The kept notes of the page. */
    public List<Note> getNotes(int pageIndex) {
        List<Note> result = new ArrayList<>();
        for (Note note : notes) {
            if (pageIndex >= 0 && pageIndex < pages.size() && note.pageId.equals(pages.get(pageIndex).getPageId())) {
                result.add(note);
            }
        }
        return result;
    }

    /**
     * Reports a tap on a kept note of the shown page (x, y: fractions of the page; screenX, screenY: the
     * tapped pixel); false when no note is there.
     */
    public boolean tapNote(float x, float y, int screenX, int screenY) {
        for (Note note : getNotes(currentPageIndex)) {
            RectF bounds = null;
            for (List<float[]> stroke : note.strokes) {
                for (float[] point : stroke) {
                    if (bounds == null) {
                        bounds = new RectF(point[0], point[1], point[0], point[1]);
                    }
                    bounds.union(point[0], point[1]);
                }
            }
            if (bounds != null) {
                bounds.inset(-0.03f, -0.03f);
                if (bounds.contains(x, y)) {
                    listener.onAnnotationTap(1, note.pageId, note.strokeJson, screenX, screenY);
                    return true;
                }
            }
        }
        return false;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The tab-separated lines of the file without blank and # lines, or null when it is missing. */
    private static List<String[]> readLines(File file) {
        if (!file.isFile()) {
            return null;
        }
        List<String[]> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), Charset.forName("UTF-8")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                lines.add(line.split("\t"));
            }
        } catch (IOException e) {
            Log.error("XCore", "Cannot read " + file + ": " + e.getMessage());
            return null;
        }
        return lines;
    }
}
