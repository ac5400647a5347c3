/*
 * Checks an actual value against one fixed limit and throws a LicenseViolationException when the
 * value falls outside it. The limit's runtime type picks the check: a String limit is matched as
 * text, a Number limit is compared as long values, and a Date limit is compared by date order. For
 * Number and Date limits, compareMode chooses the comparison from the bit constants below.
 */
package com.jaldeza.web.licensing;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CompareLimitation implements Limitation {
   private String name;
   private String description;
   private Object limitationValue;
   /**
    * Bit flags from the constants below; only one branch is ever tested (see checkLimitation), and
    * 0 or an unknown bit matches nothing, so every numeric or date check fails.
    */
   private int compareMode;
   public static final int LESS_THAN = 1;
   public static final int GREATER_THAN = 2;
   public static final int EQUAL_TO = 4;
   public static final int LESS_THAN_OR_EQUAL = 8;

   public CompareLimitation(String name, String description, Object limitationValue, int compareMode) {
      this.name = name;
      this.description = description;
      this.limitationValue = limitationValue;
      this.compareMode = compareMode;
   }

   @Override
   public String getName() {
      return this.name;
   }

   @Override
   public String getDescription() {
      return this.description;
   }

   @Override
   public Object getLimitationValue() {
      return this.limitationValue;
   }

   public int getCompareMode() {
      return this.compareMode;
   }

   @Override
   public void checkLimitation(Object actualValue) throws LicenseViolationException {
      int compareResult;
      if (this.limitationValue instanceof String) {
         if (!((String)this.limitationValue).equalsIgnoreCase(actualValue.toString())) {
            String stringValue = actualValue.toString();
            if (stringValue.length() >= ((String)this.limitationValue).length() && !stringValue.contains((String)this.limitationValue)) {
               throw this.generateException(actualValue);
            }
         }
      } else {
         Date actualDate;
         if (this.limitationValue instanceof Number) {
            long limitationLong = ((Number)this.limitationValue).longValue();
            long actualLong = 0L;
            if (actualValue instanceof String) {
               actualLong = Long.parseLong((String)actualValue);
            } else {
               if (!(actualValue instanceof Number)) {
                  throw this.generateException(actualValue);
               }

               actualLong = ((Number)actualValue).longValue();
            }

            // Flags are tested in the order EQUAL_TO, LESS_THAN, LESS_THAN_OR_EQUAL, GREATER_THAN,
            // and only the first set flag counts. For example, mode 5 (EQUAL_TO | LESS_THAN) with
            // limit 10 rejects 3, because only equality is checked.
            if ((this.compareMode & 4) == 4) {
               if (limitationLong == actualLong) {
                  return;
               }
            } else if ((this.compareMode & 1) == 1) {
               if (actualLong < limitationLong) {
                  return;
               }
            } else if ((this.compareMode & 8) == 8) {
               if (actualLong <= limitationLong) {
                  return;
               }
            } else if ((this.compareMode & 2) == 2 && actualLong > limitationLong) {
               return;
            }

            throw this.generateException(actualValue);
         } else if (this.limitationValue instanceof Date) {
            actualDate = null;
            Date dateLimiationValue = (Date)this.limitationValue;
            if (actualValue instanceof String) {
               try {
                  // A new SimpleDateFormat uses the default pattern for the default locale, so the
                  // string must match that locale's short date-time form or the check fails.
                  actualDate = (new SimpleDateFormat()).parse((String)actualValue);
               } catch (ParseException pe) {
                  throw this.generateException(actualValue);
               }
            } else {
               if (!(actualValue instanceof Date)) {
                  throw this.generateException(actualValue);
               }

               actualDate = (Date)actualValue;
            }

            // compareResult is below zero when the actual date is before the limit, zero when they
            // are equal, and above zero when it is after.
            compareResult = actualDate.compareTo(dateLimiationValue);
            if ((this.compareMode & 4) == 4) {
               if (compareResult == 0) {
                  return;
               }
            } else if ((this.compareMode & 1) == 1) {
               if (compareResult < 0) {
                  return;
               }
            } else if ((this.compareMode & 8) == 8) {
               if (compareResult <= 0) {
                  return;
               }
            } else if ((this.compareMode & 2) == 2 && compareResult > 0) {
               return;
            }

            throw this.generateException(actualValue);
         }
      }

   }

   /**
    * Builds the violation with both values in the message; callers throw the result themselves.
    */
   private LicenseException generateException(Object actualValue) {
      return new LicenseViolationException("License terms have been violated. Condition " + this.name + " has actual value " + actualValue + ". This does not match the allowed value of " + this.limitationValue);
   }
}
