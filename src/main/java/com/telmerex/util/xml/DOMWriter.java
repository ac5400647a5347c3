/*
 * Holds a Writer and writes whole documents to it as strings produced by XMLUtils; setOutput must
 * be called before write.
 */
package com.telmerex.util.xml;

import java.io.IOException;
import java.io.Writer;

import javax.xml.transform.TransformerException;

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
     * Writes the document as {@link XMLUtils#convertDocumentToString(Document)} gives it; a failure
     * is logged and leaves the output unchanged.
     *
     * @param document the document to write
     */
    public void write(Document document) {
        try {
            // Serialization finishes into a string before the writer is touched, so a
            // TransformerException writes nothing; neither exception reaches the caller.
            output.write(XMLUtils.convertDocumentToString(document));
        } catch (TransformerException | IOException e) {
            LOG.error("Unable to write the document", e);
        }
    }
}
