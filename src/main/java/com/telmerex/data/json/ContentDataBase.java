/*
 * Holds the common fields of a JSON content item as Jackson reads it: a string identifier plus
 * five sections kept as untyped JsonNode trees, so their inner structure is not bound to classes.
 * Each field's JsonAlias lists a lower-camel and an upper-camel key, so input in either casing
 * fills the same field. The class is abstract and Serializable, and subclasses add their own
 * fields in the same style.
 */
package com.telmerex.data.json;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

public abstract class ContentDataBase implements Serializable
{
    /**
     * Only the id is typed. The other base fields stay raw JsonNode trees, so callers navigate
     * them by hand and get null when the key was absent from the input.
     */
    @JsonAlias( { "id", "Id" } )
    private String id;

    /**
     * Any JSON shape under this key is accepted as is, because the field is a plain tree.
     */
    @JsonAlias( { "versionInfo", "VersionInfo" } )
    private JsonNode versionInfo;

    @JsonAlias( { "metadata", "Metadata" } )
    private JsonNode metadata;

    @JsonAlias( { "externalSchema", "ExternalSchema" } )
    private JsonNode externalSchema;

    @JsonAlias( { "content", "Content" } )
    private JsonNode content;

    @JsonAlias( { "extensionProperties", "ExtensionProperties" } )
    private JsonNode extensionProperties;

    public String getId()
    {
        return id;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    public JsonNode getVersionInfo()
    {
        return versionInfo;
    }

    public void setVersionInfo( JsonNode versionInfo )
    {
        this.versionInfo = versionInfo;
    }

    public JsonNode getMetadata()
    {
        return metadata;
    }

    public void setMetadata( JsonNode metadata )
    {
        this.metadata = metadata;
    }

    public JsonNode getExternalSchema()
    {
        return externalSchema;
    }

    public void setExternalSchema( JsonNode externalSchema )
    {
        this.externalSchema = externalSchema;
    }

    public JsonNode getContent()
    {
        return content;
    }

    public void setContent( JsonNode content )
    {
        this.content = content;
    }

    public JsonNode getExtensionProperties()
    {
        return extensionProperties;
    }

    public void setExtensionProperties( JsonNode extensionProperties )
    {
        this.extensionProperties = extensionProperties;
    }
}
