package com.jaldeza.web.api.dynamic;

import java.util.Map;

/**
 * Ids may be ints or strings, and each form exists with or without a parameter map.
 */
public interface WebComponentPresentationAssembler {

    public String getContent(final int publicationId, final int componentId);

    public String getContent(final int publicationId, final int componentId, final Map<String, String> parameters);

    public String getContent(final String publicationId, final String componentId, final Map<String, String> parameters);

    public String getContent(final String publicationId, final String componentId);
}
