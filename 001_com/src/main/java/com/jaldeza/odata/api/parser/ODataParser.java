package com.jaldeza.odata.api.parser;

import com.jaldeza.odata.api.ODataException;
import com.jaldeza.odata.api.edm.model.EntityDataModel;

/**
 * Parses OData URIs against an entity data model.
 */
public interface ODataParser {

    ODataUri parseUri(String uri, EntityDataModel entityDataModel) throws ODataException;
}
