/*
 * JSON model listing the nested regions of a region definition; the list is required, binds from
 * nestedRegions or NestedRegions, and unknown properties are ignored.
 */
package com.telmerex.transport.transportpackage.json;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegionDefinition {


    @JsonProperty(required = true)
    @JsonAlias({"nestedRegions", "NestedRegions"})
    private List<NestedRegion> nestedRegions;

    public List<NestedRegion> getNestedRegions() {
        return nestedRegions;
    }

    public void setNestedRegions(List<NestedRegion> nestedRegions) {
        this.nestedRegions = nestedRegions;
    }
}
