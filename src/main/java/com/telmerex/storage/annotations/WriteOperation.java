package com.telmerex.storage.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a DAO method that writes, naming the read operation that fetches the state it overwrites.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WriteOperation {

    /** Name of the DAO method that reads the state before the write. */
    String readOperation() default "";

    /** Parameter types of the read operation. */
    Class<?>[] readParamTypes() default {};

    /** Names of the values passed to the read operation, in its parameter order. */
    String[] neededParamNames() default {};
}
