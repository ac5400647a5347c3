/*
 * Resolves publication mappings and publication URLs through two content-service function imports
 * on the shared content client. getPublicationMapping quotes the URL and turns an OData client
 * runtime error into a ConfigurationException. getPublicationUrls sends the numeric id unquoted
 * and turns a missing entity into an empty list. The class holds no state.
 */
package com.jaldeza.web.api.dynamic;

import com.jaldeza.odata.client.FunctionImportClientQuery;
import com.jaldeza.odata.client.api.exception.ODataClientRuntimeException;
import com.jaldeza.web.api.dynamic.mapping.PublicationMapping;
import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.jaldeza.web.content.client.util.ContentServiceClientUtil;
import com.jaldeza.web.content.odata.model.PublicationMappingImpl;
import com.jaldeza.web.content.odata.model.PublicationUrls;
import com.telmerex.configuration.ConfigurationException;

import java.util.ArrayList;
import java.util.List;

public class DynamicMappingsRetrieverImpl implements DynamicMappingsRetriever {

    @Override
    public PublicationMapping getPublicationMapping(String url) throws ConfigurationException {
        PublicationMapping publicationMapping;
        try {
            publicationMapping = ContentClientProvider.getInstance().getContentClient().getEntity(PublicationMappingImpl.class.getName(),
                    new FunctionImportClientQuery.Builder().withEntityType(PublicationMappingImpl.class).withFunctionName("GetPublicationMappingsFunctionImport")
                            .withFunctionParameter("Url", ContentServiceClientUtil.encloseWithinQuotes(url)).build());
        } catch (ODataClientRuntimeException e) {
            throw new ConfigurationException("Can't resolve publication from given URL: " + url);
        }
        // A null from the client is returned as is, since only runtime exceptions become a
        // ConfigurationException.
        return publicationMapping;
    }

    @Override
    public List<String> getPublicationUrls(int publicationId) throws ConfigurationException {
        // Client exceptions are not caught here and propagate unchanged, unlike in
        // getPublicationMapping.
        PublicationUrls publicationUrls = ContentClientProvider.getInstance().getContentClient().getEntity(PublicationUrls.class.getName(),
                new FunctionImportClientQuery.Builder().withEntityType(PublicationUrls.class).withFunctionName("GetPublicationUrlsFunctionImport")
                        .withFunctionParameter("PublicationId", "" + publicationId).build());
        if (publicationUrls != null) {
            return publicationUrls.getPublicationUrls();
        } else {
            // Each call without a result gets a new, mutable empty list.
            return new ArrayList<>();
        }
    }
}
