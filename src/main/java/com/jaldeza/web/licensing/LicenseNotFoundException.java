/*
 * Subtype of LicenseException that carries only a message and no cause.
 */
package com.jaldeza.web.licensing;

public class LicenseNotFoundException extends LicenseException {
   public LicenseNotFoundException(String message) {
      super(message);
   }
}
