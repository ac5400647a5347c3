/*
 * Offers to read a request through score, and then in unmarshall parses the whole body as one JSON
 * object of action parameters.
 */
package com.jaldeza.odata.unmarshaller.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jaldeza.odata.api.ODataException;
import com.jaldeza.odata.api.service.MediaType;
import com.jaldeza.odata.api.service.ODataRequest;
import com.jaldeza.odata.api.service.ODataRequestContext;
import com.jaldeza.odata.api.unmarshaller.ODataUnmarshaller;
import com.jaldeza.odata.api.unmarshaller.ODataUnmarshallingException;

import java.util.LinkedHashMap;

import org.springframework.stereotype.Component;

/**
 * Reads the JSON body of an action call, {@code {"P1":v1,...}}, into a map of parameter values by name. It scores
 * above {@link com.jaldeza.odata.unmarshaller.NoEntityUnmarshaller} for a JSON request with a body, and 0 otherwise.
 */
@Component
public class JsonParametersUnmarshaller implements ODataUnmarshaller {

    /**
     * One mapper serves all requests. Jackson's ObjectMapper may be shared for reads, and this one
     * keeps its default settings.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Override
    public int score(ODataRequestContext requestContext) {
        ODataRequest request = requestContext.getRequest();
        // A blank or whitespace-only body scores 0, as does any other content type.
        return MediaType.JSON.equals(request.getContentType()) && !request.getBody().trim().isEmpty() ? 2 : 0;
    }

    @Override
    public Object unmarshall(ODataRequestContext requestContext) throws ODataException {
        try {
            // LinkedHashMap keeps the parameters in body order. Nested objects and arrays become
            // maps and lists, and a body that is not an object fails as a JsonProcessingException.
            return MAPPER.readValue(requestContext.getRequest().getBody(), LinkedHashMap.class);
        } catch (JsonProcessingException e) {
            throw new ODataUnmarshallingException("Unable to read the action parameters: " + e.getOriginalMessage(),
                    e);
        }
    }
}
