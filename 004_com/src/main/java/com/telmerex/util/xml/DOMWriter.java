package com.telmerex.util.xml;

import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Writes a DOM document as XML text to the output set with {@link #setOutput(Writer)}.
 */
public class DOMWriter {

    private static final Logger LOG = LoggerFactory.getLogger(DOMWriter.class);

    private Writer output;

    public void setOutput(Writer output) {
        this.output = output;
    }

    /**
     * Writes the document, without an XML declaration; a failure is logged and leaves the output
     * as far as it was written.
     *
     * @param document the document to write
     */
    public void write(Document document) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new DOMSource(document), new StreamResult(output));
        } catch (TransformerException e) {
            LOG.error("Unable to write the document", e);
        }
    }
}
