/*
 * Makes every inherited OData entity call send request properties built from the token last passed
 * to updateToken. Call updateToken before any fetch, create, update or delete; until then the
 * stored map is null and that null is what the parent methods receive.
 */
package com.jaldeza.web.discovery.registration;

import com.jaldeza.odata.client.DefaultODataClient;
import com.jaldeza.odata.client.URLConnectionRequestPropertiesBuilder;
import com.jaldeza.odata.client.api.ODataClientQuery;
import com.jaldeza.odata.client.api.model.ODataIdAwareEntity;

import java.util.List;
import java.util.Map;

/**
 * OData client that sends the current access token with every request.
 */
public class SecuredODataClient extends DefaultODataClient {

    /**
     * Replaced as a whole on each updateToken and read by all five entity methods, so a new token
     * applies to every later call on this instance.
     */
    private Map<String, String> requestProperties;

    /**
     * Update the OAuth token being used for the subsequent calls.
     *
     * @param oauthToken the OAuth token
     */
    public void updateToken(final String oauthToken) {
        requestProperties = new URLConnectionRequestPropertiesBuilder().withAccessToken(oauthToken).build();
    }

    /**
     * Each method below drops the parent's properties argument and supplies the stored map in its
     * place.
     */
    public Object getEntity(final ODataClientQuery query) {
        return super.getEntity(requestProperties, query);
    }

    public List<?> getEntities(final ODataClientQuery query) {
        return super.getEntities(requestProperties, query);
    }

    public Object createEntity(final Object entity) {
        return super.createEntity(requestProperties, entity);
    }

    public Object updateEntity(final ODataIdAwareEntity entity) {
        return super.updateEntity(requestProperties, entity);
    }

    public void deleteEntity(final ODataIdAwareEntity entity) {
        super.deleteEntity(requestProperties, entity);
    }

}
