package com.telvozo.pos.util;

public class StringUtils {

    private StringUtils() {
    }

    /**
     * Escapes the five XML special characters; null stays null.
     */
    public static String encodeXML(String sValue) {
        if (sValue == null) {
            return null;
        }
        // The ampersand is replaced first, so the entities added afterwards are not escaped a
        // second time.
        return sValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
}
