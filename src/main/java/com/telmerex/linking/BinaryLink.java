package com.telmerex.linking;

import com.jaldeza.web.api.linking.BinaryLinkImpl;
import com.jaldeza.web.linking.LinkImpl;

/**
 * The BinaryLink class supports resolving a Binary item URI into a link.
 * 
 */
public class BinaryLink
{
    /**
     * Every call on this wrapper is delegated to this one instance, which is fixed at construction
     * and never reassigned.
     */
    private BinaryLinkImpl binaryLink;

    /**
     * Constructs a BinaryLink object for the given publication.
     * 
     * @param publicationId
     *            - the publication Id.
     */
    public BinaryLink(int publicationId)
    {
        // The numeric form and the URI form both build the same delegate type, so the two
        // constructors differ only in how the publication is named.
        binaryLink = new BinaryLinkImpl(publicationId);
    }

    /**
     * Constructs a BinaryLink object for the given publication.
     * 
     * @param publicationURI
     *            - the URI of the Publication.
     */
    public BinaryLink(String publicationURI)
    {
        binaryLink = new BinaryLinkImpl(publicationURI);
    }

    /**
     * Builds a link based on parameter input and returns a Link object.
     * 
     * @param binaryComponentURI
     *            - the URI of the binary item this link should resolve into.
     * @param variantId
     *            - the variant id of the target binary item.
     * @param anchor
     *            - the anchor for the link.
     * @param linkText
     *            - the value to place between the anchor tags.
     * @param linkTagAttributes
     *            - the value of the Attribute part of the anchor tag.
     * @param showTextOnFail
     *            - flag detailing if the text should be returned if the link fails.
     * 
     * @return - a Link object containing a link to the binary item.
     * 
     */
    public Link getLink(String binaryComponentURI, String variantId, String anchor, String linkText, String linkTagAttributes, boolean showTextOnFail)
    {
        // The cast assumes the delegate returns a LinkImpl; any other result type makes this throw
        // ClassCastException instead of wrapping.
        LinkImpl link = (LinkImpl) binaryLink.getLink(binaryComponentURI, variantId, anchor, linkText, linkTagAttributes, showTextOnFail);
        // The wrapper holds the same LinkImpl instance, so setters on the returned Link act on the
        // delegate's object.
        return new Link(link);
    }

    /**
     * Builds a link based on parameter input and returns a Link object.
     * 
     * @param binaryComponentURI
     *            - the URI of the binary item this link should resolve into.
     * @param anchor
     *            - the anchor for the link.
     * @param linkText
     *            - the value to place between the anchor tags.
     * @param linkTagAttributes
     *            - the value of the Attribute part of the anchor tag.
     * @param showTextOnFail
     *            - flag detailing if the text should be returned if the link fails.
     * 
     * @return - a Link object containing a link to the binary item.
     * 
     */
    public Link getLink(String binaryComponentURI, String anchor, String linkText, String linkTagAttributes, boolean showTextOnFail)
    {
        // This overload takes no variant id and calls a separate five-argument delegate method,
        // not the six-argument one with null.
        LinkImpl link = (LinkImpl) binaryLink.getLink(binaryComponentURI, anchor, linkText, linkTagAttributes, showTextOnFail);
        return new Link(link);
    }

    /**
     * Builds a link based on parameter input and returns a string containing the anchor link to the binary item.
     * 
     * @param binaryComponentURI
     *            - the URI of the binary item this link should resolve into.
     * @param variantId
     *            - the variant id of the target binary item.
     * @param anchor
     *            - the anchor for the link.
     * @param linkText
     *            - the value to place between the anchor tags.
     * @param linkTagAttributes
     *            - the value of the Attribute part of the anchor tag.
     * @param showTextOnFail
     *            - flag detailing if the text should be returned if the link fails.
     * 
     * @return - a String object containing a link to the binary item.
     * 
     */
    public String getLinkAsString(String binaryComponentURI, String variantId, String anchor, String linkText, String linkTagAttributes, boolean showTextOnFail)
    {
        // The string comes from the delegate result's toString, so a null result from the delegate
        // throws NullPointerException here.
        return binaryLink.getLink(binaryComponentURI, variantId, anchor, linkText, linkTagAttributes, showTextOnFail).toString();
    }

    /**
     * Builds a link based on parameter input and returns a string containing the anchor link to the binary item.
     * 
     * @param binaryComponentURI
     *            - the URI of the binary item this link should resolve into.
     * @param anchor
     *            - the anchor for the link.
     * @param linkText
     *            - the value to place between the anchor tags.
     * @param linkTagAttributes
     *            - the value of the Attribute part of the anchor tag.
     * @param showTextOnFail
     *            - flag detailing if the text should be returned if the link fails.
     * 
     * @return - a String object containing a link to the binary item.
     * 
     */
    public String getLinkAsString(String binaryComponentURI, String anchor, String linkText, String linkTagAttributes, boolean showTextOnFail)
    {
        // The missing variant is passed as an explicit null, unlike getLink without a variant,
        // which calls the shorter delegate overload.
        return binaryLink.getLink(binaryComponentURI, null, anchor, linkText, linkTagAttributes, showTextOnFail).toString();
    }
}
