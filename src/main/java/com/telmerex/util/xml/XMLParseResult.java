package com.telmerex.util.xml;

import com.telmerex.util.TCMURI;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The XMLParseResult class stores the result from parsing an XML document.
 * Structurally it is a tree of elements which may have attributes that are
 * Strings and values that are Strings. This is sometimes sufficient and saves
 * the need to have a domain model to store the structure of XML documents or
 * requests.
 */
public class XMLParseResult
{

private static final Logger LOG = LoggerFactory.getLogger( XMLParseResult.class );

    /**
     * No time zone or fractional seconds, e.g. "2020-01-31T13:45:00". The JVM default time zone is
     * used.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * The body contains all data between the start and the end element. It is
     * appended to as the content is parsed.
     */
    private String body = "";

    /**
     * The qualified name containing the namespace as well as the actual
     * element's local name.
     */
    private String name = null;

    /**
     * The list of children of this element, which are XMLParseResult elements.
     */
    private ArrayList children = new ArrayList();

    /**
     * The attributes applied to this element.
     */
    private HashMap attributes = null;

    /**
     * Constructor accepting the qualified name of the element
     *
     * @param name the element name
     */
    public XMLParseResult(String name)
    {
        this.name = name;
    }

    /**
     * Default Constructor.
     */
    public XMLParseResult()
    {
    }

    /**
     * Add another element to the list of children.
     *
     * @param child the child element to add.
     */
    public void addChild(XMLParseResult child)
    {
        if (children == null)
        {
            children = new ArrayList();
        }
        children.add(child);
    }

    /**
     * Add another attribute to the list of attributes for this element
     *
     * @param key   the attribute name
     * @param value the attribute value
     */
    public void addAttribute(String key, String value)
    {
        LOG.trace("Add attribute " + key + " with value " + value + " to element " + name);
        if (attributes == null)
        {
            attributes = new HashMap();
        }
        attributes.put(key, value);
    }

    /**
     * Get the element contents. In principle this is the text between the
     * starting element tag and the ending element tag.
     *
     * @return the element content
     */
    public String getBody()
    {
        LOG.trace("Getting body in " + name + ":" + body);
        return body;
    }

    /**
     * Specifies the contents of this element
     *
     * @param body the element contents.
     */
    public void setBody(String body)
    {
        this.body = body;
    }

    /**
     * Get the element name
     *
     * @return the name of the element
     */
    public String getName()
    {
        return name;
    }

    /**
     * Retrieve the value for a property in the current element. The property
     * is stored either as an attribute or as an actual sub-element.
     * Attributes are checked first.
     *
     * @param theName the name of the property to retrieve
     *
     * @return the value for the property in the current element
     */
    public String getStringValue(String theName)
    {
        String result = null;
        if (attributes != null)
        {
            // Attributes win over a child element of the same name.
            result = (String)attributes.get(theName);
        }
        if ((result == null) && (children != null))
        {
            // Stops at the first matching child, in insertion order.
            for (int i = 0; (i < children.size()) && (result == null); i++)
            {
                XMLParseResult item = (XMLParseResult)children.get(i);
                // A default-constructed child has a null name and would throw here.
                if (item.name.equals(theName))
                {
                    result = item.getBody();
                }
            }
        }

        LOG.trace("Getting value for " + theName + " in " + getName() + ":" + result);
        return result;
    }

    /**
     * Retrieve the Integer value for a property stored as a String property in
     * this element. It delegates retrieving the String and performs the
     * conversion when an Integer type is requested.
     *
     * @param theName the name of the property to retrieve the integer value
     *                from.
     *
     * @return the Integer value for the property in the current element.
     */
    public Integer getIntValue(String theName)
    {
        try
        {
            // A missing property gives null, and new Integer(null) throws NumberFormatException,
            // so the result is null. Values with surrounding whitespace also give null.
            return new Integer(getStringValue(theName));
        }
        catch (NumberFormatException nfe)
        {
            return null;
        }
    }

