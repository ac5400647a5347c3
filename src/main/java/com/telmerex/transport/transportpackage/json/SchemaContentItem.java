package com.telmerex.transport.transportpackage.json;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class represents a schema with content within the transport package.
 * It extends the TcmItem class and provides additional properties specific to schema items.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SchemaContentItem extends TcmItem {

    /**
     * The schema purpose
     */
    @JsonProperty(required = true)
    @JsonAlias({"purpose", "Purpose"})
    private String purpose;

    /**
     * The schema region definition
     */
    @JsonProperty
    @JsonAlias({"regionDefinition", "RegionDefinition"})
    private RegionDefinition regionDefinition;


    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public RegionDefinition getRegionDefinition() {
        return regionDefinition;
    }

    public void setRegionDefinition(RegionDefinition regionDefinition) {
        this.regionDefinition = regionDefinition;
    }

    /**
     * Kept out of JSON so the type is fixed by the class rather than read from or written to the
     * package.
     */
    @JsonIgnore
    public String getItemType() {
        return JsonType.SCHEMA.getName();
    }
}
