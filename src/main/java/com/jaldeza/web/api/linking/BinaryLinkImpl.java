/*
 * Builds binary-component links by parsing a binary URI and asking the content service for a link
 * entity, with the publication and component ids taken from that URI. The remaining arguments pass
 * through as quoted function parameters. Every overload funnels into the six-argument getLink, and
 * the string forms call toString on its result. The publication id held by the base class is never
 * read in this file.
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
 * Link implementation for binary links.
 * The link is retrieved from the content service through the GetBinaryLinkFunctionImport function.
 */
public class BinaryLinkImpl extends AbstractLink implements BinaryLink {

    private static final Logger LOG = LoggerFactory.getLogger(DynamicComponentLinkImpl.class);
    private static final String GET_BINARY_LINK_FUNCTION_IMPORT = "GetBinaryLinkFunctionImport";

    public BinaryLinkImpl(int publicationId) {
        super(publicationId);
    }

    /**
     * A rejected URI leaves the base publication id at 0, which has no effect here because getLink
     * reads ids only from the binary URI.
     */
    public BinaryLinkImpl(String publicationURI) {
        super(publicationURI);
    }

    /**
     * Only item type 16 is queried. The publication id comes from the binary URI itself, not from
     * the constructor. A wrong type or an unparseable URI ends up with the fallback link built in
     * finally: empty URL, caller's text and attributes. Exceptions from the content client
     * propagate.
     */
    @Override
    public Link getLink(String binaryComponentURI, String variantId, String anchor, String linkText,
                        String linkTagAttributes, boolean showTextOnFail) {
        LOG.debug("Getting link for binaryComponentURI-{}, variantId-{}, anchor-{}, linkText-{}, linkTagAttributes-{}, showTextOnFail-{}",
                binaryComponentURI, variantId, anchor, linkText, linkTagAttributes, showTextOnFail);
        // Stays null until the service returns, so the finally block can tell whether the fallback
        // link is needed.
        Link link = null;
        try {
            // An unparseable URI throws here and skips the service call. The catch below logs it,
            // and finally supplies the fallback.
            CMURI tcmuri = new CMURI(binaryComponentURI);
            if (tcmuri.getItemType() == TCDItemTypes.COMPONENT) {
                // The variant id is URL-encoded before quoting, and a null variant is handed to
                // encloseWithinQuotes as null. Link text and tag attributes use the encoded
                // quoting helper, while the anchor and ids use the plain one.
                link = ContentClientProvider.getInstance().getContentClient().getEntity(LinkImpl.class.getName(),
                        new FunctionImportClientQuery.Builder()
                                .withEntityType(LinkImpl.class)
                                .withFunctionName(GET_BINARY_LINK_FUNCTION_IMPORT)
                                .withFunctionParameter("PublicationId",
                                        ContentServiceClientUtil.encloseWithinQuotes(tcmuri.getPublicationId()))
                                .withFunctionParameter("BinaryComponentId",
                                        ContentServiceClientUtil.encloseWithinQuotes(tcmuri.getItemId()))
                                .withFunctionParameter("VariantId", ContentServiceClientUtil.encloseWithinQuotes(
                                        variantId != null ? ContentServiceClientUtil.encodeUrlParameter(variantId)
                                                : null))
                                .withFunctionParameter("Anchor", ContentServiceClientUtil.encloseWithinQuotes(anchor))
                                .withFunctionParameter("LinkTagAttributes",
                                        ContentServiceClientUtil.encloseWithinQuotesEncoded(linkTagAttributes))
                                .withFunctionParameter("LinkText",
                                        ContentServiceClientUtil.encloseWithinQuotesEncoded(linkText))
                                .withFunctionParameter("ShowTextOnFail",
                                        ContentServiceClientUtil.encloseWithinQuotes(showTextOnFail))
                                .build());
                link.setURL(link.getURL());

                return link;
            } else {
                LOG.error("BinaryLink: binaryComponentURI parameter has an incorrect item type");
            }
        } catch (ParseException e) {
            LOG.error("BinaryLink: Could not parse URI", e);
        } finally {
            if (link == null) {
                // Example: a URI with item type 64 never reaches the service, so the caller gets
                // an empty URL with its own linkText and attributes. If the service call throws,
                // this assignment still happens, but the exception propagates and the fallback is
                // discarded.
                link = new LinkImpl(null, "", null, null, linkText, linkTagAttributes, showTextOnFail);
            }
        }
        return link;
    }

    @Override
    public Link getLink(String binaryComponentURI, String anchor, String linkText,
                        String linkTagAttributes, boolean showTextOnFail) {
        // Overloads without a variant id pass null, which the service call accepts.
        return getLink(binaryComponentURI, null, anchor, linkText, linkTagAttributes, showTextOnFail);
    }

    @Override
    public String getLinkAsString(String binaryComponentURI, String variantId, String anchor, String linkText,
                                  String linkTagAttributes, boolean showTextOnFail) {
        // When getLink returns, it always returns a link, either from the service or the fallback,
        // so toString is called directly.
        return getLink(binaryComponentURI, variantId, anchor, linkText, linkTagAttributes, showTextOnFail).toString();
    }

    @Override
    public String getLinkAsString(String binaryComponentURI, String anchor, String linkText,
                                  String linkTagAttributes, boolean showTextOnFail) {
        // Same as the variant overload, with a null variant id.
        return getLink(binaryComponentURI, null, anchor, linkText, linkTagAttributes, showTextOnFail).toString();
    }
}
