/*
 * Filters components on the title of their schema by adding a Schema table next to ComponentMeta.
 * getFrom appends it under the alias plus SCHEMA, getJoin links it by schemaId and publicationId,
 * and getFieldAlias points the title comparison at that second alias instead of at ComponentMeta.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.SchemaTitleCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link SchemaTitleCriteria}: the title of the schema of a component, joined
 * as joinId plus "SCHEMA".
 */
public class SchemaTitleCriteriaStrategy extends FieldCriteriaStrategy<SchemaTitleCriteria> {

    public SchemaTitleCriteriaStrategy(BrokerCriteria schemaTitleCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(schemaTitleCriteria, SchemaTitleCriteria.class, "ComponentMeta", "title", joinNumberGenerator);
    }

    @Override
    public String getFrom(String joinId) throws CriteriaException {
        return super.getFrom(joinId) + ",Schema as " + joinId + "SCHEMA";
    }

    @Override
    protected String getJoin(String joinId) {
        // Keeps the base join text first, then links the ComponentMeta alias to the Schema alias;
        // for alias j3 this adds j3.schemaId=j3SCHEMA.schemaId AND
        // j3.publicationId=j3SCHEMA.publicationId AND.
        return super.getJoin(joinId) + joinId + ".schemaId=" + joinId + "SCHEMA.schemaId AND " + joinId
                + ".publicationId=" + joinId + "SCHEMA.publicationId AND ";
    }

    @Override
    protected String getFieldAlias(String joinId) {
        // Must match the suffix used in getFrom and getJoin, or the title would be read from an
        // undeclared alias.
        return joinId + "SCHEMA";
    }

    @Override
    protected Object getFieldValue() {
        return criteria.getSchemaTitle();
    }
}
