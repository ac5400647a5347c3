/*
 * Parses XML configuration from a file, a classpath name or an InputSource and wraps the
 * document's root element in an XMLConfiguration. Every path ends in
 * readConfiguration(InputSource) or its schema variant. Both first strip leading non-word
 * characters from character-stream sources and then parse with a namespace-aware builder from a
 * shared factory. The schema variant also validates the parsed tree against an XML Schema loaded
 * from the classpath. Parser, I/O and validation failures are rethrown as ConfigurationException.
 */
package com.jaldeza.delivery.configuration.xml;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.delivery.configuration.utils.ConditionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

public class XMLConfigurationReaderImpl implements XMLConfigurationReader {

    private static final Logger LOG = LoggerFactory.getLogger(XMLConfigurationReaderImpl.class);
    /**
     * Matches one or more non-word characters at the very start that come right before a '<', such
     * as a byte order mark or leading spaces.
     */
    private static final String BYTE_ORDER_MARK = "^([\\W]+)<";
    private static final DocumentBuilderFactory DOC_BUILDER_FACTORY;
    private static final SchemaFactory SCHEMA_FACTORY;
    private static final Pattern BOM_PATTERN;

    static {
        DOC_BUILDER_FACTORY = DocumentBuilderFactory.newInstance();
        DOC_BUILDER_FACTORY.setNamespaceAware(true);

        // External entities are not resolved while parsing configuration files
        try {
            // If the parser implementation does not recognise a feature, setFeature throws, the
            // warning is logged and the factory is used with whatever settings it already has.
            DOC_BUILDER_FACTORY.setFeature("http://xml.org/sax/features/external-general-entities", false);
            DOC_BUILDER_FACTORY.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            LOG.warn("Unable to disable external entities for the XML parser", e);
        }

        // Shared W3C XML Schema factory that compiles each schema file when it is needed.
        SCHEMA_FACTORY = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");

        BOM_PATTERN = Pattern.compile(BYTE_ORDER_MARK);
    }

    @Override
    public Configuration readConfiguration(File xmlFile)
            throws ConfigurationException {
        ConditionUtil.checkNotNull(xmlFile, "XML configuration file is required");

        LOG.debug("Reading configuration from: '{}'", xmlFile.getAbsolutePath());

        try {
            // The file is opened as a byte stream, so handleBOM leaves it unchanged.
            return readConfiguration(new InputSource(new FileInputStream(xmlFile)));
        } catch (FileNotFoundException e) {
            throw new ConfigurationException("Can't find configuration file: '" + xmlFile.getAbsolutePath() + "'");
        }
    }

    @Override
    public Configuration readConfiguration(String xmlFileName)
            throws ConfigurationException {
        ConditionUtil.checkNotNull(xmlFileName, "XML configuration file name is required");
        ConditionUtil.checkArgument(!xmlFileName.isEmpty(), "XML configuration file name can not be empty");

        LOG.debug("Reading configuration from: '{}'", xmlFileName);

        // The name is resolved only on the classpath, not on the file system; getResourceAsStream
        // returns null when nothing matches, which becomes a ConfigurationException.
        InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream(xmlFileName);

        if (inputStream != null) {
            return readConfiguration(new InputSource(inputStream));
        } else {
            throw new ConfigurationException("Can't find configuration file: '" + xmlFileName + "'");
        }
    }

    @Override
    public Configuration readConfiguration(InputSource inputSource)
            throws ConfigurationException {
        ConditionUtil.checkNotNull(inputSource, "Input source is required");

        LOG.debug("Reading configuration from source: '{}'", inputSource.getSystemId());

        // Stripping runs before parsing so that markup is the first thing the parser sees.
        return new XMLConfiguration(getXmlNode(handleBOM(inputSource)));
    }

    @Override
    public Configuration readConfiguration(String xmlFileName, String schemaFileName)
            throws ConfigurationException {
        ConditionUtil.checkNotNull(xmlFileName, "XML configuration file name is required");
        ConditionUtil.checkArgument(!xmlFileName.isEmpty(), "XML configuration file name can not be empty");
        ConditionUtil.checkNotNull(schemaFileName, "XML configuration schema file name is required");
        ConditionUtil.checkArgument(!schemaFileName.isEmpty(), "XML configuration schema file name can not be empty");

        LOG.debug("Reading configuration from: '{}', validating with '{}'", xmlFileName, schemaFileName);

        InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream(xmlFileName);
        if (inputStream != null) {
            return readConfiguration(new InputSource(inputStream), schemaFileName);
        } else {
            throw new ConfigurationException("Can't find configuration file: '" + xmlFileName + "'");
        }
    }

