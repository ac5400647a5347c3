/*
 * Represents a hyperlink as an OData entity keyed by LinkUUID and renders it as an HTML anchor.
 * The setters store each part as given, except setURL, which also keeps a percent-encoded copy of
 * the URL. toString builds the anchor from that encoded URL, the query parameters, the fragment,
 * any extra attributes and the link text. When the URL is empty, it falls back to the bare text or
 * to an empty string. getObjectSize estimates the memory the string fields take, for callers that
 * size cached objects.
 */
package com.jaldeza.web.linking;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;
import com.jaldeza.web.api.linking.Link;
import com.telmerex.util.ObjectSize;
import com.telmerex.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class defines the link object as an EDM entity. It implements {@link Link} interface
 *
 * <p/>
 * Access to the data of this entity is provided by the annotated properties.
 */
@EdmEntity(name = "Link", namespace = "Telmerex.ContentDelivery" , key="LinkUUID")
@EdmEntitySet(name = "Links")
public class LinkImpl implements Link {

    private static final Logger LOG = LoggerFactory.getLogger(Link.class);

    private static final int OBJECT_SIZE_INDEX = 7;

    /**
     * Exclusive upper bound of the ASCII range; encodeURL passes characters below it through
     * unchanged, apart from space and double quote.
     */
    private static final int ASCII_SPECIAL = 128; //below value is not escaped

    @EdmProperty(name = "LinkUUID",nullable=false)
    private String linkUUID;

    @EdmProperty(name = "Url" ,nullable = true)
    private String url;

    /**
     * Percent-encoded form of url used as the href; it is not an EDM property, so it exists only
     * on the Java side and is rebuilt from url.
     */
    private String encodedURL;

    @EdmProperty(name = "Anchor",nullable=true)
    private String anchor;

    @EdmProperty(name = "Parameters",nullable=true)
    private String parameters;

    @EdmProperty(name = "TargetURI",nullable=true)
    private String targetURI;

    @EdmProperty(name = "Text",nullable=true)
    private String text;

    @EdmProperty(name = "Attributes",nullable=true)
    private String attributes;

    @EdmProperty(name = "TextOnFail",nullable=false)
    private boolean textOnFail;

    /**
     * Makes toString re-encode url on its first call only, which also covers objects whose url was
     * assigned without going through setURL.
     */
    private boolean isEncodedUrlGenerated = false;

    public LinkImpl() {
    }

    /**
     * The URL goes through setURL rather than a direct assignment so that encodedURL is filled at
     * construction time.
     */
    public LinkImpl(String url, String anchor, String parameters, String targetURI, String text, String attributes, boolean textOnFail) {
        setURL(url);
        this.anchor = anchor;
        this.parameters = parameters;
        this.targetURI = targetURI;
        this.text = text;
        this.attributes = attributes;
        this.textOnFail = textOnFail;
    }

    public String getLinkUUID() {
        return linkUUID;
    }

    public void setLinkUUID(String linkUUID) {
        this.linkUUID = linkUUID;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getURL() {
        return url;

    }

    /**
     * {@inheritDoc}
     */
    public void setURL(String newUrl) {
        url = newUrl;
        // Encoding is repeated on every set so that encodedURL never lags behind url; a null URL
        // gives a null encoded copy.
        encodedURL = encodeURL(newUrl);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAnchor() {
        return anchor;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAnchor(String anchor) {
        this.anchor = anchor;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getParameters() {
        return parameters;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAttributes() {
        return attributes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getText() {
        return text;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setText(String text) {
        this.text = text;

    }


    /**
     * {@inheritDoc}
     */
    public boolean getTextOnFail() {
        return textOnFail;

    }

    /**
     * {@inheritDoc}
     */
    public void setTextOnFail(boolean textOnFail) {
        this.textOnFail = textOnFail;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTargetURI() {
        return targetURI;

    }

    /**
     * Sets the target URI.
     */
    public void setTargetURI(String targetURI) {
        this.targetURI = targetURI;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isResolved() {

        // A link counts as resolved only when it has a non-empty URL; null and "" both lead
        // toString to the text-only fallback.
        return url != null && url.length() > 0;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {

        // After this first call, later calls reuse encodedURL, which setURL keeps current.
        if (!isEncodedUrlGenerated) {
            encodedURL = encodeURL(url);
            isEncodedUrlGenerated = true;
        }
        StringBuilder sb = new StringBuilder();
        if (isResolved()) {
            sb.append("<a href=\"");
            sb.append(encodedURL);
            // Parameters are appended after "?" as given, without encoding. For example, url "a
            // b", parameters "x=1", anchor "top" and text "Go" render as <a
            // href="a%20b?x=1#top">Go</a>.
            if (parameters != null && parameters.length() > 0) {
                sb.append("?");
                sb.append(parameters);
            }
            if (anchor != null && anchor.length() > 0) {
                sb.append("#");
                sb.append(anchor);
            }
            sb.append("\"");
            // Attributes are copied verbatim after a separating space, so they must already be
            // valid HTML attribute markup.
            if (StringUtils.isNotEmpty(attributes)) {
                sb.append(" ").append(attributes);
            }
            sb.append(">");
            sb.append(text);
            sb.append("</a>");
        } else {
            // With textOnFail false, an unresolved link renders as the empty string instead of its
            // text.
            if (textOnFail) {
                sb.append(text);
            }
        }

        return sb.toString();
    }


    public int getObjectSize() {

        // Adds a fixed base to the size of every String field, including the encoded copy. The
        // boolean and the UUID are not listed separately.
        return 37 +
                ObjectSize.sizeofString(url) +
                ObjectSize.sizeofString(encodedURL) +
                ObjectSize.sizeofString(anchor) +
                ObjectSize.sizeofString(parameters) +
                ObjectSize.sizeofString(targetURI) +
                ObjectSize.sizeofString(text) +
                ObjectSize.sizeofString(attributes);
    }

    /**
     * Encode the URL.
     *
     * @param encodeUrl the url to be encoded
     */
    private String encodeURL(String encodeUrl) {
        // Null passes through, so setURL(null) leaves both url and encodedURL null.
        if (encodeUrl == null) {
            return null;
        }
        int length = encodeUrl.length();
        StringBuilder urlCopy = new StringBuilder(length);
        for (int index = 0; index < length; index++) {
            // there are two different types of unicodes first 0 to 127 and then 128 to ...
            char c = encodeUrl.charAt(index);
            // Characters below 128 are kept as they are, including '%', '?' and '#', so an
            // already-encoded URL is not encoded a second time.
            if (c < ASCII_SPECIAL) {
                // Special case <space>
                if (c == ' ') {
                    urlCopy.append("%20");
                    // Special case <double quotation>
                } else if (c == '\"') {
                    urlCopy.append("%22");
                    // all the other ASCII characters are kept as they are
                } else {
                    urlCopy.append(c);
                }
                // other language characters and other chars will have higher code
            } else {
                try {
                    // Each non-ASCII char is encoded on its own as UTF-8 bytes; for example 'é'
                    // becomes "%C3%A9".
                    urlCopy.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // If UTF-8 is unavailable, the character is dropped from the result and
                    // encoding continues with the next one.
                    LOG.error("There is no UTF-8 support on the system for url encoding", e);
                }
            }
        }
        return urlCopy.toString();
    }
}
