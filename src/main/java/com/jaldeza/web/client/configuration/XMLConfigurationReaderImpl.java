/*
 * Loads XML configuration files from the classpath and wraps each parsed root element in an
 * XMLConfigurationHolder. Parsing uses a DocumentBuilder with external entities, external DTD
 * loading, XInclude and entity expansion turned off. The two-argument read also validates the
 * parsed root against a W3C XML Schema resource. A missing resource, a parse error, an unusable
 * schema or a failed validation is reported as ConfigurationException. Both factories are built
 * once per reader and reused for each read.
 */
package com.jaldeza.web.client.configuration;

import com.jaldeza.web.client.configuration.api.ConfigurationException;
import com.jaldeza.web.client.configuration.api.XMLConfigurationReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLConfigurationReaderImpl implements XMLConfigurationReader<XMLConfigurationHolder> {

    private static final Logger LOG = LoggerFactory.getLogger(XMLConfigurationReaderImpl.class);

    private final DocumentBuilderFactory documentBuilderFactory;

    private final SchemaFactory schemaFactory;

    /**
     * If the parser rejects one of these features, the exception is only logged and construction
     * still succeeds; features after the rejected one in the try block are not set.
     */
    public XMLConfigurationReaderImpl() {
        this.documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities or DTDs while parsing configuration files
        try {
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException e) {
            LOG.warn("Could not disable external entity resolution for the XML parser", e);
        }
        documentBuilderFactory.setXIncludeAware(false);
        documentBuilderFactory.setExpandEntityReferences(false);
        // Reused to compile the schema on every validating read.
        this.schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
    }

    @Override
    public XMLConfigurationHolder readConfiguration(String xmlFileName) throws ConfigurationException {
        Objects.requireNonNull(xmlFileName, "Configuration file name is required");

        LOG.debug("Reading configuration from: '{}'", xmlFileName);

        // The name is resolved by the class loader, so it is relative to the classpath root and
        // takes no leading slash.
        InputStream inputStream = getClass().getClassLoader().getResourceAsStream(xmlFileName);
        if (inputStream != null) {
            return new XMLConfigurationHolder(loadConfiguration(new InputSource(inputStream)));
        } else {
            throw new ConfigurationException("Can't find configuration file: '" + xmlFileName + "'");
        }
    }

    @Override
    public XMLConfigurationHolder readConfiguration(String xmlFileName, String schemaFileName) throws ConfigurationException {
        Objects.requireNonNull(xmlFileName, "Configuration file name is required");
        Objects.requireNonNull(schemaFileName, "Configuration schema file name is required");

        LOG.debug("Reading configuration from: '{}', validating with '{}'", xmlFileName, schemaFileName);

        InputStream inputStream = getClass().getClassLoader().getResourceAsStream(xmlFileName);
        if (inputStream != null) {
            return new XMLConfigurationHolder(loadConfiguration(new InputSource(inputStream), schemaFileName));
        } else {
            throw new ConfigurationException("Can't find configuration file: '" + xmlFileName + "'");
        }
    }

    private Node loadConfiguration(InputSource inputSource) throws ConfigurationException {
        try {
            // A fresh builder is made for each parse from the shared factory.
            DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
            Document doc = builder.parse(inputSource);
            // normalize merges adjacent text nodes, so each element read later has a single text
            // child.
            doc.getDocumentElement().normalize();
            return doc.getDocumentElement();
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // The message shows the InputSource's toString, not the file name.
            throw new ConfigurationException("Not possible to parse the XML configuration in '" + inputSource + "'", e);
        }
    }

    private Node loadConfiguration(InputSource inputSource, String schemaFileName) throws ConfigurationException {
        // The file is parsed before the schema is looked up, so a malformed file fails as a parse
        // error even when the schema is missing.
        Node xmlNode = loadConfiguration(inputSource);
        // Only the schema name has spaces escaped, for example "my schema.xsd" becomes
        // "my%20schema.xsd". The try block closes the schema stream.
        try (InputStream schemaInputStream = getClass().getClassLoader().getResourceAsStream(escapeSpaces(schemaFileName))) {
            if (schemaInputStream == null) {
                throw new ConfigurationException("No input stream opened for schema located at: '" + schemaFileName + "'");
            } else {
                Validator validator = schemaFactory.newSchema(new StreamSource(schemaInputStream)).newValidator();
                validateXmlNode(validator, inputSource, xmlNode);
                return xmlNode;
            }
        } catch (IOException | SAXException e) {
            // A SAXException from compiling the schema is reported as a schema syntax error.
            throw new ConfigurationException("Syntax error in schema located at: '" + schemaFileName + "'", e);
        }
    }

    private String escapeSpaces(String input) {
        return input.replaceAll(" ", "%20");
    }

    private void validateXmlNode(Validator validator, InputSource inputSource, Node xmlNode) throws ConfigurationException {
        try {
            // Validates the DOM already parsed, so the input stream is not read a second time.
            validator.validate(new DOMSource(xmlNode));
        } catch (IOException | SAXException e) {
            LOG.warn("");
            throw new ConfigurationException("Syntax error in XML configuration located at: '" + inputSource.getSystemId() + "'", e);
        }
    }

}
