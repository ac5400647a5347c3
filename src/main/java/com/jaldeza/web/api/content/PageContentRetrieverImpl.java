/*
 * Fetches a page's stored content from the content service and wraps it as character data. Both
 * public entry points end in getCharacterData, and the URI form first parses the string into
 * publication and item ids. Each returns null when the URI cannot be parsed or the service finds
 * no page.
 */
package com.jaldeza.web.api.content;

import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.jaldeza.web.content.client.impl.ODataV2ClientQuery;
import com.jaldeza.web.content.client.odata.v2.edm.PageContent;
import com.telmerex.data.CharacterData;
import com.telmerex.data.CharacterDataString;
import com.telmerex.util.CMURI;

import java.text.ParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PageContentRetrieverImpl implements PageContentRetriever {

    private static final Logger LOG = LoggerFactory.getLogger(PageContentRetrieverImpl.class);

    @Override
    public CharacterData getPageContent(int publicationId, int pageId) {
        return this.getCharacterData(publicationId, pageId);
    }

    @Override
    public CharacterData getPageContent(String pageCMUri) {
        try {
            CMURI parsedPageURI = new CMURI(pageCMUri);
            return getPageContent(parsedPageURI.getPublicationId(), parsedPageURI.getItemId());
        } catch (ParseException e) {
            LOG.error("Unable to parse the given pageURI.", e);
        }
        return null;
    }

    private CharacterData getCharacterData(int publicationId, int pageId) {
        LOG.debug("Getting page contents from content-service");

        // Ids are sent as decimal strings, so page 42 in publication 5 gives PageId "42" and
        // PublicationId "5". RenderContent is fixed to "false" on every call.
        PageContent pageContent = ContentClientProvider.getInstance().getContentClient()
                .getEntity(PageContent.class.getName(), new ODataV2ClientQuery.Builder()
                .withEntityType(PageContent.class)
                .withEntityParameterMap("PageId", "" + pageId)
                .withEntityParameterMap("PublicationId", "" + publicationId)
                .withEntityParameterMap("RenderContent", "false")
                .build());

        if (pageContent != null) {
            // Namespace, publication, page id, content and charset are copied straight from the
            // returned entity.
            return new CharacterDataString(pageContent.getNamespaceId(),
                                           pageContent.getPublicationId(),
                                           pageContent.getPageId(),
                                           pageContent.getContent(),
                                           pageContent.getCharSet());
        }

        LOG.debug("Could not create characterData, pageContent was null");
        return null;
    }
}
