/*
 * Supplies the candidate unmarshallers whose scores decide which one reads a request.
 */
package com.jaldeza.odata.api.unmarshaller;

import java.util.List;

/**
 * Gives the unmarshallers a service chooses from.
 */
public interface UnmarshallerFactory {

    List<ODataUnmarshaller> getUnmarshallers();
}
