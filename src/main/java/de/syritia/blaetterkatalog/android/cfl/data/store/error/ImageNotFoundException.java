package de.syritia.blaetterkatalog.android.cfl.data.store.error;

/**
 * Exception, which can be thrown, when an image for a catalog-entry could not be found.
 *
 */
public class ImageNotFoundException extends RuntimeException {

    /**
     * The message contains the cache id, which may be null.
     */
    public ImageNotFoundException(String cacheId) {
        super(buildMessage(cacheId));
    }

    private static String buildMessage(String cacheId) {
        return "Could not find image with cache-id '" + cacheId + "'.";
    }

    public ImageNotFoundException(String cacheId, Throwable throwable) {
        super(buildMessage(cacheId), throwable);
    }
}
