/*
 * Implemented by the client query classes; DefaultODataClient appends getQuery to the service root
 * and passes the query on to the unmarshaller.
 */
package com.jaldeza.odata.client.api;

import java.io.Serializable;

/**
 * A read request of the OData client: the URL part after the service root and the type of the result.
 */
public interface ODataClientQuery extends Serializable {

    /**
     * The URL part after the service root, such as {@code Set?$expand=X} or {@code Function(P='v')}.
     */
    String getQuery();

    /**
     * The class of the entities (or of the primitive value) the answer holds.
     */
    Class<?> getEntityType();

    /**
     * The key under which the result may be cached.
     */
    String getCacheKey();

    /**
     * Whether the result may be streamed; function imports set it from their builder, and the
     * other queries pass false.
     */
    boolean isStreamingSupport();
}
