/*
 * Runtime class annotation read by EntityDataModel: an empty name falls back to the simple class
 * name, and that name is qualified with namespace before it is stored among the operations.
 */
package com.jaldeza.odata.api.edm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an {@link com.jaldeza.odata.api.edm.model.Operation} as an action (POST).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EdmAction {
    String name() default "";

    String namespace() default "";

    boolean isBound() default false;
}
