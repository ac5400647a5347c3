package com.jaldeza.odata.parser;

import com.jaldeza.odata.api.parser.ODataParser;

/**
 * The {@link ODataParser} that the Atom entity unmarshallers build their Atom parsers with.
 */
public class ODataParserImpl implements ODataParser {
}
