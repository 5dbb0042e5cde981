// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): the engine
// handle of one opened catalog. The native engine renders the catalog with OpenGL; this stand-in reads a
// downloaded catalog from plain text files and reports to the app's XCoreDelegateListener.
//
// Catalog format read here, in the catalog's content folder <catalog folder>/blaetterkatalog/blaetterkatalog
// (the folder under which the app also looks for the catalog's mm/ multimedia and sqlite/bksearch.db):
//   pages.txt          one page per line: page id TAB page name [TAB thumbnail path]; order = page index
//   <TOC file>         ApplicationConfig.getTocFilename() (default toc.txt), one entry per line:
//                      level (1 = top) TAB title TAB page name
//   links.txt          optional, one link per line: page id TAB kind TAB target [TAB label]; kinds:
//                      goto (web URL), page (page index), cart (article number), video (video path),
//                      youtube (video id), gallery (picture paths separated by |), article (article URL)
//   catalog.properties optional: additional_content_url, article_summary_url, article_summary_url_json
// Lines starting with # are skipped. A catalog folder without pages.txt fails to open with XCINIT-1.
package de.syritia.blaetterkatalog.xcore.android;

import android.content.Context;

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
import java.util.List;
import java.util.Properties;

public class XCore {

    /** One link on a page, as read from links.txt. */
    public static class Link {
        public final String kind;
        public final String target;
        public final String label;

        Link(String kind, String target, String label) {
            this.kind = kind;
            this.target = target;
            this.label = label;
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
                result.add(new Link(line[1], line[2], line.length > 3 ? line[3] : line[1] + ": " + line[2]));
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
            listener.onAdd2Cart(link.target, new StringMap());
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

    /** Marks the annotation as selected; this stand-in draws no annotations. */
    public void selectAnnotation(String pageId, String annotationId) {
        selectedAnnotationPageId = pageId;
        selectedAnnotationId = annotationId;
    }

    /** The stand-in records no annotation strokes, so there is nothing to undo. */
    public boolean isAnnotationUndoPossible() {
        return false;
    }

    public boolean isAnnotationRedoPossible() {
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
