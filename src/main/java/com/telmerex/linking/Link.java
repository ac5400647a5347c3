package com.telmerex.linking;

import com.jaldeza.web.linking.LinkImpl;

/**
 * The link class represents an HTML link. The link can take a variety of forms which include links to Pages, Component Presentations and Multimedia Components.
 */
public class Link
{
    /**
     * This wrapper keeps no state of its own; every getter and setter reads or writes this object.
     */
    private LinkImpl link;

    /**
     * Constructs a Link object.
     * 
     * @param url
     *            - the URL that the anchor should have set as the href.
     * @param anchor
     *            - the anchor value of the link.
     * @param parameters
     *            - the parameters for the link.
     * @param targetURI
     *            - the URI of the target content item.
     * @param text
     *            - the text to place between anchor tags.
     * @param attributes
     *            - the attributes to place in the link.
     * @param textOnFail
     *            - the flag that details if the text should be returned if the link cannot be resolved.
     */
    public Link(String url, String anchor, String parameters, String targetURI, String text, String attributes, boolean textOnFail)
    {
        // Constructor arguments go to LinkImpl in the same order, with parameters before targetURI
        // and text before attributes.
        link = new LinkImpl(url, anchor, parameters, targetURI, text, attributes, textOnFail);
    }

    /**
     * Constructs a Link wrapping an existing LinkImpl object.
     * 
     * @param linkImpl
     *            - the LinkImpl object to wrap.
     */
    public Link(LinkImpl linkImpl)
    {
        // The LinkImpl is stored as given, not copied, so the caller and this Link share it and
        // see each other's changes.
        link = linkImpl;
    }

    /**
     * Allows users of this APIs to reset the URL parameter
     * 
     * @param newUrl
     *            - the URL of the link.
     */
    public void setURL(String newUrl)
    {
        // The new URL is applied to the wrapped object, so it also changes the link for anyone
        // else holding that LinkImpl.
        link.setURL(newUrl);
    }

    /**
     * Retrieves the URL for the link to the target.
     * 
     * @return the URL for the link to the target.
     */
    public String getURL()
    {
        return link.getURL();
    }

    /**
     * Allows users of this APIs to reset the anchor parameter
     * 
     * @param anchor
     *            - the anchor of the link.
     */
    public void setAnchor(String anchor)
    {
        link.setAnchor(anchor);
    }

    /**
     * Retrieves the anchor for the target link.
     * 
     * @return the anchor value for the target link.
     */
    public String getAnchor()
    {
        return link.getAnchor();
    }

    /**
     * Retrieves the parameters for the link to the target.
     * 
     * @return the parameters for the link to the target.
     */
    public String getParameters()
    {
        return link.getParameters();
    }

    /**
     * Allows users of this APIs to set the parameters of the link.
     * 
     * @param parameters
     *            - the parameters for the link.
     */
    public void setParameters(String parameters)
    {
        link.setParameters(parameters);
    }

    /**
     * Retrieves the attributes that the anchor tag will have set.
     * 
     * @return - the value of the attributes that will be set.
     */
    public String getAttributes()
    {
        return link.getAttributes();
    }

    /**
     * Allows users of this APIs to set the attributes of the anchor tag.
     * 
     * @param attributes
     *            - the attributes to use for the anchor tag.
     */
    public void setAttributes(String attributes)
    {
        link.setAttributes(attributes);
    }

    /**
     * Retrieves the text currently set for this link.
     * 
     * @return the text set for this link.
     */
    public String getText()
    {
        return link.getText();
    }

    /**
     * Allows users of this APIs to set the text for the link.
     * 
     * @param text
     *            - the text to use between the anchor tags.
     */
    public void setText(String text)
    {
        link.setText(text);
    }

    /**
     * Retrieves the textOnFail flag that details whether the text should be returned if the link cannot be resolved.
     * 
     * @return the flag that details whether the text should be returned if the link was not successfully resolved.
     */
    public boolean getTextOnFail()
    {
        // This flag is taken from the wrapped object, so it shows any change made through
        // setTextOnFail or made directly on the shared LinkImpl.
        return link.getTextOnFail();
    }

    /**
     * Allows users of this APIs to set the flag that details if text should be returned if the link cannot be resolved.
     * 
     * @param textOnFail
     *            - boolean flag.
     */
    public void setTextOnFail(boolean textOnFail)
    {
        link.setTextOnFail(textOnFail);
    }

    /**
     * Retrieves the target URI.
     * 
     * @return the target URI.
     */
    public String getTargetURI()
    {
        return link.getTargetURI();
    }

    /**
     * Allows users of this APIs to set the target URI.
     * 
     * @param targetURI
     *            - the URI of the item that the link is to.
     */
    public void setTargetURI(String targetURI)
    {
        link.setTargetURI(targetURI);
    }

    /**
     * Retrieves whether the link has been resolved or not.
     * 
     * @return - boolean flag if the link was resolved.
     */
    public boolean isResolved()
    {
        // This value comes only from the wrapped object; no setter in this class changes it.
        return link.isResolved();
    }

    /**
     * Retrieves the value for the datasize of the object.
     * 
     * @return - the value set for the object size.
     */
    public int getObjectSize()
    {
        return link.getObjectSize();
    }

    /**
     * Converts a link into a string representation of the link.
     * 
     * @return a string representation of the link.
     */
    @Override
    public String toString()
    {
        // The HTML output is made entirely by the wrapped object, so it reflects every setter call
        // made before it.
        return link.toString();
    }
}
