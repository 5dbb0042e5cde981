/*
 * Enumerates the element kinds and doubles as their factory: each constant overrides create to
 * return a new instance of its Element subclass, and createElement picks the constant from a type
 * name. Each constant also carries an int of flags, read by hasBit2 and hasBit4. GROUP, CATALOG,
 * PDF, VIDEO and USER_GROUP carry 1; WEBSITE and IMAGEGALLERY carry 2; OFFICE carries 4.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

public enum ElementType implements ElementFactory {

    GROUP(1) {
        @Override
        public Element create() {
            return new ElementGroup();
        }
    },
    CATALOG(1) {
        @Override
        public Element create() {
            return new ElementCatalog();
        }
    },
    PDF(1) {
        @Override
        public Element create() {
            return new ElementPdf();
        }
    },
    /**
     * Flags value 4: hasBit4 is true and hasBit2 is false.
     */
    OFFICE(1 * 2 * 2) {
        @Override
        public Element create() {
            return new ElementOffice();
        }
    },
    VIDEO(1) {
        @Override
        public Element create() {
            return new ElementVideo();
        }
    },
    WEBSITE(1 * 2) {
        @Override
        public Element create() {
            return new ElementWebsite();
        }
    },
    USER_GROUP(1) {
        @Override
        public Element create() {
            return new ElementUserGroup();
        }
    },
    IMAGEGALLERY( 1 * 2) {
        @Override
        public Element create() {
            return new ElementImageGallery();
        }
    };

    private int flags;

    ElementType(int flags) {
        this.flags = flags;
    }

    /**
     * Only OFFICE answers true here; the value 1 sets neither tested bit, and 2 answers only
     * hasBit2.
     */
    public boolean hasBit4() {
        return (flags & 4) == 4;
    }

    public boolean hasBit2() {
        return (flags & 2) == 2;
    }

    private boolean matchesName(String name) {
        return name().equalsIgnoreCase(name);
    }

    /**
     * Matches names ignoring case and falls back to CATALOG for null or unknown names. For
     * example, createElement("pdf") yields an ElementPdf and createElement("brochure") an
     * ElementCatalog. The null check returns early; since equalsIgnoreCase(null) is false, the
     * loop would reach the same fallback.
     */
    public static Element createElement(String name) {
        if (name == null) {
            return CATALOG.create();
        }
        for (ElementType elementType : ElementType.values()) {
            if (elementType.matchesName(name)) {
                return elementType.create();
            }
        }
        return CATALOG.create();
    }
}
