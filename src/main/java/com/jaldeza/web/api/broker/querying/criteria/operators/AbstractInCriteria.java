package com.jaldeza.web.api.broker.querying.criteria.operators;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.generators.BrokerQueryConstructor;
import com.jaldeza.web.api.broker.querying.generators.JPQLQueryGenerationUtil;
import com.jaldeza.web.api.broker.querying.sorting.Sorting;
import com.telmerex.broker.StorageException;

import java.util.Map;

/**
 * <p> Used to allow query filtering using a sub query. Note that this is only supported with another query as parameter. eg.
 *     <pre>{@code
 *         InCriteria inCriteria = new InCriteria(DynamicComponentQuery.builder().startWith(blueprintId).containsKeyword(categoryName,
 *         Collections.singletonList(keywordName).build());
 *         }
 *     </pre>
 * </p>
 */
public abstract class AbstractInCriteria extends CriteriaOperator {
    /**
     * Every sub query selects only item ids, so the outer query can match them against its own
     * item id column.
     */
    private static final String SELECT_FIELD = "im.itemId";

    private BrokerCriteria criteria;
    /**
     * The query string and parameters are transient and built lazily, so after deserialization
     * they are rebuilt from the criteria on first access.
     */
    private transient String queryString;
    private transient Map<String, Object> queryParameters;

    public AbstractInCriteria(BrokerCriteria criteria, String statement) {
        super(statement);
        this.criteria = criteria;
    }

    /**
     * A StorageException is rethrown unchecked, so the getters that trigger generation declare no
     * checked exception.
     */
    private BrokerQueryConstructor getQueryConstructor(BrokerCriteria brokerCriteria) {
        try {
            return JPQLQueryGenerationUtil.generateQuery(SELECT_FIELD, brokerCriteria, new Sorting());
        } catch (StorageException e) {
            throw new IllegalArgumentException("Unable to generate query", e);
        }
    }

    /**
     * Return the query string for this criteria
     * @return string representing the sub query
     */
    public String getQueryString() {
        initQueryConstructorIfNeeded(queryString);
        return queryString;
    }

    /**
     * Return the parameters that should be passed along the query string
     * @return map of parameters
     */
    public Map<String, Object> getQueryParameters() {
        initQueryConstructorIfNeeded(queryParameters);
        return queryParameters;
    }

    public BrokerCriteria getCriteria() {
        return criteria;
    }

    /**
     * Query string and parameters are always generated together, so whichever getter runs first
     * fills both and the other reuses them.
     */
    private void initQueryConstructorIfNeeded(Object parameter) {
        if (parameter == null) {
            BrokerQueryConstructor queryConstructor = getQueryConstructor(criteria);
            queryString = queryConstructor.assembleQuery();
            queryParameters = queryConstructor.getQueryParameters();
        }
    }
}
