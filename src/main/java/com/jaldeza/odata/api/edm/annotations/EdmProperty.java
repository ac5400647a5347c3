/*
 * Runtime field annotation for structural properties. The property is nullable unless that is
 * turned off, and type defaults to empty, so no explicit type is recorded unless one is given.
 */
package com.jaldeza.odata.api.edm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field as a structural property; the wire name is {@code name}, else the field name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EdmProperty {
    String name() default "";

    boolean nullable() default true;

    String type() default "";
}