    /**
     * Retrieve the TCMURI value for a property stored as a String property in
     * this element. It delegates retrieving the String and performs the
     * conversion when a TCMURI type is requested.
     *
     * @param theName the name of the property to retrieve the TCMURI value
     *                from.
     *
     * @return the TCMURI value for the property in the current element.
     */
    public TCMURI getTCMURIValue(String theName)
    {
        try
        {
            String value = getStringValue(theName);
            if (value == null)
            {
                return null;
            }
            return new TCMURI(value);
        }
        catch (ParseException pe)
        {
            return null;
        }
    }

    /**
     * Retrieve the Datevalue for a property stored as a String property in this
     * element. It delegates retrieving the String and performs the conversion
     * when a Date type is requested.
     * <p/>
     * The value is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss.
     *
     * @param theName the name of the property to retrieve the Date value from.
     *
     * @return the Date value for the property in the current element.
     */
    public Date getDateValue(String theName)
    {
        try
        {
            String value = getStringValue(theName);
            if (value == null)
            {
                return null;
            }
            // SimpleDateFormat is not thread-safe, so a new one is created on each call. Its parse
            // accepts a valid prefix and ignores trailing text.
            SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
            return df.parse(value);
        }
        catch (ParseException pe)
        {
            LOG.error(pe.getMessage());
            return null;
        }
    }

    /**
     * Retrieve the Longvalue for a property stored as a String property in this
     * element. It delegates retrieving the String and performs the conversion
     * when a Long type is requested.
     *
     * @param theName the name of the property to retrieve the Long value from.
     *
     * @return the Long value for the property in the current element.
     */
    public Long getLongValue(String theName)
    {
        try
        {
            // As with getIntValue, a missing or non-numeric value yields null.
            return new Long(getStringValue(theName));
        }
        catch (NumberFormatException nfe)
        {
            return null;
        }
    }

