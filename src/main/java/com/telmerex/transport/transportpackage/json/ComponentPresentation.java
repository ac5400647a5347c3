/*
 * JSON model of a component presentation in a transport package. It extends CommonItem but ignores
 * the inherited id properties during binding, carrying a required component URI and template URI
 * instead. Both are held as strings and parsed into a CMURI on each get.
 */
package com.telmerex.transport.transportpackage.json;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.telmerex.util.CMURI;

import java.text.ParseException;

/**
 * JSON representation of a component presentation listed in the transport package.
 */
@JsonIgnoreProperties(value = { "id", "Id" })
public class ComponentPresentation extends CommonItem {

    /**
     * The component TCM URI in the absoluteId format (tcm:publcationId-componentId-16)
     */
    @JsonSerialize(converter = UriConverter.class)
    @JsonProperty(required = true)
    @JsonAlias({"componentId", "ComponentId"})
    private String componentId;

    /**
     * The template TCM URI in the absoluteId format (tcm:publcationId-templateId-32)
     */

    @JsonSerialize(converter = UriConverter.class)
    @JsonProperty(required = true)
    @JsonAlias({"templateId", "TemplateId"})
    private String templateId;

    // The string is parsed on every call, so a malformed value shows up here as a ParseException
    // rather than during JSON binding. Returns null when no value is set.
    public CMURI getComponentId() throws ParseException {
        if (componentId != null) {
            return new CMURI(componentId);
        }
        return null;
    }

    // A null argument leaves the current value unchanged rather than clearing it; setTemplateId
    // behaves the same way.
    public void setComponentId(CMURI componentId) {
        if (componentId != null) {
            this.componentId = componentId.toString();
        }
    }

    public CMURI getTemplateId() throws ParseException {
        if (templateId != null) {
            return new CMURI(templateId);
        }
        return null;
    }

    public void setTemplateId(CMURI templateId) {
        if (templateId != null) {
            this.templateId = templateId.toString();
        }
    }

    // Returns a fixed type name, where CommonItem derives it from the id's item type; this
    // override also declares no ParseException.
    @JsonIgnore
    @Override
    public String getItemType() {
        return JsonType.COMPONENT_PRESENTATION.getName();
    }
}
