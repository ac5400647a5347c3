package com.telmerex.linking;

import com.jaldeza.web.api.linking.ComponentLinkImpl;
import com.jaldeza.web.linking.LinkImpl;

/**
 * Object to support the resolution of a Component to a URL.
 */
public class ComponentLink
{
    /**
     * This is the only delegate; every method forwards to it, and it is set once by either
     * constructor.
     */
    private ComponentLinkImpl componentLink;

    /**
     * Constructs a ComponentLink object for the given publication.
     * 
     * @param publicationId
     *            the ID of the publication.
     */
    public ComponentLink(int publicationId)
    {
        // The publication is fixed for the life of this object, so linking in another publication
        // needs another instance.
        componentLink = new ComponentLinkImpl(publicationId);
    }

    /**
     * Constructs a ComponentLink object for the given publication.
     * 
     * @param publicationURI
     *            the URI of the publication.
     */
    public ComponentLink(String publicationURI)
    {
        componentLink = new ComponentLinkImpl(publicationURI);
    }

    /**
     * Resolves a target component into a link where the URL and Anchor used for the link is based on the available publication targets.
     * 
     * @param sourcePageURI
     *            the URI of the page that contains the link.
     * @param targetComponentURI
     *            the URI of the component that the link should resolve to.
     * @param excludeTemplateURI
     *            the URI of the component template that should not be considered as the target of the link.
     * @param linkTagAttributes
     *            the attributes of the anchor tag.
     * @param linkText
     *            the text to place between the anchor tag.
     * @param showTextOnFail
     *            flag detailing if the raw text should be returned if the link cannot be resolved.
     * @param showAnchor
     *            flag detailing whether the anchor should be added to the link.
     * 
     * @return a Link object for the target component.
     */
    public Link getLink(String sourcePageURI, String targetComponentURI, String excludeTemplateURI, String linkTagAttributes, String linkText, boolean showTextOnFail, boolean showAnchor)
    {
        // The cast assumes the delegate's result is a LinkImpl; any other type throws
        // ClassCastException.
        LinkImpl link = (LinkImpl) componentLink.getLink(sourcePageURI, targetComponentURI, excludeTemplateURI, linkTagAttributes, linkText, showTextOnFail, showAnchor);
        // The returned Link wraps the delegate's own object, not a copy, so later setters change
        // that object.
        return new Link(link);
    }

    /**
     * Resolves a target component into a link where the URL and Anchor used for the link is based on the available publication targets.
     * 
     * @param sourcePageId
     *            the ID of the page that contains the link.
     * @param targetComponentId
     *            the ID of the component that the link should resolve to.
     * @param excludeComponentTemplateId
     *            the ID of the component template that should not be considered as the target of the link.
     * @param linkTagAttributes
     *            the attributes of the anchor tag.
     * @param linkText
     *            the text to place between the anchor tag.
     * @param showTextOnFail
     *            flag detailing if the raw text should be returned if the link cannot be resolved.
     * @param addAnchor
     *            flag detailing whether the anchor should be added to the link.
     * 
     * @return a Link object for the target component.
     */
    public Link getLink(int sourcePageId, int targetComponentId, int excludeComponentTemplateId, String linkTagAttributes, String linkText, boolean showTextOnFail, boolean addAnchor)
    {
        // The integer overload passes the flag named addAnchor in the same position where the URI
        // overload passes showAnchor.
        LinkImpl link = (LinkImpl) componentLink.getLink(sourcePageId, targetComponentId, excludeComponentTemplateId, linkTagAttributes, linkText, showTextOnFail, addAnchor);
        return new Link(link);
    }

    /**
     * Resolves a target component into a link where the URL used for the link is based on the available publication targets. No anchor, attributes
     * or text are passed in.
     * 
     * @param targetComponentId
     *            the ID of the component that the link should resolve to.
     * 
     * @return a Link object for the target component.
     */
    public Link getLink(int targetComponentId)
    {
        // Only the target component is given, so no source page or excluded template takes part in
        // this lookup.
        LinkImpl link = (LinkImpl) componentLink.getLink(targetComponentId);
        return new Link(link);
    }

    /**
     * Resolves a target component into a link where the URL used for the link is based on the available publication targets. No anchor, attributes
     * or text are passed in.
     * 
     * @param targetComponentURI
     *            the URI of the component that the link should resolve to.
     * 
     * @return a Link object for the target component.
     */
    public Link getLink(String targetComponentURI)
    {
        // This is the URI counterpart of getLink(int), again with no source page or excluded
        // template.
        LinkImpl link = (LinkImpl) componentLink.getLink(targetComponentURI);
        return new Link(link);
    }

