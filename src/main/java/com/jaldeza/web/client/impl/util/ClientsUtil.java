/*
 * Static helpers that normalise the trailing slash of a service URL, passing null through
 * unchanged.
 */
package com.jaldeza.web.client.impl.util;

/**
 * Helpers for service URLs.
 */
public final class ClientsUtil {

    private ClientsUtil() {
    }

    /**
     * @param url a URL, may be null
     * @return the URL ending with one "/", or null
     */
    public static String makeEndWithSlash(String url) {
        return url == null || url.endsWith("/") ? url : url + "/";
    }

    /**
     * @param url a URL, may be null
     * @return the URL without trailing "/", or null
     */
    public static String makeEndWithoutSlash(String url) {
        String result = url;
        while (result != null && result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
