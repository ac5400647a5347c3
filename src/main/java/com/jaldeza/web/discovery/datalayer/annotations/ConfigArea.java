package com.jaldeza.web.discovery.datalayer.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * It marks a field that contains the Entity's configuration area name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ConfigArea {

    /**
     * The name of the configuration area.
     */
    String value();
}
