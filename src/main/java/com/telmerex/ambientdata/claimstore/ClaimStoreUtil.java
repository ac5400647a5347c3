/*
 * Static helpers that read request details from the server-variables map stored in a claim store
 * under WebClaims.SERVER_VARIABLES. One helper resolves the client address from REMOTE_HOST. The
 * other tells whether REQUEST_METHOD is GET.
 */
package com.telmerex.ambientdata.claimstore;

import com.telmerex.ambientdata.web.WebClaims;
import com.telmerex.util.StringUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ClaimStoreUtil {

    private ClaimStoreUtil() {
    }

    private static final Logger LOG =
            LoggerFactory.getLogger(ClaimStoreUtil.class);

    /**
     * Returns null when the store is null, when the server variables are missing, when REMOTE_HOST
     * is null or empty, or when the value cannot be resolved. InetAddress.getByName may perform a
     * name lookup if the value is a host name rather than a literal address.
     */
    public static InetAddress getClientIpAddressFromClaimStore(ClaimStore claimStore) {
        InetAddress value = null;
        String ip = null;
        try {
            LOG.trace("Getting IP address from the ClaimStore.");
            if (claimStore != null) {
                // Assumes the stored value is a map of strings.
                Map<String, String> map = (Map<String, String>) claimStore.get(WebClaims.SERVER_VARIABLES);
                if (map != null) {
                    ip = map.get("REMOTE_HOST");
                    if (StringUtils.isEmpty(ip)) {
                        LOG.trace("IP was not found in the ClaimStore.");
                    } else {
                        value = InetAddress.getByName(ip);
                        LOG.trace("Found an IP: {}", ip);
                    }
                } else {
                    LOG.trace("The SERVER VARIABLES are not present in the ClaimStore!");
                }
            }
        } catch (UnknownHostException e) {
            LOG.warn("IP " + ip + " is in the wrong format.", e);
        }
        return value;
    }

    private static final String GET_REQUEST = "GET";

    /**
     * Unlike the IP helper, this one needs a non-null claim store. The method comparison ignores
     * case, so "get" also counts; missing server variables give false.
     */
    public static boolean isGetRequest(ClaimStore claimStore) {
        Object serverVariables = claimStore.get(WebClaims.SERVER_VARIABLES);
        if (serverVariables != null) {
            Map<String, String> serverVariablesMap = (Map<String, String>) serverVariables;
            String requestMethod = serverVariablesMap.get("REQUEST_METHOD");
            return GET_REQUEST.equalsIgnoreCase(requestMethod);
        } else {
            return false;
        }
    }
}
