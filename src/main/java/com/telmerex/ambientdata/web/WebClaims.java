package com.telmerex.ambientdata.web;

import java.net.URI;

/**
 * This class contains the ClaimStore claims that relate to the web (servlet) world.
 */
public final class WebClaims {

    /**
     * Holds only claim constants and is never instantiated. READ_WRITE_URI is a String, unlike the
     * other claims, which are URIs.
     */
    private WebClaims() {
        // no instance
    }

    /**
     * Full request URI path, relative to the server context e.g. "/url/path.jsp".
     */
    public static final URI REQUEST_URI = URI.create("taf:request:uri");
    /**
     * Full request URI path and query string.
     */
    public static final URI REQUEST_FULL_URL = URI.create("taf:request:full_url");
    /**
     * Contains all http request headers. Maps header names to their values.
     */
    public static final URI REQUEST_HEADERS = URI.create("taf:request:headers");
    /**
     * Contains all http response headers. Maps header names to their values.
     */
    public static final URI RESPONSE_HEADERS = URI.create("taf:response:headers");
    /**
     * Contains all request parameters. Maps parameter names to their values.
     */
    public static final URI REQUEST_PARAMETERS = URI.create("taf:request:parameters");
    /**
     * Contains all request cookies. Maps parameter names to their values.
     */
    public static final URI REQUEST_COOKIES = URI.create("taf:request:cookies");
    /**
     * Contains variables contained in the {@link javax.servlet.ServletRequest}, available via {@link javax.servlet.ServletRequest#getAttribute(String)}.
     */
    public static final URI SERVER_VARIABLES = URI.create("taf:server:variables");
    /**
     * This claim contains the session id associated with the session instance.
     */
    public static final URI SESSION_ID = URI.create("taf:session:id");
    /**
     * This claim contains the previous ClaimStore's (unique request Id) of the same user.
     */
    public static final URI TRACKING_ID = URI.create("taf:tracking:id");
    /**
     * This claim contains all session attributes available via {@link javax.servlet.http.HttpSession#getAttribute(String)}.
     * It is currently only available on initial ClaimStore requests (i.e. when the session is created).
     */
    public static final URI SESSION_ATTRIBUTES = URI.create("taf:session:attributes");

    /**
     * This claim requests a default cookie to be set with the response.
     */
    public static final URI DEFAULT_COOKIE_CLAIM = URI.create("taf:response:cookie:generation");

    /**
     * This claim returns the cookie forwarding policy for the current taf application.
     */
    public static final URI COOKIE_FORWARDING_CLAIM = URI.create("taf:claim:contentdelivery:webservice:client:AllowedCookieForwarding");

    /**
     * This claim contains the raw ISH User Conditions conditions as retrieved from the cookie.
     */
    public static final URI ISH_USER_CONDITIONS = URI.create("taf:ish:userconditions");

    /**
     * This claim contains the parsed ISH User Conditions, the User Conditions cookie will be parsed and converted into a {@code List<String>}.
     */
    public static final URI ISH_USER_CONDITIONS_PARSED = URI.create("taf:ish:userconditions_parsed");

    /**
     * This claim contains the parsed ISH User Conditions, which gets merged with other data sources and converted into a {@code Map<String, String>}.
     */
    public static final URI ISH_USER_CONDITIONS_MERGED = URI.create("taf:ish:userconditions:merged");

    /**
     * This claim indicates that the TCDL linked components should be rendered with relative URLs.
     */
    public static final URI TCDL_RENDER_RELATIVE_LINK = URI.create("taf:tcdl:render:link:relative");

    /**
     * Optional claim value that specifies a relative URL prefix for linked components.
     */
    public static final URI TCDL_RENDER_LINK_PREFIX = URI.create("taf:tcdl:render:link:urlprefix");

    /**
     * Optional claim value that specifies a relative URL prefix for binary components.
     */
    public static final URI TCDL_RENDER_BINARY_LINK_PREFIX = URI.create("taf:tcdl:render:link:binaryurlprefix");

    /**
     * ReadWrite claim URI for verifying that the web app has been configured for dynamic content.
     */
    public static final String READ_WRITE_URI = "taf:claim:contentdelivery:webservice:client:ReadWrite";
}
