/*
 * Extends the base content item with page fields, and ignores unknown JSON keys. Title, filename,
 * description and url are plain strings accepted in either casing. Page template and structure
 * group stay raw JsonNode trees. Schema and regionSchema, unlike in the component presentation
 * type, are bound to TcmItem objects.
 */
package com.telmerex.data.json;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.telmerex.transport.transportpackage.json.TcmItem;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContentDataPage extends ContentDataBase
{
    @JsonAlias( { "title", "Title" } )
    private String title;

    @JsonAlias( { "pageTemplate", "PageTemplate" } )
    private JsonNode pageTemplate;

    @JsonAlias( { "structureGroup", "StructureGroup" } )
    private JsonNode structureGroup;

    @JsonAlias( { "filename", "Filename" } )
    private String filename;

    /**
     * Typed as TcmItem rather than JsonNode, so the JSON under this key is mapped onto TcmItem's
     * own properties instead of being kept as a tree.
     */
    @JsonAlias( { "schema", "Schema" } )
    private TcmItem schema;

    @JsonAlias( { "regionSchema", "RegionSchema" } )
    private TcmItem regionSchema;

    @JsonAlias( { "description", "Description" } )
    private String description;

    @JsonAlias( { "url", "Url" } )
    private String url;

    /**
     * Has no JsonAlias. Through the getter isIndexable and the setter setIndexable, Jackson's bean
     * naming exposes it as a property named indexable. Being a primitive boolean, it stays false
     * when that key is absent.
     */
    private boolean isIndexable;

    public String getUrl()
    {
        return url;
    }

    public void setUrl( String url )
    {
        this.url = url;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle( String title )
    {
        this.title = title;
    }

    public JsonNode getPageTemplate()
    {
        return pageTemplate;
    }

    public void setPageTemplate( JsonNode pageTemplate )
    {
        this.pageTemplate = pageTemplate;
    }

    public JsonNode getStructureGroup()
    {
        return structureGroup;
    }

    public void setStructureGroup( JsonNode structureGroup )
    {
        this.structureGroup = structureGroup;
    }

    public String getFilename()
    {
        return filename;
    }

    public void setFilename( String filename )
    {
        this.filename = filename;
    }

    public TcmItem getSchema()
    {
        return schema;
    }

    public void setSchema( TcmItem schema )
    {
        this.schema = schema;
    }

    public TcmItem getRegionSchema()
    {
        return regionSchema;
    }

    public void setRegionSchema( TcmItem regionSchema )
    {
        this.regionSchema = regionSchema;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription( String description )
    {
        this.description = description;
    }

    /**
     * Returns false unless the input or a caller set the flag.
     */
    public boolean isIndexable()
    {
        return isIndexable;
    }

    public void setIndexable( boolean indexable )
    {
        this.isIndexable = indexable;
    }
}
