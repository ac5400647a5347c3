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
 * DynamicComponentLinkImpl - A Java class to create dynamic links to components.
 *
 */
public class DynamicComponentLinkImpl extends AbstractLink implements DynamicComponentLink {

    private static final Logger LOG = LoggerFactory.getLogger(DynamicComponentLinkImpl.class);

    private static final String GET_DYNAMIC_COMPONENT_LINK_FUNCTION_IMPORT = "GetDynamicComponentLinkFunctionImport";

    /**
     * Create a DynamicComponentLinkImpl object with the specified publicationId.
     *
     * @param publicationId The publicationId of the current session, used for building links.
     */
    public DynamicComponentLinkImpl(final int publicationId) {
        super(publicationId);
    }

    /**
     * Create a DynamicComponentLinkImpl object with the specified publicationURI.
     *
     * @param publicationURI The publication URI for the current session, used for building links.
     */
    public DynamicComponentLinkImpl(final String publicationURI) {
        super(publicationURI);
    }

    /**
     * Create a link from the specified page to the specified component, using the URL format for the specified template.
     *
     * @param targetPageId         The ID of the page to link to.
     * @param targetComponentId    The ID of the component to link to.
     * @param targetTemplateId     The ID of the template to link to.
     * @param linkTagAttributes    Any additional tag attributes to output in the link tag.
     * @param linkText             Text to use as link text if the link cannot be resolved
     * @param showTextOnFail       if set, show the text parameter if the link cannot be resolved.
     * @return the link.
     */
    public Link getLink(final int targetPageId, final int targetComponentId, final int targetTemplateId, final String linkTagAttributes,
                        final String linkText, final boolean showTextOnFail) {
        // Link text and tag attributes are written to the debug log verbatim.
        LOG.debug("Getting link for targetPageId-{}, targetComponentId-{}, targetTemplateId-{} linkTagAttributes-{}, linkText-{}, showTextOnFail-{} ",
                targetPageId, targetComponentId, targetTemplateId, linkTagAttributes, linkText, showTextOnFail);
        Link link;
        // The service builds the link; a numeric id is only passed through quoted, while free text
        // (tag attributes, link text) goes through the encoded quoting so that quotes or special
        // characters in it cannot break the function-import call.
        link = ContentClientProvider.getInstance().getContentClient().getEntity(LinkImpl.class.getName(),
                new FunctionImportClientQuery.Builder()
                        .withEntityType(LinkImpl.class)
                        .withFunctionName(GET_DYNAMIC_COMPONENT_LINK_FUNCTION_IMPORT)
                        .withFunctionParameter("PublicationId", ContentServiceClientUtil.encloseWithinQuotes(getPublicationId()))
                        .withFunctionParameter("TargetPageId", ContentServiceClientUtil.encloseWithinQuotes(targetPageId))
                        .withFunctionParameter("TargetComponentId", ContentServiceClientUtil.encloseWithinQuotes(targetComponentId))
                        .withFunctionParameter("TargetTemplateId", ContentServiceClientUtil.encloseWithinQuotes(targetTemplateId))
                        .withFunctionParameter("LinkTagAttributes", ContentServiceClientUtil.encloseWithinQuotesEncoded(linkTagAttributes))
                        .withFunctionParameter("LinkText", ContentServiceClientUtil.encloseWithinQuotesEncoded(linkText))
                        .withFunctionParameter("ShowTextOnFail", ContentServiceClientUtil.encloseWithinQuotes(showTextOnFail))
                        .build());

        // Reads the URL back and stores it again through the setter, so whatever processing the
        // setter applies runs on the service-supplied value too; removing this line returns the
        // URL exactly as deserialized.
        link.setURL(link.getURL());

        return link;
    }

