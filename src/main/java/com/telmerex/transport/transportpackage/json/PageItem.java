/*
 * JSON model of a page entry with a required id string, content item and region schema; unknown
 * properties are ignored.
 */
package com.telmerex.transport.transportpackage.json;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.telmerex.util.CMURI;

import java.text.ParseException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PageItem {

    @JsonProperty(required = true)
    @JsonAlias({"id", "Id"})
    private String id;

    @JsonProperty(required = true)
    @JsonAlias({"content", "Content"})
    private ContentItem content;

    /**
     * The field is named tcmItem, but it binds from regionSchema or RegionSchema through its
     * aliases.
     */
    @JsonProperty(required = true)
    @JsonAlias({"regionSchema", "RegionSchema"})
    private TcmItem tcmItem;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ContentItem getContent() {
        return content;
    }

    public void setContent(ContentItem content) {
        this.content = content;
    }

    public TcmItem getTcmItem() {
        return tcmItem;
    }

    public void setTcmItem(TcmItem tcmItem) {
        this.tcmItem = tcmItem;
    }

    /**
     * Parses the raw id on each call, returning null when it is unset and throwing ParseException
     * when it is malformed, while getId returns the raw string unchanged. It is left out of JSON
     * output.
     */
    @JsonIgnore
    public CMURI getCMURI() throws ParseException {
        if (id != null) {
            return new CMURI(id);
        }
        return null;
    }


}
