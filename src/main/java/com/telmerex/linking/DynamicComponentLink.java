package com.telmerex.linking;

import com.jaldeza.web.api.linking.DynamicComponentLinkImpl;
import com.jaldeza.web.linking.LinkImpl;

/**
 * Create link for Dynamic Component Presentation
 * 
 */
public class DynamicComponentLink
{
    /**
     * All link building is delegated to this instance, which is set once per publication and never
     * replaced.
     */
    private DynamicComponentLinkImpl dynamicComponentLink;

    /**
     * Constructor that takes the publicationId as input.
     * 
     * @param publicationId
     *            - the publication Id.
     */
    public DynamicComponentLink(int publicationId)
    {
        // Both constructors build the same delegate type and differ only in whether the
        // publication is given as an ID or a URI.
        dynamicComponentLink = new DynamicComponentLinkImpl(publicationId);
    }

    /**
     * Constructor that takes the publication URI as input.
     * 
     * @param publicationURI
     *            - the publication URI.
     */
    public DynamicComponentLink(String publicationURI)
    {
        dynamicComponentLink = new DynamicComponentLinkImpl(publicationURI);
    }

    /**
     * Builds a link for the Dynamic Component Presentation based on the parameters passed in.
     * 
     * @param targetPageId
     *            - the target page id.
     * @param targetComponentId
     *            - the dynamic component id.
     * @param targetTemplateId
     *            - the template id.
     * @param linkTagAttributes
     *            - the attributes to place on the link.
     * @param linkText
     *            - the text to place between the anchor tag in the link.
     * @param showTextOnFail
     *            - flag detailing if the raw text should be returned if the link cannot be resolved.
     * 
     * @return a Link object for the Dynamic Component Presentation.
     */
    public Link getLink(int targetPageId, int targetComponentId, int targetTemplateId, String linkTagAttributes, String linkText, boolean showTextOnFail)
    {
        // The cast assumes the delegate returns a LinkImpl; any other type throws
        // ClassCastException before wrapping.
        LinkImpl link = (LinkImpl) dynamicComponentLink.getLink(targetPageId, targetComponentId, targetTemplateId, linkTagAttributes, linkText, showTextOnFail);
        // The wrapper shares the delegate's LinkImpl instance, so changes made through it reach
        // that object.
        return new Link(link);
    }

    /**
     * Builds a link for the Dynamic Component Presentation based on the parameters passed in.
     * 
     * @param targetPageURI
     *            - the target page uri.
     * @param targetComponentURI
     *            - the uri to the dynamic component.
     * @param targetTemplateURI
     *            - the template uri.
     * @param linkTagAttributes
     *            - the attributes to place on the link.
     * @param linkText
     *            - the text to place between the anchor tag in the link.
     * @param showTextOnFail
     *            - flag detailing if the raw text should be returned if the link cannot be resolved.
     * 
     * @return a Link object for the Dynamic Component Presentation.
     */
    public Link getLink(String targetPageURI, String targetComponentURI, String targetTemplateURI, String linkTagAttributes, String linkText, boolean showTextOnFail)
    {
        // This is the URI form of the integer overload, with the same argument order.
        LinkImpl link = (LinkImpl) dynamicComponentLink.getLink(targetPageURI, targetComponentURI, targetTemplateURI, linkTagAttributes, linkText, showTextOnFail);
        return new Link(link);
    }

    /**
     * Builds a link for the Dynamic Component Presentation based on the parameters passed in.
     * 
     * @param targetPageURI
     *            - the target page URI.
     * @param targetComponentURI
     *            - the dynamic component to find the Component Presentation for.
     * @param targetTemplateURI
     *            - the template URI.
     * @param linkTagAttributes
     *            - the value of the Attribute part of the anchor tag.
     * @param linkText
     *            - the value to place between the anchor tags.
     * @param showTextOnFail
     *            - flag detailing if the text should be returned if the link fails.
     * 
     * @return - a string containing the link to the desired Dynamic Component Presentation.
     */
    public String getLinkAsString(String targetPageURI, String targetComponentURI, String targetTemplateURI, String linkTagAttributes, String linkText, boolean showTextOnFail)
    {
        // The string is toString of the delegate's getLink result, so a null result throws
        // NullPointerException here.
        return dynamicComponentLink.getLink(targetPageURI, targetComponentURI, targetTemplateURI, linkTagAttributes, linkText, showTextOnFail).toString();
    }

    /**
     * Builds a link for the Dynamic Component Presentation based on the parameters passed in.
     * 
     * @param targetPageId
     *            - the target page ID.
     * @param targetComponentId
     *            - the dynamic component to find the Component Presentation for.
     * @param targetTemplateId
     *            - the template ID.
     * @param linkTagAttributes
     *            - the value of the Attribute part of the anchor tag.
     * @param linkText
     *            - the value to place between the anchor tags.
     * @param showTextOnFail
     *            - flag detailing if the text should be returned if the link fails.
     * 
     * @return - a string containing the link to the desired Dynamic Component Presentation.
     */
    public String getLinkAsString(int targetPageId, int targetComponentId, int targetTemplateId, String linkTagAttributes, String linkText, boolean showTextOnFail)
    {
        // This integer form uses the same toString route as the URI form above, not a separate
        // string method on the delegate.
        return dynamicComponentLink.getLink(targetPageId, targetComponentId, targetTemplateId, linkTagAttributes, linkText, showTextOnFail).toString();
    }

}
