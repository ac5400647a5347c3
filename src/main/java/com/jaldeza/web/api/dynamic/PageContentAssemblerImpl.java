package com.jaldeza.web.api.dynamic;

import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.jaldeza.web.content.client.impl.ODataV2ClientQuery;
import com.jaldeza.web.content.client.odata.v2.edm.PageContent;
import com.telmerex.util.CMURI;

import java.text.ParseException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PageContentAssemblerImpl implements PageContentAssembler {

    private static final Logger LOG = LoggerFactory.getLogger(PageContentAssemblerImpl.class);

    /**
     * Retrieves content for a {@link PageContent} entity with a certain page URI.
     *
     * @param pageURI The {@link String} representation of the {@link com.telmerex.util.CMURI URI} of the requested {@link Page}.
     * @return A {@link String} containing the content of the requested Page.
     */
    @Override
    public String getContent(String pageURI) {
        // A null variable map is passed on, so no extra query parameters are added.
        return getContent(pageURI, null);
    }

    /**
     * Retrieves content for a {@link PageContent} entity with a certain page URI. Along with the pageURI variables
     * can also be put to the OData query.
     *
     * @param pageURI   The {@link String} representation of the {@link com.telmerex.util.CMURI URI} of the requested {@link Page}.
     * @param variables A {@link Map} containing all query string parameters which will be used in the OData query call.
     * @return A {@link String} containing the content of the requested Page.
     */
    @Override
    public String getContent(String pageURI, Map<String, String> variables) {
        int pageId;
        int pubId;

        // Both ids come from the one URI. A malformed URI is logged and gives "", the same value
        // returned when no page content exists.
        try {
            CMURI pURI = new CMURI(pageURI);
            pageId = pURI.getItemId();
            pubId = pURI.getPublicationId();
            return getContent(pubId, pageId, variables);
        } catch (ParseException e) {
            LOG.error("PagePresentationAssembler:getContent(String, String) got invalid uri's as parameter, returning \"\"");
            return "";
        }
    }

    /**
     * Retrieves content for a {@link PageContent} entity with a certain page id and publication id.
     *
     * @param publicationId Numeric value of the publication id where resides the requested {@link Page}.
     * @param pageId        Numeric value of the page id of the requested {@link Page}.
     * @return A {@link String} containing the content of the requested Page.
     */
    @Override
    public String getContent(int publicationId, int pageId) {
        return getContent(publicationId, pageId, null);
    }

    /**
     * Retrieves content for a {@link PageContent} entity with a certain page id and publication id. Along wit that
     * ability to also pass query string parameters.
     *
     * @param publicationId Numeric value of the publication id where resides the requested {@link Page}.
     * @param pageId        Numeric value of the page id of the requested {@link Page}.
     * @param variables     A {@link Map} containing all query string parameters which will be used in the OData query call.
     * @return A {@link String} containing the content of the requested page.
     */
    @Override
    public String getContent(int publicationId, int pageId, Map<String, String> variables) {
        PageContent content =
                ContentClientProvider.getInstance().getContentClient().getEntity(PageContent.class.getName(),
                        new ODataV2ClientQuery.Builder().withEntityType(PageContent.class)
                                .withEntityParameterMap("PageId", "" + pageId)
                                .withEntityParameterMap("PublicationId", "" + publicationId)
                                .addQueryParameters(variables)
                                .build());
        if (content != null) {
            return content.getContent();
        }
        return "";
    }
}
