/*
 * Method annotation, kept at runtime, that pairs a remove with two other operations: a read that
 * captures what is about to go and a write that could restore it. Each operation is named by a
 * method name plus its parameter types, and each gets its own list of needed argument names.
 */
package com.telmerex.storage.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a DAO method that removes, naming the read operation that fetches what is removed and the
 * write operation that would put it back. In the names to write, {@code #readResult} stands for the
 * result of the read and {@code #null} for a null argument.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RemoveOperation {

    String readOperation() default "";

    Class<?>[] readParamTypes() default {};

    String writeOperation() default "";

    Class<?>[] writeParamTypes() default {};

    String[] neededParamNamesToRead() default {};

    String[] neededParamNamesToWrite() default {};
}
