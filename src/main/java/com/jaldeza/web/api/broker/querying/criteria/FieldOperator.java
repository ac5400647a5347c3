/*
 * Each constant's token is put verbatim between the field path and " :param" in a where clause.
 */
package com.jaldeza.web.api.broker.querying.criteria;

/**
 * The field operators a criteria compares with; each one gives the JPQL token that is put between
 * the field and its parameter.
 */
public enum FieldOperator {

    EQUAL("="),
    GREATER_THAN(">"),
    LESS_THAN("<"),
    GREATER_OR_EQUAL_THAN(">="),
    LESS_OR_EQUAL_THAN("<="),
    /**
     * Padded with spaces because, unlike the symbols, a keyword must not touch the field name or
     * the parameter.
     */
    LIKE(" like "),
    NOT_EQUAL("<>");

    private final String operator;

    FieldOperator(String operator) {
        this.operator = operator;
    }

    public String getOperatorAsString() {
        return operator;
    }
}
