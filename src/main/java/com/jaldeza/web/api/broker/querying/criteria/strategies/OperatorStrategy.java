/*
 * Combines child criteria under one operator. The constructor wraps each child in a
 * DecoratedCriteria and keeps one JoinCriteria per distinct signature. getFrom emits those joins,
 * getWhere wraps each non-empty child clause in parentheses joined by the criteria's name, and
 * getParams merges the children's parameters. Children with equal signatures share the first such
 * child's join id and so share one table alias.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.DecoratedCriteria;
import com.jaldeza.web.api.broker.querying.criteria.operators.JoinCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the operator strategies: decorates each child criteria, joins their where clauses with
 * the operator name and reuses the join of children with the same signature.
 */
public abstract class OperatorStrategy extends ICriteriaStrategy {

    private final BrokerCriteria operatorCriteria;

    /**
     * Kept in input order, which the WHERE text follows.
     */
    private final List<DecoratedCriteria> children = new ArrayList<>();

    /**
     * Holds one entry per distinct signature, with the join id and FROM text of the first child
     * that had it.
     */
    private final List<JoinCriteria> joins = new ArrayList<>();

    protected OperatorStrategy(BrokerCriteria operatorCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(joinNumberGenerator);
        this.operatorCriteria = operatorCriteria;
        for (BrokerCriteria child : operatorCriteria.getCriteriaChildren()) {
            DecoratedCriteria decoratedCriteria = new DecoratedCriteria(child, joinNumberGenerator);
            children.add(decoratedCriteria);
            String signature = getCriteriaSignature(decoratedCriteria);
            // For three children with signatures A, B, A, only two joins are kept, and the third
            // child later reuses the first child's join id.
            if (joins.stream().noneMatch(join -> join.getCriteriaSignature().equals(signature))) {
                joins.add(new JoinCriteria(decoratedCriteria.getJoindId(), decoratedCriteria.getFrom(), signature));
            }
        }
    }

    /**
     * Gets the signature under which a child shares its join with other children.
     *
     * @param decoratedCriteria the child criteria
     * @return the signature
     */
    protected abstract String getCriteriaSignature(DecoratedCriteria decoratedCriteria);

    /**
     * Falls back to the child's own join id only when no join carries its signature.
     */
    private String getJoinId(DecoratedCriteria decoratedCriteria) {
        String signature = getCriteriaSignature(decoratedCriteria);
        return joins.stream().filter(join -> join.getCriteriaSignature().equals(signature))
                .map(JoinCriteria::getJoinId).findFirst().orElse(decoratedCriteria.getJoindId());
    }

    @Override
    public String getFrom(String joinId) throws CriteriaException {
        StringBuilder from = new StringBuilder();
        for (JoinCriteria join : joins) {
            from.append(join.getJoinSQL());
        }
        return from.toString();
    }

    @Override
    public String getWhere(String joinId) throws CriteriaException {
        StringBuilder where = new StringBuilder();
        for (DecoratedCriteria child : children) {
            String childWhere = child.getWhere(getJoinId(child));
            // Skips children that produce no text, so no empty parentheses or dangling operator
            // appear.
            if (!childWhere.isEmpty()) {
                if (where.length() > 0) {
                    where.append(' ').append(operatorCriteria.getCriteriaName()).append(' ');
                }
                where.append('(').append(childWhere).append(')');
            }
        }
        // Returns an empty string when every child was empty, so an enclosing operator's empty
        // check drops it in the same way.
        return where.length() > 0 ? "(" + where + ")" : "";
    }

    @Override
    public Map<String, Object> getParams(String joinId) throws CriteriaException {
        // Base parameters are copied first and children's added after; a child key equal to an
        // earlier one overwrites it.
        Map<String, Object> params = new HashMap<>(super.getParams(joinId));
        for (DecoratedCriteria child : children) {
            params.putAll(child.getParams());
        }
        return params;
    }
}
