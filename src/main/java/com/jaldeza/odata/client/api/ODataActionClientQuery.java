package com.jaldeza.odata.client.api;

/**
 * An action call: {@link #getQuery()} is the action's URL part, posted with {@link #getActionRequestBody()}.
 */
public interface ODataActionClientQuery extends ODataClientQuery {

    /**
     * The JSON body of the call: an object of the parameters.
     */
    String getActionRequestBody();
}