    /**
     * Create a link from the specified page to the specified component, using the URL format for the specified template.
     *
     * @param targetPageURI       URI of the page to link to.
     * @param targetComponentURI  URI of the component to link to.
     * @param targetTemplateURI   URI of the template to link to.
     * @param linkTagAttributes   Any additional tag attributes to output in the link tag.
     * @param linkText            Text to use as link text if the link cannot be resolved
     * @param showTextOnFail      if set, show the text parameter if the link cannot be resolved.
     * @return the link.
     */
    public Link getLink(final String targetPageURI, final String targetComponentURI, final String targetTemplateURI,
                        final String linkTagAttributes, final String linkText, final boolean showTextOnFail) {
        Link link = null;
        try {
            // -1 marks an id that could not be taken from its URI; all three must be set before
            // the service is called.
            int pageId = -1;
            int componentId = -1;
            int templateId = -1;

            // item types: 64 = page, 16 = component, 32 = template
            CMURI itemURI = new CMURI(targetPageURI);
            // Each URI is checked against its expected item type: 64 for the page, 16 for the
            // component, 32 for the template. A URI of the wrong type is logged and leaves its id
            // at -1 instead of failing the call.
            if (itemURI.getItemType() == TCDItemTypes.PAGE) {
                pageId = itemURI.getItemId();
            } else {
                LOG.error("DynamicComponentLink.getLink: sourcePageURI parameter has an incorrect item type");
            }

            itemURI = new CMURI(targetComponentURI);
            if (itemURI.getItemType() == TCDItemTypes.COMPONENT) {
                componentId = itemURI.getItemId();
            } else {
                LOG.error("DynamicComponentLink.getLink: targetComponentURI parameter has an incorrect item type");
            }

            itemURI = new CMURI(targetTemplateURI);
            if (itemURI.getItemType() == TCDItemTypes.COMPONENT_TEMPLATE) {
                templateId = itemURI.getItemId();
            } else {
                LOG.error("DynamicComponentLink.getLink: targetTemplateURI parameter has an incorrect item type");
            }

            // With any id still -1 no service call is made, and the fallback link built in the
            // finally block is returned.
            if (pageId != -1 && componentId != -1 && templateId != -1) {
                link = getLink(pageId, componentId, templateId, linkTagAttributes, linkText, showTextOnFail);
            }
        } catch (ParseException e) {
            LOG.error("A ParseException occurred in getLink", e);
        } finally {
            // Runs on every exit path, so this method never returns null: an unresolved link
            // becomes a LinkImpl with an empty URL that carries the caller's link text, attributes
            // and showTextOnFail, so the text can still be shown.
            if (link == null) {
                link = new LinkImpl(null, "", null, null, linkText, linkTagAttributes, showTextOnFail);
            }
        }
        return link;
    }

    /**
     * Create a link from the specified page to the specified component, using the URL format for the specified template.
     *
     * @param targetPageURI       URI of the page to link to.
     * @param targetComponentURI  URI of the component to link to.
     * @param targetTemplateURI   URI of the template to link to.
     * @param linkTagAttributes   Any additional tag attributes to output in the link tag.
     * @param linkText            Text to use as link text if the link cannot be resolved
     * @param showTextOnFail      if set, show the text parameter if the link cannot be resolved.
     * @return the link as a string.
     */
    public String getLinkAsString(final String targetPageURI, final String targetComponentURI, final String targetTemplateURI,
                                  final String linkTagAttributes, final String linkText, final boolean showTextOnFail) {
        // Inherits the non-null fallback of the URI overload, so toString() here cannot hit a null
        // link from that path.
        return getLink(targetPageURI, targetComponentURI, targetTemplateURI, linkTagAttributes, linkText, showTextOnFail).toString();
    }

    /**
     * Create a link from the specified page to the specified component, using the URL format for the specified template.
     *
     * @param targetPageId         The ID of the page to link to.
     * @param targetComponentId    The ID of the component to link to.
     * @param targetTemplateId     The ID of the template to link to.
     * @param linkTagAttributes    Any additional tag attributes to output in the link tag.
     * @param linkText             Text to use as link text if the link cannot be resolved
     * @param showTextOnFail       if set, show the text parameter if the link cannot be resolved.
     * @return the link as a string.
     */
    public String getLinkAsString(final int targetPageId, final int targetComponentId, final int targetTemplateId,
                                  final String linkTagAttributes, final String linkText, final boolean showTextOnFail) {
        // Calls the id overload directly, so there is no fallback link here; whatever the content
        // client returns is used as is.
        return getLink(targetPageId, targetComponentId, targetTemplateId, linkTagAttributes, linkText, showTextOnFail).toString();
    }

}
