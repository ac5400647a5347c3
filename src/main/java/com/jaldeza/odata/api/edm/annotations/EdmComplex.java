/*
 * Runtime class annotation; EntityDataModel registers such classes as types beside entities, under
 * the name EntityDataModelUtil.getTypeName gives and also under the part after its last dot.
 */
package com.jaldeza.odata.api.edm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as an EDM complex type, named {@code namespace + "." + simple class name}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EdmComplex {
    String namespace() default "";
}
