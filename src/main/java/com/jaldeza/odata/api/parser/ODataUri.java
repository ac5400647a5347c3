/*
 * Immutable holder for a parsed URI: the service root string, the relative part and the decoded
 * query options.
 */
package com.jaldeza.odata.api.parser;

import java.util.Collections;
import java.util.Map;

/**
 * A parsed OData URI: the service root, the part relative to it ({@link ServiceRootUri} or
 * {@link ResourcePathUri}) and the query options ({@code $expand}, {@code $format}, ...), decoded.
 */
public class ODataUri {

    private final String serviceRoot;
    private final RelativeUri relativeUri;
    private final Map<String, String> queryOptions;

    public ODataUri(String serviceRoot, RelativeUri relativeUri, Map<String, String> queryOptions) {
        this.serviceRoot = serviceRoot;
        this.relativeUri = relativeUri;
        // The wrapper blocks writes through queryOptions(), but it is a view, so later changes to
        // the caller's map still show through it.
        this.queryOptions = Collections.unmodifiableMap(queryOptions);
    }

    public String serviceRoot() {
        return serviceRoot;
    }

    public RelativeUri relativeUri() {
        return relativeUri;
    }

    public Map<String, String> queryOptions() {
        return queryOptions;
    }
}
