/*
 * Subtype of LicenseException that carries only a message and no cause.
 */
package com.jaldeza.web.licensing;

public class InvalidLicenseException extends LicenseException {
   public InvalidLicenseException(String message) {
      super(message);
   }
}
