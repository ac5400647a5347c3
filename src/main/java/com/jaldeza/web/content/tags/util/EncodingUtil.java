package com.jaldeza.web.content.tags.util;

public class EncodingUtil {
    private EncodingUtil() {
    }

    /***
     * Decode attribute value so that you can work with the URI directly
     *
     * @param attribute
     * @return the decoded value of the attribute
     */
    public static String decodeAttribute(String attribute) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < attribute.length(); i++) {
            char character = attribute.charAt(i);
            if (character == '&') {
                // The entity runs to the next semicolon anywhere later in the string, so a stray
                // ampersand can swallow text up to an unrelated semicolon.
                int encIndex = attribute.indexOf(';', i + 1);
                if (encIndex == -1) {
                    // No match, just add ampersand
                    result.append(character);
                } else {
                    String entity = attribute.substring(i + 1, encIndex);
                    if (entity.equals("amp")) {
                        result.append('&');
                    } else if (entity.equals("lt")) {
                        result.append('<');
                    } else if (entity.equals("gt")) {
                        result.append('>');
                    } else if (!entity.isEmpty() && entity.charAt(0) == '#') {
                        // Numeric character reference, parsed as a decimal or hexadecimal (#x) code point
                        String digits = entity.substring(1);
                        int code = digits.startsWith("x") || digits.startsWith("X")
                                ? Integer.parseInt(digits.substring(1), 16)
                                : Integer.parseInt(digits);
                        // The cast keeps only the low 16 bits, so a code point above 65535 comes
                        // out as a different char rather than a surrogate pair.
                        result.append((char) code);
                    } else {
                        // Unknown names such as quot pass through unchanged, so only amp, lt, gt
                        // and numeric references are decoded.
                        result.append("&");
                        result.append(entity);
                        result.append(";");
                    }
                    // Skipping to the semicolon consumes the whole entity; the loop increment then
                    // resumes just after it.
                    i = encIndex;
                }
            } else {
                result.append(character);
            }
        }
        return result.toString();
    }
}
