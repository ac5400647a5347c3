/*
 * Names XML Schema types as SAXSchemaReader stores them once an "xsd:" or "xs:" prefix is removed.
 */
package com.telmerex.util.xml;

/**
 * Some schema types for use with the SchemaReader
 */
public class SchemaTypes
{

    public static final String TYPE_INTEGER = "integer";
    public static final String TYPE_FLOAT = "float";
    public static final String TYPE_SHORT = "short";
    public static final String TYPE_DECIMAL = "decimal";
    public static final String TYPE_BOOLEAN = "boolean";
    public static final String TYPE_URI_REFERENCE = "uriReference";
    public static final String TYPE_DATE_TIME = "dateTime";
    /**
     * Unlike the others, this keeps its prefix, because the reader compares it against the full
     * type attribute.
     */
    public static final String TYPE_XHTML = "tcmi:XHTML";

    private SchemaTypes()
    {
    }
}
