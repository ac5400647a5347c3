package com.jaldeza.web.content.client.filter;

/**
 * FilterOperator Enum with values eq, le, ge, and, or.
 */
public enum FilterOperator {

    /**
     * The surrounding spaces are part of the name, so composite output needs no extra separators.
     */
    EQ(" eq "),
    LE(" le "),
    GE(" ge "),
    AND(" and "),
    OR(" or ");

    private String operationName;

    FilterOperator(String operationName) {
        this.operationName = operationName;
    }

    public String getOperationName() {
        return this.operationName;
    }
}
