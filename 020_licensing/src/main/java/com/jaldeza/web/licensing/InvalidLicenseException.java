package com.jaldeza.web.licensing;

public class InvalidLicenseException extends LicenseException {
   public InvalidLicenseException(String message) {
      super(message);
   }

   public InvalidLicenseException(String message, Throwable throwable) {
      super(message, throwable);
   }
}
