/*
 * Resolves links to a target component within the publication held by AbstractLink by calling the
 * content service's component-link function import. The URI overloads parse each CMURI, check its
 * item type and hand off to the id-based getLink, which performs the remote query. The
 * getLinkAsString overloads render the resulting link with toString. The one-argument overloads
 * supply fixed source page and template values, empty link text and false flags.
 */
package com.jaldeza.web.api.linking;

import com.jaldeza.odata.client.FunctionImportClientQuery;
import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.jaldeza.web.content.client.util.ContentServiceClientUtil;
import com.jaldeza.web.linking.LinkImpl;
import com.telmerex.TCDItemTypes;
import com.telmerex.util.CMURI;

import java.text.ParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Link implementation for a target component.
 * The link is retrieved from the content service through the GetComponentLinkFunctionImport function.
 */

public class ComponentLinkImpl extends AbstractLink implements ComponentLink {

    /**
     * Log entries from this class are written under the AbstractLink logger name.
     */
    private static final Logger LOG = LoggerFactory.getLogger(AbstractLink.class);
    private static final String GET_COMPONENT_LINK_FUNCTION_IMPORT = "GetComponentLinkFunctionImport";

    public ComponentLinkImpl(int publicationId) {
        super(publicationId);
    }

    public ComponentLinkImpl(String publicationURI) {
        super(publicationURI);
    }

    @Override
    public Link getLink(String sourcePageURI, String targetComponentURI, String excludeTemplateURI,
                        String linkTagAttributes, String linkText, boolean showTextOnFail, boolean showAnchor) {
        try {
            // A ParseException from any of the three URIs skips the service call entirely and ends
            // in the fallback link built at the end of the method.
            CMURI parsedSourcePageURI = new CMURI(sourcePageURI);
            CMURI parsedTargetComponentURI = new CMURI(targetComponentURI);
            CMURI parsedExcludeTemplateURI = new CMURI(excludeTemplateURI);

            // An item of an unexpected type maps to -1 here; for example a component URI given as
            // the source page gives pageId -1.
            int pageId = parsedSourcePageURI.getItemType() == TCDItemTypes.PAGE ? parsedSourcePageURI.getItemId() : -1;
            int componentId = parsedTargetComponentURI.getItemType() == TCDItemTypes.COMPONENT ? parsedTargetComponentURI.getItemId() : -1;
            int templateId = parsedExcludeTemplateURI.getItemType() == TCDItemTypes.COMPONENT_TEMPLATE ? parsedExcludeTemplateURI.getItemId() : -1;

            // A URI equal to CMURI.NULL_URI maps to 0 regardless of its type, so it passes the -1
            // check below and is sent to the service as 0.
            pageId = parsedSourcePageURI.equals(CMURI.NULL_URI) ? 0 : pageId;
            componentId = parsedTargetComponentURI.equals(CMURI.NULL_URI) ? 0 : componentId;
            templateId = parsedExcludeTemplateURI.equals(CMURI.NULL_URI) ? 0 : templateId;

            // The service is queried only when all three URIs had the expected type or were null
            // URIs; otherwise control falls through to the fallback.
            if (pageId != -1 && componentId != -1 && templateId != -1) {
                return getLink(pageId, componentId, templateId, linkTagAttributes, linkText, showTextOnFail,
                        showAnchor);
            }
        } catch (ParseException e) {
            LOG.error("A ParseException occurred in getLink method: " + e.getMessage(), e);
        }
        // The fallback carries the raw target component URI, link text, tag attributes and
        // show-text flag, with its first three arguments null, so callers get a Link object
        // instead of null.
        return new LinkImpl(null, null, null, targetComponentURI, linkText, linkTagAttributes, showTextOnFail);
    }

