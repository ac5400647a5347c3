/*
 * Holds a single static method that serializes a DOM document to a string through an identity JAXP
 * transformer.
 */
package com.telmerex.util.xml;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * XML helper methods.
 */
public final class XMLUtils {

    private XMLUtils() {
    }

    /**
     * Serializes a DOM document to a string, without the XML declaration.
     *
     * @param document the document to serialize
     * @return the document as XML text
     * @throws TransformerException when the document can not be serialized
     */
    public static String convertDocumentToString(Document document) throws TransformerException {
        // A new factory and transformer are made on each call, so concurrent calls never share a
        // Transformer, which is not thread-safe; the platform transformer's default output method
        // and indentation apply.
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter writer = new StringWriter();
        // The result goes to a StringWriter, so characters rather than bytes are produced, and the
        // encoding property would affect only the declaration, which is omitted.
        transformer.transform(new DOMSource(document), new StreamResult(writer));
        return writer.toString();
    }
}
