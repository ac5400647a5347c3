/*
 * Fetches a page's character data by publication and page id or by a URI string.
 */
package com.jaldeza.web.api.content;

import com.telmerex.data.CharacterData;

public interface PageContentRetriever
{
    public CharacterData getPageContent(final int publicationId, final int pageId);

    public CharacterData getPageContent(final String uri);
}