    @Override
    public Link getLink(int sourcePageId, int targetComponentId, int excludeComponentTemplateId,
                        String linkTagAttributes, String linkText, boolean showTextOnFail, boolean addAnchor) {
        LOG.debug("Getting link for sourcePageId-{}, targetComponentId-{}, excludeComponentTemplateId-{} linkTagAttributes-{}, linkText-{}, showTextOnFail-{}, addAnchor-{} ",
                sourcePageId, targetComponentId, excludeComponentTemplateId, linkTagAttributes, linkText, showTextOnFail, addAnchor);
        // Each argument is sent quoted; tag attributes and link text use the encoded quoting,
        // while the ids, the publication id from AbstractLink and the two flags use plain quoting.
        Link link = ContentClientProvider.getInstance().getContentClient().getEntity(LinkImpl.class.getName(),
                new FunctionImportClientQuery.Builder()
                        .withEntityType(LinkImpl.class)
                        .withFunctionName(GET_COMPONENT_LINK_FUNCTION_IMPORT)
                        .withFunctionParameter("PublicationId",
                                ContentServiceClientUtil.encloseWithinQuotes(getPublicationId()))
                        .withFunctionParameter("SourcePageId",
                                ContentServiceClientUtil.encloseWithinQuotes(sourcePageId))
                        .withFunctionParameter("TargetComponentId",
                                ContentServiceClientUtil.encloseWithinQuotes(targetComponentId))
                        .withFunctionParameter("ExcludeTemplateId",
                                ContentServiceClientUtil.encloseWithinQuotes(excludeComponentTemplateId))
                        .withFunctionParameter("LinkTagAttributes",
                                ContentServiceClientUtil.encloseWithinQuotesEncoded(linkTagAttributes))
                        .withFunctionParameter("LinkText", ContentServiceClientUtil.encloseWithinQuotesEncoded(linkText))
                        .withFunctionParameter("ShowTextOnFail",
                                ContentServiceClientUtil.encloseWithinQuotes(showTextOnFail))
                        .withFunctionParameter("ShowAnchor", ContentServiceClientUtil.encloseWithinQuotes(addAnchor))
                        .build());
        link.setURL(link.getURL());

        return link;
    }

    @Override
    public String getLinkAsString(int sourcePageId, int targetComponentId, int excludeTemplateId,
                                  String linkTagAttributes, String linkText, boolean showTextOnFail) {

        // Same as the seven-argument form with showAnchor false.
        return getLinkAsString(sourcePageId, targetComponentId, excludeTemplateId,
                linkTagAttributes, linkText, showTextOnFail, false);
    }

    @Override
    public String getLinkAsString(int sourcePageId, int targetComponentId, int excludeTemplateId,
                                  String linkTagAttributes, String linkText, boolean showTextOnFail, boolean showAnchor) {
        Link link = getLink(sourcePageId, targetComponentId, excludeTemplateId, linkTagAttributes,
                linkText, showTextOnFail, showAnchor);

        // A null link renders as an empty string.
        return link == null ? "" : link.toString();
    }

    @Override
    public String getLinkAsString(String sourcePageURI, String targetComponentURI, String excludeTemplateURI,
                                  String linkTagAttributes, String linkText, boolean showTextOnFail, boolean showAnchor) {
        Link link = getLink(sourcePageURI, targetComponentURI, excludeTemplateURI,
                linkTagAttributes, linkText, showTextOnFail, showAnchor);

        return link == null ? "" : link.toString();
    }

    @Override
    public String getLinkAsString(String pageURI, String componentURI, String templateURI,
                                  String linkTagAttributes, String linkText, boolean showTextOnFail) {
        // Hands off to the URI overload with showAnchor false, so the URIs are parsed and
        // type-checked there.
        return getLinkAsString(pageURI, componentURI, templateURI,
                linkTagAttributes, linkText, showTextOnFail, false);
    }

    @Override
    public Link getLink(int targetComponentId) {
        // Sends -1 as source page and exclude template ids straight to the service, with null tag
        // attributes, empty link text and both flags false.
        return getLink(-1, targetComponentId, -1, null, "", false, false);
    }

    @Override
    public Link getLink(String targetComponentURI) {
        // Unlike the int overload, this parses and type-checks the target URI first; a parse
        // failure or non-component URI returns the fallback link rather than calling the service.
        return getLink("tcm:0-0-0", targetComponentURI, "tcm:0-0-0", null, "", false, false);
    }

}
