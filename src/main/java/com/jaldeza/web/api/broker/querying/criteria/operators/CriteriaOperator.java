package com.jaldeza.web.api.broker.querying.criteria.operators;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;

/**
 * <p> Base criteria for all operator classes like AndCriteria, OrCriteria, ...
 * </p>
 */
public abstract class CriteriaOperator extends Criteria {
    /**
     * Construct a new operator
     * @param operatorName the name of this operator
     */
    public CriteriaOperator(String operatorName) {
        // The flag passed along with the name marks this criteria as an operator that groups
        // children.
        super(operatorName, true);
    }

    public void addCriteria(Criteria childCriteria) {
        // The child is told its parent so that later generation can see which operator combines
        // it.
        super.addCriteria(childCriteria);
        childCriteria.setParentOperator(this);
    }

    public String getCriteriaField() {
        // Operators have no field, value or table of their own; only their children contribute
        // those.
        return "";
    }

    public String getCriteriaFieldValue() {
        return "";
    }

    public String getRequiredTable() {
        return "";
    }
}
