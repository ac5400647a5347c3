package com.jaldeza.web.licensing;

/**
 * A named limit of a licensed product or feature, checked against an actual value.
 */
public interface Limitation {
   String getName();

   String getDescription();

   /**
    * Typed as Object, as is the argument of checkLimitation, so callers must pass an actual value
    * of the type the implementation expects.
    */
   Object getLimitationValue();

   /**
    * @param actualValue the value to check against the limit
    * @throws LicenseViolationException when the actual value breaks the limit
    */
   void checkLimitation(Object actualValue) throws LicenseViolationException;
}
