/*
 * Returns a component presentation's content as a String for a component and template pair, given
 * as int ids or URI strings, each form with or without a map of string parameters.
 */
package com.jaldeza.web.api.dynamic;

import java.util.Map;

public interface WebComponentPresentationAssembler {

    public String getContent(final int componentId, final int componentTemplateId);

    public String getContent(final int componentId, final int componentTemplateId, final Map<String, String> parameters);

    public String getContent(final String componentURI, final String componentTemplateURI, final Map<String, String> parameters);

    public String getContent(final String componentURI, final String componentTemplateURI);
}
