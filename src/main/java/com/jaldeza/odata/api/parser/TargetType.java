/*
 * The value passed to DataSourceFactory.getStrategy to say what a query targets; typeName returns
 * the qualified type name given at construction.
 */
package com.jaldeza.odata.api.parser;

import scala.Option;

/**
 * The type a query operation targets: the qualified type name, whether it is a collection, and the navigation property
 * it is reached through, if any.
 */
public class TargetType {

    private final String typeName;

    public TargetType(String typeName, boolean isCollection, Option<String> navigationPropertyName) {
        this.typeName = typeName;
    }

    public String typeName() {
        return typeName;
    }
}
