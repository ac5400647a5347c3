package com.telmerex.util.xml;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX 2 reader for XML Schemas that extracts the types of elements and
 * attributes.
 */
public class SAXSchemaReader extends DefaultHandler
{

    // Current element nesting depth
    private int elementDepth = 0;

    // The types for schema elements
    private HashMap types = null;

    @Override
    public void startDocument() throws SAXException
    {
        elementDepth = 0;
        types = new HashMap();
    }

    @Override
    public void startElement(String uri, String local, String raw,
                             Attributes attrs) throws SAXException
    {

        // We only analyse element and attribute types
        elementDepth++;
        String value;
        // Matches by substring on the raw qualified name. Any tag whose name contains "attribute"
        // or "element" is included, with or without a prefix.
        if (raw.contains("attribute") || raw.contains("element"))
        {
            value = attrs.getValue("type");
            if (null != value)
            {
                int colonIndex = value.indexOf(':');
                if (colonIndex != -1)
                {
                    String prefix = value.substring(0, colonIndex);
                    // Only the literal prefixes "xsd" and "xs" are recognised; the namespace URI
                    // is not checked.
                    if ("xsd".equals(prefix) || "xs".equals(prefix))
                    {
                        // Strip the type prefix for types from the XML
                        // Schema namespace
                        value = value.substring(colonIndex + 1);
                        // A later declaration with the same name overwrites an earlier one. A
                        // missing name attribute stores a null key.
                        types.put(attrs.getValue("name"), value);
                    }
                    else if (SchemaTypes.TYPE_XHTML.equals(value))
                    {
                        types.put(attrs.getValue("name"), value);
                    }
                }
            }
        }
    }

    @Override
    public void endElement(String uri, String local, String raw)
            throws SAXException
    {
        elementDepth--;
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length)
            throws SAXException
    {
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException
    {
    }

    public HashMap getTypes()
    {
        return types;
    }
}
