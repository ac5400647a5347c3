/*
 * Public constants naming the support contact, combined into one label-and-address string for
 * messages.
 */
package com.jaldeza.web.licensing;

public final class Company {
   public static final String SUPPORT_NAME = "Vendor Customer Support";
   public static final String SUPPORT_EMAIL = "support.apac@vendor.example, support.emea@vendor.example, support.us@vendor.example";
   public static final String SUPPORT_CONTACT = SUPPORT_NAME + " (" + SUPPORT_EMAIL + ")";
}
