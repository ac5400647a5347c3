/*
 * Runtime field annotation placed on Operation fields. The service sets each marked field from the
 * call's parameter of that name before doOperation runs, and a parameter counts as nullable unless
 * that is turned off.
 */
package com.jaldeza.odata.api.edm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of an operation as one of its parameters, named {@code name}, else the field name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EdmParameter {
    String name() default "";

    boolean nullable() default true;
}
