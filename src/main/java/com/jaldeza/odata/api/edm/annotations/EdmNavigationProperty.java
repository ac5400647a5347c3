/*
 * Runtime field annotation for a navigation property. Besides the wire name, it records
 * nullability, which defaults to true, an optional partner name that defaults to empty, and the
 * OnDeleteAction to apply, which defaults to NONE.
 */
package com.jaldeza.odata.api.edm.annotations;

import com.jaldeza.odata.api.edm.model.OnDeleteAction;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field as a navigation property (a related entity or a collection of them); the wire name is
 * {@code name}, else the field name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EdmNavigationProperty {
    String name() default "";

    boolean nullable() default true;

    String partner() default "";

    OnDeleteAction onDelete() default OnDeleteAction.NONE;
}
