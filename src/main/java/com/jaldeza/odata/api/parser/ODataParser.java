package com.jaldeza.odata.api.parser;

/**
 * The OData URI parser handed to an Atom parser.
 */
public interface ODataParser {
}
