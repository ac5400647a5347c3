/*
 * Runtime class annotation whose type attribute has no default and so must always be written,
 * naming what the operation returns, for example Edm.String.
 */
package com.jaldeza.odata.api.edm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The return type of an operation: an EDM primitive ({@code Edm.String}), an entity type or an entity set.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EdmReturnType {
    String type();
}
