/*
 * Turns a resource descriptor of type XML into a configuration resource by reading the file named
 * by its xmlFileName property. Without an xsltFileName property the file is parsed from a stream,
 * and it is validated against schemaFileName when one is given. With a stylesheet, the XML and the
 * stylesheet are both loaded as text and transformed by XSLTProcessor, and the output is parsed
 * without schema validation. Each file name is tried on the file system first and then as a
 * classpath resource.
 */
package com.jaldeza.delivery.configuration.xml;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.delivery.configuration.ConfigurationProvider;
import com.jaldeza.delivery.configuration.ConfigurationResource;
import com.jaldeza.delivery.configuration.ResourceDescriptor;
import com.jaldeza.delivery.configuration.XSLTProcessor;
import com.jaldeza.delivery.configuration.utils.ConditionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;

/**
 * Implementation of {@link ConfigurationProvider} for fetching resources from a XML Configuration source.
 */
public class XMLConfigurationProvider implements ConfigurationProvider<ResourceDescriptor> {

    private static final Logger LOG = LoggerFactory.getLogger(XMLConfigurationProvider.class);

    /**
     * Parser used by every branch of provide, assigned once in the constructor.
     */
    private XMLConfigurationReader configurationReader;

    /**
     * Creates a new instance of the XMLConfigurationProvider.
     */
    public XMLConfigurationProvider() {
        configurationReader= new XMLConfigurationReaderImpl();
    }

    @Override
    public ConfigurationResource provide(ResourceDescriptor resourceDescriptor)
            throws ConfigurationException {
        String xmlFileName = resourceDescriptor.getProperty("xmlFileName");
        String schemaFileName = resourceDescriptor.getProperty("schemaFileName");
        String stylesheet = resourceDescriptor.getProperty("xsltFileName");
        if(ConditionUtil.isNullOrEmpty(stylesheet)) {
        	// This is a byte stream, so the reader's BOM handling, which only rewrites
        	// character-stream sources, leaves it unchanged.
        	InputStream inputStream = getInputStream(xmlFileName);

        	if (ConditionUtil.isNullOrEmpty(schemaFileName)) {
        		LOG.debug("Providing configuration resource from '{}'", xmlFileName);
        		return new XMLConfigurationResource(
        				configurationReader.readConfiguration(new InputSource(inputStream)));
        	} else {
        		LOG.debug("Providing configuration resource from '{}' with schema '{}'",
        				xmlFileName, schemaFileName);
        		return new XMLConfigurationResource(
        				configurationReader.readConfiguration(new InputSource(inputStream), schemaFileName));
        	}
        }
        else {
        	LOG.debug("Providing configuration resource from '{}' using stylesheet '{}'", xmlFileName, stylesheet);
        	String sourceXML = loadResourceFile(xmlFileName);
        	String stylesheetFile = loadResourceFile(stylesheet);        	
        	String translatedXml = XSLTProcessor.processXML(sourceXML, stylesheetFile);
        	   
        	// The transformed text is wrapped in a character stream, so the reader does strip
        	// leading non-word characters before its first '<'.
        	InputSource inputSource = new InputSource(new StringReader(translatedXml));
        	Configuration config = configurationReader.readConfiguration(inputSource);
        	return new XMLConfigurationResource(config);
        }
    }

    @Override
    public boolean supports(ResourceDescriptor resourceDescriptor) {
        // The type check ignores case, so 'xml' or 'Xml' also match; the schema and stylesheet
        // properties are optional.
        return resourceDescriptor != null
                && resourceDescriptor.getType().equalsIgnoreCase("XML")
                && resourceDescriptor.getProperty("xmlFileName") != null;
    }
    
    private InputStream getInputStream(String xmlFileName) throws ConfigurationException {
    	File xmlFile = new File(xmlFileName);

        // A path on disk takes precedence over a classpath resource of the same name; when neither
        // exists, the classpath lookup returns null.
        if (xmlFile.exists()) { // File exists

            try {
                return new FileInputStream(xmlFile);
                
            } catch (FileNotFoundException e) {
                throw new ConfigurationException("Unable to load XML FileName: " + xmlFileName, e);
            }
        } else {
        	// Maybe the file name is a resource path
        	return this.getClass().getClassLoader().getResourceAsStream(xmlFileName);
        }
    }
    
    private String loadResourceFile(String filePath) throws ConfigurationException {
		InputStream inputStream = getInputStream(filePath);

        try (
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))
        ) {

            // Lines are joined with no separator, so line breaks vanish: '<a>\n<b/>' becomes
            // '<a><b/>'. The text is decoded as UTF-8, and closing the reader closes the stream.
            return reader.lines().collect(Collectors.joining(""));

        } catch (IOException e) {
            throw new ConfigurationException("Not possible to load resource file '" + filePath + "'", e);
        }
    }
}
