/*
 * Extends the base content item with four more raw JsonNode sections: schema, component, component
 * template and binaries. The ignoreUnknown setting makes Jackson skip JSON properties that no
 * field maps, so extra keys in the input do not fail deserialization. As in the base class, each
 * field accepts both the lower- and upper-camel key through JsonAlias.
 */
package com.telmerex.data.json;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContentDataCompPresentation extends ContentDataBase
{
    /**
     * Stays an untyped node here, whereas the page type binds its schema key to TcmItem.
     */
    @JsonAlias( { "schema", "Schema" } )
    private JsonNode schema;

    @JsonAlias( { "component", "Component" } )
    private JsonNode component;

    @JsonAlias( { "componentTemplate", "ComponentTemplate" } )
    private JsonNode componentTemplate;

    @JsonAlias( { "binaries", "Binaries" } )
    private JsonNode binaries;

    public JsonNode getSchema()
    {
        return schema;
    }

    public void setSchema( JsonNode schema )
    {
        this.schema = schema;
    }

    public JsonNode getComponent()
    {
        return component;
    }

    public void setComponent( JsonNode component )
    {
        this.component = component;
    }

    public JsonNode getComponentTemplate()
    {
        return componentTemplate;
    }

    public void setComponentTemplate( JsonNode componentTemplate )
    {
        this.componentTemplate = componentTemplate;
    }

    public JsonNode getBinaries()
    {
        return binaries;
    }

    public void setBinaries( JsonNode binaries )
    {
        this.binaries = binaries;
    }
}
