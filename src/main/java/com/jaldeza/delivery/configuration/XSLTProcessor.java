/*
 * Runs XSLT transformations over XML text and checks XML text against an XSD schema, all from
 * in-memory strings. processXML parses the input into a DOM with external entity resolution turned
 * off, compiles the stylesheet, applies optional parameters and returns the trimmed output.
 * isValid compiles the schema and validates the document against it. Apart from the argument
 * checks in processXML, both methods report failures by logging and returning a fallback (an empty
 * string or false) rather than throwing.
 */
package com.jaldeza.delivery.configuration;

import com.jaldeza.delivery.configuration.utils.ConditionUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XSLTProcessor {
    private static final Logger LOG = LoggerFactory.getLogger(XSLTProcessor.class);

    private static final String YES = "yes";

    /**
     * Instance form that delegates to the two-argument static processXML, so it behaves the same
     * and passes no extra stylesheet parameters.
     */
    @Deprecated
    public String transform(String configuration, String stylesheet) {
        return processXML(configuration, stylesheet);
    }

    public static String processXML(String xmlContent, String stylesheet){
        return processXML(xmlContent, stylesheet, Optional.empty());
    }

    public static String processXML(String xmlContent, String stylesheet, Optional<Map<String, Object>> transformParameters) {
        // A null or empty XML text or stylesheet is rejected here, before any parsing, instead of
        // yielding an empty result.
        ConditionUtil.checkArgument(!ConditionUtil.isNullOrEmpty(xmlContent), "The source XML text to process cannot be null or empty.");
        ConditionUtil.checkArgument(!ConditionUtil.isNullOrEmpty(stylesheet), "The XSL transformation cannot be null or empty.");

        LOG.trace("Start transforming \n {} \n with {}", xmlContent, stylesheet);

        // Both strings are turned into UTF-8 byte streams, one for the DOM parser and one for the
        // stylesheet compiler.
        byte[] encodedConfiguration = xmlContent.getBytes(StandardCharsets.UTF_8);
        InputSource is = new InputSource(new ByteArrayInputStream(encodedConfiguration));
        InputStream xslStream = new ByteArrayInputStream(stylesheet.getBytes(StandardCharsets.UTF_8));

        DocumentBuilder builder;
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities from the parsed content
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder = documentBuilderFactory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e) {
            LOG.error("Unable to create document builder", e);
            // An empty string signals any failure, so callers cannot tell a failed run from a
            // stylesheet whose output is empty.
            return "";
        }

        Document document;

        try {
            document = builder.parse(is);
        }
        catch (SAXException | IOException e) {
            LOG.error("Unable to parse the xml file", e);
            return "";
        }

        try {
            DOMSource source = new DOMSource(document);
            TransformerFactory factory = TransformerFactory.newInstance();
            Transformer transformer = factory.newTransformer(new StreamSource(xslStream));
            transformer.setParameter(OutputKeys.OMIT_XML_DECLARATION, YES);
            transformer.setParameter(OutputKeys.INDENT, YES);
            // Caller parameters are set after the two fixed ones, so a caller key with the same
            // name replaces that value.
            transformParameters.ifPresent(parameters -> parameters.forEach((k, v) -> transformer.setParameter(k, v)));
            // Asks processors that honour this Xalan output property to indent nested elements by
            // four spaces.
            transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", "4");
            StreamResult result = new StreamResult(new StringWriter());
            transformer.transform(source, result);
            // Leading and trailing whitespace of the transformed text is removed before it is
            // returned.
            return result.getWriter().toString().trim();
        }
        catch (TransformerException e) {
            LOG.error("File transformation failed.", e);
            return "";
        }
    }

    /**
     * Returns true only when the schema compiles and the document validates against it. A bad
     * schema, an invalid document and a read error each log and give false.
     */
    public static boolean isValid(String xmlContent, String xsdContent){
        StreamSource schemaStream = new StreamSource(new StringReader(xsdContent));

        Schema schema;

        try{
            schema = SchemaFactory
                    .newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
                    .newSchema(schemaStream);
        }catch(SAXException e){
            LOG.error("Could not parse XML Schema. Check that schema is valid XSD.", e);
            return false;
        }

        StreamSource configStream = new StreamSource(new StringReader(xmlContent));

        Validator validator = schema.newValidator();

        try{
            // A validation error surfaces as a SAXException, which is reported as false below.
            validator.validate(configStream);
            return true;
        }catch(SAXException e){
            LOG.error("XML file {} is not valid against schema.", e);
            return false;
        }catch (IOException e){
            LOG.error("Could not validate xml file.", e);
            return false;
        }
    }
}
