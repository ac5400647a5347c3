/*
 * DefaultODataClient takes this type for updates and deletes, building their path from the entity.
 */
package com.jaldeza.odata.client.api.model;

import java.io.Serializable;

/**
 * An entity with a string id. Entities are serializable so that the client caches can hold them.
 */
public interface ODataIdAwareEntity extends Serializable {

    String getId();
}
