package com.jaldeza.odata.api.processor.datasource;

import com.jaldeza.odata.api.ODataException;
import com.jaldeza.odata.api.edm.model.EntityDataModel;
import com.jaldeza.odata.api.parser.ODataUri;

/**
 * Writes the entities of a data store, each addressed by its entity URI ({@code <root>/Set(key)}).
 */
public interface DataSource {

    /**
     * Deletes the entity the URI addresses.
     */
    void delete(ODataUri uri, EntityDataModel entityDataModel) throws ODataException;

    /**
     * Stores the entity the URI addresses, replacing the stored one, and returns what was stored.
     */
    Object update(ODataUri uri, Object entity, EntityDataModel entityDataModel) throws ODataException;
}
