/*
 * Builds a binary link for a JSP tag. The container fills the fields through the setters, and
 * getLink, called from the base class's doStartTag, turns them into a Link through BinaryLink.
 */
package com.jaldeza.web.content.tags;

import com.jaldeza.web.content.tags.util.EncodingUtil;
import com.jaldeza.web.content.tags.util.TCMURIUtil;
import com.telmerex.linking.BinaryLink;
import com.telmerex.linking.Link;

public class BinaryLinkHandler extends LinkBaseHandler {

    /**
     * Each string field holds the attribute after EncodingUtil.decodeAttribute. A field stays null
     * when its attribute is never set, and that null is passed on unchanged to BinaryLink.getLink.
     */
    private String anchor;
    private String binaryURI;
    private String linkAttributes;
    private String linkText;
    private boolean textOnFail;
    private String variantID;

    /**
     * Method setAnchor
     * @param anchor String
     */
    public void setAnchor(String anchor) {
        this.anchor = EncodingUtil.decodeAttribute(anchor);
    }

    /**
     * Method setBinaryURI
     * @param binaryURI String
     */
    public void setBinaryURI(String binaryURI) {
        this.binaryURI = EncodingUtil.decodeAttribute(binaryURI);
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
        // Stored without decoding and passed as the last argument of BinaryLink.getLink.
        this.textOnFail = textOnFail;
    }

    /**
     * Method setVariantID
     * @param variantID String
     */
    public void setVariantID(String variantID) {
        this.variantID = EncodingUtil.decodeAttribute(variantID);
    }

    @Override
    protected Link getLink() {
        // The publication id comes from the binary URI itself, so the same URI both picks the
        // BinaryLink instance and is the link it resolves.
        BinaryLink binaryLink = new BinaryLink(TCMURIUtil.getPublicationId(binaryURI));
        return binaryLink.getLink(binaryURI, variantID, this.anchor, this.linkText, this.linkAttributes, this.textOnFail);
    }
}
