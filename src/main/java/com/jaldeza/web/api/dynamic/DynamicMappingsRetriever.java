package com.jaldeza.web.api.dynamic;

import com.jaldeza.web.api.dynamic.mapping.PublicationMapping;
import com.telmerex.configuration.ConfigurationException;

import java.util.List;

public interface DynamicMappingsRetriever
{

    /**
     * Takes the publication id as a String, while getPublicationUrls takes an int. Both may throw
     * ConfigurationException.
     */
    public PublicationMapping getPublicationMapping(final String url) throws ConfigurationException;

    /**
     * Retrieves publication URLs associated with a specific publication
     *
     * @param publicationId id of the publication to retrieve URL mappings for
     * @return List of URLs for Publication
     * @throws ConfigurationException
     */
    public List<String> getPublicationUrls(final int publicationId) throws ConfigurationException;
}
