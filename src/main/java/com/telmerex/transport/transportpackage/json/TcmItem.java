/*
 * Jackson-mapped reference that holds only a TCM URI string, read from a required id or Id
 * property while every other property is ignored; getCMURI converts the string into a CMURI on
 * demand.
 */
package com.telmerex.transport.transportpackage.json;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.telmerex.util.CMURI;

import java.text.ParseException;

/**
 * A reference to a content manager item by its TCM URI, such as the schema of a component or a
 * component on a page. Unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TcmItem {

    /**
     * The item TCM URI in the absoluteId format (tcm:publicationId-itemId-itemType).
     */
    @JsonProperty(required = true)
    @JsonAlias({"id", "Id"})
    private String id;

    /**
     * Parses the id on every call; a malformed id raises ParseException and a null id gives null.
     */
    @JsonIgnore
    public CMURI getCMURI() throws ParseException {
        if (id != null) {
            // For example "tcm:5-42-16" gives publication 5, item 42 and type 16; a new object is
            // built on every call.
            return new CMURI(id);
        }
        return null;
    }
}
