/*
 * Holds XML content in two forms, a string kept in the ComponentPresentationImpl content field and
 * a DOM Document, plus an XSLT string that is set separately. Whichever form was supplied at
 * construction, the other is built on first request: getContent serialises the DOM with DOMWriter,
 * and getContentDOM parses the string. Each caches its result so later calls reuse it. Once both
 * exist they are not kept in step, so a later setContent leaves the cached DOM unchanged.
 */
package com.jaldeza.web.model.componentpresentation;

import com.telmerex.dcp.XMLComponentPresentation;
import com.telmerex.util.ObjectSize;
import com.telmerex.util.ObjectSizeProvider;
import com.telmerex.util.xml.DOMWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Implementation of XMLComponentPresentation
 *
 */
public class XMLComponentPresentationImpl extends ComponentPresentationImpl implements XMLComponentPresentation, ObjectSizeProvider {
    private static final Logger LOG = LoggerFactory.getLogger(XMLComponentPresentationImpl.class);

    private Document xmlContent;
    private String xsltContent;

    public XMLComponentPresentationImpl(int namespaceId, int publicationId, int componentId, int componentTemplateId, String content) {
        super(namespaceId, publicationId, componentId, componentTemplateId, content);
    }

    /**
     * This constructor creates this component presentation with the xml content provided as a DOM Document.
     *
     * @param content the document containing the xml content.
     */
    public XMLComponentPresentationImpl(int namespaceId, int publicationId, int componentId, int componentTemplateId, Document content) {
        // Passing null content is what makes getContent serialise this DOM on its first call.
        super(namespaceId, publicationId, componentId, componentTemplateId, null);
        xmlContent = content;
    }

    @Override
    public int getObjectSize() {
        int result = super.getObjectSize();
        // Adds 4 * 2 = 8, since Integer.SIZE / Byte.SIZE is 32 / 8.
        result += Integer.SIZE / Byte.SIZE * 2;
        if (xmlContent != null) {
            try {
                result += ObjectSize.sizeof(xmlContent);
            } catch (RuntimeException e) {
                // A failure here only drops the DOM from the estimate; the base size plus 8 is
                // still returned.
                LOG.debug("RuntimeException while determining size", e);
            }
        }
        return result;
    }

    @Override
    public String getXSLT() {
        return xsltContent;
    }

    @Override
    public String getContent(boolean deDynamicize) {
        if (content() == null) {
            // convert the DOM to string when the content is asked
            StringWriter s = new StringWriter();
            DOMWriter writer = new DOMWriter();
            writer.setOutput(s);
            writer.write(xmlContent);

            String localContent = s.toString();
            // Stores the text through setContent so content() is non-null next time and the DOM is
            // serialised at most once.
            setContent(localContent == null ? "" : localContent);
        }

        return content();
    }

    @Override
    public Document getContentDOM() {
        if (xmlContent == null) {
            // Convert the string to DOM when asked
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
                DocumentBuilder builder = factory.newDocumentBuilder();
                // getContent() dispatches to this class's override; the parsed Document is cached
                // only when parsing succeeds.
                xmlContent = builder.parse(new InputSource(new StringReader(getContent())));
            } catch (ParserConfigurationException e) {
                // Each failure returns null without caching anything, so every later call parses
                // the string again.
                return null;
            } catch (SAXException e) {
                return null;
            } catch (IOException e) {
                return null;
            }
        }

        return xmlContent;
    }

    public void setXsltContent(String xsltContent) {
        this.xsltContent = xsltContent;
    }
}
