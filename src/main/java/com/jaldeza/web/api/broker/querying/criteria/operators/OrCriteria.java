package com.jaldeza.web.api.broker.querying.criteria.operators;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;

import java.util.Arrays;
import java.util.List;

/**
 * Use this operator or the 'AND' operator to combine several criteria to a complex query.
 */
public class OrCriteria extends CriteriaOperator {
    /**
     * Construct a new OrCriteria operator
     * @param criterias the criteria
     */
    public OrCriteria(BrokerCriteria... criterias) {
        // Each criteria becomes a child whose parent operator is this OR, through addCriteria.
        this(Arrays.asList(criterias));
    }

    /**
     * Construct a new OrCriteria operator
     * @param criterias the criteria
     */
    public OrCriteria(List<? extends BrokerCriteria> criterias) {
        super("OR");
        // Passing an empty list gives an OR with no children; a null list throws
        // NullPointerException.
        criterias.forEach(this::addCriteria);
    }
}
