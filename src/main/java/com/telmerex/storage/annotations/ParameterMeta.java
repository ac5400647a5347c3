/*
 * Parameter annotation, kept at runtime, that carries a name and a ParameterType; both have
 * defaults, an empty name and VALUE, so a bare use marks a plain value.
 */
package com.telmerex.storage.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a DAO method parameter, so that the names listed by {@link WriteOperation} and
 * {@link RemoveOperation} can be found among the arguments.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ParameterMeta {

    String name() default "";

    ParameterType type() default ParameterType.VALUE;
}