    /**
     * Overload to support passing a sourcePageId and targetComponentId with no anchor. Resolves a target component into a string link where the URL used for the link is based on the
     * available publication targets.
     * 
     * @param sourcePageId
     *            the ID of the page that contains the link.
     * @param targetComponentId
     *            the ID of the component that the link should resolve to.
     * @param excludeTemplateId
     *            the ID of the component template that should not be considered as the target of the link.
     * @param linkTagAttributes
     *            the attributes of the anchor tag.
     * @param linkText
     *            the text to place between the anchor tag.
     * @param showTextOnFail
     *            flag detailing if the raw text should be returned if the link cannot be resolved.
     * 
     * @return a String containing the link.
     */
    public String getLinkAsString(int sourcePageId, int targetComponentId, int excludeTemplateId, String linkTagAttributes, String linkText, boolean showTextOnFail)
    {
        // Without a showAnchor argument the anchor flag is always false, so this overload never
        // adds an anchor.
        return componentLink.getLinkAsString(sourcePageId, targetComponentId, excludeTemplateId, linkTagAttributes, linkText, showTextOnFail, false);
    }

    /**
     * Resolves a target component into a string link where the URL and Anchor used for the link is based on the available publication targets.
     * 
     * @param sourcePageId
     *            the ID of the page that contains the link.
     * @param targetComponentId
     *            the ID of the component that the link should resolve to.
     * @param excludeTemplateId
     *            the ID of the component template that should not be considered as the target of the link.
     * @param linkTagAttributes
     *            the attributes of the anchor tag.
     * @param linkText
     *            the text to place between the anchor tag.
     * @param showTextOnFail
     *            flag detailing if the raw text should be returned if the link cannot be resolved.
     * @param showAnchor
     *            flag detailing whether the anchor should be added to the link.
     * 
     * @return a String containing the link.
     */
    public String getLinkAsString(int sourcePageId, int targetComponentId, int excludeTemplateId, String linkTagAttributes, String linkText, boolean showTextOnFail, boolean showAnchor)
    {
        // Unlike the Binary and DynamicComponent wrappers, the string comes from the delegate's
        // own getLinkAsString and not from toString on a Link.
        return componentLink.getLinkAsString(sourcePageId, targetComponentId, excludeTemplateId, linkTagAttributes, linkText, showTextOnFail, showAnchor);
    }

    /**
     * Resolves a target component into a string link where the URL and Anchor used for the link is based on the available publication targets.
     * 
     * @param sourcePageURI
     *            the URI of the page that contains the link.
     * @param targetComponentURI
     *            the URI of the component that the link should resolve to.
     * @param excludeTemplateURI
     *            the URI of the component template that should not be considered as the target of the link.
     * @param linkTagAttributes
     *            the attributes of the anchor tag.
     * @param linkText
     *            the text to place between the anchor tag.
     * @param showTextOnFail
     *            flag detailing if the raw text should be returned if the link cannot be resolved.
     * @param showAnchor
     *            flag detailing whether the anchor should be added to the link.
     * 
     * @return a String containing the link.
     */
    public String getLinkAsString(String sourcePageURI, String targetComponentURI, String excludeTemplateURI, String linkTagAttributes, String linkText, boolean showTextOnFail, boolean showAnchor)
    {
        // All arguments are passed through in their own order, including showAnchor as the last
        // one.
        return componentLink.getLinkAsString(sourcePageURI, targetComponentURI, excludeTemplateURI, linkTagAttributes, linkText, showTextOnFail, showAnchor);
    }

    /**
     * Overload to support passing a page URI and component URI with no anchor. Resolves a target component into a string link where the URL used for the link is based on the
     * available publication targets.
     * 
     * @param pageURI
     *            the URI of the page that contains the link.
     * @param componentURI
     *            the URI of the component that the link should resolve to.
     * @param templateURI
     *            the URI of the component template that should not be considered as the target of the link.
     * @param linkTagAttributes
     *            the attributes of the anchor tag.
     * @param linkText
     *            the text to place between the anchor tag.
     * @param showTextOnFail
     *            flag detailing if the raw text should be returned if the link cannot be resolved.
     * 
     * @return a String containing the link.
     */
    public String getLinkAsString(String pageURI, String componentURI, String templateURI, String linkTagAttributes, String linkText, boolean showTextOnFail)
    {
        // As with the integer overload, leaving out showAnchor fixes it to false, so no anchor is
        // added.
        return componentLink.getLinkAsString(pageURI, componentURI, templateURI, linkTagAttributes, linkText, showTextOnFail, false);
    }
}
