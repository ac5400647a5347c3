package com.telmerex.linking;

import com.jaldeza.web.api.linking.PageLinkImpl;
import com.jaldeza.web.linking.LinkImpl;

/**
 * The PageLink class supports resolving a Page URI into a link to the target page.
 */
public class PageLink
{
    /**
     * All page link resolution goes through this instance, which is fixed for the publication
     * given at construction.
     */
    private PageLinkImpl pageLinkImpl;

    /**
     * Constructor accepting an integer parameter.
     * 
     * @param publicationId
     *            the ID of the publication.
     */
    public PageLink(int publicationId)
    {
        // The ID and URI constructors both build the same delegate type for one publication.
        pageLinkImpl = new PageLinkImpl(publicationId);
    }

    /**
     * Constructor accepting a String parameter.
     * 
     * @param publicationURI
     *            the publication URI.
     */
    public PageLink(String publicationURI)
    {
        pageLinkImpl = new PageLinkImpl(publicationURI);
    }

    /**
     * Provides a link from the context to the target.
     * 
     * @param targetPageURI
     *            the URI of the target page.
     * @param targetURL
     *            the URL of the target page.
     * @param anchor
     *            the anchor value of the target page.
     * @param linkTagAttributes
     *            the attributes of the anchor tag.
     * @param linkText
     *            the text placed between the anchor tags.
     * @param showTextOnFail
     *            flag detailing if the text should be shown if the link lookup fails.
     * @param parameters
     *            the values to add into the URL as parameters.
     * 
     * @return a Link object for the target page.
     */
    public Link getLink(String targetPageURI, String targetURL, String anchor, String linkTagAttributes, String linkText, boolean showTextOnFail, String parameters)
    {
        // Only this overload takes an explicit targetURL next to the page URI; the cast assumes
        // the delegate returns a LinkImpl.
        LinkImpl linkImpl = (LinkImpl) pageLinkImpl.getLink(targetPageURI, targetURL, anchor, linkTagAttributes, linkText, showTextOnFail, parameters);
        return new Link(linkImpl);
    }

    /**
     * Provides a link from the context to the target.
     * 
     * @param targetPageId
     *            the ID of the target page.
     * @param anchor
     *            the anchor for the link.
     * @param linkTagAttributes
     *            the attributes of the anchor tag.
     * @param linkText
     *            the text placed between the anchor tags.
     * @param showTextOnFail
     *            flag detailing if the text should be shown if the link lookup fails.
     * @param parameters
     *            the values to add into the URL as parameters.
     * 
     * @return a Link object for the target page.
     */
    public Link getLink(int targetPageId, String anchor, String linkTagAttributes, String linkText, boolean showTextOnFail, String parameters)
    {
        // The cast assumes the delegate's result is a LinkImpl; other types throw
        // ClassCastException before wrapping.
        LinkImpl link = (LinkImpl) pageLinkImpl.getLink(targetPageId, anchor, linkTagAttributes, linkText, showTextOnFail, parameters);
        return new Link(link);
    }

    /**
     * Provides a link from the context to the target.
     * 
     * @param targetPageId
     *            the ID of the target page.
     * 
     * @return a Link object for the target page.
     */
    public Link getLink(int targetPageId)
    {
        // Only the page ID is given, so no anchor, attributes, text or parameters are passed.
        LinkImpl link = (LinkImpl) pageLinkImpl.getLink(targetPageId);
        return new Link(link);
    }

    /**
     * Provides a link from the context to the target.
     * 
     * @param targetPageURI
     *            the URI of the target page.
     * 
     * @return a Link object for the target page.
     */
    public Link getLink(String targetPageURI)
    {
        LinkImpl link = (LinkImpl) pageLinkImpl.getLink(targetPageURI);
        return new Link(link);
    }

    /**
     * Provides a link from the context to the target.
     * 
     * @param targetPageId
     *            the ID of the target page.
     * @param anchor
     *            the anchor for the link.
     * @param linkTagAttributes
     *            the attributes of the anchor tag.
     * @param linkText
     *            the text placed between the anchor tags.
     * @param showTextOnFail
     *            flag detailing if the text should be shown if the link lookup fails.
     * 
     * @return a Link object for the target page.
     */
    public Link getLink(int targetPageId, String anchor, String linkTagAttributes, String linkText, boolean showTextOnFail)
    {
        // This overload calls the delegate's five-argument form and does not pass null for
        // parameters.
        LinkImpl link = (LinkImpl) pageLinkImpl.getLink(targetPageId, anchor, linkTagAttributes, linkText, showTextOnFail);
        return new Link(link);
    }

