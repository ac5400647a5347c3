package com.jaldeza.web.discovery.jpa.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that marks a {@link javax.persistence.Entity} as an OData entity.
 * An OData entity has to have a unique identifier encapsulated in the {@link this#value()}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ODataJPAEntity {
    /**
     * Unique identifier of the OData entity; required, since there is no default.
     */
    String value();
}
