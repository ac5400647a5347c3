/*
 * Looks up the short prefix for a numeric namespace id and keeps accepted answers in a
 * process-wide map held by one eagerly created instance. A cache hit is returned directly. A miss
 * calls the content client's "GetNamespaceFunctionImport" function with the id and stores the
 * answer only when it is non-empty and not "UNKNOWN". Every other outcome, including any
 * exception, yields "tcm" and is not cached, so that id is queried remotely again on its next
 * request.
 */
package com.jaldeza.web.api.namespace;

import com.jaldeza.odata.client.FunctionImportClientQuery;
import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.telmerex.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NamespaceProvider {
    private static final Logger LOG = LoggerFactory.getLogger(NamespaceProvider.class);
    /**
     * Built when the class loads; the constructor is private, so getInstance always returns this
     * one object and its map.
     */
    private static final NamespaceProvider INSTANCE = new NamespaceProvider();
    /**
     * Holds only prefixes that passed the validity check at the lookup; fallback results are never
     * put here.
     */
    private Map<Integer, String> namespaceIdToPrefixMap = new HashMap<>();
    private static final String UNKNOWN_NAMESPACE = "UNKNOWN";

    private NamespaceProvider() {
    }

    public static NamespaceProvider getInstance() {

        return INSTANCE;
    }

    public String getNamespacePrefix(int namespaceId) {
        LOG.debug("Getting namespace prefix for namespaceId:{}", namespaceId);
        try {
            if (namespaceIdToPrefixMap.containsKey(namespaceId)) {
                LOG.debug("Namespace prefix for namespaceId:{} is available in local cache.", namespaceId);
                return namespaceIdToPrefixMap.get(namespaceId);
            } else {
                LOG.debug("Fetching namespace prefix for namespaceId:{} from CIS.", namespaceId);
                // The id is sent as its decimal text, so namespaceId 5 becomes the parameter value
                // "5", and the result is requested as an Edm.String entity.
                String namespacePrefix = ContentClientProvider.getInstance()
                        .getContentClient()
                        .getEntity("Edm.String",
                                new FunctionImportClientQuery.Builder()
                                        .withEntityType(String.class)
                                        .withFunctionName("GetNamespaceFunctionImport")
                                        .withFunctionParameter("NamespaceId",
                                                namespaceId + "")
                                        .build());
                LOG.debug("Found namespace prefix:{} for namespaceId:{} from CIS.", namespacePrefix, namespaceId);
                // Empty and "UNKNOWN" answers are rejected here, so they fall through to the "tcm"
                // default below.
                if (StringUtils.isNotEmpty(namespacePrefix) && !UNKNOWN_NAMESPACE.equals(namespacePrefix)) {
                    LOG.debug("Namespace prefix:{} for namespaceId:{} added to local cache.", namespacePrefix, namespaceId);
                    namespaceIdToPrefixMap.put(namespaceId, namespacePrefix);
                    return namespacePrefix;
                }
                LOG.warn("Could not find valid prefix for namespaceId:{}, using default {}", namespaceId, "tcm");
                return "tcm";
            }
        }
        catch (Exception ex) {
            // Any failure in the remote call or the mapping ends here and also returns "tcm"
            // without caching, so callers always get a non-null prefix.
            LOG.error("Error fetching prefix for namespaceId:" + namespaceId + ".Will be using:" + "tcm", ex);
            return "tcm";
        }
    }
}
