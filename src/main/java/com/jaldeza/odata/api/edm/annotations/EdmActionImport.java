/*
 * Runtime class annotation read by EntityDataModel: the import is stored under name, or the simple
 * class name when empty, and is linked to the operation found by qualifying action with namespace.
 * When no operation has that name, the import maps to null.
 */
package com.jaldeza.odata.api.edm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares an action import: the unbound action {@code action} (same namespace) called as
 * {@code POST <service root>/<name>}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EdmActionImport {
    String name() default "";

    String namespace() default "";

    String action() default "";
}
