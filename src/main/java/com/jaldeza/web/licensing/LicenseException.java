/*
 * An unchecked licensing exception that can carry a cause of its own. The cause is appended to
 * getMessage and printed after the exception's own stack trace.
 */
package com.jaldeza.web.licensing;

import java.io.PrintStream;
import java.io.PrintWriter;

public class LicenseException extends RuntimeException {
   private Throwable embedded = null;

   public LicenseException(String message) {
      super(message);
   }

   public LicenseException(String message, Throwable throwable) {
      super(message);
      this.embedded = throwable;
   }

   public LicenseException(Throwable throwable) {
      // With only a cause, getMessage returns a space, a second space, then the cause's message.
      super(" ");
      this.embedded = throwable;
   }

   @Override
   public String getMessage() {
      // A cause with no message of its own adds the text "null" to the end.
      return this.embedded != null ? super.getMessage() + " " + this.embedded.getMessage() : super.getMessage();
   }

   public Throwable getDetail() {
      return this.embedded;
   }

   @Override
   public void printStackTrace(PrintStream s) {
      super.printStackTrace(s);
      if (this.embedded != null) {
         s.println("Embedded exception:");
         this.embedded.printStackTrace(s);
      }

   }

   @Override
   public void printStackTrace(PrintWriter s) {
      super.printStackTrace(s);
      if (this.embedded != null) {
         s.println("Embedded exception:");
         this.embedded.printStackTrace(s);
      }

   }
}