    /**
     * Retrieve the Boolean value for a property stored as a String property in
     * this element. It delegates retrieving the String and performs the
     * conversion when a Boolean type is requested.
     * <p/>
     * "on", "true", "yes" and "1" map to true; "off", "false", "no" and "0"
     * map to false (case-insensitive, surrounding whitespace ignored). Any
     * other value yields null.
     *
     * @param theName the name of the property to retrieve the Boolean value
     *                from.
     *
     * @return the Boolean value for the property in the current element.
     */
    public Boolean getBooleanValue(String theName)
    {
        String value = getStringValue(theName);
        if (value == null)
        {
            return null;
        }
        value = value.trim().toLowerCase();
        if (value.equals("on") || value.equals("true")
                || value.equals("yes") || value.equals("1"))
        {
            return Boolean.TRUE;
        }
        if (value.equals("off") || value.equals("false") || value.equals("no")
                || value.equals("0"))
        {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Retrieve the first child element of the current element with the
     * specified name.
     *
     * @param theName the name of the child element required. Note that the
     *                default implementation is not namespace aware, so you have
     *                to use the qualified name in the search name.
     *
     * @return the child element if found or an empty element if it does not
     *         exist.
     * @see XMLParseResult#getChildren(String)
     */
    public XMLParseResult getChild(String theName)
    {
        if (children != null)
        {
            for (Object aChildren : children)
            {
                XMLParseResult result = (XMLParseResult)aChildren;
                if (result.name.equals(theName))
                {
                    return result;
                }
            }
        }
        // Returns an empty placeholder rather than null. Its name is null, so calling
        // getStringValue on it would throw if it ever gains children.
        return new XMLParseResult();
    }

    /**
     * Get the iterator to all children
     *
     * @return the iterator for all child elements regardless of name.
     */
    public Iterator getChildren()
    {
        // Exposes the live list; remove() through this iterator changes the tree.
        return children.iterator();
    }

    /**
     * The private helper method to retrieve all the children of a specified
     * name.
     *
     * @param theName the name of the children to retrieve.
     *
     * @return the list of children elements.
     */
    private ArrayList getChildren(String theName)
    {
        ArrayList result = new ArrayList();
        if (children != null)
        {
            for (Object aChildren : children)
            {
                XMLParseResult child = (XMLParseResult)aChildren;
                if (child.name.equals(theName))
                {
                    result.add(child);
                }
            }
        }
        return result;
    }

    /**
     * Get the iterator for child elements of a specified type (name).
     *
     * @param theName the name of the elements to iterate through.
     *
     * @return the iterator for the child elements.
     */
    public XMLParseResultIterator iterator(String theName)
    {
        LOG.trace("Getting iterator for " + theName + " in " + getName());
        return new IteratorImpl(theName);
    }


    /**
     * Small helper class to iterate over the results to a method retrieving all
     * children of a specific type.
     */
    private class IteratorImpl implements XMLParseResultIterator
    {

        private int currentPos = 0;

        private ArrayList items = null;

        IteratorImpl(String name)
        {
            items = getChildren(name);
        }

        public XMLParseResult next()
        {
            if (!hasNext())
            {
                // Returns null when exhausted instead of throwing NoSuchElementException.
                return null;
            }
            return (XMLParseResult)items.get(currentPos++);
        }

        public boolean hasNext()
        {
            return currentPos < items.size();
        }
    }


    /**
     * Method for converting this XMLParseResult to a w3c Document
     *
     * @return The generated w3c Document
     */
    public Document getAsDocument()
    {
        Document result = null;
        try
        {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            dbFactory.setNamespaceAware(true);
            // Enables JAXP secure processing limits on the builder.
            dbFactory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
            DocumentBuilder documentBuilder = dbFactory.newDocumentBuilder();
            result = documentBuilder.newDocument();

            createElement(result, result);

            // Any failure, including an element with no name, is swallowed and yields null or a
            // partly built document.
            LOG.debug("Document after conversion is " + XMLUtils.convertDocumentToString(result));
        }
        catch (Exception ignored)
        {
        }
        return result;
    }


    /**
     * Creates the DOM element for this result and its children and appends it
     * to the given parent node.
     *
     * @param result result document
     * @param previousElement parent node the element is appended to
     */
    private void createElement(Document result, Node previousElement)
    {
        Element currentElement = result.createElement(getName());
        // The body text comes before any child elements, so mixed content is reordered.
        Node bodyNode = result.createTextNode(body);
        currentElement.appendChild(bodyNode);
        if (attributes != null)
        {
            // Add the attributes
            Set keySet = attributes.keySet();
            for (Object aKeySet : keySet)
            {
                String attributeName = (String)aKeySet;
                String attributeValue = (String)attributes.get(attributeName);
                // xmlns is dropped. xlink:href is turned into a second text node. xmlns:xhtml and
                // xhtml:* are kept. Any other prefixed attribute is dropped. Unprefixed ones are
                // copied.
                if (attributeName.equals("xmlns"))
                {
                    continue;
                }
                else if (attributeName.equals("xlink:href"))
                {
                    bodyNode = result.createTextNode(attributeValue);
                    currentElement.appendChild(bodyNode);
                    continue;
                }
                else if (attributeName.equals("xmlns:xhtml"))
                {
                    currentElement.setAttribute(attributeName, attributeValue);
                    continue;
                }
                else if (attributeName.indexOf(':') > 0)
                {
                    String prefix = attributeName.substring(0, attributeName.indexOf(':'));
                    if (prefix.equals("xhtml"))
                    {
                        currentElement.setAttribute(attributeName, attributeValue);
                    }
                    continue;
                }
                currentElement.setAttribute(attributeName, attributeValue);
            }
        }

        // Add the children
        Iterator theChildren = getChildren();
        while (theChildren.hasNext())
        {
            XMLParseResult child = (XMLParseResult)theChildren.next();
            // Children are appended in full before this element is attached to its parent.
            child.createElement(result, currentElement);
        }

        previousElement.appendChild(currentElement);
    }
}
