/*
 * Callback for annotation drawing on the pages. XCoreDelegateListener forwards each engine
 * annotation event to every registered implementation, with the arguments unchanged and without a
 * context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

/**
 * Told of annotation strokes, taps, saves and moves on the pages.
 */
public interface XCoreAnnotationHandler {
    void onAnnotationStrokeStart();

    void onAnnotationStrokeFinished();

    void onAnnotationTap(int annotationType, String externalId, String strokeJson, int xCoord, int yCoord);

    void onAnnotationSave(int annotationType, String externalId, String strokeJson, String stampType, int width, int height, boolean openContentDialog);

    /**
     * The previous and the new external id arrive side by side, exactly as the engine reported
     * them.
     */
    void onAnnotationMove(String annotationIdentifier, String previousExternalId, int annotationType, String externalId, String strokeJson, String stampType, int width, int height, boolean isDeleteable);
}
