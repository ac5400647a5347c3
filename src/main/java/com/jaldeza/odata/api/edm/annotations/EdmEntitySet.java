/*
 * Runtime class annotation used when EntityDataModel builds its entity-set lookup. Because name
 * and value both default to empty, a bare @EdmEntitySet gets the pluralized class name, and by
 * default the set is listed in the service document.
 */
package com.jaldeza.odata.api.edm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Exposes an entity type as an entity set. The set is named by {@code name}, else {@code value}, else the
 * pluralized simple class name (see {@link com.jaldeza.odata.util.edm.EntityDataModelUtil#getEntitySetName}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EdmEntitySet {
    String name() default "";

    String value() default "";

    boolean includedInServiceDocument() default true;
}
