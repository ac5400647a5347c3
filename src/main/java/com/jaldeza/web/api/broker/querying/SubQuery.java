/*
 * Turns the query's criteria into a generated query that selects `im.itemId`, and exposes its
 * query string and named parameters. The query constructor is built on first use and then cached,
 * so both getters work from the same generated query.
 */
package com.jaldeza.web.api.broker.querying;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.generators.BrokerQueryConstructor;
import com.jaldeza.web.api.broker.querying.generators.JPQLQueryGenerationUtil;
import com.jaldeza.web.api.broker.querying.sorting.Sorting;
import com.telmerex.broker.StorageException;
import com.telmerex.broker.querying.criteria.CriteriaException;

import java.util.Map;

public class SubQuery extends QueryImpl {

    private static final String SELECT_FIELD = "im.itemId";

    private BrokerQueryConstructor constructedQuery;

    public SubQuery(BrokerCriteria criteria) {
        super(criteria);
    }

    public Map<String, Object> getQueryCriteriaParams() throws CriteriaException {
        return getQueryConstructor().getQueryParameters();
    }

    public String getQueryString() throws CriteriaException {
        return getQueryConstructor().assembleQuery();
    }

    private BrokerQueryConstructor getQueryConstructor() throws CriteriaException {
        // Once cached, the constructor is never rebuilt, so criteria set afterwards through
        // `setCriteria` are not reflected.
        if (constructedQuery == null) {
            try {
                // A fresh empty `Sorting` is passed, so sort parameters added through `addSorting`
                // have no effect here.
                constructedQuery = JPQLQueryGenerationUtil
                        .generateQuery(SELECT_FIELD, this.getCriteria(), new Sorting());
            } catch (StorageException e) {
                // A generation failure is rethrown as a `CriteriaException`, which both public
                // getters declare.
                throw new CriteriaException("Unable to generate subQuery", e);
            }
        }
        return constructedQuery;
    }
}
