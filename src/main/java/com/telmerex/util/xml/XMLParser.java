package com.telmerex.util.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The XMLParser class performs a light-weight SAX per-event parse and stores
 * the results as a {@link XMLParseResult} tree. This tree tries to minimize the
 * parse code and replace the domain object model normally required when using a
 * strict XML input format.
 * <p/>
 * Note that this parser is _not_ namespace aware, so if specific namespaces
 * need to be resolved, then this parser should be replaced with a namespace
 * aware parser.
 */
public class XMLParser extends DefaultHandler
{

    private static final Logger LOG = LoggerFactory.getLogger( XMLParser.class );
    
    /**
     * A shared factory instance. It is not namespace aware.
     */
    private static final SAXParserFactory FACTORY = SAXParserFactory.newInstance();

    /**
     * The current parse state. Only one thread at a time can use this.
     */
    private ParseState parseState = new ParseState();

    /**
     * Parse a string and store the output in memory.
     *
     * @param xml the xml to parse. It must be inside a root element or the
     *            parsing will fail.
     *
     * @return the resulting tree of elements.
     */
    public XMLParseResult parse(String xml) throws IOException, SAXException
    {
        StringReader reader = new StringReader(xml);
        return parse(new InputSource(reader));
    }

    /**
     * Parse a file and read the output in memory
     *
     * @param xmlFile the file to parse.
     *
     * @return the tree representation.
     */
    public XMLParseResult parse(File xmlFile) throws IOException, SAXException
    {
        // The stream is closed after parsing, and the encoding is forced to UTF-8 regardless of
        // any XML declaration.
        try (FileInputStream stream = new FileInputStream(xmlFile))
        {
           InputSource source = new InputSource( stream );
           source.setEncoding( "UTF-8" );
           return parse( source ); 
        }
    }

    /**
     * Parse an input source (generic input stream) and return the parsed tree.
     * <p/>
     * This method does no closing of input streams.
     *
     * @param source the source to parse.
     *
     * @return the resulting tree of elements.
     */
    public XMLParseResult parse(InputSource source) throws IOException, SAXException
    {
        try
        {
            LOG.debug( "Parsing XML with encoding " + source.getEncoding() );
            // Fresh state per call, so a failed earlier parse leaves no stack behind.
            parseState = new ParseState();
            SAXParser parser = FACTORY.newSAXParser();
            // Do not resolve external entities
            parser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.parse(source, this);
        }
        catch (ParserConfigurationException pce)
        {
            LOG.error( "Parser problems.", pce );
            throw new SAXException(pce);
        }
        // Null if the document had no elements.
        return parseState.root;
    }

    /**
     * This method is overridden from the default {@link DefaultHandler} and
     * creates a new {@link XMLParseResult} in the current parse state being
     * filled.
     *
     * @param namespaceURI the resolved namespace URI (NA parsing is disabled).
     * @param localName    the element local name.
     * @param qName        the qualified name.
     * @param attrs        the attributes contained in this element.
     *
     * @throws SAXException if the parsing fails.
     */
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes attrs) throws SAXException
    {

        // Place a new push node on the stack
        String elementName = qName.trim();
        parseState.push(new XMLParseResult(elementName));

        // For the root element we memoize the new element as the root node
        if (parseState.root == null)
        {
            parseState.root = parseState.peek();
        }

        // Add the attributes
        for (int i = 0; i < attrs.getLength(); i++)
        {
            parseState.peek().addAttribute(attrs.getQName(i), attrs.getValue(i));
        }
    }

    /**
     * This method is overridden from the default {@link DefaultHandler} and
     * pops a {@link XMLParseResult} from the stack.
     *
     * @param namespaceURI the resolved name of a namespace (NA parsing is
     *                     disabled).
     * @param localName    the local name of the element being processed.
     * @param qName        the qualified name of the element being processed.
     *
     * @throws SAXException if the parsing fails.
     */
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException
    {

        // Add the current pushed result object to the parent object (if it
        // exists)
        XMLParseResult result = parseState.pop();
        // Popping the root leaves an empty stack, so the root is attached to nothing.
        if (parseState.peek() != null)
        {
            parseState.peek().addChild(result);
        }
    }

    /**
     * This method receives the content of the current element.
     *
     * @param chars  the characters parsed in the stream. This is not a null
     *               terminated array.
     * @param start  the start at which the parseable string starts.
     * @param length the length of the string to be parsed.
     *
     * @throws SAXException if the parsing fails.
     */
    public void characters(char[] chars, int start, int length) throws SAXException
    {
        // SAX may split one text run across several calls, so pieces are appended. Whitespace
        // between child elements also lands in the body.
        String oldValue = parseState.peek().getBody();
        String elementBody = new String(chars, start, length);
        parseState.peek().setBody(oldValue + elementBody);
    }

    /**
     * This is a small inner class for handling the parse states.
     */
    private static class ParseState
    {
        /**
         * The root node for the parse result.
         */
        private XMLParseResult root = null;

        /**
         * The stack of parse nodes.
         */
        private ArrayList stack = new ArrayList();

        /**
         * The current depth at which the stack is.
         */
        private int currentDepth = 0;

        XMLParseResult pop()
        {
            if (currentDepth == 0)
            {
                return null;
            }
            // Depth always equals the stack size; pop on an empty stack returns null rather than
            // throwing.
            return (XMLParseResult)stack.remove(--currentDepth);
        }

        XMLParseResult peek()
        {
            if (currentDepth == 0)
            {
                return null;
            }
            return (XMLParseResult)stack.get(currentDepth - 1);
        }

        void push(XMLParseResult item)
        {
            stack.add(currentDepth++, item);
        }
    }
}
