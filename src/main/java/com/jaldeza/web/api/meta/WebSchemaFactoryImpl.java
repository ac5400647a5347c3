/*
 * Retrieves schema metadata through two OData function imports, one for a single schema and one
 * for a list that can be narrowed to a publication, and decodes the JSON strings with Gson into
 * SchemaMetaImpl objects. An empty response gives null for a single schema and an empty set for a
 * list.
 */
package com.jaldeza.web.api.meta;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jaldeza.odata.client.FunctionImportClientQuery;
import com.jaldeza.odata.client.api.ODataClientQuery;
import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.jaldeza.web.model.SchemaMetaImpl;
import com.telmerex.meta.SchemaMeta;
import com.telmerex.util.StringUtils;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Web implementation for <code>WebSchemaFactory</code>
 */
public class WebSchemaFactoryImpl implements WebSchemaFactory {

    private static final Logger LOG = LoggerFactory.getLogger(WebSchemaFactoryImpl.class);
    private static final Gson GSON = new GsonBuilder().create();
    /**
     * Keeps the generic element type, which erasure would otherwise lose, so Gson builds
     * SchemaMetaImpl elements for list responses.
     */
    private Type schemaMetaCollectionType = new TypeToken<Collection<SchemaMetaImpl>>(){}.getType();

    @Override
    public SchemaMeta getSchema(int publicationId, int schemaId) {
        // Both ids are sent as plain decimal strings.
        ODataClientQuery clientQuery = new FunctionImportClientQuery.Builder().withEntityType(String.class)
                .withFunctionName("GetSchemaMetaFunctionImport")
                .withFunctionParameter("PublicationId", "" + publicationId)
                .withFunctionParameter("SchemaId", "" + schemaId)
                .build();
        return executeQuery(clientQuery);
    }

    @Override
    public Collection<SchemaMeta> getSchemas(int publicationId) {
        ODataClientQuery clientQuery = new FunctionImportClientQuery.Builder().withEntityType(String.class)
                .withFunctionName("GetSchemaMetaListFunctionImport")
                .withFunctionParameter("PublicationId", "" + publicationId)
                .build();
        return executeListQuery(clientQuery);
    }

    @Override
    public Collection<SchemaMeta> getSchemas() {
        // The same list function import as above, sent without the PublicationId parameter.
        ODataClientQuery clientQuery = new FunctionImportClientQuery.Builder().withEntityType(String.class)
                .withFunctionName("GetSchemaMetaListFunctionImport")
                .build();
        return executeListQuery(clientQuery);
    }

    private SchemaMeta executeQuery(ODataClientQuery clientQuery) {
        String result = ContentClientProvider.getInstance().getContentClient().getEntity("Edm.String", clientQuery);
        if (StringUtils.isNotEmpty(result)) {
            // The interface type is returned, but Gson is told to build the concrete
            // SchemaMetaImpl.
            SchemaMeta meta =  GSON.fromJson(result, SchemaMetaImpl.class);
            LOG.debug("Retrieved Schema metadata: {}", meta);
            return meta;
        } else {
            LOG.debug("Could not find Schema metadata: {}", clientQuery);
            return null;
        }
    }

    private Collection<SchemaMeta> executeListQuery(ODataClientQuery clientQuery) {
        String result = ContentClientProvider.getInstance().getContentClient().getEntity("Edm.String", clientQuery);
        if (StringUtils.isNotEmpty(result)) {
            // The collection type here is whatever Gson builds, while an empty response gives a
            // HashSet, so callers should rely only on the Collection interface.
            return GSON.fromJson(result, schemaMetaCollectionType);
        } else {
            return new HashSet<>();
        }
    }
}
