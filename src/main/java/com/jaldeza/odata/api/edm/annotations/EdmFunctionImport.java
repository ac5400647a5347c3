/*
 * Runtime class annotation read by EntityDataModel: the import is stored under name, or the simple
 * class name when empty, and is linked to the operation found by qualifying function with
 * namespace. When no operation has that name, the import maps to null.
 */
package com.jaldeza.odata.api.edm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares a function import: the unbound function {@code function} (same namespace) called as
 * {@code GET <service root>/<name>(...)}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EdmFunctionImport {
    String name() default "";

    String namespace() default "";

    String function() default "";
}
