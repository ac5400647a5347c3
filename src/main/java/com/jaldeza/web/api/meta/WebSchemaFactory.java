/*
 * Looks up schema meta by publication and schema id, lists the schemas of one publication, or
 * calls a no-argument overload.
 */
package com.jaldeza.web.api.meta;

import com.telmerex.meta.SchemaMeta;

import java.util.Collection;

public abstract interface WebSchemaFactory
{
    public abstract SchemaMeta getSchema(int publicationId, int schemaId);
    
    public abstract Collection<SchemaMeta> getSchemas(int publicationId);
    
    public abstract Collection<SchemaMeta> getSchemas();
}