    /**
     * Provides a link from the context to the target.
     * 
     * @param targetPageURI
     *            the URI of the target page.
     * @param anchor
     *            the anchor for the link.
     * @param linkTagAttributes
     *            the attributes of the anchor tag.
     * @param linkText
     *            the text placed between the anchor tags.
     * @param showTextOnFail
     *            flag detailing if the text should be shown if the link lookup fails.
     * @param parameters
     *            the values to add into the URL as parameters.
     * 
     * @return a Link object for the target page.
     */
    public Link getLink(String targetPageURI, String anchor, String linkTagAttributes, String linkText, boolean showTextOnFail, String parameters)
    {
        // Parameters come last here, the same order as the integer overload with parameters.
        LinkImpl link = (LinkImpl) pageLinkImpl.getLink(targetPageURI, anchor, linkTagAttributes, linkText, showTextOnFail, parameters);
        return new Link(link);
    }

    /**
     * Provides a link from the context to the target.
     * 
     * @param targetPageURI
     *            the URI of the target page.
     * @param anchor
     *            the anchor for the link.
     * @param linkTagAttributes
     *            the attributes of the anchor tag.
     * @param linkText
     *            the text placed between the anchor tags.
     * @param showTextOnFail
     *            flag detailing if the text should be shown if the link lookup fails.
     * 
     * @return a Link object for the target page.
     */
    public Link getLink(String targetPageURI, String anchor, String linkTagAttributes, String linkText, boolean showTextOnFail)
    {
        // This is the URI counterpart of the five-argument integer overload and forwards to the
        // matching delegate method.
        LinkImpl link = (LinkImpl) pageLinkImpl.getLink(targetPageURI, anchor, linkTagAttributes, linkText, showTextOnFail);
        return new Link(link);
    }

    /**
     * Provides a link from the context to the target.
     * 
     * @param targetPageId
     *            the ID of the target page.
     * @param anchor
     *            the anchor for the link.
     * @param linkTagAttributes
     *            the attributes of the anchor tag.
     * @param linkText
     *            the text placed between the anchor tags.
     * @param showTextOnFail
     *            flag detailing if the text should be shown if the link lookup fails.
     * 
     * @return a String containing the link.
     */
    public String getLinkAsString(int targetPageId, String anchor, String linkTagAttributes, String linkText, boolean showTextOnFail)
    {
        // With no parameters given, null is passed to the delegate's string method, which differs
        // from getLink, where the shorter overload is called.
        return pageLinkImpl.getLinkAsString(targetPageId, anchor, linkTagAttributes, linkText, showTextOnFail, null);
    }

    /**
     * Provides a link from the context to the target.
     * 
     * @param targetPageId
     *            the ID of the target page.
     * @param anchor
     *            the anchor for the link.
     * @param linkTagAttributes
     *            the attributes of the anchor tag.
     * @param linkText
     *            the text placed between the anchor tags.
     * @param showTextOnFail
     *            flag detailing if the text should be shown if the link lookup fails.
     * @param parameters
     *            the values to add into the URL as parameters.
     * 
     * @return a String containing the link.
     */
    public String getLinkAsString(int targetPageId, String anchor, String linkTagAttributes, String linkText, boolean showTextOnFail, String parameters)
    {
        // With parameters given, the string comes from toString of getLink's result and not from
        // the delegate's getLinkAsString.
        return pageLinkImpl.getLink(targetPageId, anchor, linkTagAttributes, linkText, showTextOnFail, parameters).toString();
    }

    /**
     * Provides a link from the context to the target.
     * 
     * @param targetPageURI
     *            the URI of the target page.
     * @param anchor
     *            the anchor for the link.
     * @param linkTagAttributes
     *            the attributes of the anchor tag.
     * @param linkText
     *            the text placed between the anchor tags.
     * @param showTextOnFail
     *            flag detailing if the text should be shown if the link lookup fails.
     * @param parameters
     *            the values to add into the URL as parameters.
     * 
     * @return a String containing the link.
     */
    public String getLinkAsString(String targetPageURI, String anchor, String linkTagAttributes, String linkText, boolean showTextOnFail, String parameters)
    {
        // Like the integer form, this uses toString on the getLink result, so a null result throws
        // NullPointerException.
        return pageLinkImpl.getLink(targetPageURI, anchor, linkTagAttributes, linkText, showTextOnFail, parameters).toString();
    }

    /**
     * Provides a link from the context to the target.
     * 
     * @param targetPageURI
     *            the URI of the target page.
     * @param anchor
     *            the anchor for the link.
     * @param linkTagAttributes
     *            the attributes of the anchor tag.
     * @param linkText
     *            the text placed between the anchor tags.
     * @param showTextOnFail
     *            flag detailing if the text should be shown if the link lookup fails.
     * 
     * @return a String containing the link.
     */
    public String getLinkAsString(String targetPageURI, String anchor, String linkTagAttributes, String linkText, boolean showTextOnFail)
    {
        // Parameters are passed as null to the delegate's own string method, the same as in the
        // integer overload without parameters.
        return pageLinkImpl.getLinkAsString(targetPageURI, anchor, linkTagAttributes, linkText, showTextOnFail, null);
    }
}
