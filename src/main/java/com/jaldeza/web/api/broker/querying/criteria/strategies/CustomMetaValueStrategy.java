/*
 * Builds the HQL where-clause text for a custom metadata value criteria, with a join alias
 * supplied by the caller. The constructor accepts only a CustomMetaValueCriteria and keeps it.
 * getWhere reads the key, value, type and operator from it, binds each literal through putParam,
 * and places the parent strategy's clause in front of the result.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.jaldeza.web.api.broker.querying.criteria.metadata.CustomMetaValueCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;
import com.telmerex.util.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomMetaValueStrategy extends MetadataStrategy {
    private static final Logger LOG = LoggerFactory.getLogger(CustomMetaValueStrategy.class);

    private CustomMetaValueCriteria customMetaValueCriteria;

    /**
     * A criteria of any other type fails here with a CriteriaException, so getWhere can use the
     * cast field without checking it again.
     */
    public CustomMetaValueStrategy(BrokerCriteria customMetaValueCriteria, QueryNumberGenerator joinNumberGenerator) throws CriteriaException {
        super(joinNumberGenerator);
        if (customMetaValueCriteria instanceof CustomMetaValueCriteria) {
            this.customMetaValueCriteria = (CustomMetaValueCriteria) customMetaValueCriteria;
        } else {
            throw new CriteriaException("criteria type is not CustomMetaValueCriteria");
        }
    }

    @Override
    public String getWhere(String joinId) throws CriteriaException {
        String operator = customMetaValueCriteria.getFieldOperatorAsString();
        StringBuilder criteriaString = new StringBuilder();

        // The key filter is added only when a key is given; otherwise the value is matched under
        // any key.
        if (StringUtils.isNotEmpty(customMetaValueCriteria.getMetadataKey())) {
            // The key is bound as a named parameter and only its placeholder id goes into the
            // query text. The trailing " AND " is completed by the value comparison appended
            // below.
            String paramId = putParam("keyname", customMetaValueCriteria.getMetadataKey());
            criteriaString.append(joinId).append(".keyName= :").append(paramId).append(" AND ");
        }

        // The column depends on the metadata type, so the value is compared in the column of its
        // own type.
        String columnName = customMetaValueCriteria.getMetaDataType().getColumnName();
        // For not-equal, NOT EXISTS excludes an item whose metadata holds the value in any row
        // with the given key (if any), not just the joined row.
        if (operator.equals(Criteria.NOT_EQUAL.getOperatorAsString())) {
            String paramId = putParam("value", customMetaValueCriteria.getValue());
            criteriaString.append(" NOT EXISTS (select cm.itemId from CustomMetaValue cm ")
                .append(" where ")
                .append(joinId).append(".namespaceId").append(" = ")
                .append("cm.namespaceId").append(" and ")
                .append(joinId).append(".publicationId").append(" = ")
                .append("cm.publicationId").append(" and ")
                .append(joinId).append(".itemType").append(" = ")
                .append("cm.itemType").append(" and ")
                .append(joinId).append(".itemId").append(" = ")
                .append("cm.itemId").append(" and ")
                .append(" cm.").append(columnName)
                .append("= :").append(paramId);
            // The subquery uses alias cm instead of the join alias, so the key gets its own
            // parameter and its own filter here.
            if (StringUtils.isNotEmpty(customMetaValueCriteria.getMetadataKey())) {
                criteriaString.append(" and cm.keyName = :")
                    .append(putParam("keyname", customMetaValueCriteria.getMetadataKey()));
            }
            criteriaString.append(")");
        } else {
            // The operator string goes verbatim between column and placeholder. For example, with
            // joinId "m1" and operator "=", this produces "m1.<column>= :<id>".
            String paramId = putParam("value", customMetaValueCriteria.getValue());
            criteriaString.append(joinId).append(".").append(columnName).append(operator).append(" :").append(paramId);
        }

        // The parent clause is joined by plain concatenation, so any connecting text between the
        // two parts must come from the parent's result.
        String hql = super.getWhere(joinId) + criteriaString.toString();
        LOG.debug("Generated where statement: " + hql);
        return hql;
    }
}
