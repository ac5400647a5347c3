/*
 * Adds to capability building the entities a build produces and the expand name relating them.
 */
package com.jaldeza.web.discovery.registration.capability;

import com.jaldeza.odata.client.api.model.ODataIdAwareEntity;

import java.util.List;

public interface ExtendedCapabilityBuilder extends CapabilityBuilder {
    List<? extends ODataIdAwareEntity> getUnderlyingEntities();

    String getExpandParameter();
}
