/*
 * A LicenseException subtype for broken license terms; its constructors pass straight through to
 * the parent.
 */
package com.jaldeza.web.licensing;

public class LicenseViolationException extends LicenseException {
   public LicenseViolationException(String message) {
      super(message);
   }

   public LicenseViolationException(String message, Throwable throwable) {
      super(message, throwable);
   }

   public LicenseViolationException(Throwable throwable) {
      super(throwable);
   }
}
