/*
 * Holds the two lists Jackson reads for a content item, components as TcmItem entries and regions
 * as RegionItem entries; both are marked required, so a missing key fails deserialisation.
 */
package com.telmerex.transport.transportpackage.json;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Unknown JSON properties are skipped during deserialisation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContentItem {

    /**
     * Also accepts the capitalised Components key.
     */
    @JsonProperty(required = true)
    @JsonAlias({"components", "Components"})
    private List<TcmItem> components;
    /**
     * This field also accepts the capitalised Regions key.
     */
    @JsonProperty(required = true)
    @JsonAlias({"regions", "Regions"})
    private List <RegionItem> regions;

    /**
     * Returns the stored list itself, so callers' changes show in this item.
     */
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
