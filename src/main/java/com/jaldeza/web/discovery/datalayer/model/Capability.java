package com.jaldeza.web.discovery.datalayer.model;

import com.jaldeza.odata.client.api.model.ODataIdAwareEntity;

/**
 * Common interface of the capabilities.
 */
public interface Capability extends ODataIdAwareEntity {

    /**
     * @return The last update time of this capability
     */
    Long getLastUpdateTime();
}
