/*
 * Declares how a Configuration is read from XML given as a File, a filename or a SAX InputSource,
 * with two variants that also take an XSD filename; every method reports failure by throwing
 * ConfigurationException.
 */
package com.jaldeza.delivery.configuration.xml;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;

import java.io.File;

import org.xml.sax.InputSource;

public interface XMLConfigurationReader {

    Configuration readConfiguration(File xmlFile) throws ConfigurationException;

    Configuration readConfiguration(String xmlFilename) throws ConfigurationException;

    Configuration readConfiguration(InputSource inputSource) throws ConfigurationException;

    Configuration readConfiguration(String xmlFilename, String xsdFilename) throws ConfigurationException;

    Configuration readConfiguration(InputSource inputSource, String xsdFilename) throws ConfigurationException;
}
