package com.jaldeza.odata.api.parser;

import scala.Option;

/**
 * The type a query operation targets: the qualified type name, whether it is a collection, and the navigation property
 * it is reached through, if any.
 */
public class TargetType {

    private final String typeName;
    private final boolean isCollection;
    private final Option<String> navigationPropertyName;

    public TargetType(String typeName, boolean isCollection, Option<String> navigationPropertyName) {
        this.typeName = typeName;
        this.isCollection = isCollection;
        this.navigationPropertyName = navigationPropertyName;
    }

    public String typeName() {
        return typeName;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public Option<String> navigationPropertyName() {
        return navigationPropertyName;
    }
}
