package com.jaldeza.web.content.tags;

import com.jaldeza.web.content.tags.util.EncodingUtil;
import com.jaldeza.web.content.tags.util.TCMURIUtil;
import com.telmerex.linking.ComponentLink;
import com.telmerex.linking.Link;

/**
 * Tag handler that resolves a Component link and wraps the tag body in the
 * resulting &lt;a&gt; anchor tag.
 */
public class ComponentLinkHandler extends LinkBaseHandler {

    /**
     * Boolean attributes default to false when the tag does not set them.
     */
    private boolean addAnchor;
    private String componentURI;
    private String linkAttributes;
    private String linkText;
    private String pageURI;
    private String templateURI;
    private boolean textOnFail;


    /**
     * Method setAddAnchor
     * @param addAnchor boolean
     */
    public void setAddAnchor(boolean addAnchor) {
        this.addAnchor = addAnchor;
    }

    /**
     * Sets the URI of the Component to resolve.
     * @param componentURI The URI of the Component to resolve
     */
    public void setComponentURI(String componentURI) {
        this.componentURI = EncodingUtil.decodeAttribute(componentURI);
    }

    /**
     * Method setLinkAttributes
     * @param linkAttributes String
     */
    public void setLinkAttributes(String linkAttributes) {
        this.linkAttributes = EncodingUtil.decodeAttribute(linkAttributes);
    }
    /**
     * Method setLinkText
     * @param linkText String
     */
    public void setLinkText(String linkText) {
        this.linkText = EncodingUtil.decodeAttribute(linkText);
    }
    /**
     * Setter for the current page TCM URI.
     * @param pageURI The URI of the page which the current Component will be rendered on.
     * Optional; when it yields no publication id, the publication of the Component URI is used.
     */
    public void setPageURI(String pageURI) {
        this.pageURI = EncodingUtil.decodeAttribute(pageURI);
    }

    /**
     * Method setTemplateURI
     * @param templateURI String
     */
    public void setTemplateURI(String templateURI) {
        this.templateURI = EncodingUtil.decodeAttribute(templateURI);
    }

    /**
     * Method setTextOnFail
     * @param textOnFail boolean
     */
    public void setTextOnFail(boolean textOnFail) {
        this.textOnFail = textOnFail;
    }

    @Override
    protected Link getLink() {
        // Page publication wins; 0 is treated as "no publication id" and triggers the fallback to
        // the Component URI.
        int pubId = TCMURIUtil.getPublicationId(pageURI);
        pubId = pubId != 0 ? pubId : TCMURIUtil.getPublicationId(componentURI);
        ComponentLink componentLink = new ComponentLink(pubId);
        // addAnchor is passed through unchanged; only this handler supplies it to the linking
        // call.
        return componentLink.getLink(pageURI, componentURI, templateURI, linkAttributes, linkText, textOnFail, addAnchor);
    }
}
