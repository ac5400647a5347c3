package com.jaldeza.web.discovery.jpa.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that indicates that a JPA property that also needs to be exposed as an OData property.
 * The OData property that will be presented can be customized by using this property.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ODataJPAProperty {
    /**
     * Name under which the field is exposed in OData; the empty default leaves the name to
     * whatever reads this annotation.
     */
    String value() default "";
}
