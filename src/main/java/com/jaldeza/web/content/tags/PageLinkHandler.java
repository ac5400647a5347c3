package com.jaldeza.web.content.tags;

import com.jaldeza.web.content.tags.util.EncodingUtil;
import com.jaldeza.web.content.tags.util.TCMURIUtil;
import com.telmerex.linking.Link;
import com.telmerex.linking.PageLink;

/**
 * Tag handler that resolves a page TCM URI to a link.
 */
public class PageLinkHandler extends LinkBaseHandler {
    /**
     * All string attributes are optional, and unset ones stay null when passed to the linking
     * call.
     */
    private String pageURI;
    private String anchor;
    private String linkAttributes;
    private String linkText;
    private boolean textOnFail;
    private String parameters;

    @Override
    protected Link getLink() {
        PageLink pageLink = new PageLink(TCMURIUtil.getPublicationId(pageURI));
        // The second argument is passed as null; parameters go last and are handed on in decoded
        // form.
        return pageLink.getLink(pageURI, null, anchor, linkAttributes, linkText, textOnFail, parameters);
    }

    /**
     * Sets the URI of the Page to resolve
     * @param pageURI The URI of the Page to resolve.
     */
    public void setPageURI(String pageURI) {
        this.pageURI = EncodingUtil.decodeAttribute(pageURI);
    }

    /**
     * Sets Url Anchor to add to the resolved link
     * @param anchor Url Anchor to add to the resolved link. (optional)
     */
    public void setAnchor(String anchor) {
        this.anchor = EncodingUtil.decodeAttribute(anchor);
    }

    /**
     * Sets Attributes to add to the resolved link
     * @param linkAttributes Attributes to add to the resolved link. (optional)
     */
    public void setLinkAttributes(String linkAttributes) {
        this.linkAttributes = EncodingUtil.decodeAttribute(linkAttributes);
    }

    /**
     * Sets the Link Text to include in the resolved link.
     * @param linkText The Link Text to include in the resolved link.
     */
    public void setLinkText(String linkText) {
        this.linkText = EncodingUtil.decodeAttribute(linkText);
    }

    /**
     * Sets TextOnFail to return only the link text when resolving fails
     * @param textOnFail Set to true to return the Link Text only when resolving fails.
     * Default is false.
     */
    public void setTextOnFail(boolean textOnFail) {
        this.textOnFail = textOnFail;
    }

    /**
     * Sets parameters
     * @param parameters URL parameters to pass on when resolving the link.
     */
    public void setParameters(String parameters) {
        this.parameters = EncodingUtil.decodeAttribute(parameters);
    }
}
