package com.jaldeza.odata.parser;

import com.jaldeza.odata.api.ODataException;
import com.jaldeza.odata.api.edm.model.EntityDataModel;
import com.jaldeza.odata.api.parser.ODataParser;
import com.jaldeza.odata.api.parser.ODataUri;

/**
 * {@link ODataParser} by way of {@link ODataUriParser}.
 */
public class ODataParserImpl implements ODataParser {

    @Override
    public ODataUri parseUri(String uri, EntityDataModel entityDataModel) throws ODataException {
        return new ODataUriParser(entityDataModel).parseUri(uri);
    }
}
