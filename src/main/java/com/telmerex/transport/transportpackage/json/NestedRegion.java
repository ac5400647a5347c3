/*
 * JSON model holding one required region schema reference, bound from regionSchema or
 * RegionSchema; unknown properties are ignored.
 */
package com.telmerex.transport.transportpackage.json;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NestedRegion {

    @JsonProperty(required = true)
    @JsonAlias({"regionSchema", "RegionSchema"})
    private TcmItem regionSchema;

    public TcmItem getRegionSchema() {
        return regionSchema;
    }

    public void setRegionSchema(TcmItem regionSchema) {
        this.regionSchema = regionSchema;
    }
}
