/*
 * Fans engine events out to handlers held in a single list. Any object can be registered with
 * addHandler. Each onX method walks the list and calls every handler that implements the matching
 * XCore*Handler interface, so one object implementing several interfaces receives all of their
 * events. Handlers run in registration order on the calling thread, and most receive the context
 * stored at construction.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.binding.ImageGalleryPictureArray;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.PageArray;
import de.syritia.blaetterkatalog.xcore.binding.PopupVideo;
import de.syritia.blaetterkatalog.xcore.binding.SearchResult;
import de.syritia.blaetterkatalog.xcore.binding.StringMap;
import de.syritia.blaetterkatalog.xcore.binding.TocElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's delegate: the engine reports its events here, and each event goes to every
 * registered handler that implements the matching {@code XCore*Handler} interface.
 */
public class XCoreDelegateListener {

    private final XCoreTranslator xCoreTranslator;
    private final Context context;
    private final XCoreAppSettings xCoreAppSettings;
    /**
     * Holds handler objects of mixed types in registration order. addHandler keeps out duplicates,
     * so each object is called at most once per event.
     */
    private final List<Object> handlers = new ArrayList<>();

    /**
     * The context is kept for the listener's whole lifetime and handed to handlers unchanged.
     */
    public XCoreDelegateListener(XCoreTranslator xCoreTranslator, Context context, XCoreAppSettings xCoreAppSettings) {
        this.xCoreTranslator = xCoreTranslator;
        this.context = context;
        this.xCoreAppSettings = xCoreAppSettings;
    }

