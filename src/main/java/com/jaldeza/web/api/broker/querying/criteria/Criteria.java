/*
 * Base node for a tree of query criteria: each instance carries a name that also serves as its
 * default signature, a list of child criteria, a flag saying whether it is an operator node, a
 * link to a parent operator and a field operator. The field operator starts as EQUAL and changes
 * only through the constructor that takes a FieldOperator. That constructor passes the candidate
 * through getApplicableOperator, which turns LIKE into EQUAL unless a subclass overrides
 * isLikeOperatorApplicable to return true. Subclasses extend getSignature and toString with their
 * own values.
 */
package com.jaldeza.web.api.broker.querying.criteria;

import com.jaldeza.web.api.broker.querying.criteria.operators.CriteriaOperator;

import java.util.ArrayList;
import java.util.List;

public abstract class Criteria implements BrokerCriteria {

    /**
     * Copies of the FieldOperator values, so callers and subclasses can write Criteria.LIKE and
     * similar.
     */
    public static final FieldOperator EQUAL = FieldOperator.EQUAL;
    public static final FieldOperator GREATER_THAN = FieldOperator.GREATER_THAN;
    public static final FieldOperator LESS_THAN = FieldOperator.LESS_THAN;
    public static final FieldOperator GREATER_OR_EQUAL_THAN = FieldOperator.GREATER_OR_EQUAL_THAN;
    public static final FieldOperator LESS_OR_EQUAL_THAN = FieldOperator.LESS_OR_EQUAL_THAN;
    public static final FieldOperator LIKE = FieldOperator.LIKE;
    public static final FieldOperator NOT_EQUAL = FieldOperator.NOT_EQUAL;

    private final String criteriaName;
    /**
     * Appended to by addCriteria in call order; duplicates and null are not rejected.
     */
    private final List<BrokerCriteria> criteriaChildren;
    private final boolean isOperator;
    private CriteriaOperator parentOperator;
    /**
     * Only the FieldOperator constructor replaces this default, after the LIKE check.
     */
    private FieldOperator operator = FieldOperator.EQUAL;

    protected Criteria(String criteriaName, boolean isOperator) {
        this.criteriaName = criteriaName;
        criteriaChildren = new ArrayList<BrokerCriteria>();
        this.isOperator = isOperator;
    }

    protected Criteria(String criteriaName) {
        this(criteriaName, false);
    }

    public Criteria(String criteriaName, FieldOperator newOperator) {
        this(criteriaName);
        // The hook runs here, inside the superclass constructor and before any subclass field is
        // assigned, so an override must not read subclass state. For example, LIKE passed to a
        // subclass that keeps the default hook is stored as EQUAL.
        operator = getApplicableOperator(newOperator);
    }

    public String getFieldOperatorAsString() {
        return operator.getOperatorAsString();
    }

    public void addCriteria(BrokerCriteria childCriteria) {
        criteriaChildren.add(childCriteria);
    }

    /**
     * Returns the live list, so changes made by a caller are seen by this criteria.
     */
    public List<BrokerCriteria> getCriteriaChildren() {
        return criteriaChildren;
    }

    @Override
    public String getCriteriaName() {
        return criteriaName;
    }

    @Override
    public boolean isOperator() {
        return isOperator;
    }

    public CriteriaOperator getParentOperator() {
        return parentOperator;
    }

    /**
     * No check is made that the operator actually lists this criteria among its children.
     */
    public void setParentOperator(CriteriaOperator parentOperator) {
        this.parentOperator = parentOperator;
    }

    @Override
    public String toString() {
        return "Criteria: " + getCriteriaName();
    }

    @Override
    public String getSignature() {
        return getCriteriaName();
    }

    private FieldOperator getApplicableOperator(FieldOperator operatorCandidate) {
        // LIKE falls back to the default operator when this criteria does not support it.
        // Any other candidate is returned unchanged
        if (FieldOperator.LIKE.equals(operatorCandidate) && !isLikeOperatorApplicable()) {
            return FieldOperator.EQUAL;
        }
        return operatorCandidate;
    }

    protected boolean isLikeOperatorApplicable() {
        // the like operator is not applicable by default. Override to enable.
        return false;
    }

}
