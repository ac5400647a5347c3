package com.jaldeza.web.api.linking;

import com.jaldeza.odata.client.FunctionImportClientQuery;
import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.jaldeza.web.content.client.util.ContentServiceClientUtil;
import com.jaldeza.web.linking.LinkImpl;
import com.telmerex.TCDItemTypes;
import com.telmerex.util.CMURI;

import java.text.ParseException;

/**
 * PageLinkImpl - A Java class to create links to pages.
 *
 */
public class PageLinkImpl extends AbstractLink implements PageLink {
    private static final org.slf4j.Logger LOG = AbstractLink.LOG;

    /**
     * Function-import name passed to the content service for every page link built by this class.
     */
    private static final String GET_PAGE_LINK_FUNCTION_IMPORT = "GetPageLinkFunctionImport";

    /**
     * Create a PageLinkImpl object with the specified publicationId.
     *
     * @param publicationId The publicationId of the current session, used for building links.
     */
    public PageLinkImpl(final int publicationId) {
        super(publicationId);
    }

    /**
     * Create a PageLinkImpl object with the specified publicationURI.
     *
     * @param publicationURI The publication URI for the current session, used for building links.
     */
    public PageLinkImpl(final String publicationURI) {
        super(publicationURI);
    }

    /**
     * Create a link to the specified page, using your currently active publication.
     *
     * @param targetPageId        The ID of the page to link to.
     * @param anchor              Anchor to append to the generated URL
     * @param linkTagAttributes   Any additional tag attributes to output in the link tag.
     * @param linkText            Text to use as link text if the link cannot be resolved
     * @param showTextOnFail      if set, show the text parameter if the link cannot be resolved.
     * @param parameters          The parameters to be added to the URL of the generated link.
     * @return the link.
     */
    public Link getLink(final int targetPageId, final String anchor, final String linkTagAttributes, final String linkText,
                        final boolean showTextOnFail, final String parameters) {
        return callGetPageLinkFunction(targetPageId, null, anchor, linkTagAttributes, linkText, showTextOnFail, parameters);
    }

    /**
     * Create a link to the specified page, using your currently active publication.
     *
     * @param targetPageURI       URI of the page to link to.
     * @param targetURL           The URL of the page to link to.
     * @param anchor              Anchor to append to the generated URL
     * @param linkTagAttributes   Any additional tag attributes to output in the link tag.
     * @param linkText            Text to use as link text if the link cannot be resolved
     * @param showTextOnFail      if set, show the text parameter if the link cannot be resolved.
     * @param parameters          The parameters to be added to the URL of the generated link.
     * @return the link.
     */
    public Link getLink(final String targetPageURI, final String targetURL, final String anchor, final String linkTagAttributes,
                        final String linkText, final boolean showTextOnFail, final String parameters) {
        // -1 stays in place when the URI is unparsable or not a page, and unlike the component
        // links the call still goes to the service with -1, together with targetURL, so the
        // service decides how to resolve it.
        int targetPageId = -1;
        try {
            CMURI uri = new CMURI(targetPageURI);
            // 64 is the page item type
            if (uri.getItemType() == TCDItemTypes.PAGE) {
                targetPageId = uri.getItemId();
            } else {
                LOG.error("TargetPageURI: " + targetPageURI + " parameter has an incorrect item type.");
            }
        } catch (ParseException e) {
            LOG.error("A ParseException occurred in getLink for URI: " + targetPageURI, e);
        }

        return callGetPageLinkFunction(targetPageId, targetURL, anchor, linkTagAttributes, linkText, showTextOnFail, parameters);
    }

