/*
 * Holds the name and path of one cookie. The nested enum lists the three cookie kinds, ADF,
 * tracking and session. Each kind carries its XML attribute name, a default cookie name and a
 * default path, which is empty for all three.
 */
package com.telmerex.ambientdata;

public class CookieConfig {
    private final String cookieName;
    private final String path;

    public CookieConfig(String cookieName, String path) {
        this.cookieName = cookieName;
        this.path = path;
    }

    public String getCookieName() {
        return cookieName;
    }

    public String getPath() {
        return path;
    }

    public enum CookieType {

        /**
         * The default name is used, for example, to build the ADF cookie prefix when no name is
         * configured.
         */
        ADF("ADF", "TAFContext", ""),
        TRACKING("Tracking", "TAFTrackingId", ""),
        SESSION("Session", "TAFSessionId", "");

        private final String attribute;
        private final String defaultName;
        private final String defaultPath;

        CookieType(String xmlAttribute, String defaultName, String defaultPath) {
            this.attribute = xmlAttribute;
            this.defaultName = defaultName;
            this.defaultPath = defaultPath;
        }

        public String getXmlAttribute() {
            return attribute;
        }

        public String getDefaultName() {
            return defaultName;
        }

        public String getDefaultPath() {
            return defaultPath;
        }

    }
}
