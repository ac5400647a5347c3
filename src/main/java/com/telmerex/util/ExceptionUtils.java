/*
 * Formats throwables as text and picks a project cause out of a cause chain.
 * getMessageAndStackTrace builds on getStackTrace, which captures printStackTrace output in a
 * string. getAppropriateTelmerexCause walks the getCause links on its own.
 */
package com.telmerex.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Stack;

/**
 * Utilities for working with Exception framework.
 */
public final class ExceptionUtils {

    private static final String TELMEREX_PACKAGE_NAME_START = "com.telmerex";

    /**
     * The environment-specific, optimal line separator string; use in place of "\n"
     */
    private static final String SEPARATOR = System.getProperty("line.separator", "\n");

    private ExceptionUtils() {
    }

    /**
     * Utility method to simply concatenate all of the relevant information about a <code>Throwable</code>.
     *
     * @param throwable the <code>Throwable</code>
     * @return the formatted info
     */
    public static String getMessageAndStackTrace(final Throwable throwable) {
        String stackTrace = getStackTrace(throwable);
        String message = throwable.getMessage();

        if (message == null) {
            return stackTrace;
        } else {
            // Produces the message, an empty line, then the trace, e.g. "boom" + SEPARATOR +
            // SEPARATOR + trace.
            return message + SEPARATOR + SEPARATOR + stackTrace;
        }
    }

    /**
     * Utility method to extract the stack trace a <code>Throwable</code> to a String.
     *
     * @param throwable the <code>Throwable</code>
     * @return the stack trace
     */
    public static String getStackTrace(final Throwable throwable) {
        StringWriter wrtr = new StringWriter();
        PrintWriter pw = new PrintWriter(wrtr);

        throwable.printStackTrace(pw);

        return wrtr.toString();
    }

    /**
     * Searches up the exception cause chain looking for the most appropriate Telmerex cause.
     * If no Telmerex cause can be found, the original throwable is returned.
     * @param throwable the <code>Throwable</code>
     * @return the Telmerex cause, or the original throwable if no appropriate cause can be found
     */
    public static Throwable getAppropriateTelmerexCause(Throwable throwable) {
        Throwable current = throwable;
        // The outermost throwable is pushed first, so popping visits the deepest cause first and
        // the search returns the deepest match. Example: a RuntimeException caused by a
        // DeliveryRuntimeException caused by an IOException returns the DeliveryRuntimeException.
        Stack<Throwable> throwableStack = new Stack<Throwable>();
        while (current != null) {
            throwableStack.push(current);
            current = current.getCause();
        }

        while (!throwableStack.empty()) {
            current = throwableStack.pop();
            // A plain string prefix test, so any class name beginning with those characters
            // matches, including names in other packages that share the prefix.
            if (current != null && current.getClass().getName().startsWith(TELMEREX_PACKAGE_NAME_START)) {
                return current;
            }
        }

        // No match returns the argument itself, and a null argument returns null.
        return throwable;
    }
}