    /**
     * Registers a handler; it receives the events of every {@code XCore*Handler} interface it
     * implements.
     */
    public void addHandler(Object handler) {
        // Duplicates are judged by equals, so registering the same handler twice leaves one entry.
        // A null handler is ignored rather than stored.
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeAllHandlers() {
        // After this call no event reaches anyone until handlers are added again.
        handlers.clear();
    }

    public void onInit(PageArray pages) {
        // Each method iterates over a copy, so a handler can add or remove handlers during
        // delivery without a ConcurrentModificationException. Such changes take effect from the
        // next event.
        for (Object h : new ArrayList<>(handlers)) {
            if (h instanceof XCoreInitHandler) {
                ((XCoreInitHandler) h).handleInit(pages, context);
            }
        }
    }

    /**
     * The error string is forwarded exactly as received; each handler decides how to present it.
     */
    public void onInitError(String error) {
        for (Object h : new ArrayList<>(handlers)) {
            if (h instanceof XCoreInitErrorHandler) {
                ((XCoreInitErrorHandler) h).handleInitError(error, context);
            }
        }
    }

    public void onPageChanged(IntArray pageIndices) {
        for (Object h : new ArrayList<>(handlers)) {
            if (h instanceof XCorePageHandler) {
                ((XCorePageHandler) h).handlePageChanged(pageIndices, context);
            }
        }
    }

    public void onTocLoaded(TocElement toc) {
        for (Object h : new ArrayList<>(handlers)) {
            if (h instanceof XCoreTocLoadedHandler) {
                ((XCoreTocLoadedHandler) h).handleTocLoaded(toc, context);
            }
        }
    }

    public void onSearchFinished(SearchResult result) {
        for (Object h : new ArrayList<>(handlers)) {
            if (h instanceof XCoreSearchFinishedHandler) {
                ((XCoreSearchFinishedHandler) h).handleSearchFinished(result, context);
            }
        }
    }

    public void onGotoLink(String url, String target) {
        for (Object h : new ArrayList<>(handlers)) {
            if (h instanceof XCoreGotoLinkHandler) {
                ((XCoreGotoLinkHandler) h).handleGotoLink(url, target, context);
            }
        }
    }

    /**
     * The page number is passed on without a range check, so handlers also see negative values.
     */
    public void onJump2Page(int page) {
        for (Object h : new ArrayList<>(handlers)) {
            if (h instanceof XCoreJump2PageHandler) {
                ((XCoreJump2PageHandler) h).handleJump2Page(page, context);
            }
        }
    }

    /**
     * Every cart event coming from the engine passes true for showErrorDialog.
     */
    public void onAdd2Cart(String articleNumber, StringMap add2CartEvents) {
        for (Object h : new ArrayList<>(handlers)) {
            if (h instanceof XCoreCartHandler) {
                ((XCoreCartHandler) h).handleAdd2Cart(articleNumber, add2CartEvents, true);
            }
        }
    }

    public void onPopupVideo(PopupVideo video) {
        for (Object h : new ArrayList<>(handlers)) {
            if (h instanceof XCorePopupVideoHandler) {
                ((XCorePopupVideoHandler) h).handlePopupVideo(video, context);
            }
        }
    }

    public void onImageGallery(ImageGalleryPictureArray pictures, String target) {
        for (Object h : new ArrayList<>(handlers)) {
            // The engine supplies no picture indices here, so both are passed as 0.
            if (h instanceof XCoreImageGalleryHandler) {
                ((XCoreImageGalleryHandler) h).handleImageGallery(pictures, 0, 0, target, context);
            }
        }
    }

    public void onYouTube(String videoId) {
        for (Object h : new ArrayList<>(handlers)) {
            // Unlike most events, the YouTube callback gets no context. The video id goes into the
            // handler's url parameter.
            if (h instanceof XCoreYouTubeHandler) {
                ((XCoreYouTubeHandler) h).handleYouTube(videoId);
            }
        }
    }

    public void onArticleLink(String articleUrl) {
        for (Object h : new ArrayList<>(handlers)) {
            // Only the URL is known for engine article links, so the bundle JSON and the two
            // remaining parameters are passed as null.
            if (h instanceof XCoreArticleLinkHandler) {
                ((XCoreArticleLinkHandler) h).handleArticleLink(articleUrl, null, null, null);
            }
        }
    }

    public void onZoomChanged(boolean isZoomedIn) {
        for (Object h : new ArrayList<>(handlers)) {
            if (h instanceof XCoreZoomChangedHandler) {
                ((XCoreZoomChangedHandler) h).handleZoomChanged(isZoomedIn, context);
            }
        }
    }

    /**
     * Annotation events go only to XCoreAnnotationHandler implementations and carry no context.
     */
    public void onAnnotationStrokeStart() {
        for (Object h : new ArrayList<>(handlers)) {
            if (h instanceof XCoreAnnotationHandler) {
                ((XCoreAnnotationHandler) h).onAnnotationStrokeStart();
            }
        }
    }

    public void onAnnotationStrokeFinished() {
        for (Object h : new ArrayList<>(handlers)) {
            if (h instanceof XCoreAnnotationHandler) {
                ((XCoreAnnotationHandler) h).onAnnotationStrokeFinished();
            }
        }
    }

    /**
     * Coordinates, ids and stroke JSON are neither checked nor converted here.
     */
    public void onAnnotationTap(int annotationType, String externalId, String strokeJson, int xCoord, int yCoord) {
        for (Object h : new ArrayList<>(handlers)) {
            if (h instanceof XCoreAnnotationHandler) {
                ((XCoreAnnotationHandler) h).onAnnotationTap(annotationType, externalId, strokeJson, xCoord, yCoord);
            }
        }
    }

    public void onAnnotationSave(int annotationType, String externalId, String strokeJson, String stampType, int width,
                                 int height, boolean openContentDialog) {
        for (Object h : new ArrayList<>(handlers)) {
            if (h instanceof XCoreAnnotationHandler) {
                ((XCoreAnnotationHandler) h).onAnnotationSave(annotationType, externalId, strokeJson, stampType, width,
                        height, openContentDialog);
            }
        }
    }

    public void onAnnotationMove(String annotationIdentifier, String previousExternalId, int annotationType,
                                 String externalId, String strokeJson, String stampType, int width, int height,
                                 boolean isDeleteable) {
        for (Object h : new ArrayList<>(handlers)) {
            if (h instanceof XCoreAnnotationHandler) {
                ((XCoreAnnotationHandler) h).onAnnotationMove(annotationIdentifier, previousExternalId, annotationType,
                        externalId, strokeJson, stampType, width, height, isDeleteable);
            }
        }
    }
}
