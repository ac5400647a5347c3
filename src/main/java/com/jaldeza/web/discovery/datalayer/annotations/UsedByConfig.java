package com.jaldeza.web.discovery.datalayer.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that refers to the configuration entity using the annotated entity.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface UsedByConfig {

    /**
     * The name of the referring property on the using configuration entity.
     */
    String value();
}
