package com.jaldeza.web.client.versions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to indicate range of CIS versions that are supported by the functionality of the annotated method.
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface SupportedCisVersion {
    // The default means no lower bound, since Version keeps a null array for it.
    String from() default Version.NOT_VERSION;

    // The default means no upper bound.
    String to() default Version.NOT_VERSION;
}
