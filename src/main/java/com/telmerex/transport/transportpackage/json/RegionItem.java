/*
 * Maps one region of a JSON transport package through Jackson: its TcmItem components and its
 * nested child regions, each matched under a lower- or capital-initial key, with unknown keys
 * skipped.
 */
package com.telmerex.transport.transportpackage.json;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegionItem {
    @JsonProperty(required = true)
    @JsonAlias({"components", "Components"})
    private List<TcmItem> components;
    @JsonProperty(required = true)
    @JsonAlias({"regions", "Regions"})
    private List<RegionItem> regions;

    public List<TcmItem> getComponents() {
        return components;
    }

    public void setComponents(List<TcmItem> components) {
        this.components = components;
    }

    public List<RegionItem> getRegions() {
        return regions;
    }

    public void setRegions(List<RegionItem> regions) {
        this.regions = regions;
    }
}
