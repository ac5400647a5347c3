/*
 * Returns a page's content as a String, addressed by URI or by publication and page ids,
 * optionally with a map of string parameters.
 */
package com.jaldeza.web.api.dynamic;

import java.util.Map;

public interface PageContentAssembler {

    public String getContent(final String pageURI);

    public String getContent(final String pageURI, final Map<String, String> parameters);

    public String getContent(final int publicationId, final int pageId);

    public String getContent(final int publicationId, final int pageId, final Map<String, String> parameters);
}
