/*
 * Builds the WHERE fragment for a CustomMetaKeyCriteria. It starts with the text from
 * MetadataStrategy.getWhere for the same joinId, then tests the key name against a bound
 * parameter. A not-equal operator becomes a NOT EXISTS subquery over CustomMetaValue; other
 * operators compare joinId.keyName directly. Each generated string is logged at debug level.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.jaldeza.web.api.broker.querying.criteria.metadata.CustomMetaKeyCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomMetaKeyStrategy extends MetadataStrategy {
    private static final Logger LOG = LoggerFactory.getLogger(CustomMetaKeyStrategy.class);

    private CustomMetaKeyCriteria customMetaKeyCriteria;

    /**
     * Rejects any other criteria type with a CriteriaException, so later code can rely on the
     * field.
     */
    public CustomMetaKeyStrategy(BrokerCriteria customMetaKeyCriteria, QueryNumberGenerator joinNumberGenerator) throws CriteriaException {
        super(joinNumberGenerator);
        if (customMetaKeyCriteria instanceof CustomMetaKeyCriteria) {
            this.customMetaKeyCriteria = (CustomMetaKeyCriteria) customMetaKeyCriteria;
        } else {
            throw new CriteriaException("criteria type is not CustomMetaKeyCriteria");
        }
    }

    @Override
    public String getWhere(String joinId) throws CriteriaException {

        String paramId = putParam("keyname", customMetaKeyCriteria.getKeyName());
        String operator = customMetaKeyCriteria.getFieldOperatorAsString();

        StringBuilder criteriaString = new StringBuilder();

        String hql;

        // A direct <> comparison would match an item that merely has some other key. NOT EXISTS
        // instead requires that no CustomMetaValue row with the same namespace, publication, item
        // type and item id carries the key.
        if (operator.equals(Criteria.NOT_EQUAL.getOperatorAsString())) {
            criteriaString.append(" NOT EXISTS (select cmv.itemId from CustomMetaValue cmv ")
                .append(" where ")
                .append(joinId).append(".namespaceId").append(" = ")
                .append("cmv.namespaceId").append(" and ")
                .append(joinId).append(".publicationId").append(" = ")
                .append("cmv.publicationId").append(" and ")
                .append(joinId).append(".itemType").append(" = ")
                .append("cmv.itemType").append(" and ")
                .append(joinId).append(".itemId").append(" = ")
                .append("cmv.itemId").append(" and ")
                .append(" cmv.keyName")
                .append("= :").append(paramId)
                .append(")");
            // The superclass text is prepended with no separator between it and the subquery.
            hql = super.getWhere(joinId) + criteriaString.toString();
            LOG.debug("Generated where statement: " + hql);
            return hql;
        } else {
            // For example, joinId m with operator = gives the superclass text followed by
            // m.keyName=:name.
            hql = super.getWhere(joinId) + joinId + ".keyName" + customMetaKeyCriteria.getFieldOperatorAsString() + ":" + paramId;
            LOG.debug("Generated where statement: " + hql);
            return hql;
        }
    }
}
