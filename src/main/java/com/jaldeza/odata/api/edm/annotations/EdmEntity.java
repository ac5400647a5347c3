/*
 * Runtime class annotation on entity classes. Every attribute defaults to empty, so a bare
 * @EdmEntity relies on the fallbacks described above, and containerName stays empty unless it is
 * set.
 */
package com.jaldeza.odata.api.edm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as an EDM entity type; its qualified name is {@code namespace + "." + name} (the simple class
 * name when no name is given). The key names the key properties; one entry may list several, comma separated.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EdmEntity {
    String name() default "";

    String namespace() default "";

    String[] key() default {};

    String containerName() default "";
}
