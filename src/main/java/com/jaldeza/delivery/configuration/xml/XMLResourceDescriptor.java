package com.jaldeza.delivery.configuration.xml;

import com.jaldeza.delivery.configuration.ResourceDescriptor;
import com.jaldeza.delivery.configuration.utils.ConditionUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The XML Configuration resource descriptor.
 */
public class XMLResourceDescriptor implements ResourceDescriptor {

    public static final String XML_CONFIGURATION_TYPE = "XML";

    public static final String XML_FILE_NAME_PROPERTY_KEY = "xmlFileName";
    public static final String SCHEMA_FILE_NAME_PROPERTY_KEY = "schemaFileName";
    public static final String STYLESHEET_FILE_NAME_PROPERTY_KEY = "xsltFileName";

    /**
     * Holds every key set in init. Schema and stylesheet entries are stored even when null, so
     * getProperty returns null for them, the same as for an unknown key.
     */
    private Map<String, String> properties = new HashMap<>();

    /**
     * Constructs a new instance of this class.
     *
     * @param xmlFileName the xml configuration file name
     */
    public XMLResourceDescriptor(String xmlFileName) {
        init(xmlFileName, null, null);
    }

    /**
     * Constructs a new instance of this class.
     *
     * @param xmlFileName    the xml configuration file name
     * @param schemaFileName the schema file name to be used to validate the config file
     */
    public XMLResourceDescriptor(String xmlFileName, String schemaFileName) {
        init(xmlFileName, schemaFileName, null);
    }

    /**
     * Constructs a new instance of this class.
     *
     * @param xmlFileName        the xml configuration file name
     * @param schemaFileName     the schema file name to be used to validate the config file
     * @param stylesheetFileName the stylesheet file name to be used to transform the config file
     */
    public XMLResourceDescriptor(String xmlFileName, String schemaFileName, String stylesheetFileName) {
        init(xmlFileName, schemaFileName, stylesheetFileName);
    }

    /**
     * Only the XML file name is required to be non-null and non-empty. The schema and stylesheet
     * names are stored unchecked and may be null.
     */
    private void init(String xmlFileName, String schemaFileName, String xslTransformerFileName) {
        ConditionUtil.checkNotNull(xmlFileName);
        ConditionUtil.checkArgument(!xmlFileName.isEmpty());
        properties.put(XML_FILE_NAME_PROPERTY_KEY, xmlFileName);
        properties.put(SCHEMA_FILE_NAME_PROPERTY_KEY, schemaFileName);
        properties.put(STYLESHEET_FILE_NAME_PROPERTY_KEY, xslTransformerFileName);
        // "resourceName" is always the same value as the XML file name. It has no public key
        // constant, so callers must use the literal string.
        properties.put("resourceName", xmlFileName);
    }

    @Override
    public String getType() {
        return XML_CONFIGURATION_TYPE;
    }

    @Override
    public String getProperty(String propertyName) {
        // Returns null for any property name that init did not set.
        return properties.get(propertyName);
    }

}
