/*
 * Adds the XSLT text and the content parsed as a DOM document to a component presentation.
 */
package com.telmerex.dcp;

import org.w3c.dom.Document;

/**
 * A component presentation whose content is XML, with the XSLT that renders it.
 */
public interface XMLComponentPresentation extends ComponentPresentation {

    String getXSLT();

    Document getContentDOM();
}
