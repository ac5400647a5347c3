/*
 * Runtime class annotation; value defaults to empty, and EntityDataModel files singletons in their
 * own lookup rather than among the entity sets.
 */
package com.jaldeza.odata.api.edm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Exposes an entity type as a singleton, addressed by its simple class name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EdmSingleton {
    String value() default "";
}
