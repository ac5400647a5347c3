/*
 * Wraps the criteria's own query string as a subquery on the item id, copying its parameters into
 * this strategy's store under new names.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.operators.AbstractInCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

import java.util.Map;

/**
 * Query strategy for {@link com.jaldeza.web.api.broker.querying.criteria.operators.InCriteria}:
 * items whose id is in the result of the criteria's sub query. The sub query's parameters are
 * renamed with the join id in front, so they cannot clash with those of the outer query.
 */
public class InCriteriaStrategy extends ICriteriaStrategy {

    private final AbstractInCriteria criteria;

    private final String statement;

    public InCriteriaStrategy(BrokerCriteria inCriteria, QueryNumberGenerator joinNumberGenerator) throws CriteriaException {
        // The default keyword is " IN "; the protected constructor lets a subclass put another
        // keyword between im.itemId and the subquery.
        this(inCriteria, " IN ", joinNumberGenerator);
    }

    protected InCriteriaStrategy(BrokerCriteria inCriteria, String statement, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(joinNumberGenerator);
        if (inCriteria instanceof AbstractInCriteria) {
            this.criteria = (AbstractInCriteria) inCriteria;
        } else {
            throw new CriteriaException("criteria type is not " + inCriteria.getCriteriaName() + " criteria");
        }
        this.statement = statement;
    }

    @Override
    public String getFrom(String joinId) throws CriteriaException {
        // Adds nothing to FROM, because the subquery carries its own.
        return "";
    }

    @Override
    public String getWhere(String joinId) throws CriteriaException {
        String subQuery = criteria.getQueryString();
        for (Map.Entry<String, Object> parameter : criteria.getQueryParameters().entrySet()) {
            // The pattern matches ":name" or ": name" ending at a word boundary, so ":pub" is
            // renamed but ":pubId" is not. Key "pub" with join id "j2" and number 4 becomes
            // ":j2pub4".
            subQuery = subQuery.replaceAll(":\\s*" + parameter.getKey() + "\\b", ":" + putParam(joinId + parameter.getKey(),
                    parameter.getValue()));
        }
        // Gives e.g. "im.itemId IN (subquery)".
        return "im.itemId" + statement + "(" + subQuery + ")";
    }
}