    /**
     * Single point where every page-link overload reaches the content service. A null targetURL or
     * parameters value is passed on to the quoting helpers unchanged.
     */
    private Link callGetPageLinkFunction(final int targetPageId, final String targetURL, final String anchor, final String linkTagAttributes,
                                         final String linkText, final boolean showTextOnFail, final String parameters) {
        // The argument list holds parameters twice against seven placeholders, so the extra value
        // does not appear in the message.
        LOG.debug("Getting link for targetPageId-{}, targetURL-{}, anchor-{}, linkTagAttributes-{} linkText-{}, showTextOnFail-{}, parameters-{} ",
                targetPageId, targetURL, anchor, linkTagAttributes, linkText, showTextOnFail, parameters, parameters);
        Link link;
        // The target URL, anchor, attributes, link text and URL parameters are encoded because
        // they may hold arbitrary text.
        link = ContentClientProvider.getInstance().getContentClient().getEntity(LinkImpl.class.getName(),
                new FunctionImportClientQuery.Builder()
                        .withEntityType(LinkImpl.class)
                        .withFunctionName(GET_PAGE_LINK_FUNCTION_IMPORT)
                        .withFunctionParameter("PublicationId", ContentServiceClientUtil.encloseWithinQuotes(getPublicationId()))
                        .withFunctionParameter("TargetPageId", ContentServiceClientUtil.encloseWithinQuotes(targetPageId))
                        .withFunctionParameter("TargetPageUrl", ContentServiceClientUtil.encloseWithinQuotesEncoded(targetURL))
                        .withFunctionParameter("Anchor", ContentServiceClientUtil.encloseWithinQuotesEncoded(anchor))
                        .withFunctionParameter("LinkTagAttributes", ContentServiceClientUtil.encloseWithinQuotesEncoded(linkTagAttributes))
                        .withFunctionParameter("LinkText", ContentServiceClientUtil.encloseWithinQuotesEncoded(linkText))
                        .withFunctionParameter("ShowTextOnFail", ContentServiceClientUtil.encloseWithinQuotes(showTextOnFail))
                        .withFunctionParameter("Parameters", ContentServiceClientUtil.encloseWithinQuotesEncoded(parameters))
                        .build());

        // Re-applies the service URL through the setter so the setter's handling also covers the
        // deserialized value.
        link.setURL(link.getURL());

        return link;
    }

    /**
     * Create a link to the specified page, using your currently active publication.
     *
     * @param targetPageId        The ID of the page to link to.
     * @return the link.
     */
    public Link getLink(final int targetPageId) {
        // Shortcut with no anchor, attributes or URL parameters, empty link text and
        // showTextOnFail off, so an unresolved link shows no text.
        return getLink(targetPageId, null, null, "", false, null);
    }

    /**
     * Create a link to the specified page, using your currently active publication.
     *
     * @param targetPageURI       URI of the page to link to.
     * @return the link.
     */
    public Link getLink(final String targetPageURI) {
        // Same defaults as the id shortcut; the URI is parsed by the six-argument URI overload.
        return getLink(targetPageURI, null, null, "", false, null);
    }

    /**
     * Create a link to the specified page, using your currently active publication.
     *
     * @param targetPageId        The ID of the page to link to.
     * @param anchor              Anchor to append to the generated URL
     * @param linkTagAttributes   Any additional tag attributes to output in the link tag.
     * @param linkText            Text to use as link text if the link cannot be resolved
     * @param showTextOnFail      if set, show the text parameter if the link cannot be resolved.
     * @return the link.
     */
    public Link getLink(final int targetPageId, final String anchor, final String linkTagAttributes, final String linkText,
                        final boolean showTextOnFail) {
        // A null parameters value means no extra URL parameters are sent.
        return getLink(targetPageId, anchor, linkTagAttributes, linkText, showTextOnFail, null);
    }

    /**
     * Create a link to the specified page, using your currently active publication.
     *
     * @param targetPageURI       URI of the page to link to.
     * @param anchor              Anchor to append to the generated URL
     * @param linkTagAttributes   Any additional tag attributes to output in the link tag.
     * @param linkText            Text to use as link text if the link cannot be resolved
     * @param showTextOnFail      if set, show the text parameter if the link cannot be resolved.
     * @param parameters          The parameters to be added to the URL of the generated link.
     * @return the link.
     */
    public Link getLink(final String targetPageURI, final String anchor, final String linkTagAttributes, final String linkText,
                        final boolean showTextOnFail, final String parameters) {
        // Same parsing as the targetURL overload, but no target URL is forwarded, so with an id of
        // -1 the service has no other way to find the page.
        int targetPageId = -1;
        try {
            CMURI uri = new CMURI(targetPageURI);
            // 64 is the page item type
            if (uri.getItemType() == TCDItemTypes.PAGE) {
                targetPageId = uri.getItemId();
            } else {
                LOG.error("TargetPageURI parameter has an incorrect item type: " + targetPageURI);
            }
        } catch (ParseException e) {
            LOG.error("A ParseException occurred in getLink for URI: " + targetPageURI, e);
        }
        // Goes through the public id overload, which passes a null targetURL to the service.
        return getLink(targetPageId, anchor, linkTagAttributes, linkText, showTextOnFail, parameters);
    }

