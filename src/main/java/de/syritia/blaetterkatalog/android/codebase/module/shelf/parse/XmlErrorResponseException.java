/*
 * Holds the error attributes read from the shelf XML, so callers can tell an error reported in the
 * document apart from XML that failed to parse.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parse;

import java.util.Map;

public class XmlErrorResponseException extends Exception {

    private final String bkError;
    private final String code;
    private final String message;

    /**
     * Values are copied out of the map once. A key that is absent leaves its field null, and the
     * map is not kept.
     */
    public XmlErrorResponseException(Map<String, String> attributeMap) {
        super("XML could not be parsed without an error");
        bkError = attributeMap.get("bk_error");
        code = attributeMap.get("code");
        message = attributeMap.get("msg");
    }

    public String getBkError() {
        return bkError;
    }

    public String getCode() {
        return code;
    }

    /**
     * The message attribute has no getter and is visible only through this text.
     */
    @Override
    public String toString() {
        return "XmlContainsErrorTagException{" +
                "bkerror='" + bkError + '\'' +
                ", message='" + message + '\'' +
                ", code='" + code + '\'' +
                "} " + super.toString();
    }
}
