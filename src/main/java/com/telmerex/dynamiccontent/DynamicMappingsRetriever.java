/*
 * Wraps a library mappings retriever, created once in the constructor, and delegates both lookups
 * to it. URL lookups are converted into the local PublicationMapping, while publication URL lists
 * are returned as the library gives them.
 */
package com.telmerex.dynamiccontent;

import com.jaldeza.web.api.dynamic.DynamicMappingsRetrieverImpl;
import com.telmerex.configuration.ConfigurationException;
import com.telmerex.dynamiccontent.publication.PublicationMapping;

import java.util.List;

public class DynamicMappingsRetriever {
	private com.jaldeza.web.api.dynamic.DynamicMappingsRetriever cDaaSMappingsRetriever;

	public DynamicMappingsRetriever() {
		cDaaSMappingsRetriever = new DynamicMappingsRetrieverImpl();
	}

	public PublicationMapping getPublicationMapping(String url) throws ConfigurationException {
		// The library result is copied field by field into the local immutable PublicationMapping.
		return new PublicationMapping(cDaaSMappingsRetriever.getPublicationMapping(url));
	}

	public List<String> getPublicationUrls(int publicationId) throws ConfigurationException {
		return cDaaSMappingsRetriever.getPublicationUrls(publicationId);
	}
}