    /**
     * Create a link to the specified page, using your currently active publication.
     *
     * @param targetPageURI       URI of the page to link to.
     * @param anchor              Anchor to append to the generated URL
     * @param linkTagAttributes   Any additional tag attributes to output in the link tag.
     * @param linkText            Text to use as link text if the link cannot be resolved
     * @param showTextOnFail      if set, show the text parameter if the link cannot be resolved.
     * @return the link.
     */
    public Link getLink(final String targetPageURI, final String anchor, final String linkTagAttributes, final String linkText,
                        final boolean showTextOnFail) {
        // Keeps the URI overloads consistent by forwarding a null parameters value.
        return getLink(targetPageURI, anchor, linkTagAttributes, linkText, showTextOnFail, null);
    }

    /**
     * Create a link to the specified page, using your currently active publication.
     *
     * @param targetPageId        The ID of the page to link to.
     * @param anchor              Anchor to append to the generated URL
     * @param linkTagAttributes   Any additional tag attributes to output in the link tag.
     * @param linkText            Text to use as link text if the link cannot be resolved
     * @param showTextOnFail      if set, show the text parameter if the link cannot be resolved.
     * @return the link as a string.
     */
    public String getLinkAsString(final int targetPageId, final String anchor, final String linkTagAttributes, final String linkText,
                                  final boolean showTextOnFail) {
        // Forwards with no URL parameters; the string form comes from the link's toString().
        return getLinkAsString(targetPageId, anchor, linkTagAttributes, linkText, showTextOnFail, null);
    }

    /**
     * Create a link to the specified page, using your currently active publication.
     *
     * @param targetPageId        The ID of the page to link to.
     * @param anchor              Anchor to append to the generated URL
     * @param linkTagAttributes   Any additional tag attributes to output in the link tag.
     * @param linkText            Text to use as link text if the link cannot be resolved
     * @param showTextOnFail      if set, show the text parameter if the link cannot be resolved.
     * @param parameters          The parameters to be added to the URL of the generated link.
     * @return the link as a string.
     */
    public String getLinkAsString(final int targetPageId, final String anchor, final String linkTagAttributes, final String linkText,
                                  final boolean showTextOnFail, final String parameters) {
        // The page overloads have no local fallback, so a null result from the content client
        // would throw NullPointerException here.
        return getLink(targetPageId, anchor, linkTagAttributes, linkText, showTextOnFail, parameters).toString();
    }

    /**
     * Create a link to the specified page, using your currently active publication.
     *
     * @param targetPageURI       URI of the page to link to.
     * @param anchor              Anchor to append to the generated URL
     * @param linkTagAttributes   Any additional tag attributes to output in the link tag.
     * @param linkText            Text to use as link text if the link cannot be resolved
     * @param showTextOnFail      if set, show the text parameter if the link cannot be resolved.
     * @param parameters          The parameters to be added to the URL of the generated link.
     * @return the link as a string.
     */
    public String getLinkAsString(final String targetPageURI, final String anchor, final String linkTagAttributes, final String linkText,
                                  final boolean showTextOnFail, final String parameters) {
        // URI parsing failures still reach the service with id -1, and the returned link is
        // rendered as given.
        return getLink(targetPageURI, anchor, linkTagAttributes, linkText, showTextOnFail, parameters).toString();
    }

    /**
     * Create a link to the specified page, using your currently active publication.
     *
     * @param targetPageURI       URI of the page to link to.
     * @param anchor              Anchor to append to the generated URL
     * @param linkTagAttributes   Any additional tag attributes to output in the link tag.
     * @param linkText            Text to use as link text if the link cannot be resolved
     * @param showTextOnFail      if set, show the text parameter if the link cannot be resolved.
     * @return the link as a string.
     */
    public String getLinkAsString(final String targetPageURI, final String anchor, final String linkTagAttributes, final String linkText,
                                  final boolean showTextOnFail) {
        // Same as the six-argument URI string form without URL parameters.
        return getLinkAsString(targetPageURI, anchor, linkTagAttributes, linkText, showTextOnFail, null);
    }

}
