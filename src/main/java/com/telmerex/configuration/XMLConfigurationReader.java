/*
 * Reads an XML configuration from a file, a classpath resource or a SAX InputSource into a
 * Configuration built from the DOM root element, and can check it against an XSD schema loaded
 * from the classpath. Every reading path funnels into readConfiguration(InputSource), which parses
 * with a namespace-aware DocumentBuilder in secure processing mode, while the stream-based
 * overloads close their stream afterwards. Validation checks the DOM produced by
 * Configuration.convertToNode(true) rather than the source text, and ValidationHandler logs what
 * the validator reports instead of throwing. Parse, I/O and missing-resource failures surface as
 * ConfigurationException, except in validate, which only logs.
 */
package com.telmerex.configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XMLConfigurationReader {

    private static final Logger LOG = LoggerFactory.getLogger(XMLConfigurationReader.class);

    /**
     * Opens the stream and hands it to the private stream overload, which closes it; a missing
     * file shows up as FileNotFoundException in the IOException branch, reported with the absolute
     * path.
     */
    public Configuration readConfiguration(File xmlFile) throws ConfigurationException {
        try {
            //noinspection resource
            InputStream inputStream = new FileInputStream(xmlFile);
            return readConfiguration(inputStream);
        }
        catch (IOException e) {
            throw new ConfigurationException("Can't read configuration file: " + xmlFile.getAbsolutePath(), e);
        }

    }

    /**
     * The name is a classpath resource path resolved through this class's class loader, and a null
     * stream means the resource was not found.
     */
    public Configuration readConfiguration(String xmlFileName) throws ConfigurationException {

        InputStream inputStream = getClass().getClassLoader().getResourceAsStream(xmlFileName);
        if (inputStream != null) {
            return readConfiguration(inputStream);
        } else {
            throw new ConfigurationException("Can't find configuration file: [ " + xmlFileName + " ]");
        }
    }


    /**
     * A missing XML resource is reported before the try; any later failure, including a missing
     * schema, is wrapped with the schema name as message. Problems sent to the validation handler
     * are only logged, so a schema violation still returns the configuration.
     */
    public Configuration readConfiguration(String xmlFileName, String schemaFileName) throws ConfigurationException {
        InputStream inputStream = getClass().getClassLoader().getResourceAsStream(xmlFileName);

        if (inputStream == null) {
            throw new ConfigurationException("Can't find configuration file: [ " + xmlFileName + " ]");
        }
        try {
            Configuration configuration = readConfiguration(inputStream);

            validateConfiguration(xmlFileName, configuration, schemaFileName);

            configuration.updateBackReferences(configuration);

            return configuration;
        }
        catch (Exception e) {
            throw new ConfigurationException("Could not validate " + schemaFileName, e);
        }
    }


    /**
     * The finally block closes the stream whether parsing succeeds or fails; a close failure is
     * only logged, so it never replaces the parse result or the parse exception.
     */
    private Configuration readConfiguration(InputStream inputStream) throws ConfigurationException {
        try {
            Configuration configuration = readConfiguration(new InputSource(inputStream));
            configuration.updateBackReferences(configuration);
            return configuration;
        }
        finally{
            try {
                inputStream.close();
            } catch (IOException e) {
                LOG.warn("Unable to close the configuration inputstream", e);
            }
        }
    }


    public Configuration readConfiguration(InputSource inputSource) throws ConfigurationException {
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // Use secure processing mode to mitigate the risk of XXE attacks.
            documentBuilderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            // Namespace awareness makes the DOM carry namespace URIs, which the Configuration
            // built from the root element then sees.
            documentBuilderFactory.setNamespaceAware(true);

            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(inputSource);

            Element root = document.getDocumentElement();

            Configuration configuration = new Configuration(root);
            configuration.updateBackReferences(configuration);

            return configuration;

        } catch (ParserConfigurationException | IOException | SAXException e) {
            throw new ConfigurationException(e);
        }
    }

    /**
     * The input source's system id is passed on only to name the document in log messages.
     */
    public Configuration readConfiguration(InputSource inputSource, String schemaFile) throws ConfigurationException {
        try {
            Configuration configuration = readConfiguration(inputSource);

            // Spaces in the schema path become %20 before the classpath lookup, e.g. "my
            // schemas/a.xsd" is looked up as "my%20schemas/a.xsd".
            validateConfiguration(inputSource.getSystemId(), configuration, escapeSpaces(schemaFile));

            return configuration;
        } catch (SAXException | IOException e) {
            throw new ConfigurationException(e);
        }
    }

    /**
     * Any exception is logged and swallowed, so the caller gets no result and no signal of
     * failure.
     */
    public void validate(String xmlFile, String schemaFile) {
        try {

            Configuration configuration = readConfiguration(xmlFile);

            validateConfiguration(xmlFile, configuration, escapeSpaces(schemaFile));

        }catch (Exception e){
            LOG.error("Error validating '"+ xmlFile +"'", e);
        }
    }

    /**
     * The schema is read as a classpath resource and closed by try-with-resources. Only schema
     * loading errors and a missing schema propagate; anything thrown while validating is caught
     * and logged.
     */
    protected void validateConfiguration(String xmlFile, Configuration configuration, String schemaFile) throws SAXException, IOException {

        SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);

        try(InputStream inputStream = getClass().getClassLoader().getResourceAsStream(schemaFile)) {
            if (inputStream != null) {

                Source schemaSource = new StreamSource(inputStream);

                Schema schema = factory.newSchema(schemaSource);

                Validator validator = schema.newValidator();

                try {
                    ValidationHandler validationHandler = new ValidationHandler(xmlFile, schemaFile);
                    validator.setErrorHandler(validationHandler);

                    // The DOM validated is the Configuration's own serialisation, so the schema
                    // checks what the Configuration holds, not the original file.
                    validator.validate(new DOMSource(configuration.convertToNode(true)));

                }
                catch (Exception e) {
                    LOG.error("Invalid XML in " + xmlFile, e);
                }
            } else {
                throw new IOException("No schema located at: " + schemaFile);
            }
        }
    }

    /**
     * Replaces each space with %20, restarting the search from the start each pass, which ends
     * because "%20" holds no space; "a b c" becomes "a%20b%20c". Null passes through unchanged.
     */
    private String escapeSpaces(String input) {
    	if ( input == null) return null; 
        StringBuilder sb = new StringBuilder(input);
        int spacePosition;
        //replacing all space characters
        while ((spacePosition = sb.indexOf(" ")) != -1) {
            sb.replace(spacePosition, spacePosition + 1, "%20");
        }
        return sb.toString();
    }

    /**
     * Turns every validator callback into a log line and never rethrows, so validation carries on
     * past each problem; error and warning log at warn level, fatalError at error level.
     */
    private static class ValidationHandler implements ErrorHandler {
        /**
         * Placeholders in order: severity label, XML file, schema file, parser message.
         */
        private static final String MESSAGE = "%s while validating file '%s' with schema '%s'. %s";

        private final String schemaFile;
        private final String xmlFile;

        ValidationHandler(String xmlFile, String schemaFile) {
            this.xmlFile = xmlFile;
            this.schemaFile = schemaFile;
        }

        @Override
        public void error(SAXParseException e) throws SAXException {
        	LOG.warn(String.format(MESSAGE, "Warning", xmlFile, schemaFile, e.getMessage()));
        }

        @Override
        public void fatalError(SAXParseException e) throws SAXException {
            LOG.error(String.format(MESSAGE, "Fatal error", xmlFile, schemaFile, e.getMessage()));
        }

        @Override
        public void warning(SAXParseException e) throws SAXException {
            LOG.warn(String.format(MESSAGE, "Warning", xmlFile, schemaFile, e.getMessage()));
        }
    }
}
