package com.jaldeza.web.api.broker.querying.criteria.operators;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;

import java.util.Arrays;
import java.util.List;

/**
 * <p>Use this operator or the 'OR' operator to combine several criteria to a complex query.</p>
 */
public class AndCriteria extends CriteriaOperator {

    /**
     * Construct a new AndCriteria operator
     * @param criterias the criteria
     */
    public AndCriteria(BrokerCriteria... criterias) {
        // Each criteria becomes a child whose parent operator is this AND, through addCriteria.
        this(Arrays.asList(criterias));
    }

    /**
     * Construct a new AndCriteria operator
     * @param criterias the criteria
     */
    public AndCriteria(List<? extends BrokerCriteria> criterias) {
        super("AND");
        // Passing an empty list gives an AND with no children; a null list throws
        // NullPointerException.
        criterias.forEach(this::addCriteria);
    }

}