    @Override
    public Configuration readConfiguration(InputSource inputSource, String schemaFileName)
            throws ConfigurationException {
        ConditionUtil.checkNotNull(schemaFileName, "XML configuration schema file name is required");
        ConditionUtil.checkArgument(!schemaFileName.isEmpty(), "XML configuration schema file name can not be empty");

        LOG.debug("Reading configuration from source: '{}', validating with '{}'",
                inputSource.getSystemId(), schemaFileName
        );

        return new XMLConfiguration(getXmlNode(handleBOM(inputSource), schemaFileName));
    }

    /**
     * Parses first and then validates the root element against the schema, so a malformed document
     * fails with a parse error before the schema is opened. Validation errors in the document
     * report its system id, and an unreadable schema reports a schema syntax error. Any
     * IOException, including one raised while validating or closing the schema stream, is reported
     * as a missing schema.
     */
    private Node getXmlNode(InputSource inputSource, String schemaFileName)
            throws ConfigurationException {
        Node xmlNode = getXmlNode(inputSource);

        try (
                InputStream schemaInputStream = this.getClass().getClassLoader()
                        .getResourceAsStream(escapeSpaces(schemaFileName))
        ) {
            // A null stream means no classpath resource matches the escaped name.
            if (schemaInputStream != null) {
                // The schema is compiled anew and a fresh Validator created on every call; nothing
                // is cached per file name.
                Validator validator = SCHEMA_FACTORY.newSchema(new StreamSource(schemaInputStream)).newValidator();
                try {
                    validator.validate(new DOMSource(xmlNode));
                } catch (SAXException e) {
                    throw new ConfigurationException(
                            "Syntax error in XML configuration located at: '" + inputSource.getSystemId() + "'", e);
                }
            } else {
                throw new ConfigurationException(
                        "No input stream opened for schema located at: '" + schemaFileName + "'");
            }
        } catch (IOException e) {
            throw new ConfigurationException("No schema located at: '" + schemaFileName + "'", e);
        } catch (SAXException e) {
            throw new ConfigurationException("Syntax error in schema located at: '" + schemaFileName + "'", e);
        }

        return xmlNode;
    }

    private Node getXmlNode(InputSource inputSource) throws ConfigurationException {

        try {
            // Each parse gets its own DocumentBuilder from the shared factory, and only the root
            // element is returned, so comments or processing instructions outside it are not part
            // of the configuration.
            DocumentBuilder documentBuilder = DOC_BUILDER_FACTORY.newDocumentBuilder();
            Document document = documentBuilder.parse(inputSource);
            return document.getDocumentElement();
        } catch (ParserConfigurationException | IOException | SAXException e) {
            throw new ConfigurationException("Not possible to parse the XML configuration in '" + inputSource + "'", e);
        }
    }

    /**
     * Replaces every space with %20 before the classpath lookup, one at a time from the left: 'my
     * schema.xsd' becomes 'my%20schema.xsd'; null stays null.
     */
    private String escapeSpaces(String input) {
        if (input != null) {
            StringBuilder sb = new StringBuilder(input);
            int spacePosition;
            while ((spacePosition = sb.indexOf(" ")) != -1) {
                sb.replace(spacePosition, spacePosition + 1, "%20");
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Only sources with a character stream are rewritten; any kind of Reader is accepted.
     * Byte-stream sources from files or the classpath are returned unchanged.
     */
    private InputSource handleBOM(InputSource inputSource)
            throws ConfigurationException {
        Reader reader = inputSource.getCharacterStream();
        // The whole character stream is buffered into a string, the stripped text becomes a new
        // StringReader source, and the original reader is closed in the finally block. The
        // replacement source carries no system id, so later log and error messages show null for
        // it.
        if (reader != null) {
            String configFile = "";
            int intValueOfChar;

            try {
                while ((intValueOfChar = reader.read()) != -1) {
                    configFile += (char) intValueOfChar;
                }
                configFile = getBOMFreeConfig(configFile);
                return new InputSource(new StringReader(configFile));
            } catch (IOException e) {
                LOG.error("It was unable to read input source");
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    LOG.error("It was unable to close input source");
                }
            }
        }

        return inputSource;
    }

    private static String getBOMFreeConfig(String config) throws ConfigurationException {
        Matcher bOMMatcher = BOM_PATTERN.matcher(config);
        // The greedy group backtracks to end just before a '<': for text starting with U+FEFF and
        // then '<?xml', the mark is dropped and '<?xml' is kept. Text already starting with
        // '<?xml' is left alone, because no '<' follows the run of non-word characters at the
        // start.
        if (bOMMatcher.find()) {
            LOG.debug("Byte Order Mark found. Replacing unneeded characters");
            return bOMMatcher.replaceFirst("<");
        }
        return config;
    }
}
