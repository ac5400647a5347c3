/*
 * Bundles the request, its parsed URI and the service model so that one object can pass to
 * unmarshallers, data-source factories and operations; it only stores the references it is given.
 */
package com.jaldeza.odata.api.service;

import com.jaldeza.odata.api.edm.model.EntityDataModel;
import com.jaldeza.odata.api.parser.ODataUri;

/**
 * One request with its parsed URI and the entity data model of the service.
 */
public class ODataRequestContext {

    private final ODataRequest request;
    private final ODataUri uri;
    private final EntityDataModel entityDataModel;

    public ODataRequestContext(ODataRequest request, ODataUri uri, EntityDataModel entityDataModel) {
        this.request = request;
        this.uri = uri;
        this.entityDataModel = entityDataModel;
    }

    public ODataRequest getRequest() {
        return request;
    }

    public ODataUri getUri() {
        return uri;
    }

    public EntityDataModel getEntityDataModel() {
        return entityDataModel;
    }
}
