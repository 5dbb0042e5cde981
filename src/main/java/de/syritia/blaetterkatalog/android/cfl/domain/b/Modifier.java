/*
 * Base for string transformations: each subclass implements apply and is built with one Kind,
 * which getKind returns so callers can tell title, description and content modifiers apart.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.b;

public abstract class Modifier {

    static {
        new Modifier(Kind.VOID) {
            @Override
            public String apply(String in) {
                return in;
            }
        };
    }
    private final Kind kind;

    public Modifier(Kind kind) {
        this.kind = kind;
    }

    public abstract String apply(String in);

    public Kind getKind() {
        return kind;
    }

    public enum Kind {
        TITLE_MODIFIER, DESCRIPTION_MODIFIER, CONTENT_MODIFIER, VOID
    }
}
