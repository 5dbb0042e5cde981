// Stand-in for the catalog server (the maker's shelf, search and app-data back end, not available
// here): one request as the stand-in received it (method, path, query, form body, headers), kept
// so that whoever started the server can read what the app sent.
package catalogserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReceivedRequest {
    private final String method;
    private final String path;
    private final String query;
    private final String body;
    private final Map<String, List<String>> headers;
    private final Map<String, List<String>> queryParams;
    private final Map<String, List<String>> formParams;

    ReceivedRequest(String method, String path, String query, String body, String contentType,
                    Map<String, List<String>> headers) {
        this.method = method;
        this.path = path;
        this.query = query == null ? "" : query;
        this.body = body == null ? "" : body;
        this.headers = Collections.unmodifiableMap(new LinkedHashMap<>(headers));
        this.queryParams = parse(this.query);
        // Only a form body is split into fields; any other body is kept as text alone.
        boolean form = contentType == null || contentType.toLowerCase().startsWith("application/x-www-form-urlencoded");
        this.formParams = form ? parse(this.body) : Collections.<String, List<String>>emptyMap();
    }

    /** "GET", "POST", ... */
    public String getMethod() {
        return method;
    }

    /** The decoded path, e.g. "/getshelf.do". */
    public String getPath() {
        return path;
    }

    /** The raw query string without "?" ("" when there is none). */
    public String getQuery() {
        return query;
    }

    /** The raw request body ("" when there is none), e.g. "pf=adr&name=anna&password=secret". */
    public String getBody() {
        return body;
    }

    /** Header values by name as the JDK server reports them (first letter upper case). */
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public Map<String, List<String>> getQueryParams() {
        return queryParams;
    }

    public Map<String, List<String>> getFormParams() {
        return formParams;
    }

    /** The first value of a query parameter, or null. */
    public String queryParam(String name) {
        return first(queryParams, name);
    }

    /** The first value of a form field, or null. */
    public String formParam(String name) {
        return first(formParams, name);
    }

    /** The first value of a form field or, if the form has none, of a query parameter; or null. */
    public String param(String name) {
        String value = formParam(name);
        return value != null ? value : queryParam(name);
    }

    @Override
    public String toString() {
        return method + " " + path + (query.isEmpty() ? "" : "?" + query) + (body.isEmpty() ? "" : " [" + body + "]");
    }

    private static String first(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    static Map<String, List<String>> parse(String encoded) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            List<String> values = params.get(name);
            if (values == null) {
                values = new ArrayList<>();
                params.put(name, values);
            }
            values.add(value);
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape stays as it was sent.
            return text;
        }
    }
}
