/*
 * Builds a dynamic Component link for a JSP tag from page, Component and template URIs. The
 * container fills the fields through the setters, and the base class's doStartTag then calls
 * getLink and prints the result around the tag body.
 */
package com.jaldeza.web.content.tags;

import com.jaldeza.web.content.tags.util.EncodingUtil;
import com.jaldeza.web.content.tags.util.TCMURIUtil;
import com.telmerex.linking.DynamicComponentLink;
import com.telmerex.linking.Link;

public class DynamicComponentLinkHandler extends LinkBaseHandler {

    private String pageURI;
    private String componentURI;
    private String templateURI;
    private String linkAttributes;
    private String linkText;
    private boolean  textOnFail;

    @Override
    protected Link getLink() {
        // The publication id is taken from the page URI only, with no fallback to the Component
        // URI, so the page URI picks the publication the link is resolved in.
        DynamicComponentLink dynamicLink = new DynamicComponentLink(TCMURIUtil.getPublicationId(pageURI));
        return dynamicLink.getLink(pageURI, componentURI, templateURI, linkAttributes, linkText, textOnFail);
    }

    /**
     * Method setPageURI
     * @param pageURI String
     */
    public void setPageURI(String pageURI) {
        // Each setter stores the decoded attribute. A setter that is never called leaves its field
        // null, and that null reaches DynamicComponentLink.getLink unchanged.
        this.pageURI = EncodingUtil.decodeAttribute(pageURI);
    }
    /**
     * Method setComponentURI
     * @param componentURI String
     */
    public void setComponentURI(String componentURI) {
        this.componentURI = EncodingUtil.decodeAttribute(componentURI);
    }
    /**
     * Method setTemplateURI
     * @param templateURI String
     */
    public void setTemplateURI(String templateURI) {
        this.templateURI = EncodingUtil.decodeAttribute(templateURI);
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
     * Method setTextOnFail
     * @param textOnFail boolean
     */
    public void setTextOnFail(boolean textOnFail) {
        this.textOnFail = textOnFail;
    }
}
