package com.jaldeza.web.content.client.marshall;

/**
 * A simple library class to hold constants used for conversion between ODataV2 atom format.
 */
public final class ODataV2AtomConstants {

    /**
     * Namespace URIs of the OData V2 Atom format, compared as plain strings.
     */
    public static final String ODATA_V2_NAVIGATION_LINK_REL_NS_PREFIX =
            "http://schemas.microsoft.com/ado/2007/08/dataservices/related/";
    public static final String ODATA_V2_SCHEME_NS = "http://schemas.microsoft.com/ado/2007/08/dataservices/scheme";
    public static final String ODATA_V2_METADATA_NS = "http://schemas.microsoft.com/ado/2007/08/dataservices/metadata";
    public static final String ODATA_V2_DATA_NS = "http://schemas.microsoft.com/ado/2007/08/dataservices";

    /**
     * Constants holder; it is never instantiated.
     */
    private ODataV2AtomConstants() {
    }
}
