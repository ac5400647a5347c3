/*
 * Immutable value pairing a join identifier with the join's SQL text and the signature of the
 * criteria it serves; all three are set once and only read afterwards.
 */
package com.jaldeza.web.api.broker.querying.criteria.operators;

public class JoinCriteria {

    private final String joinId;

    private final String criteriaSignature;

    private final String joinSQL;

    /**
     * Arguments come as id, SQL, signature, unlike the field order, so swapping the two strings
     * would compile silently.
     */
    public JoinCriteria(String joinId, String joinSQL, String criteriaSignature) {
        this.joinId = joinId;
        this.criteriaSignature = criteriaSignature;
        this.joinSQL = joinSQL;
    }

    public String getJoinSQL() {
        return this.joinSQL;
    }

    public String getJoinId() {
        return this.joinId;
    }

    public String getCriteriaSignature() {
        return this.criteriaSignature;
    }

}
