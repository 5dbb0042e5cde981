/*
 * One request parameter: a name, a mutable value and a flag choosing the form body over the URL
 * query. Identity is the name plus the flag, so a parameter named q may exist once in the query
 * and once in the body.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.request.impl;

public class QueryParam {
    private final String name;
    private String value;
    private final boolean body;

    private QueryParam(String name, String value, boolean body) {
        this.name = name;
        this.value = value;
        this.body = body;
    }

    public static QueryParam create(String name, String value, boolean body) {
        return new QueryParam(name, value, body);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isBody() {
        return body;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof QueryParam && this.getName().equals(((QueryParam) obj).getName()) && this.isBody() == ((QueryParam) obj).isBody();
    }

    /**
     * Mutable so that a matching entry can take a new value in place.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
