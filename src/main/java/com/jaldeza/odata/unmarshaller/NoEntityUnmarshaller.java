/*
 * Supplies an unmarshaller that accepts any request with a fixed score of 1 and produces no body
 * object, so a request it handles is unmarshalled to null.
 */
package com.jaldeza.odata.unmarshaller;

import com.jaldeza.odata.api.ODataException;
import com.jaldeza.odata.api.service.ODataRequestContext;
import com.jaldeza.odata.api.unmarshaller.ODataUnmarshaller;

import org.springframework.stereotype.Component;

/**
 * Represents NoEntityUnmarshaller. Return null
 */
@Component
public class NoEntityUnmarshaller implements ODataUnmarshaller {

    @Override
    public int score(ODataRequestContext requestContext) {
        return 1;
    }

    @Override
    public Object unmarshall(ODataRequestContext requestContext) throws ODataException {
        return null;
    }
}
