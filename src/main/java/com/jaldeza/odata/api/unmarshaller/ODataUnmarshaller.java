/*
 * The contract for request-body readers chosen by score: a score of 0 rules a reader out, and the
 * service calls unmarshall on the highest scorer, which fails with a checked ODataException.
 */
package com.jaldeza.odata.api.unmarshaller;

import com.jaldeza.odata.api.ODataException;
import com.jaldeza.odata.api.service.ODataRequestContext;

/**
 * Reads the body of a request. The service asks each unmarshaller for its {@link #score} and uses the highest.
 */
public interface ODataUnmarshaller {

    /**
     * How well this unmarshaller reads the request; 0 means not at all.
     */
    int score(ODataRequestContext requestContext);

    Object unmarshall(ODataRequestContext requestContext) throws ODataException;
}
