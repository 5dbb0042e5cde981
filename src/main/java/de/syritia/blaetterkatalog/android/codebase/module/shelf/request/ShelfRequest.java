package de.syritia.blaetterkatalog.android.codebase.module.shelf.request;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.exception.InvalidUrlException;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.impl.QueryParam;

import java.util.HashSet;
import java.util.Set;

/**
 * A shelf request made of a url and query parameters.
 */
public class ShelfRequest {
    private final String url;
    private boolean local;
    Set<QueryParam> params;

    /**
     * Returns a new Builder object for this request.
     */
    public Builder builder() {
        // The builder wraps this same instance rather than a copy, so addParam on it changes this
        // request directly.
        return new Builder(this);
    }

    /**
     * Builder class to create new ShelfRequests.
     */
    public static class Builder {
        private ShelfRequest request;

        /**
         * Constructor.
         *
         * @param url The url for this request
         * @throws InvalidUrlException if the url is null or empty
         */
        public Builder(String url) throws InvalidUrlException {
            this.request = new ShelfRequest(url);
        }

        /**
         * Private constructor for builder().
         *
         * @param request
         */
        private Builder(ShelfRequest request) {
            this.request = request;
        }

        /**
         * Adds a new query parameter.
         */
        public Builder addParam(QueryParam param) {
            boolean isExisting = false;
            // A parameter counts as already present when its name and body flag match; its value
            // is then overwritten instead of adding a second entry.
            for (QueryParam p : request.params) {
                isExisting = p.equals(param);
                if (isExisting) {
                    p.setValue(param.getValue());
                    break;
                }
            }

            if (!isExisting) {
                request.params.add(param);
            }
            return this;
        }

        /**
         * Builds the ShelfRequest object.
         */
        public ShelfRequest build() {
            return request;
        }
    }

    public Set<QueryParam> getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns true if this request is pointing to a local resource.
     */
    public boolean isLocal() {
        return local || (!url.startsWith("http://") && !url.startsWith("https://"));
    }

    /**
     * Validation runs first so that no request is created with a null or empty url.
     */
    private ShelfRequest(String url) throws InvalidUrlException {
        validateUrl(url);
        this.params = new HashSet<>();
        this.local = false;
        this.url = url;
    }

    private void validateUrl(String url) throws InvalidUrlException {
        if (url == null || url.isEmpty()) {
            throw new InvalidUrlException();
        }
    }
}
